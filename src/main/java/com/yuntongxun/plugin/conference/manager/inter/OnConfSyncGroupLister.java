/*
 * Callback asking the host to sync a group, given its group id.
 */
package com.yuntongxun.plugin.conference.manager.inter;

public interface OnConfSyncGroupLister {

    /**
     * 在点击群组语音或多媒体之后同步群组
     *
     * @param groupId
     *            群组Id
     */
    void onSyncGroup(String groupId);
}
