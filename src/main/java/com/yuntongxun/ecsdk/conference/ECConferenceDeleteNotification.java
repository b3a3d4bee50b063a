/*
 * Describes a conference that was removed: its start time, state, name, content type, reason and
 * room info, parcelled after the base fields. The two enums travel as ordinals, with -1 standing
 * for null. The constructor and writeToParcel must therefore keep the same field order. Both sides
 * must also share the same enum constants in the same order.
 */
package com.yuntongxun.ecsdk.conference;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.ECConfRoomInfo;
import com.yuntongxun.ecsdk.ECConferenceEnums;

/**
 * 会议被删除（结束）通知
 */
public class ECConferenceDeleteNotification extends ECConferenceNotification {

    private String startTime;
    private int state;
    private String confName;
    /**
     * Objects made with the no-arg constructor start with the common content type. A parcelled
     * copy gets whatever was written, including null.
     */
    private ECConferenceEnums.ECConferenceContentType contentType = ECConferenceEnums.ECConferenceContentType.ECConference_ContentTypeCommon;
    /** 删除原因 */
    private ECConferenceEnums.ECConferenceDeleteNotificationType action;
    private ECConfRoomInfo info;

    public ECConferenceDeleteNotification() {
    }

    public ECConferenceEnums.ECConferenceDeleteNotificationType getAction() {
        return action;
    }

    protected ECConferenceDeleteNotification(Parcel in) {
        super(in);
        startTime = in.readString();
        state = in.readInt();
        confName = in.readString();
        int type = in.readInt();
        // For example, a written 2 yields values()[2] and -1 yields null. An ordinal past the end
        // of values() throws ArrayIndexOutOfBoundsException.
        contentType = type == -1 ? null : ECConferenceEnums.ECConferenceContentType.values()[type];
        int act = in.readInt();
        action = act == -1 ? null : ECConferenceEnums.ECConferenceDeleteNotificationType.values()[act];
        // Room info is read last, with ECConfRoomInfo's class loader, matching the last write.
        info = in.readParcelable(ECConfRoomInfo.class.getClassLoader());
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getConfName() {
        return confName;
    }

    public void setConfName(String confName) {
        this.confName = confName;
    }

    public ECConferenceEnums.ECConferenceContentType getContentType() {
        return contentType;
    }

    public void setContentType(ECConferenceEnums.ECConferenceContentType contentType) {
        this.contentType = contentType;
    }

    public void setAction(ECConferenceEnums.ECConferenceDeleteNotificationType action) {
        this.action = action;
    }

    public ECConfRoomInfo getInfo() {
        return info;
    }

    public void setInfo(ECConfRoomInfo info) {
        this.info = info;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(startTime);
        dest.writeInt(state);
        dest.writeString(confName);
        // Writing -1 for null still fills the int slot, so the fields after it stay aligned with
        // the reader.
        dest.writeInt(contentType == null ? -1 : contentType.ordinal());
        dest.writeInt(action == null ? -1 : action.ordinal());
        dest.writeParcelable(info, flags);
    }

    @Override
    public String toString() {
        // startTime, contentType, info and sendTime are not part of this text.
        return "ECConferenceDeleteNotification{conferenceId=" + conferenceId + ", confName=" + confName
                + ", state=" + state + ", action=" + action + "}";
    }

    public static final Parcelable.Creator<ECConferenceDeleteNotification> CREATOR = new Parcelable.Creator<ECConferenceDeleteNotification>() {
        @Override
        public ECConferenceDeleteNotification createFromParcel(Parcel source) {
            return new ECConferenceDeleteNotification(source);
        }

        @Override
        public ECConferenceDeleteNotification[] newArray(int size) {
            return new ECConferenceDeleteNotification[size];
        }
    };
}
