/*
 * Describes a conference room: its type, location, device and member accounts, name, photo URL and
 * capacity. It can be sent through an Android Parcel. writeToParcel and the Parcel constructor
 * both walk confRoomType, city, position, deviceUserId, memberId, idType, confRoomName and
 * capacity in that order. photoUrl is reached only through its accessors.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class ECConfRoomInfo implements Parcelable {
    
    /**
     * 会议室类型
     */
	private int confRoomType;
	private String city;
	private String position;
	private String deviceUserId;
	private String memberId;
	private int idType;
	private String confRoomName;
	private String photoUrl;

	/**
	 * Returns capacity, an int declared below the accessors. It reads 0 until set, including after
	 * a parcel round trip whose sender never set it.
	 */
	public int getCapacity() {
		return capacity;
	}

	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}

	/**
	 * Declared here, among the accessors, rather than with the other fields. It is still
	 * parcelled, as the last value.
	 */
	private int capacity;

	
	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

    
    
    public int getConfRoomType() {
		return confRoomType;
	}

	public void setConfRoomType(int confRoomType) {
		this.confRoomType = confRoomType;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getDeviceUserId() {
		return deviceUserId;
	}

	public void setDeviceUserId(String deviceUserId) {
		this.deviceUserId = deviceUserId;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public int getIdType() {
		return idType;
	}

	public void setIdType(int idType) {
		this.idType = idType;
	}

	
	public String getConfRoomName() {
		return confRoomName;
	}

	public void setConfRoomName(String confRoomName) {
		this.confRoomName = confRoomName;
	}


	public ECConfRoomInfo() {
	}
	
	@Override
	public int describeContents() {
		// Returns 0 because the parcel holds only ints and strings, with no file descriptors.
		return 0;
	}
    
    /**
     * Builds a one-line debug string of seven fields. Strings are wrapped in single quotes, and a
     * null prints as the text null.
     */
    @Override
    public String toString() {
        return "ECConfRoomInfo{" +
                "confRoomType=" + confRoomType +
                ", city='" + city + '\'' +
                ", position='" + position + '\'' +
                ", deviceUserId='" + deviceUserId + '\'' +
                ", memberId='" + memberId + '\'' +
                ", idType=" + idType +
                ", confRoomName='" + confRoomName + '\'' +
                '}';
    }

    /**
     * Reads the fields in the write order: int, five values alternating as strings and an int for
     * idType, then name, then capacity. Each read must stay in step with writeToParcel, or the
     * later values shift.
     */
    protected ECConfRoomInfo(Parcel in) {
		confRoomType = in.readInt();
		city = in.readString();
		position = in.readString();
		deviceUserId = in.readString();
		memberId = in.readString();
		idType = in.readInt();
		confRoomName = in.readString();
		capacity = in.readInt();
	}

	/**
	 * Android finds this static field by name when unparcelling. newArray returns an array of
	 * nulls.
	 */
	public static final Creator<ECConfRoomInfo> CREATOR = new Creator<ECConfRoomInfo>() {
		@Override
		public ECConfRoomInfo createFromParcel(Parcel in) {
			return new ECConfRoomInfo(in);
		}

		@Override
		public ECConfRoomInfo[] newArray(int size) {
			return new ECConfRoomInfo[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(confRoomType);
		dest.writeString(city);
		dest.writeString(position);
		dest.writeString(deviceUserId);
		dest.writeString(memberId);
		dest.writeInt(idType);
		dest.writeString(confRoomName);
		dest.writeInt(capacity);
	}

}
