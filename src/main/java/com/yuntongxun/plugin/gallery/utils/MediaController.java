/*
 * Queries MediaStore for all images or all videos, newest first, and groups the rows into albums
 * by bucket name. Each row becomes a PhotoEntry. A LinkedHashMap keyed by bucket collects the
 * entries and keeps the order in which albums first appear, and its values become the returned
 * list.
 */
package com.yuntongxun.plugin.gallery.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's media albums: pictures or videos from MediaStore grouped by their bucket, newest first.
 */
public class MediaController {

    public static class PhotoEntry {
        public long imageId;
        public String path;
        public String thumbPath;
        public int orientation;
        public boolean isVideo;
    }

    public static class AlbumEntry {
        public String bucketName;
        public boolean isVideo;
        public PhotoEntry coverPhoto;
        /**
         * The entries in this album, newest first, because they are added in the query's order.
         */
        public final List<PhotoEntry> photos = new ArrayList<>();
    }

    /** Reads the albums of one media type; the first (newest) entry of each bucket is its cover. */
    public static List<AlbumEntry> loadAlbums(Context context, boolean video) {
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The column indexes 0 to 3 used below follow this array. For videos, column 3 holds a
        // repeated _ID that is never read, because videos get orientation 0.
        String[] columns = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, "bucket_display_name",
                video ? MediaStore.MediaColumns._ID : MediaStore.Images.Media.ORIENTATION};
        // Insertion order is kept, so albums come out ordered by their newest item. For example,
        // rows A/x, B/y, A/z give [A(x, z), B(y)].
        Map<String, AlbumEntry> albums = new LinkedHashMap<>();
        Cursor cursor = context.getContentResolver().query(uri, columns, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC");
        // A null cursor gives an empty list.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    PhotoEntry photo = new PhotoEntry();
                    photo.imageId = cursor.getLong(0);
                    photo.path = cursor.getString(1);
                    photo.orientation = video ? 0 : cursor.getInt(3);
                    photo.isVideo = video;
                    String bucket = cursor.getString(2);
                    // Rows with no bucket name share the single null key, so they form one album
                    // whose name is null.
                    AlbumEntry album = albums.get(bucket);
                    if (album == null) {
                        album = new AlbumEntry();
                        album.bucketName = bucket;
                        album.isVideo = video;
                        // Rows arrive newest first, so the row that creates an album is its newest
                        // item and becomes its cover.
                        album.coverPhoto = photo;
                        albums.put(bucket, album);
                    }
                    album.photos.add(photo);
                }
            } finally {
                cursor.close();
            }
        }
        return new ArrayList<>(albums.values());
    }
}
