/*
 * Carries one shared conference file's metadata as a plain bean that can cross Android component
 * or process boundaries through Parcel. The Parcel constructor and writeToParcel handle the eleven
 * fields in exactly the same order, because a Parcel stores values by position and not by name.
 * CREATOR is the entry point the platform uses to rebuild instances from that stream. The isCheck
 * flag travels as one byte, and toString gives a readable dump for logging.
 */
package com.yuntongxun.plugin.conference.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ConfFileInfosBean implements Parcelable {

    private String UserId;

    private String FilePubId;

    private String Name;

    private int Category;

    private long Size;

    private String FileHash;

    private String ShareUrl;

    private String CreatedAt;

    /**
     * Selection flag stored alongside the file data; it is parcelled as a byte, 1 for true and 0
     * for false.
     */
    private boolean isCheck;

    private int State;

    private String ConfId;

    public String getConfId() {
        return ConfId;
    }

    public void setConfId(String confId) {
        ConfId = confId;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    /**
     * Reads fields back in the order writeToParcel wrote them. A new field needs its read and its
     * write at the same position in both methods, or every later value shifts and is read as the
     * wrong type.
     */
    public ConfFileInfosBean(Parcel in) {
        UserId = in.readString();
        FilePubId = in.readString();
        Name = in.readString();
        Category = in.readInt();
        Size = in.readLong();
        FileHash = in.readString();
        ShareUrl = in.readString();
        CreatedAt = in.readString();
        // Any nonzero byte counts as true, so the 1 or 0 written in writeToParcel comes back
        // exactly.
        isCheck = in.readByte() != 0;
        State = in.readInt();
        ConfId =in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(UserId);
        dest.writeString(FilePubId);
        dest.writeString(Name);
        dest.writeInt(Category);
        dest.writeLong(Size);
        dest.writeString(FileHash);
        dest.writeString(ShareUrl);
        dest.writeString(CreatedAt);
        dest.writeByte((byte) (isCheck ? 1 : 0));
        dest.writeInt(State);
        dest.writeString(ConfId);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Parcelable readers look up this public static field by name; it only delegates to the Parcel
     * constructor.
     */
    public static final Creator<ConfFileInfosBean> CREATOR = new Creator<ConfFileInfosBean>() {
        @Override
        public ConfFileInfosBean createFromParcel(Parcel in) {
            return new ConfFileInfosBean(in);
        }

        @Override
        public ConfFileInfosBean[] newArray(int size) {
            return new ConfFileInfosBean[size];
        }
    };

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getFilePubId() {
        return FilePubId;
    }

    public void setFilePubId(String filePubId) {
        FilePubId = filePubId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getCategory() {
        return Category;
    }

    public void setCategory(int category) {
        Category = category;
    }

    public long getSize() {
        return Size;
    }

    public void setSize(long size) {
        Size = size;
    }

    public String getFileHash() {
        return FileHash;
    }

    public void setFileHash(String fileHash) {
        FileHash = fileHash;
    }

    public String getShareUrl() {
        return ShareUrl;
    }

    public void setShareUrl(String shareUrl) {
        ShareUrl = shareUrl;
    }

    public String getCreatedAt() {
        return CreatedAt;
    }

    public void setCreatedAt(String createdAt) {
        CreatedAt = createdAt;
    }

    @Override
    public String toString() {
        return "ConfFileInfosBean{" +
                "UserId='" + UserId + '\'' +
                ", FilePubId='" + FilePubId + '\'' +
                ", Name='" + Name + '\'' +
                ", Category=" + Category +
                ", Size=" + Size +
                ", FileHash='" + FileHash + '\'' +
                ", ShareUrl='" + ShareUrl + '\'' +
                ", CreatedAt='" + CreatedAt + '\'' +
                ", State=" + State +
                ", isCheck=" + isCheck +
                '}';
    }
}
