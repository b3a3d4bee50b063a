/*
 * Plain holder for conference share details: inviter and creator ids and names, the conference
 * name and id, start time, phone numbers, an entity flag, a position string and a live-stream
 * address. Unlike YHCConfInfo it is not Parcelable and keeps its start time as a String.
 */
package com.yuntongxun.plugin.conference.bean;

import java.util.List;

public class YHCShareInfo {


    private String inviterUserId;

    private String createrUserId;

    private String confName;

    private String confId;

    /**
     * Held as text rather than a number, so its format is whatever the caller supplied.
     */
    private String confStartTime;

    /**
     * Null until setTelNums is called; no constructor fills it, and the list is kept by reference.
     */
    private List<String> telNums;

    /**
     * The setter is named setEntity, without the is prefix, while the getter stays isEntity.
     */
    private boolean isEntity;

    private String posotion;

    private String inviterName;

    private String createrName;

    private String confLiveUrl; //会议直播地址

    public YHCShareInfo() {
    }

    public boolean isEntity() {
        return isEntity;
    }

    public void setEntity(boolean entity) {
        isEntity = entity;
    }

    public String getPosotion() {
        return posotion;
    }

    public void setPosotion(String posotion) {
        this.posotion = posotion;
    }

    public String getInviterName() {
        return inviterName;
    }

    public void setInviterName(String inviterName) {
        this.inviterName = inviterName;
    }

    public String getCreaterName() {
        return createrName;
    }

    public void setCreaterName(String createrName) {
        this.createrName = createrName;
    }

    public String getConfLiveUrl() {
        return confLiveUrl;
    }

    public void setConfLiveUrl(String confLiveUrl) {
        this.confLiveUrl = confLiveUrl;
    }

    /**
     * Fills the five identity fields only; telNums, the names, posotion and confLiveUrl stay null
     * and isEntity stays false.
     */
    public YHCShareInfo(String inviterUserId, String createrUserId, String confName, String confId, String confStartTime) {
        this.inviterUserId = inviterUserId;
        this.createrUserId = createrUserId;
        this.confName = confName;
        this.confId = confId;
        this.confStartTime = confStartTime;
    }

    public String getInviterUserId() {
        return inviterUserId;
    }

    public void setInviterUserId(String inviterUserId) {
        this.inviterUserId = inviterUserId;
    }

    public String getCreaterUserId() {
        return createrUserId;
    }

    public void setCreaterUserId(String createrUserId) {
        this.createrUserId = createrUserId;
    }

    public String getConfName() {
        return confName;
    }

    public void setConfName(String confName) {
        this.confName = confName;
    }

    public String getConfId() {
        return confId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public String getConfStartTime() {
        return confStartTime;
    }

    public void setConfStartTime(String confStartTime) {
        this.confStartTime = confStartTime;
    }

    public List<String> getTelNums() {
        return telNums;
    }

    public void setTelNums(List<String> telNums) {
        this.telNums = telNums;
    }

}
