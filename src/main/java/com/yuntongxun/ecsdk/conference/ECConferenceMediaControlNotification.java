/*
 * Carries a media-control notice: the action, the operator as an account and as an id with its id
 * type, and an all-members flag. Parcelling writes base state, then the action as its enum name,
 * then operatorInfo, operator, operatorIdType and allMember. The Parcel constructor reads them
 * back in that same order.
 */
package com.yuntongxun.ecsdk.conference;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECConferenceEnums;

/**
 * 服务器主动通知调用端媒体操作相关
 */
public class ECConferenceMediaControlNotification extends ECConferenceNotification{

    /**
     * Travels as its enum name, so renaming a constant breaks parcels written with the old name.
     */
    public ECConferenceEnums.ECControlMediaAction action;
    private ECAccountInfo operatorInfo;
    private int allMember;
    /**操作成员ID
     * 当isall字段值为0时才有该字段*/
    public String operator;

    /**操作成员ID类型
     * 普通ID类型为0，VOIP账号类型为1。*/
    public int operatorIdType;

    public int getAllMember() {
        return allMember;
    }

    /**
     * getOperator and setOperator work on operatorInfo, the ECAccountInfo, not on the public
     * operator string.
     */
    public ECAccountInfo getOperator() {
        return operatorInfo;
    }

    public void setAllMember(int allMember) {
        this.allMember = allMember;
    }

    public void setOperator(ECAccountInfo operator) {
        this.operatorInfo = operator;
    }

    protected ECConferenceMediaControlNotification(Parcel in) {
        super(in);
        // valueOf rebuilds the action from its name. writeToParcel always writes a name, so an
        // action that was null before writing reads back as ECControlMediaAction_OpenListen.
        this.action = ECConferenceEnums.ECControlMediaAction.valueOf(in.readString());
        this.operatorInfo = in.readParcelable(ECAccountInfo.class.getClassLoader());
        this.operator = in.readString();
        this.operatorIdType = in.readInt();
        this.allMember = in.readInt();
    }

    public ECConferenceMediaControlNotification() {
    }

    /**
     * allMember is written last, after operatorIdType.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null action is replaced by OpenListen's name, because the reader's valueOf cannot take
        // a null name.
        if(action != null) {
            dest.writeString(action.name());
        } else
            dest.writeString(ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_OpenListen.name());
        dest.writeParcelable(this.operatorInfo, flags);
        dest.writeString(this.operator);
        dest.writeInt(this.operatorIdType);
        dest.writeInt(this.allMember);
    }

    /**
     * Creator used by Android to rebuild the notice from a parcel.
     */
    public static final Parcelable.Creator<ECConferenceMediaControlNotification> CREATOR = new Parcelable.Creator<ECConferenceMediaControlNotification>() {
        @Override
        public ECConferenceMediaControlNotification createFromParcel(Parcel source) {
            return new ECConferenceMediaControlNotification(source);
        }

        @Override
        public ECConferenceMediaControlNotification[] newArray(int size) {
            return new ECConferenceMediaControlNotification[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
