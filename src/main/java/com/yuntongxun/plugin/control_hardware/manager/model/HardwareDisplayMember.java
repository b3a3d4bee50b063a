/*
 * Holds one member entry (a member id, a number and a device type) and moves it across Android
 * Parcels. The two boxed Integer fields let an absent value survive a round trip, while the int
 * getters replace an absent value with a fixed default.
 */
package com.yuntongxun.plugin.control_hardware.manager.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *  硬件 展望成员的信息
 */
public class HardwareDisplayMember implements Parcelable {

    private String memberId;
    private Integer no;
    private Integer deviceType;

    /**
     * Reads in exactly the order writeToParcel writes: a presence byte and an int for no, the
     * memberId string, then a presence byte and an int for deviceType. A 0 presence byte restores
     * null.
     */
    protected HardwareDisplayMember(Parcel in) {
        if (in.readByte() == 0) {
            no = null;
        } else {
            no = in.readInt();
        }
        memberId = in.readString();
        if (in.readByte() == 0) {
            deviceType = null;
        } else {
            deviceType = in.readInt();
        }
    }

    public static final Creator<HardwareDisplayMember> CREATOR = new Creator<HardwareDisplayMember>() {
        @Override
        public HardwareDisplayMember createFromParcel(Parcel in) {
            return new HardwareDisplayMember(in);
        }

        @Override
        public HardwareDisplayMember[] newArray(int size) {
            return new HardwareDisplayMember[size];
        }
    };

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    /**
     * An unset type is replaced by -1 and stored back. After this call, writeToParcel emits 1 and
     * -1 instead of the absent marker.
     */
    public int getDeviceType() {
        if (deviceType == null) {
            deviceType = -1;
        }
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public HardwareDisplayMember() {
    }

    /**
     * Same pattern with default 1: an unset no becomes 1 here and stays 1 in the field.
     */
    public int getNo() {
        if (no == null) {
            no = 1;
        }
        return no;
    }

    public void setNo(Integer no) {
        this.no = no;
    }

    public void setDeviceType(Integer deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (no == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(no);
        }
        dest.writeString(memberId);
        if (deviceType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(deviceType);
        }
    }
}
