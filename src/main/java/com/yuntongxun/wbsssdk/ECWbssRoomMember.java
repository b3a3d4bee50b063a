/*
 * Holds one room member's user id, online flag and role number as plain setters and getters with
 * no checks; each setter replaces its field and each getter returns it unchanged.
 */
package com.yuntongxun.wbsssdk;

/**
 * One member of a whiteboard room, as RoomParser reads it from the engine's member list.
 */
public class ECWbssRoomMember {
    private String userId;
    private boolean onLine;
    private int role;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOnLine(boolean onLine) {
        this.onLine = onLine;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isOnLine() {
        return onLine;
    }

    public int getRole() {
        return role;
    }
}
