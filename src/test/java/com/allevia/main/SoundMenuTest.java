/*
 * Checks the sound menu that a row's menu button opens. The menu shows the row's title and full
 * time, and its play button toggles the shared player. Stopping resets the elapsed time to 0:00
 * and the icon to play. Both the menu's back button and the system back key close the menu and
 * stop playback, and neither finishes the activity.
 */
package com.allevia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.SeekBar;

import com.allevia.business.phone.ringtones.R;
import com.allevia.support.HelperClass;
import com.allevia.support.RingtoneResources;

import org.junit.Test;

public class SoundMenuTest extends AppTest {

    @Test
    public void aRowsMenuPlaysAndStopsItsSoundAndBackClosesIt() {
        launch();
        View menuButton = row(MainListViews.recyclerView, 1).findViewById(R.id.row_menu_button);
        click(menuButton);
        View decor = main.getWindow().getDecorView();
        assertEquals(View.VISIBLE, view(R.id.sound_menu_layout_included).getVisibility());
        assertEquals("Business Ringtone 2", text(decor, R.id.sound_menu_file_title));
        // Ringtone index 1 is expected to last 1:06, shown before anything plays.
        assertEquals("1:06", text(decor, R.id.sound_menu_full_time));

        View play = view(R.id.sound_menu_player_control_button);
        click(play);
        assertTrue(HelperClass.mediaPlayer.isPlaying());
        assertEquals(RingtoneResources.ringtoneRawIds[1], shadowOf(HelperClass.mediaPlayer).getSourceResId());
        assertEquals(R.drawable.pause_button_default, imageOf(decor, R.id.sound_menu_player_control_button));
        idle(3300);
        // The elapsed time shows whole seconds only, so 3300 reads 0:03, and the progress is that
        // share of the duration as a whole percentage.
        assertEquals("0:03", text(decor, R.id.sound_menu_temporary_time));
        assertEquals(3_300 * 100 / durationOf(1), ((SeekBar) view(R.id.sound_menu_seek_bar)).getProgress());
        click(play);
        assertFalse(HelperClass.isPlaying);
        // Stopping resets the elapsed time to zero, not just pauses it.
        assertEquals("0:00", text(decor, R.id.sound_menu_temporary_time));
        assertEquals(R.drawable.play_button_default, imageOf(decor, R.id.sound_menu_player_control_button));

        // The sound is started again so the back button can be shown to stop it as it closes the
        // menu.
        click(play);
        click(view(R.id.sound_menu_back_button));
        assertEquals(View.GONE, view(R.id.sound_menu_layout_included).getVisibility());
        assertFalse(HelperClass.isPlaying);

        click(menuButton);
        click(play);
        // The system back key must close the open menu first and stop the sound, not leave the
        // activity.
        main.onBackPressed();
        assertEquals(View.GONE, view(R.id.sound_menu_layout_included).getVisibility());
        assertFalse(HelperClass.isPlaying);
        assertFalse(main.isFinishing());
    }
}
