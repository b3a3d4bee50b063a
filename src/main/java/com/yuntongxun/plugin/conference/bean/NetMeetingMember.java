/*
 * Models one conference participant for list and video-grid views. It holds identity (account,
 * nickname, remark, land number, device type), call state in the public type field, and speaking,
 * frame, render and layout flags. Membership is tested through active() and exit(), and the
 * displayed name comes from getNickName(). Identity goes through equals(), which accepts another
 * member, a bare account string or an ECAccountInfo. The Parcel constructor and writeToParcel
 * share one field order. type, masterInfo, deviceUserId, videoSizeState and isCaptureBag are not
 * parcelled.
 */
package com.yuntongxun.plugin.conference.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECDeviceType;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.recycler.entity.MultiItemEntity;

public class NetMeetingMember implements Parcelable, MultiItemEntity {

    public static final int TITLE_SORT = 1;

    private static final String TAG = "LaiDian.NetMeetingMember";

    private String landNum;// 账号ID，MemberName，普通云账号，否则是MasterName
    private String account;// 账号ID，MemberName，普通云账号，否则是MasterName
    private String nickName;// 子账号NickName，普通云账号时为AccountID
    private String remark;// 备注
    private boolean mCanSpeak = true;// 是否可以发言
    private boolean handsFree = false;// 免提状态
    private int roleId = -1;// 角色
    private String appData;// 应用层自定义数据
    private boolean isMobile = false;// 是否手机终端
    private boolean isNotify = false;
    private boolean mFrameActivated = false;
    /**
     * Set only through setRender, which logs each change.
     */
    private boolean mRender = false;
    private boolean mAttachView = false;
    /**
     * Stays 19 unless the int constructor, setItemType or a parcel sets it.
     */
    private int itemType = 19;
    private int isMaxState = 0;// 是否是最大的矩形框布局
    private boolean isUpdatePosition;
    private boolean isSpeaking;
    private int index;
    private String videoSsrc;
    private boolean isVisible;
    private boolean isCaptureBag;
    /**
     * An unknown device is kept as null rather than UN_KNOW, so null and UN_KNOW count as the same
     * device in equals.
     */
    private ECDeviceType deviceType;
    private VIDEO_SIZE videoSizeState;
    private ECAccountInfo masterInfo;
    private String deviceUserId;


    public ECAccountInfo getMasterInfo() {
        return masterInfo;
    }

    public void setMasterInfo(ECAccountInfo masterInfo) {
        this.masterInfo = masterInfo;
    }


    public String getDeviceUserId() {
        return deviceUserId;
    }

    public void setDeviceUserId(String deviceUserId) {
        this.deviceUserId = deviceUserId;
    }

    public static enum VIDEO_SIZE {
        NONE, SMALL, BIG
    }

    public static enum Type {
        USUAL, // 常规状态
        INVITE, // 被邀请
        IN, // 已经接入
        REJECT_INVITE, // 拒绝参会
        EXIT, // 离会
        KICK_OUT, // 被踢出
        FORBID_OPT, // 禁言中
        MISS_CALLS, // 未接来电
        RING_OFF, // 正常挂机
        POWER_OFF, // 关机
        HALT, // 请勿打扰
        BUSY, // 繁忙中
        ERROR_NUM, // 错误号码
        UNABLE_CONNECT, // 无法接通
        OFF_LINE, // 号码不在线
        
        TO_SPOKES_BY_OTHER,// 主持人设置发言
        APPLY_SPOKES_SELF;// 自己申请、取消发言
    }

    /**
     * Public and mutated directly. It starts as INVITE, which counts as neither active nor exited.
     */
    public Type type = Type.INVITE;

    /**
     * True for connected states, including FORBID_OPT and both speaking-request states. INVITE,
     * USUAL and every failure or hang-up state return false.
     */
    public boolean active() {
        if (type == Type.FORBID_OPT || type == Type.IN || type == Type.APPLY_SPOKES_SELF
                || type == Type.TO_SPOKES_BY_OTHER) {
            return true;
        }
        return false;
    }

    /**
     * Only KICK_OUT and EXIT count, so a member in REJECT_INVITE or RING_OFF is neither active nor
     * exited.
     */
    public boolean exit() {
        return type == Type.KICK_OUT || type == Type.EXIT;
    }

    public VIDEO_SIZE getVideoSizeState() {
        return videoSizeState;
    }

