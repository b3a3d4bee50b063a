/*
 * Binds each conference member into a half-screen grid cell that holds a video surface and a
 * hidden row of control icons for mute, camera and full screen. Tapping a surface opens that
 * cell's row and closes the others, which is tracked in expandedPosition and statusVisible.
 * Tapping the same surface again, or using any icon, closes the row. The icon handlers call
 * ConferenceService, with separate calls for the signed-in member's own cell and for other
 * members. Callers push video frames and state changes through onRemoteVideoFrameEvent,
 * updateFrameState and updateRender. Each of these finds the first matching member in the data
 * list and touches only that row's surface while it is on screen.
 */
package com.yuntongxun.plugin.conference.view.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yuntongxun.ecsdk.ECDeviceType;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.recycler.BaseViewHolder;
import com.yuntongxun.plugin.common.recycler.ConfBaseQuickAdapter;
import com.yuntongxun.plugin.conference.bean.NetMeetingMember;
import com.yuntongxun.plugin.conference.bean.YHCRoleId;
import com.yuntongxun.plugin.conference.conf.ConferenceService;
import com.yuntongxun.plugin.conference.view.port.RecyclerTouchListener;
import com.yuntongxun.plugin.conference.view.ui.TeleSurfaceFrameLayout;

import java.util.List;

public class ConfRunningMemberAdapter extends ConfBaseQuickAdapter<NetMeetingMember, BaseViewHolder> {
    /**
     * Adapter position of the cell whose control row was opened most recently, or -1 if none has
     * been opened yet. Closing a row does not reset it, so it keeps the last opened position.
     */
    private int expandedPosition = -1;
    /**
     * Set true when a frame tap opens a row, and false when the row closes through this adapter's
     * own handlers. hideExpandedStatus leaves it unchanged.
     */
    private boolean statusVisible = false;

