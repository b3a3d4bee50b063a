/*
 * Carries one read-receipt entry, an account and a last-read timestamp, both held as strings, and
 * moves it between processes as a Parcel; the Parcel constructor must read the two strings in the
 * order writeToParcel writes them.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
* 已读回执成员信息
*/
public class ECReadMessageMember implements Parcelable {
	/**用戶ID*/
    private String account ;
	/**最后阅读消息时间*/
    private String timestamp ;

	public ECReadMessageMember() {
	}

	/**
	 * Reads account before timestamp to mirror writeToParcel; swapping either side would exchange
	 * the two values.
	 */
	protected ECReadMessageMember(Parcel in) {
		account = in.readString();
		timestamp = in.readString();
	}

	/**
	 * 获取用户ID
	 * @return    用户ID
	 */
	public String getAccount() {
		return account;
	}

	/**
	 * 获取最后阅读消息时间
	 * @return  最后阅读消息时间
	 */
	public String getTimestamp() {
		return timestamp;
	}

	/**
	 * 设置用户ID
	 * @param account  用户ID
	 */
	public void setAccount(String account) {
		this.account = account;
	}

	/**
	 * 设置最后一条阅读消息时间
	 * @param timestamp  最后一条阅读消息时间
	 */
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<ECReadMessageMember> CREATOR = new ECReadMessageMemberCreator();

	@Override
	public String toString() {
		// Quotes both values, so a null field prints as 'null'.
		return "ECReadMessageMember{" +
				"account='" + account + '\'' +
				", timestamp='" + timestamp + '\'' +
				'}';
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(account);
		dest.writeString(timestamp);
	}
}
