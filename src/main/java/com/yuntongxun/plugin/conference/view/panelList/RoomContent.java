/*
 * Carries one free slot's bounds and the booking choices made in it. getRemainMinutes picks among
 * three sources for the minutes still usable; the other members only hold values set by the code
 * that builds and picks slots.
 */
package com.yuntongxun.plugin.conference.view.panelList;

import android.text.TextUtils;

/**
 * One free slot of an enterprise room on the occupancy panel ("yyyy-MM-dd HH:mm:ss" times), and,
 * once picked, the room, the chosen start and duration.
 */
public class RoomContent {

    private String startTime;
    private String endTime;
    private int freeMinutes;
    private int offsetMinutes;
    private int remainMinutes;
    /**
     * The chosen start, in the same format as startTime; together with endTime it decides
     * getRemainMinutes.
     */
    private String checkStartTime;
    private int duration;
    private String confRoomId;
    /**
     * Room name and call-out flag are set on the slot, so a picked slot carries its room next to
     * confRoomId.
     */
    private String roomName;
    private boolean allowCallOut;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getFreeMinutes() {
        return freeMinutes;
    }

    public void setFreeMinutes(int freeMinutes) {
        this.freeMinutes = freeMinutes;
    }

    public void setOffsetMinutes(int offsetMinutes) {
        this.offsetMinutes = offsetMinutes;
    }

    /**
     * The minutes left for a conference: the value set for a slot cut by the end of the range, or
     * else those from the chosen start to the slot's end (the whole slot before a start is chosen).
     */
    public int getRemainMinutes() {
        // A positive explicit value takes priority over the rest; 0 or less counts as not set.
        if (remainMinutes > 0) {
            return remainMinutes;
        }
        // Uses the result of TimeUtils.minutesBetween from the chosen start to the slot's end,
        // raised to 0 when it is negative.
        if (!TextUtils.isEmpty(checkStartTime) && !TextUtils.isEmpty(endTime)) {
            return Math.max(0, TimeUtils.minutesBetween(checkStartTime, endTime));
        }
        // Falls back to the slot's whole free length when there is no positive remain value and no
        // chosen start with an end time.
        return freeMinutes;
    }

    public void setRemainMinutes(int remainMinutes) {
        this.remainMinutes = remainMinutes;
    }

    public String getCheckStartTime() {
        return checkStartTime;
    }

    public void setCheckStartTime(String checkStartTime) {
        this.checkStartTime = checkStartTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getConfRoomId() {
        return confRoomId;
    }

    public void setConfRoomId(String confRoomId) {
        this.confRoomId = confRoomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public boolean isAllowCallOut() {
        return allowCallOut;
    }

    public void setAllowCallOut(boolean allowCallOut) {
        this.allowCallOut = allowCallOut;
    }
}
