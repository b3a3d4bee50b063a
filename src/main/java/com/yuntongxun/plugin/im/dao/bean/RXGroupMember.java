/*
 * Holds one group member in three forms: a database row through RXGroupMemberDao, a Parcelable for
 * passing between Android components, and a bridge to and from the SDK's ECGroupMember. Several
 * setters are aliases that write the same field; for example, setAccount, setUserId and
 * setVoipAccount all set voipAccount. equals and hashCode rest on voipAccount alone.
 * getDisplayName computes a fallback name, and both toEcMember and the DAO store that fallback
 * rather than the raw field.
 */
package com.yuntongxun.plugin.im.dao.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;

public class RXGroupMember implements Parcelable {
    /**
     * VoIP帐号
     */
    private String voipAccount;
    /**
     * 昵称、名字
     */
    private String displayName;

    /**
     * 电话号码
     */
    private String tel;
    /**
     * 邮箱
     */
    private String email;
    /**
     * 备注
     */
    private String remark;
    /**
     * 从属分组
     */
    private String belong;

    /**
     * 禁言标记
     */
    private boolean isBan;
    /**
     * 成员权限角色
     */
    private int role;
    /**
     * 成员性别
     */
    private int sex;

    /**
     * 成员选择
     */
    private boolean flagged;

    /**
     * 备注别名
     */
    private String alias;

    /**
     * 头像
     */
    private String avatarUrl;

    /**
     * 昵称
     */
    private String nickname;
    /**
     * 签名
     */
    private String signature;

    /**
     * 名片号
     */
    private String cardNumber;

    /**
     * Set only by the Parcel constructor in this class and read through getNote.
     */
    private String note;
    /**
     * id
     */
    private Long memberId;

    /**
     * A selection mark kept in memory and in the Parcel only; the DAO has no column for it, so it
     * is false after a reload.
     */
    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public boolean isBan() {
        return isBan;
    }

