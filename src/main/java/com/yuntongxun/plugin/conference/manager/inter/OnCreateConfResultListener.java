package com.yuntongxun.plugin.conference.manager.inter;

import com.yuntongxun.ecsdk.ECConferenceInfo;

/**
 * Receives the outcome of creating a conference, with its info when one is available.
 */
public interface OnCreateConfResultListener {


    /**
     * 显示创建会议结果
     *
     * @param status
     *            结果状态
     * @param conferenceInfo
     *            会议信息
     */
    void onCreateResult(int status, ECConferenceInfo conferenceInfo);
}
