/*
 * Carries the list of members who had already answered a conference invitation that was then
 * cancelled. It crosses processes through Parcel: CREATOR calls the Parcel constructor, which
 * reads the base fields through super(in) and then the list. The list is read in the same position
 * that writeToParcel writes it, after the base fields.
 */
package com.yuntongxun.ecsdk.conference;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.ECConferenceMemberInfo;

import java.util.List;

/**
 * 取消会议邀请通知：已应答邀请的成员
 */
public class ECConferenceCancelInviteNotification extends ECConferenceNotification {

    private List<ECConferenceMemberInfo> answerMembers;

    public ECConferenceCancelInviteNotification() {
    }

    protected ECConferenceCancelInviteNotification(Parcel in) {
        super(in);
        // writeTypedList writes a marker for a null list, and createTypedArrayList turns that
        // marker back into null, so a null list survives the round trip. Each element is rebuilt
        // through ECConferenceMemberInfo.CREATOR.
        answerMembers = in.createTypedArrayList(ECConferenceMemberInfo.CREATOR);
    }

    public List<ECConferenceMemberInfo> getAnswerMembers() {
        return answerMembers;
    }

    public void setAnswerMembers(List<ECConferenceMemberInfo> answerMembers) {
        this.answerMembers = answerMembers;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(answerMembers);
    }

    @Override
    public String toString() {
        return "ECConferenceCancelInviteNotification{conferenceId=" + conferenceId + ", answerMembers="
                + answerMembers + "}";
    }

    public static final Parcelable.Creator<ECConferenceCancelInviteNotification> CREATOR = new Parcelable.Creator<ECConferenceCancelInviteNotification>() {
        @Override
        public ECConferenceCancelInviteNotification createFromParcel(Parcel source) {
            return new ECConferenceCancelInviteNotification(source);
        }

        @Override
        public ECConferenceCancelInviteNotification[] newArray(int size) {
            return new ECConferenceCancelInviteNotification[size];
        }
    };
}