    public void setBan(boolean ban) {
        isBan = ban;
    }


    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }


    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }


    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getBelong() {
        return belong;
    }

    public void setBelong(String belong) {
        this.belong = belong;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getDisplayName() {
        // Falls back in three steps: displayName if it is non-empty and differs from the account,
        // else nickname if non-empty, else voipAccount, which may be null. For example,
        // displayName "1001", voipAccount "1001" and nickname "Li" give "Li"; with an empty
        // nickname the result is "1001".
        if(!BackwardSupportUtil.isNullOrEmpty(displayName)
                && !displayName.equals(voipAccount)) {
            return displayName;
        }
        if(!BackwardSupportUtil.isNullOrEmpty(nickname)) {
            return nickname;
        }
        return voipAccount;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getVoipAccount() {
        return voipAccount;
    }

    public void setVoipAccount(String voipAccount) {
        this.voipAccount = voipAccount;
    }

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    /**
     * Same field as getNickName; the DAO stores no nickname, so it survives only a Parcel round
     * trip.
     */
    public void setNickName(String nickname) {
        this.nickname = nickname;
    }

    public String getNickName() {
        return nickname;
    }

    public String getAccount() {
        return voipAccount;
    }

    /**
     * setAccount and setUserId both write voipAccount, the field that equals and hashCode use, so
     * changing it changes the member's identity in hash-based collections.
     */
    public void setAccount(String account) {
        this.voipAccount = account;
    }

    public void setUserId(String userId) {
        this.voipAccount = userId;
    }

    public String getGroupId() {
        return belong;
    }

    /**
     * Group id and belong are the same field, stored in the BELONG column.
     */
    public void setGroupId(String groupId) {
        this.belong = groupId;
    }

    public String getPhotoUrl() {
        return avatarUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.avatarUrl = photoUrl;
    }

    /** The photo's checksum, for the avatar cache; none is kept for members. */
    public String getPhotoTag() {
        return null;
    }

    public void setMemberName(String name) {
        this.displayName = name;
    }

    public void setRoleType(int role) {
        this.role = role;
    }

    public void setStatus(int status) {
        // Any nonzero status marks the member as banned: 1 or 2 give true, 0 gives false.
        this.isBan = status != 0;
    }

    public String getMobile() {
        return tel;
    }

    public void setMobile(String mobile) {
        this.tel = mobile;
    }

    /** A member invited by phone number: its account is the number itself. */
    public boolean isPhoneMember() {
        return voipAccount != null && voipAccount.equals(tel);
    }

    public String getSignature() {
        return signature;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getNote() {
        return note;
    }

    /**
     * Android needs this to rebuild members from a Parcel; it delegates to the protected Parcel
     * constructor.
     */
    public static final Creator<RXGroupMember> CREATOR = new
            Creator<RXGroupMember>() {

        public RXGroupMember createFromParcel(Parcel source) {
            return new RXGroupMember(source);
        }

        public RXGroupMember[] newArray(int size) {
            return new RXGroupMember[size];
        }
    };

    /**
     * Used by RXGroupMemberDao.readEntity with the ten stored columns. Alias, avatar, nickname,
     * signature, card number and note stay null, and flagged stays false.
     */
    public RXGroupMember(Long memberId,String voipAccount, String displayName,
                         String tel, String email,
                         String remark, String belong, boolean isBan, int role,
                         int sex) {
        this.memberId = memberId;
        this.voipAccount = voipAccount;
        this.displayName = displayName;

        this.tel = tel;
        this.email = email;
        this.remark = remark;
        this.belong = belong;
        this.isBan = isBan;
        this.role = role;
        this.sex = sex;
    }

    public RXGroupMember() {
    }

    /**
     * Copies the SDK member's basic fields. memberId stays null, so inserting the result through
     * the DAO gets a new row id. The role is stored as the enum's ordinal, which toEcMember turns
     * back into the constant. memberInfo and its role must be non-null.
     */
    public static RXGroupMember fromEcMember(ECGroupMember memberInfo) {
        RXGroupMember member = new RXGroupMember();
        member.setVoipAccount(memberInfo.getVoipAccount());
        member.setDisplayName(memberInfo.getDisplayName());
        member.setTel(memberInfo.getTel());
        member.setEmail(memberInfo.getEmail());
        member.setRemark(memberInfo.getRemark());
        member.setBelong(memberInfo.getBelong());
        member.setBan(memberInfo.isBan());
        member.setRole(memberInfo.getMemberRole().ordinal());
        member.setSex(memberInfo.getSex());
        return member;
    }

    /**
     * Uses getDisplayName, so the SDK object receives the fallback name rather than the raw field.
     * The role must be a valid ordinal of ECGroupMember.Role: role 0 maps to values()[0], and a
     * value past the last constant throws ArrayIndexOutOfBoundsException.
     */
    public static ECGroupMember toEcMember(RXGroupMember member) {
        ECGroupMember memberInfo = new ECGroupMember();
        memberInfo.setVoipAccount(member.getVoipAccount());
        memberInfo.setDisplayName(member.getDisplayName());
        memberInfo.setTel(member.getTel());
        memberInfo.setEmail(member.getEmail());
        memberInfo.setRemark(member.getRemark());
        memberInfo.setBelong(member.getBelong());
        memberInfo.setBan(member.isBan());
        memberInfo.setRole(ECGroupMember.Role.values()[member.getRole()]);
        memberInfo.setSex(member.getSex());
        return memberInfo;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Write order is the wire format: the Parcel constructor reads the same fields in the same
     * order, so a field added here must be added there at the same position. memberId is not
     * written, so a parceled copy comes back with a null id.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.voipAccount);
        dest.writeString(this.displayName);
        dest.writeString(this.tel);
        dest.writeString(this.email);
        dest.writeString(this.remark);
        dest.writeString(this.belong);
        // Booleans are written as one byte, 1 or 0, and read back as nonzero.
        dest.writeByte((byte) (isBan ? 1 : 0));
        dest.writeInt(this.role);
        dest.writeInt(this.sex);
        dest.writeString(this.alias);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.nickname);
        dest.writeString(this.signature);
        dest.writeString(this.cardNumber);
        dest.writeString(this.note);
        dest.writeByte((byte) (flagged ? 1 : 0));
    }

    protected RXGroupMember(Parcel in) {
        this.voipAccount = in.readString();
        this.displayName = in.readString();
        this.tel = in.readString();
        this.email = in.readString();
        this.remark = in.readString();
        this.belong = in.readString();
        this.isBan = in.readByte() != 0;
        this.role = in.readInt();
        this.sex = in.readInt();
        this.alias = in.readString();
        this.avatarUrl = in.readString();
        this.nickname = in.readString();
        this.signature = in.readString();
        this.cardNumber = in.readString();
        this.note = in.readString();
        this.flagged = in.readByte() != 0;
    }


    @Override
    public boolean equals(Object o) {
        if(this == o) return true;
        if(o == null || getClass() != o.getClass()) return false;
        RXGroupMember that = (RXGroupMember) o;
        return voipAccount != null ? voipAccount.equals(that.voipAccount) : that.voipAccount == null;
    }

    @Override
    public int hashCode() {
        // Matches equals: a null account hashes to 0.
        return voipAccount != null ? voipAccount.hashCode() : 0;
    }
}
