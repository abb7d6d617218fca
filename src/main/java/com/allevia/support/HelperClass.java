package com.allevia.support;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;

/**
 * State shared by Main, the two lists and RingtoneAdapter, with the helpers they call. The shared
 * player is never null once a sound was made: stopPlayer stops and releases it, and a released
 * player throws IllegalStateException where the callers expect it.
 */
public final class HelperClass {

    public static final String appPackageName = "com.allevia.business.phone.ringtones";
    public static final String supportEmail = "support@example.com";
    /** Ad clicks after which the app counts as ad free and requests no more ads. */
    public static final int maxAdClicks = 3;
    public static int adClicks;

    public static MediaPlayer mediaPlayer = new MediaPlayer();
    public static boolean isPlaying;
    public static boolean isLooping;
    /** Adapter position of the row whose sound plays. */
    public static int playingPosition;
    public static int selectedSoundIndex;
    public static String selectedSoundName;
    /** 0 while the ringtones list is shown, 1 while the favorites list is. */
    public static int listType;

    public static boolean isAppActive;
    /** Set by a counted launch; cleared on exit so the next onCreate counts again. */
    public static boolean appLaunched;
    public static boolean bannerLoading;
    public static boolean adShowPending;

    private HelperClass() {
    }

    /** m:ss of a time in milliseconds; the sign is ignored. */
    public static String formatTime(long milliseconds) {
        long seconds = Math.abs(milliseconds) / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /** The position as a share of the duration on a 0–100 scale; 0 for a duration of 0. */
    public static int progressPercentage(long position, long duration) {
        if (duration == 0) {
            return 0;
        }
        return (int) (position * 100 / duration);
    }

    /** The inverse of progressPercentage: milliseconds for a progress on the 0–100 scale. */
    public static int progressToPosition(int progress, int duration) {
        return (int) ((long) progress * duration / 100);
    }

    /** Stops and releases the shared player, if any, and clears isPlaying. */
    public static void stopPlayer() {
        isPlaying = false;
        if (mediaPlayer == null) {
            return;
        }
        try {
            mediaPlayer.stop();
        } catch (IllegalStateException e) {
            // Never prepared, or already released.
        }
        mediaPlayer.release();
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /** Whether the app may change system settings, such as the default sounds. */
    public static boolean canWriteSettings(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context);
    }

    public static void registerAdClick() {
        adClicks++;
    }

    public static boolean isAdFree() {
        return adClicks >= maxAdClicks;
    }
}
