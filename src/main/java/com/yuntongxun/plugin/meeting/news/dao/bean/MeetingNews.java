/*
 * Holds one meeting notification row as plain data: MeetingNewsDao copies every field to and from
 * a column, and DBMeetingNewsTools finds rows by notifyTime and changes isRead.
 */
package com.yuntongxun.plugin.meeting.news.dao.bean;

/**
 * 会议通知：一条会议时间/议题变更、取消或邀请的通知，按通知时间唯一。
 * type 0 时间变更，1 议题变更，2 取消，3 邀请；contentType 1 实体会议，0 普通会议。
 */
public class MeetingNews {

    /**
     * Row key: null until the row is inserted, when MeetingNewsDao.updateKeyAfterInsert sets it
     * from the new row id.
     */
    private Long id;
    private String confId;
    private String confName;
    private String confTime;
    private String confIssue;
    private String confRoomName;
    private int type;
    /**
     * Unique in the table, so it identifies the row; DBMeetingNewsTools looks rows up and updates
     * their read flag by it.
     */
    private String notifyTime;
    /**
     * 1 means read; any other value counts as unread in DBMeetingNewsTools.getUnreadCount. A NULL
     * column is read back as 0.
     */
    private int isRead;
    /**
     * Like the other int fields, this is always written, so an object whose value was never set
     * stores 0 rather than NULL.
     */
    private int confRoomType;
    private String confLocation;
    private int contentType;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getConfId() {
        return confId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public String getConfName() {
        return confName;
    }

    public void setConfName(String confName) {
        this.confName = confName;
    }

    public String getConfTime() {
        return confTime;
    }

    public void setConfTime(String confTime) {
        this.confTime = confTime;
    }

    public String getConfIssue() {
        return confIssue;
    }

    public void setConfIssue(String confIssue) {
        this.confIssue = confIssue;
    }

    public String getConfRoomName() {
        return confRoomName;
    }

    public void setConfRoomName(String confRoomName) {
        this.confRoomName = confRoomName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNotifyTime() {
        return notifyTime;
    }

    public void setNotifyTime(String notifyTime) {
        this.notifyTime = notifyTime;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getConfRoomType() {
        return confRoomType;
    }

    public void setConfRoomType(int confRoomType) {
        this.confRoomType = confRoomType;
    }

    public String getConfLocation() {
        return confLocation;
    }

    public void setConfLocation(String confLocation) {
        this.confLocation = confLocation;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }
}
