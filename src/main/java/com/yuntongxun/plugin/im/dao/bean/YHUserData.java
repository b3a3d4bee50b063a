/*
 * Holds a user's profile fields so they can be passed between Android components as a Parcel.
 * writeToParcel and the Parcel constructor must handle the fields in the same order and types,
 * because a Parcel is read back sequentially. CREATOR is what Android uses to rebuild single
 * instances and arrays.
 */
package com.yuntongxun.plugin.im.dao.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class YHUserData implements Parcelable {

    private int status;
    private String nickName;
    private String avatar;
    private String signature;
    private String remark;
    private boolean online;
    private String extra;

    public YHUserData() {

    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * remark has no getter here, but it is still written to and read from the parcel.
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are among the parcelled contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeString(this.nickName);
        dest.writeString(this.avatar);
        dest.writeString(this.signature);
        dest.writeString(this.remark);
        // The boolean travels as a byte, 1 or 0; the reader treats any non-zero byte as true.
        dest.writeByte((byte) (this.online ? 1 : 0));
        dest.writeString(this.extra);
    }

    /**
     * Reads in writeToParcel's exact sequence: an int, four strings, a byte, then a string.
     * Swapping any step on either side shifts every later field.
     */
    protected YHUserData(Parcel in) {
        this.status = in.readInt();
        this.nickName = in.readString();
        this.avatar = in.readString();
        this.signature = in.readString();
        this.remark = in.readString();
        this.online = in.readByte() != 0;
        this.extra = in.readString();
    }

    public static final Creator<YHUserData> CREATOR = new Creator<YHUserData>() {
        public YHUserData createFromParcel(Parcel source) {
            return new YHUserData(source);
        }

        public YHUserData[] newArray(int size) {
            return new YHUserData[size];
        }
    };
}
