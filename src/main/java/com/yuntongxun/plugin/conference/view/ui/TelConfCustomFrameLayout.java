/*
 * A conference tile that shows one member either as live OpenGL video or as a cover with an avatar
 * and status text. setEmployee and refreshVideoState post work to the UI thread that notifies the
 * tap listener and then picks whether the GL view or the cover is visible, based on the member's
 * canRender, the service's provincialMode and renderEnabled. requestGlViewUpdate creates the GL
 * view lazily on first use; after that, calls only recompute visibility. renderFrame and
 * renderCapture push remote and local frames into the GL view's renderer, setting its aspect mode
 * first and dropping frames while the tile is invisible, the member cannot render, or the GL view
 * or its renderer is absent. Single taps wait 300 ms so that a second tap can turn them into a
 * double tap.
 */
package com.yuntongxun.plugin.conference.view.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECDeviceType;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlRender;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlView;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlView.AspectMode;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.conference.bean.NetMeetingMember;
import com.yuntongxun.plugin.conference.conf.ConferenceService;
import com.yuntongxun.plugin.conference.helper.LDLogger;
import com.yuntongxun.plugin.conference.helper.YHCConferenceHelper;
import com.yuntongxun.plugin.conference.manager.inter.AVATAR_TYPE;
import com.yuntongxun.plugin.conference.manager.inter.MEMBER_TYPE;

public class TelConfCustomFrameLayout extends AbstractFrame {

    private ImageView statusIcon;
    private TextView statusText;
    private RelativeLayout coverLayout;
    private ECOpenGlView glView;
    private TextView defaultText;
    /**
     * Set on the UI thread by the runnable that addGlView posts. Until then requestGlViewUpdate
     * keeps calling addGlView, and each queued runnable checks the flag again, so repeated calls
     * add no second view.
     */
    private boolean glViewAdded = false;
    /**
     * Time of the last ACTION_DOWN on defaultText. It stays 0 until the first press, and the
     * ACTION_UP check treats 0 as no press.
     */
    private long touchDownTime;
    /**
     * Message 1 is the pending single tap queued by onSingleTap. It reaches the listener only if
     * no second tap removes it within 300 ms.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (tapListener != null) {
                        tapListener.onSingleTap();
                    }
                    break;
            }
        }
    };
    /**
     * Set through setRenderEnabled. When false, updatePreviewVisibility does not bring the GL view
     * forward for a renderable member, and both views keep their current visibility.
     */
    private boolean renderEnabled = true;

    /**
     * Callbacks to the owner. onEmployeeChanged runs on every refresh, even when the member is
     * null, and onTouchTap runs on a quick press on the default text.
     */
    public interface OnViewTapClickListener {

        void onDoubleTap();

        void onSingleTap();

        void onEmployeeChanged(NetMeetingMember employee);

        void onTouchTap();
    }

    private OnViewTapClickListener tapListener;

    public TelConfCustomFrameLayout(Context context) {
        super(context);
        initView();
    }

