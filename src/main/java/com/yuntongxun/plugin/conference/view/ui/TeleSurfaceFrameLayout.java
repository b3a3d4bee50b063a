/*
 * Shows one conference participant's video tile: a name label, an optional SSRC label, a
 * statistics text, a mute icon, an avatar cover and an OpenGL view that draws YUV frames.
 * setEmployee binds a member and posts the label, avatar and icon updates to the UI queue. The GL
 * view's visibility is recomputed from the member's render flag, the shouldShow flag and the
 * service's provincial mode. Frame calls drop any frame unless the view is visible and the member
 * renderable. When zoom is enabled, touches drag a zoomed view or pinch it in 5% steps, and short
 * taps pass through a 300 ms handler so that a second tap acts as a double tap.
 */
package com.yuntongxun.plugin.conference.view.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECDeviceType;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlRender;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlView;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.common.utils.YHSettingUtils;
import com.yuntongxun.plugin.conference.bean.ConfReport;
import com.yuntongxun.plugin.conference.bean.NetMeetingMember;
import com.yuntongxun.plugin.conference.conf.ConferenceService;
import com.yuntongxun.plugin.conference.helper.LDLogger;
import com.yuntongxun.plugin.conference.helper.YHCConferenceHelper;
import com.yuntongxun.plugin.conference.manager.inter.AVATAR_TYPE;
import com.yuntongxun.plugin.conference.manager.inter.MEMBER_TYPE;

/**
 * 视频会议成员窗口布局管理类。
 */
public class TeleSurfaceFrameLayout extends AbstractFrame {

    /**
     * Receives whether the surrounding pager may scroll; it is updated while a zoomed view is
     * dragged and when zoom-out restores the default size.
     */
    public OnViewPagerLeftSlip viewPagerSlipListener;
    /**
     * When true, updateSpeakIcon hides the mute icon whatever the member's state is.
     */
    public boolean forceHideIcon;

    public interface OnViewPagerLeftSlip{
        void onCanScrollChanged(boolean canScroll);
    }

    /**
     * Fired for a single tap, or for a double tap when zoom is disabled, with this frame and the
     * currently bound member.
     */
    public interface OnFrameClickListener {
        void onFrameClick(View v, NetMeetingMember member);
    }

    private TextView nickNameView;
    private LinearLayout confNameLayout;
    private TextView ssrcView;
    private TextView reportView;
    private FrameLayout frameContainer;
    private ImageView speakStateView;
    private TelVideoAvatarView avatarView;
    private ECOpenGlView glView;

