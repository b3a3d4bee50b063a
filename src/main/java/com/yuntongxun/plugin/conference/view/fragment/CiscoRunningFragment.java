/*
 * Runs the in-conference video screen. It keeps a main frame, a small self frame and a separate
 * share frame. The main and self frames sit in a two-slot map, with key 0 for main and key 1 for
 * sub, and findFrame searches that map by account and device type. Conference callbacks such as
 * create, join, events, raw video frames and share messages are routed to those frames. Tapping
 * shows the top bar, and a countdown hides it again; each control click restarts that countdown.
 * Once joined, a Timer writes the elapsed time into the top bar every second. Whiteboard room
 * callbacks and picked-file results upload documents to the room, and a popup offers moderators
 * two lock switches.
 */
package com.yuntongxun.plugin.conference.view.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.ECDeviceType;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.SdkErrorCode;
import com.yuntongxun.ecsdk.core.jni.IVoIPNative;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.dialog.RXAlertDialog;
import com.yuntongxun.plugin.common.common.helper.CompressUtils;
import com.yuntongxun.plugin.common.common.helper.RXContentMenuHelper;
import com.yuntongxun.plugin.common.common.menu.ActionMenu;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.DemoUtils;
import com.yuntongxun.plugin.common.common.utils.DensityUtil;
import com.yuntongxun.plugin.common.common.utils.FileUtils;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.common.utils.YHSettingUtils;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.common.ui.tools.SystemBarHelper;
import com.yuntongxun.plugin.common.utils.MTAReportUtils;
import com.yuntongxun.plugin.common.view.ConfSettingItem;
import com.yuntongxun.plugin.conference.bean.ConfReport;
import com.yuntongxun.plugin.conference.bean.ConferenceEvent;
import com.yuntongxun.plugin.conference.bean.NetMeetingMember;
import com.yuntongxun.plugin.conference.conf.ConferenceService;
import com.yuntongxun.plugin.conference.helper.LDLogger;
import com.yuntongxun.plugin.conference.helper.YHCConferenceHelper;
import com.yuntongxun.plugin.conference.manager.YHCConferenceMgr;
import com.yuntongxun.plugin.conference.manager.inter.OnActionResultCallBack;
import com.yuntongxun.plugin.conference.view.activity.CiscoRunningActivity;
import com.yuntongxun.plugin.conference.view.activity.ConfMembersActivity;
import com.yuntongxun.plugin.conference.view.activity.ConfRunningActivity;
import com.yuntongxun.plugin.conference.view.activity.OnVideoFullScreenListener;
import com.yuntongxun.plugin.conference.view.ui.AbstractFrame;
import com.yuntongxun.plugin.conference.view.ui.ConfControlBar;
import com.yuntongxun.plugin.conference.view.ui.IVidyoFrame;
import com.yuntongxun.plugin.conference.view.ui.TelConfCustomFrameLayout;
import com.yuntongxun.plugin.conference.view.ui.TeleInActionTopBar;
import com.yuntongxun.plugin.conference.view.ui.TeleSurfaceFrameLayout;
import com.yuntongxun.wbss.custom.CustomWbssManager;
import com.yuntongxun.wbss.global.FunManager;
import com.yuntongxun.wbss.main.callback.RoomIdCallBack;
import com.yuntongxun.wbss.utils.FileUtil;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements RoomIdCallBack so the whiteboard layer can report room id, page and flag changes.
 * Those callbacks set isScrolled, and while isScrolled is set most video-frame and render
 * callbacks here return without drawing.
 */
public class CiscoRunningFragment extends AbstractConferenceFragment implements RoomIdCallBack {

    /**
     * findFrame and refreshFrames call get(i) with the loop index used as the key. Keys must
     * therefore stay exactly 0..size-1, and main must be put at 0 before sub at 1. A frame stored
     * under any other key would be unreachable, and get would return null inside those loops.
     */
    private SparseArray<AbstractFrame>              frameSlots = new SparseArray<>(2);
    private RelativeLayout videoParentView;
    private TelConfCustomFrameLayout mainVideoView;
    private TeleInActionTopBar topBar;
    /**
     * Holds 0 or 1. onSwitchCamera flips it and returns true when the new value is 0.
     */
    int cameraIndex = 0;
    private ConfControlBar          controlBar;
    private TeleSurfaceFrameLayout subVideoView;
    /**
     * There is one auto-hide timer. startTimer replaces this reference without cancelling the old
     * timer; only resetHideTimer, hideControlBars and onDestroy cancel it. Code that calls
     * startTimer directly can therefore leave an earlier timer still counting.
     */
    private CountDownTimer                          countDownTimer;
    /**
     * Created lazily by startCallTimer and kept for reuse. Its tasks run on the Timer's own
     * thread, so they post to the top bar instead of touching views directly.
     */
    private Timer callTimer;
    private ImageView               selfSoundIcon;
    private TextView meetingHintView;
    private TextView mainSsrcText, reportText;
    private FrameLayout             wbssContainer;
    private TeleSurfaceFrameLayout shareView;

    /**
     * Read only in the speaking-member branch of onConferenceEvent, where a value of 1 blocks the
     * automatic main-window switch.
     */
    private int callType;

    /**
     * The member currently shown in the main frame. Several paths fill it lazily from
     * mainVideoView.getEmployee() when it is null, and switchMainWindow replaces it.
     * switchMainWindowByAccount and switchMainWindow do nothing while it is null.
     */
    private NetMeetingMember        mainMember;

    /**
     * Shared by both lock switches in the more-popup. A failed lock request sets it to 1 before
     * flipping the switch back. The next listener call then only resets it to 0 and sends no
     * request, so the rollback is not sent to the server as a new lock request.
     */
    private int                     lockFailed;

    private boolean                 wbssEnabled = false;
    /**
     * When true, self and remote frame callbacks, open/close render events, speaking switches and
     * report updates return early. It is set by onFragmentScrolled (unless half screen) and by the
     * whiteboard room callbacks. switchMainWindow and the file-pick results clear it.
     */
    private boolean                 isScrolled = false;

    /**
     * Assigned in onAttach only when the host activity implements the interface. It receives the
     * hidden flag whenever visibility changes.
     */
    private OnVideoFullScreenListener fullScreenListener;

    /**
     * Flips the top bar. Hiding clears the status bar colour. Showing sets the app colour and
     * restarts the 5-second hide countdown. Only Resources.NotFoundException from getColor is
     * caught, so the control-bar step and the listener call still run after that exception.
     */
    private void toggleTopBars() {
        try {
            if (topBar.getVisibility() == View.VISIBLE) {
                topBar.setVisibility(View.GONE);

                SystemBarHelper.setStatusBarColor(getActivity(), 0, 0);
            } else {
                topBar.setVisibility(View.VISIBLE);

                SystemBarHelper.setStatusBarColor(getActivity(), getContext().getResources().getColor(R.color.ytx_color), 1f);

                // 5 becomes a 5000 ms CountDownTimer with 1000 ms ticks. When it finishes,
                // hideControls runs, which hides both bars.
                resetHideTimer(5);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        if (controlBar.getVisibility() == View.VISIBLE) {
            isControlBarHidden = true;
            controlBar.setVisibility(View.GONE);
        } else {
            isControlBarHidden = true;
        }

        if(fullScreenListener != null) {
            fullScreenListener.onFullScreenChanged(isControlBarHidden);
        }
    }

    /**
     * Gates onSelfVideoFrameEvent. onVideoClick sets it to the requested camera state, and
     * onCameraMuteChange overwrites it with the state reported by the capture event.
     */
    private boolean selfVideoActive = true;

    private boolean micOn = true;


    /**
     * 本地画面操作回调
     */
    private TelConfCustomFrameLayout.OnViewTapClickListener tapListener = new TelConfCustomFrameLayout.OnViewTapClickListener() {
        // A single tap toggles the bars. onEmployeeChanged opens the detail screen for a non-null
        // member and ignores null.
        @Override
        public void onSingleTap() {
            LDLogger.info("LaiDian.TeleVideoRunningFragment", "onViewClick ");
            toggleTopBars();
        }

        @Override
        public void onDoubleTap() {
            LDLogger.info("LaiDian.TeleVideoRunningFragment", "onViewDoubleClick ");
        }

        @Override
        public void onTouchTap() {
        }

        @Override
        public void onEmployeeChanged(NetMeetingMember member) {
            if(member != null) {
                mUiInterface.showMemberDetail(member.getNickName(), member.getAccount());
            }
        }
    };

    /**
     * The argument is in seconds, not milliseconds. For example, 3 becomes 3000 ms with a tick
     * logged each second, and onFinish passes 200 to the callback. The new timer replaces
     * countDownTimer, but any earlier timer is not cancelled here.
     */
    public void startTimer(long millisTime, final OnActionResultCallBack callback) {
        countDownTimer = new CountDownTimer(millisTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                LogUtil.d("LaiDian.TeleVideoRunningFragment", "onTick  " + millisUntilFinished/1000);
            }

            @Override
            public void onFinish() {
                callback.onResult(200);
                LogUtil.d("LaiDian.TeleVideoRunningFragment", "onFinish -- 倒计时结束");
            }
        };
        countDownTimer.start();
    }


    /**
     * Cancelling before starting keeps a single live countdown. Repeated clicks therefore push the
     * hide moment forward instead of stacking several hide calls.
     */
    public void resetHideTimer(long millisTime) {
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }

        startTimer(millisTime, new OnActionResultCallBack() {
            @Override
            public void onResult(int code) {
                hideControls();
            }
        });
    }