    public void setVideoSizeState(VIDEO_SIZE videoSizeState) {
        this.videoSizeState = videoSizeState;
    }

    public boolean isMobile() {
        return isMobile;
    }

    public boolean isNotify() {
        return isNotify;
    }

    public void setNotify(boolean notify) {
        isNotify = notify;
    }

    /**
     * Sets only the item type; account and nickname stay null.
     */
    public NetMeetingMember(int status) {
        itemType = status;
    }

    /**
     * Goes through setAccount, so the nickname copies the value and an empty value marks the
     * member as mobile. The landNum field itself stays null.
     */
    public NetMeetingMember(String landNum) {
        setAccount(landNum);
    }

    public NetMeetingMember() { }

    /**
     * Reads back in writeToParcel's order. Fields that are not parcelled keep their initial
     * values, so type is INVITE and the rest are null or false.
     */
    protected NetMeetingMember(Parcel in) {
        landNum = in.readString();
        account = in.readString();
        nickName = in.readString();
        remark = in.readString();
        mCanSpeak = in.readByte() != 0;
        isUpdatePosition = in.readByte() != 0;
        handsFree = in.readByte() != 0;
        index = in.readInt();
        videoSsrc = in.readString();
        roleId = in.readInt();
        isVisible = in.readByte() != 0;
        appData = in.readString();
        isSpeaking = in.readByte() != 0;
        itemType = in.readInt();
        isMaxState = in.readInt();
        isMobile = in.readByte() != 0;
        isNotify = in.readByte() != 0;
        mFrameActivated = in.readByte() != 0;
        mRender = in.readByte() != 0;
        mAttachView = in.readByte() != 0;
        String deviceTypeName = in.readString();
        // The device type travels as its enum name. A null name maps back to null, and a name
        // ECDeviceType does not define makes valueOf throw IllegalArgumentException.
        deviceType = deviceTypeName == null ? null : ECDeviceType.valueOf(deviceTypeName);
    }

    public boolean isUpdatePosition() {
        return isUpdatePosition;
    }

    public void setUpdatePosition(boolean updatePosition) {
        isUpdatePosition = updatePosition;
    }

    public int getIsMaxState() {
        return isMaxState;
    }

    public void setIsMaxState(int maxState) {
        isMaxState = maxState;
    }

    /**
     * Reads the handsFree field, which is parcelled and starts false.
     */
    public boolean isHf() {
        return handsFree;
    }

