/*
 * Holds a conference room record with its settings, location, phone numbers and booked time slots,
 * as a plain mutable bean with paired getters and setters. The booked slots are a list of the
 * nested Occupie type, each with a conference id and start and end strings. No field has checks or
 * derived values, and neither list field is initialised, so getTelNum and getOccupies return null
 * until their setter has run. Getters hand back the stored list itself, so a caller's changes to
 * it show up in this room.
 */
package com.yuntongxun.plugin.conference.bean;

import java.util.List;

public class ConfRoom {

    /**
     * 是否允许外呼  1：允许
     */
    private int allowCallOut;
    /**
     * Free-form string kept as given; nothing in this class reads or parses it.
     */
    private String appData;
    /**
     * 预计参会人数(终端数)
     */
    private int capacity;
    private String city;
    private String confRoomId;
    private String confRoomName;
    private int confRoomType;
    private int joinState;
    private int maxMember;
    private int maxDuration;
    /**
     * Creation and update times stay strings and are not parsed here, so callers convert them as
     * they need.
     */
    private String createTimeRFC3339;
    private String updateTimeRFC3339;
    private int multiTerminal;
    private String position;
    private String deviceUserId;
    private int sendInvitation;
    private String confRoomDesc;
    /**
     * Null until setTelNum is called; setTelNum keeps the caller's list reference rather than a
     * copy.
     */
    private List<String> telNum;
    /**
     * Set alongside memberId by callers; this class does not check that the two agree.
     */
    private int idType;
    private String memberId;
    /**
     * Booked slots, null until setOccupies is called. The order is whatever the caller supplied;
     * nothing here sorts them or checks for overlaps.
     */
    private List<Occupie> occupies;
    private String hardwareCmd;
    private String hardwareUserId;
    private String confName;
    /**
     * Stored as a raw int with no range check; callers decide what each value means.
     */
    private int publicType;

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

    public List<Occupie> getOccupies() {
        return occupies;
    }

    public void setOccupies(List<Occupie> occupies) {
        this.occupies = occupies;
    }

    public String getHardwareCmd() {
        return hardwareCmd;
    }

    public void setHardwareCmd(String hardwareCmd) {
        this.hardwareCmd = hardwareCmd;
    }

    public String getHardwareUserId() {
        return hardwareUserId;
    }

    public void setHardwareUserId(String hardwareUserId) {
        this.hardwareUserId = hardwareUserId;
    }

    public String getConfName() {
        return confName;
    }

    public void setConfName(String confName) {
        this.confName = confName;
    }

    /**
     * One booked slot. The accessor names drop the RFC3339 suffix of the fields, matching the
     * getvStartTime and getvEndTime names in ConfOccupiesBean.
     */
    public static class Occupie{

        private String confId;
        private String vStartTimeRFC3339;
        private String vEndTimeRFC3339;

        public String getConfId() {
            return confId;
        }

        public void setConfId(String confId) {
            this.confId = confId;
        }

        public String getvStartTime() {
            return vStartTimeRFC3339;
        }

        public void setvStartTime(String vStartTimeRFC3339) {
            this.vStartTimeRFC3339 = vStartTimeRFC3339;
        }

        public String getvEndTime() {
            return vEndTimeRFC3339;
        }

        public void setvEndTime(String vEndTimeRFC3339) {
            this.vEndTimeRFC3339 = vEndTimeRFC3339;
        }
    }

}
