/*
 * Profile record for a user: version, nickname, sex, birth, signature, id, region and phone. It
 * can be written to and rebuilt from a Parcel. writeToParcel passes each string through
 * StringUtils.nullAsEmpty and writes a null sex as MALE. The Parcel constructor reads the same
 * fields in the same order and turns the stored sex name back into the enum.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.core.util.StringUtils;

public class PersonInfo implements Parcelable {

	/**
	 * Sex is parceled by enum name, so renaming a constant breaks reading data written with the
	 * old name.
	 */
	public static enum Sex {
		MALE, FEMALE
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	/** 网络版本号 **/
	private int version;
	/** 昵称 **/
	private String nickName;
	/** 性别: 男、女 **/
	private Sex sex;
	/** 生日 **/
	private String birth;
	/** 个性签名 **/
	private String sign;
	
	private String userId;
	/** 地区 **/
	private String region;
	/** 绑定手机 **/
	private String phoneNumber;

	/**
	 * A new profile starts as MALE, so getSex stays non-null until setSex(null) is called.
	 */
	public PersonInfo() {
		sex = Sex.MALE;
	}
	
	/**
	 * Reads fields in writeToParcel's order: version, nickname, sex, birth, sign, userId, region,
	 * phone. Unlike the public constructor, this one sets no MALE default.
	 */
	protected PersonInfo(Parcel in) {
		version = in.readInt();
		nickName = in.readString();
		String sex = in.readString();
		// Converts sex only when isNullOrEmpty says the name is present; otherwise sex stays null.
		if(!StringUtils.isNullOrEmpty(sex)) {
			// valueOf is case-sensitive and throws IllegalArgumentException for any name but MALE
			// or FEMALE, so "female" would fail while "FEMALE" gives Sex.FEMALE.
			this.sex = Sex.valueOf(sex);
		}
		birth = in.readString();
		sign = in.readString();
		userId = in.readString();
		region = in.readString();
		phoneNumber = in.readString();
	}

	public String getBirth() {
		return birth;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getRegion() {
		return region;
	}

	public Sex getSex() {
		return sex;
	}

	public String getSign() {
		return sign;
	}
	
	public String getUserId() {
		return userId;
	}

	public int getVersion() {
		return version;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public void setSex(Sex sex) {
		this.sex = sex;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	@Override
	public String toString() {
		return "PersonInfo{" +
				"userId='"+userId+'\''+
				", version=" + version +
				", nickName='" + nickName + '\'' +
				", sex=" + sex +
				", birth='" + birth + '\'' +
				", sign='" + sign + '\'' +
				", region='" + region + '\'' +
				", phoneNumber='" + phoneNumber + '\'' +
				'}';
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(version);
		dest.writeString(StringUtils.nullAsEmpty(nickName));
		// A null sex is written as MALE, so a profile parceled without a sex reads back as MALE
		// rather than null.
		if(sex != null) {
			dest.writeString(sex.name());
		} else {
			dest.writeString(Sex.MALE.name());
		}
		dest.writeString(StringUtils.nullAsEmpty(birth));
		dest.writeString(StringUtils.nullAsEmpty(sign));
		dest.writeString(StringUtils.nullAsEmpty(userId));
		dest.writeString(StringUtils.nullAsEmpty(region));
		dest.writeString(StringUtils.nullAsEmpty(phoneNumber));
	}
	
    public static final Parcelable.Creator<PersonInfo> CREATOR = new Parcelable.Creator<PersonInfo>() {
        @Override
        public final PersonInfo createFromParcel(final Parcel in) {
            return new PersonInfo(in);
        }

		@Override
		public final PersonInfo[] newArray(int size) {
			return new PersonInfo[size];
		}
    };
    
}
