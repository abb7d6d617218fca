/*
 * Checks how a sound is set as the ringtone, notification or alarm sound. The write-settings
 * permission is set through the shadow AppOpsManager. When it is denied, the set buttons raise a
 * dialog that opens the system's write-settings screen for this package. When it is granted,
 * DeviceProvider stands in for MediaStore: it records each inserted ContentValues and the bytes
 * written to each entry. The test then checks that file, the default sound for that kind, the
 * toast, the checkmark and the interstitial step that follows.
 */
package com.allevia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Process;
import android.provider.MediaStore;
import android.view.View;

import com.allevia.business.phone.ringtones.R;
import com.allevia.support.RingtoneResources;
import com.ironsource.mediationsdk.IronSource;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;

public class SetSoundTest extends AppTest {

    /** The user's answer on the system's write-settings screen. */
    private static void allowWriteSettings(boolean allowed) {
        AppOpsManager appOps = (AppOpsManager) RuntimeEnvironment.getApplication().getSystemService(Context.APP_OPS_SERVICE);
        // The mode is set for this process's uid and this package; errored stands for the user
        // refusing.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), packageName,
                allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    private void openSoundMenu(int position) {
        click(row(MainListViews.recyclerView, position).findViewById(R.id.row_menu_button));
    }

    private long rawLength(int rawId) throws IOException {
        try (InputStream raw = main.getResources().openRawResource(rawId)) {
            long length = 0;
            // Counts bytes by reading 1024-byte chunks until read returns -1; the bytes themselves
            // are never used. The try block closes the stream.
            for (int read = raw.read(new byte[1024]); read != -1; read = raw.read(new byte[1024])) {
                length += read;
            }
            return length;
        }
    }

    @Test
    public void withoutTheWriteSettingsGrantTheDialogOpensThisAppsSettingsScreen() {
        allowWriteSettings(false);
        launch();
        openSoundMenu(0);
        click(view(R.id.sound_menu_set_alarm_button));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Allow changing system settings", shadowOf(dialog).getTitle().toString());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals("android.settings.action.MANAGE_WRITE_SETTINGS", settings.getAction());
        // The package: data makes the settings screen open for this app only.
        assertEquals("package:" + packageName, settings.getDataString());
        // No sound was set, so the alarm checkmark must stay hidden.
        assertEquals(View.GONE, view(R.id.checkmark_alarm).getVisibility());
    }

    @Test
    public void eachSetButtonSavesTheSoundAndMakesItTheDefaultOfItsKindThenAnInterstitialShows() throws IOException {
        allowWriteSettings(true);
        // Registering DeviceProvider under MediaStore.AUTHORITY sends the app's MediaStore inserts
        // and file writes to it.
        DeviceProvider media = Robolectric.setupContentProvider(DeviceProvider.class, MediaStore.AUTHORITY);
        launch();
        int[] buttons = {R.id.sound_menu_set_ringtone_button, R.id.sound_menu_set_notification_button,
                R.id.sound_menu_set_alarm_button};
        int[] checkmarks = {R.id.checkmark_ringtone, R.id.checkmark_notification, R.id.checkmark_alarm};
        int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM};
        String[] toasts = {"ringtone.", "notification sound.", "alarm sound."};
        // Kind k uses row k, so it is the k-th insert, and its entry id is expected to be k + 1 in
        // insert order.
        for (int kind = 0; kind < 3; kind++) {
            openSoundMenu(kind);
            assertEquals(View.GONE, view(checkmarks[kind]).getVisibility());
            click(view(buttons[kind]));

            ContentValues saved = media.inserted.get(kind);
            String name = "Business Ringtone " + (kind + 1);
            assertEquals(name + ".mp3", saved.getAsString(MediaStore.Audio.Media.DISPLAY_NAME));
            assertEquals("Ringtones", saved.getAsString(MediaStore.Audio.Media.RELATIVE_PATH));
            Uri entry = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, kind + 1);
            assertTrue(media.files.get(entry).length() > 0);
            // A byte count equal to the raw resource's length shows that the whole sound was
            // copied into the entry.
            assertEquals(rawLength(RingtoneResources.ringtoneRawIds[kind]), media.files.get(entry).length());
            // The system's default sound for this kind must now point to the new entry.
            assertEquals(entry, RingtoneManager.getActualDefaultRingtoneUri(main, types[kind]));
            assertEquals(name + " is set as your " + toasts[kind], ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, view(checkmarks[kind]).getVisibility());

            // The interstitial step: the loading screen, which the back key cannot close, then the ad.
            assertEquals(View.VISIBLE, view(R.id.loading_warning_screen_included).getVisibility());
            // Back is pressed while the loading screen is up, and the activity must not finish.
            main.onBackPressed();
            assertFalse(main.isFinishing());
            assertTrue(IronSource.isInterstitialReady());
            idle(2000);
            // The IronSource ad is consumed after 2000, by which time the loading screen has gone.
            assertFalse(IronSource.isInterstitialReady());
            assertEquals(View.GONE, view(R.id.loading_warning_screen_included).getVisibility());
            main.onBackPressed(); // closes the sound menu
        }

        // Set before IronSource's next ad has loaded: AdMob's is ready, so the interstitial step runs.
        row(MainListViews.recyclerView, 3).findViewById(R.id.row_menu_button).performClick();
        view(R.id.sound_menu_set_ringtone_button).performClick();
        // IronSource is still not ready, yet the loading screen shows, so the step must have taken
        // AdMob's ad.
        assertFalse(IronSource.isInterstitialReady());
        assertEquals(View.VISIBLE, view(R.id.loading_warning_screen_included).getVisibility());
    }
}
