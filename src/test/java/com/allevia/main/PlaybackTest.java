/*
 * Checks playback through HelperClass's shared mediaPlayer and isPlaying flag, as seen in the row
 * views and the main player bar. Robolectric's shadow player reports which raw resource it was
 * given, and this is compared with RingtoneResources.ringtoneRawIds. The first test taps rows to
 * play, switch, stop and let a sound run out. The second drags each seek bar's thumb to seek. The
 * third toggles looping across a change of sound.
 */
package com.allevia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.allevia.business.phone.ringtones.R;
import com.allevia.support.HelperClass;
import com.allevia.support.RingtoneResources;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PlaybackTest extends AppTest {

    /**
     * Reads the raw resource id that the shadow player was last given as its source.
     */
    private static int playingSound() {
        return shadowOf(HelperClass.mediaPlayer).getSourceResId();
    }

    /**
     * A playing row shows the animation in place of its track image, and a pause icon instead of a
     * play icon.
     */
    private void assertRowPlays(RecyclerView list, int position, boolean plays) {
        View row = row(list, position);
        assertEquals(plays ? View.VISIBLE : View.GONE, row.findViewById(R.id.row_playing_animation).getVisibility());
        assertEquals(plays ? View.GONE : View.VISIBLE, row.findViewById(R.id.row_track_image).getVisibility());
        assertEquals(plays ? R.drawable.pause_button_default : R.drawable.play_button_default,
                imageOf(row, R.id.row_playing_indicator));
    }

    /** Drags the bar's thumb from its start to this share of its width, as a finger does. */
    private static void dragThumb(SeekBar bar, float share) {
        // The target x is measured across the track only, between the paddings. For example, with
        // width 220 and 10 of padding on each side, a share of 0.5 gives 10 + 0.5 × 200 = 110.
        float x = bar.getPaddingLeft() + share * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        float y = bar.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // The touch goes down at the track's left end, moves to x and lifts there, so the bar sees
        // a drag rather than a tap.
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, bar.getPaddingLeft(), y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_UP, x, y, 0));
        idle(10);
    }

    @Test
    public void aTapPlaysItsSoundASecondStopsAnotherSwitchesAndTheEndResets() {
        launch();
        RecyclerView list = MainListViews.recyclerView;
        click(row(list, 0));
        assertTrue(HelperClass.mediaPlayer.isPlaying());
        assertEquals(RingtoneResources.ringtoneRawIds[0], playingSound());
        assertEquals("Business Ringtone 1", text(main.getWindow().getDecorView(), R.id.main_player_sound_name));
        idle(2500);
        // The full duration of ringtone 0 is expected to read 1:05, while the elapsed time shows
        // whole seconds only, so 2500 reads 0:02.
        assertEquals("1:05", text(main.getWindow().getDecorView(), R.id.main_full_duration_text));
        assertEquals("0:02", text(main.getWindow().getDecorView(), R.id.main_temporary_duration_text));
        // Progress is a whole percentage. If durationOf(0) is 65,000, then 250,000 / 65,000 = 3.
        assertEquals(2_500 * 100 / durationOf(0), ((SeekBar) view(R.id.main_seek_bar)).getProgress());
        assertRowPlays(list, 0, true);

        // Tapping a different row switches the source and moves the playing state from row 0 to
        // row 1.
        click(row(list, 1));
        assertEquals(RingtoneResources.ringtoneRawIds[1], playingSound());
        assertEquals("Business Ringtone 2", text(main.getWindow().getDecorView(), R.id.main_player_sound_name));
        assertRowPlays(list, 0, false);
        assertRowPlays(list, 1, true);

        // A second tap on the playing row stops it and clears the player's name.
        click(row(list, 1));
        assertFalse(HelperClass.isPlaying);
        assertEquals("", text(main.getWindow().getDecorView(), R.id.main_player_sound_name));
        assertRowPlays(list, 1, false);

        click(row(list, 2));
        // Idling for the sound's whole duration lets it complete, which must reset the name and
        // the seek bar to 0.
        idle(durationOf(2));
        assertFalse(HelperClass.isPlaying);
        assertEquals("", text(main.getWindow().getDecorView(), R.id.main_player_sound_name));
        assertEquals(0, ((SeekBar) view(R.id.main_seek_bar)).getProgress());
        assertRowPlays(list, 2, false);
    }

    @Test
    public void droppingEitherSeekBarThumbSeeksThePlayingSound() {
        launch();
        RecyclerView list = MainListViews.recyclerView;
        click(row(list, 0));
        dragThumb(view(R.id.main_seek_bar), 0.5f);
        // The tolerance is 1/50 of the duration (2%), which allows for the seek bar's percentage
        // steps.
        assertEquals(durationOf(0) / 2, HelperClass.mediaPlayer.getCurrentPosition(), durationOf(0) / 50);

        // The sound menu of row 3 has its own play button and seek bar; its drag must seek the
        // shared player as well.
        click(row(list, 3).findViewById(R.id.row_menu_button));
        click(view(R.id.sound_menu_player_control_button));
        dragThumb(view(R.id.sound_menu_seek_bar), 0.25f);
        assertEquals(durationOf(3) / 4, HelperClass.mediaPlayer.getCurrentPosition(), durationOf(3) / 50);
    }

    @Test
    public void theLoopSwitchLoopsThePlayingAndTheNextSound() {
        launch();
        RecyclerView list = MainListViews.recyclerView;
        click(row(list, 0));
        View loop = view(R.id.main_loop_button);
        click(loop);
        assertTrue(HelperClass.mediaPlayer.isLooping());
        assertEquals("Loop enabled", ShadowToast.getTextOfLatestToast());
        click(row(list, 1));
        // Looping stays on for a sound started after the switch was turned on.
        assertTrue(HelperClass.mediaPlayer.isLooping());
        // A full duration plus 1000 would end a sound that doesn't loop, so isPlaying still being
        // true shows that it looped.
        idle(durationOf(1) + 1000);
        assertTrue(HelperClass.mediaPlayer.isPlaying());

        click(loop);
        assertFalse(HelperClass.mediaPlayer.isLooping());
        assertEquals("Loop disabled", ShadowToast.getTextOfLatestToast());
    }
}
