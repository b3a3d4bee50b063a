/*
 * A group notice of type ANONYMITY that carries a member account and a boolean anonymity flag.
 * After the base notice fields, it writes the member string and then one byte for the flag, and
 * reads them back in that order.
 */
package com.yuntongxun.ecsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 匿名模式通知.
 */
public class ECAnonymityMsg extends ECGroupNoticeMessage implements Parcelable
{

    private String  member;

    /**
     * Reported by isAnonymity; the setter is named setIsAnonymity rather than setAnonymity.
     */
    private boolean anonymity;

    public ECAnonymityMsg() {
        super(ECGroupMessageType.ANONYMITY);
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public boolean isAnonymity() {
        return anonymity;
    }

    public void setIsAnonymity(boolean anonymity) {
        this.anonymity = anonymity;
    }

    protected ECAnonymityMsg(Parcel in) {
        super(in);
        member = in.readString();
        // Any non-zero byte is read as true; writeToParcel writes only 1 or 0.
        anonymity = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(member);
        dest.writeByte((byte) (anonymity ? 1 : 0));
    }

    /**
     * Rebuilds instances through the protected parcel constructor, which first lets the base class
     * read its fields.
     */
    public static final Parcelable.Creator<ECAnonymityMsg> CREATOR = new Creator<ECAnonymityMsg>() {
        @Override
        public ECAnonymityMsg createFromParcel(Parcel source) {
            return new ECAnonymityMsg(source);
        }

        @Override
        public ECAnonymityMsg[] newArray(int size) {
            return new ECAnonymityMsg[size];
        }
    };


}
