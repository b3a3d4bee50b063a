/*
 * Carries a room's id, type, member cap, password and role id between caller and engine as plain
 * fields. Nothing is validated, so an int left unset reads as 0 and the password as null.
 */
package com.yuntongxun.wbsssdk.room;

/**
 * Parameters of a whiteboard room request; the engine fills roomId in when it creates the room.
 */
public class ECWBSSRoom {
    /**
     * Stays 0 until setRoomId is called.
     */
    private int roomId;
    private int roomType;
    private int memberLimit;
    private String password;
    private int roleId;

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public int getMemberLimit() {
        return memberLimit;
    }

    public void setMemberLimit(int memberLimit) {
        this.memberLimit = memberLimit;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }
}