    public ConfRunningMemberAdapter(@Nullable List data) {
        super(R.layout.item_conf_running_member, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NetMeetingMember item) {
        bindMember(helper, item);
    }

    public boolean getStatusVisible() {
        return statusVisible;
    }

    /**
     * Treats expandedPosition as a RecyclerView child index. It does nothing when no position was
     * recorded, no RecyclerView is attached, no child exists at that index, or the row is already
     * hidden.
     */
    public void hideExpandedStatus() {
        if (expandedPosition != -1) {
            if (getRecyclerView() != null) {
                View view = getRecyclerView().getChildAt(expandedPosition);
                if (view != null) {
                    LinearLayout ll = (LinearLayout) view.findViewById(R.id.conf_status_ll);
                    if (ll != null && ll.getVisibility() == View.VISIBLE) {
                        ll.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Optional gate and full-screen callback. When it is null, frame taps are not gated.
     */
    private RecyclerTouchListener touchListener;

    /**
     * Cell size is half of screenHeight in height and half of screenWidth in width, so a value of 720
     * gives 360 pixels. This assumes the root view already has layout params, since a null would
     * throw.
     */
    protected void bindMember(final BaseViewHolder holder, final NetMeetingMember member) {
        View view = holder.getView(R.id.yhc_conf_running_item_root);
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = ConferenceService.getInstance().screenHeight / 2;
            layoutParams.width = ConferenceService.getInstance().screenWidth / 2;
            view.setLayoutParams(layoutParams);
        }
        final TeleSurfaceFrameLayout frameLayout = (TeleSurfaceFrameLayout) holder.getView(R.id.conf_runnning_member_win);
        final LinearLayout statusLayout = (LinearLayout) holder.getView(R.id.conf_status_ll);

        final ImageView muteIcon = (ImageView) holder.getView(R.id.conf_control_mute);
        final ImageView videoIcon = (ImageView) holder.getView(R.id.conf_control_video);
        final ImageView fullScreenIcon = (ImageView) holder.getView(R.id.conf_control_full_screen);

        // The surface keeps this member, and updateRender later reads it back through getEmployee.
        frameLayout.setEmployee(member);

        // The icons show state as of bind time. The tap handlers below read the member's state
        // again when they run.
        setMuteIcon(member, muteIcon, member.canSpeaker());
        setCameraIcon(videoIcon, member.canRender() || member.isFrameActivated());

        // Runs on every bind, so the row at the recorded child index is shown again each time any
        // cell is rebound.
        if (expandedPosition != -1 && getRecyclerView().getChildAt(expandedPosition) != null) {
            View view1 = getRecyclerView().getChildAt(expandedPosition);
            view1.findViewById(R.id.conf_status_ll).setVisibility(View.VISIBLE);
        }

        frameLayout.setOnFrameClickListener(new TeleSurfaceFrameLayout.OnFrameClickListener() {
            @Override
            public void onFrameClick(View v, NetMeetingMember clickedMember) {
                // A tap on an already open row only closes it and returns. The other rows are left
                // as they are.
                if (statusLayout.getVisibility() == View.VISIBLE) {
                    statusLayout.setVisibility(View.GONE);
                    statusVisible = false;
                    return;
                }

                // Taps are refused only when a listener is set and its canTouch returns false.
                if (touchListener != null && !touchListener.canTouch()) {
                    LogUtil.e(TAG, "listener is null,onFrameLongClick return");
                    return;
                }
                if (getRecyclerView() == null) {
                    LogUtil.e(TAG, "getRecyclerView is null,onFrameLongClick return");
                    return;
                }

                expandedPosition = holder.getAdapterPosition();
                // Walks the data indices but reads RecyclerView children at the same index. Each
                // row found is hidden except the one at this holder's adapter position, and
                // indices with no child view are skipped.
                for (int i = 0; i < getData().size(); i++) {
                    View view1 = getRecyclerView().getChildAt(i);
                    if (view1 != null) {

                        LinearLayout ll = (LinearLayout) view1.findViewById(R.id.conf_status_ll);
                        if (ll != null) {
                            if (i != holder.getAdapterPosition()) {
                                ll.setVisibility(View.GONE);
                            } else {
                                ll.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                statusVisible = true;

                // Refreshes both icons just before showing the row, because the member's state may
                // have changed since bind.
                setMuteIcon(clickedMember, muteIcon, member.canSpeaker());
                setCameraIcon(videoIcon, member.canRender() || member.isFrameActivated());
                // A moderator sees mute and full screen on every cell, and the camera icon only
                // for non-mobile members. Anyone else sees all three icons on their own cell and
                // only full screen on other cells. Nothing in this adapter sets these icons back
                // to GONE.
                if (ConferenceService.isCurrentUserModerator()) {
                    if (!clickedMember.isMobile()) {
                        videoIcon.setVisibility(View.VISIBLE);
                    }
                    muteIcon.setVisibility(View.VISIBLE);
                    fullScreenIcon.setVisibility(View.VISIBLE);
                } else {
                    if (member.equals(ConferenceService.getSelfMember())) {
                        videoIcon.setVisibility(View.VISIBLE);
                        muteIcon.setVisibility(View.VISIBLE);
                        fullScreenIcon.setVisibility(View.VISIBLE);
                    } else {
                        fullScreenIcon.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        muteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 角色为11的成员不响应此操作
                if (member.getRoleId() == YHCRoleId.LIMIT_VOICE) {
                    return;
                }

                // For the signed-in member the negated speak state is passed. For anyone else the
                // current canSpeaker value is passed as it is.
                if (member.equals(ConferenceService.getSelfMember())) {
                    ConferenceService.setPublishState(!member.canSpeaker(), null);
                } else {
                    ConferenceService.muteMemberSpeak(member, member.canSpeaker());
                }
                // After any action the row closes and statusVisible is cleared, matching the close
                // done in the frame tap.
                statusLayout.setVisibility(View.GONE);
                statusVisible = false;
            }
        });
        videoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (member.equals(ConferenceService.getSelfMember())) {
                    // For the signed-in member, a provincialMode of 1 shows an error toast and
                    // returns before any state change, leaving the row open.
                    if (ConferenceService.getInstance().provincialMode == 1) {
                        ConfToasty.error("请关闭省流模式，再打开摄像头");
                        return;
                    }
                    ConferenceService.setMicrophoneState(!member.canRender(), true);
                } else {
                    // For other members the current canRender value is passed unchanged, the same
                    // way the mute handler passes canSpeaker.
                    ConferenceService.toggleMemberVideo(member, member.canRender());
                }
                statusLayout.setVisibility(View.GONE);
                statusVisible = false;
            }
        });

        fullScreenIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // touchListener is called without a null check, so setTouchListener must have been
                // called before this icon can be tapped.
                touchListener.onMemberClick(member);
                statusLayout.setVisibility(View.GONE);
                statusVisible = false;
            }
        });
    }

    /**
     * Picks the camera-on background when the member can render or its frame is active, and the
     * camera-off background otherwise.
     */
    private void setCameraIcon(ImageView videoIcon, boolean canRender) {
        if (canRender) {
            videoIcon.setBackgroundResource(R.drawable.camera_on_icon);
        } else {
            videoIcon.setBackgroundResource(R.drawable.camera_off_icon);
        }
    }

    /**
     * A LIMIT_VOICE member always gets the focusable mute-on drawable, whatever close is.
     * Otherwise close means the member can speak: canSpeaker true gives mute_off_icon and false
     * gives mute_on_icon.
     */
    private void setMuteIcon(NetMeetingMember member, ImageView muteIcon, boolean close) {
        if (member != null) {
            if (member.getRoleId() == YHCRoleId.LIMIT_VOICE) {
                muteIcon.setBackgroundResource(R.drawable.mute_on_icon_focusable);
                return;
            }
        }
        if (close) {
            muteIcon.setBackgroundResource(R.drawable.mute_off_icon);
        } else {
            muteIcon.setBackgroundResource(R.drawable.mute_on_icon);
        }
    }

    /**
     * 渲染远程视频数据
     *
     * @param account    成员账号
     * @param deviceType 成员媒体设备类型
     * @param data       frame数据
     * @param width      frame宽
     * @param height     frame高
     */
    public void onRemoteVideoFrameEvent(String account, ECDeviceType deviceType, byte[] data, int width,
                                        int height, int degree) {

        // A row matches only on both account and device type, so the same account on a different
        // device type is a separate row. The scan stops at the first match.
        for (int i = 0; i < getData().size(); i++) {
            NetMeetingMember employee = getData().get(i);
            if (employee != null && employee.getAccount().equals(account) && (employee.getDeviceType() == deviceType)) {
                // getViewByPosition returns null when that row is not laid out, and the frame is
                // then dropped.
                TeleSurfaceFrameLayout frameLayout = (TeleSurfaceFrameLayout) getViewByPosition(getRecyclerView(), i, R.id.conf_runnning_member_win);
                if (frameLayout != null) {
                    frameLayout.renderFrame(data, width, height, degree);
                }
                break;
            }
        }
    }

    /**
     * 更新成员视频画面状态
     */
    public void updateFrameState(boolean video, boolean nodata, NetMeetingMember member) {
        if (member == null) {
            return;
        }
        for (int i = 0; i < getData().size(); i++) {
            // Matches by equals, and only the first equal entry is updated.
            if (member.equals(getData().get(i))) {

                TeleSurfaceFrameLayout frameLayout = (TeleSurfaceFrameLayout) getViewByPosition(getRecyclerView(), i, R.id.conf_runnning_member_win);
                if (frameLayout != null) {
                    frameLayout.onVideoFrameChange(video, nodata, member.getAccount());
                }
                break;
            }
        }
    }

    /**
     * No null check on updateMember. The list entry's equals is called with it, and the loop ends
     * at the first match.
     */
    public void updateRender(boolean canRender, NetMeetingMember updateMember) {
        for (int i = 0; i < getData().size(); i++) {
            NetMeetingMember member = getData().get(i);
            if (member.equals(updateMember)) {
                TeleSurfaceFrameLayout frameLayout = (TeleSurfaceFrameLayout) getViewByPosition(getRecyclerView(), i, R.id.conf_runnning_member_win);
                if (frameLayout != null) {
                    // canRender is written into the member bound to the surface before
                    // refreshVideoState is called, not into the list entry that was matched.
                    frameLayout.requestGlViewUpdate();
                    NetMeetingMember boundEmployee = frameLayout.getEmployee();
                    if (boundEmployee != null) {
                        boundEmployee.setRender(canRender);
                    }
                    frameLayout.refreshVideoState();
                }
                break;
            }
        }
    }

    public void setTouchListener(RecyclerTouchListener listener) {
        this.touchListener = listener;
    }
}
