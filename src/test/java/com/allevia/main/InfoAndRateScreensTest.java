/*
 * Checks the two secondary screens, which the test builds itself from the intents that main
 * started. The info screen's credits list must match R.array.credits in count and order. The rate
 * popup is reached by pressing back on main and taking the dialog's positive button. Its rate
 * button opens this app's store page, toasts once store activities can no longer be resolved, and
 * its close button finishes it.
 */
package com.allevia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.allevia.business.phone.ringtones.R;
import com.allevia.support.MoreOptionsAndInfo;
import com.allevia.support.RatePopUp;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class InfoAndRateScreensTest extends AppTest {

    @Test
    public void infoAndMoreListsEveryCredit() {
        launch();
        ((NavigationView) view(R.id.nvView)).getMenu().performIdentifierAction(R.id.nav_info_and_more, 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        // Robolectric only records the started intent, so the screen is built here from that
        // intent, extras included.
        MoreOptionsAndInfo info = Robolectric.buildActivity(MoreOptionsAndInfo.class, opened).setup().get();
        ListView credits = info.findViewById(R.id.credits_list);
        String[] expected = info.getResources().getStringArray(R.array.credits);
        assertEquals(expected.length, credits.getAdapter().getCount());
        for (int position = 0; position < expected.length; position++) {
            // Passing null as convertView makes the adapter inflate a fresh row for each position;
            // each row is expected to be a TextView.
            TextView row = (TextView) credits.getAdapter().getView(position, null, credits);
            assertEquals(expected[position], row.getText().toString());
        }
    }

    @Test
    public void ratePopUpOpensThisAppsStorePageAndCanBeClosed() {
        launch();
        // Back on main is expected to raise an alert dialog rather than finish.
        main.onBackPressed();
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        Intent opened = shadowOf(main).getNextStartedActivity();
        RatePopUp rate = Robolectric.buildActivity(RatePopUp.class, opened).setup().get();

        click(rate.findViewById(R.id.rate_popup_rate_button));
        Intent store = shadowOf(rate).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + packageName, store.getDataString());

        // After this switch, the same rate button finds no store activity, and the popup must show
        // a toast instead of crashing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(rate.findViewById(R.id.rate_popup_rate_button));
        assertEquals("No app store is installed.", ShadowToast.getTextOfLatestToast());

        click(rate.findViewById(R.id.rate_popup_close_button));
        assertTrue(rate.isFinishing());
    }
}
