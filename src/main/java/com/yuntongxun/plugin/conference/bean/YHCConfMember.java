/*
 * Describes one conference participant as a Parcelable list item, with account, phone number,
 * name, role code, state, remark, id type and an outbound-call flag. Only account, outCall,
 * phoneNum, name and roleId go through the parcel. An unparcelled member therefore has idType 2,
 * state 0 and a null remark.
 */
package com.yuntongxun.plugin.conference.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.recycler.entity.MultiItemEntity;

public class YHCConfMember implements Parcelable,MultiItemEntity{

    /**
     * Defaults to 2 for members built with new; the parcel does not carry it, so every unparcelled
     * member is back at 2.
     */
    private int idType = 2;//账号类型

    /**
     * Per-instance log tag, used only when equals catches an exception.
     */
    private String TAG = LogUtil.getLogUtilsTag(YHCConfMember.class);

    private String name;//昵称

    private int roleId;//角色权限

    private String remark;//备注

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    private int state;//成员状态
    private String account;
    private boolean outCall;
    private String phoneNum;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public boolean isOutCall() {
        return outCall;
    }

    public void setOutCall(boolean outCall) {
        this.outCall = outCall;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getIdType() {
        return idType;
    }

    public void setIdType(int idType) {
        this.idType = idType;
    }

    public YHCConfMember() {
    }

    /**
     * Read order must mirror writeToParcel: account, the outCall byte, phoneNum, name, roleId.
     */
    private YHCConfMember(Parcel in) {
        account = in.readString();
        outCall = in.readByte() != 0;
        phoneNum = in.readString();
        name = in.readString();
        roleId = in.readInt();
    }

    public static final Creator<YHCConfMember> CREATOR = new Creator<YHCConfMember>() {
        @Override
        public YHCConfMember createFromParcel(Parcel in) {
            return new YHCConfMember(in);
        }

        @Override
        public YHCConfMember[] newArray(int size) {
            return new YHCConfMember[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(account);
        dest.writeByte((byte) (outCall ? 1 : 0));
        dest.writeString(phoneNum);
        dest.writeString(name);
        dest.writeInt(roleId);
    }


    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * Two members match on phone number when both have one, otherwise on account; two members
     * with no phone and no account are equal. A String matches this member's account. Any
     * exception is caught, logged, and the result is false.
     */
    @Override
    public boolean equals(Object obj) {
        try {
            if (obj instanceof YHCConfMember) {
                // Falls back to accounts when either side lacks a phone; for example, phones ""
                // and "138" with accounts "a" and "a" compare equal by account.
                if(TextUtil.isEmpty(((YHCConfMember) obj).getPhoneNum()) || TextUtil.isEmpty(getPhoneNum())){
                    if (!TextUtil.isEmpty(account)) {
                        // If the other member's account is null this call throws, the catch logs
                        // it, and the result is false.
                        return ((YHCConfMember) obj).getAccount().equals(getAccount());
                    }else{
                        // This side has no account, so equality holds only if the other side has
                        // none either.
                        return TextUtil.isEmpty(((YHCConfMember) obj).getAccount());
                    }
                }
                return ((YHCConfMember) obj).getPhoneNum().equals(getPhoneNum());

            }

            if (obj instanceof String) {
                // A String argument is compared with the account alone, and phone numbers play no
                // part.
                return obj.equals(getAccount());
            }

        } catch (Exception e) {
            LogUtil.e(TAG, "member equals error " + e.getMessage());
            e.printStackTrace();
        }
        return false;
    }


}
