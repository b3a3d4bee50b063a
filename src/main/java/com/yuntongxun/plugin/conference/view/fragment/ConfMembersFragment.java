/*
 * Shows up to four conference members of one page as a two-column grid of video tiles, plus one
 * enlarged tile that a member is moved into when clicked. The page's tag fixes which slice of
 * ConferenceService's active-member list it holds: tag 2 holds indexes 0 to 3, and each higher tag
 * holds the next four. Visibility and slide callbacks from the host decide when frames are
 * requested and released. When a slide stops on this page, a timer waits pollIntervalMs and then
 * requests video for each tile. After a further timeoutMs it stops frames of members outside this
 * page's range. Conference, frame and report events are routed to the matching tile or to the
 * enlarged view. isScrolling and isSelfVisible gate every frame callback.
 */
package com.yuntongxun.plugin.conference.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECDeviceType;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.FragmentBackHandler;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.common.utils.ThreadManager;
import com.yuntongxun.plugin.conference.bean.ConfReport;
import com.yuntongxun.plugin.conference.bean.ConferenceEvent;
import com.yuntongxun.plugin.conference.bean.NetMeetingMember;
import com.yuntongxun.plugin.conference.conf.ConferenceService;
import com.yuntongxun.plugin.conference.helper.LDLogger;
import com.yuntongxun.plugin.conference.view.activity.OnVideoFullScreenListener;
import com.yuntongxun.plugin.conference.view.adapter.ConfRunningMemberAdapter;
import com.yuntongxun.plugin.conference.view.adapter.MyContentGridLayoutManager;
import com.yuntongxun.plugin.conference.view.port.RecyclerTouchListener;
import com.yuntongxun.plugin.conference.view.ui.IVidyoFrame;
import com.yuntongxun.plugin.conference.view.ui.TeleSurfaceFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 多方会议界面
 */
public class ConfMembersFragment extends AbstractConferenceFragment implements FragmentBackHandler{

    /**
     * Members of this page, filled in place by loadMembers and handed to the adapter; null only
     * before initMemberList runs.
     */
    private List<NetMeetingMember> members;

    private RecyclerView memberRecycler;

    private ConfRunningMemberAdapter memberAdapter;

    // 本页成员在全部成员列表中的起止下标
    private int startIndex, endIndex;
    /**
     * True while the host pager is sliding or while the enlarged view is being opened or closed;
     * video frame callbacks and frame-related events are dropped while it is set.
     */
    private boolean isScrolling;
    /**
     * Last visibility reported by onFragmentVisibility; gates frame rendering, timer work and tile
     * clicks.
     */
    private boolean isSelfVisible;
    /**
     * Enlarged tile shown over the grid when a member is clicked; it is hidden and has no employee
     * otherwise.
     */
    private TeleSurfaceFrameLayout maxFrameView;
    /**
     * Scratch reference reused by setMemberVisible while walking the grid's bound item views.
     */
    TeleSurfaceFrameLayout maxFrame;
    private FrameLayout maxFrameContainer;

    /**
     * Single-shot timer started by startFrameTimer; both its duration and its tick interval are
     * pollIntervalMs, so only onFinish does work.
     */
    private CountDownTimer frameTimer;
    /**
     * True from startFrameTimer until the timer finishes; lets onFragmentStopSlide cancel a
     * pending timer when the page is slid away.
     */
    private boolean isTimerRunning;
    /**
     * Set when the timer finishes and cleared only by closeAllMembers; marks that frames were
     * requested and must be closed once the page is hidden.
     */
    private boolean frameTimerFinished;
    /**
     * 1 if the last onFragmentVisibility call flipped isSelfVisible, else 0; onFragmentStopSlide
     * acts only when this or frameTimerFinished is set.
     */
    private int visibilityChanged;
    /**
     * Created once on the first scheduleFrameClose and reposted on later calls, so it always
     * checks the current state when it runs.
     */
    private Runnable closeFramesRunnable;
    private OnVideoFullScreenListener fullScreenListener;
    private String TAG = "YH" + ConfMembersFragment.class.getSimpleName();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_conf_memebers;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void onCreateConference(boolean result) {
        super.onCreateConference(result);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views only exist once the activity is created, so the grid is built here rather than
        // in onAttach.
        initMemberList();

    }

