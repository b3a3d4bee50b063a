/*
 * A group notice of type CHANGE_ADMIN that carries a member account and a nickname. Parceling
 * appends the member and then the nickname after the base notice fields, and the protected parcel
 * constructor reads them in the same order.
 */
package com.yuntongxun.ecsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 管理员权限变更通知.
 */
public class ECChangeAdminMsg extends ECGroupNoticeMessage
{
    private String member;

    private String nickName;

    public ECChangeAdminMsg() {
        // Fixes the notice type; both strings stay null until their setters run.
        super(ECGroupMessageType.CHANGE_ADMIN);
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    protected ECChangeAdminMsg(Parcel in) {
        super(in);
        // Must follow super(in), which consumes the base fields first.
        member = in.readString();
        nickName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(member);
        dest.writeString(nickName);
    }

    /**
     * Recreates instances through the protected parcel constructor.
     */
    public static final Parcelable.Creator<ECChangeAdminMsg> CREATOR = new Parcelable.Creator<ECChangeAdminMsg>() {
        @Override
        public ECChangeAdminMsg createFromParcel(Parcel source) {
            return new ECChangeAdminMsg(source);
        }

        @Override
        public ECChangeAdminMsg[] newArray(int size) {
            return new ECChangeAdminMsg[size];
        }
    };
}
