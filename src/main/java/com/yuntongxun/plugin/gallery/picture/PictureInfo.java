/*
 * Carries one picture's addresses and owner through an Intent as a Parcelable. writeToParcel
 * writes the five fields in a fixed order, and the Parcel constructor reads them back in that same
 * order.
 */
package com.yuntongxun.plugin.gallery.picture;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture to view full screen: its address (a URL or a file path), its thumbnail's, its place
 * in the list, and whose picture it is.
 */
public class PictureInfo implements Parcelable {
    private final String url;
    private final String thumbUrl;
    private final int index;
    private final String account;
    private final String name;

    public PictureInfo(String url, String thumbUrl, int index, String account, String name) {
        this.url = url;
        this.thumbUrl = thumbUrl;
        this.index = index;
        this.account = account;
        this.name = name;
    }

    protected PictureInfo(Parcel in) {
        // Java evaluates constructor arguments from left to right, so the reads follow the write
        // order in writeToParcel: url, thumbUrl, index, account, name.
        this(in.readString(), in.readString(), in.readInt(), in.readString(), in.readString());
    }

    public String getUrl() {
        return url;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getName() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(thumbUrl);
        dest.writeInt(index);
        dest.writeString(account);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances and arrays when an Intent is read.
     */
    public static final Creator<PictureInfo> CREATOR = new Creator<PictureInfo>() {
        @Override
        public PictureInfo createFromParcel(Parcel in) {
            return new PictureInfo(in);
        }

        @Override
        public PictureInfo[] newArray(int size) {
            return new PictureInfo[size];
        }
    };
}
