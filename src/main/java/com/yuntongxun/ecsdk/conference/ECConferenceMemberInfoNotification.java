/*
 * Notifies members that a conference's membership changed, carrying the affected members and an
 * action. Parcelling writes base-class state, then the typed member list, then the action's enum
 * name. The Parcel constructor reads these in the same order, and a null list survives the round
 * trip as null.
 */
package com.yuntongxun.ecsdk.conference;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.ECConferenceEnums;
import com.yuntongxun.ecsdk.ECConferenceMemberInfo;

import java.util.List;

/**
 * 服务器主动通知所有群成员该群则发生变化
 * 比如创建群组，
 * 群成员变化--踢出群等
 */
public class ECConferenceMemberInfoNotification extends ECConferenceNotification {

    /**
     * 需要踢出或者加入的群成员，成员ID
     */
    public List<ECConferenceMemberInfo> members;


    /**
     * 无论是踢出成员或者加入成员，都可以调用此接口接收通知
     */
    public ECConferenceEnums.ECControlMediaAction action;

    /**
     * Empty notice for setter-based filling; members and action start as null.
     */
    public ECConferenceMemberInfoNotification() {
    }

    protected ECConferenceMemberInfoNotification(Parcel in) {
        super(in);
        this.members = in.createTypedArrayList(ECConferenceMemberInfo.CREATOR);
        // The action is rebuilt from its name with valueOf. A null action is written as
        // OpenListen's name, so after a round trip it reads back as
        // ECControlMediaAction_OpenListen instead of null.
        this.action = ECConferenceEnums.ECControlMediaAction.valueOf(in.readString());
    }

    public ECConferenceEnums.ECControlMediaAction getAction() {
        return action;
    }

    public List<ECConferenceMemberInfo> getMembers() {
        return members;
    }

    public void setAction(ECConferenceEnums.ECControlMediaAction action) {
        this.action = action;
    }

    public void setMembers(List<ECConferenceMemberInfo> members) {
        this.members = members;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The list is written without element class names; the reader rebuilds the elements with
        // ECConferenceMemberInfo.CREATOR.
        dest.writeTypedList(members);
        if(action != null) {
            dest.writeString(action.name());
        } else
        dest.writeString(ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_OpenListen.name());
    }

    /**
     * Creator Android uses to rebuild instances; it delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<ECConferenceMemberInfoNotification> CREATOR = new Parcelable.Creator<ECConferenceMemberInfoNotification>() {
        @Override
        public ECConferenceMemberInfoNotification createFromParcel(Parcel source) {
            return new ECConferenceMemberInfoNotification(source);
        }

        @Override
        public ECConferenceMemberInfoNotification[] newArray(int size) {
            return new ECConferenceMemberInfoNotification[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
