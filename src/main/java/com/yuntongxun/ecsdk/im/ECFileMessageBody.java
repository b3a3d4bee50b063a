/*
 * Parcelable file body: name, extension, local and remote locations, two lengths, compression and
 * download flags, plus the same save, hint, sync and offline-push settings as a command body. The
 * Parcel constructor reads every field in exactly the order writeToParcel writes them, so a
 * subclass that reads after this constructor lands on its own fields. Everything else is plain get
 * and set.
 */
package com.yuntongxun.ecsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.ECMessageBody;

import java.io.File;

/**
 * A message body that carries a file: its name, local path, remote URL and size. The image,
 * voice, video and location bodies extend it and write its fields first when parcelled.
 */
public class ECFileMessageBody extends ECMessageBody {

	protected String fileName;
	protected String fileExt;
	protected String localUrl;
	protected String remoteUrl;
	protected long length;
	protected long originFileLength;
	/**
	 * Compression is on unless it is turned off.
	 */
	protected boolean isCompress = true;
	protected boolean downloaded;

	/**
	 * These four are private, so subclasses reach them only through the accessors.
	 */
	private boolean isSave;
	private boolean isHint;
	private boolean isSyncMsg;
	/**
	 * Unlike the command body this starts null, not PUSH; null is parcelled as -1.
	 */
	private ECCmdMessageBody.OFFLINE_RULE offlineRule;

	public static final Parcelable.Creator<ECFileMessageBody> CREATOR = new Parcelable.Creator<ECFileMessageBody>() {
		@Override
		public ECFileMessageBody createFromParcel(Parcel in) {
			return new ECFileMessageBody(in);
		}

		@Override
		public ECFileMessageBody[] newArray(int size) {
			return new ECFileMessageBody[size];
		}
	};

	/**
	 * Leaves every field at its default for a subclass or caller to fill.
	 */
	public ECFileMessageBody() {
	}

	public ECFileMessageBody(File file) {
		// Path, name and size are taken once, here, so later changes to the file are not
		// reflected; File.length gives 0 for a missing file.
		this.localUrl = file.getAbsolutePath();
		this.fileName = file.getName();
		this.length = file.length();
	}

	protected ECFileMessageBody(Parcel in) {
		fileName = in.readString();
		fileExt = in.readString();
		localUrl = in.readString();
		remoteUrl = in.readString();
		length = in.readLong();
		originFileLength = in.readLong();
		isCompress = in.readByte() != 0;
		downloaded = in.readByte() != 0;
		isSave = in.readByte() != 0;
		isHint = in.readByte() != 0;
		isSyncMsg = in.readByte() != 0;
		int rule = in.readInt();
		// -1 restores a null rule; other values index the shared OFFLINE_RULE constants.
		offlineRule = rule == -1 ? null : ECCmdMessageBody.OFFLINE_RULE.values()[rule];
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A new field must be added at the same place in the Parcel constructor, or every later
		// read is shifted.
		dest.writeString(fileName);
		dest.writeString(fileExt);
		dest.writeString(localUrl);
		dest.writeString(remoteUrl);
		dest.writeLong(length);
		dest.writeLong(originFileLength);
		dest.writeByte((byte) (isCompress ? 1 : 0));
		dest.writeByte((byte) (downloaded ? 1 : 0));
		dest.writeByte((byte) (isSave ? 1 : 0));
		dest.writeByte((byte) (isHint ? 1 : 0));
		dest.writeByte((byte) (isSyncMsg ? 1 : 0));
		// The rule goes last, so subclass data starts right after this int.
		dest.writeInt(offlineRule == null ? -1 : offlineRule.ordinal());
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileExt() {
		return fileExt;
	}

	public void setFileExt(String fileExt) {
		this.fileExt = fileExt;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}

	public String getRemoteUrl() {
		return remoteUrl;
	}

	public void setRemoteUrl(String remoteUrl) {
		this.remoteUrl = remoteUrl;
	}

	public long getLength() {
		return length;
	}

	public void setLength(long length) {
		this.length = length;
	}

	public long getOriginFileLength() {
		return originFileLength;
	}

	public void setOriginFileLength(long originFileLength) {
		this.originFileLength = originFileLength;
	}

	public boolean isCompress() {
		return isCompress;
	}

	public void setIsCompress(boolean compress) {
		this.isCompress = compress;
	}

	public boolean isDownloaded() {
		return downloaded;
	}

	public void setDownloaded(boolean downloaded) {
		this.downloaded = downloaded;
	}

	public boolean isSave() {
		return isSave;
	}

	public void setIsSave(boolean save) {
		this.isSave = save;
	}

	public boolean isHint() {
		return isHint;
	}

	public void setIsHint(boolean hint) {
		this.isHint = hint;
	}

	public boolean isSyncMsg() {
		return isSyncMsg;
	}

	public void setIsSyncMsg(boolean sync) {
		this.isSyncMsg = sync;
	}

	public ECCmdMessageBody.OFFLINE_RULE getOfflineRule() {
		return offlineRule;
	}

	public void setOfflineRule(ECCmdMessageBody.OFFLINE_RULE rule) {
		this.offlineRule = rule;
	}

	@Override
	public String toString() {
		// Only the name, the locations and the length are shown.
		return "ECFileMessageBody{fileName=" + fileName + ", localUrl=" + localUrl + ", remoteUrl="
				+ remoteUrl + ", length=" + length + "}";
	}
}
