/*
 * Parcelable command body: a text plus three boolean flags and an offline-push rule. writeToParcel
 * and the Parcel constructor mirror each other field by field, with the rule sent as its ordinal,
 * or -1 when there is none. parserRule turns an external one-based value into a rule and falls
 * back to PUSH.
 */
package com.yuntongxun.ecsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.ECMessageBody;

/**
 * A command message: a text that the receiver handles rather than shows, with the flags that
 * say whether it is stored, hinted, synced to the sender's other devices and pushed offline.
 */
public class ECCmdMessageBody extends ECMessageBody {

	/** Whether a receiver that is offline gets a push; sent as the ordinal plus one. */
	public enum OFFLINE_RULE {
		PUSH, NOT_PUSH
	}

	private String message;
	/**
	 * These flags are public and also have setters; both paths change the same fields.
	 */
	public boolean isSave;
	public boolean isHint;
	public boolean isSyncMsg;
	/**
	 * PUSH by default; null is allowed and survives parcelling.
	 */
	private OFFLINE_RULE offlineRule = OFFLINE_RULE.PUSH;

	public static final Parcelable.Creator<ECCmdMessageBody> CREATOR = new Parcelable.Creator<ECCmdMessageBody>() {
		@Override
		public ECCmdMessageBody createFromParcel(Parcel in) {
			return new ECCmdMessageBody(in);
		}

		@Override
		public ECCmdMessageBody[] newArray(int size) {
			return new ECCmdMessageBody[size];
		}
	};

	public ECCmdMessageBody(String message) {
		this.message = message;
	}

	protected ECCmdMessageBody(Parcel in) {
		message = in.readString();
		isSave = in.readByte() != 0;
		isHint = in.readByte() != 0;
		isSyncMsg = in.readByte() != 0;
		int rule = in.readInt();
		// -1 stands for a null rule, matching what writeToParcel writes.
		offlineRule = rule == -1 ? null : OFFLINE_RULE.values()[rule];
	}

	/** The rule for an "isOfflinePush" value, which is the ordinal plus one; others give PUSH. */
	public static OFFLINE_RULE parserRule(int value) {
		// Example: 1 gives PUSH and 2 gives NOT_PUSH, while 0, 3 or a negative value falls back to
		// PUSH.
		if (value < 1 || value > OFFLINE_RULE.values().length) {
			return OFFLINE_RULE.PUSH;
		}
		return OFFLINE_RULE.values()[value - 1];
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(message);
		// Booleans go out as single bytes, 1 or 0, in the order the constructor reads them.
		dest.writeByte((byte) (isSave ? 1 : 0));
		dest.writeByte((byte) (isHint ? 1 : 0));
		dest.writeByte((byte) (isSyncMsg ? 1 : 0));
		dest.writeInt(offlineRule == null ? -1 : offlineRule.ordinal());
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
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

	public OFFLINE_RULE getOfflineRule() {
		return offlineRule;
	}

	public void setOfflineRule(OFFLINE_RULE rule) {
		this.offlineRule = rule;
	}

	@Override
	public String toString() {
		// Only the text is shown; the flags and the rule are left out.
		return "ECCmdMessageBody{message=" + message + "}";
	}
}
