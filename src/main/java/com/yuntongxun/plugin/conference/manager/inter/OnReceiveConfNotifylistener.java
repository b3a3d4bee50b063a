package com.yuntongxun.plugin.conference.manager.inter;

import com.yuntongxun.ecsdk.conference.ECConferenceNotification;

/**
 * 收到会议通知
 *
 */

public interface OnReceiveConfNotifylistener {

    /**
     * 收到会议通知监听
     *
     */
    void onConfNotify(ECConferenceNotification notification);

    /**
     * @param notification
     */
    void onConfNotifyUpdate(ECConferenceNotification notification);
}
