/*
 * Builds the conference's bottom control bar from a layout with five fixed buttons, then appends
 * one weighted button per entry supplied by YHCConferenceMgr's confExpandListener. Clicks on the
 * fixed buttons reach an OnControlClickListener only after setCanClick(true); until then each one
 * shows an error toast. Appended buttons are not gated and call their own listener with the
 * current conferenceId. Callers keep the buttons in step with conference state through
 * setMuteState, setVideoState and setShareState, which swap each button's text and top icon, and
 * the mute button is disabled for a self member with roleId 11.
 */
package com.yuntongxun.plugin.conference.view.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.DensityUtil;
import com.yuntongxun.plugin.conference.bean.YHCConfInfo;
import com.yuntongxun.plugin.conference.bean.YHCControlBarInfo;
import com.yuntongxun.plugin.conference.conf.ConferenceService;
import com.yuntongxun.plugin.conference.manager.YHCConferenceMgr;

import java.util.List;

/**
 * 底部控制条，包括成员、静音、视频、更多、共享按钮
 */

public class ConfControlBar extends RelativeLayout implements View.OnClickListener {

    private TextView memberButton;
    private TextView muteButton;
    private TextView videoButton;
    private TextView moreButton;
    private TextView shareButton;
    private LinearLayout rootView;
    /**
     * False until setCanClick(true); it gates only the five fixed buttons in onClick.
     */
    private boolean clickable = false;
    /**
     * Null unless confExpandListener supplies a list, and kept between loadControlBarInfos calls.
     */
    private List<YHCControlBarInfo> controlBarInfos;

    public ConfControlBar(Context context) {
        this(context, null);
    }

    public ConfControlBar(Context context, AttributeSet attrs) {
        // -1 is passed on as defStyleAttr to the three-argument constructor, which does the
        // inflation.
        this(context, attrs, -1);
    }

    public ConfControlBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setCanClick(boolean canClick){
        clickable = canClick;
    }

    private void initView(Context context) {
        // inflate attaches the layout to this bar, so the findViewById calls below search its
        // children.
        inflate(context, R.layout.yh_conf_control_bar, this);
        rootView = (LinearLayout) findViewById(R.id.yh_conf_control_bar_root_view);
        memberButton = (TextView) findViewById(R.id.conf_control_member_tv);
        muteButton = (TextView) findViewById(R.id.conf_control_mute_tv);
        videoButton = (TextView) findViewById(R.id.conf_control_video_tv);
        moreButton = (TextView) findViewById(R.id.conf_control_more_tv);
        shareButton = (TextView) findViewById(R.id.conf_control_share_tv);

        memberButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        loadControlBarInfos();
    }

    /**
     * When the listener is null, any earlier list is reused. Each call with a non-empty list
     * appends another set of buttons, because addControlButtons never removes earlier ones.
     */
    public void loadControlBarInfos() {
        if (YHCConferenceMgr.getInstance().confExpandListener != null) {
            controlBarInfos = YHCConferenceMgr.getInstance().confExpandListener.getControlBarInfos();
        }
        if (controlBarInfos != null && controlBarInfos.size() > 0) {
            addControlButtons();
        }
    }

