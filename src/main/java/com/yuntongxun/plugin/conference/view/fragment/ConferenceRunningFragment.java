/*
 * Runs the live conference screen. It takes conference events and video frames from
 * ConferenceService and routes them to a main surface, an optional self sub-window and a PC-share
 * surface. It also swaps that video layer for a whiteboard fragment while a whiteboard is shared.
 * `frames` holds the main surface under key 0 and the sub surface under key 1, and findFrame
 * matches incoming video to them by account and device type. Shared state sits mostly in
 * ConferenceService's singleton (confCreated marks an active whiteboard, confId a PC share,
 * provincialMode the provincial mode), while the local `busy` and `fragmentVisible` flags decide
 * whether frames are drawn. Bars auto-hide on a CountDownTimer, a java.util.Timer ticks the
 * elapsed time each second, and a whiteboard share runs create room, pick file, upload, then
 * toggleWbss(true).
 */
package com.yuntongxun.plugin.conference.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECConferenceEnums;
import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.ECDeviceType;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.SdkErrorCode;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.RXConfig;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.dialog.RXAlertDialog;
import com.yuntongxun.plugin.common.common.helper.CompressUtils;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.DensityUtil;
import com.yuntongxun.plugin.common.common.utils.EasyPermissionsEx;
import com.yuntongxun.plugin.common.common.utils.FileUtils;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.PopWinUtils;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.common.utils.YHSettingUtils;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.common.ui.tools.ActionSheetDialog;
import com.yuntongxun.plugin.common.ui.tools.AlertDialog;
import com.yuntongxun.plugin.common.ui.tools.SystemBarHelper;
import com.yuntongxun.plugin.common.utils.MTAReportUtils;
import com.yuntongxun.plugin.common.utils.ThreadManager;
import com.yuntongxun.plugin.common.view.ConfSettingItem;
import com.yuntongxun.plugin.conference.bean.ConfReport;
import com.yuntongxun.plugin.conference.bean.ConferenceEvent;
import com.yuntongxun.plugin.conference.bean.ConferenceLog;
import com.yuntongxun.plugin.conference.bean.NetMeetingMember;
import com.yuntongxun.plugin.conference.bean.YHCShareInfo;
import com.yuntongxun.plugin.conference.conf.ConferenceService;
import com.yuntongxun.plugin.conference.helper.LDLogger;
import com.yuntongxun.plugin.conference.helper.YHCConferenceHelper;
import com.yuntongxun.plugin.conference.manager.YHCConferenceMgr;
import com.yuntongxun.plugin.conference.manager.YHCWbssSelectResult;
import com.yuntongxun.plugin.conference.manager.inter.OnActionResultCallBack;
import com.yuntongxun.plugin.conference.manager.inter.OnConfShareListener;
import com.yuntongxun.plugin.conference.manager.inter.SHARE_CONF_TYPE;
import com.yuntongxun.plugin.conference.manager.inter.WBSS_SHOW_TYPE;
import com.yuntongxun.plugin.conference.view.activity.ConfMembersActivity;
import com.yuntongxun.plugin.conference.view.activity.ConfMembersListActivity;
import com.yuntongxun.plugin.conference.view.activity.ConfRunningActivity;
import com.yuntongxun.plugin.conference.view.activity.OnVideoFullScreenListener;
import com.yuntongxun.plugin.conference.view.adapter.ConferenceLogAdapter;
import com.yuntongxun.plugin.conference.view.ui.AbstractFrame;
import com.yuntongxun.plugin.conference.view.ui.ConfControlBar;
import com.yuntongxun.plugin.conference.view.ui.IVidyoFrame;
import com.yuntongxun.plugin.conference.view.ui.TelConfCustomFrameLayout;
import com.yuntongxun.plugin.conference.view.ui.TeleInActionTopBar;
import com.yuntongxun.plugin.conference.view.ui.TeleSurfaceFrameLayout;
import com.yuntongxun.wbss.beans.ConfWbInfo;
import com.yuntongxun.wbss.custom.CustomWbssManager;
import com.yuntongxun.wbss.global.FunManager;
import com.yuntongxun.wbss.main.callback.RoomIdCallBack;
import com.yuntongxun.wbss.tools.StringTool;
import com.yuntongxun.wbss.utils.WbssManagerUtil;
import com.yuntongxun.wbsssdk.ECWBSSDocumentManager;
import com.yuntongxun.wbsssdk.ECWBSSError;
import com.yuntongxun.wbsssdk.ECWBSSRoomManager;
import com.yuntongxun.wbsssdk.document.ECWBSSDocument;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Also serves as the PC-share surface's left-slip listener and as the whiteboard room callback, so
 * the room lifecycle methods near the end arrive here and drive toggleWbss and the paging lock.
 */
public class ConferenceRunningFragment extends AbstractConferenceFragment implements TeleSurfaceFrameLayout.OnViewPagerLeftSlip, RoomIdCallBack {

    /**
     * Key 0 is the main surface, put in initConferenceViews; key 1 is the sub surface, added by
     * attachSubWindow and dropped by switchMainWindowToSelf. The loops read entries with get(i),
     * which works because the keys are 0 and 1 and key 1 never exists without key 0.
     */
    private SparseArray<AbstractFrame> frames = new SparseArray<>(2);
    /**
     * Alternates 0 and 1 on each camera switch and is copied into
     * ConferenceService.currentCameraIndex before the switch is tried.
     */
    int cameraIndex = 0;
    private ConfControlBar controlBar;
    private TeleInActionTopBar topBar;
    private TextView ssrcView;
    private Button switchMinButton;
    private FrameLayout wbssContainer;
    private FrameLayout liveRootView;
    private TextView liveTimeView;

    /**
     * 主画面
     */
    private TelConfCustomFrameLayout mainSurface;
    /**
     * Cached member bound to the main surface. Several handlers fill it lazily from
     * mainSurface.getEmployee() when it is still null. switchSelfWindow leaves it unchanged while
     * the sub member is shown large, so it can put the right member back.
     */
    private NetMeetingMember mainEmployee;
    /**
     * 电脑共享画面
     */
    private TeleSurfaceFrameLayout pcShareFrame;
    /**
     * 副画面
     */
    private TeleSurfaceFrameLayout subSurface;

    private RelativeLayout raiseHandsLayout;
    private TextView raiseHandsContent;
    private TextView raiseHandsRefuse;
    private TextView raiseHandsAgree;
    private TextView raiseHandsWatch;

    private WbssShowFragment wbssFragment;
    /**
     * True while a whiteboard is shown, while the pager is mid-swipe (onFragmentScrolled) or while
     * windows are being swapped. Frame callbacks and several video events return early while it is
     * set.
     */
    private boolean busy = false;
    /**
     * Whether the local camera preview is drawn. onVideoClick flips it, and onLocalCameraChanged
     * sets it to the latest capture state.
     */
    private boolean localRender = true;
    /**
     * Tracks only the control bar's hidden state; this is the value reported through
     * fullScreenListener.
     */
    private boolean controlsHidden = false;

    private OnVideoFullScreenListener fullScreenListener;
    private TextView reportView;
    private Animation topInAnimation;
    private Animation bottomInAnimation;
    private RecyclerView messageList;
    private List<ConferenceLog> logList;
    private ConferenceLogAdapter logAdapter;
    /**
     * Drives the one-at-a-time removal of conference log entries; see scheduleLogRemoval.
     */
    private CountDownTimer logCountDownTimer;

    /**
     * Bar auto-hide countdown. startHideTimer creates it and resetHideTimer cancels it before
     * making a new one.
     */
    private CountDownTimer hideTimer;
    /**
     * Created once by startCallTimer and set back to null by stopCallTimer, because a cancelled
     * java.util.Timer cannot schedule new tasks.
     */
    private Timer callTimer;

    /**
     * 1 when the last onFragmentVisibility call actually flipped visibility, else 0.
     * onFragmentStopSlide does nothing unless it is 1.
     */
    private int visibilityChanged;
    /**
     * Set to 1 by onPause and onStop and to 0 just before selectPhoto launches the external
     * picker. The 200 ms check then opens the system chooser only if no other screen has covered
     * this one.
     */
    private int paused;
    /**
     * 1 while switchSelfWindow has moved the sub window's member into the main surface and hidden
     * the sub window. The speaking-member event is ignored in that state.
     */
    private int switchState;
    /**
     * One-shot guard shared by the three toggles in the more dialog. changeLock sets it before it
     * flips a toggle back, so the listener fired by that flip skips once instead of sending
     * another lock request.
     */
    private int skipToggle;
    /**
     * Last whiteboard room id reported by the room callbacks. restoreViews compares it with the
     * manager's current room to decide whether to reopen.
     */
    private int roomId;
    private boolean fragmentVisible = true;

    /**
     * Shown means the whiteboard fragment is currently added. confCreated alone only says a
     * whiteboard session is active.
     */
    private boolean isWbssShow(){
        return wbssFragment != null && wbssFragment.isAdded();
    }

