package com.yuntongxun.plugin.conference.manager.inter;

/**
 * Marks a conference record as read.
 */
public interface OnReadConfListener {

    /**
     * 阅读会议记录
     * @param conferenceId 会议Id
     */
    void onConfRead(String conferenceId);
}
