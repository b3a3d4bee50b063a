package com.yuntongxun.plugin.conference.manager.inter;

/**
 * Handles a text message operation for a conference.
 */
public interface OnMsgOperateListener {

    /**
     *
     * @param conferenceId
     * @param content {@link com.yuntongxun.ecsdk.im.ECTextMessageBody}
     */
    void onMsgOperate(String conferenceId, String content);
}