    public void setHf(boolean hf) {
        this.handsFree = hf;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public String getAppData() {
        return appData;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getVideoSsrc() {
        return videoSsrc;
    }

    public void setVideoSsrc(String videoSsrc) {
        this.videoSsrc = videoSsrc;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public boolean isCaptureBag() {
        return isCaptureBag;
    }

    public void setCaptureBag(boolean captureBag) {
        isCaptureBag = captureBag;
    }

    public ECDeviceType getDeviceType() {
        return deviceType;
    }

    /**
     * UN_KNOW is stored as null so that one value stands for an unknown device.
     */
    public void setDeviceType(ECDeviceType deviceType) {
        if (deviceType == ECDeviceType.UN_KNOW) {
            this.deviceType = null;
        } else {
            this.deviceType = deviceType;
        }
    }

    public boolean isSpeaking() {
        return isSpeaking;
    }

    public void setSpeaking(boolean speaking) {
        isSpeaking = speaking;
    }

    public void setAppData(String appData) {
        this.appData = appData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes and the Parcel constructor's reads must match one to one; a missing or moved write
     * shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(landNum);
        dest.writeString(account);
        dest.writeString(nickName);
        dest.writeString(remark);
        dest.writeByte((byte) (mCanSpeak ? 1 : 0));
        dest.writeByte((byte) (isUpdatePosition ? 1 : 0));
        dest.writeByte((byte) (handsFree ? 1 : 0));
        dest.writeInt(index);
        dest.writeString(videoSsrc);
        dest.writeInt(roleId);
        dest.writeByte((byte) (isVisible ? 1 : 0));
        dest.writeString(appData);
        dest.writeByte((byte) (isSpeaking ? 1 : 0));
        dest.writeInt(itemType);
        dest.writeInt(isMaxState);
        dest.writeByte((byte) (isMobile ? 1 : 0));
        dest.writeByte((byte) (isNotify ? 1 : 0));
        dest.writeByte((byte) (mFrameActivated ? 1 : 0));
        dest.writeByte((byte) (mRender ? 1 : 0));
        dest.writeByte((byte) (mAttachView ? 1 : 0));
        // a null name is written so the reader stays aligned
        dest.writeString(deviceType != null ? deviceType.name() : null);
    }

    public static final Creator<NetMeetingMember> CREATOR = new Creator<NetMeetingMember>() {
        @Override
        public NetMeetingMember createFromParcel(Parcel in) {
            return new NetMeetingMember(in);
        }

        @Override
        public NetMeetingMember[] newArray(int size) {
            return new NetMeetingMember[size];
        }
    };

    @Override
    public int getItemType() {
        return itemType;
    }

    public boolean isAttachView() {
        return mAttachView;
    }

    /**
     * Only sets the flag; no method here clears it.
     */
    public void setAttached() {
        mAttachView = true;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setMobile(boolean mobile) {
        isMobile = mobile;
    }

    public String getLandNum() {
        return landNum;
    }

    public void setLandNum(String landNum) {
        this.landNum = landNum;
    }

    /**
     * Overwrites nickName with the account, so setNickName must follow this call to keep a
     * separate name. An empty account sets isMobile, but a non-empty one leaves an earlier true in
     * place.
     */
    public void setAccount(String account) {
        this.account = account;
        this.nickName = account;

        if (TextUtil.isEmpty(account)) {
            isMobile = true;
        }
    }

    public String getAccount() {
        return account;
    }

    /**
     * True by default until markSpeaker(false) is called.
     */
    public boolean canSpeaker() {
        return mCanSpeak;
    }

    /**
     * 标记发言状态
     */
    public void markSpeaker(boolean canSpeaker) {
        this.mCanSpeak = canSpeaker;
    }

    /**
     * A non-empty remark wins: remark "Li" with nickName "1001" returns "Li", while an empty
     * remark returns "1001".
     */
    public String getNickName() {
        return !TextUtil.isEmpty(remark) ? remark : nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * 标记帧状态
     */
    public void markFrame(boolean isActivie) {
        mFrameActivated = isActivie;
    }

    public boolean isFrameActivated() {
        return mFrameActivated;
    }

    public void setRender(boolean render) {
        LogUtil.d(TAG, "[setRender] render " + render + " , landNum " + nickName);
        this.mRender = render;
    }

    /**
     * Reflects the last setRender call and is false until then.
     */
    public boolean canRender() {
        return mRender;
    }

    public boolean enableFrame() {
        return true;
    }

    /**
     * Two members are equal only with a non-empty, identical account, with neither display name
     * being the desktop-share marker, and with the same device type. UN_KNOW is first turned into
     * null on both objects, so the call can change its argument. For example, accounts "1001" and
     * "1001" with types null and UN_KNOW are equal. Against a String, only the account counts.
     * Against an ECAccountInfo, the account id and device type count. Any exception returns false.
     */
    @Override
    public boolean equals(Object object) {
        try {
            if (object instanceof NetMeetingMember) {
                NetMeetingMember member = (NetMeetingMember) object;
                boolean result = !TextUtil.isEmpty(member.getAccount())
                        && member.getAccount().equals(getAccount());
                // Checks the display name from getNickName, so a remark set to other text hides
                // the marker.
                if ("&*PC桌面共享*&".equals(member.getNickName())
                        || "&*PC桌面共享*&".equals(getNickName())) {
                    result = false;
                }
                if (member.getDeviceType() == ECDeviceType.UN_KNOW) {
                    member.setDeviceType(null);
                }

                if (getDeviceType() == ECDeviceType.UN_KNOW) {
                    setDeviceType(null);
                }
                // Reference comparison is enough for enum constants, and two nulls also match.
                result = result && (deviceType == member.getDeviceType());
                return result;
            } else if (object instanceof String) {
                String member = (String) object;
                // Device type is ignored here, and a null account gives false.
                return member.equals(getAccount());
            } else if (object instanceof ECAccountInfo) {
                ECAccountInfo member = (ECAccountInfo) object;
                // A null account id throws here and is caught below, returning false.
                boolean result = member.getAccountId().equals(getAccount());
                if (member.getDeviceType() == ECDeviceType.UN_KNOW) {
                    member.setDeviceType(null);
                }

                if (getDeviceType() == ECDeviceType.UN_KNOW) {
                    setDeviceType(null);
                }
                result = result && (deviceType == member.getDeviceType());
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }
}
