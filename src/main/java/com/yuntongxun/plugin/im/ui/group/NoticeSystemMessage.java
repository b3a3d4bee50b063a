/*
 * Group notice message that keeps its own group id, group name and creation time. The overridden
 * getters and setters read and write these local fields instead of the superclass's storage, so
 * the values stay consistent with each other.
 */
package com.yuntongxun.plugin.im.ui.group;

import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

public class NoticeSystemMessage extends ECGroupNoticeMessage {

    private String groupName2;
    private String groupId2;
    private long dateCreated;

    @Override
    public String getGroupId() {
        return groupId2;
    }

    @Override
    public void setGroupId(String groupId) {
        this.groupId2 = groupId;
    }

    @Override
    public long getDateCreated() {
        return dateCreated;
    }

    @Override
    public void setDateCreated(long dateCreated) {
        this.dateCreated = dateCreated;
    }

    @Override
    public String getGroupName() {
        return groupName2;
    }

    @Override
    public void setGroupName(String groupName) {
        this.groupName2 = groupName;
    }
}
