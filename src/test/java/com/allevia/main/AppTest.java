/*
 * Base for the Robolectric tests. Before each test it resets the static HelperClass fields that a
 * new process would start without, and registers every raw sound with the shadow media player.
 * Helpers launch Main, advance the paused main looper, tap views and read rows. DeviceProvider
 * answers for the media store and the contacts once a test registers it under their authorities,
 * and records what the app inserts, updates and opens.
 */
package com.allevia.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allevia.support.HelperClass;
import com.allevia.support.RingtoneResources;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Starts Main as the launcher does and gives the host the device's parts that the jobs need. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final String packageName = "com.allevia.business.phone.ringtones";

    ActivityController<Main> controller;
    Main main;

    @Before
    public void resetProcess() {
        // A new process: HelperClass's state lives as long as the process does.
        HelperClass.appLaunched = false;
        HelperClass.isPlaying = false;
        HelperClass.isLooping = false;
        // Tests share one JVM, so clicks left over from an earlier test would otherwise keep ads
        // off.
        HelperClass.adClicks = 0;
        // The device's media player knows every raw sound.
        for (int index = 0; index < RingtoneResources.ringtoneRawIds.length; index++) {
            // Gives the shadow player a duration for each sound's resource URI, here
            // durationOf(index), so the sounds can be prepared.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + packageName + "/"
                    + RingtoneResources.ringtoneRawIds[index]), new ShadowMediaPlayer.MediaInfo(durationOf(index), 0));
        }
    }

    static int durationOf(int index) {
        // Each sound lasts one second longer than the one before. Index 0 lasts 65 000 ms, shown
        // by formatTime as 1:05; index 3 lasts 68 000 ms, shown as 1:08.
        return 65_000 + index * 1000;
    }

    /** Starts Main and waits out the welcome layout. */
    Main launch() {
        // setup() creates, starts and resumes the activity and makes it visible.
        controller = Robolectric.buildActivity(Main.class).setup();
        main = controller.get();
        idle(2000);
        return main;
    }

    static void idle(long milliseconds) {
        // With the main looper paused, posted and delayed work runs only when the clock is
        // advanced here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(milliseconds));
    }

    <T extends View> T view(int id) {
        return main.findViewById(id);
    }

    static void click(View view) {
        view.performClick();
        // Lets the work that the click posted run before the test checks the result.
        idle(50);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The resource a view's image was made from. */
    static int imageOf(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The laid-out row at this adapter position. */
    static View row(RecyclerView list, int position) {
        // A row far down the list has no view holder until the list scrolls to it and lays out,
        // which the idle allows. Without that, findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(position);
        idle(50);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The device's media store and contacts, as far as the app uses them. */
    public static class DeviceProvider extends ContentProvider {
        final List<ContentValues> inserted = new ArrayList<>();
        final Map<Uri, ContentValues> updated = new HashMap<>();
        final Map<Uri, File> files = new HashMap<>();
        /** A full storage takes no new entry. */
        boolean full;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.DISPLAY_NAME});
            if (ContactsContract.AUTHORITY.equals(uri.getAuthority())) {
                // Only contacts queries return a row: contact 7, Ann. Other queries get an empty
                // cursor with the same columns.
                cursor.addRow(new Object[]{"7", "Ann"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "audio/mpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            if (full) {
                // Returning a null URI is how the provider refuses an entry.
                return null;
            }
            inserted.add(values);
            // Ids follow the insert count, so the first entry gets id 1.
            return ContentUris.withAppendedId(uri, inserted.size());
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Each file goes to the cache directory under the URI's last segment and is recorded
            // by URI, so tests can read what the app wrote.
            File file = new File(getContext().getCacheDir(), uri.getLastPathSegment());
            files.put(uri, file);
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // Copied, so later changes to the caller's values do not alter the record.
            updated.put(uri, new ContentValues(values));
            return 1;
        }
    }
}
