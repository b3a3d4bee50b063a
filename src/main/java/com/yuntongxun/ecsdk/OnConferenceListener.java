package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.conference.ECConferenceNotification;

/**
 * Conference events arrive either as a notification object or as a call id with integer member and
 * operator codes.
 */
public interface OnConferenceListener {

    /**
     * 接收到三方会话相关通知
     */
    void onReceivedConferenceNotification(ECConferenceNotification notification);


    /**
     * @param call         会议ID
     * @param member       成员变化
     * @param confOperator 会议相关操作
     */
    void onHandleThreeNotification(String call, int member, int confOperator);
}
