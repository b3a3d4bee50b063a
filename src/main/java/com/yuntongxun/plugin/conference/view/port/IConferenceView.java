/*
 * Declares the callbacks a conference screen offers to the code running a conference: error, tip
 * and message display, whole-list and single-member updates, mute, video, share and conference
 * state, loading and progress indicators, start, join and exit results, conference events carrying
 * member accounts, and raw local and remote video frames with their size and rotation. It also
 * lets that code read the screen's Context, ask whether it is in a conference, and request a
 * refresh.
 */
package com.yuntongxun.plugin.conference.view.port;

import android.content.Context;
import android.support.annotation.StringRes;

import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECConferenceMemberInfo;
import com.yuntongxun.ecsdk.ECDeviceType;
import com.yuntongxun.ecsdk.voip.video.ECCaptureTextureView;
import com.yuntongxun.plugin.conference.bean.ConferenceLog;
import com.yuntongxun.plugin.conference.bean.NetMeetingMember;

import java.util.List;

public interface IConferenceView {
    void showError(int msgCode, String msg);
    void showMessageRes(@StringRes int id, boolean isWarn);
    void setCaptureView(ECCaptureTextureView captureTextureView);
    void showConferenceLog(ConferenceLog log);
    void showTip(String msg);

    void showFrameSize(String account, int iWidth, int iHeight);

    void updateMemberList(boolean init, List<ECConferenceMemberInfo> members, boolean delay);
    void updateMember(boolean focus, NetMeetingMember member);
    void updateMemberState(boolean needRefresh, boolean needDelay, NetMeetingMember member);

    Context getContext();

    void setMuteState(boolean mute);

    void hideLoading();
    void showLoading(boolean isShow);
    void onConferenceExit();

    void setVideoState(boolean videoState);

    void setConferenceState(int iConferenceState);

    void setShareState(boolean shareState);

    void onConferenceJoined();

    boolean isInConference();

    void refreshView();

    void onConferenceEvent(int eventType, String param, ECAccountInfo... memberInfos);

    /**
     * The two overloads differ only by the String parameter; a call with an int and no other
     * arguments resolves to this one.
     */
    void onConferenceEvent(int eventType, ECAccountInfo... memberInfos);
    
    void onRemoteVideoFrameEvent(String account, ECDeviceType deviceType, byte[] data,
                                 int width, int height, int rotate);

    void onSelfVideoFrameEvent(String account, byte[] data, int width, int height, int rotate);

    void setVideoEnabled(boolean video);

    void showJoining();

    void showProgress(@StringRes int resId, boolean show);

    void onStartResult(boolean success);

    void onJoinResult(boolean success);
}
