/*
 * Holds the fields read from a scanned QR code: a code type plus a device URL, user, conference
 * and room ids, and a conference name, all filled through plain setters.
 */
package com.yuntongxun.plugin.control_hardware.manager.model;

/**
 * 二维码扫描结果
 */
public class QRResultModel {

    /**
     * 二维码类型，1：设备绑定，2：智能硬件邀请，3: 智能硬件退出, 如果码值无法识别，值为-1
     */
    private Integer qrCodeType = -1;

    private String deviceUrl;

    /**
     * hardwareUserId : 智能硬件应用分配的用户id
     */

    private String userId;
    /**
     * confId : 云通信平台会议id
     */

    private String confId;
    /**
     * confRoomId : 所属会议的房间号
     */

    private String confRoomId;
    /**
     * localConfId : sdk会议id，用于内部读取会议信息
     */

    private String localConfId;
    /**
     * 会议名称
     */

    private String confName;

    public String getDeviceUrl() {
        return deviceUrl;
    }

    public void setDeviceUrl(String deviceUrl) {
        this.deviceUrl = deviceUrl;
    }

    /**
     * The field starts at -1 and its only setter takes a primitive int, so it is never null and
     * this unboxing cannot fail. A value of -1 therefore means no recognised type.
     */
    public int getQrCodeType() {
        return qrCodeType;
    }

    public void setQrCodeType(int qrCodeType) {
        this.qrCodeType = qrCodeType;
    }

    /**
     * Maps the hardwareUserId property name onto the userId field; there is no getUserId.
     */
    public String getHardwareUserId() {
        return userId;
    }

    public void setHardwareUserId(String hardwareUserId) {
        this.userId = hardwareUserId;
    }

    public String getConfId() {
        return confId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public String getConfRoomId() {
        return confRoomId;
    }

    public void setConfRoomId(String confRoomId) {
        this.confRoomId = confRoomId;
    }

    public String getLocalConfId() {
        return localConfId;
    }

    public void setLocalConfId(String localConfId) {
        this.localConfId = localConfId;
    }

    public String getConfName() {
        return confName;
    }

    public void setConfName(String confName) {
        this.confName = confName;
    }
}
