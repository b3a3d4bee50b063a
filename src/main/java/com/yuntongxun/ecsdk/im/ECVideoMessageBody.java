/*
 * Holds the metadata of a video message on top of the file body: duration, frame width and height,
 * a remote thumbnail URL, a local thumbnail path, three boolean flags and an offline rule. The
 * file-based constructor fills in the local side for a video being sent. The name-and-URL
 * constructor fills in the remote side for a received one. For parceling, the superclass data goes
 * first and this class's fields follow, and the parcel constructor must read them back in exactly
 * the order writeToParcel writes them.
 */
package com.yuntongxun.ecsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.core.log.Logger2;

import java.io.File;

public class ECVideoMessageBody extends ECFileMessageBody {
	
	/**
	 * Kept as a long here, while the voice body keeps its duration as an int.
	 */
	long 		duration;
	int 		height;
	int 		width;
	String 		thumbnailUrl;
	String 		localThumb;
	public boolean isSave;
	public boolean isHint;
	public boolean isSyncMsg;
	public ECCmdMessageBody.OFFLINE_RULE offlineRule;
	
	/**
	 * Leaves every field at its default: zero duration and size, null strings, false flags and a
	 * null offline rule.
	 */
	public ECVideoMessageBody() {}

	/**
	 * 构造方法用户创建视频消息体
	 * @param file   视频文件本地路径
	 * @param duration 音视频时间长度
	 */
	public ECVideoMessageBody(File file, String localThumb, int size, long duration) {
	    // The file must be non-null, or getAbsolutePath throws. Width, height and thumbnailUrl
	    // stay unset until their setters are called.
	    this.localUrl = file.getAbsolutePath();
		this.fileName = file.getName();
		this.localThumb = localThumb;
		this.length = size;
		this.duration = duration;
		Logger2.d("ECSDK.ECVideoMessageBody", "create video,message body for:"+localUrl);
	}

	/**
	 * 构造方法用户收到视频消息体
	 * @param fileName  文件名称
	 * @param remoteUrl   服务器返回的远程path
	 * @param thumbnailUrl   视频缩略图下载路径
	 * @param length  视频文件大小  
	 */
	public ECVideoMessageBody(String fileName, String remoteUrl, String thumbnailUrl, int length) {
	    // Leaves localUrl, localThumb and duration unset, so getDuration returns 0 until
	    // setDuration is called.
	    this.fileName = fileName;
	    this.remoteUrl = remoteUrl;
	    this.thumbnailUrl = thumbnailUrl;
	    this.length = length;
	}
	
	public long getDuration() {
		return duration;
	}

	public int getHeight() {
		return height;
	}
	
	public String getLocalThumb() {
        return localThumb;
    }

	public int getWidth() {
		return width;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}
	
	
	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setLocalThumb(String path) {
        this.localThumb = path;
    }
	
	
	public void setWidth(int width) {
		this.width = width;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}


	@Override
	public boolean isSave() {
		return isSave;
	}

	@Override
	public void setIsSave(boolean save) {
	   this.isSave = save;
		
	}

	@Override
	public boolean isHint() {
		return isHint;
	}

	@Override
	public void setIsHint(boolean hint) {
		this.isHint = hint;
		
	}

	@Override
	public boolean isSyncMsg() {
		return isSyncMsg;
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
	
	/**
	 * The read order is superclass data, thumbnailUrl, localThumb, duration, width, height, the
	 * three flag bytes, then the rule ordinal.
	 */
	protected ECVideoMessageBody(Parcel in) {
		super(in);
		thumbnailUrl = in.readString();
		localThumb =  in.readString();
		duration = in.readLong();
		width = in.readInt();
		height = in.readInt();
		isSave = in.readByte() != 0;
		isHint = in.readByte() != 0;
		isSyncMsg = in.readByte() != 0;
		int ordinal = in.readInt();
		// -1 restores a null rule; any other value indexes OFFLINE_RULE.values(), so a rule with
		// ordinal 2 comes back as values()[2], and a value out of range throws
		// ArrayIndexOutOfBoundsException.
		offlineRule =  ordinal == -1 ? null : ECCmdMessageBody.OFFLINE_RULE.values()[ordinal];
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(thumbnailUrl);
		dest.writeString(localThumb);
		dest.writeLong(duration);
		dest.writeInt(width);
		dest.writeInt(height);
		// Each flag takes one byte, 1 for true and 0 for false; the reader treats any non-zero
		// byte as true.
		dest.writeByte((byte) (isSave ? 1 : 0));
		dest.writeByte((byte) (isHint ? 1 : 0));
		dest.writeByte((byte) (isSyncMsg ? 1 : 0));
		// A null rule is encoded as -1, since valid ordinals start at 0.
		dest.writeInt(offlineRule == null ? -1 : offlineRule.ordinal());
	}

	 /**
	  * Android looks up this static field to rebuild instances from a Parcel, through the
	  * protected parcel constructor.
	  */
	 public static final Parcelable.Creator<ECVideoMessageBody> CREATOR
	            = new Parcelable.Creator<ECVideoMessageBody>() {
	        public ECVideoMessageBody createFromParcel(Parcel in) {
	            return new ECVideoMessageBody(in);
	        }

	        public ECVideoMessageBody[] newArray(int size) {
	            return new ECVideoMessageBody[size];
	        }
	    };

	
}
