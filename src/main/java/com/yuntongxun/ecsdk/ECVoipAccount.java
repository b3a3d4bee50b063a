/*
 * Holds an account string with a flag marking it as a VoIP account, and parcels both fields.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * App注册相关主账号信息实体
 */
public class ECVoipAccount implements Parcelable {
	/**
	 * 主账号
	 */
	private String account;
	/**
	 * 是否VoIP账号
	 */
	private boolean voip;

	public ECVoipAccount() {
	}

	/**
	 * Reads the account and then the flag byte, the order writeToParcel writes them; a nonzero
	 * byte means true.
	 */
	protected ECVoipAccount(Parcel in) {
		account = in.readString();
		voip = in.readByte() != 0;
	}

	/**
	 * 获取主账号
	 * 
	 * @return  主账号
	 */
	public String getAccount() {
		return account;
	}

	/**
	 * 是否VoIP账号
	 * 
	 * @return  是否VoIP账号
	 */
	public boolean isVoip() {
		return voip;
	}

	/**
	 * 设置主账号
	 * 
	 * @param account 主账号
	 */
	public void setAccount(String account) {
		this.account = account;
	}

	/**
	 * 设置是否VoIP账号
	 * 
	 * @param voip  是否VoIP账号
	 */
	public void setIsVoip(boolean voip) {
		this.voip = voip;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(account);
		// The boolean goes out as a single byte, 1 for true and 0 for false.
		dest.writeByte((byte) (voip ? 1 : 0));
	}

	public static final Creator<ECVoipAccount> CREATOR = new ECVoipAccountCreator();
}