    /**
     * Top bar and control bar are toggled separately, so they can end up out of step. Only showing
     * the top bar restarts the 5 second hide timer, and controlsHidden follows the control bar
     * alone.
     */
    private void toggleControls() {
        try {
            if (topBar.getVisibility() == View.VISIBLE) {
                topBar.setVisibility(View.GONE);
            } else {
                topBar.startAnimation(topInAnimation);
                topBar.setVisibility(View.VISIBLE);
                resetHideTimer(5);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        if (controlBar.getVisibility() == View.VISIBLE) {
            controlsHidden = true;
            controlBar.setVisibility(View.GONE);
        } else {
            controlsHidden = false;
            controlBar.startAnimation(bottomInAnimation);
            controlBar.setVisibility(View.VISIBLE);
        }
        if (fullScreenListener != null) {
            fullScreenListener.onFullScreenChanged(controlsHidden);
        }
    }


    public void startHideTimer(long time, OnActionResultCallBack callBack) {
        // `time` is in seconds. For example, resetHideTimer(5) builds a 5000 ms timer ticking
        // every 1000 ms. Ticks only log, and onFinish hands the callback code 200.
        hideTimer = new CountDownTimer(time * 1000L, 1000) {
            public void onTick(long millisUntilFinished) {
                LogUtil.d("Youhui.ConferenceRunningFragment", "onTick  " + millisUntilFinished / 1000L);
            }

            public void onFinish() {
                callBack.onResult(200);
                LogUtil.d("Youhui.ConferenceRunningFragment", "onFinish -- 倒计时结束");
            }
        };
        // The field is overwritten without cancelling any previous timer; callers that need the
        // old one stopped go through resetHideTimer.
        hideTimer.start();
    }


    public void resetHideTimer(long time) {
        if (hideTimer != null) {
            hideTimer.cancel();
        }

        // No new countdown is started while a whiteboard session is active, so the bars stay as
        // the whiteboard code last set them.
        if (!ConferenceService.getInstance().confCreated) {
            startHideTimer(time, code -> {
                autoHideBars();
            });
        }

    }

    private void autoHideBars() {
        // Passes true so hideBars also cancels the countdown when no log messages are on screen.
        hideBars(true);
    }

    /**
     * Hides whichever bars are visible. The full-screen callback fires only when the control bar
     * was visible and no whiteboard is active. With flag true and the message list gone, the hide
     * timer is cancelled as well.
     */
    private void hideBars(boolean flag) {
        if (topBar != null && controlBar != null) {
            if (topBar.getVisibility() == View.VISIBLE) {
                topBar.setVisibility(View.GONE);
            }
            if (controlBar.getVisibility() == View.VISIBLE) {
                controlsHidden = true;
                if (fullScreenListener != null && !ConferenceService.getInstance().confCreated) {
                    fullScreenListener.onFullScreenChanged(true);
                }
                controlBar.setVisibility(View.GONE);
            }
            if (flag && messageList.getVisibility() == View.GONE) {
                hideTimer.cancel();
            }
        }
    }

    private void showBars(){
        // The whiteboard owner never gets the top bar back here; only the control bar is shown for
        // them.
        if (!ConferenceService.isWhiteboardOwner() && topBar.getVisibility()!= View.VISIBLE){
            topBar.setVisibility(View.VISIBLE);
        }
        if (controlBar.getVisibility()!= View.VISIBLE){
            controlBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onUpdateHandFree(boolean speaker) {
        if (topBar != null) {
            topBar.setHandsfreeState(speaker);
        }
    }

    /**
     * Type 1 offers only leaving. Type 2 also shows the red end-conference item and a title
     * explaining the difference. Each item goes through confirmExit with the matching type.
     */
    private void showExitSheet(int type) {
        ActionSheetDialog dialog = new ActionSheetDialog(getContext()).builder()
                .setTitle(type == 2 ? "结束会议会将会议解散,离开则不会解散会议" : "")
                .addSheetItem("离开会议", ActionSheetDialog.SheetItemColor.Black, which -> confirmExit(1))
                .addVisibleSheetItem("结束会议", ActionSheetDialog.SheetItemColor.Red, type == 2, which -> confirmExit(2));
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Leaving passes needStop true and ending passes needStop false to exitConference, which uses
     * that flag to pick the loading message.
     */
    private void confirmExit(int type) {
        new AlertDialog(getContext()).builder().setTitle(getString(R.string.app_tip))
                .setMsg(type == 1 ? "是否确定离开会议" : "是否确定结束会议")
                .setNegativeButton(getString(R.string.app_cancel), view -> {
                })
                .setPositiveButton(getString(R.string.app_ok), view -> {
                    if (type == 1) {
                        exitConference(true, false, true);
                    } else if (type == 2) {
                        exitConference(true, false, false);
                    }
                }).show();
    }

    /**
     * Listener on the main surface. Single taps toggle the bars, double taps are only logged, and
     * any touch ends provincial mode.
     */
    private final TelConfCustomFrameLayout.OnViewTapClickListener viewTapListener = new TelConfCustomFrameLayout.OnViewTapClickListener() {
        @Override
        public void onEmployeeChanged(NetMeetingMember member) {

        }

        @Override
        public void onSingleTap() {
            LDLogger.info("Youhui.ConferenceRunningFragment", "onViewClick ");
            // Taps toggle bars unless a whiteboard session is both active and shown; while the
            // whiteboard has the screen, taps belong to it.
            if (!ConferenceService.getInstance().confCreated || !isWbssShow()) {
                toggleControls();
            }
        }

        @Override
        public void onDoubleTap() {
            LDLogger.info("Youhui.ConferenceRunningFragment", "onViewDoubleClick ");
        }

        @Override
        public void onTouchTap() {
            // Any touch on the main surface calls setProvincialMode(false), which turns provincial
            // mode off and restarts video.
            setProvincialMode(false);
        }
    };

    /**
     * Each button first restarts the 5 second hide timer, so using the bar keeps it visible.
     */
    private ConfControlBar.OnControlClickListener controlListener = new ConfControlBar.OnControlClickListener() {
        @Override
        public boolean onMuteClick() {
            resetHideTimer(5);
            // Reads the current speaking state and asks for the opposite. The method returns the
            // old state at once, before the request completes.
            boolean canSpeaker = ConferenceService.getSelfMember().canSpeaker();
            ConferenceService.setPublishState(!canSpeaker, new OnActionResultCallBack() {
                @Override
                public void onResult(int code) {
                    // On failure the button goes back to the old state; on 200 it shows the new
                    // one.
                    if (code != 200) {
                        controlBar.setMuteState(canSpeaker);
                    } else {
                        controlBar.setMuteState(!canSpeaker);
                    }
                }
            });
            return canSpeaker;
        }

        @Override
        public boolean onVideoClick() {
            resetHideTimer(5);
            // In provincial mode, turning video on first asks to leave that mode. Confirming calls
            // applyProvincialMode(false, true), whose second argument forces a capture restart
            // even when localRender is false. The current localRender is returned unchanged while
            // the dialog is open.
            if (ConferenceService.getInstance().provincialMode == 1){
                    new AlertDialog(getActivity()).builder().setTitle("提示").setMsg("开启视频后，会关闭省流模式")
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    applyProvincialMode(false,true);
                                }
                            }).show();
                return localRender;
            }else {
                NetMeetingMember member = ConferenceService.getSelfMember();
                if (member != null) {
                    // localRender becomes the inverse of whether the self member is rendering now
                    // and is passed to ConferenceService.setMicrophoneState as it stands.
                    localRender = !member.canRender();
                    ConferenceService.setMicrophoneState(localRender, true);
                    return localRender;
                }
            }

            // Reached only when there is no self member; the button is then reported as off.
            return false;
        }

        @Override
        public void onMembersClick() {
            resetHideTimer(5);
            Intent intent;
            // Conference type 5 opens ConfMembersListActivity; every other type opens
            // ConfMembersActivity.
            if (ConferenceService.getInstance().confType==5){
                intent = new Intent(getContext(), ConfMembersListActivity.class);
            }else {
                intent = new Intent(getContext(), ConfMembersActivity.class);
            }
            startActivity(intent);
        }

        @Override
        public void onMoreClick() {

            resetHideTimer(5);
            showMoreDialog();

        }

        @Override
        public void onShareClick() {
            resetHideTimer(5);

            // A recorded confId means a PC share is on screen, and no second share may start over
            // it.
            if (ConferenceService.hasConfId()) {
                ConfToasty.error("当前已有共享在进行");
                return;
            }


            // An active whiteboard is handled first. Its owner stops it, with a lockConference(5)
            // call first when operateLockState is 1. A moderator is offered a restart, and anyone
            // else gets an error toast.
            if (ConferenceService.getInstance().confCreated && wbssFragment != null) {

                if (ConferenceService.isWhiteboardOwner()) {

                    if (ConferenceService.getInstance().operateLockState == 1) {
                        ConferenceService.lockConference(5, null);
                    }
                    showWbss(false);
                    ConferenceService.stopWhiteboardSharing();
                    ConferenceService.getInstance().confCreated = false;

                } else if (ConferenceService.isCurrentUserModerator()) {

                    showRestartWbssDialog();

                } else {
                    ConfToasty.error("当前已经有共享在进行");
                }

            } else {

                // With no whiteboard, shareLockState 0 lets anyone pick a share source. Any other
                // value limits this to the moderator and shows a tip to everyone else.
                if (ConferenceService.getInstance().shareLockState==0) {
                    showShareOptions();
                } else {

                    if (ConferenceService.isCurrentUserModerator()){
                        showShareOptions();
                    } else {
                        mUiInterface.showTip("主持人锁定了共享权限");
                    }

                }

            }

        }
    };

    private TeleInActionTopBar.OnVidyoTopBarCallback topBarListener = new TeleInActionTopBar.OnVidyoTopBarCallback() {
        @Override
        public void onExitClick(boolean leaveOnly) {
            resetHideTimer(5);
            // The exit sheet is shown only while the activity is alive. leaveOnly selects the
            // sheet without the end-conference item.
            if (getActivity() != null && !getActivity().isFinishing()) {
                if (leaveOnly) {
                    showExitSheet(1);
                } else {
                    showExitSheet(2);
                }
            }
        }

        @Override
        public boolean onSwitchSpeaker() {
            resetHideTimer(5);
            // Toggles first and then reads the new state back, so the button shows what the
            // service reports rather than an assumed flip.
            ConferenceService.switchLoudSpeaker();
            boolean speakerOn = ConferenceService.isLoudSpeakerOn();
            LDLogger.info("Youhui.ConferenceRunningFragment", "onSwitchSpeaker " + speakerOn);
            return speakerOn;
        }

        @Override
        public boolean onSwitchCamera() {
            resetHideTimer(5);
            if (mUiInterface.localVideoView != null) {
                // The index alternates 0, 1, 0. The new value is stored in the service and the
                // rotation for it is computed before the switch is attempted.
                cameraIndex = (cameraIndex + 1) % 2;
                ConferenceService.getInstance().currentCameraIndex = cameraIndex;
                ECVoIPSetupManager.Rotate rotate = YHCConferenceHelper.getRotate(ConferenceService.getInstance().cameraRotation,
                        cameraIndex);
                if (!mUiInterface.localVideoView.switchCamera(rotate)) {
                    // If switchCamera fails, only the service copy is set back to the previous
                    // index; the local cameraIndex keeps its new value.
                    ConferenceService.getInstance().currentCameraIndex = cameraIndex == 0 ? 1 : 0;
                }
            }
            LDLogger.info("Youhui.ConferenceRunningFragment", "onSwitchCamera " + cameraIndex);
            // Reports true when the index is 0, which the top bar uses as the camera state.
            return cameraIndex == 0;
        }
    };

    /**
     * Shown to a moderator who is not the whiteboard owner. Confirming opens the share sheet in
     * restart mode, so every item stops the current whiteboard share before starting a new one.
     */
    private void showRestartWbssDialog() {
        new RXAlertDialog.Builder(getContext()).setMessage(R.string.reset_wb_tips)
                .setNegativeButton(R.string.app_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.re_start, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showShareSheet(true);
            }
        }).create().show();
    }


    /**
     * Does nothing once detached. With mute true, needStop false chooses the net_be_dismiss text
     * (the end path) and needStop true chooses net_be_disable (the leave path). With `who` false
     * the screen then closes through finishConference(true).
     */
    public void exitConference(boolean mute, boolean who, boolean needStop) {
        if (!isAdded()) return;
        showLoadingDialog(mute && !needStop ? getString(R.string.net_be_dismiss) :
                getString(R.string.net_be_disable), true);
        ConferenceService.exitConference(needStop);

        if (!who) {
            finishConference(true);
        }

    }

    /**
     * 结束界面
     *
     * @param finishByProviderOrSelf
     */
    void finishConference(boolean finishByProviderOrSelf) {
        // The finished flag is set and the call timer stopped even when the activity is already
        // finishing, so no tick runs after this point.
        ConferenceService.getInstance().finished = true;
        stopCallTimer();
        if (isFinishing()) {
            LDLogger.info("Youhui.ConferenceRunningFragment", "activity isFinishing ");
        } else {


            // A finish caused by the remote side or by the user waits 2000 ms in finishRunnable
            // before closing. Otherwise the fragment marks itself finished and closes at once
            // through the superclass.
            if (finishByProviderOrSelf) {

                LogUtil.e("Youhui.ConferenceRunningFragment", "onMeetingFinishByRemote time is " + System.currentTimeMillis());
                ECHandlerHelper.postDelayedRunnOnUI(finishRunnable, 2000L);
            } else {
                markFinish(true);
                // 结束Activity.
                super.finish();
            }
        }
    }