    /**
     * Message 1 is a pending single tap; if 300 ms pass with no second tap, the listener is called
     * with the member bound at that moment.
     */
    Handler clickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (frameClickListener != null) {
                        frameClickListener.onFrameClick(TeleSurfaceFrameLayout.this, member);
                    }
                    break;
            }
        }
    };

    private OnFrameClickListener frameClickListener;
    /**
     * Drag bounds: dragView keeps a zoomed view covering 0..screenWidth and 0..screenHeight.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Unzoomed size of the GL view; zoom limits, the "is zoomed" test in dragView and the reset
     * layout all use it.
     */
    private int defaultWidth;
    private int defaultHeight;

    /**
     * Raw screen position of the previous touch point, used to compute the per-move drag delta.
     */
    private int lastRawX;
    private int lastRawY;
    double scaleFactor = 0;
    /**
     * Time of the last ACTION_DOWN, compared on ACTION_UP to tell a tap (under 300 ms) from a
     * press.
     */
    protected long touchDownTime;

    /**
     * Every constructor runs initViews, so child views and default sizes exist before any setter
     * is called.
     */
    public TeleSurfaceFrameLayout(Context context) {
        super(context);
        initViews();
    }

    public TeleSurfaceFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TeleSurfaceFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The first tap only schedules message 1 after 300 ms. A tap arriving while it is still
     * pending cancels it and counts as a double tap: with zoom enabled it resets the GL view
     * layout, otherwise it fires the click listener at once. Example: taps at 0 ms and 200 ms give
     * a double tap, while taps at 0 ms and 400 ms give two single clicks.
     */
    @Override
    protected void onSingleTap() {
        if(clickHandler.hasMessages(1)) {
            clickHandler.removeMessages(1);
            if(zoomEnabled) {
                resetGlViewLayout();
            } else {
                if(frameClickListener != null) {
                    frameClickListener.onFrameClick(TeleSurfaceFrameLayout.this, member);
                }
            }
        } else {
            clickHandler.sendEmptyMessageDelayed(1, 300);
        }
    }

    /**
     * 初始化ViewGroup
     * */
    private void initViews() {
        // Inflating with attachToRoot true makes the children part of this frame, so the
        // findViewById lookups below resolve against it.
        LayoutInflater.from(getContext()).inflate(R.layout.ld_tele_sub_member_layout, this, true);
        nickNameView = (TextView) findViewById(R.id.video_sub_surface_view_nick);
        confNameLayout = (LinearLayout) findViewById(R.id.conf_name_ll);
        ssrcView = (TextView) findViewById(R.id.conf_memeber_ssrc_tv);
        // When the setting is off the SSRC label stays GONE, and setEmployee then skips writing
        // it.
        if(!YHSettingUtils.getConfSsrc()) {
            ssrcView.setVisibility(View.GONE);
        }
        // The frame itself is the container; zoom-out reads its width and height as the area the
        // view must cover.
        frameContainer = this;
        reportView = (TextView) findViewById(R.id.conf_member_sub_report_tv);
        speakStateView = (ImageView) findViewById(R.id.conf_running_member_state);
        avatarView = (TelVideoAvatarView) findViewById(R.id.video_sub_surface_view_2_cover);
        glView = (ECOpenGlView) findViewById(R.id.gl_view);
        // The GL view starts in CROP mode with preview render type and stays hidden until a
        // renderable member is bound.
        glView.setAspectMode(ECOpenGlView.AspectMode.CROP);
        glView.setGlType(ECOpenGlView.RenderType.RENDER_PREVIEW);
        glView.setVisibility(View.GONE);
        // Default and bound sizes start as the service's screen size; setSurfaceSize replaces all
        // four.
        screenWidth = ConferenceService.getInstance().screenWidth;
        screenHeight = ConferenceService.getInstance().screenHeight;
        defaultWidth = screenWidth;
        defaultHeight = screenHeight;
    }

    @Override
    public NetMeetingMember getEmployee() {
        return member;
    }

    /**
     * Stores the member at once, then posts the label, SSRC, avatar, GL visibility and icon
     * updates, and finally calls refreshVideoState. The posted runnable takes the name, SSRC and
     * avatar from the parameter p, but the device type and icon from the field member. If
     * setEmployee is called again before the runnable runs, those two come from the newer member.
     */
    @Override
    public void setEmployee(NetMeetingMember p) {
        member = p;
        if(member != null) {
            post(new Runnable() {
                @Override
                @SuppressLint("SetTextI18n")
                public void run() {
                    if (member != null) {
                        String nick = null;
                        // 如果成员的昵称是 ’PC桌面共享‘，获取该成员的昵称信息，并追加 的屏幕共享 字样
                        if ("&*PC桌面共享*&".equals(p.getNickName())) {
                            NetMeetingMember m = ConferenceService.findMemberById(p.getAccount());
                            if (m != null && !TextUtil.isEmpty(m.getNickName())) {
                                nick = m.getNickName();
                            } else {
                                nick = YHCConferenceHelper.getDisplayName(getContext(), p.getAccount(), p.getAccount(), MEMBER_TYPE.MEMBER_APP_NUM);
                            }
                            if(!TextUtil.isEmpty(nick)) {
                                nick += "的屏幕共享";
                            }
                        } else {
                            // An ordinary member keeps its own nickname; an empty nickname falls
                            // back to the display-name helper looked up by account.
                            if(!TextUtils.isEmpty(p.getNickName())) {
                                nick = p.getNickName();
                            } else {
                                // 尝试查询成员昵称
                                nick = YHCConferenceHelper.getDisplayName(getContext(), p.getAccount(), p.getAccount(), MEMBER_TYPE.MEMBER_APP_NUM);
                            }
                        }
                        // A non-empty device type name is appended in parentheses; if it returned
                        // "PC", a nickname "Lee" would show as "Lee(PC)".
                        if (nickNameView != null) {
                            String deviceType = YHCConferenceHelper.deviceTypeToName(member.getDeviceType());
                            if(TextUtils.isEmpty(deviceType)) {
                                nickNameView.setText(nick);
                            } else {
                                nickNameView.setText(nick + "(" + deviceType + ")");
                            }
                        }

                        if(ssrcView.getVisibility() != View.GONE) {
                            ssrcView.setText(p.getVideoSsrc());
                        }

                        if (avatarView != null) {
                            if(avatarView.avatarImage != null) {
                                // Avatar choice in order: a mobile member gets a fixed icon. A
                                // visitor, or a local account containing "vistor", gets a
                                // generated control-style drawable with no remote load. Anyone
                                // else gets a running-member drawable as a placeholder, then
                                // loadAvatar.
                                if(p.isMobile()) {
                                    avatarView.avatarImage.setImageResource(R.drawable.provincial_mode_default_icon);
                                } else if(YHCConferenceHelper.isVisitor(p.getAccount())
                                        || AppMgr.getAccount().contains("vistor")) {
                                    avatarView.avatarImage.setImageDrawable( YHCConferenceHelper.getAvatarDrawable(AVATAR_TYPE.CONF_CONTROL_MEMBER, p.getNickName(), p.getAccount()));
                                } else {
                                    avatarView.avatarImage.setImageDrawable(YHCConferenceHelper.getAvatarDrawable(AVATAR_TYPE.CONF_RUNNING_MEMBER, p.getNickName(), p.getAccount()));
                                    YHCConferenceHelper.loadAvatar(getContext()
                                            , avatarView.avatarImage, AVATAR_TYPE.CONF_RUNNING_MEMBER
                                            , p.getNickName(), p.getAccount(), MEMBER_TYPE.MEMBER_APP_NUM);
                                }
                            }
                            // GL visibility is re-evaluated here only when the avatar view exists;
                            // refreshVideoState applies its own visibility rule as well.
                            updateGlViewVisibility();
                        }
                        updateSpeakIcon(speakStateView, member);
                    }
                }
            });
        }
        refreshVideoState();
    }

    /**
     * 设置禁言状态的图标
     * */
    private void updateSpeakIcon(ImageView speakStateView, NetMeetingMember m) {
        // The icon ends up visible only when forceHideIcon is false, the member is active and the
        // member cannot speak; the muted image is then shown. A null member leaves the icon
        // untouched.
        if (m != null) {
            if(forceHideIcon) {
                speakStateView.setVisibility(View.GONE);
            } else {
                speakStateView.setVisibility(View.VISIBLE);

                // 成员不活跃时不显示
                if (!m.active()) {
                    speakStateView.setVisibility(View.GONE);
                } else {
                    // 成员被禁言
                    if (!m.canSpeaker()) {
                        speakStateView.setImageResource(R.drawable.yh_member_close_speak);
                    } else {
                        // 隐藏禁言图标
                        speakStateView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Writes seven "name : value" lines of video statistics. The report is dereferenced directly,
     * so passing null throws a NullPointerException.
     */
    public void setMemberReport(ConfReport report) {
        if(reportView != null) {
            StringBuilder sb;
            sb = new StringBuilder("width : ").append(report.getWidth()).append("\n")
                    .append("height : ").append(report.getHeight()).append("\n")
                    .append("codecName : ").append(report.getCodecName()).append("\n")
                    .append("transmit : ").append(report.getTransmitBitraate()).append("\n")
                    .append("frameRate : ").append(report.getFrameRate()).append("\n")
                    .append("lossPercent : ").append(report.getLossPercent()).append("\n")
                    .append("rttMs : ").append(report.getRttMs());
            reportView.setText(sb.toString());
        }
    }

    /**
     * A frame is renderable only while a member is bound and that member reports canRender.
     */
    @Override
    public boolean isRenderable() {
        return member != null && member.canRender();
    }

    /**
     * Posting defers the visibility change to the UI thread, so this can be called from a render
     * or network thread.
     */
    @Override
    public void requestGlViewUpdate() {
        post(new Runnable() {
            @Override
            public void run() {
                updateGlViewVisibility();
            }
        });
    }

    public void hideConfName() {
        if(confNameLayout != null) {
            confNameLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Provincial mode 1 hides video in all cases; otherwise the view is visible only when
     * renderable and shouldShow is true.
     */
    private void updateGlViewVisibility() {
        if(glView != null) {
            if(ConferenceService.getInstance().provincialMode == 1) {
                glView.setVisibility(GONE);
            } else if(!isRenderable() || !shouldShow) {
                glView.setVisibility(GONE);
            } else {
                glView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Empty names are ignored, and a member must be bound because its device type builds the
     * suffix, in the same format as setEmployee. Unlike setEmployee this writes the label
     * directly, so it must run on the UI thread.
     */
    @SuppressLint("SetTextI18n")
    public void setNickName(String nickName) {
        if(member != null && nickNameView != null) {
            if(!TextUtil.isEmpty(nickName)) {
                String deviceType = YHCConferenceHelper.deviceTypeToName(member.getDeviceType());
                if(TextUtils.isEmpty(deviceType)) {
                    nickNameView.setText(nickName);
                } else {
                    nickNameView.setText(nickName+"("+deviceType+")");
                }
            }
        }
    }

    /**
     * Remote frames are passed on with rotation 0.
     */
    public final void renderFrame(byte [] data, int width, int height, int yuvFormat) {
        renderFrameInternal(data, width, height, yuvFormat, 0);
    }

    /**
     * 根据视频方向将视频数据渲染到该控件上进行显示
     * */
    public final void renderFrameInternal(byte [] data, int width, int height, int yuvFormat, int rotation) {
        // Checks run in this order, and each failure logs and drops the frame: member renderable,
        // GL view visible, renderer present. The aspect mode is adjusted before the renderer is
        // fetched.
        if(!isRenderable()) {
            LDLogger.error("LaiDian.TeleSurfaceFrameLayout", "renderFrame fail , mRender false");
            return;
        }

        if(glView == null || glView.getVisibility() != View.VISIBLE) {
            LDLogger.error("LaiDian.TeleSurfaceFrameLayout", "renderFrame fail , mOpenGlView null");
            return;
        }

        updateAspectMode(width, height);

        ECOpenGlRender render = glView.getRenderer();
        if(render == null) {
            LDLogger.error("LaiDian.TeleSurfaceFrameLayout", "renderFrame fail , OpenGlRender null");
            return;
        }

        render.renderFrame(data, width, height, yuvFormat, rotation);
    }

    public void setOnFrameClickListener(OnFrameClickListener l) {
        frameClickListener = l;
    }

    @Override
    public ECOpenGlView getGlView() {
        return glView;
    }

    /**
     * Local camera frames: also dropped while the inherited visible flag is false, then checked
     * like renderFrameInternal.
     */
    @Override
    public void renderCapture(byte[] data, int width, int height, int yuvFormat, int rotation) {
        if(!visible) {
            return;
        }

        if(!isRenderable()) {
            LDLogger.error("LaiDian.TeleSurfaceFrameLayout", "renderCapture fail , mRender false");
            return;
        }

        if(glView == null || glView.getVisibility() != View.VISIBLE) {
            LDLogger.error("LaiDian.TeleSurfaceFrameLayout", "renderCapture fail , mOpenGlView null");
            return;
        }

        updateAspectMode(width, height);

        ECOpenGlRender render = glView.getRenderer();
        if(render == null) {
            LDLogger.error("LaiDian.TeleSurfaceFrameLayout", "renderCapture fail , OpenGlRender null");
            return;
        }

        // Rotation is remapped from the service state. An incoming 90 becomes cameraRotation. Any
        // other value becomes 270 when cameraRotation is 90, and cameraRotation otherwise.
        // Example: rotation 0 with cameraRotation 90 gives 270, and rotation 90 with
        // cameraRotation 270 gives 270.
        if(rotation == 90) {
            rotation = ConferenceService.getInstance().cameraRotation;
        } else if(ConferenceService.getInstance().cameraRotation == 90) {
            rotation = 270;
        } else {
            rotation = ConferenceService.getInstance().cameraRotation;
        }

        // The buffer is replaced only when landscape is set and currentCameraIndex is 0. The width and
        // height passed on are left unchanged.
        if(ConferenceService.getInstance().isLandscape && ConferenceService.getInstance().currentCameraIndex == 0) {
            data = YHCConferenceHelper.rotateYuvFrame(data, width, height);
        }

        render.renderCapture(data, width, height, yuvFormat, rotation);
    }

    /**
     * Posts to the UI thread through ECHandlerHelper. Here GL visibility depends only on
     * shouldShow and canRender; provincial mode is not checked. The mute icon is refreshed too.
     */
    @Override
    public void refreshVideoState() {
        if(member != null) {
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    if(glView != null) {
                        int v = shouldShow && member != null && member.canRender() ? VISIBLE : GONE;
                        glView.setVisibility(v);
                    }
                    updateSpeakIcon(speakStateView, member);
                }
            });

        }
    }

    /**
     * Only records the flag; it takes effect at the next refreshVideoState or GL visibility
     * update.
     */
    public void setShow(boolean should) {
        shouldShow = should;
    }

    /**
     * Defaults to showing video; setShow and setGlViewShown change it.
     */
    protected boolean shouldShow = true;

    public void setZoomEnabled(boolean enabled) {
        zoomEnabled = enabled;
    }

    /**
     * Gates pinch zoom and drag in onTouchEvent, and makes a double tap reset the layout instead
     * of clicking.
     */
    public boolean zoomEnabled = false;

    /**
     * Records the flag and applies visibility at once on the calling thread, without the
     * provincial-mode check.
     */
    public void setGlViewShown(boolean show) {
        shouldShow = show;
        if(glView != null) {
            glView.setVisibility(show && member != null && member.canRender() ? VISIBLE : GONE);
        }
    }

    /**
     * 根据视频的宽高来调整视频显示的类型
     * */
    private void updateAspectMode(int width, int height) {
        // The local account on a phone, or on an unknown or null device type, always uses CROP.
        // For others, a wider-than-tall frame uses CROP in landscape and FIT in portrait, and a
        // tall or square frame uses the opposite. Example: 1280x720 with portrait UI gives FIT.
        // The mode is set only when it differs from the current one.
        ECOpenGlView.AspectMode mode = glView.getAspectMode();
        if(member != null && AppMgr.getAccount().equals(member.getAccount()) && (member.getDeviceType() == null || member.getDeviceType() == ECDeviceType.UN_KNOW || member.getDeviceType() == ECDeviceType.ANDROID_PHONE)) {
            if(mode != ECOpenGlView.AspectMode.CROP) {
                glView.setAspectMode(ECOpenGlView.AspectMode.CROP);
            }
        } else {
            if(width > height) {
                if(ConferenceService.getInstance().isLandscape) {
                    if(mode != ECOpenGlView.AspectMode.CROP) {
                        glView.setAspectMode(ECOpenGlView.AspectMode.CROP);
                    }
                } else {
                    if(mode != ECOpenGlView.AspectMode.FIT) {
                        glView.setAspectMode(ECOpenGlView.AspectMode.FIT);
                    }
                }
            } else {
                if(ConferenceService.getInstance().isLandscape) {
                    if(mode != ECOpenGlView.AspectMode.FIT) {
                        glView.setAspectMode(ECOpenGlView.AspectMode.FIT);
                    }
                } else {
                    if(mode != ECOpenGlView.AspectMode.CROP) {
                        glView.setAspectMode(ECOpenGlView.AspectMode.CROP);
                    }
                }
            }
        }
    }

    /**
     * view的拖拽变化。
     * */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true, so this frame consumes every touch. touchMode is 0 when idle,
        // ONE_FINGER after a down and TWO_FINGER during a pinch.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchMode = ONE_FINGER;
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                if (event.getPointerCount() == 2) {
                    //如果event存在两个手指
                    lastPinchDistance = getPointerDistance(event);
                }
                touchDownTime = System.currentTimeMillis();
                break;
            // With zoom disabled the mode drops to 0, so later moves do nothing. A pinch starts
            // only when the fingers are more than 5 px apart. Its midpoint is captured once here
            // and reused for every zoom step of the gesture.
            case MotionEvent.ACTION_POINTER_DOWN:
                if (!zoomEnabled) {
                    touchMode = 0;
                    break;
                }
                if (getPointerDistance(event) > 5) {
                    touchMode = TWO_FINGER;
                    pinchCenter = getPointerMidpoint(event);
                    pinchCenterX = (int) pinchCenter.x;
                    pinchCenterY = (int) pinchCenter.y;
                    lastPinchDistance = getPointerDistance(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if(!zoomEnabled) {
                    touchMode = 0;
                    break;
                }
                // A step needs a spread above 10 px and a change of more than 5 px from the
                // baseline; each accepted change zooms one 5% step and becomes the new baseline.
                // Example: baseline 100 and current 108 zooms in, while 103 is ignored and the
                // baseline stays 100.
                if (touchMode == TWO_FINGER) {
                    if (getPointerDistance(event) > 10) {
                        currentPinchDistance = getPointerDistance(event);
                        //判断是否为合法值
                        float difference = currentPinchDistance - lastPinchDistance;
                        if (difference != 0 && Math.abs(difference) > 5) {
                            if (difference > 0) {
                                if(getGlView() != null) {
                                    zoomInView(getGlView(), pinchCenterX, pinchCenterY);
                                }
                            } else {
                                if(getGlView() != null) {
                                    zoomOutView(getGlView(), pinchCenterX, pinchCenterY);
                                }
                            }
                            lastPinchDistance = currentPinchDistance;
                        }
                    }
                } else {
                    //当前是单指移动状态
                    if (touchMode == ONE_FINGER) {
                        if(this.getGlView() != null) {
                            dragView(event, this.getGlView(), lastRawX, lastRawY);
                        }
                        lastRawX = (int) event.getRawX();
                        lastRawY = (int) event.getRawY();
                        break;
                    }
                }
                break;
            // Counts as a tap only if released less than 300 ms after the down; the >= 0 test
            // discards a clock that moved backwards.
            case MotionEvent.ACTION_UP:
                // 点击事件
                touchMode = 0;
                long time = System.currentTimeMillis();
                if(touchDownTime != 0 && time - touchDownTime < 300 && time - touchDownTime >= 0) {
                    onSingleTap();
                }
                break;
            // Lifting one finger of a pinch resets the mode, so the remaining finger does not drag
            // until a new ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP: //多点松开
                touchMode = 0;
                break;
        }
        return true;
    }

    /**
     * 拖动view的布局
     * @param event 事件
     * @param v     事件对象
     * */
    private void dragView(MotionEvent event, SurfaceView v, int lastRawX, int lastRawY) {
        // Acts only when the view's size differs from the default, that is while zoomed. Each edge
        // is then clamped so the view keeps covering the bounds. Example: width 2000, screen 1000,
        // left -100 moved by +150 gives left 50, clamped to left 0 and right 2000.
        if(v.getWidth() != defaultWidth || v.getHeight() != defaultHeight) {
            int dx = (int) event.getRawX() - lastRawX;
            int dy = (int) event.getRawY() - lastRawY;
            int left = v.getLeft() + dx;
            int top = v.getTop() + dy;
            int right = v.getRight() + dx;
            int bottom = v.getBottom() + dy;
            LogUtil.e("LaiDian.TeleSurfaceFrameLayout", "left is "+left+" right is "+right+" canScroll "+ (left <= 0 && right <= screenWidth) );
            // The pager signal uses the position before clamping. With the right edge inside the
            // screen, scrolling is allowed when left <= 2; otherwise it is allowed when left > 2.
            if(viewPagerSlipListener != null) {
                if(right <= screenWidth) {
                    viewPagerSlipListener.onCanScrollChanged(left > 2 ? false : true);
                } else {
                    viewPagerSlipListener.onCanScrollChanged(left <= 2 ? false : true);
                }
            }
            if (left > 0) {
                left = 0;
                right = left + v.getWidth();
            }
            if(right < screenWidth) {
                right = screenWidth;
                left = right - v.getWidth();
            }
            if (top > 0) {
                top = 0;
                bottom = top + v.getHeight();
            }
            if(bottom < screenHeight) {
                bottom = screenHeight;
                top = bottom - v.getHeight();
            }
            v.layout(left, top, right, bottom);
        }
    }

    // 放大
    private void zoomInView(SurfaceView view, int px, int py) {
        // Each edge moves out by 5% of its distance from the pinch point, so that point stays in
        // place; growth stops once width or height reaches 4x the default. Example: view 0..1000
        // with px 400 gives left -20 and right 1030. The surface buffer stays at the default size,
        // so the picture is stretched rather than re-rendered.
        if (view.getWidth() >= 4 * defaultWidth || view.getHeight() >= 4 * defaultHeight) {
            return;
        } else {
            int left = view.getLeft() - (int) ((px - view.getLeft()) * 0.05f);
            int top =  view.getTop() - (int) ((py - view.getTop()) * 0.05f);
            int right = view.getRight() + (int) ((view.getRight() - px) * 0.05f);
            int bottom = view.getBottom() + (int) ((view.getBottom() - py) * 0.05f);
            getGlView().getHolder().setFixedSize(defaultWidth, defaultHeight);
            layoutGlView(view, left, top, right, bottom);
        }
    }

    /**
     * Puts the GL view back at the origin with the default width and height.
     */
    public void resetGlViewLayout() {
        layoutGlView(getGlView(), 0, 0, defaultWidth, defaultHeight);
    }

    // 缩小
    private void zoomOutView(SurfaceView view, int px, int py) {
        // At or below the default size, the view is centred in the container at default size and
        // the pager is allowed to scroll again. Otherwise the edges are first pushed out to cover
        // the container, then each moves 5% toward the pinch point. Example: 0..1030 with px 400
        // gives left 20 and right 999, because int truncates 31.5 to 31.
        if (view.getWidth() <= defaultWidth * 1f || view.getHeight() <= defaultHeight * 1f) {
            //还原原来大小
            getGlView().getHolder().setFixedSize(defaultWidth, defaultHeight);
            int left = (frameContainer.getWidth() - defaultWidth) / 2 ;
            int top = (frameContainer.getHeight() - defaultHeight) / 2;
            int right = left + defaultWidth;
            int bottom = top + defaultHeight;
            layoutGlView(view, left, top, right, bottom);
            if(viewPagerSlipListener != null) {
                viewPagerSlipListener.onCanScrollChanged(true);
            }
        } else {
            getGlView().getHolder().setFixedSize(defaultWidth, defaultHeight);
            if(view.getLeft() > 0) {
                view.setLeft(0);
            }
            if(view.getTop() > 0) {
                view.setTop(0);
            }
            if(view.getRight() < frameContainer.getWidth()) {
                view.setRight(frameContainer.getWidth());
            }
            if(view.getBottom() < frameContainer.getHeight()) {
                view.setBottom(frameContainer.getHeight());
            }
            int left = view.getLeft() + (int) ((px - view.getLeft()) * 0.05f);
            int top =  view.getTop() + (int) ((py - view.getTop()) * 0.05f);
            int right = view.getRight() - (int) ((view.getRight() - px) * 0.05f);
            int bottom = view.getBottom() - (int) ((view.getBottom() - py) * 0.05f);
            layoutGlView(view, left, top, right, bottom);
        }
    }

    /**
     * Sets the four bounds directly through the View setters rather than through layout(), so no
     * layout pass is requested.
     */
    private void layoutGlView(SurfaceView view, int left, int top, int right, int bottom) {
        view.setLeft(left);
        view.setTop(top);
        view.setRight(right);
        view.setBottom(bottom);
    }

    // 手指触摸屏幕模式
    int touchMode = 0;

    //单手指
    private static final int ONE_FINGER = 1;

    //两手指
    private static final int TWO_FINGER = 2;

    //初始状态
    int initialMode = ONE_FINGER;

    //双指按下时的中点
    private PointF pinchCenter = new PointF();

    //双指中点X
    private int pinchCenterX;
    //双指中点Y
    private int pinchCenterY;
    //上一次双指距离
    private float lastPinchDistance;
    //当前双指距离
    private float currentPinchDistance;

    /**
     * Not read by any of the zoom code, which scales by edge positions instead.
     */
    private float scale = 1.0f;



    /**
     * Euclidean distance between pointers 0 and 1 in view coordinates, e.g. (0,0) and (30,40) give
     * 50. With one pointer it returns 0, so the > 5 and > 10 thresholds reject single-finger
     * events.
     */
    private float getPointerDistance(MotionEvent event) {
        float distance = 0.0f;
        if (event.getPointerCount() > 1) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            distance = (float) Math.sqrt(x * x + y * y);
        }
        return distance;
    }

    /**
     * Reads pointers 0 and 1 without a count check. Its only caller runs after getPointerDistance
     * returned more than 5, which implies at least two pointers.
     */
    private PointF getPointerMidpoint(MotionEvent event) {
        float poX, poY;
        poX = (event.getX(1) + event.getX(0)) / 2;
        poY = (event.getY(1) + event.getY(0)) / 2;
        return new PointF(poX, poY);
    }

    /**
     * 设置当前视频显示窗口的大小
     */
    public void setSurfaceSize(int height, int width) {
        // Note the parameter order, height first. Both the default and the bound sizes are
        // replaced, so zoom limits and drag clamps follow this surface, and the GL buffer is fixed
        // to the same size.
        defaultHeight = height;
        screenHeight = height;
        defaultWidth = width;
        screenWidth = width;
        if (glView != null) {
            glView.getHolder().setFixedSize(width, height);
        }
    }

    /**
     * Same effect as assigning the public viewPagerSlipListener field.
     */
    public void setOnViewPagerLeftSlip(OnViewPagerLeftSlip listener) {
        this.viewPagerSlipListener = listener;
    }
}