    private void hideControls() {
        hideControlBars(true);
    }

    /**
     * toggle=true also resets the status bar colour. onRoomFlagChanged passes false so the colour
     * stays while the whiteboard is locked. The trailing cancel stops any countdown still running
     * when this is reached outside the timer's own onFinish.
     */
    private void hideControlBars(boolean toggle) {
        if (topBar.getVisibility() == View.VISIBLE) {
            topBar.setVisibility(View.GONE);
        }
        if (controlBar.getVisibility() == View.VISIBLE) {
            controlBar.setVisibility(View.GONE);
        }
        if(toggle) {
            SystemBarHelper.setStatusBarColor(getActivity(), 0, 0);
        }
        // countDownTimer may not exist yet when this is reached outside the timer callbacks.
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * When this user owns the whiteboard, the status bar turns white and the top bar is left as
     * is. Otherwise the top bar is forced visible and the status bar uses the app colour.
     */
    private void updateTopBarColor() {
        boolean isWbssShared = ConferenceService.isWhiteboardOwner();
        if(!isWbssShared && topBar.getVisibility() != View.VISIBLE) {
            topBar.setVisibility(View.VISIBLE);
        }
        if(controlBar.getVisibility() != View.VISIBLE) {
        }
        if(isWbssShared) {
            SystemBarHelper.setStatusBarColor(getActivity(), getContext().getResources().getColor(R.color.white), 1f);
        } else {
            SystemBarHelper.setStatusBarColor(getActivity(), getContext().getResources().getColor(R.color.ytx_color), 1f);
        }
    }

    @Override
    public void onUpdateHandFree(boolean handsFree) {
        if (topBar != null) {
            topBar.setHandsfreeState(handsFree);
        }
    }

    /**
     * 控制栏点击回调事件
     * 麦克风开关
     * 启停本地视频
     * 成员管理入口
     * 更多
     */
    private ConfControlBar.OnControlClickListener controlClickListener = new ConfControlBar.OnControlClickListener() {
        // Reads the current speaker flag, asks the service for the opposite, and returns that
        // opposite at once so the bar can update immediately. For example, speaker=true requests
        // false and returns false. A non-200 result later puts the bar back with
        // setMuteState(true).
        @Override
        public boolean onMuteClick() {
            resetHideTimer(5);

            final boolean speaker = ConferenceService.getSelfMember().canSpeaker();
            ConferenceService.setPublishState(!speaker, new OnActionResultCallBack() {
                @Override
                public void onResult(int code) {
                    if(code != 200) {
                        controlBar.setMuteState(speaker);
                    }
                }
            });
            return !speaker;
        }


        @Override
        public boolean onVideoClick() {
            resetHideTimer(5);

            NetMeetingMember selfMember = ConferenceService.getSelfMember();

            selfVideoActive = !selfMember.canRender();

            ConferenceService.setMicrophoneState(selfVideoActive, true);
            return selfVideoActive;
        }

        @Override
        public void onMembersClick() {
            resetHideTimer(5);

            startActivity(new Intent(getContext(), ConfMembersActivity.class));
        }

        @Override
        public void onMoreClick() {
            // 更多
            resetHideTimer(5);

            // The popup opens only for a moderator or the whiteboard owner. Everyone else gets an
            // error toast.
            if (!ConferenceService.isCurrentUserModerator() && !ConferenceService.isWhiteboardOwner()) {
                ConfToasty.error("暂无更多");
            } else {
                showMorePopup(controlBar);
            }
        }

        @Override
        public void onShareClick() {
            resetHideTimer(5);
        }
    };

    /**
     * Builds three placeholder members and appends each to the service's member list. The
     * conference itself (account = conferenceId) goes to the main frame, self to the sub frame,
     * and a share member goes to the share view. Each call appends three more entries. Only main
     * and sub are put into frameSlots, so findFrame never returns the share view.
     */
    private void setupLocalMembers() {
        NetMeetingMember employee = new NetMeetingMember();
        employee.setAccount(ConferenceService.getInstance().conferenceId);
        employee.type = NetMeetingMember.Type.IN;
        employee.markSpeaker(false);
        employee.markFrame(true);
        employee.setRender(true);
        employee.setNickName(ConferenceService.getInstance().confTitle);

        mainVideoView.requestGlViewUpdate();
        mainVideoView.setEmployee(employee);
        ConferenceService.getInstance().members.add(employee);

        employee = new NetMeetingMember();
        employee.setAccount(AppMgr.getAccount());
        employee.type = NetMeetingMember.Type.IN;
        employee.markSpeaker(true);
        employee.markFrame(true);
        employee.setRender(true);
        employee.setNickName(AppMgr.getUserName());
        subVideoView.setEmployee(employee);
        subVideoView.requestGlViewUpdate();
        ConferenceService.getInstance().members.add(employee);

        employee = new NetMeetingMember();
        // The "share" suffix is the marker onRemoteVideoFrameEvent checks. For example,
        // conferenceId 8001 gives 8001share, which is routed to the share view rather than the
        // main frame.
        employee.setAccount(ConferenceService.getInstance().conferenceId + "share");
        employee.type = NetMeetingMember.Type.IN;
        employee.markSpeaker(true);
        employee.markFrame(true);
        employee.setRender(true);
        employee.setNickName("三方共享");
        shareView.setEmployee(employee);
        shareView.requestGlViewUpdate();
        ConferenceService.getInstance().members.add(employee);


        // Re-putting slot 0 is harmless, because initViews already stored main there. Slot 1 makes
        // findFrame able to reach the sub frame from now on.
        putFrame(0, mainVideoView);
        putFrame(1, subVideoView);

        if(subVideoView.getVisibility() != View.VISIBLE) {
            subVideoView.setVisibility(View.VISIBLE);
        }
    }

    private TeleInActionTopBar.OnVidyoTopBarCallback topBarCallback = new TeleInActionTopBar.OnVidyoTopBarCallback() {
        @Override
        public void onExitClick(boolean close) {
            resetHideTimer(5);
            if(getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            if(getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            if(close) {
                showQuitDialog();
            } else {
                showExitMenu();
            }
        }

        @Override
        public boolean onSwitchSpeaker() {
            resetHideTimer(5);

            ConferenceService.switchLoudSpeaker();

            boolean result =  ConferenceService.isLoudSpeakerOn();
            LDLogger.debug("LaiDian.TeleVideoRunningFragment", "onSwitchSpeaker " + result);
            return result;
        }

        // The returned flag is true when the index is 0 after the toggle: 0 becomes 1 and returns
        // false, 1 becomes 0 and returns true. Without a local video view nothing changes, and the
        // return reflects the unchanged index.
        @Override
        public boolean onSwitchCamera() {
            resetHideTimer(5);

            if(mUiInterface.localVideoView != null) {
                // The camera index alternates between 0 and 1 and is mirrored into currentCameraIndex.
                cameraIndex = (cameraIndex + 1) % 2;
                // 切换前置或后置
                ConferenceService.getInstance().currentCameraIndex = cameraIndex;
                boolean switchResult = mUiInterface.localVideoView.switchCamera();
                if(!switchResult) {
                    // If the switch fails, only currentCameraIndex goes back to the previous index. The
                    // cameraIndex field keeps its advanced value.
                    ConferenceService.getInstance().currentCameraIndex = (cameraIndex == 0) ? 1 : 0;
                }
            }

            LDLogger.debug("LaiDian.TeleVideoRunningFragment", "onSwitchCamera " + cameraIndex);
            return cameraIndex == 0;
        }
    };

    /**
     * Posted by onMeetingFinish(true) with a 2000 ms delay. It marks the fragment finished and
     * then closes it.
     */
    final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.e("LaiDian.TeleVideoRunningFragment", "OnCallFinish time is " + System.currentTimeMillis());
            markFinish(true);
            finish();
        }
    };

    /**
     * Only the positive button acts, calling exitMeeting(false, false, false). That shows the
     * net_be_disable text, exits without restart and schedules the delayed finish.
     */
    private void showQuitDialog() {
        RXAlertDialog alertDialog = new RXAlertDialog.Builder(getContext())
                .setMessage(R.string.net_conf_txt_quit_prompt)
                .setNegativeButton(R.string.app_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.app_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        exitMeeting(false, false, false);
                    }
                }).create();
        alertDialog.show();
    }

    /**
     * Both items pass force=true. Item 1 passes restart=true, so it shows net_be_disable; item 2
     * passes restart=false, so it shows net_be_dismiss. Any other id just dismisses the dialog.
     */
    private void showExitMenu() {
        RXContentMenuHelper helper = new RXContentMenuHelper(getContext());
        helper.setOnCreateActionMenuListener(new ActionMenu.OnCreateActionMenuListener() {
            @Override
            public void OnCreateActionMenu(ActionMenu menu) {
                menu.add(1, "离开会议");
                menu.add(2, "结束会议");
            }
        });
        helper.setOnActionMenuItemSelectedListener(new ActionMenu.OnActionMenuItemSelectedListener() {
            @Override
            public void OnActionMenuSelected(MenuItem item, int position) {
                LDLogger.info("LaiDian.TeleVideoRunningFragment", " menu " + item.getTitle() + " menu itemId" + item.getItemId() + " position " + position);
                switch (item.getItemId()) {
                    case 1:
                        exitMeeting(true, false, true);
                        break;
                    case 2:
                        exitMeeting(true, false, false);
                        break;
                    default:
                        dismissDialog();
                        break;
                }
            }
        });
        helper.showDialog();
    }

    /**
     * The loading text is net_be_dismiss only when force is true and restart is false; every other
     * combination shows net_be_disable. Unless finish is true, onMeetingFinish(true) then
     * schedules the 2-second delayed close. Every caller in this class passes finish=false.
     */
    public void exitMeeting(boolean force, boolean finish, boolean restart) {
        if(force && !restart) {
            showLoadingDialog(getString(R.string.net_be_dismiss), true);
        } else {
            showLoadingDialog(getString(R.string.net_be_disable), true);
        }
        ConferenceService.exitConference(restart);
        if(!finish) {
            onMeetingFinish(true);
        }
    }

    /**
     * A second call while already finishing is ignored. remote=true delays the close by 2000 ms
     * through finishRunnable, while remote=false marks finished and closes at once through the
     * parent's finish.
     */
    void onMeetingFinish(boolean remote) {
        if (isFinishing()) {
            LDLogger.debug("LaiDian.TeleVideoRunningFragment", "activity isFinishing ");
            return;
        }
        if (remote) {
            LogUtil.e("LaiDian.TeleVideoRunningFragment", "onMeetingFinishByRemote time is " + System.currentTimeMillis());
            ECHandlerHelper.postDelayedRunnOnUI(finishRunnable, 2000L);
        } else {
            markFinish(true);
            super.finish();
        }
    }

    @Override
    public void onSelfVideoFrameEvent(String account, byte[] pcData, int width, int height, int rotate) {
        if (selfVideoActive) {
            if (isScrolled) {
                return;
            }
            NetMeetingMember employee = ConferenceService.getSelfMember();
            if (employee == null) {
                return;
            }

            if (frameSlots.size() == 1 && mainVideoView.getEmployee() != employee) {
                mainVideoView.setEmployee(employee);
            } else if (subVideoView.getEmployee() != employee) {
                subVideoView.setEmployee(employee);
            }
            if (subVideoView.getGlView().getVisibility() != View.VISIBLE) {
                subVideoView.getGlView().setVisibility(View.VISIBLE);
            }

            // Drawing happens only when a slot holds the self member and the host UI interface is
            // the running-activity type tested here. The frame's full byte length is passed as the
            // buffer size.
            AbstractFrame frame = findFrame(employee.getAccount(), employee.getDeviceType());
            if (frame != null && mUiInterface instanceof CiscoRunningActivity) {
                frame.renderCapture(pcData, width, height, pcData.length, rotate);
            }
        }
    }

    @Override
    public void onRemoteVideoFrameEvent(String account, ECDeviceType deviceType, byte[] pcData, int width, int height, int rotate) {
        if (isScrolled){
            return;
        }
        if(BackwardSupportUtil.isNullOrEmpty(account)) {
            return;
        }

        if(mainVideoView == null) {
            return;
        }
        // 共享画面与主画面分开渲染
        if(shareView != null && shareView.getVisibility() == View.VISIBLE && account.contains("share")) {
            shareView.renderFrameInternal(pcData, width, height, rotate, 0);
        } else if(!account.contains("share") && mainVideoView != null) {
            if(mainVideoView.getVisibility() != View.VISIBLE) {
                mainVideoView.setVisibility(View.VISIBLE);
            }
            mainVideoView.renderFrame(pcData, width, height, rotate);
        }
    }

    @Override
    public void obtainVideoFrameChange(boolean render, boolean success, NetMeetingMember member) {
        IVidyoFrame frame = findFrame(member.getAccount(), member.getDeviceType());
        LDLogger.debug("LaiDian.TeleVideoRunningFragment", "obtainVideoFrameChange URI "  + member.getAccount() + " , SUCCESS_CODE " + success + " , render " + render);
        if(frame != null) {
            frame.onVideoFrameChange(render, success, member.getAccount());
        }
    }

    @Override
    public void onRemoteSourceChanged(boolean added, NetMeetingMember member) {
        if (member == null) {
            return;
        }
        IVidyoFrame frame = findFrame(member.getAccount(), member.getDeviceType());
        if (frame != null) {
            frame.requestGlViewUpdate();
            NetMeetingMember frameMember = frame.getEmployee();
            if(frameMember != null) {
                frameMember.setRender(added);
            }
            frame.refreshVideoState();
        }
    }

    @Override
    public void onConferenceMsg(String msg) {
    }


    /**
     * false shrinks the main frame, and the sub frame when it has a member, to 1x1 px, which keeps
     * them in the layout without showing them. true restores the main frame to full screen and the
     * sub frame to an 88 dp square.
     */
    private void setSelfViewSize(boolean visible) {
        if (mainVideoView != null) {
            ViewGroup.LayoutParams canvasLayoutParams = mainVideoView.getLayoutParams();
            if (!visible) {
                canvasLayoutParams.width = 1;
                canvasLayoutParams.height = 1;
            } else {
                canvasLayoutParams.width = DemoUtils.getScreenWidth(getActivity());
                canvasLayoutParams.height = DemoUtils.getScreenHeight(getActivity());
            }
            mainVideoView.setLayoutParams(canvasLayoutParams);
        }
        if (subVideoView != null && subVideoView.getEmployee() != null) {
            ViewGroup.LayoutParams canvasLayoutParams = subVideoView.getLayoutParams();
            if (!visible) {
                canvasLayoutParams.width = 1;
                canvasLayoutParams.height = 1;
            } else {
                canvasLayoutParams.width = DensityUtil.dip2px(88);
                canvasLayoutParams.height = DensityUtil.dip2px(88);
            }
            subVideoView.setLayoutParams(canvasLayoutParams);
        }
    }

    @Override
    public void handlerReceiveShareMsg(String account, int shareType, int state) {
        if(TextUtils.isEmpty(account)) {
            return;
        }
        // state: 1 开始共享, 0/2 停止共享, 3 退出会议
        if(state == 1) {
            if(shareView != null) {
                setSelfViewSize(false);

                shareView.setVisibility(View.VISIBLE);

                if(shareView.getEmployee() == null) {
                    NetMeetingMember employee = new NetMeetingMember();
                    employee.setAccount(ConferenceService.getInstance().conferenceId + "share");
                    employee.type = NetMeetingMember.Type.IN;
                    employee.markSpeaker(true);
                    employee.markFrame(true);
                    employee.setRender(true);
                    employee.setNickName("三方共享");
                    shareView.setEmployee(employee);
                    ConferenceService.getInstance().members.add(employee);

                }
                shareView.refreshVideoState();
            }
        } else if(state == 2 || state == 0) {
            setSelfViewSize(true);
            shareView.getGlView().setVisibility(View.GONE);
            shareView.setVisibility(View.GONE);
            shareView.setEmployee(null);
        } else if(state == 3) {
            exitMeeting(false, false, false);
        }
    }

    @Override
    public void onConferenceEvent(int type, String request, ECAccountInfo... who) {
        LogUtil.e("LaiDian.TeleVideoRunningFragment", " event is " + type);
        if (getContext() == null || mUiInterface == null) {
            return;
        }

        ECAccountInfo firstInfo = who.length > 0 ? who[0] : null;

        // Initialisation binds the member windows, switches to calling mode while the join is
        // pending, and then starts video for remote slot members that are not yet rendering.
        if (ConferenceEvent.VAR_CONFERENCE_INIT == type) {
            // 会议初始化成功
            if(topBar != null) {
                topBar.setInMeeting(ConferenceService.isCurrentUserModerator());
            }

            initMemberWindows();
            if(ConferenceService.isJoinPending()) {
                mUiInterface.setCallMode(ConfRunningActivity.CallMode.CALLING);
            }

            refreshFrames(false);

        } else if (ConferenceEvent.VAR_CAPTURE_START == type || ConferenceEvent.VAR_CAPTURE_STOP == type) {
            // The second argument is true for a capture-start event. The first is true only when
            // request contains "200". For example, CAPTURE_STOP with request "200" calls
            // onCameraMuteChange(true, false), and the self member's frame flag becomes false.
            boolean success = ConferenceEvent.VAR_CAPTURE_START == type;
            onCameraMuteChange(!TextUtil.isEmpty(request) && request.contains("200"), success);
            NetMeetingMember member = ConferenceService.getSelfMember();
            if (member != null) {
                member.markFrame(ConferenceEvent.VAR_CAPTURE_START == type);
                if(controlBar != null) {
                    controlBar.setVideoState(member.isFrameActivated());
                }
                if (topBar != null) {
                    topBar.setCameraVisible(!member.isFrameActivated());
                }
            }
        } else if (ConferenceEvent.VAR_EXIT == type || ConferenceEvent.VAR_REMOVE_MEMBER == type || ConferenceEvent.VAR_CUT == type) {
        } else if (ConferenceEvent.VAR_SPEAK_OPT == type) {
            NetMeetingMember member = ConferenceService.getSelfMember();
            // The control bar is refreshed, without its video state, only when the self member
            // matches one of the accounts in who.
            for (ECAccountInfo account : who) {
                if (member != null && member.equals(account)) {
                    refreshControlBar(false);
                }
            }
        } else if (ConferenceEvent.VAR_VIDEO_OPEN_ACTION == type) { // 通知画面打开
            if (!isScrolled) {
                for (ECAccountInfo info : who) {
                    handleFrameRender(true, info);
                }
            }
        } else if (ConferenceEvent.VAR_VIDEO_ClOSE_ACTION == type) { // 通知画面关闭
            if(!isScrolled) {
                for (ECAccountInfo info : who) {
                    handleFrameRender(false, info);
                }
            }
        } else if (ConferenceEvent.VAR_SPEAKING_MEMBER == type) {
            if (firstInfo != null) {
                if (!isScrolled) {
                    // An automatic switch needs all of these: callType not 1, the fragment
                    // visible, no whiteboard conference created, no conference id, and autoLayout
                    // on. switchMainWindow turns autoLayout off for 5 seconds after each switch.
                    if (callType != 1 && isVisibleToUser && !ConferenceService.getInstance().confCreated
                            && !ConferenceService.hasConfId()) {
                        if(mUiInterface.autoLayout) {

                            if (mainMember == null) {
                                if (mainVideoView != null && mainVideoView.getGlView() != null) {
                                    mainMember = mainVideoView.getEmployee();
                                }
                            }
                            // 发言成员不是当前主画面成员时切换主画面
                            if (mainMember != null && !mainMember.equals(firstInfo)) {
                                switchMainWindowByAccount(firstInfo.getAccountId(), firstInfo.getDeviceType());
                            }
                        }

                    }
                }
            }
        } else if (ConferenceEvent.VAR_SET_ROLE == type) {
            // 角色改变,更新自己的状态
            NetMeetingMember member = ConferenceService.getSelfMember();
            if (topBar != null && member != null) {
                topBar.setInMeeting(ConferenceService.isCurrentUserModerator());
            }
        } else if (ConferenceEvent.VAR_UPDATE_USER_INFO == type) {
            // 用户信息发生变更
            NetMeetingMember member = ConferenceService.findMemberByInfo(firstInfo);
            if (member != null) {
                AbstractFrame frame = findFrame(firstInfo.getAccountId(), firstInfo.getDeviceType());
                if (frame instanceof TeleSurfaceFrameLayout) {
                    ((TeleSurfaceFrameLayout) frame).setNickName(member.getNickName());
                }
            }
        } else if (ConferenceEvent.VAR_MEDIA_JOIN == type) {
            // When someone other than self joins while self occupies the main frame, the joiner is
            // moved to the main frame. With the SSRC setting on, the main member's video SSRC is
            // shown. This branch returns directly.
            NetMeetingMember selfMember = ConferenceService.getSelfMember();
            if (selfMember == null || !selfMember.equals(firstInfo)) {
                if (mainMember == null) {
                    mainMember = mainVideoView.getEmployee();
                }
                if (mainMember != null) {
                    if (mainMember.equals(ConferenceService.getSelfMember()) && firstInfo != null) {
                        switchMainWindowByAccount(firstInfo.getAccountId(), firstInfo.getDeviceType());
                    }
                    if (YHSettingUtils.getConfSsrc()) {
                        mainSsrcText.setText(mainMember.getVideoSsrc());
                    }
                }
            }
            return;
        } else if (ConferenceEvent.VAR_CONF_REPORT == type) {
            // Only the first report whose SSRC equals the main member's video SSRC is shown, as
            // seven "name : value" lines. With no match, or a null list or main member, the text
            // is left unchanged.
            if (isScrolled) {
                return;
            }
            List<ConfReport> reports = ConferenceService.getInstance().getConfReports();
            if (reports != null && mainMember != null) {
                for (ConfReport report : reports) {
                    if (report.getSsrc().equals(mainMember.getVideoSsrc())) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("width").append(" : ").append(report.getWidth()).append("\n")
                            .append("height").append(" : ").append(report.getHeight()).append("\n")
                            .append("codecName").append(" : ").append(report.getCodecName()).append("\n")
                            .append("transmit").append(" : ").append(report.getTransmitBitraate()).append("\n")
                            .append("frameRate").append(" : ").append(report.getFrameRate()).append("\n")
                            .append("lossPercent").append(" : ").append(report.getLossPercent()).append("\n")
                            .append("rttMs").append(" : ").append(report.getRttMs());
                        reportText.setText(sb);
                        return;
                    }
                }
            }
        } else if (ConferenceEvent.VAR_START_SHARE_WBSS == type) {
            // Setting confCreated here changes later behaviour. Speaking events no longer
            // auto-switch, switchMainWindow takes its render-disabled branch, and share-view taps
            // stop toggling the bars.
            setWhiteboardShare(true);
            ConferenceService.getInstance().confCreated = true;
            if (ConferenceService.isWhiteboardOwner()) {
                controlBar.setShareState(false);
            }

        } else if (ConferenceEvent.VAR_STOP_SHARE_WBSS == type) {
            setWhiteboardShare(false);
        }
    }

    @Override
    public void onCreateConference(boolean result) {
        LogUtil.e("LaiDian.TeleVideoRunningFragment", "onCreateMeeting " + result + " time is " + System.currentTimeMillis());

        if (result) {
            if(topBar != null) {
                topBar.setMainNickName(ConferenceService.getInstance().conferenceId);
            }

            // Uses startTimer rather than resetHideTimer, so a countdown that is already running
            // is not cancelled.
            startTimer(3, new OnActionResultCallBack() {
                @Override
                public void onResult(int code) {
                    hideControls();
                }
            });

            checkWbssShow();

            if(!ConferenceService.isJoinPending()) {
                onConferenceEvent(ConferenceEvent.VAR_CONFERENCE_INIT, ConferenceService.getInstance().conferenceId);
            }

        } else {
            onMeetingFinish(true);
        }
    }

    @Override
    public void onPrepareCreate() {
        super.onPrepareCreate();
    }

    @Override
    public void setSpeaker(boolean isSpeaker) {
        super.setSpeaker(isSpeaker);
    }

    @Override
    public void showInMember(boolean result) {
        super.showInMember(result);
    }

    /**
     * The loading dialog is dismissed in every case. Only a successful result updates the self
     * frame's render flag to isMuteCamera and redraws it, but selfVideoActive takes isMuteCamera
     * even after a failure.
     */
    public void onCameraMuteChange(boolean result, boolean isMuteCamera) {
        dismissLoadingDialog();

        if(result) {
            NetMeetingMember employee = ConferenceService.getSelfMember();
            if(employee == null) {
                return;
            }
            IVidyoFrame frame = findFrame(employee.getAccount(), employee.getDeviceType());
            if(frame != null) {
                NetMeetingMember frameMember = frame.getEmployee();
                if(frameMember != null && frameMember.canRender() != isMuteCamera) {
                    frameMember.setRender(isMuteCamera);
                }
                frame.refreshVideoState();
            }
            LDLogger.debug("LaiDian.TeleVideoRunningFragment", "onMuteCamera " + selfVideoActive);
        }
        selfVideoActive = isMuteCamera;
    }


    @Override
    public void onResume() {
        super.onResume();
        adjustMainVideo();
    }

    /**
     * Resets the main frame only when its member can render and its size state is SMALL. Null or
     * non-rendering members are left alone.
     */
    private void adjustMainVideo() {
        if(mainMember != null && mainMember.canRender()) {
            if(mainMember.getVideoSizeState() == NetMeetingMember.VIDEO_SIZE.SMALL) {
                mainVideoView.resetFrame();
            }
        }
    }

    /**
     * Stops early when the fragment is hidden, when provincialMode is 1, when the self member is
     * missing or is the subject, when there are no slots, or when no slot matches. Activation
     * starts the frame unless it is already active. Deactivation clears the member's render flag,
     * redraws the frame and cancels its frame request.
     */
    private void handleFrameRender(boolean active, ECAccountInfo who) {
        if(!isVisibleToUser) {
            return;
        }

        // When provincialMode is 1, no per-frame render handling is done.
        if (ConferenceService.getInstance().provincialMode == 1) {
            return;
        }

        LDLogger.debug("LaiDian.TeleVideoRunningFragment", "onHandleFrame render " + active + " , who " + who);
        NetMeetingMember selfMember = ConferenceService.getSelfMember();
        if (selfMember == null || selfMember.equals(who)) {
            // 本地渲染回调不关心
            return;
        }

        if (frameSlots == null || frameSlots.size() == 0) {
            LDLogger.info("LaiDian.TeleVideoRunningFragment", "onHandleFrame mVidyoFrames empty");
            return;
        }


        IVidyoFrame frame = findFrame(who.getAccountId(), who.getDeviceType());
        if (frame == null) {
            LDLogger.info("LaiDian.TeleVideoRunningFragment", "onHandleFrame fail frame nil");
            return;
        }

        frame.refreshVideoState();

        if (active) {
            // 根据视频状态渲染视频帧
            if (frame.isFrameActive()) {
                LDLogger.info("LaiDian.TeleVideoRunningFragment", "onHandleFrame fail frame isRender " + frame.isRenderable() + " , or isFrameActivate" + frame.isFrameActive());
            } else {
                frame.startVideoFrame();
            }
        } else {
            if(frame.getEmployee() != null) {
                frame.getEmployee().setRender(false);
            }
            frame.refreshVideoState();
            frame.cancelFrameRequest();
        }
    }

    /**
     * A linear search over the slots. It matches on account equality and on the same device-type
     * constant, and returns null when nothing matches. account must not be null because equals is
     * called on it.
     */
    private AbstractFrame findFrame(String account, ECDeviceType deviceType) {
        NetMeetingMember employee = null;
        for (int i = 0; i < frameSlots.size(); i++) {
            employee = frameSlots.get(i).getEmployee();
            if (employee != null && account.equals(employee.getAccount()) && deviceType == employee.getDeviceType()) {
                return frameSlots.get(i);
            }
        }

        return null;
    }

    /**
     * Members that are null or inactive are skipped. reset=true only makes the frames visible.
     * Otherwise a frame is started only for a remote member that can render while the frame is
     * neither renderable nor active. Self is recognised by comparing with the logged-in account.
     */
    private void refreshFrames(boolean reset) {
        for (int i = 0; i < frameSlots.size(); i++) {
            AbstractFrame vidyoFrame = frameSlots.get(i);
            NetMeetingMember member = vidyoFrame.getEmployee();
            if (member == null || !member.active()) {
                continue;
            }
            if (reset) {
                vidyoFrame.setVisible(true);
            } else {
                if (!member.getAccount().equals(AppMgr.getAccount()) && !vidyoFrame.isRenderable() && !vidyoFrame.isFrameActive()) {
                    if (vidyoFrame.getEmployee() != null && vidyoFrame.getEmployee().canRender()) {
                        vidyoFrame.startVideoFrame();
                    }
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        LogUtil.e("LaiDian.TeleVideoRunningFragment", "onDestroy time is " + System.currentTimeMillis());
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }

        super.onDestroy();
    }

    /**
     * The size toggles around half the screen width. For example, on a 1080 px screen a 264 px
     * window is below 540, so it grows to full width and the parent's height with no margins. A
     * wider window shrinks to 88 dp with 20 dp top and right margins. The layout params must be
     * RelativeLayout params.
     */
    private void toggleSubWindowSize() {
        if(subVideoView == null) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) subVideoView.getLayoutParams();

        int screenWidth = DemoUtils.getScreenWidth(getActivity());
        if(params.width > screenWidth/2) {
            int selfSize = DensityUtil.dip2px(88);
            params.topMargin = DensityUtil.dip2px(20);
            params.rightMargin = params.topMargin;

            params.width = selfSize;
            params.height = selfSize;
        } else {
            params.topMargin = 0;
            params.rightMargin = 0;

            params.width = screenWidth;
            params.height = videoParentView.getHeight();
        }
        subVideoView.setLayoutParams(params);
    }

    /**
     * Needs a non-empty account and an existing mainMember. The member is looked up by account and
     * device type, and an unknown member is ignored.
     */
    private void switchMainWindowByAccount(String account, ECDeviceType deviceType) {
        if(BackwardSupportUtil.isNullOrEmpty(account)) {
            return;
        }
        if(mainMember == null) {
            return;
        }
        NetMeetingMember member = ConferenceService.findMemberByAccount(account, deviceType);
        if(member != null) {
            switchMainWindow(member);
        }
    }


    /**
     * Turns automatic layout off for 5 seconds and records the old main member's account, device
     * and active state before replacing it. It then requests the new member's video and stops the
     * old member's video when the member changed. Finally it shows the new SSRC and clears
     * isScrolled.
     */
    private void switchMainWindow(final NetMeetingMember member) {
        if (member == null) {
            LogUtil.e("LaiDian.TeleVideoRunningFragment", "switchMainWindow member is null");
            return;
        }
        if(mainMember == null) {
            LogUtil.e("LaiDian.TeleVideoRunningFragment", "switchMainWindow fail  , mMainEmployee null ");
            return;
        }

        // 5秒内不再切换主画面
        mUiInterface.autoLayout = false;
        YHCConferenceHelper.startCountDown(5, new OnActionResultCallBack() {
            @Override
            public void onResult(int code) {
                if(200 == code){
                    mUiInterface.autoLayout = true;
                }
            }
        });

        String userAccount = mainMember.getAccount();
        ECDeviceType device = mainMember.getDeviceType();

        // 主画面帧处理时是否处于有效状态
        boolean isActiveMain = mainMember.canRender() && mainMember.isFrameActivated();



        mainVideoView.setEmployee(member);

        mainMember = mainVideoView.getEmployee();


        // initMemberWindows can call back into this method through switchMainWindowByAccount. That
        // re-entry ends because, by then, bindMemberWindow has filled slot 1, so this check fails;
        // if binding was skipped, the inner switch condition fails instead.
        if(frameSlots != null && frameSlots.size() < 2) {
           initMemberWindows();
        }

        // Frame requests are made only while the fragment is visible and the first page is
        // selected. Otherwise only the member and the SSRC text change.
        if(isVisibleToUser && mUiInterface.selectedIndex == 0) {
            if (!member.equals(ConferenceService.getSelfMember())) {
                if (ConferenceService.getInstance().provincialMode != 1 && !ConferenceService.hasConfId() && !ConferenceService.getInstance().confCreated
                    && member.canRender()) {
                    mainVideoView.setRenderEnabled(true);
                    mainVideoView.requestFrame(false);
                } else {
                    mainVideoView.frameActive = false;
                }
            }

            // 上一个窗口为有效状态时进行停止请求的发送
            if (isActiveMain) {
                if (!mainMember.getAccount().equals(userAccount) || device != mainMember.getDeviceType()) {
                    NetMeetingMember oldMember = ConferenceService.findMemberByAccount(userAccount, device);
                    ConferenceService.stopRequestMemberVideoAsync(oldMember, false, false);
                }
            }

            if (!ConferenceService.hasConfId() && !ConferenceService.getInstance().confCreated) {
                mainVideoView.refreshVideoState();
            } else {
                mainVideoView.setRenderEnabled(false);
            }
        }

        mainSsrcText.setText(mainMember.getVideoSsrc());
        isScrolled = false;
        LDLogger.debug("LaiDian.TeleVideoRunningFragment", "switchMainWindow min max " + member.getAccount());
    }

    @Override
    public void onJoinMeeting(boolean result) {
        super.onJoinMeeting(result);
        if(result) {
            setupLocalMembers();
            showLoadingDialog(R.string.yh_conf_query_members_ing, false);
            ConferenceService.queryMembers((String)null, (ECConferenceManager.OnGetMembersListener) null);
            startCallTimer();

            refreshControlBar(true);

            if(CustomWbssManager.getInstance().getRoomMode() == 1 && wbssContainer.getVisibility() == View.GONE) {

                if(ConferenceService.isWhiteboardOwner() && controlBar != null) {
                    controlBar.setShareState(false);
                }

                setWhiteboardShare(true);
            }

            if(mainVideoView != null) {
                NetMeetingMember member = mainVideoView.getEmployee();
                // The main frame's member is not null on this path, because setupLocalMembers has
                // just set it.
                if(!member.canRender()) {
                    mainVideoView.refreshVideoState();
                }
            }

            if(controlBar != null)
                controlBar.setCanClick(true);
            if(topBar != null)
                topBar.setCanClick(true);

            if(mainVideoView != null && subVideoView != null && shareView != null) {
                // Passes two fixed identifiers and the share account, built the same way as in
                // setupLocalMembers, to the native layer. This happens only when all three views
                // exist.
                IVoIPNative.setVideoViewFull("1", "2", ConferenceService.getInstance().conferenceId + "share", "");
            }
        }
    }


    /**
     * The speaker state comes from the loudspeaker setting and the mute state from the self
     * member's canSpeaker flag. The video state is refreshed only when needVideo is true. The self
     * member is dereferenced whenever the control bar exists.
     */
    private void refreshControlBar(boolean needVideo) {
        if(topBar != null) {
            topBar.setHandsfreeState(ConferenceService.isLoudSpeakerOn());
        }
        NetMeetingMember selfMember = ConferenceService.getSelfMember();
        if(controlBar != null) {
            controlBar.setMuteState(selfMember.canSpeaker());
            if(needVideo) {
                controlBar.setVideoState(selfMember.canRender());
            }
        }
        if(selfSoundIcon != null) {
        }
    }

    /**
     * Writes to the slot map are guarded by the class object's lock. Reusing a key replaces the
     * frame stored there.
     */
    private void putFrame(int key, AbstractFrame frame) {
        synchronized (CiscoRunningFragment.class) {
            frameSlots.put(key, frame);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragememt_cisco_running;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        topBar.setInMeeting(ConferenceService.isCurrentUserModerator());

    }

    /**
     * Slot 0 is registered here, so findFrame can reach the main frame before joining. Slot 1 is
     * added only later, by setupLocalMembers or bindMemberWindow. The control bar starts hidden,
     * and the SSRC text is hidden unless the setting enables it.
     */
    protected void initViews() {
        videoParentView = (RelativeLayout) findViewById(R.id.video_parent_view);
        mainVideoView = (TelConfCustomFrameLayout) findViewById(R.id.video_main_surface_view);
        mainVideoView.setOnViewTapClickListener(tapListener);
        putFrame(0, mainVideoView);


        topBar = (TeleInActionTopBar) findViewById(R.id.conf_status_layout);
        topBar.setPadding(0, SystemBarHelper.getStatusBarHeight(getContext()), 0, DensityUtil.dip2px(5));
        topBar.setOnVidyoTopBarCallback(topBarCallback);
        controlBar = (ConfControlBar) findViewById(R.id.conf_control_bottom_view);
        controlBar.setOnControlClickListener(controlClickListener);


        controlBar.loadControlBarInfos();
        controlBar.setVisibility(View.GONE);


        subVideoView = (TeleSurfaceFrameLayout) findViewById(R.id.video_sub_surface_view);
        // Places the sub frame's GL surface above the window, so the small self view draws over
        // the main surface.
        subVideoView.getGlView().setZOrderOnTop(true);

        mainSsrcText = (TextView) findViewById(R.id.conf_memeber_main_ssrc_tv);
        reportText = (TextView) findViewById(R.id.conf_member_report_tv);
        if (!YHSettingUtils.getConfSsrc()) {
            mainSsrcText.setVisibility(View.GONE);
        }
        meetingHintView = (TextView) findViewById(R.id.meeting_hint);
        selfSoundIcon = (ImageView) findViewById(R.id.yh_conf_self_sound_state);
        shareView = (TeleSurfaceFrameLayout) findViewById(R.id.pc_share_view);
        shareView.setOnFrameClickListener(new TeleSurfaceFrameLayout.OnFrameClickListener() {
            @Override
            public void onFrameClick(View view, NetMeetingMember member) {
                // While a whiteboard conference is created, taps on the share view are ignored.
                if(!ConferenceService.getInstance().confCreated) {
                    toggleTopBars();
                }
            }
        });
        wbssContainer = (FrameLayout) findViewById(R.id.wbss_fragment);
        wbssContainer.setPadding(0, SystemBarHelper.getStatusBarHeight(getContext()), 0, 0);

        NetMeetingMember employee = ConferenceService.getSelfMember();
        if (employee != null) {
            subVideoView.requestGlViewUpdate();
            subVideoView.setEmployee(employee);
        }

        if(fullScreenListener != null) {
            fullScreenListener.onFullScreenChanged(isControlBarHidden);
        }

        // bindMemberWindow later installs an equivalent listener, which also toggles the sub
        // window size.
        subVideoView.setOnFrameClickListener(new TeleSurfaceFrameLayout.OnFrameClickListener() {
            @Override
            public void onFrameClick(View view, NetMeetingMember member) {
                toggleSubWindowSize();
            }
        });
    }

    private boolean isControlBarHidden = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(activity instanceof OnVideoFullScreenListener) {
            // Only a host that implements the listener gets full-screen notifications; otherwise
            // the field stays null and those calls are skipped.
            fullScreenListener = (OnVideoFullScreenListener) activity;
        }
    }

    private boolean isVisibleToUser = true;

    private boolean isHalfScreen = false;

    @Override
    public void onFragmentScrolled(boolean scroll) {
        if(isHalfScreen) {
            return;
        }
        isScrolled = scroll;
    }

    @Override
    public void onFragmentVisibility(boolean visible) {
        // 位于父fragment中时允许使用的控件显示情况
        if (visible) {
            if(fullScreenListener != null) {
                fullScreenListener.onFullScreenChanged(isControlBarHidden);
            }
        } else {
            if(fullScreenListener != null) {
                fullScreenListener.onFullScreenChanged(true);
            }
        }
        isVisibleToUser = visible;
    }

    @Override
    public void onFragmentStopSlide() {
        if (isVisibleToUser) {
            adjustMainVideo();
        } else {
            if(mainMember != null && mainMember.getVideoSizeState() == NetMeetingMember.VIDEO_SIZE.BIG) {
                mUiInterface.changeVideoSize(mainMember.getAccount(), 1);
            }
        }
    }

    /**
     * The first tick comes after 1 s, then one every second, and each formats the service's
     * elapsed seconds on the top bar's thread. The Timer is reused, so a second call adds a second
     * task and the label updates twice per second.
     */
    void startCallTimer() {
        if (callTimer == null) {
            callTimer = new Timer("Vidyo_video_talking_count");
        }
        LDLogger.debug("LaiDian.TeleVideoRunningFragment", "CallTimer start");
        callTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (topBar != null) {
                    topBar.post(new Runnable() {
                        @Override
                        public void run() {
                            final String time = formatElapsed(ConferenceService.getElapsedSeconds());
                            LDLogger.debug("LaiDian.TeleVideoRunningFragment", "CallTimer " + time);
                            if (topBar != null) {
                                topBar.setVidyoTime(time);
                            }
                        }
                    });
                }
            }
        }, 1000, 1000);
    }


    /**
     * At an hour or more the format is h:mm:ss, otherwise m:ss; Locale.US keeps ASCII digits. For
     * example, 3725 gives "1:02:05", 125 gives "2:05" and 0 gives "0:00".
     */
    static String formatElapsed(long seconds) {
        if(seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, (seconds % 60));
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, (seconds % 60));
    }

    /**
     * 绑定一下主窗口
     */
    private void initMemberWindows() {
        // Needs at least two active members. Work happens only while slot 1 is missing: self is
        // bound into the sub frame, mainMember is filled from slot 0, and if main and sub show the
        // same member, the main frame switches to the first other active member.
        List<NetMeetingMember> members = ConferenceService.getActiveMembers();
        if(members == null || members.size() <= 1) {
            LogUtil.e("LaiDian.TeleVideoRunningFragment", " initVideoMemberWindows employee's is null or size smaller than one");
            return;
        }

        if(frameSlots.size() < 2) {
            NetMeetingMember employee = ConferenceService.getSelfMember();
            if(employee != null) {
                bindMemberWindow(employee, subVideoView);
            }

            if(mainMember == null) {
                mainMember = frameSlots.get(0).getEmployee();
            }

            // 主窗口与子窗口为同一个成员时,切换到另一个活跃成员
            if(members.size() >= 2 && frameSlots.size() == 2 && mainMember.equals(subVideoView.getEmployee())) {
                for (NetMeetingMember childAt : members) {
                    if(childAt.equals(employee) || !childAt.active()) {
                        continue;
                    }
                    switchMainWindowByAccount(childAt.getAccount(), childAt.getDeviceType());
                    break;
                }
            }
        }
    }

    /**
     * Null or mobile members are skipped, in which case slot 1 stays empty. Otherwise the member
     * is marked attached, the frame is shown with its icon forced hidden, and the frame becomes
     * slot 1.
     */
    private void bindMemberWindow(NetMeetingMember employee, TeleSurfaceFrameLayout frame) {
        if(employee == null || employee.isMobile()) {
            return;
        }
        employee.setAttached();

        frame.setEmployee(employee);
        frame.forceHideIcon = true;
        frame.setVisibility(View.VISIBLE);
        frame.setGlViewShown(true);
        frame.setOnFrameClickListener(new TeleSurfaceFrameLayout.OnFrameClickListener() {
            @Override
            public void onFrameClick(View view, NetMeetingMember member) {
                toggleSubWindowSize();
            }
        });
        putFrame(1, frame);
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }


    /**
     * The share button is hidden when no whiteboard listener is registered, or when the registered
     * one reports the whiteboard unavailable for this context.
     */
    private void checkWbssShow() {
        if(YHCConferenceMgr.getInstance().confWbssShowListener == null) {
            if (controlBar != null) {
                controlBar.hideShareButton();
            }
        } else {
            if(!YHCConferenceMgr.getInstance().confWbssShowListener.isWbssAvailable(getContext())) {
                if (controlBar != null) {
                    controlBar.hideShareButton();
                }
            }
        }
    }

    /**
     * Every show/hide request from this class passes through here with move=false. Only the upload
     * success path calls onWhiteboardState with move=true.
     */
    private void setWhiteboardShare(boolean show) {
        onWhiteboardState(show, false);
    }

    private void onWhiteboardState(boolean show, boolean move) {
    }

    @Override
    public void onRoomIdReady(int roomId) {
        CustomWbssManager.getInstance().setRoomId(roomId);
        CustomWbssManager.getInstance().setRoomMode(1);
        isScrolled = true;
        mUiInterface.setCanScroll(true);
    }

    @Override
    public void onRoomPageChanged(int roomId) {
        CustomWbssManager.getInstance().setRoomId(roomId);
        CustomWbssManager.getInstance().setRoomMode(1);
        ConferenceService.startWhiteboardSharing();
        isScrolled = true;
        mUiInterface.setCanScroll(false);
    }

    @Override
    public void onRoomFlagChanged(boolean state) {
        if(state) {
            mUiInterface.setCanScroll(false);
            hideControlBars(false);
        } else {

            if(!ConferenceService.isWhiteboardOwner()) {
                mUiInterface.setCanScroll(true);
            }

            updateTopBarColor();
        }
    }

    @Override
    public void onExitCurrentFragment() {
        setWhiteboardShare(false);
    }

    @Override
    public void onRoomOpened() {

    }

    @Override
    public void onRoomClosed() {

    }

    @Override
    public void onRoomReset() {

    }

    @Override
    public void onRoomLockChanged(boolean close) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 42 || requestCode == 58 || requestCode == 4) {
            isScrolled = false;
            if(data == null) {
                if(CustomWbssManager.getInstance().getRoomId() != -1) {
                    FunManager.leaveRoom(CustomWbssManager.getInstance().getRoomId(), (ECWBSSRoomManager.OnLeaveRoomListener) null);
                }
                return;
            }
        }
        if((requestCode == 42 || requestCode == 58 || requestCode == 4) && !ConferenceService.isWhiteboardOwner()) {
            ConfToasty.error("分享失败");
            return;
        }
        switch (requestCode) {
            case 42: {
                if (resultCode == Activity.RESULT_OK) {
                    // Only the first chosen path is used. Images are compressed first and the
                    // compressed file is uploaded; other files are uploaded as they are. Both use
                    // type 1.
                    ArrayList<String> upLoadFilePaths = data.getStringArrayListExtra("choosed_file_path_list");
                    if (upLoadFilePaths == null || upLoadFilePaths.size() == 0) {
                        return;
                    }
                    if (FileUtils.isImage(upLoadFilePaths.get(0))) {
                        CompressUtils.compressFile(getContext(), upLoadFilePaths.get(0), new CompressUtils.OnCompressResultListener() {
                            @Override
                            public void onCompressSuccess(File file) {
                                uploadAndShare(file.getAbsolutePath(), 1);
                            }

                            @Override
                            public void onCompressFail() {
                                ConfToasty.error("分享失败");
                            }
                        });
                    } else {
                        uploadAndShare(upLoadFilePaths.get(0), 1);
                    }
                }
                break;
            }
            case 58: {
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        List<String> upLoadFilePaths = new ArrayList<>();
                        String path = data.getStringExtra("choosed_file_path_list");
                        // The extra is a JSON array string, and entries without filePath are
                        // skipped. For example, [{"filePath":"/a.pdf"},{"name":"x"}] yields
                        // ["/a.pdf"], which is uploaded with type 3. Malformed JSON is only
                        // logged, and nothing is uploaded.
                        JSONArray array=new JSONArray(path);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object=array.getJSONObject(i);
                            if(object.has("filePath")){
                                String fPath=object.getString("filePath");
                                upLoadFilePaths.add(fPath);
                            }
                        }
                        if (upLoadFilePaths.size() > 0) {
                           uploadAndShare(upLoadFilePaths.get(0), 3);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case 4: {
                if (resultCode == Activity.RESULT_OK) {
                    // The returned Uri is turned into a file path. An empty path shows an upload
                    // error, and otherwise images are compressed before the type-1 upload.
                    Uri uri = data.getParcelableExtra("OUT_PUT");
                    String path = FileUtil.getPathFromUri(getActivity(), uri);
                    if (TextUtil.isEmpty(path)) {
                        ConfToasty.error("上传失败");
                        return;
                    }
                    if (FileUtils.isImage(path)) {
                        CompressUtils.compressFile(getContext(), path, new CompressUtils.OnCompressResultListener() {
                            @Override
                            public void onCompressSuccess(File file) {
                                uploadAndShare(file.getAbsolutePath(), 1);
                            }

                            @Override
                            public void onCompressFail() {
                                ConfToasty.error("分享失败");
                            }
                        });
                    } else {
                        uploadAndShare(path, 1);
                    }
                }
                break;
            }
            default:break;
        }

    }

    /**
     * Shows the posting dialog and tells the UI that an upload started, then uploads into the
     * current room. The error code is reported either way. On 200 the share button state is
     * cleared and whiteboard state is applied with move=true. On failure the user sees a toast,
     * the room is left and the manager state is reset.
     */
    private void uploadAndShare(String path, int type) {
        showPostingDialog();
        mUiInterface.onUploadStart();
        FunManager.uploadDocument(path, type, CustomWbssManager.getInstance().getRoomId(), new ECWBSSDocumentManager.OnUpLoadDocumentListener() {
            @Override
            public void onUploadDocument(ECWBSSError error, ECWBSSDocument document) {
                dismissDialog();
                MTAReportUtils.getInstance().reportErrorCode(error.getErrorCode());
                if (error.getErrorCode() == 200) {
                    controlBar.setShareState(false);

                    onWhiteboardState(true, true);
                } else {
                    ConfToasty.error("分享失败");
                    FunManager.leaveRoom(CustomWbssManager.getInstance().getRoomId(), (ECWBSSRoomManager.OnLeaveRoomListener) null);
                    CustomWbssManager.getInstance().resetState();
                }
            }

            @Override
            public void onDocUploadProcess(long progress, long total, ECWBSSDocument document) {

            }

            @Override
            public void onDocConvertProcess(float progress, ECWBSSDocument document) {

            }

            @Override
            public void onDocDownloadProcess(float progress, ECWBSSDocument document) {

            }
        });
    }

    /**
     * Builds the moderator popup. The conference lock switch starts checked when
     * conferenceLockState is 1 and sends 0 when checked and 1 when unchecked. Both switches stay
     * in their layout default visibility unless the user is a moderator, in which case they are
     * shown.
     */
    private void showMorePopup(View parent) {
        View view = View.inflate(getActivity(), R.layout.popwin_conf_more, null);
        startPopupAnimation(view);

        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final ConfSettingItem lockItem = (ConfSettingItem) view.findViewById(R.id.conf_lock);
        boolean lockState = ConferenceService.getInstance().conferenceLockState == 1;
        lockItem.setCheck(lockState);
        lockItem.setDoggleChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 失败回滚开关时不再重复请求
                if (lockFailed == 1) {
                    lockFailed = 0;
                    return;
                }
                ConferenceService.lockConference(isChecked ? 0 : 1, new ECConferenceManager.OnLockConferenceListener() {
                    @Override
                    public void onLockConference(ECError error) {
                        MTAReportUtils.getInstance().reportError(error);
                        if (error.errorCode != SdkErrorCode.REQUEST_SUCCESS) {
                            lockFailed = 1;
                            ConfToasty.error("锁定失败");
                            // Flips the switch back to its previous position. lockFailed was set
                            // just before, so a listener call caused by this rollback sends no new
                            // request.
                            lockItem.setCheck(!lockItem.isSwitchChecked());
                        }
                    }
                });
            }
        });

        final ConfSettingItem wbssLockItem = (ConfSettingItem) view.findViewById(R.id.wbss_lock);

        // The second switch starts checked when shareLockState is 1. Its requests use codes 2 and 3
        // instead of 0 and 1.
        boolean wbssLockState = ConferenceService.getInstance().shareLockState == 1;
        wbssLockItem.setCheck(wbssLockState);
        wbssLockItem.setDoggleChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (lockFailed == 1) {
                    lockFailed = 0;
                    return;
                }
                // Checked sends 2 and unchecked sends 3. The same lockFailed flag as the
                // conference switch swallows the rollback.
                ConferenceService.lockConference(isChecked ? 2 : 3, new ECConferenceManager.OnLockConferenceListener() {
                    @Override
                    public void onLockConference(ECError error) {
                        MTAReportUtils.getInstance().reportError(error);
                        if (error.errorCode != SdkErrorCode.REQUEST_SUCCESS) {
                            lockFailed = 1;
                            ConfToasty.error("锁定失败");
                            wbssLockItem.setCheck(!wbssLockItem.isSwitchChecked());
                        }
                    }
                });
            }
        });

        if (ConferenceService.isCurrentUserModerator()) {
            lockItem.setVisibility(View.VISIBLE);
            wbssLockItem.setVisibility(View.VISIBLE);
        }

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // On API 24 the popup is placed above the anchor's on-screen y, by 230 dp in half-screen
        // mode or 150 dp otherwise. Every other version anchors it at the bottom centre.
        if (Build.VERSION.SDK_INT == 24) {
            int[] location = new int[2];
            parent.getLocationOnScreen(location);
            if (isHalfScreen) {
                window.showAtLocation(parent, Gravity.NO_GRAVITY, 0, location[1] - DensityUtil.dip2px(230));
            } else {
                window.showAtLocation(parent, Gravity.NO_GRAVITY, 0, location[1] - DensityUtil.dip2px(150));
            }
        } else {
            window.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        window.update();
        // The activity window is dimmed to 0.7 alpha while the popup is open. The dismiss listener
        // restores it to 1.0, so each popup that opens needs that dismiss to undo the dim.
        WindowManager.LayoutParams par = getActivity().getWindow().getAttributes();
        par.alpha = 0.7f;
        getActivity().getWindow().setAttributes(par);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams par = getActivity().getWindow().getAttributes();
                par.alpha = 1.0f;
                getActivity().getWindow().setAttributes(par);
            }
        });

    }

    /**
     * 底部弹出动画
     */
    private void startPopupAnimation(View v) {
        // Fades in from 0 to 1 while sliding up from one own height below into place, both over
        // 300 ms. AnimationSet(false) lets each animation keep its own interpolator.
        AnimationSet animationSet = new AnimationSet(false);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(300);

        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        translateAnimation.setDuration(300);

        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(translateAnimation);
        v.startAnimation(animationSet);
    }

}