    /**
     * Kept as a field so the same instance is posted with the 2000 ms delay from finishConference.
     */
    final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.e("Youhui.ConferenceRunningFragment", "OnCallFinish time is " + System.currentTimeMillis());
            markFinish(true);
            finish();
        }
    };

    @Override
    public void onSelfVideoFrameEvent(String render, byte[] data, int width, int height, int rotation) {
        // 设置本地视频, 调用与远端视频数据一样
        if (!localRender || busy) {
            return;
        }
        NetMeetingMember employee = ConferenceService.getSelfMember();

        if (employee != null) {
            AbstractFrame frame = findFrame(employee.getAccount(), employee.getDeviceType());
            if (frame != null) {
                // The frame bound to the self account and device type draws the capture;
                // data.length is passed as the buffer size.
                frame.renderCapture(data, width, height, data.length, rotation);
            }
        }
    }

    @Override
    public void onRemoteVideoFrameEvent(String resouce, ECDeviceType deviceType, byte[] data, int width, int height, int rotation) {
        // Remote frames are dropped while busy or when the source is empty.
        if (busy || BackwardSupportUtil.isNullOrEmpty(resouce)) return;


        if (mainEmployee==null){
            mainEmployee = mainSurface.getEmployee();
        }

        // While a PC share is visible and bound, only frames whose source equals the share
        // member's account plus "screenShare" are drawn, into pcShareFrame. For account "a" that
        // is "ascreenShare". All other remote video is ignored in that state.
        if (pcShareFrame != null && pcShareFrame.getVisibility() == View.VISIBLE && pcShareFrame.getEmployee() != null) {
            if (resouce.equals(pcShareFrame.getEmployee().getAccount() + "screenShare")) {
                //来自pc分享的视频数据
                pcShareFrame.renderFrameInternal(data, width, height, rotation, 0);
            }
        } else if (mainEmployee ==null || mainEmployee.getAccount().equals(resouce) || mainEmployee.getDeviceType() ==
                deviceType) {

            // Without a share, a frame is accepted when no main member is known, when the source
            // is the main account, or when its device type equals the main member's. It is then
            // drawn into mainSurface if findFrame finds any frame bound to that source.
            AbstractFrame frame = findFrame(resouce, deviceType);

            LDLogger.info("Youhui.ConferenceRunningFragment", "onRemoteVideoFrameEvent URI " + resouce + " , layout " + frame);

            if (frame != null) {
                mainSurface.renderFrame(data, width, height, rotation);
            }
        }

    }

    @Override
    public void obtainVideoFrameChange(boolean needGlView, boolean needActive, NetMeetingMember remoteRenderer) {
        // Forwards the change to the frame bound to this member, if any. remoteRenderer is read at
        // once, so callers must not pass null.
        IVidyoFrame frame = findFrame(remoteRenderer.getAccount(), remoteRenderer.getDeviceType());

        LDLogger.info("Youhui.ConferenceRunningFragment", "obtainVideoFrameChange URI " + remoteRenderer.getAccount() + " , " +
                "SUCCESS_CODE " + needActive + " , render " + needGlView);

        if (frame != null) {
            frame.onVideoFrameChange(needGlView, needActive, remoteRenderer.getAccount());
        }
    }

    @Override
    public void onRemoteSourceChanged(boolean active, NetMeetingMember remote) {
        if (remote != null) {
            IVidyoFrame frame = findFrame(remote.getAccount(), remote.getDeviceType());
            if (frame != null) {
                // Asks the frame for a GL update, sets the bound member's render flag to `active`,
                // then refreshes the frame's video state.
                frame.requestGlViewUpdate();
                NetMeetingMember mFrameMember = frame.getEmployee();
                if (mFrameMember != null) {
                    mFrameMember.setRender(active);
                }
                frame.refreshVideoState();
            }
        }
    }

    @Override
    public void onConferenceMsg(ConferenceLog log) {

        // Empty entries are dropped, as are entries arriving before the list view exists or after
        // detach.
        if (log == null || TextUtil.isEmpty(log.getLogContent()) || messageList == null || getContext() == null) {
            return;
        }

        // In layout mode 3 with a whiteboard active, messages are discarded rather than queued.
        if (ConferenceService.getInstance().layoutMode == 3 && ConferenceService.getInstance().confCreated) {
            return;
        }

        if (logAdapter == null) {
            logAdapter = new ConferenceLogAdapter(logList, getActivity());
        }

        // The entry is always appended. It only appears, scrolled to the end, when the pager is on
        // page 0; otherwise showPendingLogs shows it on the next resume.
        logAdapter.addData(log);

        if (mUiInterface.selectedIndex == 0) {

            if (messageList.getVisibility() == View.GONE) {
                messageList.setVisibility(View.VISIBLE);
            }

            messageList.scrollToPosition(logAdapter.getData().size() - 1);
            logAdapter.notifyDataSetChanged();
            // Starts a 5000 ms timer that removes the oldest entry; see scheduleLogRemoval.
            startLogTimer();
        }
    }


    /**
     * Chooses who goes on the main surface after its member leaves. A null list returns true with
     * nothing done. A list holding only the self member puts self on the main surface and returns
     * true. With two or more members, the first non-self member is switched in and true is
     * returned. Any other case, such as an empty list or a single other member, returns false.
     */
    private boolean switchToAvailableMember() {
        // 当前与会者列表
        List<NetMeetingMember> currentParticipants = ConferenceService.getActiveMembers();
        if (currentParticipants == null) {
            return true;
        } else if (currentParticipants.size() == 1
                && ConferenceService.getSelfMember() != null
                && ConferenceService.getSelfMember().equals(currentParticipants.get(0))) {
            switchMainWindowToSelf();
            return true;
        } else if (currentParticipants.size() >= 2) {

            for (NetMeetingMember member : currentParticipants) {
                if (member != null && !member.equals(ConferenceService.getSelfMember())) {
                    switchMainWindow(member);
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void onConferenceEvent(int reason, String account, ECAccountInfo... accountInfos) {
        LogUtil.e("Youhui.ConferenceRunningFragment", " event is " + reason);

        // Events arriving before attach or before the UI interface exists are dropped.
        if (getContext() == null || mUiInterface == null) return;

        // `who` is the first account in the event, or null when none came with it.
        ECAccountInfo who = accountInfos.length > 0 ? accountInfos[0] : null;

        if (reason == ConferenceEvent.VAR_CONFERENCE_INIT) {
            // On init, controls are refreshed including the video button, the self sub-window is
            // attached if two members are present, the calling mode is set if the join is still
            // pending, and remote members' video is started.
            updateControlStates(true);
            //已经创建成功,会议已经实例化
            initMemberWindows();
            if (ConferenceService.isJoinPending()) {
                mUiInterface.setCallMode(ConfRunningActivity.CallMode.CALLING);
            }

            activateFrames(false);

        }  else if (reason == ConferenceEvent.VAR_CAPTURE_START || reason == ConferenceEvent.VAR_CAPTURE_STOP) {

            boolean startMode = reason == ConferenceEvent.VAR_CAPTURE_START;
            // Success is read as the account text containing "200"; startMode is true for a
            // capture start event.
            onLocalCameraChanged(!TextUtil.isEmpty(account) && account.contains("200"), startMode);

            NetMeetingMember self = ConferenceService.getSelfMember();
            if (self != null) {
                // Records the capture state on the self member. The video button follows
                // canRender, and the camera-switch button shows only while the frame is not
                // activated.
                self.markFrame(startMode);
                if (controlBar != null) {
                    controlBar.setVideoState(self.canRender());
                }
                if (topBar != null) {
                    topBar.setCameraVisible(!self.isFrameActivated());
                }
            }

        } else if (reason == ConferenceEvent.VAR_EXIT || reason == ConferenceEvent.VAR_REMOVE_MEMBER
                || reason == ConferenceEvent.VAR_CUT) {

            if (mainSurface != null) {
                NetMeetingMember inSurface = mainSurface.getEmployee();

                // When the main surface shows self (for example while windows are swapped), the
                // cached mainEmployee is checked instead, so the member being watched is the one
                // compared.
                if (ConferenceService.getSelfMember().equals(inSurface)) {
                    inSurface = mainEmployee;
                }

                // If the member sharing from a PC left, the share is stopped and cleared and
                // nothing else in this event is handled.
                if (pcShareFrame != null && pcShareFrame.getEmployee() != null) {
                    for (ECAccountInfo member : accountInfos) {
                        if (pcShareFrame.getEmployee().equals(member)) {
                            stopPcShare(true);
                            return;
                        }
                    }
                }


                if (inSurface != null) {

                    for (ECAccountInfo member : accountInfos) {
                        if (member != null && inSurface.equals(member)) {

                            // The main member left, so its frame is marked inactive before a
                            // replacement is picked. If switchToAvailableMember returns false, the
                            // loop carries on with the next account.
                            mainSurface.frameActive = false;

                            if (switchToAvailableMember()) {
                                return;
                            }
                        }
                    }

                }
            }
        } else if (reason == ConferenceEvent.VAR_SPEAK_OPT || reason == ConferenceEvent.VAR_ABOUT_SPOKES_EVENT) {
            //禁言时显示


            NetMeetingMember employee = ConferenceService.getSelfMember();
            // Speaking permission changes refresh the controls only when the self member is among
            // the affected accounts. editLocal false leaves the video button alone.
            for (ECAccountInfo member : accountInfos) {
                if (employee != null && employee.equals(member)) {
                    updateControlStates(false);
                }
            }
        } else if (reason == ConferenceEvent.VAR_VIDEO_OPEN_ACTION) {

            // Remote video opens are ignored while busy, which includes the whole time a
            // whiteboard is shown.
            if (busy) return;
            for (ECAccountInfo info : accountInfos) {
                handleRemoteFrame(true, info);
            }

        } else if (reason == ConferenceEvent.VAR_VIDEO_ClOSE_ACTION) {

            // Closes are ignored while busy, the same as opens.
            if (busy) return;
            for (ECAccountInfo info : accountInfos) {
                handleRemoteFrame(false, info);
            }

        } else if (reason == ConferenceEvent.VAR_SPEAKING_MEMBER) {


            //当前说话人回调
            if (who == null || busy || switchState == 1) {
                return;
            }

            // Speaker-driven switching runs only when there is a speaker, the fragment is not busy
            // or swapped, it is visible, no whiteboard or PC share is active and auto layout is
            // on. switchMainWindow turns auto layout off for 5 seconds after each switch.
            if (!fragmentVisible || ConferenceService.getInstance().confCreated || ConferenceService.hasConfId()) return;

            if (!mUiInterface.autoLayout) return;

            // mainEmployee is filled lazily here only once the main surface has a GL view.
            if (mainEmployee == null && mainSurface != null && mainSurface.getGlView() != null) {
                mainEmployee = mainSurface.getEmployee();
            }


            // The speaker moves to the main surface only when someone other than the current main
            // member is speaking.
            if (mainEmployee != null && !mainEmployee.equals(who)) {
                switchMainWindowByAccount(who.getAccountId(), who.getDeviceType());
            }

        } else if (reason == ConferenceEvent.VAR_SET_ROLE) {
            //创建者变更
            updateControlStates(true);
        } else if (reason == ConferenceEvent.VAR_UPDATE_USER_INFO) {
            // A renamed member gets a new label only on TeleSurfaceFrameLayout frames. The main
            // surface is a TelConfCustomFrameLayout, so in practice only the sub window's name
            // changes.
            NetMeetingMember newMember = ConferenceService.findMemberByInfo(who);
            if (newMember != null) {

                AbstractFrame frame = findFrame(who.getAccountId(), who.getDeviceType());
                if (frame instanceof TeleSurfaceFrameLayout) {
                    ((TeleSurfaceFrameLayout) frame).setNickName(newMember.getNickName());
                }
            }
        } else if (reason == ConferenceEvent.VAR_MEDIA_JOIN) {
            NetMeetingMember self = ConferenceService.getSelfMember();

            // Only another member joining media matters. If the main surface still shows self, the
            // newcomer is moved into it.
            if (!(self != null && self.equals(who))) {

                if (mainEmployee==null){
                    mainEmployee = mainSurface.getEmployee();
                }

                if (mainEmployee==null){
                    LogUtil.d("Youhui.ConferenceRunningFragment","mMainEmployee is null");
                    return;
                }
                if (mainEmployee.equals(ConferenceService.getSelfMember()) && who != null) {
                    switchMainWindowByAccount(who.getAccountId(), who.getDeviceType());
                }
                // The SSRC label follows the main member only when the SSRC setting is on.
                if (YHSettingUtils.getConfSsrc())
                    ssrcView.setText(mainEmployee.getVideoSsrc());

            }

        } else if (reason == ConferenceEvent.VAR_CONF_REPORT) {

            // Reports are skipped while busy and when nothing is on the main surface. The first
            // report whose SSRC equals the main member's video SSRC is shown.
            if (busy) return;

            List<ConfReport> mDataList = ConferenceService.getInstance().getConfReports();
            if (mDataList == null || mainEmployee == null) return;

            for (ConfReport report : mDataList) {
                if (report.getSsrc().equals(mainEmployee.getVideoSsrc())) {
                    reportView.setText("width : " + report.getWidth()
                            + "\nheight : " + report.getHeight()
                            + "\ncodecName : " + report.getCodecName()
                            + "\ntransmit : " + report.getTransmitBitraate()
                            + "\nframeRate : " + report.getFrameRate()
                            + "\nlossPercent : " + report.getLossPercent()
                            + "\nrttMs : " + report.getRttMs());
                    return;
                }
            }

        } else if (reason == ConferenceEvent.VAR_START_SHARE_WBSS) {
            // Opening the whiteboard sets confCreated. The owner's share button is switched to its
            // active state so a second tap stops the share.
            showWbss(true);
            ConferenceService.getInstance().confCreated = true;

            if (ConferenceService.isWhiteboardOwner()) {
                controlBar.setShareState(false);
            }

        } else if (reason == ConferenceEvent.VAR_STOP_SHARE_WBSS) {
            showWbss(false);
        }else if (reason == ConferenceEvent.VAR_START_SHARE_PC) {
            // A PC share takes priority: any active whiteboard is closed and its sharing stopped
            // before the share surface is set up.
            if (ConferenceService.getInstance().confCreated){
                showWbss(false);
                ConferenceService.stopWhiteboardSharing();
                ConferenceService.getInstance().confCreated = false;
                if (controlBar!=null){
                    controlBar.setShareState(true);
                }
            }

            NetMeetingMember member = ConferenceService.findMemberByInfo(who);

            if (member!=null && !TextUtil.isEmpty(member.getNickName())){
                // Without a known nickname the generic PC tip is used.
                mUiInterface.showTip(member.getNickName() + "开启了共享");
            }else {
                mUiInterface.showTip("pc端开启了共享");
            }
            if (who!=null)
            startPcShare(who.getAccountId(),who.getDeviceType());

        } else if (reason == ConferenceEvent.VAR_STOP_SHARE_PC){
            // Paging is re-enabled first because an open whiteboard may have locked it.
            mUiInterface.setCanScroll(true);
            mUiInterface.showTip("pc端关闭了共享");
            stopPcShare(true);
        } else if (reason == ConferenceEvent.VAR_STOP_CONF_LIVE) {
            // The live banner hides and the elapsed text clears; the call timer itself keeps
            // running for the top bar's clock.
            if (liveRootView != null && liveRootView.getVisibility() == View.VISIBLE) {
                liveRootView.setVisibility(View.GONE);
                if (callTimer!=null){
                    liveTimeView.setText("");
                }
            }
        } else if (reason == ConferenceEvent.VAR_STATR_CONF_LIVE) {

            showLiveView();

        } else if (reason == ConferenceEvent.VAR_MEMBER_REQUEST_TO_SPOKES) {
            // A single request shows that member with accept and refuse buttons; several show only
            // a count with a link to the member list.
            if (accountInfos != null && accountInfos.length > 0) {
                if (accountInfos.length == 1) {
                    showRaiseHand(ConferenceService.findMemberByInfo(accountInfos[0]));
                }else {
                    showRaiseHandsCount(accountInfos.length);
                }
            }

        } else if (reason == 82 && controlBar!=null){
            controlBar.setMuteState(true);
        }

    }

    private void showLiveView() {
        // The banner appears only while live state is 1, it is not already visible and the layout
        // mode is not 3. Showing it also starts the call timer that updates its elapsed text.
        if (ConferenceService.getInstance().liveState==1 && liveRootView != null && liveRootView.getVisibility() != View.VISIBLE
                && ConferenceService.getInstance().layoutMode != 3
                ) {
            liveRootView.setVisibility(View.VISIBLE);
            startCallTimer();
        }
    }

    @Override
    public void onExitProvincialMode() {
        // Same path as a touch on the main surface: video comes back and the provincial banner is
        // hidden.
        setProvincialMode(false);
    }


    private void stopPcShare(boolean clean) {
        // Does nothing unless a share is recorded. With `clean` the service's confId and
        // deviceType are cleared even when the fragment is hidden, and the on-screen teardown is
        // skipped while hidden.
        if (ConferenceService.hasConfId()) {

            if (clean) {
                ConferenceService.confId = null;
                ConferenceService.deviceType = null;
            }


            if (!fragmentVisible) {
                return;
            }

            // Views are restored before the share surface is released, then the share frame is
            // cancelled, hidden and unbound, and the video layer comes back.
            restoreViews();
            pcShareFrame.cancelFrameWithFlags(false,true);
            pcShareFrame.getGlView().setVisibility(View.GONE);
            pcShareFrame.setVisibility(View.GONE);
            pcShareFrame.setEmployee(null);
            showVideoViews(true);

            // Removes the placeholder member that startPcShare added under the PC-share nickname.
            for (int i = 0; i < ConferenceService.getMembers().size(); i++) {
                if ("&*PC桌面共享*&".equals(ConferenceService.getMembers().get(i).getNickName())) {
                    ConferenceService.getMembers().remove(i);
                }
            }
        }
    }

    /**
     * Three paths: a share from a different account rebinds the existing share member; a visible
     * share from the same source is left alone; otherwise a new share is recorded and shown. Empty
     * accounts are ignored.
     */
    private void startPcShare(String account, ECDeviceType type) {
        if (TextUtil.isEmpty(account)) return;

        // Another source began sharing while one is recorded. If a screen-share member exists, the
        // frame is released, the member takes the new account and type, and the frame is requested
        // again.
        if (ConferenceService.hasConfId() && !account.equals(ConferenceService.confId)) {
            NetMeetingMember employee = ConferenceService.getScreenShareMember();
            if (employee != null) {
                if (type == ECDeviceType.UN_KNOW) {
                    type = null;
                }
                if (ConferenceService.deviceType == ECDeviceType.UN_KNOW) {
                    ConferenceService.deviceType = null;
                }

                // With UN_KNOW folded to null, the frame is rebound to the new account whether or
                // not the device types match.
                ConferenceService.confId = account;
                ConferenceService.deviceType = type;
                if (pcShareFrame.getVisibility() != View.VISIBLE) {
                    pcShareFrame.setVisibility(View.VISIBLE);
                }
                pcShareFrame.cancelFrameWithFlags(false,true);
                employee.setAccount(account);
                employee.setDeviceType(type);
                pcShareFrame.setEmployee(employee);
                pcShareFrame.requestFrameWithFlags(false,true);

                return;
            }
        }

        // A share already on screen is kept, so a repeated start event does not request the stream
        // twice.
        if (ConferenceService.hasConfId() && pcShareFrame.getVisibility() == View.VISIBLE) {
            // 已经有PC共享在进行了
            return;
        }

        // The share is recorded even when the fragment is hidden, so restoreViews can start it
        // later from ConferenceService.confId.
        ConferenceService.confId = account;
        ConferenceService.deviceType = type;

        if (!fragmentVisible){
            return;
        }

        // The regular video layer is hidden before the share surface is shown on top.
        showVideoViews(false);
        // 如果是pc桌面共享则在屏幕上贴一个共享图层
        pcShareFrame.setVisibility(View.VISIBLE);

        // 判断PC共享画面的数据中，是否绑定了1个成员（成员为空则添加一个）
        if (pcShareFrame.getEmployee() == null) {
            // Placeholder member for the share stream, marked IN, rendering and named with the
            // PC-share nickname. stopPcShare removes it and releaseOtherFrames skips it by that
            // name.
            NetMeetingMember member = new NetMeetingMember();
            member.type = NetMeetingMember.Type.IN;
            member.setAccount(account);
            member.setNickName("&*PC桌面共享*&");
            member.setRender(true);
            member.setDeviceType(type);
            ConferenceService.getMembers().add(member);
            pcShareFrame.setEmployee(member);
        } else {
            pcShareFrame.getGlView().setVisibility(View.VISIBLE);
        }

        // The main member's video is cancelled so only the share stream is requested.
        if (mainSurface != null && mainSurface.isFrameActive()) {
            mainSurface.cancelFrame(false);
        }
        pcShareFrame.requestFrameWithFlags(false,true);
    }


    @Override
    public void onCreateConference(boolean success) {
        LogUtil.e("Youhui.ConferenceRunningFragment", "onCreateMeeting " + success + " time is " + System.currentTimeMillis());
        // On success the title shows the conference id and the bars auto-hide after 3 seconds,
        // shorter than the usual 5.
        if (success) {
            if (topBar != null) {
                topBar.setMainNickName(ConferenceService.getInstance().conferenceId);
            }
            startHideTimer(3, code -> {
                autoHideBars();
            });

            // Hides the share button when no whiteboard listener is registered or the listener
            // says the whiteboard is unavailable.
            updateShareButton();

            // When the join is not pending, the init event is fired here directly, because no
            // other path delivers it in that case.
            if (!ConferenceService.isJoinPending()) {
                onConferenceEvent(ConferenceEvent.VAR_CONFERENCE_INIT, ConferenceService.getInstance().conferenceId);
            }

        }
    }

    @Override
    void onPrepareCreate() {
        super.onPrepareCreate();
    }

    @Override
    void setSpeaker(boolean speaker) {
        super.setSpeaker(speaker);
    }

    @Override
    void showInMember(boolean show) {
        super.showInMember(show);
    }

    /**
     * 本地数据关闭开启触发事件
     *
     * @param success
     * @param render  true：开启状态，false：关闭状态
     * @Description:改变本地数据
     */
    public void onLocalCameraChanged(boolean success, boolean render) {
        // 当前切换是否成功
        dismissLoadingDialog();


        // On success the self frame's render flag is brought in line with `render` and its video
        // state is refreshed.
        if (success) {

            NetMeetingMember employee = ConferenceService.getSelfMember();
            if (employee==null)
                return;
            IVidyoFrame layout = findFrame(employee.getAccount(),employee.getDeviceType());
            if (layout != null) {
                NetMeetingMember mFrameMember = layout.getEmployee();

                if (mFrameMember != null && mFrameMember.canRender() != render) {
                    mFrameMember.setRender(render);
                }

                layout.refreshVideoState();
            }

            LDLogger.info("Youhui.ConferenceRunningFragment", "onMuteCamera " + localRender);
        }

            // Runs whatever the outcome, so a failed switch still records the requested state as
            // the preview state.
            localRender = render;



    }

    @Override
    public void onResume() {
        super.onResume();

        // Logs that arrived while the screen was stopped are shown now.
        showPendingLogs();

        // Raise-hand requests are rebuilt on resume only for a moderator in conference type 5.
        if (ConferenceService.isCurrentUserModerator()) {
            if (ConferenceService.getInstance().confType == 5) {
                refreshRaiseHands();
            }
        }

    }

    private void showPendingLogs() {
        // Logs are shown only outside layout mode 3 and drain faster here, one entry every 2000 ms
        // instead of 5000.
        if (ConferenceService.getInstance().layoutMode != 3 && messageList != null &&
                logAdapter != null && logAdapter.getData().size() > 0) {
            messageList.setVisibility(View.VISIBLE);
            scheduleLogRemoval(2000);
        }
    }

    /**
     * 重新更新界面上数据的显示状态
     */
    private void refreshViews() {

        // On Android O and later the video layer comes back here, after the slide settles. Earlier
        // versions already did it in onFragmentStopSlide.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            showVideoViews(true);
        }

        restoreViews();

    }

    private void restoreViews() {
        // With a whiteboard session active, a shown whiteboard on a different room is reopened and
        // the room listener is told. A hidden whiteboard is shown again.
        if (ConferenceService.getInstance().confCreated) {
            if (isWbssShow()) {
                ConfWbInfo cur = CustomWbssManager.getInstance().getRoomInfo();
                if (roomId != cur.getRoomId()) {
                    openWbssRoom();
                    if (WbssManagerUtil.roomListener != null) {
                        WbssManagerUtil.roomListener.onRoomChanged(false);
                    }

                }
            }else {
                showWbss(true);
            }
        }


        // The main member's video is requested only outside provincial mode, with no share or
        // whiteboard, when the member can render and its video size state is not BIG.
        if (ConferenceService.getInstance().provincialMode != 1 && !ConferenceService.hasConfId() && !ConferenceService.getInstance().confCreated &&
                mainEmployee!=null   && mainEmployee.canRender() && mainEmployee.getVideoSizeState() != NetMeetingMember.VIDEO_SIZE.BIG) {
            mainSurface.requestFrame(false);
        }

        mainSurface.refreshVideoState();

        // A PC share recorded while the fragment was hidden is started now, unless a whiteboard is
        // active.
        if (ConferenceService.hasConfId() && !ConferenceService.getInstance().confCreated && pcShareFrame != null) {
            startPcShare(ConferenceService.confId, ConferenceService.deviceType);
        }

    }

    private void handleRemoteFrame(boolean render, ECAccountInfo who) {


        // Ignored when the fragment is hidden or in provincial mode; restoreViews and
        // applyProvincialMode request video later.
        if (!fragmentVisible || ConferenceService.getInstance().provincialMode == 1) {
            return;
        }
        LDLogger.info("Youhui.ConferenceRunningFragment", "onHandleFrame render " + render + " , who " + who);
        NetMeetingMember self = ConferenceService.getSelfMember();
        // The self member's own open and close events are ignored here, since local video goes
        // through onLocalCameraChanged.
        if (self != null && !self.equals(who)) {

            if ( frames == null || frames.size() == 0) {
                LDLogger.info("Youhui.ConferenceRunningFragment", "onHandleFrame mVidyoFrames empty");
                return;
            }

            IVidyoFrame layout = findFrame(who.getAccountId(), who.getDeviceType());
            if (layout == null) {
                LDLogger.info("Youhui.ConferenceRunningFragment", "onHandleFrame fail frame nil");
                return;
            }

            layout.refreshVideoState();

            // Opening starts the frame only if it is not already active; a second open event is
            // logged and otherwise skipped.
            if (render) {
                if (layout.isFrameActive()) {
                    LDLogger.info("Youhui.ConferenceRunningFragment", "onHandleFrame fail frame isRender " + layout.isRenderable()
                            + " , or isFrameActivate" + layout.isFrameActive());
                } else {
                    layout.startVideoFrame();
                }
            } else {
                // Closing clears the bound member's render flag, refreshes the frame and cancels
                // the pending frame request.
                if (layout.getEmployee() != null) {
                    layout.getEmployee().setRender(false);
                }
                layout.refreshVideoState();
                layout.cancelFrameRequest();
            }
        }
    }

    /**
     * Returns the first frame whose bound member matches both the account and the device type.
     * Device types are compared by identity, so a null type matches only null. Returns null when
     * no frame matches, and `account` must not be null.
     */
    private AbstractFrame findFrame(String account, ECDeviceType deviceType) {

        for (int i = 0; i < frames.size(); i++) {
            NetMeetingMember member = frames.get(i).getEmployee();

            if (member != null && account.equals(member.getAccount())&&deviceType == member.getDeviceType()) {
                return frames.get(i);
            }

        }

        return null;
    }

    /**
     * Frames without a member or with an inactive member are skipped. With flag true, frames are
     * only made visible. With false, remote members' video starts where the frame is neither
     * renderable nor active and the member can render.
     */
    private void activateFrames(boolean flag) {

        for (int i = 0; i < frames.size(); i++) {
            AbstractFrame layout = frames.get(i);
            NetMeetingMember mFrameMember = layout.getEmployee();

            if (mFrameMember == null || !mFrameMember.active()) {
                continue;
            }

            if (flag) {
                layout.setVisible(true);
            } else if (!mFrameMember.equals(ConferenceService.getSelfMember())) {
                if (!layout.isRenderable() && !layout.isFrameActive()) {

                    if (layout.getEmployee() != null && layout.getEmployee().canRender()) {
                        layout.startVideoFrame();
                    }
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragememt_teleconf_video_conf_running;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters here: animations need the message list from initConferenceViews, and the
        // raise-hand listeners need the views found just before them.
        super.onActivityCreated(savedInstanceState);

        initConferenceViews();

        initAnimations();

        initRaiseHandsViews();

        initRaiseHandsListeners();

    }

    @Override
    public void onDestroy() {
        LogUtil.e("Youhui.ConferenceRunningFragment", "onDestroy time is " + System.currentTimeMillis());
        // Only the hide timer is cancelled here; the call timer is stopped by finishConference.
        if (hideTimer != null) {
            hideTimer.cancel();
        }
        super.onDestroy();

    }

    private void initAnimations() {
        bottomInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_in);
        topInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.push_top_in);
        if (messageList != null) {
            // The message list slides in with the same animation as the top bar.
            messageList.setAnimation(topInAnimation);
        }
    }

    /**
     * 切换窗口
     */
    private void switchSelfWindow() {
        // Swaps the sub window's member into the main surface, and swaps back on the next call.
        // For example, with A on the main surface and self in the sub window, the first call shows
        // self large and hides the sub window. The second call puts A back and requests A's video
        // again.
        if (busy) {
            return;
        }

        if (mainEmployee==null){
            mainEmployee = mainSurface.getEmployee();
        }

        if (mainEmployee==null){
            LDLogger.info("Youhui.ConferenceRunningFragment", "switchGlWindowToBig fail  , mMainEmployee null ");
            return;
        }

        // Needs both keys; without a sub window there is nothing to swap.
        AbstractFrame maxFrame = frames.get(0);
        AbstractFrame minFrame = frames.get(1);

        if (minFrame == null || maxFrame == null) {
            LDLogger.info("Youhui.ConferenceRunningFragment", "switchGlWindowToBig fail  , minFrame " + minFrame + " or maxFrame " +
                    maxFrame);
            return;
        }

        // Frame callbacks stop during the swap so no frame is drawn into a surface whose member is
        // changing.
        busy = true;

        NetMeetingMember layoutMember = minFrame.getEmployee();

        // Swapping back: the sub window and its GL view return, the restore button hides, and the
        // main surface gets the cached mainEmployee again.
        if (switchState == 1) {
            switchState = 0;
            switchMinButton.setVisibility(View.GONE);

            ((TeleSurfaceFrameLayout) minFrame).setGlViewShown(true);

            minFrame.setVisibility(View.VISIBLE);
            maxFrame.setEmployee(mainEmployee); // 重新给大的帧号赋值

            // A remote member moving back to the large surface needs its video requested again;
            // the self member needs no request.
            if (!mainEmployee.equals(ConferenceService.getSelfMember())) {
                // 从小的帧换成大的帧，需要重新打开摄像头
                if (mainEmployee.canRender()) {
                    maxFrame.requestFrame(false);
                }
            }

            busy = false;
        } else {
            // Swapping in: the main surface shows the sub window's member, and the sub window with
            // its GL view is hidden behind the restore button.
            switchState = 1;

            maxFrame.setEmployee(layoutMember);

            if (minFrame instanceof TeleSurfaceFrameLayout) {
                ((TeleSurfaceFrameLayout) minFrame).setGlViewShown(false);
                minFrame.setVisibility(View.GONE);
            }
            switchMinButton.setVisibility(View.VISIBLE);
            minFrame.refreshVideoState();
            busy = false;

            LDLogger.info("Youhui.ConferenceRunningFragment", "switchGlWindowToBig min max " + layoutMember.getAccount());
        }

    }

    //将成员放到主画面
    private void switchMainWindowByAccount(String account,ECDeviceType type) {
        // Finds the member by account and device type and hands off to switchMainWindow; empty
        // accounts and a missing main member stop here.
        if (BackwardSupportUtil.isNullOrEmpty(account)) {
            LogUtil.e("Youhui.ConferenceRunningFragment", "switchMainWindow account is null");
            return;
        }

        if (mainEmployee==null){

            LogUtil.d("Youhui.ConferenceRunningFragment","switchMainWindow mMainEmployee is null");
            return;
        }

        NetMeetingMember employee = ConferenceService.findMemberByAccount(account,type);

        if (employee!=null){
            this.switchMainWindow(employee);
        }

    }

    /**
     * Does nothing for a null member or before the main surface has a member.
     */
    private void switchMainWindow(NetMeetingMember member) {
        if (member==null){

            LogUtil.d("Youhui.ConferenceRunningFragment","switchMainWindow member is null");
            return;
        }

        if (mainEmployee==null){
            LogUtil.d("Youhui.ConferenceRunningFragment", "switchMainWindow fail  , mMainEmployee null ");
            return;
        }

        // A manual switch turns speaker-driven switching off for 5 seconds; the countdown turns it
        // on again only when it reports 200.
        mUiInterface.autoLayout = false;
        YHCConferenceHelper.startCountDown(5, new OnActionResultCallBack() {
            @Override
            public void onResult(int code) {
                if (code==200)
                mUiInterface.autoLayout = true;
            }
        });

        // Proceeds when frames is null, already holds both windows, or initMemberWindows just set
        // up the sub window. Switching to the current main member does nothing.
        if (frames == null || frames.size() >= 2 || initMemberWindows()) {

            if (mainEmployee.equals(member)) {
                return;
            }

            // The outgoing member's identity and whether its video was live are saved before
            // rebinding, so its stream can be released afterwards.
            String account = mainEmployee.getAccount();
            ECDeviceType type = mainEmployee.getDeviceType();
            boolean frameActivated = mainEmployee.canRender() && mainEmployee.isFrameActivated();
            mainSurface.setEmployee(member);

            mainEmployee = mainSurface.getEmployee();

            // Video is touched only while visible and on pager page 0; otherwise the surface is
            // just rebound.
            if (fragmentVisible && mUiInterface.selectedIndex==0) {

                if (!member.equals(ConferenceService.getSelfMember())) {
                    // 从小的帧换成大的帧，需要重新打开摄像头

                    if (ConferenceService.getInstance().provincialMode != 1 && !ConferenceService.hasConfId() && !ConferenceService.getInstance().confCreated && member.canRender()) {
                        // A remote member's video is requested only outside provincial mode with
                        // no share or whiteboard and when it can render; otherwise the surface is
                        // marked inactive.
                        mainSurface.setRenderEnabled(true);
                        mainSurface.requestFrame(false);
                    } else {
                        mainSurface.frameActive = false;
                    }

                }

                // The old member's stream is stopped only if it was live and the new main member
                // differs by account or device type.
                if (frameActivated && (!mainEmployee.getAccount().equals(account) || type != mainEmployee.getDeviceType())) {
                    ConferenceService.stopRequestMemberVideoAsync(ConferenceService.findMemberByAccount(account,type), false, false);
                }

                // During a share or whiteboard the surface stays bound but does not render.
                if (ConferenceService.hasConfId() || ConferenceService.getInstance().confCreated) {
                    mainSurface.setRenderEnabled(false);
                } else {
                    mainSurface.refreshVideoState();
                }
            }

            ssrcView.setText(mainEmployee.getVideoSsrc());

            // Clears busy after the switch. Nothing in this method sets it, so any earlier setter
            // is released here too.
            busy = false;

            LDLogger.info("Youhui.ConferenceRunningFragment", "switchMainWindow min max " + member.getAccount());
        }
    }

    /**
     * mUiInterface.members holds pending raise-hand requests, newest first.
     */
    private void showRaiseHand(NetMeetingMember member) {


        if (member == null) {
            return;
        }

        // The panel opens when it is hidden and the list is not empty. If it is already showing, a
        // repeat from a member already listed alongside others only updates the count.
        if (raiseHandsLayout.getVisibility() != View.VISIBLE && mUiInterface.members != null && mUiInterface.members.size() > 0){
            raiseHandsLayout.setVisibility(View.VISIBLE);
        }else if (mUiInterface.members.contains(member) && mUiInterface.members.size() > 1){
            showRaiseHandsCount(mUiInterface.members.size());
            return;
        }

        // A new request goes to the front, which is the entry the accept and refuse buttons act
        // on.
        if (!mUiInterface.members.contains(member)){
            mUiInterface.members.add(0,member);
        }


        // Two or more requests show the count. Exactly one shows that member's name with refuse
        // and agree buttons and no list link.
        if (mUiInterface.members.size() > 1){
            showRaiseHandsCount(mUiInterface.members.size());
        }else {
            raiseHandsWatch.setVisibility(View.GONE);
            raiseHandsRefuse.setVisibility(View.VISIBLE);
            raiseHandsAgree.setVisibility(View.VISIBLE);
            raiseHandsContent.setText(getString(R.string.yhc_someone_raise_hands, member.getNickName()));
            return;
        }


    }



    /**
     * Used when self is the only member left. Self goes on the main surface, the sub window is
     * taken out of `frames` and hidden, and auto layout is turned back on.
     */
    private void switchMainWindowToSelf() {

        if (mainEmployee==null) {
            LDLogger.info("Youhui.ConferenceRunningFragment", "switchMainWindow fail  , mMainEmployee null ");
            return;
        }

        NetMeetingMember member = ConferenceService.getSelfMember();
        if (member == null ) {
            LogUtil.e("Youhui.ConferenceRunningFragment", "switchMainWindow member is null");
            return;
        }



        busy = true;
        mUiInterface.autoLayout = true;

        mainSurface.setEmployee(member);

        // Removing key 1 means initMemberWindows will attach the sub window again once another
        // member joins.
        if (frames.size() == 2) {
            frames.remove(1);
            subSurface.setEmployee(null);
            subSurface.setGlViewShown(false);
            subSurface.setVisibility(View.GONE);

            if (switchMinButton.getVisibility() == View.VISIBLE) {
                switchMinButton.setVisibility(View.GONE);
            }

        }

        mainEmployee = mainSurface.getEmployee();

        busy = false;
        LDLogger.info("Youhui.ConferenceRunningFragment", "switchGlWindowToBig max " + member.getAccount());
    }



    @Override
    public void onJoinMeeting(boolean success) {


        if (success) {

            // After joining, members are queried behind a loading dialog and the call timer
            // starts.
            showLoadingDialog(R.string.yh_conf_query_members_ing, false);

            ConferenceService.queryMembers((String) null, (ECConferenceManager.OnGetMembersListener) null);

            startCallTimer();

            updateControlStates(true);


            // A room that is already in mode 1 when joining, for example one shared before this
            // device joined, is shown at once. The owner's share button is switched to its active
            // state.
            if (CustomWbssManager.getInstance().getRoomMode() ==1 && wbssContainer.getVisibility()==View.GONE){

                if (ConferenceService.isWhiteboardOwner() && controlBar!=null){
                    controlBar.setShareState(false);
                }

                showWbss(true);
            }


            // The main surface is refreshed when its member cannot render, so the placeholder for
            // disabled video appears. The surface must already have a member here.
            if (mainSurface != null && !mainSurface.getEmployee().canRender()) {
                mainSurface.refreshVideoState();
            }

            // Controls are enabled only after a successful join.
            if (controlBar!=null){
                controlBar.setCanClick(true);
            }

            if (topBar!=null){
                topBar.setCanClick(true);
            }

            showLiveView();

        }
    }

    /**
     * Syncs speaker, moderator, mute and, when editLocal is true, video buttons from the service,
     * and tells a shown whiteboard whether to offer moderator navigation. Expects a self member to
     * exist.
     */
    private void updateControlStates(boolean editLocal) {

        if (topBar!=null) {
            topBar.setHandsfreeState(ConferenceService.isLoudSpeakerOn());
        }

        if (topBar!=null) {
            topBar.setInMeeting(ConferenceService.isCurrentUserModerator());
        }

        NetMeetingMember self = ConferenceService.getSelfMember();

        if (controlBar != null) {
            controlBar.setMuteState(self.canSpeaker());

            if (editLocal) {
                controlBar.setVideoState(self.canRender());
            }

        }

        if (isWbssShow()) {
            wbssFragment.updateNavButtons(ConferenceService.isCurrentUserModerator());
        }
    }


    private void putFrame(int direction, AbstractFrame frame) {
        // Writes are locked on the class object; the reads elsewhere take no lock.
        synchronized (ConferenceRunningFragment.class) {
            frames.put(direction, frame);
        }
    }

    protected void initConferenceViews() {
        mainSurface = (TelConfCustomFrameLayout) findViewById(R.id.video_main_surface_view);
        mainSurface.setOnViewTapClickListener(viewTapListener);

        // The main surface always takes key 0; findFrame and switchSelfWindow rely on that slot.
        putFrame(0, mainSurface);

        topBar = (TeleInActionTopBar) findViewById(R.id.conf_status_layout);


        View margin = findViewById(R.id.top_view);
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) margin.getLayoutParams();

        // The spacer is pushed down by the status bar height, so the top bar sits below it with
        // the status bar transparent.
        param.topMargin = SystemBarHelper.getStatusBarHeight(getContext());
        margin.setLayoutParams(param);

        topBar.setOnVidyoTopBarCallback(topBarListener);
        controlBar = (ConfControlBar) findViewById(R.id.conf_control_bottom_view);

        controlBar.setOnControlClickListener(controlListener);
        subSurface = (TeleSurfaceFrameLayout) findViewById(R.id.video_sub_surface_view);
        // The sub window's GL surface is put on top so it draws above the main surface it
        // overlaps.
        subSurface.getGlView().setZOrderOnTop(true);

        pcShareFrame = (TeleSurfaceFrameLayout) findViewById(R.id.pc_share_view);
        pcShareFrame.setZoomEnabled(true);
        pcShareFrame.setOnViewPagerLeftSlip(this);
        // The share surface size is passed as height then width.
        pcShareFrame.setSurfaceSize(ConferenceService.getInstance().screenHeight, ConferenceService.getInstance().screenWidth);
        pcShareFrame.setOnFrameClickListener(new TeleSurfaceFrameLayout.OnFrameClickListener() {
            @Override
            public void onFrameClick(View v, NetMeetingMember employee) {

                // Tapping the share surface toggles the bars only when no whiteboard is active.
                if (!ConferenceService.getInstance().confCreated) {
                    toggleControls();
                }
            }
        });



        ssrcView = (TextView) findViewById(R.id.conf_memeber_main_ssrc_tv);
        reportView = (TextView) findViewById(R.id.conf_member_report_tv);

        // The SSRC label is shown only when the SSRC setting is on.
        if (!YHSettingUtils.getConfSsrc()) {
            ssrcView.setVisibility(View.GONE);
        }

        ImageView selfSoundIcon = (ImageView) findViewById(R.id.yh_conf_self_sound_state);
        switchMinButton = (Button) findViewById(R.id.switch_self_min);
        switchMinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchSelfWindow();
            }
        });


        wbssContainer = (FrameLayout) findViewById(R.id.wbss_fragment);

        // A main member kept from before, for example when the views are rebuilt, is bound again;
        // otherwise the main surface starts on the self member.
        if (mainEmployee == null) {

            NetMeetingMember self = ConferenceService.getSelfMember();
            if (self != null) {
                mainSurface.resetFrame();
                mainSurface.setEmployee(self);
            }

        } else {
            mainSurface.resetFrame();
            mainSurface.setEmployee(mainEmployee);
        }

        if (fullScreenListener != null) {
            fullScreenListener.onFullScreenChanged(controlsHidden);
        }

        initMessageList();

        initLiveViews();

        // Layout mode 3 starts with the control bar hidden.
        if (ConferenceService.getInstance().layoutMode == 3){
            controlBar.setVisibility(View.GONE);
        }

    }

    private void initLiveViews() {
        liveRootView = (FrameLayout) findViewById(R.id.conf_live_root_view);
        liveTimeView = (TextView) findViewById(R.id.conf_live_time_tv);
        ImageView item = (ImageView) findViewById(R.id.conf_live_share_iv);
        // The share icon on the live banner opens the bottom share pop-up.
        item.setOnClickListener(v -> {
            showSharePop();
        });
    }

    private void showSharePop() {
        View view = PopWinUtils.showBottomPop(findViewById(R.id.conf_running_pop_tag), getActivity(), R.layout.yhc_share_pop_layout, DensityUtil.dip2px(200f), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int id = v.getId();
                OnConfShareListener shareListener = YHCConferenceMgr.getInstance().confShareListener;
                if (shareListener != null) {
                    YHCShareInfo info = new YHCShareInfo();
                    // Each click asks for the play URL first. Whatever the result, the error is
                    // reported and the link is built from the conference id by buildLiveUrl, then
                    // handed to the share listener for the chosen target.
                    ConferenceService.getConferencePlayUrl((ECConferenceManager.OnConferenceGetPlayUrlListener) (error, url, enterprisePrivateConfId) -> {

                        MTAReportUtils.getInstance().reportError(error);
                        info.setConfLiveUrl(YHCConferenceHelper.buildLiveUrl(ConferenceService.getInstance().conferenceId));

                        LogUtil.d("Youhui.ConferenceRunningFragment","url is " + info.getConfLiveUrl());
                        if (id == R.id.share_wexin) {
                            shareListener.shareConference(getActivity(), info, SHARE_CONF_TYPE.WEIXIN);
                        }else if (id == R.id.share_qq) {
                            shareListener.shareConference(getActivity(), info, SHARE_CONF_TYPE.QQ);
                        }else if (id == R.id.share_sms) {
                            shareListener.shareConference(getActivity(), info, SHARE_CONF_TYPE.SMS);
                        }
                    });
                }
            }
        }, new int[]{R.id.share_contact,R.id.share_wexin, R.id.share_sms, R.id.share_qq, R.id.cancel});
        // The contact item is always hidden; each other target shows only when its helper flag
        // allows it.
        view.findViewById(R.id.share_contact).setVisibility(View.GONE);
        view.findViewById(R.id.share_wexin).setVisibility(YHCConferenceHelper.isWeixinShareShown()?View.VISIBLE:View.GONE);
        view.findViewById(R.id.share_qq).setVisibility(YHCConferenceHelper.isQqShareShown()?View.VISIBLE:View.GONE);
        view.findViewById(R.id.share_sms).setVisibility(YHCConferenceHelper.isSmsShareShown()?View.VISIBLE:View.GONE);
    }

    private void initMessageList() {
        messageList = (RecyclerView) findViewById(R.id.conf_im_message);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        messageList.setLayoutManager(layoutManager);
        // logList backs the adapter, and entries are added and removed through the adapter.
        logList = new ArrayList<>();
        logAdapter = new ConferenceLogAdapter(logList, getActivity());
        messageList.setAdapter(logAdapter);
        // 3: slide in from bottom
        logAdapter.openLoadAnimation(3);
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Full-screen updates are sent only when the host activity implements the listener.
        if (activity instanceof OnVideoFullScreenListener) {
            fullScreenListener = (OnVideoFullScreenListener) activity;
        }
    }

    /**
     * 界面滑动的标记
     *
     * @param busy
     */
    @Override
    public void onFragmentScrolled(boolean busy) {
        // Swipes do not change busy while a whiteboard is active, so a swipe ending cannot clear
        // the whiteboard's busy flag.
        if (!ConferenceService.getInstance().confCreated) {
            this.busy = busy;
        }
    }

    @Override
    public void onFragmentVisibility(boolean visibility) {
        // 1 only when visibility really flipped, so repeated calls with the same value leave
        // onFragmentStopSlide idle.
        visibilityChanged = fragmentVisible != visibility ? 1 : 0;
        fragmentVisible = visibility;

        if (fragmentVisible) {

            if (fullScreenListener != null) {
                // Becoming visible restores the bars' hidden state unless a whiteboard is active;
                // becoming hidden always reports full screen.
                fullScreenListener.onFullScreenChanged(!ConferenceService.getInstance().confCreated && controlsHidden);
            }


        } else {

            if (fullScreenListener != null) {
                fullScreenListener.onFullScreenChanged(true);
            }
        }

        // The provincial banner is shown again on return, and an unlocked whiteboard locks pager
        // scrolling.
        if (fragmentVisible && ConferenceService.getInstance().provincialMode == 1) {
            mUiInterface.showProvincialMode(true);
        }

        if (fragmentVisible && wbssFragment != null && wbssFragment.isAdded() && !wbssFragment.locked) {
            mUiInterface.setCanScroll(false);
        }

    }

    /**
     * 直接开闭各个图层的显示
     */
    @Override
    public void onFragmentStopSlide() {
        // Acts once a slide settles after a real visibility flip.
        if (visibilityChanged != 0) {
            if (!fragmentVisible) {
                showVideoViews(false);
            } else if (!ConferenceService.getInstance().confCreated) {
                if (isWbssShow()) {
                    showWbss(false);
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    showVideoViews(true);
                }
            }



            if (fragmentVisible) {
                // Video is restored only after pollIntervalMs and only if the fragment is still
                // visible, so a quick swipe back and forth does not request streams.
                ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                    @Override
                    public void run() {
                        if (fragmentVisible) {
                            refreshViews();
                            releaseOtherFrames();
                        }
                    }
                }, mUiInterface.pollIntervalMs);
            } else {

                // On leaving, the main stream is cancelled and the PC share is hidden but confId
                // is kept, so restoreViews can start it again.
                if (mainSurface != null && mainSurface.isFrameActive()) {
                    mainSurface.cancelFrame(false);
                }

                if (pcShareFrame != null && !TextUtil.isEmpty(ConferenceService.confId)) {
                    pcShareFrame.cancelFrameWithFlags(false, true);
                    pcShareFrame.getGlView().setVisibility(View.GONE);
                    pcShareFrame.setVisibility(View.GONE);
                }

            }


        }

    }

    /**
     * Built once by releaseOtherFrames and reused on every later post.
     */
    private Runnable pendingRunnable;

    /**
     * After timeoutMs, and only while visible with a main member, a worker thread stops the video
     * requests of every other active member.
     */
    private void releaseOtherFrames() {

        if (pendingRunnable == null) {
            pendingRunnable = () -> {
                if (!fragmentVisible || mainEmployee==null) {
                    return;
                }

                ThreadManager.getInstance().execute(() -> {
                    List<NetMeetingMember> employees = ConferenceService.getMembers();
                    if (employees != null) {
                        for (NetMeetingMember member : employees) {
                            if (mUiInterface.isLocked) {
                                return;
                            }


                            // Every active member other than the main one (and other than the PC
                            // share placeholder) has its frame released off the UI thread.
                            // mUiInterface.isLocked stops the loop early.
                            if (member != null && member.active() && !"&*PC桌面共享*&".equals(member.getNickName())
                                    && !member.equals(mainEmployee) && member.isFrameActivated()) {

                                ConferenceService.stopRequestMemberVideoAsync(member, false, false);
                            }
                        }
                    }
                });
            };
        }
        ECHandlerHelper.postDelayedRunnOnUI(pendingRunnable, mUiInterface.timeoutMs);

    }

    void startCallTimer() {
        // The Timer is created once. Each call schedules another task repeating every 1000 ms
        // after a 1000 ms delay.
        if (callTimer == null) {
            callTimer = new Timer("Vidyo_video_talking_count");
        }
        LDLogger.info("Youhui.ConferenceRunningFragment", "CallTimer start");
        callTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (topBar != null) {
                    // The tick runs on the Timer thread, so view updates are posted to topBar's UI
                    // thread.
                    topBar.post(new Runnable() {
                        @Override
                        public void run() {
                            String builder = formatDuration(ConferenceService.getElapsedSeconds());
                            LDLogger.info("Youhui.ConferenceRunningFragment", "CallTimer " + builder);
                            if (topBar != null) {
                                topBar.setVidyoTime(builder);
                            }

                            if (liveTimeView != null) {
                                // The live text needs a start time; -1 means none is known and the
                                // text is left as it is.
                                if (ConferenceService.getInstance().conferenceStartTime != -1) {
                                    liveTimeView.setText("直播中: " + formatDuration(ConferenceService.getElapsedSecondsSince(ConferenceService.getInstance().conferenceStartTime)));
                                }
                            }

                        }
                    });
                }
            }
        }, 1000, 1000);

    }

    /**
     * Hours appear only from 3600 seconds up. For example, 3725 gives "1:02:05" and 125 gives
     * "2:05"; minutes are not padded in the short form.
     */
    static String formatDuration(long second) {

        if (second >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", second / 3600, (second % 3600) / 60, (second % 60));
        }

        return String.format(Locale.US, "%d:%02d", (second / 60), (second % 60));
    }

    /**
     * 清零通话时间
     */
    void stopCallTimer() {

        // Nulled because a cancelled java.util.Timer cannot be reused; the next startCallTimer
        // builds a fresh one.
        if (callTimer != null) {
            callTimer.cancel();
            callTimer = null;
        }
    }

    /**
     * Attaches the self sub-window once two or more active members exist. Returns false when there
     * are too few members or the sub window is already in `frames`, and true after the setup is
     * tried.
     */
    private boolean initMemberWindows() {
        List<NetMeetingMember> employees = ConferenceService.getActiveMembers();
        if (employees == null || employees.size() <= 1) {
            LogUtil.e("Youhui.ConferenceRunningFragment", " initVideoMemberWindows employee's is null or size smaller than one");
            return false;
        }
        if (frames.size() < 2) {
            NetMeetingMember self = ConferenceService.getSelfMember();
            if (self != null)
                attachSubWindow(self, subSurface);

            // mainEmployee falls back to whoever the main surface shows.
            if (mainEmployee==null){
                mainEmployee = frames.get(0).getEmployee();
            }

            // If the main member is also the sub window's member (self), the first other active
            // member is moved to the main surface so self is not shown twice.
            if (employees.size() >= 2 && frames.size() == 2 && mainEmployee.equals(subSurface.getEmployee())) {
                for (NetMeetingMember member : employees) {
                    if (!member.equals(self) && member.active()) {
                        switchMainWindowByAccount(member.getAccount(),member.getDeviceType());
                        break;
                    }
                }
            }
            return true;
        }
        return false;
    }

    private void attachSubWindow(NetMeetingMember member, TeleSurfaceFrameLayout layout) {
        // Marks the member attached and hides the frame's icons. The sub window is visible only in
        // provincial mode 0 with no PC share, and its GL view also needs no whiteboard.
        if (member != null) {
            member.setAttached();
            layout.setEmployee(member);
            layout.forceHideIcon = true;
            layout.setVisibility(ConferenceService.getInstance().provincialMode == 0 && !ConferenceService.hasConfId() ? View.VISIBLE : View.GONE);
            layout.setGlViewShown(ConferenceService.getInstance().provincialMode == 0 && !ConferenceService.hasConfId() && !ConferenceService.getInstance().confCreated);
            layout.setOnFrameClickListener(new TeleSurfaceFrameLayout.OnFrameClickListener() {
                @Override
                public void onFrameClick(View v, NetMeetingMember employee) {
                    switchSelfWindow();
                }
            });
            // Tapping the sub window swaps it with the main surface, and putting it at key 1 lets
            // findFrame see it.
            putFrame(1, layout);
        }
    }


    /**
     * The share button stays only when a whiteboard listener exists and reports the whiteboard
     * available for this context.
     */
    private void updateShareButton() {
        if (YHCConferenceMgr.getInstance().confWbssShowListener==null){
            if (controlBar!=null){
                controlBar.hideShareButton();
            }
        } else if (!YHCConferenceMgr.getInstance().confWbssShowListener.isWbssAvailable(getContext())) {
            if (controlBar!=null){
                controlBar.hideShareButton();
            }
        }
    }

    private void showWbss(boolean edit) {
        // restart true means closing also leaves the whiteboard room.
        toggleWbss(edit,false,true);
    }

    private void toggleWbss(boolean edit, boolean editTopBarAndControlBar, boolean restart) {
        // Opens or closes the whiteboard fragment. editTopBarAndControlBar marks a re-entry into a
        // room, and restart controls whether closing leaves the room.
        if (getActivity()==null || getContext()==null) return;
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        if (fragmentManager != null) {

            FragmentTransaction ft = fragmentManager.beginTransaction();
            // confCreated follows `edit` before anything else, so the calls made below already see
            // the new whiteboard state.
            ConferenceService.getInstance().confCreated = edit;

            if (edit) {

                // Opening only acts when the fragment is not already added: frames are dropped,
                // the video layer hides, and the fragment is created once and reused.
                if (!isWbssShow()) {

                    // 标记当前为忙碌状态
                    busy = true;

                    showVideoViews(false);

                    wbssContainer.setVisibility(View.VISIBLE);

                    if (wbssFragment == null) {
                        wbssFragment = new WbssShowFragment(this);
                    }
                    if (editTopBarAndControlBar) {
                        //重新进入房间需要重新设值
                        WbssManagerUtil.getInstance().rejoinRoom = true;
                    }
                    mUiInterface.autoLayout = false;
                    // commitAllowingStateLoss lets this run from callbacks after state has been
                    // saved, such as an upload finishing in the background.
                    ft.replace(R.id.wbss_fragment, wbssFragment).commitAllowingStateLoss();
                    openWbssRoom();

                    // Log messages hide while the whiteboard has the screen.
                    if (messageList.getVisibility()==View.VISIBLE){
                        messageList.setVisibility(View.GONE);
                    }

                }

            } else {
                // Closing only acts when the fragment is added. applyWbssMode(0) restores the bars
                // and flags, the room is left if restart is set, and the manager state is reset.
                if (wbssFragment != null && wbssFragment.isAdded()) {

                    wbssFragment.uploading = false;

                    applyWbssMode(0);

                    if (restart) {
                        // 关闭当前的白板
                        FunManager.leaveRoom(CustomWbssManager.getInstance().getRoomId(), (ECWBSSRoomManager.OnLeaveRoomListener) null);
                    }
                    CustomWbssManager.getInstance().resetState();
                    ft.remove(wbssFragment).commitAllowingStateLoss();
                    wbssContainer.setVisibility(View.GONE);

                    // Auto layout, paging and frame drawing come back before the video layer is
                    // shown again.
                    mUiInterface.autoLayout = true;
                    mUiInterface.setCanScroll(true);
                    busy = false;

                    showVideoViews(true);

                    if (controlBar != null) {
                        controlBar.setShareState(true);
                    }
                    // restoreViews runs last so a PC share recorded during the whiteboard can
                    // start.
                    restoreViews();
                }
            }

        }
    }

    private void showVideoViews(boolean clean) {
        // clean true shows the video layer and false hides it. Showing also makes the status bar
        // transparent and brings back the live banner.
        if (clean) {
            SystemBarHelper.setStatusBarAlpha(getActivity(), 0);
            showLiveView();
        }

        boolean b = ConferenceService.getInstance().confCreated;

        if (mainSurface!=null) {

            // A self window swapped into the main surface is swapped back before visibility
            // changes.
            if (switchState == 1 && ConferenceService.getSelfMember().equals(mainSurface.getEmployee())) {
                switchSelfWindow();
            }

            // The main surface is visible only with no PC share; it renders only in provincial
            // mode 0 with no whiteboard as well.
            mainSurface.setVisibility(!ConferenceService.hasConfId() && clean?View.VISIBLE :View.GONE);
            mainSurface.setRenderEnabled(ConferenceService.getInstance().provincialMode == 0 && !ConferenceService.hasConfId() && clean&& !b);

            // A missing or inactive main member is replaced by an available one.
            if (mainEmployee==null || !mainEmployee.active() ){
                switchToAvailableMember();
            }
        }


        // The sub window follows the same rules, but only in provincial mode 0 and only when it
        // has a member.
        if (subSurface!=null && subSurface.getEmployee()!=null && ConferenceService.getInstance().provincialMode==0){
            subSurface.setGlViewShown(!ConferenceService.hasConfId() &&clean && !b );
            subSurface.setVisibility(ConferenceService.hasConfId() ? View.GONE : !clean ? View.GONE : View.VISIBLE);
        }

        // When hiding, the sub window's GL view is turned off whatever the provincial mode.
        if (!clean) {
            if (subSurface != null && subSurface.getGlView() != null && subSurface.getGlView().getVisibility()== View.VISIBLE) {
                subSurface.setGlViewShown(false);
            }
        }




    }

    @Override
    public void onRoomIdReady(int id) {


        // The room id is recorded and the manager set to mode 1, and frames are dropped. A hidden
        // fragment keeps paging enabled.
        roomId = id;
        CustomWbssManager.getInstance().setRoomId(id);
        CustomWbssManager.getInstance().setRoomMode(1);
        busy = true;

        if (!fragmentVisible) {
            mUiInterface.setCanScroll(true);
        }

    }

    @Override
    public void onRoomPageChanged(int id) {
        // A page change means this device is sharing: the room is recorded, sharing starts in the
        // service and paging locks while busy.
        CustomWbssManager.getInstance().setRoomId(id);
        roomId = id;
        CustomWbssManager.getInstance().setRoomMode(1);
        ConferenceService.startWhiteboardSharing();
        busy = true;
        mUiInterface.setCanScroll(false);
    }

    @Override
    public void onRoomFlagChanged(boolean scrollActive) {



        // True hands gestures to the whiteboard: paging locks, bars hide without stopping the
        // timer, and messages and the live banner are hidden.
        if (scrollActive) {

            mUiInterface.setCanScroll(false);

            hideBars(false);

            if (messageList!=null && messageList.getVisibility()==View.VISIBLE){
                messageList.setVisibility(View.GONE);
            }
            if (liveRootView!=null && liveRootView.getVisibility()==View.VISIBLE){
                liveRootView.setVisibility(View.GONE);
            }

        } else {

            // False gives gestures back: paging unlocks except for the owner, and the bars and
            // live banner return.
            if (!ConferenceService.isWhiteboardOwner()) {
                mUiInterface.setCanScroll(true);
            }
            showBars();
            showLiveView();

        }


    }

    @Override
    public void onExitCurrentFragment() {
        showWbss(false);
    }

    @Override
    public void onRoomClosed() {
        // Closes with restart false, since the room is already closed and need not be left again.
        toggleWbss(false,false,false);
    }

    @Override
    public void onRoomOpened() {
        // The owner or moderator stops the current share and closes the whiteboard.
        if (ConferenceService.isWhiteboardOwner() || ConferenceService.isCurrentUserModerator()) {
            showWbss(false);
            ConferenceService.stopWhiteboardSharing();
            ConferenceService.getInstance().confCreated = false;
        }
    }

    @Override
    public void onRoomReset() {

    }


    @Override
    public void onRoomLockChanged(boolean locked) {
        // Whiteboard lock uses codes 4 and 5; no toggle is passed, so a failure shows only the
        // toast.
        changeLock(locked, 4,5,null);
    }

    private void openWbssRoom() {
        // Without a configured whiteboard server address the room is not entered and an error
        // toast shows.
        if (TextUtil.isEmpty(RXConfig.getWbssIp())) {
            ConfToasty.error("白板地址为空");
        } else {
            enterWbssRoom();
        }
    }

    private void enterWbssRoom() {

        // Mode 0 creates a default room and uses the editing layout. Mode 1 joins the current
        // room, editing for the owner and viewing for others.
        int type = CustomWbssManager.getInstance().getRoomMode();
        if (type == 0) {
            fillWbssUserInfo();
            applyWbssMode(2);
            CustomWbssManager.getInstance().createDefaultRoom();
        } else if (type == 1) {

            if (ConferenceService.isWhiteboardOwner()) {
                applyWbssMode(2);
            } else {
                applyWbssMode(3);
            }
            CustomWbssManager.getInstance().joinCurrentRoom();
        }


        // The main member's video is cancelled while the whiteboard covers it, if the fragment is
        // visible.
        if (mainSurface != null && mainSurface.isFrameActive() && fragmentVisible) {
            mainSurface.cancelFrame(false);
        }
    }

    private void fillWbssUserInfo() {
        // Copies the self member's account, device type and nickname into the room info when both
        // exist.
        ConfWbInfo cur = CustomWbssManager.getInstance().getRoomInfo();
        NetMeetingMember self = ConferenceService.getSelfMember();
        if (self != null && cur != null) {
            cur.setUserId(self.getAccount());
            cur.setDeviceType(self.getDeviceType());
            cur.setUserName(self.getNickName());
        }
    }

    @Override
    public void onCanScrollChanged(boolean scroll) {
        // Ignored before the UI interface exists.
        if (mUiInterface != null) {
            LogUtil.e("Youhui.ConferenceRunningFragment", "canScroll " + scroll);
            mUiInterface.setCanScroll(scroll);
        }
    }

    /**
     * Mode 0 leaves the whiteboard layout, 2 is editing and 3 is viewing; other values only fire
     * the full-screen callback.
     */
    private void applyWbssMode(int mode) {
        switch (mode) {
            case 0:

                busy = false;
                mUiInterface.autoLayout = true;
                // confCreated must be false before resetHideTimer, which starts no countdown while
                // a whiteboard is active.
                ConferenceService.getInstance().confCreated = false;
                ConferenceService.getInstance().layoutMode = 1;
                controlBar.setVisibility(View.VISIBLE);
                topBar.setVisibility(View.VISIBLE);
                resetHideTimer(5);
                break;

            case 2:
                // Editing and viewing stop the hide timer, set busy, turn off auto layout and hide
                // both bars; only editing also locks paging.
                hideTimer.cancel();
                busy = true;
                mUiInterface.autoLayout = false;
                controlBar.setVisibility(View.GONE);
                topBar.setVisibility(View.GONE);
                mUiInterface.setCanScroll(false);
                break;

            case 3:
                hideTimer.cancel();
                busy = true;
                mUiInterface.autoLayout = false;
                controlBar.setVisibility(View.GONE);
                topBar.setVisibility(View.GONE);
                break;

            default:
                break;
        }

        // Sent for every mode, default included, so the host leaves full screen.
        if (fullScreenListener != null) {
            fullScreenListener.onFullScreenChanged(false);
        }

    }

    private void leaveWbssRoom() {
        ConferenceService.getInstance().confCreated = false;
        // -1 means no room is held, so nothing is left; confCreated is cleared either way.
        if (CustomWbssManager.getInstance().getRoomId()!=-1) {
            FunManager.leaveRoom(CustomWbssManager.getInstance().getRoomId(), (ECWBSSRoomManager.OnLeaveRoomListener) null);
            CustomWbssManager.getInstance().resetState();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String filePath;

        // Codes 4 (photo or system chooser), 42 (file) and 58 (network or document library file)
        // belong to the whiteboard upload flow. They always clear busy, and returning without data
        // abandons the room made for the upload.
        if (requestCode == 58 || requestCode == 42 || requestCode == 4) {
            busy = false;
            if (data == null) {
                leaveWbssRoom();
                return;
            }
        }

        // Upload results are used only by the whiteboard owner; anyone else gets a share-failed
        // toast. Other request codes fall through to the default branch.
        if (requestCode != 58 && requestCode != 42 && requestCode != 4 ||
                ConferenceService.isWhiteboardOwner()) {

            switch (requestCode) {
                case 4:
                    if (resultCode == Activity.RESULT_OK) {
                        YHCWbssSelectResult resultMgr = null;
                        if (YHCConferenceMgr.getInstance().confWbssShowListener!=null){
                            resultMgr = YHCConferenceMgr.getInstance().confWbssShowListener.getWbssSelectResult(WBSS_SHOW_TYPE.SELECT_PHOTO);
                        }

                        // The path comes from the listener's select result when one exists, or
                        // from the given result key in the returned data.
                        String selectImagePath = YHCConferenceHelper.getSelectedFilePath(getContext(),resultMgr,
                                "plugin_select_photo_result", data);
                        if (TextUtil.isEmpty(selectImagePath)) {
                            leaveWbssRoom();
                            ConfToasty.error("上传失败");
                            return;

                        }

                        // Images are compressed before upload; other files are uploaded directly
                        // as type 1.
                        if (FileUtils.isImage(selectImagePath)) {

                            compressAndUpload(selectImagePath);

                        } else {
                            uploadDocument(selectImagePath, 1);
                        }
                    }
                    break;

                case 42:
                    if (resultCode == Activity.RESULT_OK) {
                        YHCWbssSelectResult resultMgr = null;
                        if (YHCConferenceMgr.getInstance().confWbssShowListener!=null){
                            resultMgr = YHCConferenceMgr.getInstance().confWbssShowListener.getWbssSelectResult(WBSS_SHOW_TYPE.SELECT_FILE);
                        }
                        String selectImagePath = YHCConferenceHelper.getSelectedFilePath(getContext(),resultMgr,
                                "plugin_select_file_result", data);
                        if (TextUtil.isEmpty(selectImagePath)) {
                            leaveWbssRoom();
                            ConfToasty.error("上传失败");
                            return;
                        }

                        if (FileUtils.isImage(selectImagePath)) {
                            compressAndUpload(selectImagePath);
                        } else {
                            uploadDocument(selectImagePath, 1);
                        }
                    }
                    break;
                case 58:
                    if (resultCode == Activity.RESULT_OK) {
                        // Network files arrive as a path in the result extra and are uploaded as
                        // type 3.
                        filePath = data.getStringExtra("plugin_select_network_file_result");
                        if (TextUtil.isEmpty(filePath)) {
                            leaveWbssRoom();
                            ConfToasty.error("上传失败");
                            return;
                        }
                        uploadDocument(filePath, 3);
                    }
                    break;

                default:
                    break;
            }


        } else {
            ConfToasty.error("分享失败");
        }
    }


    /**
     * On success the compressed copy's absolute path is uploaded as type 1; on failure the room is
     * left and a toast shows.
     */
    private void compressAndUpload(String path) {


        CompressUtils.compressFile(getContext(), path, new CompressUtils.OnCompressResultListener() {
            @Override
            public void onCompressSuccess(File file) {
                String filePath = file.getAbsolutePath();
                uploadDocument(filePath, 1);
            }

            @Override
            public void onCompressFail() {
                leaveWbssRoom();
                ConfToasty.error("分享失败");
            }
        });


    }

    @Override
    public void onPause() {
        // Marks the fragment covered, which stops selectPhoto's delayed fallback, and dismisses
        // any open dialog.
        paused = 1;
        dismissDialog();
        super.onPause();
    }

    @Override
    public void onStop() {
        paused = 1;
        super.onStop();

        // Messages hide when stopped; showPendingLogs shows them again on resume.
        if (messageList!=null && messageList.getVisibility()==View.VISIBLE){
            messageList.setVisibility(View.GONE);
        }
    }

    private void selectPhoto() {
        if (getContext() == null || getActivity() == null) {
            return;
        }
        // Without storage permission the user is asked with request code 16 and nothing else
        // happens.
        if (EasyPermissionsEx.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            if (YHCConferenceMgr.getInstance().confWbssShowListener!=null){
                showPostingDialog();
                // The listener opens its photo picker with code 4. If after 200 ms no screen has
                // paused this fragment, the system chooser opens instead with the same code.
                paused = 0;
                YHCConferenceMgr.getInstance().confWbssShowListener.showWbssFromFragment(this, WBSS_SHOW_TYPE.SELECT_PHOTO, 4,
                        "plugin_select_photo_result");
                ECHandlerHelper.postDelayedRunnOnUI(() -> {
                    if (paused == 0) {
                        openFileChooser();
                    }
                }, 200);
            }

        } else {
            EasyPermissionsEx.requestPermissions(getContext(), "需要访问存储的权限", 16, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }


    private void selectFile() {
        // Same as selectPhoto but with code 42 and no system chooser fallback.
        if (EasyPermissionsEx.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (YHCConferenceMgr.getInstance().confWbssShowListener!=null){
                showPostingDialog();
                YHCConferenceMgr.getInstance().confWbssShowListener.showWbssFromFragment(this, WBSS_SHOW_TYPE.SELECT_FILE, 42,
                        "plugin_select_file_result");
            }

        } else {
            EasyPermissionsEx.requestPermissions(getContext(), "需要访问存储的权限", 16, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }


    private void openFileChooser() {
        // Accepts any openable content type; the result comes back as code 4.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(Intent.createChooser(intent, StringTool.getString(getActivity(), R.string.title_select_file)), 4);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
        }

    }


    private void uploadDocument(String filePath, int type) {
        // Uploads to the current whiteboard room; type is 1 for local files and 3 for network
        // files, as the callers pass.
        showPostingDialog();
        mUiInterface.onUploadStart();
        FunManager.uploadDocument(filePath, type, CustomWbssManager.getInstance().getRoomId(), new ECWBSSDocumentManager.OnUpLoadDocumentListener() {
            @Override
            public void onDocUploadProcess(long progress, long total, ECWBSSDocument wbssDocument) {
                LogUtil.e(wbssDocument.toString());
            }

            @Override
            public void onDocConvertProcess(float process, ECWBSSDocument wbssDocument) {
                LogUtil.e(wbssDocument.toString());
                Intent intent = new Intent();
                // Conversion and download progress are sent as app broadcasts carrying the
                // fractional progress.
                intent.setAction("com.yuntongxun.action.intent.doc_convert_process");
                intent.putExtra("convert_process", process);
                RongXinApplicationContext.sendBroadcast(intent);
            }

            @Override
            public void onDocDownloadProcess(float process, ECWBSSDocument wbssDocument) {
                LogUtil.e(wbssDocument.toString());
                Intent intent = new Intent();
                intent.setAction("com.yuntongxun.action.intent.doc_down_load_process");
                intent.putExtra("down_load_process", process);
                RongXinApplicationContext.sendBroadcast(intent);
            }

            @Override
            public void onUploadDocument(ECWBSSError ecWbssError, ECWBSSDocument wbssDocument) {
                dismissDialog();
                MTAReportUtils.getInstance().reportCode(ecWbssError.getErrorCode());
                // On 200, the whiteboard opens as a re-entry if no PC share started meanwhile; if
                // one did, the room is left instead.
                if (ecWbssError.getErrorCode() == 200) {
                    if (!ConferenceService.hasConfId()) {
                        controlBar.setShareState(false);
                        toggleWbss(true,true,true);
                    } else {
                        leaveWbssRoom();
                    }
                } else {
                    // On failure the room is always left; the toast shows only when no PC share is
                    // running.
                    if (ConferenceService.hasConfId()) {
                        leaveWbssRoom();
                    } else {
                        ConfToasty.error("分享失败");
                        leaveWbssRoom();
                    }
                }
            }
        });
    }

    private void showShareOptions() {
        // restart false means no current whiteboard share is stopped first.
        showShareSheet(false);
    }

    private void startWhiteboard() {
        // The share button switches to its active state and the whiteboard opens, which also sets
        // confCreated.
        if (controlBar != null) {
            controlBar.setShareState(false);
        }
        showWbss(true);
        ConferenceService.getInstance().confCreated = true;
    }

    private void showShareSheet(boolean restart) {

        ActionSheetDialog dialog = new ActionSheetDialog(getActivity())
                .builder()
                .setCancelable(true).setCanceledOnTouchOutside(true)
                .addSheetItem("白板", ActionSheetDialog.SheetItemColor.Black,
                        which -> {
                            // In restart mode the current share is stopped and the new whiteboard
                            // opens 200 ms later.
                            if (restart) {
                                ConferenceService.stopWhiteboardSharing();
                                ECHandlerHelper.postDelayedRunnOnUI(() -> startWhiteboard(), 200);
                            } else {
                                startWhiteboard();
                            }
                        })
                .addVisibleSheetItem(getContext().getString(R.string.conf_add_doc_lib), ActionSheetDialog.SheetItemColor.Black,
                        true, which -> prepareWbssRoom(restart, code -> {
                            // The document library item first creates a room, then opens the
                            // library activity for this conference with code 58, but only on 200
                            // while still attached.
                            if (code == 200 && getActivity() != null) {
                                Intent intent = new Intent();
                                intent.setClassName(getActivity(), "com.yuntongxun.plugin.skydrive.activity.ConfDocumentLibraryActivity");
                                intent.putExtra("confId", ConferenceService.getInstance().conferenceId);
                                intent.putExtra("historyConf", 0);
                                intent.putExtra("inmeeting", true);
                                startActivityForResult(intent, 58);
                            }
                        }))
                .addVisibleSheetItem(getContext().getString(R.string.local_image), ActionSheetDialog.SheetItemColor.Black,YHCConferenceHelper.isWbssTypeShown(WBSS_SHOW_TYPE.SELECT_PHOTO),
                        new ActionSheetDialog.OnSheetItemClickListener() {

                        @Override
                        public void onClick(int which) {
                            // Each upload item creates the room before picking, so the upload has
                            // a room id to target.
                            prepareWbssRoom(restart, code -> {
                                if (code == 200 && getContext() != null) {
                                    selectPhoto();
                                }
                            });
                        }
                    })
                .addVisibleSheetItem(getContext().getString(R.string.local_document), ActionSheetDialog.SheetItemColor.Black,YHCConferenceHelper.isWbssTypeShown(WBSS_SHOW_TYPE.SELECT_FILE),
                        new ActionSheetDialog.OnSheetItemClickListener() {

                        @Override
                        public void onClick(int which) {
                            prepareWbssRoom(restart, code -> {
                                if (code == 200 && getContext() != null) {
                                    selectFile();
                                }
                            });
                        }
                    })
                .addVisibleSheetItem(getContext().getString(R.string.cloud_disk_file), ActionSheetDialog.SheetItemColor.Black,
                        AppMgr.isAuthEnabled()?false:YHCConferenceHelper.isWbssTypeShown(WBSS_SHOW_TYPE.SELECT_NETWORK_FILE), new ActionSheetDialog.OnSheetItemClickListener() {
                            // The cloud disk item is hidden when auth is enabled and otherwise
                            // follows its type flag.
                            @Override
                            public void onClick(int which) {
                                prepareWbssRoom(restart, code -> {
                                    if (code == 200 && getActivity() != null) {

                                        if (YHCConferenceMgr.getInstance().confWbssShowListener!=null){
                                            showPostingDialog();
                                            YHCConferenceMgr.getInstance().confWbssShowListener.showWbssFromFragment(ConferenceRunningFragment.this, WBSS_SHOW_TYPE.SELECT_NETWORK_FILE, 58,
                                                "plugin_select_network_file_result");
                                        }

                                    }
                                });
                            }
                        });
        if (dialog != null) {
            dialog.show();
        }

    }

    private void prepareWbssRoom(boolean restart, OnActionResultCallBack callBack) {
        // Shows a posting dialog while the room is created; in restart mode the current share is
        // stopped and creation waits 200 ms.
        showPostingDialog("正在创建房间");
        if (restart) {
            ConferenceService.stopWhiteboardSharing();
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    createWbssRoom(callBack);
                }
            }, 200);
        } else {
            createWbssRoom(callBack);
        }
    }

    private void createWbssRoom(OnActionResultCallBack callBack) {
        // Creates a room with a fixed password. Success sets room mode 1, confCreated, the room
        // id, the password and the user info. Failure shows a toast and resets mode 0 and
        // confCreated. If the fragment is detached the callback is not called, whatever the
        // result.
        FunManager.createRoom("123456", (ecwbssError, room) -> {
            dismissDialog();
            MTAReportUtils.getInstance().reportCode(ecwbssError.getErrorCode());
            if (ecwbssError.getErrorCode() == 200) {
                ConferenceService.wbssRestart = false;
                CustomWbssManager.getInstance().setRoomMode(1);
                ConferenceService.getInstance().confCreated = true;
                CustomWbssManager.getInstance().setRoomId(room.getRoomId());
                CustomWbssManager.getInstance().setPassword("123456");
                fillWbssUserInfo();
            } else {
                ConfToasty.error("分享失败");
                CustomWbssManager.getInstance().setRoomMode(0);
                ConferenceService.getInstance().confCreated = false;
            }
            if (getActivity() == null || getContext() == null) {
                return;
            }
            callBack.onResult(ecwbssError.getErrorCode());
        });

    }

    /** Whether the 更多 sheet's recording switch has started a recording. */
    private boolean recording;

    /**
     * Bottom-anchored dialog with the provincial, conference lock, share lock and recording
     * toggles plus a device control action.
     */
    private void showMoreDialog() {

        LayoutInflater inflater = LayoutInflater.from(getActivity());

        View v = inflater.inflate(R.layout.popwin_conf_more, null);


        final ScrollView layout = (ScrollView) v.findViewById(R.id.linearlayout);

        final Dialog dialog = new Dialog(getActivity(), R.style.AlertDialogStyle);

        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setContentView(v);

        animateIn(v);


        final ConfSettingItem itemSlow = (ConfSettingItem) v.findViewById(R.id.provincial_mode_lock);
        itemSlow.setCheck(ConferenceService.getInstance().provincialMode == 1);


        itemSlow.setDoggleChangeListener((button, checked) -> {

            // A skip flag set by changeLock swallows the callback caused by reverting a toggle,
            // then clears itself.
            if (skipToggle == 1) {
                skipToggle = 0;
            } else {
                setProvincialMode(checked);
            }

        });

        final ConfSettingItem item = (ConfSettingItem) v.findViewById(R.id.conf_lock);
        item.setCheck(ConferenceService.getInstance().conferenceLockState == 1);

        item.setDoggleChangeListener((button, checked) -> {
            if (skipToggle == 1) {
                skipToggle = 0;
            } else {
                // Conference lock sends 0 when checked and 1 when not; share lock below uses 2 and
                // 3.
                changeLock(checked, 0, 1, item);
            }
        });


        ConfSettingItem liveItem = (ConfSettingItem) v.findViewById(R.id.conf_live_share);

        final ConfSettingItem itemWb = (ConfSettingItem) v.findViewById(R.id.wbss_lock);
        itemWb.setCheck(ConferenceService.getInstance().shareLockState == 1);

        itemWb.setDoggleChangeListener((button, checked) -> {
            if (skipToggle == 1) {
                skipToggle = 0;
            } else {
                changeLock(checked, 2, 3, itemWb);
            }
        });

        // Both lock toggles show only for the moderator.
        item.setVisibility(ConferenceService.isCurrentUserModerator() ? View.VISIBLE : View.GONE);
        itemWb.setVisibility(ConferenceService.isCurrentUserModerator() ? View.VISIBLE : View.GONE);
        // The provincial item normally uses the top-corner background and switches to the
        // single-item one when the lock and live items are all hidden.
        itemSlow.setBackgroundResource(R.drawable.yhc_action_sheet_top_selector);

        if (item.getVisibility() != View.VISIBLE && itemWb.getVisibility() != View.VISIBLE && liveItem.getVisibility() != View.VISIBLE) {
            itemSlow.setBackgroundResource(R.drawable.yhc_action_sheet_single_selector);
        }

        final ConfSettingItem recordItem = (ConfSettingItem) v.findViewById(R.id.conf_record);
        // Recording state lives only in this fragment's `recording` field, so a new dialog shows
        // the last toggled value.
        recordItem.setCheck(recording);
        recordItem.setDoggleChangeListener((button, checked) -> {
            recording = checked;
            if (checked) {
                ConferenceService.getInstance().startRecord(true, false, false);
            } else {
                ConferenceService.getInstance().stopRecord(true, false, false);
            }
        });

        v.findViewById(R.id.conf_control_device).setOnClickListener(view -> {
            dialog.dismiss();
            // Device control closes the dialog and hands the conference id and title to the
            // registered listener, if any.
            if (YHCConferenceMgr.getInstance().controlDeviceListener != null) {
                YHCConferenceMgr.getInstance().controlDeviceListener.onDeviceControl(getActivity(),
                        ConferenceService.getInstance().conferenceId, ConferenceService.getInstance().confTitle);
            }
        });

        View viewById = v.findViewById(R.id.cancel);
        viewById.setOnClickListener(view -> {
            dialog.dismiss();
        });


        // The width is the shorter screen side. For example, 1080 by 1920 gives 1080, so the sheet
        // fits in either orientation.
        layout.setLayoutParams(new FrameLayout.LayoutParams((ConferenceService.getInstance().screenHeight > ConferenceService.getInstance().screenWidth ?
                ConferenceService.getInstance().screenWidth : ConferenceService.getInstance().screenHeight), ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.show();
    }

    private void setProvincialMode(boolean checked) {
        // releaseSurView false means capture restarts only if the local preview was on.
        applyProvincialMode(checked,false);
    }

    /**
     * close true turns provincial mode on and false turns it off. The mode flag is written first,
     * before the self check, so other checks see it even without a self member.
     */
    private void applyProvincialMode(boolean close, boolean releaseSurView) {
        NetMeetingMember self = ConferenceService.getSelfMember();

        ConferenceService.getInstance().provincialMode = close ? 1 : 0;

        if (self != null) {
            if (close) {

                // Turning it on runs on a worker thread: own video is cancelled if rendering (the
                // button goes off on 200), and the main remote member's stream is stopped.
                ThreadManager.getInstance().execute(() -> {
                    if (self.canRender()) {
                        ConferenceService.retryCancelVideo(code -> {
                            if (code == 200 && controlBar != null) {
                                controlBar.setVideoState(false);
                            }
                        });
                    }

                    if (mainEmployee!=null && !mainEmployee.equals(self) && mainEmployee.canRender()) {
                        ConferenceService.stopRequestMemberVideoAsync(mainEmployee, false, false);
                    }
                });
            } else {

                ThreadManager.getInstance().execute(() -> {
                    // Turning it off restarts capture when the preview was on or when forced, and
                    // requests the main member's video.
                    if (localRender || releaseSurView) {
                        ConferenceService.startCapture(false, true, true);
                    }

                    if (mainEmployee!=null && !mainEmployee.equals(self) && mainEmployee.canRender() && mainSurface !=
                            null) {
                        mainSurface.requestFrame(false);
                    }
                });

            }


            // Surfaces and the banner update after the background work is queued, not after it
            // finishes.
            updateSurfacesForProvincialMode(close);

            if (mUiInterface != null) {
                mUiInterface.showProvincialMode(close);
            }
        }
    }

    private void updateSurfacesForProvincialMode(boolean close) {
        // The main surface renders only when provincial mode is off and there is no share or
        // whiteboard.
        if (mainSurface !=null){
            if (!close) {
                if (!ConferenceService.hasConfId() && !ConferenceService.getInstance().confCreated) {
                    mainSurface.setRenderEnabled(true);
                } else {
                    mainSurface.setRenderEnabled(false);
                }
            } else {
                mainSurface.setRenderEnabled(false);
            }

            mainSurface.refreshVideoState();
        }

        if (subSurface!=null && subSurface.getEmployee()!=null){

            // The sub window shows outside provincial mode when there is no whiteboard or share;
            // otherwise it is hidden with its GL view.
            if (!ConferenceService.getInstance().confCreated && !ConferenceService.hasConfId()) {
                subSurface.setGlViewShown(!close);
                subSurface.setVisibility(close ? View.GONE: View.VISIBLE);
            } else {
                subSurface.setGlViewShown(false);
                subSurface.setVisibility(View.GONE);
            }

        }
    }

    private void changeLock(boolean checked, int open, int close, ConfSettingItem item) {

        // Sends the open code when checked and the close code otherwise. On failure a toast shows
        // and the toggle is flipped back, with skipToggle set so the flip does not send another
        // request.
        ConferenceService.lockConference(checked ? open : close, e -> {
            MTAReportUtils.getInstance().reportError(e);
            if (e.errorCode != SdkErrorCode.REQUEST_SUCCESS) {

                ConfToasty.error("锁定失败");

                if (item != null) {
                    skipToggle = 1;
                    boolean b = item.isChecked();
                    item.setCheck(!b);
                }

            }
        });
    }

    private void animateIn(View v) {
        // Fades in while sliding up from one full height below over 300 ms.
        AnimationSet as = new AnimationSet(false);
        AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
        aa.setDuration(300);

        TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        ta.setDuration(300);

        as.addAnimation(aa);
        as.addAnimation(ta);

        v.startAnimation(as);
    }

    private void startLogTimer() {
        // Live messages use a 5000 ms removal interval; pending ones on resume use 2000.
        scheduleLogRemoval(5000);
    }

    private void scheduleLogRemoval(final int millisUntilFinished) {
        // Removes one entry, the oldest, per interval and reschedules while entries remain. For
        // example, three entries at 5000 ms are removed at 5, 10 and 15 seconds, and the list
        // hides after the third.
        logCountDownTimer = new CountDownTimer(millisUntilFinished, 1000) {
            public void onTick(long millis) {
                LogUtil.e("Youhui.ConferenceRunningFragment", "downTimer millisUntilFinished");

            }

            public void onFinish() {

                if (logAdapter.getData().size() > 0) {
                    LogUtil.e("Youhui.ConferenceRunningFragment", "logAdapter remove");
                    logAdapter.remove(0);
                    logCountDownTimer.cancel();
                    if (logAdapter.getData().size() > 0) {
                        scheduleLogRemoval(millisUntilFinished);
                    }
                    if (logAdapter.getData().size() == 0) {
                        messageList.setVisibility(View.GONE);
                    }
                }
            }
        };
        logCountDownTimer.start();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // A bound share surface is resized to the new screen height and width.
        if (pcShareFrame!=null && pcShareFrame.getEmployee()!=null){
            pcShareFrame.setSurfaceSize(ConferenceService.getInstance().screenHeight, ConferenceService.getInstance().screenWidth);
        }
    }

    private void initRaiseHandsViews() {
        raiseHandsLayout = (RelativeLayout) findViewById(R.id.conf_raise_hands_root_view);
        raiseHandsContent = (TextView) findViewById(R.id.conf_raise_hands_content);
        raiseHandsRefuse = (TextView) findViewById(R.id.conf_raise_hands_refuse);
        raiseHandsAgree = (TextView) findViewById(R.id.conf_raise_hands_agree);
        raiseHandsWatch = (TextView) findViewById(R.id.conf_raise_hands_watch);
    }

    private void initRaiseHandsListeners() {
        // Refuse and agree act on the first listed member, the newest request, then clear the
        // whole list and hide the panel.
        raiseHandsRefuse.setOnClickListener(v -> {
            if (mUiInterface.members!=null && mUiInterface.members.size()>0){
                ConferenceService.controlMemberMedia(mUiInterface.members.get(0),ConferenceService.getInstance().conferenceId,
                        ECConferenceEnums.ECControlMediaAction.ECControlAction_RejectPublishVoiceByModerator, 0);
                mUiInterface.members.clear();
                raiseHandsLayout.setVisibility(View.GONE);
            }
        });
        raiseHandsAgree.setOnClickListener(v -> {
            if (mUiInterface.members!=null && mUiInterface.members.size()>0){
                ConferenceService.controlMemberMedia(mUiInterface.members.get(0),ConferenceService.getInstance().conferenceId,
                        ECConferenceEnums.ECControlMediaAction.ECControlAction_AcceptPublishVoiceByModerator, 0);
                mUiInterface.members.clear();
                raiseHandsLayout.setVisibility(View.GONE);
            }
        });
        // The list link hides the panel and opens the member list with its page-type extra set.
        raiseHandsWatch.setOnClickListener(v -> {
            raiseHandsLayout.setVisibility(View.GONE);
            Intent intent = new Intent(getContext(), ConfMembersListActivity.class);
            intent.putExtra("ConfMembersListActivity.page_type",true);
            startActivity(intent);
        });
    }

    private void showRaiseHandsCount(int size) {
        raiseHandsWatch.setVisibility(View.VISIBLE);
        raiseHandsRefuse.setVisibility(View.GONE);
        raiseHandsAgree.setVisibility(View.GONE);
        // Shows only the count text, with the list link instead of accept and refuse.
        raiseHandsContent.setText(getString(R.string.yhc_you_hava_some_participant_will_processed, size));
    }

    private void refreshRaiseHands() {
        // Rebuilds the request list from the service members marked APPLY_SPOKES_SELF. Adding each
        // at index 0 reverses member order, so the last one found comes first.
        if (mUiInterface.members!=null){
            mUiInterface.members.clear();
        }

        if (ConferenceService.getMembers()!=null && ConferenceService.getInstance().confType==5){
            for (NetMeetingMember member: ConferenceService.getMembers()){
                if (member.type == NetMeetingMember.Type.APPLY_SPOKES_SELF){
                    mUiInterface.members.add(0,member);
                }
            }
        }

        if (raiseHandsLayout!=null && mUiInterface.members!= null){
            // One request shows its detail, more show the count, and none hide the panel.
            if (mUiInterface.members.size() == 1){
                showRaiseHand(mUiInterface.members.get(0));
            }else if (mUiInterface.members.size() > 1){
                showRaiseHandsCount(mUiInterface.members.size());
            }else {
                raiseHandsLayout.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onUpdataRsiseHandsMessage() {
        // Raise-hand updates from the host rebuild the panel the same way as on resume.
        refreshRaiseHands();
    }
}