    public void addControlButtons() {
        // Entries with drawable id -1 are skipped, and so is any whose drawable cannot be found;
        // that NotFoundException is printed and the loop goes on.
        for (final YHCControlBarInfo barInfo : controlBarInfos) {
            if (barInfo.getDrawableResId() != -1) {
                TextView showSwitchButton = new TextView(getContext());
                showSwitchButton.setText(barInfo.getName());
                Drawable textRequiredIcon;
                try {
                    textRequiredIcon = getResources().getDrawable(barInfo.getDrawableResId());
                } catch (Resources.NotFoundException e) {
                    ThrowableExtension.printStackTrace(e);
                    continue;
                }
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first or the icon would have empty bounds.
                textRequiredIcon.setBounds(0, 0, textRequiredIcon.getMinimumWidth(), textRequiredIcon.getMinimumHeight());
                showSwitchButton.setCompoundDrawablePadding(DensityUtil.dip2px(5));
                showSwitchButton.setCompoundDrawables(null, textRequiredIcon, null, null);
                // A newly made TextView has no layout params, so the else branch normally builds
                // them; width 0 with weight 1 splits the row's free width equally among the
                // weighted children.
                LinearLayout.LayoutParams showSwitchLayoutParams = (LinearLayout.LayoutParams) showSwitchButton.getLayoutParams();
                if (showSwitchLayoutParams != null) {
                    showSwitchLayoutParams.width = 0;
                    showSwitchLayoutParams.weight = 1;
                    showSwitchLayoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                } else {
                    showSwitchLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                }
                showSwitchButton.setTextColor(getResources().getColor(R.color.yh_conf_control_bar_tv_color));
                showSwitchButton.setGravity(Gravity.CENTER);
                showSwitchButton.setLayoutParams(showSwitchLayoutParams);
                rootView.addView(showSwitchButton);
                showSwitchButton.setOnClickListener(new OnClickListener() { //新加按钮点击事件
                    @Override
                    public void onClick(View v) {
                        // Built at click time, so it carries the conferenceId that is current when
                        // the button is pressed.
                        YHCConfInfo mMeetingInfo = new YHCConfInfo();
                        mMeetingInfo.setConferenceId(ConferenceService.getInstance().conferenceId);
                        barInfo.getListener().onItemInfoClick(mMeetingInfo);
                    }
                });
            }
        }
        rootView.invalidate();
    }

    public void hideShareButton() {
        if (shareButton != null) {
            shareButton.setVisibility(GONE);
        }
    }

