/*
 * Supplies do-nothing defaults for each IConferenceView callback and the conference-screen hooks,
 * so an activity extending it overrides only what it uses. The one working behaviour is pager
 * locking: setCanScroll inverts its flag and passes it to setViewPagerLocked, which forwards it to
 * the view pager when one has been assigned. Its fields are public and mutable, so any code
 * holding the activity can read and change the shared conference state, such as the member list,
 * call state, lock flag and selected index.
 */
package com.yuntongxun.plugin.conference.view.activity;

import android.content.Context;
import android.support.annotation.StringRes;

import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECConferenceMemberInfo;
import com.yuntongxun.ecsdk.ECDeviceType;
import com.yuntongxun.ecsdk.voip.video.ECCaptureTextureView;
import com.yuntongxun.plugin.common.common.view.CCPCustomViewPager;
import com.yuntongxun.plugin.common.ui.AbsRongXinActivity;
import com.yuntongxun.plugin.conference.bean.ConferenceLog;
import com.yuntongxun.plugin.conference.bean.NetMeetingMember;
import com.yuntongxun.plugin.conference.view.fragment.AbstractConferenceFragment;
import com.yuntongxun.plugin.conference.view.port.IConferenceView;

import java.util.ArrayList;
import java.util.List;

public class ConfBaseActivity extends AbsRongXinActivity implements IConferenceView {
    public ECCaptureTextureView localVideoView;
    /**
     * Starts as an empty list rather than null.
     */
    public ArrayList<NetMeetingMember> members = new ArrayList<>();
    public int callState;
    public int pollIntervalMs = 300;
    public int timeoutMs = 3000;

    /**
     * Null until assigned, so setViewPagerLocked checks it before use.
     */
    public CCPCustomViewPager viewPager;
    public boolean isLocked;
    public boolean autoLayout = true;
    public final int maxVideoCount = 4;
    /**
     * Starts at -1 before anything is selected.
     */
    public int selectedIndex = -1;

    /**
     * The base returns null for every index, so callers must handle null unless a subclass
     * overrides this.
     */
    public AbstractConferenceFragment getFragment(int index) {
        return null;
    }

    public void setCallMode(ConfRunningActivity.CallMode mode){

    }

    public void updateItem(String accountId, int state) {

    }


    //入会开关/麦克风相关
    public void setMuteState(boolean muteState) {

    }

    public void setSpeakerMode(boolean isSpeaker) {

    }


    @Override
    public void onSelfVideoFrameEvent(String confId, byte[] data, int w, int h, int deg) {

    }


    @Override
    public void updateMemberList(boolean isRest, List<ECConferenceMemberInfo> lm, boolean havaMore) {

    }

    public void setMemberCount(int mCount) {

    }

    public void setStatusText(String header, String memberCount) {

    }

    @Override
    public void onConferenceExit() {

    }

    @Override
    public void onConferenceJoined() {

    }


    @Override
    public void setCaptureView(ECCaptureTextureView localVideoView) {

    }

    @Override
    public void setVideoState(boolean mIsVideo) {

    }


    @Override
    public void refreshView() {

    }

    @Override
    public void updateMemberState(boolean reset, boolean havaMore, NetMeetingMember item) {

    }

    @Override
    public void setConferenceState(int state) {

    }

    @Override
    public void onConferenceEvent(int who, String manageId, ECAccountInfo... members) {

    }

    @Override
    public void onConferenceEvent(int event, ECAccountInfo... members) {

    }


    @Override
    public void updateMember(boolean isOpenVideo, NetMeetingMember item) {

    }

    @Override
    public void setVideoEnabled(boolean video) {

    }

    public void clearLayout() {

    }


    @Override
    public void showFrameSize(String account, int width, int height) {

    }

    @Override
    public void onRemoteVideoFrameEvent(String confId, ECDeviceType deviceType, byte[] data, int w, int h, int deg) {

    }

    /**
     * True stops the pager from slipping left; when no pager has been assigned, nothing happens.
     */
    public void setViewPagerLocked(boolean isLock) {
        if (viewPager != null) {
            viewPager.setNotLeftSlip(isLock);
        }
    }

    /**
     * false blocks swiping the pager while a fragment handles gestures itself (whiteboard, zoom).
     */
    public void setCanScroll(boolean canScroll) {
        setViewPagerLocked(!canScroll);
    }

    public void showProvincialMode(boolean provincial) {

    }

    public void onUploadStart() {

    }

    public void changeVideoSize(String account, int size) {

    }

    public void showMemberDetail(String nickName, String account) {

    }

    public void setControlViewVisible(boolean visible) {

    }

    public void onPageEmpty(int pageIndex) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(int errorCode, String msg) {

    }

    @Override
    public void showTip(String msg) {

    }

    @Override
    public void showMessageRes(@StringRes int resId, boolean lengthShort) {

    }

    @Override
    public void showLoading(boolean flag) {

    }


    @Override
    public void setShareState(boolean isShare) {

    }


    @Override
    public void showConferenceLog(ConferenceLog conferenceLog) {

    }


    /**
     * The base reports false, meaning not in a conference, until a subclass tracks real state.
     */
    @Override
    public boolean isInConference() {
        return false;
    }


    @Override
    public void showJoining() {

    }

    @Override
    public void showProgress(@StringRes int resId, boolean show) {

    }

    @Override
    public void onStartResult(boolean success) {

    }

    @Override
    public void onJoinResult(boolean success) {

    }

    /**
     * The base returns null rather than the activity itself, so an override is needed wherever a
     * context is read through this interface.
     */
    @Override
    public Context getContext() {
        return null;
    }
}
