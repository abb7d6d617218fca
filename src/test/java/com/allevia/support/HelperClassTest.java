/*
 * Checks HelperClass's static helpers with worked values: times formatted as minutes and seconds,
 * progress conversions, and that stopPlayer can run twice on a new MediaPlayer and leaves
 * isPlaying false.
 */
package com.allevia.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric supplies the Android framework, so a MediaPlayer can be built on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class HelperClassTest {

    @Test
    public void timesAreMinutesAndSecondsAndProgressIsOnAZeroToHundredScale() {
        // 999 ms gives 0:00, so partial seconds are dropped, not rounded.
        assertEquals("0:00", HelperClass.formatTime(999));
        assertEquals("1:05", HelperClass.formatTime(65_000));
        assertEquals("12:00", HelperClass.formatTime(720_000));
        // A released player's last readings come back negated.
        assertEquals("1:05", HelperClass.formatTime(-65_000));

        assertEquals(25, HelperClass.progressPercentage(2_500, 10_000));
        assertEquals(25, HelperClass.progressPercentage(-2_500, -10_000));
        // A zero duration yields 0 rather than a division by zero.
        assertEquals(0, HelperClass.progressPercentage(2_500, 0));
        assertEquals(5_000, HelperClass.progressToPosition(50, 10_000));
        assertEquals(0, HelperClass.progressToPosition(50, 0));
        // 100 × Integer.MAX_VALUE overflows int, so an exact result must avoid int arithmetic.
        assertEquals(Integer.MAX_VALUE, HelperClass.progressToPosition(100, Integer.MAX_VALUE));
    }

    @Test
    public void stopPlayerIsSafeOnAnUnpreparedAndOnAReleasedPlayer() {
        HelperClass.mediaPlayer = new MediaPlayer();
        HelperClass.isPlaying = true;
        HelperClass.stopPlayer();
        HelperClass.stopPlayer();
        assertFalse(HelperClass.isPlaying);
    }
}
