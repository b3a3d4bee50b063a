/*
 * Holds a voice message's int duration, three boolean flags and an offline rule on top of the file
 * body. Its constructors cover a local file being sent, a bare remote URL, or a name, URL and
 * size. Parceling appends these fields after the superclass data, and the parcel constructor reads
 * them back in the same order.
 */
package com.yuntongxun.ecsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * 语音消息体，封装语音消息基本参数
 */
public class ECVoiceMessageBody extends ECFileMessageBody implements Parcelable{
	/**
	 * 语音时长
	 */
	int duration;
	/**
	 * Public fields exposed both directly and through the overridden accessors below.
	 */
	public boolean isSave;
	public boolean isHint;
	public boolean isSyncMsg;
	public ECCmdMessageBody.OFFLINE_RULE offlineRule;
	
	/**
	 * 构造方法用户创建语音消息体
	 * @param file   音频文件本地路径
	 * @param length 音频文件大小
	 */
	public ECVoiceMessageBody(File file, int length) {
	    // The file must be non-null. Duration stays 0 until setDuration is called.
	    this.localUrl = file.getAbsolutePath();
		this.fileName = file.getName();
		this.length = length;
	}

	/**
	 * 构造方法用户创建语音消息体
	 * @param url 远程地址
	 */
	
	public ECVoiceMessageBody(String url) {
		// Only remoteUrl is set; fileName stays null and length stays at its default.
		this.remoteUrl = url;
	}
	
	/**
	 * Takes the size as a long, unlike the video body's int-size constructor.
	 */
	public ECVoiceMessageBody(String fileName, String remoteUrl, long length) {
	    this.fileName = fileName;
	    this.remoteUrl = remoteUrl;
		this.length = length;
	}
	
	public int getDuration() {
		return duration;
	}

	/**
	 * Read order after the superclass data: duration, the three flag bytes, then the rule ordinal,
	 * matching writeToParcel.
	 */
	protected ECVoiceMessageBody(Parcel in) {
		super(in);
		duration = in.readInt();
		isSave = in.readByte() != 0;
		isHint = in.readByte() != 0;
		isSyncMsg = in.readByte() != 0;
		int ordinal = in.readInt();
		// -1 maps back to null; other values index OFFLINE_RULE.values() and must be in range.
		offlineRule =  ordinal == -1 ? null : ECCmdMessageBody.OFFLINE_RULE.values()[ordinal];
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(duration);
		dest.writeByte((byte) (isSave ? 1 : 0));
		dest.writeByte((byte) (isHint ? 1 : 0));
		dest.writeByte((byte) (isSyncMsg ? 1 : 0));
		// A null rule is written as the -1 sentinel the parcel constructor checks for.
		dest.writeInt(offlineRule == null ? -1 : offlineRule.ordinal());
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}
	
	public static final Creator<ECVoiceMessageBody> CREATOR = new Creator<ECVoiceMessageBody>() {
		@Override
		public ECVoiceMessageBody createFromParcel(Parcel in) {
			return new ECVoiceMessageBody(in);
		}

		@Override
		public ECVoiceMessageBody[] newArray(int size) {
			return new ECVoiceMessageBody[size];
		}
	};


	@Override
	public boolean isSave() {
		return this.isSave;
	}

	@Override
	public void setIsSave(boolean save) {
		this.isSave = save;
		
	}

	@Override
	public boolean isHint() {
		return this.isHint;
	}

	@Override
	public void setIsHint(boolean hint) {
		this.isHint = hint;
		
	}

	@Override
	public boolean isSyncMsg() {
		return this.isSyncMsg;
	}

	@Override
	public void setIsSyncMsg(boolean sync) {
		this.isSyncMsg = sync;
		
	}

	@Override
	public ECCmdMessageBody.OFFLINE_RULE getOfflineRule() {
		return offlineRule;
	}

	@Override
	public void setOfflineRule(ECCmdMessageBody.OFFLINE_RULE rule) {
		this.offlineRule = rule;
		
	}


	@Override
	public String toString() {
		return "ECVoiceMessageBody [duration=" + duration + "]";
	}

}
