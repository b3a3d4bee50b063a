/*
 * Callbacks for per-member device control: a generic control request with extra data and a
 * settings flag, then mic, video and hand-raise state changes keyed by account number, and member
 * device toggles.
 */
package com.yuntongxun.plugin.conference.manager.inter;

import android.content.Context;

import com.yuntongxun.plugin.conference.bean.NetMeetingMember;

public interface OnControlDeviceListener {

    /**
     * The isShowSetting flag arrives as a String, not a boolean.
     */
    void onDeviceControl(Context context, String extra, String isShowSetting);


    /**
     * 静音参与者状态改变监听
     * @param accountNumber
     * @param isStopSpeak
     */
    void onMicStateChanged(String accountNumber, boolean isStopSpeak);

    /**
     * 视频通话状态改变监听
     * @param accountNumber
     * @param isStopSpeak
     */
    void onVideoStateChanged(String accountNumber, boolean isStopSpeak);

    /**
     * 举手监听
     * @param accountNumber
     * @param isStopSpeak
     */
    void onHandStateChanged(String accountNumber, boolean isStopSpeak);

    /**
     * isChecked carries the new toggle state for the given member.
     */
    void onMemberDeviceChanged(String account, NetMeetingMember member, boolean isChecked);

}
