/*
 * Base class for conference-screen fragments hosted by a ConfBaseActivity. The host activity is
 * captured in onAttach, or set through setmUiInterface, and it then pushes conference events,
 * scroll and visibility changes, video frames and chat messages into the fragment through these
 * callbacks. Three callbacks are abstract. The rest are empty hooks that a subclass overrides only
 * when it needs them. The loading-dialog helpers go through the captured activity, so they do
 * nothing until it is set.
 */
package com.yuntongxun.plugin.conference.view.fragment;

import android.app.Activity;
import android.content.Context;

import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECDeviceType;
import com.yuntongxun.ecsdk.voip.video.ECCaptureTextureView;
import com.yuntongxun.ecsdk.voip.video.ECCaptureView;
import com.yuntongxun.plugin.common.ui.CCPFragment;
import com.yuntongxun.plugin.conference.bean.ConferenceLog;
import com.yuntongxun.plugin.conference.bean.NetMeetingMember;
import com.yuntongxun.plugin.conference.view.activity.ConfBaseActivity;

public abstract class AbstractConferenceFragment extends CCPFragment {

    /**
     * Stays null when the fragment is attached to any activity that is not a ConfBaseActivity;
     * every dialog helper below checks it first, so in that case they are silently skipped.
     */
    protected ConfBaseActivity mUiInterface;

    /**
     * eoiId is varargs, so an implementation may receive an empty array and must not assume an
     * account is present.
     */
    public abstract void onConferenceEvent(int what, String meetingNo, ECAccountInfo... eoiId);
    public abstract void onFragmentScrolled(boolean idle);
    public abstract void onFragmentVisibility(boolean visible);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both onAttach overloads run the same instanceof check, so whichever one the platform
        // calls fills mUiInterface.
        if(activity instanceof ConfBaseActivity) {
            mUiInterface = (ConfBaseActivity)activity;
        }
    }

    /**
     * Starts at 2 until setSelfTag assigns an index; this class only stores the value and hands it
     * back.
     */
    private int tabIndex = 2;
    public void setSelfTag(int index) {
        tabIndex = index;
    }
    public int getSelfTag() {
        return tabIndex;
    }

    public void setmUiInterface(ConfBaseActivity mUiInterface) {
        this.mUiInterface = mUiInterface;
    }

    public void onFragmentStopSlide() {

    }

    public void onJoinMeeting(boolean success) {

    }

    void showInMember(boolean show) {

    }


    public void setCaptureView(ECCaptureView captureView) {

    }

    public void setCaptureView(ECCaptureTextureView textureView) {

    }

    public void onCreateConference(boolean success) {

    }

    void setSpeaker(boolean speaker) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof ConfBaseActivity) {
            mUiInterface = (ConfBaseActivity)context;
        }
    }

    void onPrepareCreate() {}


    /**
     * 文字输入消息
     */
    public void onConferenceMsg(String msg) {

    }


    public void onConferenceMsg(ConferenceLog msg) {

    }

    public void onRemoteSourceChanged(boolean active, NetMeetingMember member) {

    }

    public void onSelfVideoFrameEvent(String mCaptureId, byte[] data, int width, int height, int rotateAngle) {

    }

    public void onRemoteVideoFrameEvent(String mDisplayId, ECDeviceType type, byte[] videoData, int imgWidth, int imgHeight, int angle){

    }

    public void obtainVideoFrameChange(boolean isScreenMode, boolean isLocal, NetMeetingMember member) {
    }

    public void resetMinMember(NetMeetingMember netMeetingMember) {}

    public void reRequestMinMember(String account,int deviceType){}

    /**
     * Shows the host's posting dialog only while an activity is held and isFinishing reports
     * false, so calls that arrive after teardown are dropped instead of reaching a dead activity.
     */
    protected void showLoadingDialog(String message, boolean cancelable) {
        if(null != mUiInterface && !isFinishing()) {
            mUiInterface.showPostingDialog(message, cancelable);
        }
    }

    protected void showLoadingDialog(int message, boolean cancelable) {
        if(null != mUiInterface && !isFinishing()) {
            mUiInterface.showPostingDialog(message, cancelable);
        }
    }

    /**
     * Closes the dialog under the same guard as showing it, so a dismiss after teardown is ignored
     * as well.
     */
    protected void dismissLoadingDialog() {
        if(null != mUiInterface && !isFinishing()) {
            mUiInterface.dismissDialog();
        }
    }
    public void onUpdateHandFree(boolean handfree){

    }

    public void onExitCurrentFragment(){
    }

    public void onExitProvincialMode(){

    }

    public void handlerReceiveShareMsg(String file ,int isShare,int selfDeviceType) {}

    public void onUpdataRsiseHandsMessage() {
    }

}
