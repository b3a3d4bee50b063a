/*
 * Holds a member-profile change notice: an inner type code, a profile list, content text and a
 * message URL. Its parcel holds only these four fields, in the order innerType, profiles, content,
 * msgUrl. Neither the Parcel constructor nor writeToParcel calls into the base class, so
 * base-class fields are not written or read here.
 */
package com.yuntongxun.ecsdk.conference;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.ECConferenceProfile;

import java.util.List;

/**
 * 成员信息发生变化后， 若同步成功，服务器会推送此通知
 */
public class ECConferencePersonInfoChangeNotification extends ECConferenceNotification {

    private int innerType;
    private List<ECConferenceProfile> profiles;
    private String content;
    private String msgUrl;

    public String getContent() {
        return content;
    }

    public int getInnerType() {
        return innerType;
    }

    public String getMsgUrl() {
        return msgUrl;
    }

    public List<ECConferenceProfile> getProfiles() {
        return profiles;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setInnerType(int innerType) {
        this.innerType = innerType;
    }

    public void setMsgUrl(String msgUrl) {
        this.msgUrl = msgUrl;
    }

    public void setProfiles(List<ECConferenceProfile> profiles) {
        this.profiles = profiles;
    }

    public ECConferencePersonInfoChangeNotification() {
    }

    /**
     * Reads the four fields in write order; the implicit no-arg super constructor runs first, and
     * nothing is read for the base class.
     */
    protected ECConferencePersonInfoChangeNotification(Parcel in) {
        this.innerType = in.readInt();
        // Profiles are rebuilt with ECConferenceProfile.CREATOR; a list written as null returns as
        // null.
        this.profiles = in.createTypedArrayList(ECConferenceProfile.CREATOR);
        this.content = in.readString();
        this.msgUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in the same order as the Parcel constructor's reads: int, typed list, string,
        // string.
        dest.writeInt(this.innerType);
        dest.writeTypedList(profiles);
        dest.writeString(this.content);
        dest.writeString(this.msgUrl);
    }

    /**
     * Creator used by Android to rebuild this notice through the Parcel constructor.
     */
    public static final Parcelable.Creator<ECConferencePersonInfoChangeNotification> CREATOR = new Parcelable.Creator<ECConferencePersonInfoChangeNotification>() {
        @Override
        public ECConferencePersonInfoChangeNotification createFromParcel(Parcel source) {
            return new ECConferencePersonInfoChangeNotification(source);
        }

        @Override
        public ECConferencePersonInfoChangeNotification[] newArray(int size) {
            return new ECConferencePersonInfoChangeNotification[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
