/*
 * Mutable data holder for conference-room and conference details passed between native code and
 * Flutter as JSON. The method-channel handler builds it from call arguments with Gson, adds result
 * fields such as resultCode and confID, and serializes it back. Any field missing from the
 * incoming JSON keeps its Java default: null for strings and the list, 0 for ints. The class has
 * no checks or derived values; each getter and setter reads or writes one field directly.
 */
package com.yuntongxun.plugin.flutter_native.bean;

import java.util.List;

/**
 * No constructor is declared, so the implicit no-argument one is used, and Gson fills the private
 * fields directly from matching JSON keys.
 */
public class ConfRoomBean {

    /**
     * 会议房间ID
     */
    private String confRoomId;
    /**
     * Stored and printed by toString only; nothing in the handler reads or writes it.
     */
    private String memberId;
    private int idType;
    /**
     * 房间名
     */
    private String confRoomName;
    /**
     * 房间类型
     */
    private int confRoomType;
    /**
     * 加入状态
     */
    private int joinState;
    /**
     * 会议成员上限
     */
    private int maxMember;
    /**
     * 会议时长上限
     */
    private int maxDuration;
    /**
     * 是否允许呼出会议成员
     */
    private int allowCallOut;
    /**
     * 房间公开类型
     */
    private int publicType;
    /**
     * 房间创建时间
     */
    private String createTimeRFC3339;
    /**
     * 房间最近一次更新时间
     */
    private String updateTimeRFC3339;
    /**
     * 多终端类型
     */
    private int multiTerminal;
    /**
     * 所在城市
     */
    private String city;
    /**
     * 房间所在位置
     */
    private String position;
    /**
     * 设备用户ID
     */
    private String deviceUserId;
    /**
     * 最大与会数量
     */
    private int capacity;
    /**
     * 是否自动向外呼叫会议成员
     */
    private int sendInvitation;
    /**
     * 描述信息
     */
    private String confRoomDesc;
    /**
     * 外呼号码列表
     */
    private List<String> telNum;

    /**
     * app自定义参数透传字段
     */
    private String appData;

    /**
     * 硬件设备命令码
     */
    private int hardwareCmd;

    /**
     * Plain accessor; the handler never sets or reads hardwareCmd, so its value comes only from
     * the incoming JSON.
     */
    public int getHardwareCmd() {
        return hardwareCmd;
    }

    public void setHardwareCmd(int hardwareCmd) {
        this.hardwareCmd = hardwareCmd;
    }

    /**
     * Returns the hardwareUserId field declared below the accessors. For the join calls the
     * handler prefers it when non-empty and falls back to deviceUserId otherwise.
     */
    public String getHardwareUserId() {
        return hardwareUserId;
    }

    public void setHardwareUserId(String hardwareUserId) {
        this.hardwareUserId = hardwareUserId;
    }

    /**
     * 硬件设备用户ID
     */
    private String hardwareUserId;


    /**
     * 会议confID
     */
     private String confID;

    /**
     * confID carries the running conference id, taken from conference creation or the connect-code
     * lookup. An empty value is what tells the connect-code flow that no conference is in
     * progress, which leads it to search for room details.
     */
    public String getConfID() {
        return confID;
    }

    public void setConfID(String confID) {
        this.confID = confID;
    }
    /**
     * 结果码
     */
    private int resultCode;

