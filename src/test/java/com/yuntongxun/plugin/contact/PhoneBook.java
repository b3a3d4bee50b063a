/*
 * Serves a fixed contact list to any code that queries the contacts authority during a test.
 * provide stores the name/number pairs in a static array and registers this provider for that
 * authority. Each query then builds a fresh cursor from the array, so the last provide call before
 * a read decides what is seen.
 */
package com.yuntongxun.plugin.contact;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

/** The device's phone book for the tests: a contacts provider holding the given name/number pairs. */
public class PhoneBook extends ContentProvider {

    /**
     * Starts empty, so a query made before provide returns a cursor with no rows.
     */
    static String[][] entries = {};

    /** Installs the phone book; the app reads it when its cache first loads. */
    public static void provide(String[]... nameNumber) {
        entries = nameNumber;
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (int i = 0; i < entries.length; i++) {
            // Each row has five values: an id counting from 1, the name, the number and two zeros.
            // The caller's projection must therefore name exactly five columns in that order, and
            // the uri, selection and sort are ignored.
            cursor.addRow(new Object[]{i + 1, entries[i][0], entries[i][1], 0, 0});
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
