/*
 * Holds a meeting's basic details as a mutable bean and flattens them into an Android Parcel so
 * they can pass between processes or components. writeToParcel and the private Parcel constructor
 * handle the same fields in the same order: meetingNo, meetingName, creator, keywords, square,
 * validate, joined. CREATOR rebuilds instances through that constructor.
 */
package com.yuntongxun.ecsdk.meeting;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 会议基本信息.
 */
public class ECMeeting implements Parcelable {

	private String meetingNo;
	/**
	 * 会议名称
	 */
	private String meetingName;
	/**
	 * 会议创建人
	 */
	private String creator;

	private String creatorNickName;
	
	/**
	 * 会议的关键字
	 */
	private String keywords;
	
	private int square;
	
	/**
	 * 是否需要验证
	 */
	private boolean validate;
	

	private int joined;
	
	
	public ECMeeting(){
		
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them, so adding or reordering a field
	 * on one side without the other shifts every later read.
	 */
	private ECMeeting(Parcel parcel) {
		meetingNo = parcel.readString();
		meetingName = parcel.readString();
		creator = parcel.readString();
		keywords = parcel.readString();
		square = parcel.readInt();
		// The boolean travels as one byte, and any non-zero byte reads back as true, matching the
		// 1 or 0 written in writeToParcel.
		validate = parcel.readByte() != 0;
		joined = parcel.readInt();
	}


	public static final Creator<ECMeeting> CREATOR = new Creator<ECMeeting>() {

		@Override
		public final ECMeeting createFromParcel(Parcel parcel) {
			return new ECMeeting(parcel);
		}

		@Override
		public final ECMeeting[] newArray(int size) {
			return new ECMeeting[size];
		}
	};

	@Override
	public int describeContents() {
		// Returns 0 because no field holds a file descriptor.
		return 0;
	}

	
	public String getCreator() {
		return creator;
	}

	
	public String getCreatorNickName() {
		return creatorNickName;
	}


	public int getJoined() {
		return joined;
	}

	
	public String getKeywords() {
		return keywords;
	}

	
	public String getMeetingName() {
		return meetingName;
	}
	
	
	public String getMeetingNo() {
		return meetingNo;
	}

	
	public int getSquare() {
		return square;
	}

	
	public boolean isValidate() {
		return validate;
	}

	
	/**
	 * 设置会议创建人。
	 * @param creator 会议创建人
	 */
	public void setCreator(String creator) {
		this.creator = creator;
	}

	
	public void setCreatorNickName(String creatorNickName) {
		this.creatorNickName = creatorNickName;
	}


	public void setJoined(int joined) {
		this.joined = joined;
	}

	
	/**
	 * 设置关键字。
	 * @param keywords 关键字
	 */
	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	
	public void setMeetingName(String meetingName) {
		this.meetingName = meetingName;
	}

	
	public void setMeetingNo(String meetingNo) {
		this.meetingNo = meetingNo;
	}

	
	public void setSquare(int square) {
		this.square = square;
	}
	
	public void setValidate(boolean validate) {
		this.validate = validate;
	}

	
	/**
	 * Any new field must be appended here and read at the same position in the Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(meetingNo);
		dest.writeString(meetingName);
		dest.writeString(creator);
		dest.writeString(keywords);
		dest.writeInt(square);
		dest.writeByte((byte) (validate ? 1 : 0));
		dest.writeInt(joined);
	}
	
	
}