    /**
     * resultCode is the status the handler reports back to Flutter: the SDK success code, 200,
     * 400, 500, or a server status code parsed as an int, for example "812036" becomes 812036.
     */
    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }


    /**
     * 会议名称
     */
    private String confName;

    /**
     * connectCode is the code the handler sends to the connect-code query service.
     */
    private String connectCode;

    /**
     * confName is filled in by the handler after a successful room lookup, built from the user's
     * name, and is read when a conference is created.
     */
    public String getConfName() {
        return confName;
    }

    public void setConfName(String confName) {
        this.confName = confName;
    }

    public String getConnectCode() {
        return connectCode;
    }

    public void setConnectCode(String connectCode) {
        this.connectCode = connectCode;
    }

    public String getConfRoomId() {
        return confRoomId;
    }

    public void setConfRoomId(String confRoomId) {
        this.confRoomId = confRoomId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public int getIdType() {
        return idType;
    }

    public void setIdType(int idType) {
        this.idType = idType;
    }

    public String getConfRoomName() {
        return confRoomName;
    }

    public void setConfRoomName(String confRoomName) {
        this.confRoomName = confRoomName;
    }

    public int getConfRoomType() {
        return confRoomType;
    }

    public void setConfRoomType(int confRoomType) {
        this.confRoomType = confRoomType;
    }

    public int getJoinState() {
        return joinState;
    }

    public void setJoinState(int joinState) {
        this.joinState = joinState;
    }

    public int getMaxMember() {
        return maxMember;
    }

    public void setMaxMember(int maxMember) {
        this.maxMember = maxMember;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public int getAllowCallOut() {
        return allowCallOut;
    }

    public void setAllowCallOut(int allowCallOut) {
        this.allowCallOut = allowCallOut;
    }

    public int getPublicType() {
        return publicType;
    }

    public void setPublicType(int publicType) {
        this.publicType = publicType;
    }

    public String getCreateTimeRFC3339() {
        return createTimeRFC3339;
    }

    public void setCreateTimeRFC3339(String createTimeRFC3339) {
        this.createTimeRFC3339 = createTimeRFC3339;
    }

    public String getUpdateTimeRFC3339() {
        return updateTimeRFC3339;
    }

    public void setUpdateTimeRFC3339(String updateTimeRFC3339) {
        this.updateTimeRFC3339 = updateTimeRFC3339;
    }

    public int getMultiTerminal() {
        return multiTerminal;
    }

    public void setMultiTerminal(int multiTerminal) {
        this.multiTerminal = multiTerminal;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getDeviceUserId() {
        return deviceUserId;
    }

    public void setDeviceUserId(String deviceUserId) {
        this.deviceUserId = deviceUserId;
    }

    /**
     * capacity is overwritten from the first room returned by the room search in the connect-code
     * flow.
     */
    public int getCapacity() {
        return capacity;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public int getSendInvitation() {
        return sendInvitation;
    }

    public void setSendInvitation(int sendInvitation) {
        this.sendInvitation = sendInvitation;
    }

    public String getConfRoomDesc() {
        return confRoomDesc;
    }

    public void setConfRoomDesc(String confRoomDesc) {
        this.confRoomDesc = confRoomDesc;
    }

    /**
     * Returns the stored list reference itself, so changes made by the caller are visible through
     * this bean.
     */
    public List<String> getTelNum() {
        return telNum;
    }

    public void setTelNum(List<String> telNum) {
        this.telNum = telNum;
    }

    public String getAppData() {
        return appData;
    }

    public void setAppData(String appData) {
        this.appData = appData;
    }

    /**
     * The output omits confID, resultCode, confName and connectCode. A bean logged through this
     * method therefore shows none of the result fields the handler sets. hardwareCmd is printed
     * inside quotes even though it is an int.
     */
    @Override
    public String toString() {
        return "ConfRoomBean{" +
                "confRoomId='" + confRoomId + '\'' +
                ", memberId='" + memberId + '\'' +
                ", idType=" + idType +
                ", confRoomName='" + confRoomName + '\'' +
                ", confRoomType=" + confRoomType +
                ", joinState=" + joinState +
                ", maxMember=" + maxMember +
                ", maxDuration=" + maxDuration +
                ", allowCallOut=" + allowCallOut +
                ", publicType=" + publicType +
                ", createTimeRFC3339='" + createTimeRFC3339 + '\'' +
                ", updateTimeRFC3339='" + updateTimeRFC3339 + '\'' +
                ", multiTerminal=" + multiTerminal +
                ", city='" + city + '\'' +
                ", position='" + position + '\'' +
                ", deviceUserId='" + deviceUserId + '\'' +
                ", capacity=" + capacity +
                ", sendInvitation=" + sendInvitation +
                ", confRoomDesc='" + confRoomDesc + '\'' +
                ", telNum=" + telNum +
                ", appData='" + appData + '\'' +
                ", hardwareCmd='" + hardwareCmd + '\'' +
                ", hardwareUserId='" + hardwareUserId + '\'' +
                '}';
    }
}
