/*
 * Parcelable value pairing a picture URL with an integer type, so pictures can travel in intents
 * and fragment arguments. writeToParcel writes url then type, and the Parcel constructor reads
 * them back in that same order. equals compares both fields, and the pager activity's list removal
 * depends on that comparison.
 */
package com.yuntongxun.plugin.login.pcenter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片信息
 */
public class FeedBackPictureInfo implements Parcelable {
    public static final Parcelable.Creator<FeedBackPictureInfo> CREATOR = new Parcelable.Creator<FeedBackPictureInfo>() {
        public FeedBackPictureInfo create(Parcel source) {
            return new FeedBackPictureInfo(source);
        }

        public FeedBackPictureInfo[] createArray(int size) {
            return new FeedBackPictureInfo[size];
        }

        // Both required Creator methods delegate to create and createArray.
        public FeedBackPictureInfo createFromParcel(Parcel source) {
            return this.create(source);
        }

        public FeedBackPictureInfo[] newArray(int size) {
            return this.createArray(size);
        }
    };
    private String url;
    private int type;


    /**
     * The read order must match writeToParcel exactly, string first and then int.
     */
    protected FeedBackPictureInfo(Parcel in) {
        this.url = in.readString();
        this.type = in.readInt();
    }

    public FeedBackPictureInfo(String url, int type) {
        this.url = url;
        this.type = type;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeInt(this.type);
    }

    public int describeContents() {
        return 0;
    }

    public String getUrl() {
        return this.url;
    }

    public int getType() {
        return this.type;
    }

    @Override
    public boolean equals(Object o) {
        boolean isEqual = false;
        if (o instanceof FeedBackPictureInfo) {
            FeedBackPictureInfo other = (FeedBackPictureInfo) o;
            // Two pictures are equal only when both url and type match.
            isEqual = (url.equals(other.getUrl()) && type == other.getType());
        }
        return isEqual;
    }
}
