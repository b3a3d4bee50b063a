/*
 * Carries an application's conference settings: terminal types, app id and data, media vendor,
 * server phone numbers and member limits. It implements Serializable, so default Java
 * serialization writes all seven fields.
 */
package com.yuntongxun.ecsdk;

import java.io.Serializable;
import java.util.List;

/**
 * The member limits start at -1, while the other ints start at 0 and the references at null.
 */
public class ECConferenceAppSettingInfo implements Serializable{
    
    /**
     * 会议开放的终端类型
     */
    private int multiTerminal;
    
    
    /**
     * APP信息
     */
    private String appId;
    
    /**
     * 会议自定义属性
     */
    private String appData;
    
    
    /**
     * 媒体厂商信息
     */
    private int mediaVendor;
    
    /**
     * 行业会议服务器账户信息
     */
    private List<String> telNums;
    /**
     * 最大入会人数
     */
    private int maxMember = -1;
    
    /**
     * 最小入会人数
     */
    private int minMember = -1;
    
   
    public String getAppData() {
        return appData;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Returns -1 unless setMaxMember has been called, since the field starts at -1. getMinMember
     * behaves the same way.
     */
    public int getMaxMember() {
        return maxMember;
    }

    public int getMediaVendor() {
        return mediaVendor;
    }
    
    public int getMinMember() {
        return minMember;
    }

    public int getMultiTerminal() {
        return multiTerminal;
    }

    /**
     * Returns the stored list reference itself, so changes made through it show up in this object.
     */
    public List<String> getTelNums() {
        return telNums;
    }
    
    public void setAppData(String appData) {
        this.appData = appData;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setMaxMember(int maxMember) {
        this.maxMember = maxMember;
    }
    
    public void setMediaVendor(int mediaVendor) {
        this.mediaVendor = mediaVendor;
    }
    
    public void setMinMember(int minMember) {
        this.minMember = minMember;
    }
    
    public void setMultiTerminal(int multiTerminal) {
        this.multiTerminal = multiTerminal;
    }
    
    /**
     * Keeps the caller's list reference without copying it. Serializing this object needs that
     * list's runtime class to be serializable.
     */
    public void setTelNums(List<String> telNums) {
        this.telNums = telNums;
    }

}
