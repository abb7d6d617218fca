/*
 * Checks the launch sequence of Main. The welcome layout stays visible through the first 1900 and
 * is gone by 2000; the ringtones tab is then added under its tag, the launch counter in default
 * preferences reaches 1 and the static ratePromptEnabled is set. The loading layout clears after a
 * further 4000. A second Main in the same process leaves the counter and prompt untouched. With no
 * network, the banner strip and loading layout are gone right after launch.
 */
package com.allevia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.allevia.business.phone.ringtones.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTest {

    /**
     * The counter lives in the application's default preferences under mAppLaunchedCounter; it
     * reads 0 when nothing was stored.
     */
    private int launchCount() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getInt("mAppLaunchedCounter", 0);
    }

    @Test
    public void welcomeThenRingtonesTabAndTheLaunchIsCountedOnce() {
        // The activity is built here with setup() alone, so the state right after setup can be
        // checked before any idle.
        controller = Robolectric.buildActivity(Main.class).setup();
        main = controller.get();
        assertEquals(View.VISIBLE, view(R.id.welcome_layout_wrapper).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.welcome_layout_progress_bar_layout).getVisibility());
        idle(1900);
        assertEquals(View.VISIBLE, view(R.id.welcome_layout_wrapper).getVisibility());

        // The extra 100 brings the total to 2000, so the welcome layout must disappear between
        // 1900 and 2000.
        idle(100);
        assertEquals(View.GONE, view(R.id.welcome_layout_wrapper).getVisibility());
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("FragmentAppRingtones"));
        assertEquals(View.VISIBLE, view(R.id.indicator_fragment_tab_ringtones).getVisibility());
        assertEquals(1, launchCount());
        // ratePromptEnabled is static, so it keeps its value after this activity is destroyed.
        assertTrue(Main.ratePromptEnabled);
        assertEquals(View.VISIBLE, view(R.id.loading_layout_app_launch).getVisibility());
        idle(4000);
        assertEquals(View.GONE, view(R.id.loading_layout_app_launch).getVisibility());

        // The same process starting Main again counts nothing and asks for no rating.
        controller.pause().stop().destroy();
        // Static state outlives the activity, so this second launch must neither count again nor
        // enable the prompt.
        launch();
        assertEquals(1, launchCount());
        assertFalse(Main.ratePromptEnabled);
    }

    @Test
    public void offlineTheBannerStripGoesAtOnce() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes getActiveNetworkInfo return null, which counts as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        launch();
        // Both checks come with no idle, so they prove the strip is hidden during launch itself.
        assertEquals(View.GONE, view(R.id.banner_space_wrapper).getVisibility());
        assertEquals(View.GONE, view(R.id.loading_layout_app_launch).getVisibility());
    }
}
