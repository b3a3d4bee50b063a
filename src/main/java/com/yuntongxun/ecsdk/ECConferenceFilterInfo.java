/*
 * Holds paging and filter options for listing conferences: page size and number, a duplicate flag,
 * room id, media type, reservation and in-progress flags, and keywords. Most numeric fields start
 * at -1, so a value the caller never set can be told apart from a real 0.
 */
package com.yuntongxun.ecsdk;

/**
 * A plain mutable bean. Setters store values unchecked, so negative or zero page values pass
 * through as given.
 */
public class ECConferenceFilterInfo {
    /**
     * 每页数目
     */
    private int size = -1;
    
    /**
     * 页码数
     */
    private int number = -1;
    
    /**
     * 是否过滤历史会议
     */
    private int returnDuplicate;
    
    /**
     * 固定会议号
     */
    private String confRoomId = "";
    /**
     * 媒体类型
     */
    private int mediaType = -1;
    
    /**
     * 预定会议
     */
    private int reserveEnable = -1;
    /**
     * 进行中的会议
     */
    private int stateInProcess = -1;
    
    /**
     * 过滤key
     */
    private String keyWords;
    
    /**
     * Starts as an empty string rather than null. It stays non-null unless setConfRoomId(null) is
     * called.
     */
    public String getConfRoomId() {
        return confRoomId;
    }
    
    public String getKeyWords() {
        return keyWords;
    }

    public int getMediaType() {
        return mediaType;
    }
    
    public int getNumber() {
        return number;
    }
    
    public int getReserveEnable() {
        return reserveEnable;
    }
    
    /**
     * Starts at 0, unlike the other int filters, which start at -1.
     */
    public int getReturnDuplicate() {
        return returnDuplicate;
    }
    
    /**
     * Returns -1 until setSize is called. getNumber, getMediaType, getReserveEnable and
     * getStateInProcess share that -1 start.
     */
    public int getSize() {
        return size;
    }
    
    public int getStateInProcess() {
        return stateInProcess;
    }
    
    public void setConfRoomId(String confRoomId) {
        this.confRoomId = confRoomId;
    }
    
    /**
     * keyWords has no default and stays null until set.
     */
    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }
    
    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }
    
    public void setNumber(int number) {
        this.number = number;
    }
    
    public void setReserveEnable(int reserveEnable) {
        this.reserveEnable = reserveEnable;
    }
    
    public void setReturnDuplicate(int returnDuplicate) {
        this.returnDuplicate = returnDuplicate;
    }
    
    public void setSize(int size) {
        this.size = size;
    }

    
    
    public void setStateInProcess(int stateInProcess) {
        this.stateInProcess = stateInProcess;
    }

}
