/*
 * Runs the app's main screen: a drawer, two tabbed fragment lists, a bottom player bar and a sound
 * menu. The sound menu previews the selected sound and applies it as the phone's ringtone,
 * notification, alarm or a contact's ringtone. Startup shows a welcome layout and asks for ad
 * consent through UMP; finishSplash reveals the content once, whether consent completes or a 12 s
 * timer fires first. Setting a sound walks a permission chain (write settings, storage below
 * Android 10, contacts) whose grant callbacks re-enter the same methods, then writes the raw
 * resource into MediaStore and assigns it. Playback state lives in HelperClass static fields, a
 * self-reposting Runnable keeps labels and seek bars in step, and IronSource and AdMob ads load
 * along the way behind a loading screen.
 */
package com.allevia.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.allevia.business.phone.ringtones.R;
import com.allevia.support.HelperClass;
import com.allevia.support.MoreOptionsAndInfo;
import com.allevia.support.RatePopUp;
import com.allevia.support.RingtoneResources;
import com.allevia.support.SwipeTouchListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.navigation.NavigationView;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the seek-bar listener for both the bottom player bar and the sound menu's bar, and as
 * the drawer's item listener.
 */
public class Main extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener,
        NavigationView.OnNavigationItemSelectedListener {

    /**
     * Request codes passed to requestPermissions; onRequestPermissionsResult switches on them, so
     * each must stay distinct. Code 25 comes from the set-sound flow and resumes
     * setRingtoneFromRaw, while 28 comes from the contact flow and resumes pickContact.
     */
    public final int ringtoneStorageRequestCode = 25;
    public final int writeStorageRequestCode = 28;
    /**
     * Shared by the WRITE_CONTACTS and READ_CONTACTS requests; a grant under either re-enters
     * pickContact, which then checks for the next missing permission.
     */
    public final int contactsRequestCode = 29;

    /**
     * Set by openSoundMenu to the selected name plus ".mp3" and written as the MediaStore TITLE on
     * the pre-Android 10 path of setRingtoneFromRaw, so that path relies on the menu having been
     * opened first.
     */
    public String ringtoneFileName;
    /**
     * Overlay shown while an interstitial is due; while it is visible, onBackPressed ignores the
     * back key.
     */
    public RelativeLayout loadingScreen;
    public Toolbar toolbar;
    public TextView temporaryTime, fullTime;
    MainListViews ringtonesFragment;
    FavoritesFragment favoritesFragment;
    SeekBar mainSeekBar;
    TextView mainTemporaryDuration, mainFullDuration;
    /**
     * Static and public, filled in onCreate from the system audio service.
     */
    public static AudioManager audioManager;
    /**
     * Points at the most recently created activity, assigned in onCreate.
     */
    public static Main instance;
    Uri mediaUri;
    Uri contactAudioUri;
    RelativeLayout ringtoneButton, contactButton, notificationButton, alarmButton;
    ImageButton soundMenuBackButton, playButton;
    TextView soundTitle;
    Context appContext;
    String contactId, contactName;
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    Timer splashTimer;
    LinearLayout welcomeProgressLayout;
    RelativeLayout welcomeLayout;
    /**
     * Decide which defaults setRingtoneFromRaw assigns; each of the three set buttons raises
     * exactly one of them before starting the permission chain.
     */
    boolean setAsRingtone = false, setAsNotification = false, setAsAlarm = false;
    LinearLayout ringtonesTab, favoritesTab;
    /**
     * Created in the constructor, so it is bound to the thread that builds the activity; progress
     * updates, loading-screen hides and the delayed interstitial all run through it.
     */
    Handler handler;
    AdView bannerAd;
    AdView exitBannerAd;
    int selectedIndex, launchCount = 0;
    /**
     * True only when this process counted the first-ever launch; onBackPressed then shows the rate
     * prompt instead of the exit dialog.
     */
    public static boolean ratePromptEnabled;
    private ImageView ringtonesIndicator, ringtoneCheckmark, notificationCheckmark, alarmCheckmark, contactCheckmark;
    private ImageView favoritesIndicator;
    /**
     * Tag of the list in the container, compared by the swipe listener so a swipe toward the list
     * already shown does nothing.
     */
    private String currentFragmentTag;
    /**
     * AdMob interstitial once loaded; set back to null after it is shown, dismissed or fails, and
     * null is the condition loadInterstitialAd uses to request a new one.
     */
    private InterstitialAd interstitialAd;
    /**
     * Set when an interstitial is shown and cleared only by openSoundMenu, so
     * showInterstitialThenRefresh does nothing more until the sound menu opens again.
     */
    private boolean interstitialShown = false;
    /**
     * Set by the exit banner's listener; onBackPressed opens the exit dialog only when it is true
     * and otherwise finishes directly.
     */
    private boolean exitBannerLoaded = false;
    private RelativeLayout exitDialogLayout, tapToExitHolder, exitBannerHolder;
    private RelativeLayout bannerSpace;
    private LinearLayout bannerSpaceWrapper;
    private IronSourceBannerLayout ironSourceBanner;
    private DrawerLayout drawerLayout;

    private NavigationView navigationView;
    private ActionBarDrawerToggle drawerToggle;
    private RelativeLayout soundMenuLayout;
    private SeekBar soundSeekBar;
    private TextView soundName;
    /**
     * Last readings from the player in milliseconds, written by progressUpdater before it touches
     * any view.
     */
    long duration;
    long position;

    /**
     * Refreshes the time labels and seek bar, then re-posts itself 100 ms later. It stops through
     * handler.removeCallbacks(progressUpdater), or once the player has been released; every extra
     * post starts another chain running beside the first.
     */
    private final Runnable progressUpdater = new Runnable() {

        @Override
        public void run() {

            try {

                Main.this.duration = HelperClass.mediaPlayer.getDuration();

                Main.this.position = HelperClass.mediaPlayer.getCurrentPosition();

            } catch (IllegalStateException e) {

                e.printStackTrace();

                // Once the player has been released these calls throw; the labels then keep
                // their last readings and the chain ends.
                return;

            }

            // Only one set of controls is driven at a time: the bottom bar while the sound menu is
            // hidden, the menu's own bar and labels while it is open.
            if (soundMenuLayout.getVisibility() == View.GONE) {

                mainFullDuration.setText(HelperClass.formatTime(duration));
                mainTemporaryDuration.setText(HelperClass.formatTime(position));

                // Progress goes onto the 0–100 scale that togglePlayback and updateDurationUi set
                // with setMax(100).
                mainSeekBar.setProgress(HelperClass.progressPercentage(position, duration));

            } else {

                fullTime.setText(HelperClass.formatTime(duration));

                temporaryTime.setText(HelperClass.formatTime(position));

                soundSeekBar.setProgress(HelperClass.progressPercentage(position, duration));

            }

            handler.postDelayed(this, 100);

        }

    };
    Runnable delayedTask;

    public Main() {
        this.handler = new Handler();
        this.selectedIndex = 0;
    }

    /**
     * Empty click handler; attaching any click listener makes the loading overlay clickable, so
     * taps on it are consumed instead of reaching the views beneath. setupClickListeners installs
     * this one, replacing the one set earlier in onCreate.
     */
    private static void onBackgroundClick(View view) {

    }

    /**
     * Plays the same role; set first in onCreate, then replaced by onBackgroundClick when
     * setupClickListeners runs.
     */
    private static void onLoadingWarningClick(View view) {

    }

    /**
     * Completion callback for MobileAds.initialize; ad requests elsewhere do not wait for it.
     */
    private static void onAdsInitialized(InitializationStatus initializationStatus) {

    }

    /**
     * Success callback of the consent info update. It cancels the 12 s fallback timer because from
     * here every consent path ends in finishSplash, and purge drops the cancelled task from the
     * timer's queue. A form is loaded when one is available; otherwise the splash ends right away.
     */
    private void proceedAfterConsent() {
        if (splashTimer != null) {
            splashTimer.cancel();
            splashTimer.purge();
            splashTimer = null;
        }
        if (consentInformation.isConsentFormAvailable()) {
            loadConsentForm();
        } else {
            finishSplash();
        }
    }

    /**
     * A failed info update still ends the splash; the 12 s timer stays armed, but finishSplash's
     * guard turns its later call into a no-op.
     */
    private void onConsentInfoFailed(FormError formError) {
        finishSplash();
    }

    private ConsentInformation consentInformation;
    private ConsentForm consentForm;

    /**
     * Runs 2 s after onCreate; UMP answers through one of two method references,
     * proceedAfterConsent on success and onConsentInfoFailed on error.
     */
    private void requestConsent(ConsentRequestParameters params) {
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(
            this,
            params,
            this::proceedAfterConsent,
            this::onConsentInfoFailed);
    }

    /**
     * Opens this app's system settings page after a storage denial, where the permission can be
     * granted by hand; the three open*Settings methods differ only in which denial dialog calls
     * them.
     */
    private void openRingtoneStorageSettings(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
        dialog.dismiss();
    }

    private static void dismissRingtoneStorageDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void openWriteStorageSettings(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
        dialog.dismiss();
    }

    private static void dismissWriteStorageDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void openContactsSettings(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
        dialog.dismiss();
    }

    private static void dismissContactsDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Posted 2 s after showInterstitialThenRefresh raises the loading screen. Both show paths set
     * interstitialShown, which blocks further interstitials until openSoundMenu clears it. The
     * loading screen is hidden at the end in every case, including when the app is no longer
     * active.
     */
    private void showInterstitialAd() {
        // Only show an ad while the app is active.
        if (HelperClass.isAppActive) {
            // IronSource first, then AdMob.
            if (IronSource.isInterstitialReady()) {
                IronSource.showInterstitial();
                interstitialShown = true;
            } else if (interstitialAd != null) {
                // If IronSource is not ready yet, then show the Admob ad if
                // it is ready.
                interstitialAd.show(this);
                interstitialShown = true;
                hideLoadingScreen();
            } else {
                // If none of the ads are ready, load them.
                loadInterstitialAd();
            }
        }
        hideLoadingScreen();
    }

    /**
     * Reads the stored launch count, adds one and writes it back with apply; the new value stays
     * in launchCount for onCreate's rate-prompt check. Example: a fresh install reads the default
     * 0 and stores 1, the only value that enables the prompt.
     */
    private void incrementLaunchCounter() {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        launchCount = preferences.getInt("mAppLaunchedCounter", 0) + 1;
        preferencesEditor = preferences.edit();
        preferencesEditor.putInt("mAppLaunchedCounter", launchCount);
        preferencesEditor.apply();
    }

    private boolean splashStarted;

    /**
     * Reached from the splash timer, the consent callbacks or their failures; splashStarted lets
     * only the first caller through, so showMainContent runs once. runOnUiThread is needed because
     * the Timer calls this from its own background thread.
     */
    private void finishSplash() {
        if (splashStarted) return;
        splashStarted = true;
        runOnUiThread(this::showMainContent);
    }

    /**
     * Runs 2 s after showMainContent. If a banner is still loading, it clears the flag and
     * re-posts itself once, so the launch overlay stays up at most about 4 s: at 2 s bannerLoading
     * is true and gets cleared, and at 4 s the layout is hidden. If a banner listener has already
     * cleared the flag, the overlay goes at the first run.
     */
    private void hideLoadingLayout(RelativeLayout layout) {
        if (HelperClass.bannerLoading) {
            handler.postDelayed(loadingHideTask, 2000);
            HelperClass.bannerLoading = false;
        } else {
            layout.setVisibility(View.GONE);
            hideLoadingScreen();
        }
    }

    /**
     * Holds the delayed task most recently posted to hide the launch overlay or show an
     * interstitial, so onDestroy can take it off the handler.
     */
    Runnable loadingHideTask;

    /**
     * Ends the welcome splash on the UI thread. Banner loading starts before the launch overlay
     * appears, which gives the banners the overlay's 2–4 s to arrive. isAppActive is raised here
     * so the interstitial logic may run.
     */
    private void showMainContent() {
        // first, load the banner ads
        loadBannerAds();
        HelperClass.isAppActive = true;
        welcomeLayout.setVisibility(View.GONE);
        // declare the loading screen layout
        RelativeLayout layout = findViewById(R.id.loading_layout_app_launch);
        layout.setVisibility(View.VISIBLE);
        if (!HelperClass.isOnline(this)) {
            bannerSpaceWrapper.setVisibility(View.GONE);
        }
        loadingHideTask = () -> hideLoadingLayout(layout);
        // Only an online, ad-supported session waits; ad-free or offline sessions get no banner,
        // so the overlay and banner strip go at once.
        if (!HelperClass.isAdFree() && HelperClass.isOnline(this)) {
            // Hide the loading screen after 2 seconds.
            handler.postDelayed(loadingHideTask, 2000);
        } else {
            // hide the loading screen and the banner space right away:
            try {
                layout.setVisibility(View.GONE);
                hideLoadingScreen();
                bannerSpaceWrapper.setVisibility(View.GONE);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Completion listener for the preview started by togglePlayback; MediaPlayer does not call it
     * while looping is on. It stops the update chain before releasing the player, then returns the
     * menu's bar, label and button to idle. HelperClass.mediaPlayer is left pointing at the
     * released player, so later calls on it throw IllegalStateException, which progressUpdater and
     * onLoopToggled catch.
     */
    private void stopPlayback(MediaPlayer mp) {

        try {

            HelperClass.isPlaying = false;

            handler.removeCallbacks(progressUpdater);

            soundSeekBar.setProgress(0);

            temporaryTime.setText("0:00");

            HelperClass.mediaPlayer.stop();
            HelperClass.mediaPlayer.reset();
            HelperClass.mediaPlayer.release();

            HelperClass.isPlaying = false;

            playButton.setImageDrawable(AppCompatResources.getDrawable(this,
                    R.drawable.play_button_default));

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    /**
     * Play button of the sound menu, choosing by HelperClass.isPlaying. Stopping resets the menu's
     * controls and stops the player. Starting first stops any earlier player, then creates one
     * from the raw resource at HelperClass.selectedSoundIndex with the current loop setting and
     * starts the progress updates.
     */
    private void togglePlayback(View v) {

        //================================================================
        // Stop the preview if it is playing, else start it
        //================================================================
        if (HelperClass.isPlaying) {
            //======================================
            // the sound is playing, stop the player
            //======================================
            playButton.setImageDrawable(AppCompatResources.getDrawable(this,
R.drawable.play_button_default));

            // The updater is removed first so a pending run cannot overwrite the bar and label
            // being reset to zero.
            handler.removeCallbacks(progressUpdater);

            soundSeekBar.setProgress(0);

            temporaryTime.setText("0:00");

            HelperClass.stopPlayer();
        } else {
            playButton.setImageDrawable(AppCompatResources.getDrawable(this,
                    R.drawable.pause_button_default));

            try {

                HelperClass.stopPlayer();

                // MediaPlayer.create returns an already prepared player, so start can follow
                // without a prepare call.
                HelperClass.mediaPlayer = MediaPlayer.create(appContext,
                        RingtoneResources.ringtoneRawIds[HelperClass.selectedSoundIndex]);

                HelperClass.mediaPlayer.setLooping(HelperClass.isLooping);

                HelperClass.mediaPlayer.start();

                HelperClass.isPlaying = true;

                soundSeekBar.setProgress(0);
                soundSeekBar.setMax(100);

                startProgressUpdates();

                // Attached after start; it resets the menu once a non-looping preview reaches its
                // end.
                HelperClass.mediaPlayer.setOnCompletionListener(this::stopPlayback);

            } catch (Exception e) {
                e.printStackTrace();

            }

        }

    }

    /**
     * Back button inside the sound menu; closing it also stops any preview, the same as the back
     * key does in onBackPressed.
     */
    private void hideSoundMenu(View view) {
        soundMenuLayout.setVisibility(View.GONE);
        stopSoundPreview();
    }

    /**
     * Passing the toolbar lets the toggle drive the toolbar's navigation icon; onCreate then
     * disables the default indicator and supplies its own icon and click handler.
     */
    private ActionBarDrawerToggle createDrawerToggle() {
        return new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
    }

    /**
     * Raises only the ringtone flag, stops any preview, then enters the permission chain, which
     * ends in setRingtoneFromRaw once everything is granted.
     */
    private void onSetRingtoneClicked(View v) {
        setAsRingtone = true;
        setAsNotification = false;
        setAsAlarm = false;

        stopSoundPreview();
        ensureSetRingtonePermissions();
    }

    /**
     * Contact assignment uses none of the set-as flags; it goes through pickContact and finishes
     * in onActivityResult.
     */
    private void onSetContactClicked(View v) {
        stopSoundPreview();
        pickContact();
    }

    /**
     * Same as onSetRingtoneClicked, with only setAsNotification raised.
     */
    private void onSetNotificationClicked(View v) {
        setAsRingtone = false;
        setAsNotification = true;
        setAsAlarm = false;

        stopSoundPreview();
        ensureSetRingtonePermissions();
    }

    private void showToast(String msg) {

        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();

    }

    /**
     * Same as onSetRingtoneClicked, with only setAsAlarm raised.
     */
    private void onSetAlarmClicked(View v) {
        setAsRingtone = false;
        setAsNotification = false;
        setAsAlarm = true;

        stopSoundPreview();
        ensureSetRingtonePermissions();
    }

    /**
     * Passed to ConsentForm.show as its dismissal listener. UMP calls it when the form closes,
     * with a null error on a normal close, so the splash ends either way.
     */
    private void onConsentFormFailed(FormError formError) {
        finishSplash();
    }

    /**
     * The form is shown only when the consent status is REQUIRED; any other status ends the splash
     * right away.
     */
    private void onConsentFormLoaded(ConsentForm form) {
        consentForm = form;
        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
            form.show(this, this::onConsentFormFailed);
        } else {
            finishSplash();
        }
    }

    /**
     * A form load failure ends the splash without showing anything.
     */
    private void onConsentLoadFailed(FormError loadError) {
        finishSplash();
    }

    /**
     * OK button of the storage rationale in the contact flow; the result returns under
     * writeStorageRequestCode and re-enters pickContact.
     */
    private void requestWriteStoragePermission(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                writeStorageRequestCode);
    }

    private static void dismissStorageRationale(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * OK button of the WRITE_CONTACTS rationale; the result returns under contactsRequestCode.
     */
    private void requestWriteContactsPermission(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_CONTACTS},
                contactsRequestCode);
    }

    private static void dismissWriteContactsRationale(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * OK button of the READ_CONTACTS rationale, also answered under contactsRequestCode.
     */
    private void requestReadContactsPermission(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_CONTACTS},
                contactsRequestCode);
    }

    private static void dismissReadContactsRationale(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Write-settings access is granted on a system screen rather than through requestPermissions,
     * so no result comes back to this activity. After returning, the user must tap the set button
     * again, and ensureSetRingtonePermissions re-checks. If the package-specific screen cannot be
     * started, the generic screen is opened instead.
     */
    private void openWriteSettingsPermission(DialogInterface dialog, int which) {
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + HelperClass.appPackageName));
            startActivity(intent);
        } catch (Exception e) {
            startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS));
        }
    }

    private static void dismissWriteSettingsRationale(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Storage request from the set-sound flow; a grant under ringtoneStorageRequestCode leads
     * straight to setRingtoneFromRaw.
     */
    private void requestRingtoneStoragePermission(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                ringtoneStorageRequestCode);
    }

    private static void dismissRingtoneStorageRationale(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Opens the rate screen and closes this activity; clearing ratePromptEnabled keeps this
     * process from asking again.
     */
    private void openRatePage(DialogInterface dialog, int which) {
        startActivity(new Intent(Main.this, RatePopUp.class));
        ratePromptEnabled = false;
        finish();
    }

    /**
     * Writing 200 over the launch counter means the next launch reads 201, never the 1 that
     * enables the prompt.
     */
    private void declineRatePrompt(DialogInterface dialog, int which) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("mAppLaunchedCounter", 200);
        editor.apply();
        finish();
    }

    /**
     * Click handler for the toolbar's navigation icon; opens or closes the start-side drawer
     * depending on its current state.
     */
    private void toggleDrawer(View view) {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    /**
     * Tab click: stops playback and clears the bottom bar, dims the other tab to 0.6 alpha, tints
     * the icons, and swaps a new ringtone list into the container under the tag the swipe listener
     * compares against.
     */
    private void selectRingtonesTab(ImageView iconRingtones, ImageView iconFavorites, View v) {
        HelperClass.stopPlayer();
        resetPlaybackUi();
        favoritesTab.setAlpha(0.6f);
        ringtonesTab.setAlpha(1.0f);
        ringtonesIndicator.setVisibility(View.VISIBLE);
        iconRingtones.setColorFilter(
                ContextCompat.getColor(this, R.color.colorPrimary),
                PorterDuff.Mode.SRC_ATOP);
        iconFavorites.setColorFilter(
                ContextCompat.getColor(this, R.color.textColorPrimary),
                PorterDuff.Mode.SRC_ATOP);
        favoritesIndicator.setVisibility(View.GONE);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_fragment_container, new MainListViews(),
                        "FragmentAppRingtones")
                .commit();
        currentFragmentTag = "FragmentAppRingtones";
    }

    /**
     * Mirror of selectRingtonesTab for the favorites list.
     */
    private void selectFavoritesTab(ImageView iconFavorites, ImageView iconRingtones, View v) {
        HelperClass.stopPlayer();
        resetPlaybackUi();
        favoritesTab.setAlpha(1.0f);
        ringtonesTab.setAlpha(0.6f);
        iconFavorites.setColorFilter(
                ContextCompat.getColor(this, R.color.colorPrimary),
                PorterDuff.Mode.SRC_ATOP);
        iconRingtones.setColorFilter(
                ContextCompat.getColor(this, R.color.textColorPrimary),
                PorterDuff.Mode.SRC_ATOP);
        ringtonesIndicator.setVisibility(View.GONE);
        favoritesIndicator.setVisibility(View.VISIBLE);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_fragment_container, new FavoritesFragment(),
                        "FragmentUserFavorites")
                .commit();
        currentFragmentTag = "FragmentUserFavorites";
    }

    /**
     * Tap target of the exit dialog; clearing the static launch flag makes a later activity in the
     * same process count as a new launch.
     */
    private void exitApp(View view) {
        finish();
        HelperClass.appLaunched = false;
        HelperClass.isAppActive = false;
    }

    /**
     * Stores the choice in HelperClass.isLooping, which togglePlayback applies to the next player
     * it creates; a player already playing gets it at once. If the player has been released,
     * isPlaying throws IllegalStateException, which is caught here, and only the stored flag
     * changes.
     */
    private void onLoopToggled(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            HelperClass.isLooping = false;
            showToast(getString(R.string.loop_disabled_text));
            try {
                if (HelperClass.mediaPlayer.isPlaying()) {
                    HelperClass.mediaPlayer.setLooping(HelperClass.isLooping);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        } else {
            HelperClass.isLooping = true;
            showToast(getString(R.string.loop_enabled_text));
            try {
                if (HelperClass.mediaPlayer.isPlaying()) {
                    HelperClass.mediaPlayer.setLooping(HelperClass.isLooping);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called from proceedAfterConsent only when a form is available; the result arrives at
     * onConsentFormLoaded or onConsentLoadFailed.
     */
    public void loadConsentForm() {
        UserMessagingPlatform.loadConsentForm(
            this,
            this::onConsentFormLoaded,
            this::onConsentLoadFailed);
    }

    /**
     * Preloads both networks independently: IronSource only when it has nothing ready, AdMob only
     * when the field holds no ad. Ad-free sessions load nothing, and the loading screen is hidden
     * so it cannot stay up.
     */
    public void loadInterstitialAd() {

        if (HelperClass.isAdFree()) {
            hideLoadingScreen();
        } else {
            // If the IronSource interstitial ad is not ready, then preload a new one.
            if (!IronSource.isInterstitialReady()) {
                IronSource.loadInterstitial();
            }
            if (interstitialAd == null) {
                // Configure the Admob advertisement request object.
                AdRequest adRequest = new AdRequest.Builder().build();

                // Load an InterstitialAd Ads object.
                InterstitialAd.load(this, getString(R.string.ADMOB_INTERSTITIAL), adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd ad) {
                                Log.e("TAG", "AdMob Loaded Successfully");
                                // Storing the ad makes it available to showInterstitialAd; the
                                // callbacks below null it again after its single use, so the next
                                // loadInterstitialAd requests a replacement.
                                Main.this.interstitialAd = ad;
                                Main.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        Main.this.interstitialAd = null;
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        Main.this.interstitialAd = null;
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // The loading overlay is dropped as soon as the ad covers
                                        // the screen.
                                        hideLoadingScreen();
                                        Main.this.interstitialAd = null;
                                    }
                                });
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                // Handle the error
                                Main.this.interstitialAd = null;
                                Log.e("TAG", "AdMob Failed to Load:" + loadAdError);
                                // A failed load hides the loading screen so it does not wait for
                                // an ad that will not arrive.
                                hideLoadingScreen();
                            }

                        });

            }
        }

    }

    // Hide the loading screen shown before interstitials
    public void hideLoadingScreen() {
        // The visibility check makes repeated calls harmless; showInterstitialAd and several ad
        // callbacks may all call this for one ad.
        if (loadingScreen.getVisibility() == View.VISIBLE) {
            loadingScreen.setVisibility(View.GONE);
        }
    }

    // Load all banners:
    public void loadBannerAds() {
        // Builds three ad views: the AdMob bottom banner, requested only as a fallback; the AdMob
        // medium-rectangle exit banner; and the IronSource bottom banner, requested first. It also
        // registers the IronSource interstitial listener. Ad-free sessions skip all of it.
        if (!HelperClass.isAdFree()) {

            bannerSpace = findViewById(R.id.main_layout_banner_space);
            bannerSpace.setVisibility(View.VISIBLE);

            // Configure the AdMob advertisement request object
            AdRequest adRequest = new AdRequest.Builder().build();
            bannerAd = new AdView(this);
            bannerAd.setAdUnitId(getString(R.string.ADMOB_BANNER));

            // Set adSize
            bannerAd.setAdSize(AdSize.BANNER);

            // Clearing earlier views keeps a second call from stacking banners in the strip.
            bannerSpace.removeAllViews();

            // clearBannerSpace is the UI-thread retry used when the failure handler's direct view
            // calls throw; unlike the direct path, it also lowers bannerLoading.
            bannerAd.setAdListener(new AdListener() {

                private void clearBannerSpace() {
                    bannerSpace.removeAllViews();
                    bannerSpaceWrapper.setVisibility(View.GONE);
                    HelperClass.bannerLoading = false;
                }

                @Override
                public void onAdClicked() {
                    HelperClass.registerAdClick();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.e("TAG", "BannerFailedToLoad:" + loadAdError);
                    try {
                        // On failure the strip is emptied and its wrapper hidden so no blank space
                        // remains.
                        bannerSpace.removeAllViews();
                        bannerSpaceWrapper.setVisibility(View.GONE);
                    } catch (Exception e) {
                        runOnUiThread(this::clearBannerSpace);
                    }
                }

                @Override
                public void onAdLoaded() {
                    // The AdMob banner is added only after it loads, so the strip never shows an
                    // empty ad view.
                    bannerSpace.addView(bannerAd);
                    bannerSpace.setVisibility(View.VISIBLE);
                    // Show logmsg
                    Log.e("TAG", "BannerLoadedSuccessfully");
                    HelperClass.bannerLoading = false;
                }

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdOpened() {
                }

            });

            // The exit banner is requested right away, independent of which bottom banner wins.
            exitBannerAd = new AdView(this);
            exitBannerAd.setAdUnitId(getString(R.string.ADMOB_EXIT_BANNER));
            exitBannerAd.setAdSize(AdSize.MEDIUM_RECTANGLE);
            AdRequest exitAdRequest = new AdRequest.Builder().build();
            exitBannerHolder.removeAllViews();
            exitBannerAd.setAdListener(new AdListener() {

                private void clearExitBanner() {
                    exitBannerHolder.removeAllViews();
                }

                @Override
                public void onAdClicked() {
                    HelperClass.registerAdClick();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Keeping the flag false stops onBackPressed from opening an exit dialog with
                    // no banner in it.
                    exitBannerLoaded = false;
                    Log.e("TAG", "ExitBannerFailedToLoad:" + loadAdError);
                    runOnUiThread(this::clearExitBanner);
                }

                @Override
                public void onAdLoaded() {
                    // Once the flag is raised, onBackPressed offers the exit dialog instead of
                    // finishing.
                    exitBannerLoaded = true;
                    exitBannerHolder.addView(exitBannerAd);
                    exitBannerHolder.setVisibility(View.VISIBLE);
                    // Show logmsg
                    Log.e("TAG", "EXITBannerLoadedSuccessfully");
                }

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdOpened() {
                }

            });
            exitBannerAd.loadAd(exitAdRequest);
            // Start loading the IronSource banner ad
            HelperClass.bannerLoading = true;
            // bannerLoading, raised just above, is lowered when either bottom banner loads, or by
            // hideLoadingLayout after its one extra wait.
            ironSourceBanner = IronSource.createBanner(this, ISBannerSize.BANNER);
            ironSourceBanner.setBannerListener(new BannerListener() {
                @Override
                public void onBannerAdLoaded() {
                    Log.e("TAG", "Is Banner Loaded Successfully");
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // Index 0 puts the IronSource banner first in the strip, with layout params
                    // that fill its width.
                    bannerSpace.addView(ironSourceBanner, 0, layoutParams);
                    bannerSpace.setVisibility(View.VISIBLE);
                    HelperClass.bannerLoading = false;
                }

                @Override
                public void onBannerAdLoadFailed(IronSourceError error) {
                    // The AdMob banner is requested only here, after IronSource fails; adRequest
                    // is the one built at the top of loadBannerAds.
                    Log.e("TAG", "Is Banner Failed to Load");
                    // Fall back to the AdMob banner
                    bannerAd.loadAd(adRequest);
                }

                @Override
                public void onBannerAdClicked() {

                }

                @Override
                public void onBannerAdScreenPresented() {

                }

                @Override
                public void onBannerAdScreenDismissed() {

                }

                @Override
                public void onBannerAdLeftApplication() {

                }
            });

            IronSource.loadBanner(ironSourceBanner);

            // The opened, closed and show-failed events each hide the loading screen so it cannot
            // outlast the ad.
            IronSource.setInterstitialListener(new InterstitialListener() {
                /**
                 * Invoked when Interstitial Ad is ready to be shown.
                 */
                @Override
                public void onInterstitialAdReady() {

                }

                /**
                 * invoked when there is no Interstitial Ad available after calling load
                 * .
                 *
                 * @param ironSourceError - IronSourceError object which represents the reason of load failure
                 */
                @Override
                public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {

                }

                /**
                 * Invoked when the Interstitial Ad Unit has opened. This is the impression indication.
                 */
                @Override
                public void onInterstitialAdOpened() {
                    hideLoadingScreen();
                }

                /**
                 * Invoked when the ad is closed and the user is about to return to the application.
                 */
                @Override
                public void onInterstitialAdClosed() {
                    hideLoadingScreen();
                }

                /**
                 * Invoked when the ad was opened successfully.
                 */
                @Override
                public void onInterstitialAdShowSucceeded() {

                }

                /**
                 * Invoked when the ad fails to show.
                 *
                 * @param ironSourceError - An object which represents the reason of showInterstitial failure.
                 */
                @Override
                public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                    hideLoadingScreen();
                }

                /**
                 * Invoked when the end user clicked on the interstitial ad.
                 */
                @Override
                public void onInterstitialAdClicked() {

                }
            });

        }
    }

    // Invoke intent for contact ringtone
    public void pickContact() {

        // Checks permissions one at a time: storage (only below Android 10), then WRITE_CONTACTS,
        // then READ_CONTACTS. A rationale dialog comes first when the system asks for one, and
        // each grant in onRequestPermissionsResult calls this method again. Example on Android 9
        // with nothing granted: storage is asked, the grant re-enters and asks WRITE_CONTACTS,
        // then READ_CONTACTS, and the fourth entry opens the picker.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) &&
                (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED)) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                new AlertDialog.Builder(this)
                        .setTitle(R.string.give_storage_permission_text)
                        .setMessage(R.string.storage_permission_text)
                        .setPositiveButton(android.R.string.ok,
                                (dialog, which) -> requestWriteStoragePermission(dialog, which))
                        .setNegativeButton(android.R.string.no,
                                Main::dismissStorageRationale).show();

            } else {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        writeStorageRequestCode);
            }

        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_DENIED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_CONTACTS)) {

                new AlertDialog.Builder(this)
                        .setTitle(R.string.give_contacts_permission)
                        .setMessage(R.string.contacts_permission_text)
                        .setPositiveButton(android.R.string.ok,
                                (dialog, which) -> requestWriteContactsPermission(dialog, which))
                        .setNegativeButton(android.R.string.no,
                                Main::dismissWriteContactsRationale).show();

            } else {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_CONTACTS},
                        contactsRequestCode);

            }

        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {

                new AlertDialog.Builder(this)
                        .setTitle(R.string.give_contacts_permission)
                        .setMessage(R.string.contacts_permission_text)
                        .setPositiveButton(android.R.string.ok,
                                (dialog, which) -> requestReadContactsPermission(dialog, which))
                        .setNegativeButton(android.R.string.no,
                                Main::dismissReadContactsRationale).show();

            } else {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_CONTACTS},
                        contactsRequestCode);
            }

        } else {
            // The picker's result comes back to onActivityResult under request code 159, which
            // must match the check there.
            Intent setContactRingtone = new Intent(Intent.ACTION_PICK);
            setContactRingtone.setType(ContactsContract.Contacts.CONTENT_TYPE);
            startActivityForResult(setContactRingtone, 159); // request code checked in onActivityResult


        }

    }

    /**
     * Gate before setRingtoneFromRaw. Write-settings access is checked first because
     * RingtoneManager.setActualDefaultRingtoneUri writes system settings on every version. Storage
     * is needed only below Android 10, where the file is written by path. With both held the sound
     * is set at once; otherwise the flow resumes from onRequestPermissionsResult or, for write
     * settings, only when the user taps again.
     */
    public void ensureSetRingtonePermissions() {
        //Ringtone and notification sounds

            if (!HelperClass.canWriteSettings(this)) {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.give_write_settings_permission_text)
                        .setMessage(R.string.write_settings_permission_text)
                        .setPositiveButton(getString(R.string.open_settings_text),
                                (dialog, which) -> openWriteSettingsPermission(dialog, which))
                        .setNegativeButton(android.R.string.no,
                                Main::dismissWriteSettingsRationale).show();
            } else {

                if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) &&
                        (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED)) {

                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                        new AlertDialog.Builder(this)
                                .setTitle(R.string.give_storage_permission_text)
                                .setMessage(R.string.storage_permission_text)
                                .setPositiveButton(android.R.string.ok,
                                        (dialog, which) -> requestRingtoneStoragePermission(dialog, which))
                                .setNegativeButton(android.R.string.no,
                                        Main::dismissRingtoneStorageRationale).show();

                    } else {

                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                ringtoneStorageRequestCode);

                    }

                } else {
                    setRingtoneFromRaw();
                }

            }

    }

    /**
     * Wraps an ACTION_SEND plain-text intent in a chooser titled from resources; used by both the
     * drawer and toolbar share items.
     */
    protected void shareText(String subject, String body) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        startActivity(
                Intent.createChooser(intent, getResources().getString(R.string.share_dialog_title)));

    }

    /**
     * Both answers finish the activity. The dialog is cancelable, and cancelling leaves
     * ratePromptEnabled set, so the next back press shows it again.
     */
    public void showRatePrompt() {

        new AlertDialog.Builder(this)
                .setTitle(R.string.rate_prompt_title)
                .setMessage(this.getString(R.string.rate_prompt_question))
                .setPositiveButton(this.getString(R.string.rate_prompt_yes),
                        (dialog, which) -> openRatePage(dialog, which))
                .setNegativeButton(this.getString(R.string.rate_prompt_no),
                        (dialog, which) -> declineRatePrompt(dialog, which))
                .setCancelable(true).show();

    }

    /**
     * Requires onCreate to have found playButton, loadingScreen and the four set buttons already;
     * only the menu's back button is looked up here.
     */
    public void setupClickListeners() {

        playButton.setOnClickListener(this::togglePlayback);
        soundMenuBackButton = findViewById(R.id.sound_menu_back_button);
        soundMenuBackButton.setOnClickListener(this::hideSoundMenu);
        loadingScreen.setOnClickListener(Main::onBackgroundClick);
        ringtoneButton.setOnClickListener(this::onSetRingtoneClicked);
        contactButton.setOnClickListener(this::onSetContactClicked);
        notificationButton.setOnClickListener(this::onSetNotificationClicked);
        alarmButton.setOnClickListener(this::onSetAlarmClicked);

    }

    /**
     * Raised by showInterstitialThenRefresh while an interstitial is due; hideLoadingScreen and
     * the ad callbacks take it down.
     */
    public void showLoadingScreen() {
        loadingScreen.setVisibility(View.VISIBLE);
    }

    // Called after a sound has been set; may show an interstitial.
    public void onRingtoneSet() {
        // Does nothing while paused or destroyed, because onPause and onDestroy clear isAppActive;
        // otherwise it lowers adShowPending before the interstitial step.
        if (!HelperClass.isAppActive) {
            return;
        }
        HelperClass.adShowPending = false;
        showInterstitialThenRefresh();
    }

    /**
     * Returns the bottom player bar to its idle texts and ends the update chain. The player itself
     * is left alone, so callers stop it separately with HelperClass.stopPlayer.
     */
    public void resetPlaybackUi() {

        handler.removeCallbacks(progressUpdater);
        mainSeekBar.setProgress(0);
        mainFullDuration.setText(getString(R.string.duration_template));
        mainTemporaryDuration.setText(getString(R.string.duration_template));
        soundName.setText("");

    }

    public void startProgressUpdates() {

        handler.postDelayed(progressUpdater, 100);

    }

    /**
     * Prepares the bottom bar for a player the caller has already placed in
     * HelperClass.mediaPlayer. It writes the total time followed by " / ", resets the bar to the
     * 0–100 scale that progressUpdater fills, starts the updates and shows the selected name. A
     * released player makes getDuration throw here.
     */
    @SuppressLint("SetTextI18n")
    public void updateDurationUi() {

        mainFullDuration.setText(HelperClass.formatTime(HelperClass.mediaPlayer.getDuration()) + " / ");

        mainSeekBar.setProgress(0);
        mainSeekBar.setMax(100);

        startProgressUpdates();

        soundName.setText(HelperClass.selectedSoundName);

    }


    /**
     * Copies the selected raw sound into shared storage, registers it with MediaStore, then sets
     * it as the default for each raised set-as flag. Below Android 10 the file is written by path
     * to <external storage>/Ringtones/<name>.mp3. From Android 10 on, a MediaStore row in the
     * Ringtones collection is found or inserted, and the bytes go through its uri. A failed copy
     * shows a toast and returns before any default changes.
     */
    public void setRingtoneFromRaw() {
        int resId = RingtoneResources.ringtoneRawIds[HelperClass.selectedSoundIndex];
        String name = HelperClass.selectedSoundName;

        Uri uri = null;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            String dirName = "/Ringtones/";
            File dir = new File(Environment.getExternalStorageDirectory() + dirName);
            if (!dir.exists()) {
                //noinspection ResultOfMethodCallIgnored
                dir.mkdirs();
            }
            File ringtoneFile = new File(dir, name + ".mp3");
            InputStream source = getResources().openRawResource(resId);
            // A previous copy and its MediaStore row are removed first, so the insert below does
            // not meet an old row for the same path.
            if (ringtoneFile.exists()) {
                try {
                    //noinspection ResultOfMethodCallIgnored
                    ringtoneFile.delete();
                    mediaUri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
                    getContentResolver().delete(mediaUri, MediaStore.MediaColumns.DATA + "=?",
                            new String[]{ringtoneFile.getAbsolutePath()});
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            // Try-with-resources closes both streams; source is effectively final, so it can be
            // listed by name.
            try (source; OutputStream target = new FileOutputStream(ringtoneFile)) {
                byte[] buffer = new byte[1024];
                int len;
                // Copies in 1 KB chunks until read returns -1 at the end of the stream.
                while ((len = source.read(buffer, 0, buffer.length)) != -1) {
                    target.write(buffer, 0, len);
                }
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.error_please_try_again_text), Toast.LENGTH_SHORT).show();
                // A failed copy returns before any default sound is changed.
                return;
            } catch (OutOfMemoryError e) {
                Toast.makeText(this, getString(R.string.error_out_of_memory), Toast.LENGTH_SHORT).show();
                return;
            }

            // All three IS_ flags are raised, so the entry appears in the ringtone, notification
            // and alarm pickers whichever use was chosen.
            ContentValues newValues = new ContentValues();
            newValues.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
            newValues.put(MediaStore.MediaColumns.TITLE, ringtoneFileName);
            newValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
            newValues.put(MediaStore.MediaColumns.SIZE, ringtoneFile.length());
            newValues.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            newValues.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            newValues.put(MediaStore.Audio.Media.IS_ALARM, true);
            newValues.put(MediaStore.Audio.Media.IS_MUSIC, false);
            newValues.put(MediaStore.Audio.Media.IS_PODCAST, false);
            mediaUri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
            uri = getContentResolver().insert(mediaUri, newValues);
            // isAppActive is raised again so the onRingtoneSet calls below may proceed.
            HelperClass.isAppActive = true;
        } else {

            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.TITLE, HelperClass.selectedSoundName + ".mp3");
            values.put(MediaStore.Audio.Media.DISPLAY_NAME, HelperClass.selectedSoundName + ".mp3");
            values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/*");
            values.put(MediaStore.Audio.Media.ARTIST, " ");
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            values.put(MediaStore.Audio.Media.IS_ALARM, true);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);
            values.put(MediaStore.Audio.Media.IS_PODCAST, false);
            // RELATIVE_PATH places the file in the shared Ringtones directory on Android 10 and
            // later.
            values.put(MediaStore.Audio.Media.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES);

            // Check if the file already exists
            String[] projection = {MediaStore.Audio.Media._ID};
            // Looks for an earlier entry by folder and display name; the folder argument ends with
            // File.separator to match the stored form, unlike the value written above. Example:
            // for the name "Chime", the query matches "Ringtones/" plus "Chime.mp3".
            String selection = MediaStore.Audio.Media.RELATIVE_PATH + "=? AND " + MediaStore.Audio.Media.DISPLAY_NAME + "=?";
            String[] selectionArgs = {Environment.DIRECTORY_RINGTONES + File.separator, HelperClass.selectedSoundName + ".mp3"};
            Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
            // A row is read only when moveToFirst succeeds, and the cursor is closed in both
            // cases.
            if (cursor != null) {
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    int idIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
                    long id = cursor.getLong(idIndex);
                    uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
                }
                cursor.close();
            }

            // An existing entry gets only its columns rewritten; its audio bytes are left as they
            // were.
            if (uri != null) {
                // If the file already exists, update it with new values
                getContentResolver().update(uri, values, null, null);
            } else {
                try {
                    // If the file doesn't exist, insert a new one
                    uri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                    if (uri == null) {
                        Toast.makeText(this, getString(R.string.error_please_try_again_text), Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // Copy audio data to the new file
                        try {
                            InputStream source = getResources().openRawResource(resId);
                            // openOutputStream may return null, hence the check in the loop; the >
                            // 0 test also stops at the -1 end-of-stream. The finally block updates
                            // the row even if the copy fails.
                            try (source; OutputStream target = getContentResolver().openOutputStream(uri)) {
                                byte[] buffer = new byte[1024];
                                int len;
                                while ((len = source.read(buffer)) > 0) {
                                    if (target != null) {
                                        target.write(buffer, 0, len);
                                    }
                                }
                            } finally {
                                // Update the media record
                                getContentResolver().update(uri, values, null, null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(this, getString(R.string.error_please_try_again_text), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                } catch (IllegalArgumentException e) {
                    Toast.makeText(this, "Error occurred.", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }

        // Each raised flag assigns the uri to its type, shows a confirmation, ticks its checkmark
        // and calls onRingtoneSet; the click handlers raise one flag, so one branch runs per tap.
        // Throwable is caught so that a refused settings write ends in a toast rather than a
        // crash.
        try {
            // Set the sound for each selected type and confirm with a toast
            if (setAsRingtone) {
                RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE,
                        uri);
                Toast.makeText(this, HelperClass.selectedSoundName + " " +
                        getString(R.string.set_ringtone_success_text), Toast.LENGTH_SHORT).show();
                ringtoneCheckmark.setVisibility(View.VISIBLE);
                onRingtoneSet();
            }
            if (setAsNotification) {
                RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION,
                        uri);
                Toast.makeText(this, HelperClass.selectedSoundName + " " +
                        getString(R.string.set_notification_success_text), Toast.LENGTH_SHORT).show();
                notificationCheckmark.setVisibility(View.VISIBLE);
                onRingtoneSet();
            }
            if (setAsAlarm) {
                RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM,
                        uri);
                Toast.makeText(this, HelperClass.selectedSoundName + " " +
                        getString(R.string.set_alarm_success_text), Toast.LENGTH_SHORT).show();
                alarmCheckmark.setVisibility(View.VISIBLE);
                onRingtoneSet();
            }

        } catch (Throwable t) {

            Toast.makeText(this, getString(R.string.error_please_try_again_text), Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Runs after each successful set until an interstitial is shown, since interstitialShown then
     * blocks it until openSoundMenu clears the flag; offline it does nothing. It stops playback
     * and refreshes the two fragment fields' lists. It then either schedules showInterstitialAd 2
     * s behind the loading screen or, with no ad ready, starts a load.
     */
    public void showInterstitialThenRefresh() {
        if (interstitialShown || !HelperClass.isOnline(this)) {
            return;
        }

        // A refresh failure is only logged, so the ad step below still runs.
        try {
            // Reset playback
            resetPlaybackUi();
            HelperClass.stopPlayer();
            ringtonesFragment.refreshList();
            favoritesFragment.refreshList();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Show interstitial if ready, else load one
        if (interstitialAd != null || IronSource.isInterstitialReady()) {
            showLoadingScreen();
            // Kept in loadingHideTask so onDestroy can cancel the pending show.
            loadingHideTask = this::showInterstitialAd;
            handler.postDelayed(loadingHideTask, 2000);
        } else {
            loadInterstitialAd();
        }
    }

    /**
     * Prepares the sound menu for HelperClass.selectedSoundIndex and selectedSoundName, which must
     * be set before the call. It re-arms the interstitial flag and preloads one, hides the four
     * checkmarks left from the last sound, stops playback and shows the menu.
     */
    public void openSoundMenu() {
        interstitialShown = false;
        loadInterstitialAd();
        ringtoneCheckmark.setVisibility(View.GONE);
        contactCheckmark.setVisibility(View.GONE);
        notificationCheckmark.setVisibility(View.GONE);
        alarmCheckmark.setVisibility(View.GONE);

        try {
            HelperClass.stopPlayer();
        } catch (Exception e) {
            e.printStackTrace();
        }

        HelperClass.stopPlayer();
        resetPlaybackUi();

        soundMenuLayout.setVisibility(View.VISIBLE);

        MediaPlayer durationPlayer;

        // A throwaway player is created only to read the sound's total length for fullTime, and is
        // released right after.
        durationPlayer = MediaPlayer.create(appContext, RingtoneResources.ringtoneRawIds[HelperClass.selectedSoundIndex]);

        fullTime.setText(HelperClass.formatTime(durationPlayer.getDuration()));

        try {

            if (durationPlayer.isPlaying()) {

                durationPlayer.stop();
            }
            durationPlayer.reset();
            durationPlayer.release();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Kept for the TITLE column that setRingtoneFromRaw writes below Android 10.
        ringtoneFileName = HelperClass.selectedSoundName + ".mp3";

        soundTitle.setText(HelperClass.selectedSoundName);
    }

    /**
     * Handles drawer items by id. Store links open through market: uris, and a toast appears when
     * no app can handle them. Rating from the drawer writes 200 to the launch counter, as
     * declining the prompt does, so the prompt is not offered again.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_rate) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + this.getPackageName())));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, getString(R.string.error_no_google_play), Toast.LENGTH_SHORT).show();
            }
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("mAppLaunchedCounter", 200);
            editor.apply();
        } else if (id == R.id.nav_share) {
            shareText(this.getString(com.ironsource.sdk.mediation.R.string.app_name),
                    getString(R.string.share_message)
                    + "https://play.google.com/store/apps/details?id="
                    + this.getPackageName());
        } else if (id == R.id.nav_info_and_more) {
            this.startActivity(new Intent(this, MoreOptionsAndInfo.class));
        } else if (id == R.id.nav_report_problem) {
            Intent emailIntent =
                    new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", HelperClass.supportEmail, null));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                    "nav_rep_app " + this.getString(com.ironsource.sdk.mediation.R.string.app_name));
            emailIntent.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
        } else if (id == R.id.nav_exit_app) {
            // Same flag reset as exitApp, with playback stopped and the bar cleared first.
            resetPlaybackUi();
            HelperClass.stopPlayer();
            HelperClass.appLaunched = false;
            HelperClass.isAppActive = false;
            this.finish();
        } else if (id == R.id.nav_app_best_free_ringtones) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.example.best.free.ringtones")));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, getString(R.string.error_no_google_play), Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.nav_app_business_ringtones) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.example.business.phone.ringtones")));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, getString(R.string.error_no_google_play), Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.nav_app_melodic_ringtones) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.example.melodic.ringtones")));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, getString(R.string.error_no_google_play), Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.nav_app_top_ringtones) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.example.top.ringtones")));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, getString(R.string.error_no_google_play), Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.nav_app_bird_sounds) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.example.bird.calls.sounds")));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, getString(R.string.error_no_google_play), Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.nav_app_dog_and_cat_pet_sounds) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.example.cat.and.dog.sounds")));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, getString(R.string.error_no_google_play), Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.nav_app_weapon_gun_sfx_sounds) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.example.gun.weapon.sounds")));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, getString(R.string.error_no_google_play), Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.nav_app_sound_effects_sfx) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.example.top.sfx.sounds")));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, getString(R.string.error_no_google_play), Toast.LENGTH_SHORT).show();
            }
        }
        // Unchecking leaves no drawer item highlighted, and returning true marks the selection as
        // handled.
        item.setChecked(false);
        this.drawerLayout.closeDrawers();
        return true;
    }

    /**
     * Resets the sound menu's own controls and stops the player; the set buttons call it before
     * any permission dialog or picker opens.
     */
    @SuppressLint("SetTextI18n")
    public void stopSoundPreview() {
        handler.removeCallbacks(progressUpdater);

        playButton.setImageDrawable(AppCompatResources.getDrawable(
                this,
                R.drawable.play_button_default));

        soundSeekBar.setProgress(0);

        temporaryTime.setText("0:00");

        HelperClass.stopPlayer();
    }

    /**
     * Handles the contact picker (code 159). The folder <external storage>/<package
     * name>/Ringtones/ContactRingtones is created before the result is checked, even when the pick
     * was cancelled. Android 9 and below copy the sound there by path; Android 10 and later reuse
     * or create a MediaStore entry in the Ringtones collection. Both paths write the media uri
     * into the contact's CUSTOM_RINGTONE, tick the contact checkmark and call onRingtoneSet.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 159) {

            int resId = RingtoneResources.ringtoneRawIds[HelperClass.selectedSoundIndex];
            String fileName = HelperClass.selectedSoundName;
            String packageName = this.getPackageName();
            String dirName = packageName + "/Ringtones/ContactRingtones";
            File dir = new File(Environment.getExternalStorageDirectory() + "/" + dirName);
            if (!dir.exists()) {
                //noinspection ResultOfMethodCallIgnored
                dir.mkdirs();
            }
            File ringtoneFile = new File(dir, fileName + ".mp3");

            // if RESULT_OK or in other words if contact has been selected:
            if (resultCode == RESULT_OK) {

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    InputStream source = getResources().openRawResource(resId);
                    if (ringtoneFile.exists()) {
                        try {
                            //noinspection ResultOfMethodCallIgnored
                            ringtoneFile.delete();
                            mediaUri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
                            getContentResolver().delete(mediaUri, MediaStore.MediaColumns.DATA + "=?",
                                    new String[]{ringtoneFile.getAbsolutePath()});
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                    try (source; OutputStream target = new FileOutputStream(ringtoneFile)) {
                        byte[] buffer = new byte[1024];
                        int len;
                        while ((len = source.read(buffer, 0, buffer.length)) != -1) {
                            target.write(buffer, 0, len);
                        }
                    } catch (Exception e) {
                        Toast.makeText(this, getString(R.string.error_please_try_again_text), Toast.LENGTH_SHORT).show();
                        return;
                    } catch (OutOfMemoryError e) {
                        Toast.makeText(this, getString(R.string.error_out_of_memory), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    //Opens contact data
                    try {
                        // getData() method will have the Content Uri of the selected contact
                        Uri contactData = data.getData();

                        String[] projection = {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER};

                        // requireNonNull turns a missing uri or cursor into a
                        // NullPointerException, which the surrounding catch logs; the contact is
                        // left unchanged and no toast appears.
                        Objects.requireNonNull(contactData);
                        @SuppressLint("Recycle")
                        Cursor cursor = this.getContentResolver().query(contactData, projection, null, null, null);
                        Objects.requireNonNull(cursor);
                        cursor.moveToFirst();
                        // Only the first row is read; the picker returns a single contact.
                        String contactId = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                        String contactName = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                        // The contact's row uri is built from its _ID for the update below.
                        Uri lookupUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId);
                        cursor.close();

                        ContentValues newValues = new ContentValues();
                        newValues.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
                        newValues.put(MediaStore.MediaColumns.TITLE, HelperClass.selectedSoundName + ".mp3");
                        newValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                        newValues.put(MediaStore.Audio.Media.ARTIST, " ");
                        // Only IS_RINGTONE is raised, so this entry is offered as a ringtone but
                        // not as a notification or alarm sound.
                        newValues.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                        newValues.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                        newValues.put(MediaStore.Audio.Media.IS_ALARM, false);
                        newValues.put(MediaStore.Audio.Media.IS_MUSIC, false);

                        // Uri
                        contactAudioUri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
                        Uri newUri = this.getContentResolver().insert(contactAudioUri, newValues);

                        Objects.requireNonNull(newUri);

                        // CUSTOM_RINGTONE receives the string form of the new media uri, and the
                        // update targets the contact's row.
                        newValues.put(ContactsContract.Contacts.CUSTOM_RINGTONE, newUri.toString());
                        this.getContentResolver().update(lookupUri, newValues, null, null);

                        Toast.makeText(this, HelperClass.selectedSoundName + " " +
                                getString(R.string.set_contact_ringtone_success_text) + contactName,
                                Toast.LENGTH_LONG).show();
                        contactCheckmark.setVisibility(View.VISIBLE);
                        HelperClass.isAppActive = true;

                        onRingtoneSet();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (OutOfMemoryError e) {
                        Toast.makeText(this, getString(R.string.error_out_of_memory), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // Definition statements
                    contactId = "";
                    contactName = "";

                    // getData() method will have the Content Uri of the selected contact
                    Uri contactData = data.getData();

                    String[] projection = {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME};
                    Objects.requireNonNull(contactData);
                    @SuppressLint("Recycle")
                    Cursor cursor = this.getContentResolver().query(contactData, projection, null, null, null);
                    Objects.requireNonNull(cursor);
                    cursor.moveToFirst();
                    contactId = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                    contactName = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));

                    cursor.close();

                    Uri lookupUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId);
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.TITLE, HelperClass.selectedSoundName + ".mp3");
                    values.put(MediaStore.Audio.Media.DISPLAY_NAME, HelperClass.selectedSoundName + ".mp3");
                    values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/*");
                    values.put(MediaStore.Audio.Media.ARTIST, " ");
                    values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                    values.put(MediaStore.Audio.Media.IS_ALARM, false);
                    values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                    values.put(MediaStore.Audio.Media.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES);

                    // Check if the file already exists
                    String[] idProjection = {MediaStore.Audio.Media._ID};
                    // Same lookup as in setRingtoneFromRaw, so an existing entry with this display
                    // name in Ringtones is reused and only its columns are rewritten.
                    String selection = MediaStore.Audio.Media.RELATIVE_PATH + "=? AND " + MediaStore.Audio.Media.DISPLAY_NAME + "=?";
                    String[] selectionArgs = {Environment.DIRECTORY_RINGTONES + File.separator, HelperClass.selectedSoundName + ".mp3"};
                    Cursor mediaCursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, idProjection, selection, selectionArgs, null);
                    Uri uri = null;

                    // Reuse the existing record (if it exists)
                    if (mediaCursor != null) {
                        if (mediaCursor.getCount() > 0 && mediaCursor.moveToFirst()) {
                            int idIndex = mediaCursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
                            long id = mediaCursor.getLong(idIndex);
                            uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
                        }
                        mediaCursor.close();
                    }

                    if (uri != null) {
                        // If the file already exists, update it with new values
                        getContentResolver().update(uri, values, null, null);
                    } else {
                        // If the file doesn't exist, insert a new one
                        uri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                        if (uri != null) {
                            // Copy audio data to the new file
                            try {
                                InputStream source = getResources().openRawResource(resId);
                                // As in setRingtoneFromRaw, a null stream skips the writes, and
                                // the finally block updates the row even when the copy fails.
                                try (source; OutputStream target = getContentResolver().openOutputStream(uri)) {
                                    byte[] buffer = new byte[1024];
                                    int len;
                                    while ((len = source.read(buffer)) > 0) {
                                        if (target != null) {
                                            target.write(buffer, 0, len);
                                        }
                                    }
                                } finally {
                                    // Update the media record
                                    getContentResolver().update(uri, values, null, null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(this, getString(R.string.error_please_try_again_text), Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } else {
                            Toast.makeText(this, getString(R.string.error_please_try_again_text), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    //noinspection ConstantConditions
                    Objects.requireNonNull(uri);

                    values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, uri.toString());
                    getContentResolver().update(lookupUri, values, null, null);
                    Toast.makeText(this, HelperClass.selectedSoundName + " " +
                                    getString(R.string.set_contact_ringtone_success_text) + contactName,
                            Toast.LENGTH_LONG).show();
                    HelperClass.isAppActive = true;
                    contactCheckmark.setVisibility(View.VISIBLE);
                    onRingtoneSet();
                }
            }
        }

    }

    /**
     * Works through the overlays from the top. While the loading screen shows, back is ignored; an
     * open sound menu is closed; an open exit dialog means this is a second press, which finishes.
     * Otherwise playback stops and the rate prompt (first launch) or the exit dialog (only if its
     * banner loaded) appears, or the activity finishes. Example: with the exit banner loaded and
     * no prompt, the first press opens the dialog and the second closes the app.
     */
    @Override
    public void onBackPressed() {

        if (loadingScreen.getVisibility() == View.VISIBLE) {

            return;

        }

        if (soundMenuLayout.getVisibility() == View.VISIBLE) {

            soundMenuLayout.setVisibility(View.GONE);

            stopSoundPreview();

        } else if (exitDialogLayout.getVisibility() == View.VISIBLE) {
            // User tapping the back button again closes the app:
            this.finish();
        } else {
            HelperClass.stopPlayer();
            resetPlaybackUi();
            HelperClass.stopPlayer();
            if (ratePromptEnabled) {
                showRatePrompt();
            } else {
                // Show the exit dialog only if its banner was loaded:
                if (exitBannerLoaded) {
                    exitDialogLayout.setVisibility(View.VISIBLE);
                } else {
                    this.finish();
                }
            }
        }

    }

    /**
     * Forwards configuration changes so the drawer toggle can refresh its indicator.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Finds every view, wires the listeners, counts the launch and starts the splash: both ad
     * SDKs, a 12 s fallback timer and a consent request 2 s in. The main content appears only
     * through finishSplash.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        instance = this;
        toolbar = findViewById(R.id.toolbar_main_activity);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nvView);
        // A null tint list keeps the drawer icons' own colors instead of a uniform tint.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);
        drawerToggle = createDrawerToggle();
        drawerLayout.addDrawerListener(drawerToggle);
        // The default drawer indicator is switched off; the toolbar shows baseline_menu_24
        // instead, and its clicks go to toggleDrawer.
        drawerToggle.setDrawerIndicatorEnabled(false);
        drawerToggle.setToolbarNavigationClickListener(this::toggleDrawer);
        drawerToggle.setHomeAsUpIndicator(R.drawable.baseline_menu_24);
        // Views:
        bannerSpaceWrapper = findViewById(R.id.banner_space_wrapper);
        bannerSpace = findViewById(R.id.main_layout_banner_space);
        favoritesTab = findViewById(R.id.tab_fragment_app_favorites);
        ringtonesTab = findViewById(R.id.tab_fragment_app_ringtones);
        favoritesIndicator = findViewById(R.id.indicator_fragment_tab_favorites);
        favoritesIndicator.setVisibility(View.GONE);
        ringtonesIndicator = findViewById(R.id.indicator_fragment_tab_ringtones);
        ringtonesIndicator.setVisibility(View.VISIBLE);
        ImageView iconRingtones = findViewById(R.id.fragment_app_ringtones_icon);
        ImageView iconFavorites = findViewById(R.id.fragment_app_favorites_icon);
        iconRingtones.setColorFilter(
                ContextCompat.getColor(this, R.color.colorPrimary),
                PorterDuff.Mode.SRC_ATOP);
        // The two icon views are captured so each tab handler can recolor both.
        ringtonesTab.setOnClickListener(v -> selectRingtonesTab(iconRingtones, iconFavorites, v));
        favoritesTab.setOnClickListener(v -> selectFavoritesTab(iconFavorites, iconRingtones, v));
        FrameLayout fragmentWrapper = findViewById(R.id.main_fragment_container);
        // A swipe to the previous list shows ringtones and a swipe to the next shows favorites; a
        // swipe toward the list already shown returns early.
        fragmentWrapper.setOnTouchListener(
                new SwipeTouchListener(this) {
                    @Override
                    public void onSwipePrevious() {
                        if (currentFragmentTag.equals("FragmentAppRingtones")) {
                            return;
                        }
                        ringtonesIndicator.setVisibility(View.VISIBLE);
                        favoritesIndicator.setVisibility(View.GONE);
                        getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.main_fragment_container, new MainListViews(),
                                        "FragmentAppRingtones")
                                .commit();
                        currentFragmentTag = "FragmentAppRingtones";
                        super.onSwipePrevious();
                    }

                    @Override
                    public void onSwipeNext() {
                        if (currentFragmentTag.equals("FragmentUserFavorites")) {
                            return;
                        }
                        ringtonesIndicator.setVisibility(View.GONE);
                        favoritesIndicator.setVisibility(View.VISIBLE);
                        getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.main_fragment_container, new FavoritesFragment(),
                                        "FragmentUserFavorites")
                                .commit();
                        currentFragmentTag = "FragmentUserFavorites";
                        super.onSwipeNext();
                    }
                }
        );
        // Only a fresh start adds the ringtone list; after recreation the fragment manager
        // restores the previous fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.main_fragment_container, new MainListViews(),
                            "FragmentAppRingtones")
                    .commit();
        }
        currentFragmentTag = "FragmentAppRingtones";
        // Defining fragments
        this.ringtonesFragment = new MainListViews();
        // showInterstitialThenRefresh calls refreshList on these two instances; the startup, tab
        // and swipe transactions each create their own new instances for the container.
        this.favoritesFragment = new FavoritesFragment();
        appContext = this.getApplicationContext();
        // Initialize the UI components
        soundMenuLayout = findViewById(R.id.sound_menu_layout_included);
        ringtoneButton = findViewById(R.id.sound_menu_set_ringtone_button);
        contactButton = findViewById(R.id.sound_menu_set_contact_button);
        notificationButton = findViewById(R.id.sound_menu_set_notification_button);
        alarmButton = findViewById(R.id.sound_menu_set_alarm_button);
        soundTitle = findViewById(R.id.sound_menu_file_title);
        soundSeekBar = findViewById(R.id.sound_menu_seek_bar);
        temporaryTime = findViewById(R.id.sound_menu_temporary_time);
        fullTime = findViewById(R.id.sound_menu_full_time);
        soundSeekBar.setOnSeekBarChangeListener(this);
        playButton = findViewById(R.id.sound_menu_player_control_button);
        // Loading screen:
        loadingScreen = findViewById(R.id.loading_warning_screen_included);
        loadingScreen.setVisibility(View.GONE);
        loadingScreen.setOnClickListener(Main::onLoadingWarningClick);
        // HelperClass.appLaunched outlives activity recreation within one process, so the counter
        // rises once per process; exitApp and the drawer's exit item clear it.
        if (!HelperClass.appLaunched) {
            incrementLaunchCounter();
            HelperClass.appLaunched = true;
        }
        mainSeekBar = findViewById(R.id.main_seek_bar);
        mainTemporaryDuration = findViewById(R.id.main_temporary_duration_text);
        mainFullDuration = findViewById(R.id.main_full_duration_text);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mainSeekBar.setOnSeekBarChangeListener(this);
        // Routes the hardware volume keys to media volume while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        soundName = findViewById(R.id.main_player_sound_name);
        soundName.setText("");
        soundName.setSelected(true);
        ringtoneCheckmark = findViewById(R.id.checkmark_ringtone);
        contactCheckmark = findViewById(R.id.checkmark_contact);
        notificationCheckmark = findViewById(R.id.checkmark_notification);
        alarmCheckmark = findViewById(R.id.checkmark_alarm);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);//get device hardware buttons to control media sounds
        exitDialogLayout = findViewById(R.id.exit_dialog_layout);
        // The exit dialog starts hidden; onBackPressed reveals it.
        exitDialogLayout.setVisibility(View.GONE);
        // tap to exit the app layout:
        tapToExitHolder = findViewById(R.id.exit_dialog_tap_to_exit_holder);
        tapToExitHolder.setOnClickListener(this::exitApp);
        exitBannerHolder = findViewById(R.id.exit_dialog_banner_holder);
        exitBannerHolder.setVisibility(View.VISIBLE);
        SwitchCompat loopSwitch = findViewById(R.id.main_loop_button);
        // The switch takes the stored loop setting before its listener is attached, so this
        // setChecked does not trigger onLoopToggled's toasts.
        loopSwitch.setChecked(HelperClass.isLooping);
        loopSwitch.setOnCheckedChangeListener(this::onLoopToggled);
        setupClickListeners();
        welcomeLayout = findViewById(R.id.welcome_layout_wrapper);
        // Enable the layout
        welcomeLayout.setVisibility(View.VISIBLE);
        welcomeProgressLayout = findViewById(R.id.welcome_layout_progress_bar_layout);
        // Enable layout:
        welcomeProgressLayout.setVisibility(View.VISIBLE);
        // Both ad SDKs start during the splash, before showMainContent requests any ad.
        IronSource.init(this, getString(R.string.IS_KEY));
        MobileAds.initialize(this, Main::onAdsInitialized);
        ConsentRequestParameters consentParams =
            new ConsentRequestParameters.Builder().build();
        // If consent has not progressed within 12 s, this timer ends the splash itself;
        // proceedAfterConsent cancels it once the consent info arrives.
        splashTimer = new Timer();
        splashTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                finishSplash();
            }
        }, 12000);
        // Consent is requested 2 s in, through a handler on this thread, while the welcome layout
        // stays up.
        new Handler().postDelayed(
                ()-> requestConsent(consentParams), 2000);
        // launchCount holds the value incrementLaunchCounter just stored, or 0 when this process
        // already counted a launch; only 1, a first launch, enables the prompt.
        ratePromptEnabled = launchCount == 1;
        Log.e("TAG", "" + launchCount);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    /**
     * Pausing the updates while the user drags keeps them from pulling the thumb back to the
     * playing position.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

        if (HelperClass.isPlaying) {

            handler.removeCallbacks(progressUpdater);

        }

    }

    /**
     * Seeks the playing sound to where the dragged bar was released and restarts the updates. The
     * bottom-bar and sound-menu branches do the same work on the bar passed in. When nothing is
     * playing, releasing the bar leaves playback untouched.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        if (soundMenuLayout.getVisibility() == View.GONE) {

            if (HelperClass.isPlaying) {

                handler.removeCallbacks(progressUpdater);

                int totalDuration = HelperClass.mediaPlayer.getDuration();

                int currentPosition = HelperClass.progressToPosition(seekBar.getProgress(), totalDuration);

                HelperClass.mediaPlayer.seekTo(currentPosition);

                startProgressUpdates();

            }

        } else {

            if (HelperClass.isPlaying) {

                handler.removeCallbacks(progressUpdater);

                int songDuration = HelperClass.mediaPlayer.getDuration();

                int songSeekProgress = HelperClass.progressToPosition(seekBar.getProgress(), songDuration);

                HelperClass.mediaPlayer.seekTo(songSeekProgress);

                startProgressUpdates();

            }

        }

    }

    /**
     * Inflates the toolbar's share menu, then loads the drawer with the more-apps list followed by
     * the main drawer items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share_menu, menu);
        navigationView.inflateMenu(R.menu.more_apps_list_menu);
        navigationView.inflateMenu(R.menu.drawer_view);
        return true;
    }

    /**
     * Clears isAppActive so the ad logic stands down. It stops the update chain through
     * resetPlaybackUi and removes the stored delayed tasks, so none runs against a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        HelperClass.isAppActive = false;
        resetPlaybackUi();
        handler.removeCallbacks(delayedTask);
        handler.removeCallbacks(loadingHideTask);
        super.onDestroy();
    }

    /**
     * Share is handled here; other items go to the drawer toggle first, then to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_share) {
            shareText(this.getString(com.ironsource.sdk.mediation.R.string.app_name),
                    this.getString(R.string.share_message)
                    + "https://play.google.com/store/apps/details?id="
                    + this.getPackageName());
            return true;
        }

        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    /**
     * Leaving the screen stops playback and clears the bar. isAppActive false makes onRingtoneSet
     * and showInterstitialAd skip ads until onResume raises it again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
        resetPlaybackUi();
        HelperClass.isAppActive = false;
        try {
            HelperClass.stopPlayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * syncState after restore makes the toggle's indicator match whether the drawer is open.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    // User's response to permission request is received here:
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Each grant re-enters the flow that asked. Storage from the set-sound flow runs
        // setRingtoneFromRaw; storage or contacts from the contact flow run pickContact, which
        // checks the next missing permission. A denial or an empty result shows a dialog whose OK
        // button opens the app's settings page.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case ringtoneStorageRequestCode:
                if (grantResults.length > 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    setRingtoneFromRaw();
                } else {
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.give_storage_permission_text)
                            .setMessage(R.string.storage_permission_denied)
                            .setNegativeButton(android.R.string.ok,
                                    (dialog, which) ->
                                            openRingtoneStorageSettings(dialog, which))
                            .setNeutralButton(android.R.string.no,
                                    Main::dismissRingtoneStorageDialog).show();
                }
                break;

            case writeStorageRequestCode:
                if (grantResults.length > 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    pickContact();
                } else {
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.give_storage_permission_text)
                            .setMessage(R.string.storage_permission_denied)
                            .setNegativeButton(android.R.string.ok,
                                    (dialog, which) ->
                                            openWriteStorageSettings(dialog, which))
                            .setNeutralButton(android.R.string.no,
                                    Main::dismissWriteStorageDialog).show();
                }
                break;
            case contactsRequestCode:
                if (grantResults.length > 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    pickContact();
                } else {
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.give_contacts_permission)
                            .setMessage(R.string.contacts_permission_denied)
                            .setNegativeButton(android.R.string.ok,
                                    (dialog, which) -> openContactsSettings(dialog, which))
                            .setNeutralButton(android.R.string.no,
                                    Main::dismissContactsDialog).show();
                }
                break;
        }
    }

    /**
     * Resumes IronSource, hides the banner strip for ad-free sessions and raises isAppActive again
     * for the ad logic.
     */
    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
        if (HelperClass.isAdFree()) {
            try {
                bannerSpace.setVisibility(View.GONE);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        HelperClass.isAppActive = true;
    }

}
