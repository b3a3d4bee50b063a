/*
 * Plain mutable holder with one getter and one setter per field. Nothing is checked or derived, so
 * each getter returns exactly what its setter last stored. Fields never set stay 0 or null.
 */
package com.yuntongxun.wbss.beans;

import com.yuntongxun.ecsdk.ECDeviceType;

/**
 * The whiteboard shared in a conference: its room and who shares it, as the conference's
 * whiteboard notice carries them (ConferenceService.parseWhiteboardInfo).
 */
public class ConfWbInfo {
    private int roomId;
    private String userName;
    private int boardType;
    private String passWord;
    private int roomType;
    private String userId;
    /**
     * Device type taken from the conference SDK's ECDeviceType enum; null until setDeviceType is
     * called.
     */
    private ECDeviceType deviceType;

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getBoardType() {
        return boardType;
    }

    public void setBoardType(int boardType) {
        this.boardType = boardType;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public ECDeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(ECDeviceType deviceType) {
        this.deviceType = deviceType;
    }
}
