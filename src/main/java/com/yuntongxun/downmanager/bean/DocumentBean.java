/*
 * Holds one DOCUMENT_BEAN row, which DocumentBeanDao reads and writes through these getters and
 * setters. It can also be passed between screens as a Parcel. id stays null until the row is
 * inserted and then holds the database key.
 */
package com.yuntongxun.downmanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A local document the user has uploaded (state 0) or downloaded (state 1), keyed by user and file name.
 */
public class DocumentBean implements Parcelable {

    /**
     * Boxed so that null can mean "not yet stored": the DAO leaves it unbound on insert, and the
     * database assigns the next key.
     */
    private Long id;
    private String fileName;
    private String url;
    /**
     * Byte count. Being primitive, it starts at 0, which matches its NOT NULL column.
     */
    private long size;
    private int state;
    private String mimeType;
    private String userID;

    public DocumentBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A field added to one must go at
     * the same place in the other, or every later field is read from the wrong bytes.
     */
    protected DocumentBean(Parcel in) {
        // readValue can bring back a null id, which readLong could not.
        id = (Long) in.readValue(Long.class.getClassLoader());
        fileName = in.readString();
        url = in.readString();
        size = in.readLong();
        state = in.readInt();
        mimeType = in.readString();
        userID = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the value with its type, so a null id survives the trip and matches the
        // readValue call in the Parcel constructor.
        dest.writeValue(id);
        dest.writeString(fileName);
        dest.writeString(url);
        dest.writeLong(size);
        dest.writeInt(state);
        dest.writeString(mimeType);
        dest.writeString(userID);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DocumentBean> CREATOR = new Creator<DocumentBean>() {
        @Override
        public DocumentBean createFromParcel(Parcel in) {
            return new DocumentBean(in);
        }

        @Override
        public DocumentBean[] newArray(int size) {
            return new DocumentBean[size];
        }
    };
}
