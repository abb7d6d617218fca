/*
 * Checks what back does on Main. On the first counted launch of a process it opens a rating
 * prompt; Yes leads to RatePopUp, and No means the prompt is never shown again. Otherwise back
 * shows the exit dialog, which a second back or a tap closes.
 */
package com.allevia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.View;

import com.allevia.business.phone.ringtones.R;
import com.allevia.support.HelperClass;
import com.allevia.support.RatePopUp;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class BackKeyTest extends AppTest {

    private AlertDialog backToRatePrompt() {
        launch();
        main.onBackPressed();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        // The title tells the rating prompt apart from other dialogs.
        assertEquals("Enjoying the app?", shadowOf(prompt).getTitle().toString());
        return prompt;
    }

    @Test
    public void onTheFirstCountedLaunchBackAsksForARatingAndYesOpensRatePopUp() {
        click(backToRatePrompt().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(RatePopUp.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void noIsNeverAskedAgainAndThenBackShowsTheExitDialog() {
        click(backToRatePrompt().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(main.isFinishing());
        // No writes 200 to the launch counter in preferences; the next counted launch then turns
        // the prompt off.
        assertEquals(200, PreferenceManager.getDefaultSharedPreferences(main).getInt("mAppLaunchedCounter", 0));

        HelperClass.appLaunched = false; // a new process: the launch is counted
        launch();
        assertFalse(Main.ratePromptEnabled);
        main.onBackPressed();
        assertEquals(View.VISIBLE, view(R.id.exit_dialog_layout).getVisibility());
        assertFalse(main.isFinishing());
        click(view(R.id.exit_dialog_tap_to_exit_holder));
        assertTrue(main.isFinishing());
        assertFalse(HelperClass.appLaunched);
    }

    @Test
    public void withTheExitDialogShownBackCloses() {
        launch();
        // Relaunching without resetProcess keeps appLaunched set, so this launch is not counted
        // and back goes straight to the exit dialog.
        controller.pause().stop().destroy();
        launch();
        main.onBackPressed();
        assertEquals(View.VISIBLE, view(R.id.exit_dialog_layout).getVisibility());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