    private void initMemberList() {
        findViews();
        // Two columns with both scroll directions disabled, so the page shows its four tiles in a
        // fixed 2x2 layout.
        MyContentGridLayoutManager layoutManager = new MyContentGridLayoutManager(getActivity(), 2);
        layoutManager.setHorizontalScrollEnabled(false);
        layoutManager.setVerticalScrollEnabled(false);
        memberRecycler.setLayoutManager(layoutManager);
        if (members == null) {
            members = new ArrayList<>();
        }
        // Passing refresh 0 fills the list without marking members for a position update.
        loadMembers(members, 0);
        memberAdapter = new ConfRunningMemberAdapter(members);
        memberAdapter.bindToRecyclerView(memberRecycler);
        // 选中的不是本页
        if (mUiInterface.selectedIndex != getSelfTag()) {
            // Another page is selected, so this page's GL views stay off and no frames are
            // requested until a slide makes it visible.
            setMemberVisible(false);
        } else {
            setMemberVisible(true);
            requestAllFrames();
        }
        setMemberClickListener();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (memberAdapter != null) {
            // Rebinds every tile so the item views lay out again for the new orientation.
            memberAdapter.notifyDataSetChanged();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void findViews() {
        memberRecycler = (RecyclerView) findViewById(R.id.conf_running_members_recycler);
        maxFrameContainer = (FrameLayout) findViewById(R.id.running_max_view);
        maxFrameView = (TeleSurfaceFrameLayout) findViewById(R.id.conf_runnning_max_member);
        maxFrameView.setOnFrameClickListener(new TeleSurfaceFrameLayout.OnFrameClickListener() {
            @Override
            public void onFrameClick(View view, NetMeetingMember member) {
                closeMaxMember(member);
            }
        });
        // The listener returns false, so the touch still reaches the tiles after any expanded
        // status panel is collapsed.
        memberRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                memberAdapter.hideExpandedStatus();
                return false;
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The full-screen listener is set only when the host activity implements it; every later
        // use checks it for null.
        if (activity instanceof OnVideoFullScreenListener) {
            this.fullScreenListener = (OnVideoFullScreenListener) activity;
        }
    }

    private void setMemberClickListener() {
        memberAdapter.setTouchListener(new RecyclerTouchListener() {
            @Override
            public void onMemberClick(NetMeetingMember member) {
                // A click on a page that is not visible only dismisses the dialog; no tile is
                // enlarged.
                if (!isSelfVisible) {
                    dismissDialog();
                } else {
                    // isScrolling stays set until the switch is done, so frame callbacks arriving
                    // meanwhile are dropped rather than drawn into half-updated views.
                    isScrolling = true;
                    if (fullScreenListener != null) {
                        fullScreenListener.onFullScreenChanged(false);
                    }
                    maxFrameContainer.setVisibility(View.VISIBLE);
                    maxFrameView.setVisibility(View.VISIBLE);
                    // Max state 1 marks the member as enlarged; resetMinMember and
                    // reRequestMinMember skip tiles whose member is not in state 0.
                    member.setIsMaxState(1);
                    maxFrameView.setEmployee(member);
                    maxFrameView.setGlViewShown(true);
                    // Hiding the grid also turns off each tile's GL view, so only the enlarged
                    // view renders.
                    setMemberVisible(false);
                    // Only a renderable remote member gets its frame reset into the enlarged view;
                    // the local member is skipped.
                    if (member.canRender() && !(maxFrameView.getEmployee().equals(ConferenceService.getSelfMember()))) {
                        maxFrameView.resetFrame();
                    }
                    mUiInterface.setControlViewVisible(false);
                    isScrolling = false;
                }

            }

            @Override
            public boolean canTouch() {
                return isSelfVisible;
            }
        });
    }

    private void setMemberVisible(boolean isVisible) {
        // The method does nothing when the grid is already in the requested state. A grid that is
        // INVISIBLE counts as neither state, so it is always switched.
        if (memberRecycler == null || (memberRecycler.getVisibility() == View.VISIBLE && isVisible)
                || (memberRecycler.getVisibility() == View.GONE && !isVisible)) {
            return;
        }
        if (memberAdapter != null) {
            for (int i = 0; i < memberAdapter.getData().size(); i++) {
                // getViewByPosition returns null for positions with no bound view, hence the null
                // check before toggling the GL view.
                maxFrame = (TeleSurfaceFrameLayout) memberAdapter.getViewByPosition(memberRecycler, i, R.id.conf_runnning_member_win);
                if (maxFrame != null) {
                    maxFrame.setGlViewShown(isVisible);
                }
            }
        }
        if (memberRecycler != null) {
            if (isVisible) {
                memberRecycler.setVisibility(View.VISIBLE);
            } else {
                memberRecycler.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 按本页范围重新填充成员列表
     * @param memberLists
     * @param refresh
     */
    private void loadMembers( List<NetMeetingMember> memberLists, int refresh) {
        if (memberLists == null) {
            return;
        }
        if (memberLists.size() != 0) {
            memberLists.clear();
        }
        int fragmentIndex = getSelfTag();
        // Each page holds four members. Tag 2 gives start 0 and end (2-1)*4-1 = 3; tag 3 gives
        // start 3*4-8 = 4 and end 7; tag 4 gives start 8 and end 11.
        startIndex = fragmentIndex == 2 ? 0 : (fragmentIndex * 4 - 8);
        endIndex = (fragmentIndex - 1) * 4 - 1;
        // 取成员数据来重新渲染
        List<NetMeetingMember> allMembers = ConferenceService.getActiveMembers();
        if (allMembers != null) {

            for (int i = 0; i < allMembers.size(); i++) {
                if (i >= startIndex) {
                    if (i > endIndex) {
                        break;
                    }
                    NetMeetingMember member = allMembers.get(i);
                    // When refresh is 1, as in refreshMembers, each kept member is flagged for a
                    // position update.
                    if (refresh == 1) {
                        member.setUpdatePosition(true);
                    }
                    memberLists.add(member);
                }
            }
        }

    }

    /**
     * Counts non-null active members in this page's range and returns true when there are none. It
     * also resets startIndex and endIndex as a side effect.
     */
    private boolean hasNoMembers() {
        int fragmentIndex = getSelfTag();
        startIndex = fragmentIndex == 2 ? 0 : (fragmentIndex * 4 - 8);
        endIndex = (fragmentIndex - 1) * 4 - 1;
        // 取成员数据来重新渲染
        int count = 0;
        List<NetMeetingMember> allMembers = ConferenceService.getActiveMembers();
        if (allMembers != null) {
            for (int i = 0; i < allMembers.size(); i++) {
                if (i >= startIndex) {
                    if (i > endIndex) {
                        break;
                    }
                    NetMeetingMember member = allMembers.get(i);
                    if (member != null) {
                        count++;
                    }
                }
            }
        }
        return count == 0;
    }

    /**
     * 刷新本页成员
     */
    public void refreshMembers(){
        // 刷新
        loadMembers(members, 1);
        // An empty page is reported to the host through onPageEmpty instead of handing an empty
        // list to the adapter.
        if (members != null && members.size() == 0) {
            mUiInterface.onPageEmpty(getSelfTag());
        } else if (members == null && hasNoMembers()){
            // 当前无内容
            mUiInterface.onPageEmpty(getSelfTag());
        } else if (memberAdapter != null && isAdded()){
            // The adapter is only updated while the fragment is attached.
            memberAdapter.setNewData(members);
        }
    }

    @Override
    public void onFragmentScrolled(boolean scrolled) {
        isScrolling = scrolled;

    }

    @Override
    public void onFragmentVisibility(boolean isSelfVisible) {
        // Records whether visibility flipped, so that onFragmentStopSlide can tell a real change
        // from a repeat report.
        visibilityChanged = this.isSelfVisible != isSelfVisible ? 1 : 0;
        this.isSelfVisible = isSelfVisible;
        if (visibilityChanged != 0) {
            // Only on API 26 and above, once the conference exists, does the first page hide its
            // grid as soon as it stops being visible; otherwise hiding waits for the slide to
            // stop.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && ConferenceService.getInstance().confCreated
                    && getSelfTag() == 2 && !this.isSelfVisible) {
                // 中间页且会议已创建时，不可见则隐藏成员画面
                setMemberVisible(false);
            }
            LogUtil.d(TAG, "confmemberFragment selfVisible " + this.isSelfVisible);
        }
    }

    /**
     * 滑动页面停止后，要修改帧的状态
     */
    @Override
    public void onFragmentStopSlide() {

        // 假如状态数据改变了才需要进行接下来的处理
        if(visibilityChanged != 0 || frameTimerFinished){
            if (!isSelfVisible) {
                // Collapses any open status panel before the grid is hidden.
                memberAdapter.hideExpandedStatus();
                setMemberVisible(false);
            } else {
                // 重新显示
                setMemberVisible(true);
            }
            // 自身可见分2种情况，一种是正常请求，一种是帧被关闭
            if (isSelfVisible && !frameTimerFinished) {
                // 开始请求帧
                if(frameTimer != null){
                    // Cancels the previous timer before a new one is started, so two timers never
                    // finish for the same page.
                    frameTimer.cancel();
                }
                requestAllFrames();
            } else if(!isSelfVisible && frameTimerFinished){
                // Frames were requested while the page was visible and the page is now hidden, so
                // every tile's frame is stopped and frameTimerFinished is cleared.
                closeAllMembers();
            } else if(!isSelfVisible && isTimerRunning){
                // The page was left before the timer finished, so the pending request is cancelled
                // and no frames are requested.
                if(frameTimer != null){
                    frameTimer.cancel();
                }
            }
            LogUtil.d(TAG, "confmemberFragment onFragmentStopSlide");
        }
    }

    /**
     * 请求所有帧
     */
    private void requestAllFrames() {
        startFrameTimer();
        LogUtil.d(TAG, "requestAllFrame reading");
    }

    private void startFrameTimer(){

        // 启动倒计时，到时间后处理本页各成员的帧，并延时关闭其他页的帧
        isTimerRunning = true;
        // Both values are pollIntervalMs, so onFinish fires once after one interval and onTick
        // does nothing.
        frameTimer = new CountDownTimer(mUiInterface.pollIntervalMs, mUiInterface.pollIntervalMs) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                isTimerRunning = false;
                frameTimerFinished = true;
                // If the page was slid away before the timer finished, onFinish only updates the
                // flags.
                if (isSelfVisible) {
                    // Frame requests run on ThreadManager's worker, not on the UI thread where
                    // CountDownTimer calls back.
                    ThreadManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (memberAdapter != null) {
                                for (int i = 0; i < memberAdapter.getData().size(); i++) {
                                    TeleSurfaceFrameLayout childAt = (TeleSurfaceFrameLayout) memberAdapter
                                            .getViewByPosition(memberRecycler, i, R.id.conf_runnning_member_win);
                                    // Video is requested only for tiles whose member can render.
                                    // Every bound tile still refreshes its video state.
                                    if (childAt != null && childAt.getEmployee() != null && childAt.getEmployee().canRender()) {
                                        ConferenceService.requestMemberVideo(childAt.getEmployee(), childAt.getGlView(), false, false);
                                    }
                                    if (childAt != null) {
                                        childAt.refreshVideoState();
                                    }
                                }
                            }
                        }
                    });
                    // Frames of other pages are closed only after timeoutMs, following this page's
                    // own requests.
                    scheduleFrameClose();
                }
            }
        };
        frameTimer.start();
    }

    private void scheduleFrameClose() {
        if(closeFramesRunnable == null){
            closeFramesRunnable = new Runnable() {
                @Override
                public void run() {
                    // Checked again when the delay runs, since the page may have been hidden or
                    // torn down in the meantime.
                    if (isSelfVisible && members != null && memberAdapter != null) {
                        ThreadManager.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                int fragmentIndex = getSelfTag();
                                // Same range rule as loadMembers. Example: on tag 2 the range is 0
                                // to 3, so an active member at index 5 with an activated frame
                                // gets its video request stopped.
                                startIndex = fragmentIndex == 2 ? 0 : (fragmentIndex * 4 - 8);
                                endIndex = (fragmentIndex - 1) * 4 - 1;
                                // 关闭不在本页范围内的成员帧
                                List<NetMeetingMember> allMembers = ConferenceService.getActiveMembers();
                                if (allMembers != null) {
                                    for (int i = 0; i < allMembers.size(); i++) {
                                        // The loop stops as soon as the host sets isLocked,
                                        // leaving the remaining members as they are.
                                        if (mUiInterface.isLocked) {
                                            break;
                                        }
                                        NetMeetingMember member = allMembers.get(i);
                                        if (member != null) {
                                            if((i < startIndex || i > endIndex) && member.isFrameActivated()){
                                                ConferenceService.stopRequestMemberVideoAsync(member, false, false);
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            };
        }
        // Posted on the UI thread after timeoutMs, and the runnable then moves its work to the
        // worker thread.
        ECHandlerHelper.postDelayedRunnOnUI(closeFramesRunnable, mUiInterface.timeoutMs);
    }

    /**
     * 关闭所有渲染
     */
    public void closeAllMembers() {
        // Clearing the flag first means a later slide stop will not close frames again until
        // another timer finishes.
        frameTimerFinished = false;
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (memberAdapter != null) {
                    // Only this page's members are stopped, and only those that can render.
                    for (NetMeetingMember member : memberAdapter.getData()) {
                        if (member != null) {

                            if (member.canRender()) {
                                ConferenceService.stopRequestMemberVideoAsync(member, false, false);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onConferenceEvent(int eventType, String extData, ECAccountInfo... who) {
        // Events arriving after the fragment is detached are dropped, because tile lookups need
        // the views.
        if (!isAdded() || getContext() == null) {
            return;
        }
        if (eventType == ConferenceEvent.VAR_CONF_REPORT) {
            // Report events carry no accounts and update every tile whose video SSRC matches a
            // report.
            updateConfReport();
        } else if (who != null && who.length != 0 &&
                (!isScrolling && isSelfVisible
                        || eventType != ConferenceEvent.VAR_VIDEO_OPEN_ACTION
                                && eventType != ConferenceEvent.VAR_VIDEO_ClOSE_ACTION
                                && eventType != ConferenceEvent.VAR_SPEAK_OPT)){
            // 滑动中或不可见时不处理视频帧相关事件
            for (ECAccountInfo userInfo : who) {
                handleMemberEvent(eventType, 0, 0, userInfo);
            }
        }
    }

    /**
     * Callers pass 0 for index and res, and both are overwritten. After the search, res is 1 and
     * index is the matching tile's position if one was found; otherwise res is 0 and index equals
     * the item count.
     */
    private void handleMemberEvent(int eventType, int index, int res, ECAccountInfo userInfo) {
        TeleSurfaceFrameLayout frame = null;
        if (memberAdapter != null && userInfo != null) {
            for (index = 0; index < memberAdapter.getData().size(); index++) {
                NetMeetingMember member = memberAdapter.getData().get(index);
                if (member != null) {
                    if (member.equals(userInfo)) {
                        frame = (TeleSurfaceFrameLayout) memberAdapter.getViewByPosition(memberRecycler, index, R.id.conf_runnning_member_win);
                        res++;
                        break;
                    }
                }
            }
        }

        if (eventType == ConferenceEvent.VAR_MEDIA_JOIN) {
            if (userInfo != null) {
                NetMeetingMember newMember = ConferenceService.findActiveMemberByAccount(userInfo.getAccountId(), userInfo.getDeviceType());
                // A joining member is added only if its index in the active list falls in this
                // page's range, for example 4 to 7 on tag 3.
                if (newMember != null && newMember.getIndex() >= startIndex && newMember.getIndex() <= endIndex) {
                    // 加入成员只向自身页面推送
                    if (newMember.active() && !members.contains(newMember)) {
                        memberAdapter.addData(newMember);
                    }
                }
            }
        } else if (eventType == ConferenceEvent.VAR_VIDEO_OPEN_ACTION) {
            handleFrameRender(frame, true, userInfo);
        } else if (eventType == ConferenceEvent.VAR_VIDEO_ClOSE_ACTION) {
            handleFrameRender(frame, false, userInfo);
        } else if (eventType == ConferenceEvent.VAR_EXIT
                || eventType == ConferenceEvent.VAR_REMOVE_MEMBER
                || eventType == ConferenceEvent.VAR_CUT) {
            // The tile is removed only when a match was found, so the index never points past the
            // end of the list.
            if (res > 0) {
                memberAdapter.remove(index);
            }
            // If the member who left is the one enlarged, the enlarged view is closed and the grid
            // is restored.
            if (maxFrameView.getVisibility() == View.VISIBLE && maxFrameView.getEmployee() != null && maxFrameView.getEmployee().equals(userInfo)) {
                closeMaxMember(maxFrameView.getEmployee());
            }
        } else if (eventType == ConferenceEvent.VAR_UPDATE_USER_INFO) {
            if (frame != null) {
                // Only a member who already has a bound tile gets its nickname updated.
                frame.setNickName(ConferenceService.findMemberByInfo(userInfo).getNickName());
            }
        } else if (eventType == ConferenceEvent.VAR_SPEAK_OPT || eventType == ConferenceEvent.VAR_ABOUT_SPOKES_EVENT) {
            if (frame != null) {
                // 刷新状态
                frame.refreshVideoState();
            }
        }
    }

    private void handleFrameRender(TeleSurfaceFrameLayout frame, boolean open, ECAccountInfo who) {
        LDLogger.debug(TAG, "onHandleFrame render " + open + " , who " + who);
        // Frame changes are ignored while the page is hidden or provincialMode is 1. The self member's
        // own toggles are ignored too.
        if (!isSelfVisible || ConferenceService.getInstance().provincialMode == 1) {
            return;
        }
        NetMeetingMember member = ConferenceService.getSelfMember();
        if (who == null || (member != null && member.equals(who))) {
            // 标识不合法，或者是自己开关，不处理
            return;
        }
        if (frame == null) {
            LDLogger.error(TAG, "onHandleFrame fail frame nil");
            return;
        }
        // An open marks the tile as shown before the state refresh, so the refresh reflects the
        // opened video.
        if (open) {
            frame.setShow(true);
        }
        frame.refreshVideoState();
        if (open) {
            // A frame that is already activated is not started again, so a repeated open event
            // starts only one request.
            if (frame.getEmployee().isFrameActivated()) {
                LDLogger.error(TAG, "onHandleFrame fail frame isRender "
                        + frame.isRenderable() + " , or isFrameActivate"+frame.isFrameActive());
                // 重复打开
                return;
            }
            frame.startVideoFrame();
        } else {
            if (frame.getEmployee() != null) {
                // On close the member is marked not renderable before the tile is refreshed and
                // its pending frame request is cancelled.
                frame.getEmployee().setRender(false);
            }
            frame.refreshVideoState();
            // 取消渲染帧
            frame.cancelFrameRequest();
        }
    }

    @Override
    public void onRemoteVideoFrameEvent(final String fromAccount, final ECDeviceType deviceType, byte[] frame,
                                        int width, int height, int rotate) {
        // Remote frames are drawn only while the page is visible and not sliding, and only when
        // the sending account is not empty.
        if (!isScrolling && isSelfVisible && !BackwardSupportUtil.isNullOrNil(fromAccount)) {

            if (memberRecycler != null && memberRecycler.getVisibility() == View.VISIBLE) {

                memberAdapter.onRemoteVideoFrameEvent(fromAccount, deviceType, frame, width, height, rotate);
            }
            // The enlarged view takes a frame only when both the account and the device type match
            // its member. The same account on another device is ignored.
            if (maxFrameContainer != null && maxFrameContainer.getVisibility() == View.VISIBLE
                    && maxFrameView.getEmployee() != null && maxFrameView.getEmployee().getAccount().equals(fromAccount)
                    && (maxFrameView.getEmployee().getDeviceType() == deviceType)) {
                maxFrameView.renderFrame(frame, width, height, rotate);
            }
        }
    }

    @Override
    public void obtainVideoFrameChange(boolean render, boolean ready, NetMeetingMember member) {
        // Grid tiles are updated only while the page is visible and the grid is showing. The
        // enlarged view is updated whenever it shows the member.
        if (isSelfVisible && memberRecycler != null && memberRecycler.getVisibility() == View.VISIBLE) {

            memberAdapter.updateFrameState(render, ready, member);
        }
        if (maxFrameContainer != null && maxFrameContainer.getVisibility() == View.VISIBLE
                && maxFrameView.getEmployee() != null && maxFrameView.getEmployee().equals(member)) {
            maxFrameView.onVideoFrameChange(render, ready, member.getAccount());
        }
    }

    @Override
    public void onSelfVideoFrameEvent(final String fromAccount, byte[] frame, int width, int height, int rotate) {
        // Local camera frames go to the first tile whose account matches and whose device type is
        // null, unknown or an Android phone, so the same account on another device type is not
        // drawn here.
        if (!isScrolling && isSelfVisible) {
            if (memberRecycler != null && memberRecycler.getVisibility() == View.VISIBLE) {
                IVidyoFrame captrueFrame = null;
                if (memberAdapter != null) {
                    for (int i = 0; i < memberAdapter.getData().size(); i++) {
                        NetMeetingMember member = memberAdapter.getData().get(i);
                        if (fromAccount.equals(member.getAccount()) &&
                                (member.getDeviceType() == null
                                        || member.getDeviceType() == ECDeviceType.UN_KNOW
                                        || member.getDeviceType() == ECDeviceType.ANDROID_PHONE)) {
                            captrueFrame = (IVidyoFrame) memberAdapter.getViewByPosition(memberRecycler, i, R.id.conf_runnning_member_win);
                            break;
                        }
                    }
                }
                if (captrueFrame != null) {
                    // The frame length is passed as the buffer size, so a null frame here would
                    // throw.
                    captrueFrame.renderCapture(frame, width, height, frame.length, rotate);
                }
            }
            if (maxFrameContainer != null && maxFrameContainer.getVisibility() == View.VISIBLE
                    && maxFrameView.getEmployee() != null && maxFrameView.getEmployee().getAccount().equals(fromAccount)
                    && (maxFrameView.getEmployee().getDeviceType() == null
                    || maxFrameView.getEmployee().getDeviceType() == ECDeviceType.UN_KNOW
                    || maxFrameView.getEmployee().getDeviceType() == ECDeviceType.ANDROID_PHONE)) {

                maxFrameView.renderCapture(frame, width, height,  frame.length, rotate);
            }
        }
    }

    @Override
    public void onRemoteSourceChanged(boolean abort, NetMeetingMember member) {
        // This returns for a null member, so the adapter is updated only for a real member while
        // the page is visible.
        if (!isSelfVisible || member == null) {
            return;
        }
        if (memberAdapter != null) {
            memberAdapter.updateRender(abort, member);
        }
    }

    /**
     * Only the first tile for the member is considered. Its frame is reset only if the member is
     * not enlarged, that is max state 0.
     */
    @Override
    public void resetMinMember(NetMeetingMember member) {
        for (int i = 0; i < memberAdapter.getData().size(); i++) {

            if (!member.equals(memberAdapter.getData().get(i))) {
                continue;
            }
            TeleSurfaceFrameLayout childAt = (TeleSurfaceFrameLayout) memberAdapter.getViewByPosition(memberRecycler, i, R.id.conf_runnning_member_win);
            if (childAt != null && childAt.getEmployee() != null
                    && childAt.getEmployee().getIsMaxState() == 0) {
                // 重设最小化
                childAt.resetFrame();
            }
            break;
        }
    }

    @Override
    public void reRequestMinMember(String account, int device) {
        if(memberAdapter == null){
            return;
        }
        for (int i = 0; i < memberAdapter.getData().size(); i++) {
            if (!account.equals(memberAdapter.getData().get(i).getAccount())) {
                continue;
            }
            TeleSurfaceFrameLayout childAt = (TeleSurfaceFrameLayout) memberAdapter.getViewByPosition(memberRecycler, i, R.id.conf_runnning_member_win);
            if (childAt != null && device == 0 && childAt.getEmployee() != null && childAt.getEmployee().getIsMaxState() == 0) {
                // 直接取消打开
                childAt.cancelFrame(false);
            }
            break;
        }
    }

    public void updateConfReport() {
        List<ConfReport> confReports = ConferenceService.getInstance().getConfReports();
        if (confReports == null || memberAdapter == null) {
            return;
        }

        // Each report updates at most one tile: the first member whose video SSRC equals the
        // report's.
        for (ConfReport confReport : confReports) {
            for (int i = 0; i < memberAdapter.getData().size(); i++) {
                NetMeetingMember member = memberAdapter.getData().get(i);
                if (member == null) {
                    continue;
                }
                if (confReport.getSsrc().equals(member.getVideoSsrc())) {
                    TeleSurfaceFrameLayout childAt = (TeleSurfaceFrameLayout) memberAdapter.getViewByPosition(memberRecycler, i, R.id.conf_runnning_member_win);
                    if (childAt != null) {
                        // 更新成员视图的报告
                        childAt.setMemberReport(confReport);
                    }
                    break;
                }
            }
        }
    }

    /**
     * True only while the enlarged view is visible; onBackPressed uses it to decide whether to
     * consume the back key.
     */
    public boolean isMaxFrameShown() {
        if (maxFrameView != null && maxFrameView.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    /**
     * 关闭最大化放大
     * @param member
     */
    public void closeMaxMember(NetMeetingMember member) {
        // Frame callbacks are suppressed while the enlarged view is torn down and the grid comes
        // back.
        isScrolling = true;
        if (maxFrameContainer != null) {
            maxFrameContainer.setVisibility(View.GONE);
        }
        setMemberVisible(true);
        if (member != null) {
            // Setting max state back to 0 lets resetMinMember and reRequestMinMember act on this
            // member's tile again.
            member.setIsMaxState(0);
        }
        if (maxFrameView != null && maxFrameView.getEmployee() != null &&
                maxFrameView.getEmployee().canRender()) {
            resetMinMember(maxFrameView.getEmployee());
        }
        if (maxFrameView != null) {
            maxFrameView.setEmployee(null);
            maxFrameView.setGlViewShown(false);
            maxFrameView.setVisibility(View.GONE);
        }

        // 恢复图标显示
        if (mUiInterface != null) {
            mUiInterface.setControlViewVisible(true);
        }
        isScrolling = false;
        if (fullScreenListener != null) {
            // Tells the host activity that the grid has left the enlarged state, the reverse of
            // the click handler.
            fullScreenListener.onFullScreenChanged(true);
        }
    }

    @Override
    public boolean onBackPressed() {
        boolean result = false;
        // Collapsing the status panel alone does not consume the back key; only closing the
        // enlarged view returns true.
        if (memberAdapter.getStatusVisible()) {
            memberAdapter.hideExpandedStatus();
        }
        if (isMaxFrameShown()) {
            closeMaxMember(maxFrameView.getEmployee());
            return true;
        }
        return result;
    }
}
