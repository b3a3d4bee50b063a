/*
 * Holds a conference recording file's URL, start and end times, size, status, owning conference id
 * and recording mode. It is a plain mutable bean with no serialization or checks. Times, size and
 * status are kept as strings exactly as set, and recordType is a bare int.
 */
package com.yuntongxun.ecsdk;

/**
 * Every field starts unset: the strings are null and recordType is 0, until the matching setter
 * runs.
 */
public class ECConfRecordFile {
   
    /**
     * 录制文件路径
     */
    private String fileUrl;
    
    /**
     * 录制文件启动时间
     */
    private String startTime;
    
    /**
     * 录制文件录制结束时间
     */
    private String endTime;
    
    /**
     * 结束后的录制文件大小
     */
    private String fileSize;
    
    /**
     * 当前录制状态
     */
    private String fileStatus;
    
    /**
     * 会议id
     */
    private String confId;
    
    /**
     * 录制模式
     */
    private int recordType;
    
    public String getConfId() {
        return confId;
    }
    
    public void setConfId(String confId) {
        this.confId = confId;
    }
    
    public String getEndTime() {
        return endTime;
    }
    
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
    
   
   
    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }
    
    
    
    public void setFileStatus(String fileStatus) {
        this.fileStatus = fileStatus;
    }
    
    
    
    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
    
    /**
     * Stores the mode with no range check, so any int is accepted and returned unchanged by
     * getRecordType.
     */
    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }
    
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Returns the size string as stored. It is null until setFileSize is called, and nothing here
     * parses it as a number.
     */
    public String getFileSize() {
        return fileSize;
    }

    public String getFileStatus() {
        return fileStatus;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public int getRecordType() {
        return recordType;
    }

    public String getStartTime() {
        return startTime;
    }
}
