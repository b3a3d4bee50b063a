/*
 * Describes a change in a member's role in a conference. It carries the affected member, the
 * operator and the list of conference members. Parcelling writes base-class state, then member,
 * inviter and the typed member list. The Parcel constructor reads them back in that same order.
 */
package com.yuntongxun.ecsdk.conference;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECConferenceMemberInfo;

import java.util.List;

/**
 * 群成员身份发生变化时，服务器会返回相关通知：
 * 如邀请参会、申请参会、禁止发言等
 */
public class ECConferenceJoinNotification extends ECConferenceNotification {

    /**
     * 成员信息，是该成员身份的深入描述
     */
    public ECAccountInfo member;
    /**操作人**/
    public ECAccountInfo inviter;

    /**参与会议成员**/
    private List<ECConferenceMemberInfo> membersList;

    public ECAccountInfo getInviter() {
        return inviter;
    }

    public ECAccountInfo getMember() {
        return member;
    }

    public List<ECConferenceMemberInfo> getMembersList() {
        return membersList;
    }

    public void setInviter(ECAccountInfo inviter) {
        this.inviter = inviter;
    }

    public void setMember(ECAccountInfo member) {
        this.member = member;
    }

    public void setMembersList(List<ECConferenceMemberInfo> membersList) {
        this.membersList = membersList;
    }

    protected ECConferenceJoinNotification(Parcel in) {
        super(in);
        this.member = in.readParcelable(ECAccountInfo.class.getClassLoader());
        this.inviter = in.readParcelable(ECAccountInfo.class.getClassLoader());
        // createTypedArrayList pairs with writeTypedList and rebuilds each element through
        // ECConferenceMemberInfo.CREATOR. A null list written by writeTypedList comes back as
        // null, not empty.
        this.membersList = in.createTypedArrayList(ECConferenceMemberInfo.CREATOR);
    }

    /**
     * Empty notice to fill with setters; membersList stays null until set.
     */
    public ECConferenceJoinNotification() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.member, flags);
        dest.writeParcelable(this.inviter, flags);
        // writeTypedList writes a count and then each element without its class name, so the
        // reader has to name ECConferenceMemberInfo.CREATOR itself.
        dest.writeTypedList(membersList);
    }

    /**
     * Creator that Android calls to rebuild the notice; it delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<ECConferenceJoinNotification> CREATOR = new Parcelable.Creator<ECConferenceJoinNotification>() {
        @Override
        public ECConferenceJoinNotification createFromParcel(Parcel source) {
            return new ECConferenceJoinNotification(source);
        }

        @Override
        public ECConferenceJoinNotification[] newArray(int size) {
            return new ECConferenceJoinNotification[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
