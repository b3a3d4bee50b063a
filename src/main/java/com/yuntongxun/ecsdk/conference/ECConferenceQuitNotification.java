package com.yuntongxun.ecsdk.conference;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECConferenceEnums;

/**
 * 服务器主动通知当前成员主动退出或者被踢出群组
 * <p/>
 */
public class ECConferenceQuitNotification extends ECConferenceNotification {

    /**
     * 退出或者被踢出的的成员信息
     */
    public ECAccountInfo member;
    /**
     * 被踢或者主动退出
     */
    public ECConferenceEnums.ECControlMediaAction action = ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_MoreChange;

    /**
     * Reads the base class, then member, then the action name via valueOf; a null name yields a
     * null action.
     */
    protected ECConferenceQuitNotification(Parcel in) {
        super(in);
        this.member = in.readParcelable(ECAccountInfo.class.getClassLoader());
        String actionName = in.readString();
        this.action = actionName != null ? ECConferenceEnums.ECControlMediaAction.valueOf(actionName) : null;
    }

    public ECConferenceQuitNotification() {
    }

    /**
     * The action name is written when action is non-null, otherwise a null string is written. It
     * defaults to MoreChange, so a name is written unless set to null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.member, flags);
        if(action != null) {
            dest.writeString(action.name());
        } else {
            dest.writeString(null);
        }
    }

    public static final Parcelable.Creator<ECConferenceQuitNotification> CREATOR = new Parcelable.Creator<ECConferenceQuitNotification>() {
        @Override
        public ECConferenceQuitNotification createFromParcel(Parcel source) {
            return new ECConferenceQuitNotification(source);
        }

        @Override
        public ECConferenceQuitNotification[] newArray(int size) {
            return new ECConferenceQuitNotification[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
