/*
 * Carries the server's reply to an earlier invitation: the result text, the inviter account, the
 * invitee id and its id type. These are parcelled after the base-class state, in the order result,
 * inviter, invitee, inviteeIdType. The Parcel constructor reads them back in that same order, so
 * the two must change together.
 */
package com.yuntongxun.ecsdk.conference;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.ECAccountInfo;

/**
 * 服务器主动通知当前终端之前发地邀请参会结果；
 * 如果被邀请人已经参会，这里会收到一条通知。
 * 如果一段时间未确认，则认为该人拒绝邀请
 */
public class ECConferenceInviteResultNotification extends ECConferenceNotification {

    /**
     * 接受 或者 拒绝
     */
    private String result;
    /**
     * 邀请人
     */
    private ECAccountInfo inviter;

    /**
     * 被邀请人
     */
    public String invitee;

    /**
     * 被邀请人id类型,0/1
     */
    public int inviteeIdType;

    public String getInvitee() {
        return invitee;
    }

    public int getInviteeIdType() {
        return inviteeIdType;
    }

    public ECAccountInfo getInviter() {
        return inviter;
    }

    public String getResult() {
        return result;
    }

    public void setInvitee(String invitee) {
        this.invitee = invitee;
    }

    public void setInviteeIdType(int inviteeIdType) {
        this.inviteeIdType = inviteeIdType;
    }

    public void setInviter(ECAccountInfo inviter) {
        this.inviter = inviter;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Base state comes first through super(in), then the four fields in write order. inviter is a
     * nested Parcelable loaded with ECAccountInfo's class loader.
     */
    protected ECConferenceInviteResultNotification(Parcel in) {
        super(in);
        this.result = in.readString();
        this.inviter = in.readParcelable(ECAccountInfo.class.getClassLoader());
        this.invitee = in.readString();
        this.inviteeIdType = in.readInt();
    }

    /**
     * Empty notice for callers that fill it with setters before parcelling.
     */
    public ECConferenceInviteResultNotification() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.result);
        dest.writeParcelable(this.inviter, flags);
        dest.writeString(this.invitee);
        dest.writeInt(this.inviteeIdType);
    }

    /**
     * Public static creator that Android uses to rebuild this notice from a parcel, delegating to
     * the protected Parcel constructor.
     */
    public static final Parcelable.Creator<ECConferenceInviteResultNotification> CREATOR = new Parcelable.Creator<ECConferenceInviteResultNotification>() {
        @Override
        public ECConferenceInviteResultNotification createFromParcel(Parcel source) {
            return new ECConferenceInviteResultNotification(source);
        }

        @Override
        public ECConferenceInviteResultNotification[] newArray(int size) {
            return new ECConferenceInviteResultNotification[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
