/*
 * Answers every contacts query with the same two fixed rows, whatever the uri, selection or sort
 * order asked; insert, delete and update throw instead.
 */
package com.dortenor.tapandgo.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds;

/** The phone book: two friends, one of whom has a wallet. */
public class PhoneBook extends ContentProvider {
    /**
     * Each row holds id, display name and number; query picks a value from it by column name.
     */
    private static final Object[][] PEOPLE = { { 1L, "Ann", "5765 4321" }, { 2L, "Bob", "+230 5999 8888" } };

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Selection and its arguments are ignored, so every query gets both rows in this order.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Object[] person : PEOPLE) {
            MatrixCursor.RowBuilder row = cursor.newRow();
            for (String column : projection) {
                // A photo column gets 0, and any column not matched by name, such as a contact id
                // column, gets the person's id.
                row.add(column.equals(CommonDataKinds.Phone.DISPLAY_NAME_PRIMARY) ? person[1]
                        : column.equals(CommonDataKinds.Phone.NUMBER) ? person[2]
                        : column.equals(CommonDataKinds.Phone.PHOTO_ID) ? 0L : person[0]);
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is given for any uri.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
