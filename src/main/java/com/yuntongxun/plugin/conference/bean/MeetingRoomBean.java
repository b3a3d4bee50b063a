/*
 * Carries a meeting room's name, location, type flag, member count and time slots across Parcel.
 * The only constructor reads from a Parcel, so instances are built through CREATOR or directly
 * from a Parcel. Fields are written and read in the same order, with the boolean sent as one byte.
 */
package com.yuntongxun.plugin.conference.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MeetingRoomBean implements Parcelable {

    private String roomName;
    private String roomLocation;
    private boolean roomType;
    private int roomMembers;
    private List<MeetingRoomTimeBean> timeBean;


    public MeetingRoomBean(Parcel in) {
        roomName = in.readString();
        roomLocation = in.readString();
        roomType = in.readByte() != 0;
        roomMembers = in.readInt();
        // Pairs with writeTypedList in writeToParcel. MeetingRoomTimeBean must supply its own
        // CREATOR, and a null list written there is read back as null here.
        timeBean = in.createTypedArrayList(MeetingRoomTimeBean.CREATOR);
    }

    public static final Creator<MeetingRoomBean> CREATOR = new Creator<MeetingRoomBean>() {
        @Override
        public MeetingRoomBean createFromParcel(Parcel in) {
            return new MeetingRoomBean(in);
        }

        @Override
        public MeetingRoomBean[] newArray(int size) {
            return new MeetingRoomBean[size];
        }
    };

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomLocation() {
        return roomLocation;
    }

    public void setRoomLocation(String roomLocation) {
        this.roomLocation = roomLocation;
    }

    public boolean isRoomType() {
        return roomType;
    }

    public void setRoomType(boolean roomType) {
        this.roomType = roomType;
    }

    public int getRoomMembers() {
        return roomMembers;
    }

    public void setRoomMembers(int roomMembers) {
        this.roomMembers = roomMembers;
    }

    public List<MeetingRoomTimeBean> getTimeBean() {
        return timeBean;
    }

    public void setTimeBean(List<MeetingRoomTimeBean> timeBean) {
        this.timeBean = timeBean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(roomName);
        dest.writeString(roomLocation);
        // Writes 1 or 0; the constructor treats any nonzero byte as true.
        dest.writeByte((byte) (roomType ? 1 : 0));
        dest.writeInt(roomMembers);
        dest.writeTypedList(timeBean);
    }
}
