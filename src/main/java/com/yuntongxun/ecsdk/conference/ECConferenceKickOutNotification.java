/*
 * Tells the client that members were removed from a conference. It carries an account, the list of
 * removed members, the conference name, start time and state. These are parcelled after the
 * base-class state in one fixed order that the Parcel constructor mirrors.
 */
package com.yuntongxun.ecsdk.conference;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECConferenceMemberInfo;

import java.util.List;

/**
 * 服务器主动通知调用端当前被踢出会议
 */
public class ECConferenceKickOutNotification extends ECConferenceNotification {

    public ECAccountInfo member;
    /**被踢出会议的的成员**/
    public List<ECConferenceMemberInfo> kickedMembers;
    /** 会议名称，在服务器创建会议时指定，选填**/
    public String confName;
    public String startTime;
    /** 会议状态。0 草稿；1 正在进行。 */
    public int state;

    /**
     * Reads member, kickedMembers, confName, startTime, state, which must match writeToParcel
     * field for field.
     */
    protected ECConferenceKickOutNotification(Parcel in) {
        super(in);
        this.member = in.readParcelable(ECAccountInfo.class.getClassLoader());
        this.kickedMembers = in.createTypedArrayList(ECConferenceMemberInfo.CREATOR);
        this.confName = in.readString();
        this.startTime = in.readString();
        this.state = in.readInt();
    }

    public ECConferenceKickOutNotification() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.member, flags);
        // A null kickedMembers is written as a null marker and read back as null by
        // createTypedArrayList.
        dest.writeTypedList(kickedMembers);
        dest.writeString(this.confName);
        dest.writeString(this.startTime);
        dest.writeInt(this.state);
    }

    /**
     * Creator Android uses to rebuild this notice, delegating to the Parcel constructor.
     */
    public static final Parcelable.Creator<ECConferenceKickOutNotification> CREATOR = new Parcelable.Creator<ECConferenceKickOutNotification>() {
        @Override
        public ECConferenceKickOutNotification createFromParcel(Parcel source) {
            return new ECConferenceKickOutNotification(source);
        }

        @Override
        public ECConferenceKickOutNotification[] newArray(int size) {
            return new ECConferenceKickOutNotification[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
