/*
 * Checks the main activity's navigation drawer and toolbar share item under Robolectric. choose
 * opens the drawer from the toolbar's icon, fires one menu entry, waits for the slide to finish
 * and returns the next intent that Robolectric recorded for main; assertStorePage and
 * assertShareChooser then check what came back. The drawer test walks every entry while store
 * links resolve. It then turns on activity checking so the store links fail and toast. Exit comes
 * last because it finishes main and later steps would have no live activity.
 */
package com.allevia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.allevia.business.phone.ringtones.R;
import com.allevia.support.HelperClass;
import com.allevia.support.MoreOptionsAndInfo;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class DrawerTest extends AppTest {

    /**
     * Eight entries that open other apps' store pages. Every one is expected to yield a market
     * link for a com.example. package; indexes 0 and 7, the first and last, are reused for the
     * no-store check.
     */
    private static final int[] moreApps = {R.id.nav_app_best_free_ringtones, R.id.nav_app_business_ringtones,
            R.id.nav_app_melodic_ringtones, R.id.nav_app_top_ringtones, R.id.nav_app_bird_sounds,
            R.id.nav_app_dog_and_cat_pet_sounds, R.id.nav_app_weapon_gun_sfx_sounds, R.id.nav_app_sound_effects_sfx};

    /**
     * The navigation icon is the toolbar's first ImageButton child, found by type because it has
     * no id of its own. With no such child, the test fails with an AssertionError instead of
     * clicking null.
     */
    private View toolbarIcon() {
        Toolbar toolbar = view(R.id.toolbar_main_activity);
        for (int child = 0; child < toolbar.getChildCount(); child++) {
            if (toolbar.getChildAt(child) instanceof ImageButton) {
                return toolbar.getChildAt(child);
            }
        }
        throw new AssertionError("no navigation icon");
    }

    /** The host draws no frames: these are the frames that the drawer's slide settles in. */
    private static void settle(DrawerLayout drawer) {
        // Forty passes of computeScroll, each followed by idle(16), 640 in all, must cover the
        // whole slide; otherwise isDrawerOpen still reports the old state and the asserts in
        // choose fail.
        for (int frame = 0; frame < 40; frame++) {
            drawer.computeScroll();
            idle(16);
        }
    }

    /** Opens the drawer from the toolbar's icon, taps the entry and returns what it started. */
    private Intent choose(int entry) {
        DrawerLayout drawer = view(R.id.drawer_layout);
        click(toolbarIcon());
        settle(drawer);
        // Asserting the drawer is open makes sure the entry is chosen from an open drawer, as a
        // user would choose it.
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        NavigationView navigation = view(R.id.nvView);
        // True means the menu found the entry and its listener reported it handled.
        assertTrue(navigation.getMenu().performIdentifierAction(entry, 0));
        settle(drawer);
        // Each entry's handler is expected to close the drawer.
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // getNextStartedActivity hands out each recorded intent once, so every choose call
        // consumes its own; if nothing started it returns null, and the callers' asserts then
        // throw.
        return shadowOf(main).getNextStartedActivity();
    }

    private static void assertStorePage(String appPackage, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Only the market: scheme with this package's details id passes; an https store link would
        // fail.
        assertEquals("market://details?id=" + appPackage, intent.getDataString());
    }

    private static void assertShareChooser(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real ACTION_SEND intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Business Phone Ringtones", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // Only the tail is checked, so any prefix before the details path passes.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + packageName));
    }

    @Test
    public void everyDrawerEntryStartsItsIntentAndClosesTheDrawer() {
        launch();
        DrawerLayout drawer = view(R.id.drawer_layout);
        // Two clicks on the icon, each followed by settle, show that it toggles: the drawer opens
        // and then closes again.
        click(toolbarIcon());
        settle(drawer);
        click(toolbarIcon());
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        assertStorePage(packageName, choose(R.id.nav_rate));
        // Choosing rate is also expected to store 200 under mAppLaunchedCounter in the default
        // preferences.
        assertEquals(200, PreferenceManager.getDefaultSharedPreferences(main).getInt("mAppLaunchedCounter", 0));
        assertShareChooser(choose(R.id.nav_share));
        assertEquals(MoreOptionsAndInfo.class.getName(), choose(R.id.nav_info_and_more).getComponent().getClassName());
        // The report entry starts a wrapper whose EXTRA_INTENT is the mailto intent; its
        // scheme-specific part must be the support address.
        Intent mail = choose(R.id.nav_report_problem).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(HelperClass.supportEmail, mail.getData().getSchemeSpecificPart());
        for (int app : moreApps) {
            assertTrue(choose(app).getDataString().startsWith("market://details?id=com.example."));
        }

        // Without a store app, each store link says so.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (int storeLink : new int[]{R.id.nav_rate, moreApps[0], moreApps[7]}) {
            // Clearing the toasts first ensures the latest toast comes from this tap and not an
            // earlier one.
            ShadowToast.reset();
            choose(storeLink);
            assertEquals("No app store is installed.", ShadowToast.getTextOfLatestToast());
        }

        choose(R.id.nav_exit_app);
        assertTrue(main.isFinishing());
        // Exiting is also expected to clear the static appLaunched flag.
        assertFalse(HelperClass.appLaunched);
    }

    @Test
    public void theToolbarShareItemOpensTheShareChooser() {
        launch();
        Toolbar toolbar = view(R.id.toolbar_main_activity);
        // The share item is fired through the toolbar's own menu, a separate path from the
        // drawer's share entry.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.menu_share, 0));
        assertShareChooser(shadowOf(main).getNextStartedActivity());
    }
}
