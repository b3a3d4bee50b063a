/*
 * Describes one intercom participant: its member id, whether it holds microphone control and
 * whether it is online. It moves through an Android Parcel after the fields of the base member
 * class. Both states are stored in the parcel as enum names and restored with valueOf.
 */
package com.yuntongxun.ecsdk.meeting.intercom;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.meeting.ECMeetingMember;

/**
 * 实景实时对讲成员
 */
public class ECInterPhoneMeetingMember extends ECMeetingMember {

	private String member;
	private Mic mic = Mic.MIC_UN_CONTROLLER;
	private Online online = Online.UN_ONLINE;
	
	/* 是否拥有麦控 */
	public static enum Mic {
		MIC_UN_CONTROLLER,
		MIC_CONTROLLER
	}
	
	/* 是否在线 */
	public static enum Online {
		UN_ONLINE,
		ONLINE
	}
	
	public ECInterPhoneMeetingMember(String member) {
		this.member = member;
	}
	
    public String getMember() {
		return member;
	}
	
	public Mic getMic() {
		return mic;
	}
	
	public Online getOnline() {
		return online;
	}
	
	public void setMember(String member) {
		this.member = member;
	}
	
	public void setMic(Mic mic) {
		this.mic = mic;
	}
	
	public void setOnline(Online online) {
		this.online = online;
	}
	
    protected ECInterPhoneMeetingMember(Parcel in) {
        super(in);
        member = in.readString();
        // valueOf throws if the string is not an exact constant name, which is why writeToParcel
        // never writes null for these two values.
        mic = Mic.valueOf(in.readString());
        online = Online.valueOf(in.readString());
    }
    
    public static final Parcelable.Creator<ECInterPhoneMeetingMember> CREATOR = new Parcelable.Creator<ECInterPhoneMeetingMember>() {
        public final ECInterPhoneMeetingMember createFromParcel(final Parcel inParcel) {
            return new ECInterPhoneMeetingMember(inParcel);
        }

        public final ECInterPhoneMeetingMember[] newArray(final int size) {
            return new ECInterPhoneMeetingMember[size];
        }
    };
    
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(member);
        // A null mic or online is written as its default name, so a member whose state was set to
        // null reads back as MIC_UN_CONTROLLER or UN_ONLINE instead of failing in valueOf.
        if(mic == null) {
        	dest.writeString(Mic.MIC_UN_CONTROLLER.name());
        } else {
        	dest.writeString(mic.name());
        }
        if(online == null) {
        	dest.writeString(Online.UN_ONLINE.name());
        } else {
        	dest.writeString(online.name());
        }
    }
}
