/*
 * Top bar for a running conference that shows the main nickname, the elapsed time, a hang-up label
 * and camera and handsfree icons. Clicks are forwarded to an OnVidyoTopBarCallback. Camera and
 * hang-up clicks go through onClick, which blocks the camera until setCanClick(true), while the
 * handsfree icon has its own listener with no such gate. The switch callbacks return the new
 * state, which the bar then shows on the icon. setInMeeting chooses both the hang-up label and the
 * flag passed to onExitClick.
 */
package com.yuntongxun.plugin.conference.view.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;

public class TeleInActionTopBar extends RelativeLayout implements View.OnClickListener {
    private TextView mainNickText;
    private TextView timeText;
    private TextView hangupText;
    private ImageView cameraIcon;
    private LinearLayout timeNickLayout;
    private ImageView handsfreeIcon;
    private OnVidyoTopBarCallback callback;
    /**
     * Always the inverse of the last setInMeeting value, and false until setInMeeting is called.
     */
    private boolean exitOnHangup;

    public TeleInActionTopBar(Context context) {
        super(context);
        initView(context);
    }

    public TeleInActionTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TeleInActionTopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.ld_tele_conf_runing_top_bar, this);
        timeNickLayout = (LinearLayout) findViewById(R.id.conf_time_nick_view);
        mainNickText = (TextView) findViewById(R.id.conf_main_nick_show);
        timeText = (TextView) findViewById(R.id.conf_time_show);
        hangupText = (TextView) findViewById(R.id.video_control_hangup_name);
        hangupText.setOnClickListener(this);
        cameraIcon = (ImageView) findViewById(R.id.conf_running_top_bar_camara);
        handsfreeIcon = (ImageView) findViewById(R.id.conf_running_top_bar_Handsfree);
        cameraIcon.setOnClickListener(this);
        // This click skips the canClick gate in onClick, so it works before the meeting is joined.
        // The state returned by the callback chooses the on or off icon.
        handsfreeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    boolean handsfree = callback.onSwitchSpeaker();
                    setHandsfreeState(handsfree);
                }

            }
        });
    }

    /**
     * False by default. Until setCanClick(true) is called, every click routed through onClick
     * except hang-up shows an error toast and stops.
     */
    private boolean canClick;

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Hang-up is exempt from the gate, so it reaches the callback even before the meeting is
        // joined.
        if (!canClick && id != R.id.video_control_hangup_name) {
            ConfToasty.error("还未加入会议,请等待");
            return;
        }
        if (id == R.id.conf_running_top_bar_camara) {
            if (callback != null) {
                boolean open = callback.onSwitchCamera();
                setCamaraState(open);
            }

        } else if (id == R.id.video_control_hangup_name) {
            if (callback != null) {
                // Passes true when setInMeeting(false) was the last call, and false after
                // setInMeeting(true) or before any call.
                callback.onExitClick(exitOnHangup);
            }
        }
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    public void setCamaraState(boolean open) {
        if (cameraIcon != null)
            if (open) {
                cameraIcon.setImageResource(R.drawable.switch_camera_icon);
            } else {
                cameraIcon.setImageResource(R.drawable.switch_camera_icon);
            }
    }

    public void setHandsfreeState(boolean isHandsfree) {
        if (handsfreeIcon != null)
            if (isHandsfree) {
                handsfreeIcon.setImageResource(R.drawable.hands_free_on);
            } else {
                handsfreeIcon.setImageResource(R.drawable.hands_free_off);
            }
    }

    public void setCameraVisible(boolean visible) {
        if (cameraIcon != null)
            if (visible) {
                cameraIcon.setVisibility(GONE);
            } else {
                cameraIcon.setVisibility(VISIBLE);
            }
    }

    public void setHandsfreeVisible(boolean visible) {
        if (handsfreeIcon != null)
            if (visible) {
                handsfreeIcon.setVisibility(GONE);
            } else {
                handsfreeIcon.setVisibility(VISIBLE);
            }
    }

    public void setMainNickName(String nickName) {
        if (mainNickText != null) {
            mainNickText.setText(nickName);
        }
    }

    /**
     * In a meeting, the label gets the dismiss icon and the over text, and onExitClick will
     * receive false. Otherwise it gets the quit icon and the exit text, and onExitClick will
     * receive true.
     */
    public void setInMeeting(boolean isInMeeting) {
        if (hangupText != null) {
            exitOnHangup = !isInMeeting;
            Drawable img;
            if (isInMeeting) {
                img = getResources().getDrawable(R.drawable.yhc_dismiss_conf_icon);
                hangupText.setText(R.string.phone_conf_txt_phone_over);
            } else {
                img = getResources().getDrawable(R.drawable.yhc_quit_conf_icon);
                hangupText.setText(R.string.phone_conf_txt_phone_exit);
            }
            hangupText.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
        }
    }

    /**
     * Makes the time text visible on the first call, then later calls only replace its text.
     */
    public void setVidyoTime(String time) {
        if (timeText.getVisibility() != VISIBLE) {
            timeText.setVisibility(VISIBLE);
        }

        timeText.setText(time);
    }

    public void setOnVidyoTopBarCallback(OnVidyoTopBarCallback callback) {
        this.callback = callback;
    }

    /**
     * onSwitchSpeaker and onSwitchCamera return the state after switching, which the bar then
     * shows. onExitClick receives exitOnHangup.
     */
    public interface OnVidyoTopBarCallback {
        boolean onSwitchSpeaker();

        boolean onSwitchCamera();

        void onExitClick(boolean isExit);
    }
}
