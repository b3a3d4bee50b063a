package com.yuntongxun.plugin.conference.manager.inter;

import com.yuntongxun.ecsdk.ECConferenceInfo;

/**
 * Reports whether a reservation succeeded; the success flag is an int, not a boolean.
 */
public interface OnReserResultListener {


    /**
     * 预定会议是否成功
     *
     * @param isReserSuccess
     *            是否预定成功
     * @param conferenceInfo
     *            会议信息
     */
    void onReserResult(int isReserSuccess, ECConferenceInfo conferenceInfo);
}
