/*
 * Drives setting a contact ringtone from the first row's menu. The contacts permissions are asked
 * for one at a time, with an offer of the settings after a denial and a rationale before asking
 * again. Once both are held, a contact picker opens. The picked contact makes the app insert the
 * sound into the media store and write that entry's URI as the contact's custom ringtone. Each
 * test registers DeviceProvider instances to record both steps.
 */
package com.allevia.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;

import com.allevia.business.phone.ringtones.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ContactRingtoneTest extends AppTest {
    /**
     * Contact 7 is the one row that DeviceProvider.query returns for contacts.
     */
    private static final Uri ann = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
    private DeviceProvider media;
    private DeviceProvider contacts;

    private void tapSetContact() {
        // The row's menu button opens the sound menu, and its set-contact button starts the flow.
        click(row(MainListViews.recyclerView, 0).findViewById(R.id.row_menu_button));
        click(view(R.id.sound_menu_set_contact_button));
    }

    private void assertAskedFor(String permission) {
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{permission}, request.requestedPermissions);
        // Each request names just one permission and uses Main's contacts request code, which
        // answer then sends back.
        assertEquals(main.contactsRequestCode, request.requestCode);
    }

    private void answer(String permission, int result) {
        // Delivers the system's answer directly, because no permission dialog appears under the
        // test.
        main.onRequestPermissionsResult(main.contactsRequestCode, new String[]{permission}, new int[]{result});
        idle(50);
    }

    @Test
    public void eachMissingContactsPermissionIsAskedForAndADenialOffersTheSettings() {
        launch();
        tapSetContact();
        assertAskedFor(Manifest.permission.WRITE_CONTACTS);
        answer(Manifest.permission.WRITE_CONTACTS, PackageManager.PERMISSION_DENIED);
        AlertDialog denial = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Allow contacts access", shadowOf(denial).getTitle().toString());
        assertEquals(main.getString(R.string.contacts_permission_denied), shadowOf(denial).getMessage().toString());
        click(denial.getButton(DialogInterface.BUTTON_NEGATIVE));
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + packageName, settings.getDataString());

        // Once denied, the app explains before asking again.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_CONTACTS, true);
        click(view(R.id.sound_menu_set_contact_button));
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.contacts_permission_text), shadowOf(rationale).getMessage().toString());
        click(rationale.getButton(DialogInterface.BUTTON_POSITIVE));
        assertAskedFor(Manifest.permission.WRITE_CONTACTS);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        answer(Manifest.permission.WRITE_CONTACTS, PackageManager.PERMISSION_GRANTED);
        // Granting WRITE_CONTACTS moves on to READ_CONTACTS, showing that the two are asked for in
        // turn.
        assertAskedFor(Manifest.permission.READ_CONTACTS);
    }

    /** Picks Ann for the first sound, with storage that can take a new media entry or is full. */
    private void pickAnn(boolean storageFull) {
        // Two separate providers, one per authority, so media inserts and contact updates are
        // recorded apart.
        media = Robolectric.setupContentProvider(DeviceProvider.class, MediaStore.AUTHORITY);
        media.full = storageFull;
        contacts = Robolectric.setupContentProvider(DeviceProvider.class, ContactsContract.AUTHORITY);
        // Both permissions are held beforehand, so the tap goes straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_CONTACTS);
        launch();
        tapSetContact();
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_TYPE, picker.getType());
        // Returns Ann's URI as the picker's result, which starts the insert and then the update.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(ann));
    }

    @Test
    public void thePickedContactGetsTheSoundAsItsRingtone() {
        pickAnn(false);
        assertEquals("Business Ringtone 1.mp3", media.inserted.get(0).getAsString(MediaStore.Audio.Media.DISPLAY_NAME));
        ContentValues annValues = contacts.updated.get(ann);
        // Id 1 comes from DeviceProvider.insert numbering entries by count, so the contact points
        // at the entry just made.
        assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 1).toString(),
                annValues.getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
        assertEquals("Business Ringtone 1 is set as the ringtone of Ann", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, view(R.id.checkmark_contact).getVisibility());
    }

    @Test
    public void whenStorageCannotTakeTheSoundTheContactIsLeftAsItWas() {
        pickAnn(true);
        assertEquals(main.getString(R.string.error_please_try_again_text), ShadowToast.getTextOfLatestToast());
        // insert returned null, so the app stopped before writing the contact and showed the retry
        // toast.
        assertTrue(contacts.updated.isEmpty());
        assertEquals(View.GONE, view(R.id.checkmark_contact).getVisibility());
    }
}
