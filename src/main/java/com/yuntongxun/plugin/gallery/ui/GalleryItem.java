/*
 * Plain data types for the gallery: media items that can be parcelled and compared, and folders
 * that point to one media item as their cover.
 */
package com.yuntongxun.plugin.gallery.ui;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.yuntongxun.plugin.common.common.BackwardSupportUtil;

public class GalleryItem {

    
    public static abstract class MediaItem implements Parcelable, Comparable<MediaItem> {
        public long   id;
        public String thumbnailPath;
        public String filePath;
        public long   size;
        public String title;
        
        public MediaItem(long id, String thumbnailPath, String filePath, String title) {
            this.id = id;
            this.thumbnailPath = thumbnailPath;
            this.filePath = filePath;
            this.title = title;
        }
        
        public abstract int getMediaType();

        public abstract String getDisplayPath();
        
        /**
         * A default item has id 0 and empty strings rather than nulls for its text fields.
         */
        public MediaItem() {
            this(0, "", "", "");
        }
    }

    public static class ImageMediaItem extends MediaItem {

        @Override
        public int compareTo(@NonNull MediaItem another) {
            // Delegates to compareItem, which returns 0, so every image item compares equal to any
            // other item.
            return compareItem(another);
        }

        public int compareItem(@NonNull MediaItem another) {
            return 0;
        }

        @Override
        public int getMediaType() {
            // Image items report media type 1.
            return 1;
        }

        @Override
        public String getDisplayPath() {
            // Falls back to the thumbnail only when the file path is null or empty.
            return BackwardSupportUtil.isNullOrNil(filePath) ? thumbnailPath : filePath;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields are written in the order thumbnailPath, filePath, id, size, title; any reader
            // must read them back in this same order and with the same types.
            dest.writeString(this.thumbnailPath);
            dest.writeString(this.filePath);
            dest.writeLong(this.id);
            dest.writeLong(this.size);
            dest.writeString(this.title);
        }
    }
    
    public static class GalleryFolder {
        public String      name;
        public int         count;
        public MediaItem   cover;
        
        public String getCoverPath() {
            // Null when the folder has no cover; otherwise the cover's display path, which may
            // itself be the thumbnail.
            return (cover == null) ? null : cover.getDisplayPath();
        }
    }
}
