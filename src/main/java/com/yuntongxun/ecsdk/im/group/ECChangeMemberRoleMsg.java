/*
 * A group notice of type CHANGE_MEMBER_ROLE that carries a member account, a nickname and a role
 * message string. Parceling appends the three strings in that order after the base notice fields.
 * The parcel constructor is private, so only this class's CREATOR can rebuild an instance.
 * describeContents is inherited from the base class, which returns 0.
 */
package com.yuntongxun.ecsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 组内权限变更通知.
 */
public class ECChangeMemberRoleMsg extends ECGroupNoticeMessage
{
    private String member;

    private String nickName;

    private String roleMsg;

    public ECChangeMemberRoleMsg() {
        // Fixes the notice type; member, nickName and roleMsg start as null.
        super(ECGroupMessageType.CHANGE_MEMBER_ROLE);
    }

    private ECChangeMemberRoleMsg(Parcel in) {
        // Private, so subclasses cannot chain to it; the base fields are read first, then the
        // three strings.
        super(in);
        member = in.readString();
        nickName = in.readString();
        roleMsg = in.readString();
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRoleMsg() {
        return roleMsg;
    }

    public void setRoleMsg(String roleMsg) {
        this.roleMsg = roleMsg;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the three strings in the order the private parcel constructor reads them.
        super.writeToParcel(dest, flags);
        dest.writeString(member);
        dest.writeString(nickName);
        dest.writeString(roleMsg);
    }

    public static final Parcelable.Creator<ECChangeMemberRoleMsg> CREATOR
            = new Parcelable.Creator<ECChangeMemberRoleMsg>() {
        public ECChangeMemberRoleMsg createFromParcel(Parcel in) {
            return new ECChangeMemberRoleMsg(in);
        }

        public ECChangeMemberRoleMsg[] newArray(int size) {
            return new ECChangeMemberRoleMsg[size];
        }
    };
}
