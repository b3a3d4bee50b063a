/*
 * Holds one group notice row, which RXGroupNoticeDao reads and writes with the same twelve fields
 * in this order. noticeId is the table's key and must be set before insert.
 */
package com.yuntongxun.plugin.im.dao.bean;

/**
 * One group notice as GroupNoticeHelper keeps it: who joined, applied, was invited, removed or
 * changed role in which group, with the tip text shown for it.
 */
public class RXGroupNotice {
    private String noticeId;
    /**
     * Numeric notice kind; stored in a NOT NULL column, so it is 0 when never set.
     */
    private int type;
    private String member;
    private String nickName;
    /**
     * Text kept with the notice next to the member and nickname; how it is filled is left to
     * callers.
     */
    private String declared;
    private String admin;
    /**
     * Primitive int; the TYPE and CONFIRM columns are NOT NULL and always bound.
     */
    private int confirm;
    private String sender;
    /**
     * A long, stored in the NOT NULL column DATE_CREATED, so it is 0 if never set.
     */
    private long dateCreated;
    /**
     * The tip text to display for this notice.
     */
    private String content;
    private String groupId;
    private String groupName;

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getDeclared() {
        return declared;
    }

    public void setDeclared(String declared) {
        this.declared = declared;
    }

    public String getAdmin() {
        return admin;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }

    public int getConfirm() {
        return confirm;
    }

    public void setConfirm(int confirm) {
        this.confirm = confirm;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public long getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(long dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
