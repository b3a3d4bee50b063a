/*
 * Makes a picked file readable by path. File and scheme-less Uris already are paths. Content Uris
 * are streamed into a copy in the app's cache folder, and the copy's path is returned.
 */
package com.yuntongxun.wbss.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picked file's Uri into a path that the whiteboard can upload.
 */
public class FileUtil {

    /**
     * A file Uri gives its path; a content Uri is copied into the cache folder under its display
     * name. Null when the content cannot be read.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A Uri with no scheme is treated as a plain file path, like a file Uri.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        String name = uri.getLastPathSegment();
        // The provider's display name, when present and non-null, replaces the last path segment
        // as the file name.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        // getName strips any directory parts of the name, so the copy always lands directly in the
        // cache folder. A later pick with the same name overwrites the earlier copy.
        File copy = new File(context.getCacheDir(), new File(name == null ? "upload" : name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns no bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // A read or write failure yields null, just as an unreadable Uri does.
            return null;
        }
        return copy.getPath();
    }
}
