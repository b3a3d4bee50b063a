package com.yuntongxun.plugin.im.manager;

/**
 * 正在进行会议进行判断
 *
 */
public interface OnIsMettingListener {

    boolean isVideoMeetingBusy();

    boolean isVoiceMeetingBusy();

    boolean isVoipVoiceBusy();

    boolean isVoipVideoBusy();
}
