/*
 * Describes one video source in a conference: the conference and member it belongs to, its tag and
 * password, the Android View it is shown in, and its source type. It is not Parcelable and holds a
 * live View, so instances are passed by reference only.
 */
package com.yuntongxun.ecsdk;

import android.view.View;

public class ECConferenceVideoInfo {

	private String conferenceId; 
	
	private String videoTag;
	private String password;
	private ECAccountInfo member;
	private View view;
	/**
	 * Stays the video source type unless setSourceType is called.
	 */
	private ECConferenceEnums.ECConferenceSourceType sourceType = ECConferenceEnums.ECConferenceSourceType.ECConferenceSourceType_Video;
	/**
	 * These four ints are public fields with no accessors; callers read and overwrite them
	 * directly, and each starts at the value shown.
	 */
	public int defaultWidth = 195;
	public int defaultHeight = 330;
	public int multiple = 1;
	public int divisor =1;
	public String getConferenceId() {
		return conferenceId;
	}
	
	public String getVideoTag() {
		return videoTag;
	}
	public String getPassword() {
		return password;
	}
	public ECAccountInfo getMember() {
		return member;
	}
	public View getView() {
		return view;
	}
	public ECConferenceEnums.ECConferenceSourceType getSourceType() {
		return sourceType;
	}
	
	public void setConferenceId(String conferenceId) {
		this.conferenceId = conferenceId;
	}

	public void setSourceType(ECConferenceEnums.ECConferenceSourceType sourceType) {
		this.sourceType = sourceType;
	}
	
	public void setVideoTag(String videoTag) {
		this.videoTag = videoTag;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setMember(ECAccountInfo member) {
		this.member = member;
	}

	public void setView(View view) {
		this.view = view;
	}
	
}
