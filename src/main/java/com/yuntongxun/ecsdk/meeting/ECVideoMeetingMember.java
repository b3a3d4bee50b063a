/*
 * Extends the meeting member with video session data: whether the member is on mobile and
 * publishing, network address and port, video and data crypto settings, a data state and source,
 * and speak and listen permissions. Its parcel form is the base member fields followed by its own,
 * written and read in one fixed order, so the two sides must change together. CREATOR builds
 * instances through the protected Parcel constructor, which calls super(in) to consume the base
 * fields first.
 */
package com.yuntongxun.ecsdk.meeting;

import android.os.Parcel;
import android.os.Parcelable;

public class ECVideoMeetingMember extends ECMeetingMember implements Parcelable {
	/**
	 * Hides the inherited CREATOR, so unparcelling through this type yields the subclass with its
	 * extra fields.
	 */
	public static final Creator<ECVideoMeetingMember> CREATOR = new ECVideoMeetingMemberCreator();
	
	private boolean mobile;
	
	private boolean publish;
	/**
	 * ip地址
	 */
	private String ip;
	/**
	 * 端口号
	 */
	private int port;
	
	private String videoCryptoType;
	private String videoCryptoKey;
	
	public int dataState;
	public String dataSource;
	
	private String datacryptotype;
	private String datacryptokey;
	private ECMeetingMsg.ForbidOptions forbid = new ECMeetingMsg.ForbidOptions();
	
	
	public ECVideoMeetingMember(){
		
	}
	
	protected ECVideoMeetingMember(Parcel in) {
		// Must come first because the base fields sit at the front of the parcel.
		super(in);
		publish = in.readByte() != 0;
		ip = in.readString();
		port = in.readInt();
		mobile = in.readByte() != 0;
		// Consumes exactly two ints, speak then listen, matching ForbidOptions.writeToParcel.
		forbid = new ECMeetingMsg.ForbidOptions(in);
		// The key is read before the type here, matching the order writeToParcel uses rather than
		// the order of the field declarations.
		videoCryptoKey = in.readString();
		videoCryptoType = in.readString();
		dataState = in.readInt();
		dataSource = in.readString();
		datacryptokey = in.readString();
		datacryptotype = in.readString();
	}

	public String getDataSource() {
		return dataSource;
	}
	
	public int getDataState() {
		return dataState;
	}
	
	
	public String getDatacryptokey() {
		return datacryptokey;
	}


	
	public String getDatacryptotype() {
		return datacryptotype;
	}


	public ECMeetingMsg.ForbidOptions getForbid() {
		return forbid;
	}

	public String getIp() {
		return ip;
	}

	public int getPort() {
		return port;
	}
	
	public String getVideoCryptoKey() {
		return videoCryptoKey;
	}
	
	public String getVideoCryptoType() {
		return videoCryptoType;
	}
	
	public boolean isMobile() {
		return mobile;
	}
	
	public boolean isPublish() {
		return publish;
	}
	
	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}
	
	public void setDataState(int dataState) {
		this.dataState = dataState;
	}
	
	public void setDatacryptokey(String datacryptokey) {
		this.datacryptokey = datacryptokey;
	}
	
	public void setDatacryptotype(String datacryptotype) {
		this.datacryptotype = datacryptotype;
	}
	
	public void setForbid(ECMeetingMsg.ForbidOptions forbid) {
		this.forbid = forbid;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	/**
	 * setIsMobile and setMobile both write the same field, and setIsPublish and setPublish do the
	 * same.
	 */
	public void setIsMobile(boolean mobile) {
		this.mobile = mobile;
	}

	public void setIsPublish(boolean publish) {
		this.publish = publish;
	}

	public void setMobile(boolean mobile) {
		this.mobile = mobile;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setPublish(boolean publish) {
		this.publish = publish;
	}

	public void setVideoCryptoKey(String videoCryptoKey) {
		this.videoCryptoKey = videoCryptoKey;
	}
	public void setVideoCryptoType(String videoCryptoType) {
		this.videoCryptoType = videoCryptoType;
	}
	
	@Override
	public String toString() {
		return "ECVideoMeetingMember{" +
				"isMobile=" + mobile +
				", isPublish=" + publish +
				", ip='" + ip + '\'' +
				", port=" + port +
				", videoCryptoType='" + videoCryptoType + '\'' +
				", videoCryptoKey='" + videoCryptoKey + '\'' +
				", dataState=" + dataState +
				", dataSource='" + dataSource + '\'' +
				", datacryptotype='" + datacryptotype + '\'' +
				", datacryptokey='" + datacryptokey + '\'' +
				", forbid=" + forbid +
				", number=" + getNumber() +
				'}';
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeByte((byte) (publish ? 1 : 0));
		dest.writeString(ip);
		dest.writeInt(port);
		dest.writeByte((byte) (mobile ? 1 : 0));
		// A null forbid is replaced with the all-free default before writing, so the reader always
		// finds the two ints it expects. The replacement is also stored in the field.
		if(forbid == null){
			forbid = new ECMeetingMsg.ForbidOptions();
		}
		forbid.writeToParcel(dest, flags);
		dest.writeString(videoCryptoKey);
		dest.writeString(videoCryptoType);
		dest.writeInt(dataState);
		dest.writeString(dataSource);
		dest.writeString(datacryptokey);
		dest.writeString(datacryptotype);
	}
}