    /**
     * Only moreButton is checked because initView assigns all five buttons together.
     */
    public void hideAllButtons() {
        if (moreButton != null) {
            moreButton.setVisibility(GONE);
            shareButton.setVisibility(GONE);
            memberButton.setVisibility(GONE);
            muteButton.setVisibility(GONE);
            videoButton.setVisibility(GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // Before the bar is enabled, every fixed button only shows the toast and nothing is
        // forwarded.
        if (!clickable){
            ConfToasty.error("还未加入会议,请等待");
        }else {
        int i = v.getId();
        if (i == R.id.conf_control_member_tv) {
            if (clickListener != null) {
                clickListener.onMembersClick();
            }

        } else if (i == R.id.conf_control_mute_tv) {
            if (clickListener != null) {
                // onMuteClick returns the resulting mute state, which the bar shows at once.
                // onVideoClick's result is not used, so the video button changes only through
                // setVideoState.
                setMuteState(clickListener.onMuteClick());
            }

        } else if (i == R.id.conf_control_video_tv) {
            if (clickListener != null) {
                clickListener.onVideoClick();
            }

        } else if (i == R.id.conf_control_more_tv) {
            clickListener.onMoreClick();

        }  else if (i == R.id.conf_control_share_tv) {
            if (clickListener != null) {
                clickListener.onShareClick();
            }

        }
    }
    }

    public void setMuteState(boolean mute) {
        if (muteButton != null) {
            // roleId 11 overrides the mute argument: the click listener is removed and the
            // not-mute label with the focusable icon is shown whatever mute is.
            int i = ConferenceService.getSelfMember().getRoleId();
            if (i == 11) {
                //角色为11时不响应静音按钮点击
                muteButton.setOnClickListener(null);
                muteButton.setText(R.string.yhc_not_mute_str);
                Drawable broadDrawable = getResources().getDrawable(R.drawable.mute_on_icon_focusable);
                broadDrawable.setBounds(0, 0, broadDrawable.getMinimumWidth(), broadDrawable.getMinimumHeight());
                muteButton.setCompoundDrawablePadding(DensityUtil.dip2px(5));
                muteButton.setCompoundDrawables(null, broadDrawable, null, null);
                muteButton.requestLayout();
            } else {
                // Reattaching this restores clicks for a member whose role is no longer 11.
                muteButton.setOnClickListener(this);
                // mute false shows yhc_not_mute_str with mute_on_icon; true shows yhc_mute_str
                // with mute_off_icon.
                if (!mute) {
                    muteButton.setText(R.string.yhc_not_mute_str);
                    Drawable broadDrawable = getResources().getDrawable(R.drawable.mute_on_icon);
                    broadDrawable.setBounds(0, 0, broadDrawable.getMinimumWidth(), broadDrawable.getMinimumHeight());
                    muteButton.setCompoundDrawablePadding(DensityUtil.dip2px(5));
                    muteButton.setCompoundDrawables(null, broadDrawable, null, null);
                    muteButton.requestLayout();
                } else {
                    muteButton.setText(R.string.yhc_mute_str);
                    Drawable microDrawable = getResources().getDrawable(R.drawable.mute_off_icon);
                    microDrawable.setBounds(0, 0, microDrawable.getMinimumWidth(), microDrawable.getMinimumHeight());
                    muteButton.setCompoundDrawablePadding(DensityUtil.dip2px(5));
                    muteButton.setCompoundDrawables(null, microDrawable, null, null);
                    muteButton.requestLayout();
                }
            }
        }
    }

    /**
     * on shows yhc_close_camera_str with camera_on_icon, off shows yhc_open_camera_str with
     * camera_off_icon; bounds are set before setCompoundDrawables as elsewhere.
     */
    public void setVideoState(boolean on) {
        if (videoButton != null) {
            if (on) {
                videoButton.setText(R.string.yhc_close_camera_str);
                Drawable broadDrawable = getResources().getDrawable(R.drawable.camera_on_icon);
                broadDrawable.setBounds(0, 0, broadDrawable.getMinimumWidth(), broadDrawable.getMinimumHeight());
                videoButton.setCompoundDrawablePadding(DensityUtil.dip2px(5));
                videoButton.setCompoundDrawables(null, broadDrawable, null, null);
                videoButton.requestLayout();
            } else {
                videoButton.setText(R.string.yhc_open_camera_str);
                Drawable broadDrawable = getResources().getDrawable(R.drawable.camera_off_icon);
                broadDrawable.setBounds(0, 0, broadDrawable.getMinimumWidth(), broadDrawable.getMinimumHeight());
                videoButton.setCompoundDrawablePadding(DensityUtil.dip2px(5));
                videoButton.setCompoundDrawables(null, broadDrawable, null, null);
                videoButton.requestLayout();
            }
        }
    }

    /**
     * on shows "共享" with share_on_icon, and off shows "关闭共享" with share_off_icon.
     */
    public void setShareState(boolean on) {
        if (shareButton != null) {
            if (on) {
                shareButton.setText("共享");
                Drawable broadDrawable = getResources().getDrawable(R.drawable.share_on_icon);
                broadDrawable.setBounds(0, 0, broadDrawable.getMinimumWidth(), broadDrawable.getMinimumHeight());
                shareButton.setCompoundDrawablePadding(DensityUtil.dip2px(5));
                shareButton.setCompoundDrawables(null, broadDrawable, null, null);
                shareButton.requestLayout();
            } else {
                shareButton.setText("关闭共享");
                Drawable broadDrawable = getResources().getDrawable(R.drawable.share_off_icon);
                broadDrawable.setBounds(0, 0, broadDrawable.getMinimumWidth(), broadDrawable.getMinimumHeight());
                shareButton.setCompoundDrawablePadding(DensityUtil.dip2px(5));
                shareButton.setCompoundDrawables(null, broadDrawable, null, null);
                shareButton.requestLayout();
            }
        }
    }

    /**
     * Null until setOnControlClickListener is called; onClick checks it before the member, mute,
     * video and share calls.
     */
    private OnControlClickListener clickListener;

    public void setOnControlClickListener(OnControlClickListener listener) {
        clickListener = listener;
    }


    /**
     * Callbacks for the five fixed buttons. onMuteClick must return the mute state to display,
     * because the bar passes it straight to setMuteState.
     */
    public interface OnControlClickListener {
        void onMembersClick();

        boolean onMuteClick();

        boolean onVideoClick();

        void onShareClick();

        void onMoreClick();
    }
}
