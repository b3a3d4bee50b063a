/*
 * Finds the newest pictures in the device's image store and returns up to three of them, newest
 * first, each with its file path, the time it was added in milliseconds and a mini thumbnail path.
 * getRecentImages runs one query sorted by date added, descending. It walks the cursor until three
 * images are collected and asks thumbnailOf for each image's thumbnail by its id. Both cursors are
 * closed in finally blocks. An exception during the query returns whatever was gathered before it,
 * possibly an empty list.
 */
package com.yuntongxun.plugin.im.ui.chatting;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;

/**
 * The photos taken last on this device, newest first, as the chat footer offers them.
 */
public class RecentPhotoTips {

    /**
     * Upper bound on the list size; the loop stops reading rows once the list holds this many.
     */
    private static final int MAX_COUNT = 3;

    /** A photo: its file, its thumbnail file (may be null) and when it was taken (ms). */
    public static class RecentImage {
        public String path;
        public String thumbnailPath;
        public long time;
    }

    private final Context context;

    public RecentPhotoTips(Context context) {
        // The application context is kept so that this object holds no reference to the caller's
        // activity.
        this.context = context.getApplicationContext();
    }

    public ArrayList<RecentImage> getRecentImages() {
        ArrayList<RecentImage> images = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED},
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            // A null cursor skips the loop and returns an empty list; fewer than three images in
            // the store simply ends the loop early.
            while (cursor != null && cursor.moveToNext() && images.size() < MAX_COUNT) {
                RecentImage image = new RecentImage();
                image.path = cursor.getString(1);
                // DATE_ADDED is stored in seconds, so multiplying by 1000 gives milliseconds, e.g.
                // 1500000000 becomes 1500000000000.
                image.time = cursor.getLong(2) * 1000L;
                // Column 0 is the _ID of the projection, used to look up the mini thumbnail; the
                // result stays null when none exists.
                image.thumbnailPath = thumbnailOf(cursor.getLong(0));
                images.add(image);
            }
        } catch (Exception e) {
            // no permission to read the pictures: no recent photo
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return images;
    }

    private String thumbnailOf(long imageId) {
        Cursor cursor = MediaStore.Images.Thumbnails.queryMiniThumbnail(context.getContentResolver(), imageId,
                MediaStore.Images.Thumbnails.MINI_KIND, new String[]{MediaStore.Images.Thumbnails.DATA});
        try {
            // Null when the thumbnail query gives no cursor or no row; only the first row is read.
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
