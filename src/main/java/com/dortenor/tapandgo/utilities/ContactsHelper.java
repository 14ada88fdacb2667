/*
 * Runs one phone lookup in the constructor, querying the PhoneLookup filter URI for the number,
 * and keeps the first row's contact id and display name. getName only returns that name, while
 * getPhoto later uses the kept id to open the contact's photo stream from the Contacts provider
 * and reads it fully into a byte array. A blank number or a missing permission skips the query
 * entirely, so the id stays at -1.
 */
package com.dortenor.tapandgo.utilities;

import android.Manifest;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;
import android.support.v4.content.ContextCompat;

import com.dortenor.common.utilities.Log;
import com.welrotec.mbw.richclient.utils.IOUtils;
import com.welrotec.mbw.richclient.utils.StringUtilities;

import java.io.IOException;
import java.io.InputStream;

/**
 * Finds the phone-book contact that owns a phone number. Without READ_CONTACTS, or with no match,
 * getName and getPhoto return null.
 */
public class ContactsHelper {

    private Context context;
    private String name;
    private long contactId = -1;

    public ContactsHelper(String msisdn, Context context) {
        this.context = context;
        if (StringUtilities.isNullOrTrimmedEmpty(msisdn) || ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Cursor cursor = null;
        try {
            // Uri.encode escapes characters such as a leading plus or spaces, so the number forms
            // one path segment.
            Uri lookupUri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(msisdn));
            cursor = context.getContentResolver().query(lookupUri,
                    new String[]{PhoneLookup._ID, PhoneLookup.DISPLAY_NAME}, null, null, null);
            // The first match wins.
            if (cursor != null && cursor.moveToFirst()) {
                // Indexes follow the projection order: 0 is _ID and 1 is DISPLAY_NAME.
                contactId = cursor.getLong(0);
                name = cursor.getString(1);
            }
        } catch (RuntimeException e) {
            // A provider failure is only logged, leaving the same state as no match.
            Log.e("testing", "ContactsHelper, lookup fail", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public String getName() {
        return name;
    }

    /**
     * The contact's thumbnail as stored in the phone book (JPEG), or null when it has none.
     */
    public byte[] getPhoto() {
        // A negative id means the constructor found no contact, so no provider call is made.
        if (contactId < 0) {
            return null;
        }
        InputStream in = null;
        try {
            in = Contacts.openContactPhotoInputStream(context.getContentResolver(),
                    ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId));
            return in != null ? IOUtils.readInputStream(in) : null;
        } catch (IOException e) {
            Log.e("testing", "ContactsHelper, getPhoto fail", e);
            return null;
        } finally {
            IOUtils.closeQuietly(in);
        }
    }
}
