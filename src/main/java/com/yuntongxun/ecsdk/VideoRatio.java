/*
 * Describes a video stream's frame size and its exchange endpoint for one call: call id, account,
 * height, width, ip, port and a type whose positive values mark a multi-party meeting.
 * writeToParcel writes "" for any string that isNullOrEmpty flags. The Parcel constructor reads
 * the seven fields back in the same order. getAccount strips the "IncomingCall:" marker from the
 * stored account.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.core.util.StringUtils;

/**
 * 视频参数
 */
public class VideoRatio implements Parcelable {

	@Override
	public int describeContents() {
		return 0;
	}
	
	public VideoRatio() {}
	
	/**
	 * Reads callId, account, height, width, ip, port and type in writeToParcel's order. Because a
	 * null string is written as "", it comes back as "" rather than null.
	 */
	protected VideoRatio(Parcel in) {
		callId = in.readString();
		account = in.readString();
		height = in.readInt();
		width = in.readInt();
		ip = in.readString();
		port = in.readInt();
		type = in.readInt();
	}
	
	
	private String callId;
	
	private String account;
	/** 视频画面高度 **/
	private int height;
	/** 视频画面宽度 **/
	private int width;
	/** 视频参数交流ip地址 **/
	private String ip;
	/** 视频参数交流端口 **/
	private int port;
	/**
	 * 会议类型标识, 大于0时表示为多人会议
	 */
	private int type;

	public String getAccount() {
		// String.replace removes every occurrence, so "IncomingCall:1001" returns "1001". A null
		// or empty account is returned unchanged. The field itself keeps the prefix.
		return !StringUtils.isNullOrEmpty(account) ? account.replace("IncomingCall:", "") : account;
	}
	
	public String getCallId() {
		return callId;
	}
	
	public int getHeight() {
		return height;
	}

	public String getIp() {
		return ip;
	}

	public int getPort() {
		return port;
	}

	/**
	 * 判断是否是多人会议
	 */
	public boolean isMeeting() {
		// Zero or a negative type counts as not a meeting: type 0 gives false and type 1 gives
		// true.
		return this.type > 0;
	}

	public int getType() {
		return type;
	}

	public int getWidth() {
		return width;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setCallId(String callId) {
		this.callId = callId;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * Prints the raw account, not the stripped getAccount value, and shows isMeeting in place of
	 * type.
	 */
	@Override
	public String toString() {
		return "VideoRatio{" +
				"isMeeting=" + isMeeting() +
				", callId='" + callId + '\'' +
				", account='" + account + '\'' +
				", height=" + height +
				", width=" + width +
				", ip=" + ip +
				", port=" + port +
				'}';
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		if(!StringUtils.isNullOrEmpty(callId)) {
			dest.writeString(callId);
		} else {
			dest.writeString("");
		}
		if(!StringUtils.isNullOrEmpty(account)) {
			dest.writeString(account);
		} else {
			dest.writeString("");
		}
		dest.writeInt(height);
		dest.writeInt(width);
		if(!StringUtils.isNullOrEmpty(ip)) {
			dest.writeString(ip);
		} else {
			dest.writeString("");
		}
		// port and type are written last as ints, matching the constructor's final two reads.
		dest.writeInt(port);
		dest.writeInt(type);
	}
	
    public static final Parcelable.Creator<VideoRatio> CREATOR = new Parcelable.Creator<VideoRatio>() {
        @Override
        public final VideoRatio createFromParcel(final Parcel in) {
            return new VideoRatio(in);
        }

		@Override
		public final VideoRatio[] newArray(int size) {
			return new VideoRatio[size];
		}
    };
    
}
