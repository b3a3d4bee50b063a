/*
 * Extends the image body with a title, a description text and a url. Its Parcel layout is
 * everything ECImageMessageBody writes, followed by title, descContent and url. The private Parcel
 * constructor reads them in that order and is reached only through CREATOR.
 */
package com.yuntongxun.ecsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

public class ECPreviewMessageBody extends ECImageMessageBody {
    private String title;

    private String descContent;

    private String url;

    public ECPreviewMessageBody() {}

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescContent() {
        return descContent;
    }

    public void setDescContent(String descContent) {
        this.descContent = descContent;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String URL) {
        this.url = URL;
    }

    public static final Parcelable.Creator<ECPreviewMessageBody> CREATOR = new Parcelable.Creator<ECPreviewMessageBody>() {
        @Override
        public ECPreviewMessageBody createFromParcel(Parcel source) {
            return new ECPreviewMessageBody(source);
        }

        @Override
        public ECPreviewMessageBody[] newArray(int size) {
            return new ECPreviewMessageBody[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All image and file fields go first and the three strings are appended after them, so
        // super(in) must run before the strings are read.
        super.writeToParcel(dest, flags);
        dest.writeString(this.title);
        dest.writeString(this.descContent);
        dest.writeString(this.url);
    }

    private ECPreviewMessageBody(Parcel in) {
        super(in);
        this.title = in.readString();
        this.descContent = in.readString();
        this.url = in.readString();
    }
}
