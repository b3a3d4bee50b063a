/*
 * Adds a mobile flag and speak and listen permissions to the basic meeting member. They are
 * parcelled after the base fields as one byte and then two ints, and read back in that order.
 */
package com.yuntongxun.ecsdk.meeting;

import android.os.Parcel;

public class ECVoiceMeetingMember extends ECMeetingMember {
	public static final Creator<ECVoiceMeetingMember> CREATOR = new ECVoiceMeetingMemberCreator();
	
	private boolean mobile;
	private ECMeetingMsg.ForbidOptions forbid = new ECMeetingMsg.ForbidOptions();
	
	public ECVoiceMeetingMember(){
		
	}
	
	protected ECVoiceMeetingMember(Parcel in) {
		super(in);
		mobile = in.readByte() != 0;
		forbid = new ECMeetingMsg.ForbidOptions(in);
	}

	public ECMeetingMsg.ForbidOptions getForbid() {
		return forbid;
	}

	public boolean isMobile() {
		return mobile;
	}

	public void setForbid(ECMeetingMsg.ForbidOptions forbid) {
		this.forbid = forbid;
	}

	public void setIsMobile(boolean mobile) {
		this.mobile = mobile;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeByte((byte) (mobile ? 1 : 0));
		// A null forbid becomes the all-free default before writing, so the reader always finds
		// two ints.
		if(forbid == null){
			forbid = new ECMeetingMsg.ForbidOptions();
		}
		forbid.writeToParcel(dest, flags);
	}
}