    public TelConfCustomFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TelConfCustomFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        inflate(getContext(), R.layout.ld_tel_conf_custom_fl, this);
        coverLayout = (RelativeLayout) findViewById(R.id.video_conf_windows_cover);
        statusIcon = (ImageView) findViewById(R.id.video_main_surface_status_icon);
        statusText = (TextView) findViewById(R.id.video_main_surface_status_txt);
        defaultText = (TextView) findViewById(R.id.provincial_mode_default_text);
        // Returning true for ACTION_DOWN keeps the gesture coming to this listener, so ACTION_UP
        // arrives. A press lasting 0 to 299 ms counts as a tap: down at 1000 and up at 1250 gives
        // 250 and fires onTouchTap. A press of 300 ms or more, or a clock that went backwards,
        // fires nothing.
        defaultText.setOnTouchListener(new OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean handled = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        handled = true;
                        touchDownTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                        handled = true;
                        long currTime = System.currentTimeMillis();
                        if (touchDownTime != 0 && (currTime - touchDownTime) < 300
                                && (currTime - touchDownTime) >= 0) {
                            if (tapListener != null) {
                                tapListener.onTouchTap();
                            }
                        }
                        break;
                }
                return handled;
            }
        });
    }

    @Override
    protected void onSingleTap() {
        // A second tap within 300 ms is reported as a double tap
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
            if (tapListener != null) {
                tapListener.onDoubleTap();
            }
        } else {
            // Otherwise the single tap is queued, and handleMessage delivers onSingleTap after 300
            // ms unless a second tap removes it first.
            handler.sendEmptyMessageDelayed(1, 300);
        }
    }

    @Override
    public NetMeetingMember getEmployee() {
        return member;
    }

    @Override
    public void setEmployee(NetMeetingMember employee) {

        this.member = employee;
        if (member != null && tapListener != null) {
            // Posted so the view changes run on the UI thread. The listener is checked again
            // inside because it can be cleared before the runnable runs.
            post(new Runnable() {
                @SuppressWarnings("ConstantConditions")
                @Override
                public void run() {
                    if (tapListener != null) {
                        tapListener.onEmployeeChanged(member);
                    }
                    if (employee.isMobile()) {
                        statusIcon.setImageResource(R.drawable.provincial_mode_default_icon);
                    } else {
                        if (employee.getAccount().contains("vistor") || AppMgr.getAccount().contains("vistor")) {
                            statusIcon.setImageDrawable(YHCConferenceHelper.getAvatarDrawable(AVATAR_TYPE.CONF_RUNNING_MEMBER,
                                    employee.getNickName(),
                                    employee.getAccount()));
                        } else {
                            statusIcon.setImageDrawable(YHCConferenceHelper.getAvatarDrawable(AVATAR_TYPE.CONF_RUNNING_MEMBER,
                                    employee.getNickName(),
                                    employee.getAccount()));
                            YHCConferenceHelper.loadAvatar(getContext(), statusIcon,
                                    AVATAR_TYPE.CONF_RUNNING_MEMBER,
                                    employee.getNickName(), employee.getAccount(),
                                    MEMBER_TYPE.MEMBER_APP_NUM);
                        }
                    }
                }
            });
        }

        refreshVideoState();
    }

    @Override
    public boolean isRenderable() {
        // The render paths and the visibility logic all depend on this check, so a tile without a
        // member never renders.
        return member != null && member.canRender();
    }

    @Override
    public void requestGlViewUpdate() {

        // On the first calls the view is created through addGlView, which only shows the cover and
        // leaves visibility to a later call or refresh. Once the view is added, each call just
        // recomputes visibility on the UI thread.
        if (!glViewAdded) {
            addGlView();
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    updatePreviewVisibility();
                }
            });
        }

    }

    /**
     * Draws a remote frame. It returns early, with a log, when the member cannot render, the GL
     * view has not been created yet, or the renderer is missing. The visible check comes first and
     * does not log.
     */
    public void renderFrame(byte[] buffer, int width, int height, int rotation) {
        if (!visible)
            return;
        if (!isRenderable()) {
            LDLogger.error("LaiDian.TelConfCustomFrameLayout", "renderFrame fail , mRender false  or mPreviewMute true");
            return;
        }

        if (glView == null) {
            LDLogger.error("LaiDian.TelConfCustomFrameLayout", "renderFrame fail , mOpenGlView null");
            return;
        }

        // The aspect mode is set before the frame reaches the renderer, so the mode matches this
        // frame's orientation.
        updateAspectMode(width, height);
        ECOpenGlRender render = glView.getRenderer();
        if (render == null) {
            LDLogger.error("LaiDian.TelConfCustomFrameLayout", "renderFrame fail , OpenGlRender null");
            return;
        }

        render.renderFrame(buffer, width, height, rotation);
    }

    /**
     * The posted runnable, not the synchronized method, does the work on the UI thread. It checks
     * glViewAdded itself, so several queued runnables create at most one ECOpenGlView, which
     * starts in CROP mode and is added as the last child.
     */
    synchronized void addGlView() {
        post(new Runnable() {
            @Override
            public void run() {
                if (!glViewAdded) {
                    coverLayout.setVisibility(View.VISIBLE);
                    if (glView == null) {
                        glView = new ECOpenGlView(getContext());
                        glView.setAspectMode(ECOpenGlView.AspectMode.CROP);
                        addView(glView);
                    }
                    glViewAdded = true;
                }
            }
        });
    }

    /**
     * An unrenderable member, or provincialMode 1, hides the GL view and shows the cover.
     * Otherwise the GL view replaces the cover only when the view exists and renderEnabled is
     * true. In any other case both views keep their current visibility.
     */
    private synchronized void updatePreviewVisibility() {
        if (!isRenderable()) {
            if (glView != null) {
                LogUtil.e("LaiDian.TelConfCustomFrameLayout", "setPreviewMute close Glview");
                glView.setVisibility(GONE);
            }
            coverLayout.setVisibility(VISIBLE);
        } else if (ConferenceService.getInstance().provincialMode == 1) {
            if (glView != null) {
                glView.setVisibility(GONE);
            }
            coverLayout.setVisibility(VISIBLE);
        } else if (glView != null && renderEnabled) {
            glView.setVisibility(VISIBLE);
            coverLayout.setVisibility(GONE);
        }
    }

    public void setOnViewTapClickListener(OnViewTapClickListener tapListener) {
        this.tapListener = tapListener;
    }

    @Override
    public ECOpenGlView getGlView() {
        return glView;
    }

    @Override
    public void renderCapture(byte[] buffer, int width, int height, int stride, int rotation) {
        if (!visible)
            return;
        if (!isRenderable()) {
            LDLogger.error("LaiDian.TelConfCustomFrameLayout", "renderFrame fail , mRender false");
            return;
        }

        if (glView == null) {
            LDLogger.error("LaiDian.TelConfCustomFrameLayout", "renderFrame fail , mOpenGlView null");
            return;
        }


        updateAspectMode(width, height);

        ECOpenGlRender render = glView.getRenderer();
        if (render == null) {
            LDLogger.error("LaiDian.TelConfCustomFrameLayout", "renderFrame fail , OpenGlRender null");
            return;
        }

        // Rotation 90 and any other value not caught below take cameraRotation as they stand; a non-90
        // rotation with cameraRotation 90 becomes 270.
        int newRotation = rotation;
        // For example, rotation 180 with cameraRotation 90 gives 270, rotation 0 with
        // cameraRotation 270 gives 270, and rotation 90 with cameraRotation 90 gives 90.
        if (rotation == 90) {
            newRotation = ConferenceService.getInstance().cameraRotation;
        } else if ((ConferenceService.getInstance().cameraRotation) == 90) {
            newRotation = 270;
        } else {
            newRotation = ConferenceService.getInstance().cameraRotation;
        }

        // The buffer is rotated only when isLandscape is true and currentCameraIndex is 0; otherwise it
        // passes through unchanged.
        buffer = ConferenceService.getInstance().isLandscape && ConferenceService.getInstance().currentCameraIndex == 0 ? YHCConferenceHelper.rotateYuvFrame(buffer, width, height) : buffer;

        render.renderCapture(buffer, width, height, stride, newRotation);
    }

    /**
     * When the member's account equals AppMgr.getAccount() and its device type is null, UN_KNOW or
     * ANDROID_PHONE, the mode is always CROP. For other members the mode depends on whether the
     * frame matches the screen orientation. A 640x360 frame gets CROP in landscape and FIT in
     * portrait, and a 360x640 frame gets CROP in portrait and FIT in landscape. A square frame
     * takes the second branch. setAspectMode is called only when the mode changes.
     */
    private void updateAspectMode(int width, int height) {
        //自己才这么处理
        AspectMode aspectMode = glView.getAspectMode();
        if (member != null && AppMgr.getAccount().equals(member.getAccount()) && (member.getDeviceType() == null
                || member.getDeviceType() == ECDeviceType.UN_KNOW
                || member.getDeviceType() == ECDeviceType.ANDROID_PHONE)) {
            if (aspectMode != AspectMode.CROP) {
                glView.setAspectMode(AspectMode.CROP);
            }
            return;
        }
        if (width > height) {
            AspectMode tempAspectMode;
            if (ConferenceService.getInstance().isLandscape) {
                tempAspectMode = AspectMode.CROP;
            } else {
                tempAspectMode = AspectMode.FIT;
            }

            if (aspectMode != tempAspectMode) {
                glView.setAspectMode(tempAspectMode);
            }
        } else {
            AspectMode tempAspectMode;
            if (ConferenceService.getInstance().isLandscape) {
                tempAspectMode = AspectMode.FIT;
            } else {
                tempAspectMode = AspectMode.CROP;
            }
            if (aspectMode != tempAspectMode) {
                glView.setAspectMode(tempAspectMode);
            }
        }
    }

    @Override
    public void refreshVideoState() {
        // The work is posted to the UI thread through ECHandlerHelper. The listener hears about
        // the current member first, then the status text and visibility are updated.
        ECHandlerHelper.postRunnOnUI(() -> {
            if (tapListener != null) {
                tapListener.onEmployeeChanged(member);
            }
            updateStatusText();
            updatePreviewVisibility();
        });
    }

    /**
     * Does nothing for a null member. defaultText is hidden first, so only provincialMode 1 shows
     * it, together with the nickname and the icon. An exited member shows the exit label without
     * an icon, and any other member shows the in-audio string with the icon.
     */
    private void updateStatusText() {
        if (member != null) {
            defaultText.setVisibility(GONE);
            if (ConferenceService.getInstance().provincialMode == 1) {
                statusText.setText(member.getNickName());
                statusIcon.setVisibility(VISIBLE);
                defaultText.setVisibility(VISIBLE);
            } else if (member.exit()) {
                statusText.setText("已退出");
                statusIcon.setVisibility(GONE);
            } else {
                statusText.setText(R.string.ytx_conf_in_audio);
                statusIcon.setVisibility(VISIBLE);

            }
        }
    }

    /**
     * Sets the GL view's visibility at once instead of going through updatePreviewVisibility, so
     * the cover is not touched here and provincialMode is not consulted.
     */
    public void setRenderEnabled(boolean renderEnabled) {
        this.renderEnabled = renderEnabled;
        if (glView != null) {
            glView.setVisibility(renderEnabled && member != null && member.canRender() ? View.VISIBLE : View.GONE);
        }
    }
}
