/*
 * Mutable profile bean for a conference user, made Parcelable so it can be passed in Intents or
 * Bundles. The parcel layout follows writeToParcel, not the order the fields are declared in:
 * userId, nickName, photoUrl, email, mobile, gender, updateAt, userType, firstLogin, and
 * companyUserId last. The Parcel constructor reads that same sequence. A new field must go into
 * both methods at the same position, or every later value is read from the wrong slot.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class ECConferenceProfile implements Parcelable {
    
    private String userId;
    private String companyUserId;
    private String nickName;
    private String photoUrl;
    private String email;
    private String mobile;
    /**
     * Stored as a plain int; neither the setter nor unparceling checks its range.
     */
    private int firstLogin;

    /**
     * gender and userType are raw ints written with writeInt, so no value range is enforced here.
     */
    private int gender;
    private int userType;
    private String updateAt;
    /**
     * companyUserId is declared second but is the final value in the parcel.
     */
    public String getCompanyUserId() {
    	return companyUserId;
    }
    public void setCompanyUserId(String companyUserId) {
    	this.companyUserId=companyUserId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getUpdateAt() {
        return updateAt;
    }

    public void setFirstLogin(int v) {
        this.firstLogin = v;
    }



    public int getFirstLogin() {
        return firstLogin;
    }
    

    public void setUpdateAt(String updateAt) {
        this.updateAt = updateAt;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(nickName);
        dest.writeString(photoUrl);
        dest.writeString(email);
        dest.writeString(mobile);
        dest.writeInt(gender);
        dest.writeString(updateAt);
        dest.writeInt(userType);
        dest.writeInt(firstLogin);
        dest.writeString(companyUserId);
    }

    public ECConferenceProfile() {
    }

    /**
     * Mirrors writeToParcel step for step; companyUserId must stay the last read.
     */
    protected ECConferenceProfile(Parcel in) {
        userId = in.readString();
        nickName = in.readString();
        photoUrl = in.readString();
        email = in.readString();
        mobile = in.readString();
        gender = in.readInt();
        updateAt = in.readString();
        userType = in.readInt();
        firstLogin = in.readInt();
        companyUserId = in.readString();
    }

    /**
     * Parcelable requires a static field with this name; newArray only allocates an array of
     * nulls.
     */
    public static final Creator<ECConferenceProfile> CREATOR = new Creator<ECConferenceProfile>() {
        @Override
        public ECConferenceProfile createFromParcel(Parcel in) {
            return new ECConferenceProfile(in);
        }

        @Override
        public ECConferenceProfile[] newArray(int size) {
            return new ECConferenceProfile[size];
        }
    };
}
