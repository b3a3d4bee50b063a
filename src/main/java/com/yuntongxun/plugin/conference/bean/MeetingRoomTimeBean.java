/*
 * Carries one room time label and two parallel boolean arrays through an Android Parcel. The
 * Parcel constructor and writeToParcel must keep the same field order.
 */
package com.yuntongxun.plugin.conference.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 使用会议室时间列表
 */
public class MeetingRoomTimeBean implements Parcelable {

    private String roomTime;
    private boolean[] usedTime;
    private boolean[] isSelect;

    /**
     * Reads the string first, then usedTime, then isSelect, in the same order writeToParcel writes
     * them; changing the order on either side shifts every later value.
     */
    public MeetingRoomTimeBean(Parcel in){
        setRoomTime(in.readString());
        usedTime = in.createBooleanArray();
        isSelect = in.createBooleanArray();
    }

    public static final Creator<MeetingRoomTimeBean> CREATOR = new Creator<MeetingRoomTimeBean>() {
        @Override
        public MeetingRoomTimeBean createFromParcel(Parcel in) {
            return new MeetingRoomTimeBean(in);
        }

        @Override
        public MeetingRoomTimeBean[] newArray(int size) {
            return new MeetingRoomTimeBean[size];
        }
    };

    public String getRoomTime() {
        return roomTime;
    }

    public void setRoomTime(String roomTime) {
        this.roomTime = roomTime;
    }

    /**
     * Returns the stored array itself, so writes by the caller change this bean's state. The same
     * holds for isSelect().
     */
    public boolean[] getUsedTime() {
        return usedTime;
    }

    public void setUsedTime(boolean[] usedTime) {
        this.usedTime = usedTime;
    }

    public boolean[] isSelect() {
        return isSelect;
    }

    public void setSelect(boolean[] select) {
        isSelect = select;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(roomTime);
        dest.writeBooleanArray(usedTime);
        dest.writeBooleanArray(isSelect);
    }
}
