package com.yuntongxun.ecsdk;

/**
 * 会议中的入会信息体.
 */
public class ECConferenceJoinInfo {
    /**
     * @brief 成员主账号
     * <br>类型：String
     */
    private String masterUserId;
    /**
     * @brief 成员设备标识
     * <br>类型：String
     */
    private String deviceUserId;
    /**
     * @brief 会议Id
     * <br>类型：String
     */
    private String conferenceId;
    /**
     * @brief 邀请人
     * <br>类型：String
     */
    private String inviter;
    /**
     * @brief 入会状态，默认值为-1
     * <br>类型：int
     */
    private int joinState = -1;
    /**
     * @brief 终端UA标识
     * <br>类型：String
     */
    private String terminalUA;
    /**
     * @brief 以电话加入会议的电话号码
     * <br>类型：String
     */
    private String phoneNum;
    /**
     * @brief 入会用户名
     * <br>类型：String
     */
    private String userName;
    /**
     * @brief 用户扩展字段
     * <br>类型：String
     */
    private String appData;
    /**
     * @brief 加入会议的密码
     * <br>类型：String
     */
    private String password;

    /**
     * 获取成员的主账号.
     *
     * @return 成员主账号
     */
    public String getMasterUserId() {
        return masterUserId;
    }

    /**
     * 获取成员的设备id.
     *
     * @return 成员设备id
     */
    public String getDeviceUserId() {
        return deviceUserId;
    }

    /**
     * 获取会议id.
     *
     * @return 会议id
     */
    public String getConferenceId() {
        return conferenceId;
    }

    /**
     * 获取入会状态.
     *
     * @return 入会状态
     */
    public int getJoinState() {
        return joinState;
    }

    /**
     * 获取加入会议的终端信息.
     *
     * @return 加入会议的终端信息
     */
    public String getTerminalUA() {
        return terminalUA;
    }

    /**
     * 获取用户自定拓展字段.
     *
     * @return 用户自定拓展字段
     */
    public String getAppData() {
        return appData;
    }

    /**
     * 获取加入会议密码.
     *
     * @return 加入会议密码
     */
    public String getPassword() {
        // Returns the join password as set; nothing here masks or clears it, so the value stays in
        // memory while the object is held.
        return password;
    }

    /**
     * 获取以电话方式加入会议的电话号码.
     *
     * @return 以电话方式加入会议的电话号码
     */
    public String getPhoneNum() {
        return phoneNum;
    }

    /**
     * 获取入会用户名.
     *
     * @return 入会用户名
     */
    public String getUserName() {
        return userName;
    }

    /**
     * 获取邀请人.
     *
     * @return 邀请人
     */
    public String getInviter() {
        return inviter;
    }

    public void setMasterUserId(String masterUserId) {
        this.masterUserId = masterUserId;
    }

    public void setDeviceUserId(String deviceUserId) {
        this.deviceUserId = deviceUserId;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    public void setInviter(String inviter) {
        this.inviter = inviter;
    }

    public void setJoinState(int joinState) {
        this.joinState = joinState;
    }

    public void setTerminalUA(String terminalUA) {
        this.terminalUA = terminalUA;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setAppData(String appData) {
        this.appData = appData;
    }

    public void setPassword(String password) {
        this.password = password;
    }

}
