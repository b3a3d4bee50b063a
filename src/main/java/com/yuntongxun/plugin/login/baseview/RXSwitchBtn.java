/*
 * Draws a two-state toggle: a rounded track that blends from the off colour to the on colour, and
 * a thumb about half the view wide that sits on the left half when off and the right half when on.
 * onLayout fixes the geometry. A quick tap toggles the switch, and a drag moves the thumb, which
 * snaps to the nearer side on a slower release. Either way SlideBarAnimation moves the thumb's
 * left edge frame by frame and calls setSwitch when it ends. While it runs, the animating flag
 * makes onTouchEvent ignore input, and the listener is notified afterwards through a posted
 * Runnable. slideBarRect is the state shared by onDraw, the touch code, the animation and
 * clampSlideBarRect.
 */
package com.yuntongxun.plugin.login.baseview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.login.R;

public class RXSwitchBtn extends View {
    private int viewWidth;
    private int viewHeight;

    /**
     * Half the view width, set in onLayout. It is the largest left coordinate the thumb may reach
     * and, less onePxPadding, the thumb's width.
     */
    private int slideRange;//滑动距离
    private int trackMaxHeight;//最大轨道的高

    private float trackRadius;//轨道的角
    private int thumbRadius;//滑块的角

    private int thumbColor;//滑块的颜色
    private int offColor;//关闭的颜色
    private int onColor;//开启的颜色

    private boolean switchOn;
    private OnSwitchChangeListener listener;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF slideBarRect = new RectF();//滑块的大小
    private RectF trackRect = new RectF();//轨道的大小

    private SlideBarAnimation slideBarAnimation;
    private int touchSlop;
    private float touchDownX;
    private float touchDownY;
    private long touchDownTime;

    private boolean animating = false;
    /**
     * A quarter of the view width. A released drag ends on when the thumb's left edge is past it:
     * width 100 gives slideRange 50 and a threshold of 25.
     */
    private int midThreshold;//开关滑动时的标准值
    private boolean dragging = false;
    /**
     * Inset in pixels that keeps the thumb inside the track's edges on every side.
     */
    private int onePxPadding;

    /**
     * A release within this many milliseconds of the down event counts as a tap and toggles the
     * switch, even if the finger moved.
     */
    private int clickTimeout = 300;
    /**
     * Time in milliseconds for the thumb to travel the whole slideRange; shorter trips get a
     * proportional share.
     */
    private int animDuration = 80;

    /**
     * Posted when the animation ends, so the listener runs on a later message-loop pass, after
     * setSwitch has updated switchOn.
     */
    private final Runnable notifyListenerTask = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onSwitchChanged(switchOn);
            }
        }
    };


    public RXSwitchBtn(Context context) {
        super(context);
        init();
    }

    public RXSwitchBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RXSwitchBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this. The initial description is the off text, matching switchOn's
     * default of false.
     */
    private void init() {
        slideBarAnimation = new SlideBarAnimation(this);

        onePxPadding = getResources().getDimensionPixelSize(R.dimen.OneDPPadding);
        trackRadius = getResources().getDimensionPixelSize(R.dimen.SmallerPadding);
        thumbRadius = getResources().getDimensionPixelSize(R.dimen.SmallestPadding);

        thumbColor = getResources().getColor(R.color.white);
        offColor = getResources().getColor(R.color.ytx_switch_btn_off_color);
        onColor = getResources().getColor(R.color.ytx_switch_btn_on_color);

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        setContentDescription(false);
    }

    /**
     * Places the thumb for the settled state: inset vertically by onePxPadding inside the track
     * band, and horizontally on the left half when off or the right half when on. It uses the
     * sizes from onLayout, so before the first layout every value is zero.
     */
    private void updateSlideBarRect() {

        if (trackMaxHeight < viewHeight) {
            slideBarRect.top = (viewHeight - trackMaxHeight) / 2 + onePxPadding;
            slideBarRect.bottom = slideBarRect.top + trackMaxHeight - onePxPadding * 2;
        } else {
            slideBarRect.top = onePxPadding;
            slideBarRect.bottom = viewHeight - onePxPadding;
        }
        if (switchOn) {
            slideBarRect.left = slideRange;
            slideBarRect.right = viewWidth - onePxPadding;
        } else {
            slideBarRect.left = onePxPadding;
            slideBarRect.right = slideRange;
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint p = paint;
        p.setColor(offColor);
        p.setAlpha(255);
        canvas.drawRoundRect(trackRect, trackRadius, trackRadius, p);

        p.setColor(onColor);
        // The on layer's opacity follows the thumb. With slideRange 50 and padding 1, left 50
        // gives 255*50/49, capped at 255, and left 25 gives about 130, so the track blends while
        // the thumb moves.
        p.setAlpha(Math.min(255, (int) (255 * slideBarRect.left / (float) (slideRange - onePxPadding))));
        canvas.drawRoundRect(trackRect, trackRadius, trackRadius, p);

        p.setColor(thumbColor);
        canvas.drawRoundRect(slideBarRect, thumbRadius, thumbRadius, p);

        LogUtil.d(LogUtil.getLogUtilsTag(getClass()), "onDraw mSlideBarRectF =" + slideBarRect.left + " " + slideBarRect.right + " ,mSlideBarRadius =" + this.thumbRadius);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        super.onLayout(changed, left, top, right, bottom);
        this.viewWidth = right - left;
        this.viewHeight = bottom - top;
        // Geometry is recomputed from the bounds on each layout, so a size change repositions the
        // thumb for the current state.
        this.slideRange = viewWidth / 2;
        this.midThreshold = slideRange / 2;

        // Track height is capped at this dimension and centred vertically when the view is taller.
        trackMaxHeight = getResources().getDimensionPixelSize(R.dimen.YuntxCheckBoxMaxHeight);

        if (trackMaxHeight < viewHeight) {
            trackRect.top = (viewHeight - trackMaxHeight) / 2;
            trackRect.bottom = trackRect.top + trackMaxHeight;
        } else {
            trackRect.top = 0;
            trackRect.bottom = viewHeight;
        }
        trackRect.left = 0;
        trackRect.right = viewWidth;

        updateSlideBarRect();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(offColor);

    }

    public boolean getSwitch() {
        return switchOn;
    }

    /**
     * Changes state at once, with no animation and no listener call, and clears animating. Passing
     * the current state does nothing.
     */
    public void setSwitch(boolean on) {
        if (switchOn != on) {
            clearAnimation();
            this.switchOn = on;
            updateSlideBarRect();
            animating = false;
            setContentDescription(on);
            invalidate();
        }
    }

    private void setContentDescription(boolean on) {
        setContentDescription(on ? getContext().getString(R.string.ytx_common_switch_check_desc) : getContext().getString(R.string.ytx_common_switch_un_check_desc));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // While an animation runs, every event is swallowed. The method returns true in all cases,
        // so this view receives the whole gesture.
        if (!animating) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    clearAnimation();
                    this.touchDownX = event.getX();
                    this.touchDownY = event.getY();
                    this.touchDownTime = SystemClock.elapsedRealtime();
                    this.dragging = false;
                    // falls through: the down event is handled like a move
                case MotionEvent.ACTION_MOVE:
                    // Once dragging, each move shifts the thumb by the motion since the previous
                    // event.
                    if (this.dragging) {
                        // Keeps a scrolling parent from taking over the gesture while the thumb is
                        // being dragged.
                        this.requestDisallowIntercept(true);
                        float dx = event.getX() - this.touchDownX;
                        this.slideBarRect.left += dx;
                        clampSlideBarRect();
                        LogUtil.d(LogUtil.getLogUtilsTag(getClass()), "MotionEvent.ACTION_MOVE = " + this.slideBarRect.left);
                    } else {
                        float dx = event.getX() - this.touchDownX;
                        float dy = event.getY() - this.touchDownY;
                        boolean isDrag = false;
                        // A drag starts only when horizontal motion exceeds a tenth of the touch
                        // slop and the gesture is more than three times as wide as tall. Zero dy
                        // is replaced by 1 to avoid dividing by zero.
                        if (!(Math.abs(dx) < (touchSlop / 10f))) {
                            if (dy == 0.0F) {
                                dy = 1.0F;
                            }
                            isDrag = Math.abs(dx / dy) > 3.0F;
                        }

                        if (isDrag) {
                            this.dragging = true;
                            this.requestDisallowIntercept(true);
                        }
                        LogUtil.v(LogUtil.getLogUtilsTag(getClass()), " dx= " + dx + " , dy=" + dy);
                    }
                    // Resetting the reference point makes each later dx incremental rather than a
                    // total from the first touch.
                    this.touchDownX = event.getX();
                    this.touchDownY = event.getY();

                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A short press toggles whether or not it dragged. Only a slower release after
                    // a drag snaps to a side, and cancel is treated like up.
                    if ((SystemClock.elapsedRealtime() - this.touchDownTime) < this.clickTimeout) {
                        LogUtil.v(LogUtil.getLogUtilsTag(getClass()), "mTouchTime " + (SystemClock.elapsedRealtime() - touchDownTime));
                        startSlideAnimation(!this.switchOn);
                    } else if (this.dragging) {
                        onSlideRelease();
                    }

                    this.dragging = false;
                    this.requestDisallowIntercept(false);
                    break;
            }

            // Redraw only while dragging; animation frames invalidate on their own.
            if (this.dragging) {
                invalidate();
            }
        }

        return true;
    }

    /**
     * Keeps the left edge within [onePxPadding, slideRange] and derives the right edge, so the
     * thumb stays slideRange - onePxPadding wide. The animation relies on this to stop exactly at
     * the ends.
     */
    private void clampSlideBarRect() {
        if (this.slideBarRect.left < this.onePxPadding) {
            this.slideBarRect.left = this.onePxPadding;
        }

        if (this.slideBarRect.left > this.slideRange) {
            this.slideBarRect.left = this.slideRange;
        }

        this.slideBarRect.right = (this.slideBarRect.left + this.slideRange - this.onePxPadding);

        LogUtil.d(LogUtil.getLogUtilsTag(getClass()), "requestSlideBarRect mSlideBarRectF.right = " + this.slideBarRect.right);
    }

    private void requestDisallowIntercept(boolean requset) {
        ViewParent p;
        p = getParent();
        if (p != null) {
            p.requestDisallowInterceptTouchEvent(requset);
        }
    }

    private void onSlideRelease() {
        if (this.slideBarRect.left > this.midThreshold) {
            startSlideAnimation(true);
        } else {
            startSlideAnimation(false);
            LogUtil.v(LogUtil.getLogUtilsTag(getClass()), new StringBuilder().append("dispatchSlideOver switch ").append(false).toString());
        }
    }


    /**
     * Sets animating first so touches are ignored, then measures the distance left to the target
     * side and scales the duration. With slideRange 50 and left 10, turning on covers 40 px in
     * 40*80/50 = 64 ms. The cast to long drops the fractional part of left.
     */
    private void startSlideAnimation(boolean on) {

        this.animating = true;

        this.slideBarAnimation.reset();

        if (on) {
            this.slideBarAnimation.availableSpace = (this.slideRange - (long) this.slideBarRect.left);
            this.slideBarAnimation.direction = 1;
        } else {
            this.slideBarAnimation.availableSpace = (long) this.slideBarRect.left;
            this.slideBarAnimation.direction = 0;
        }
        LogUtil.v(LogUtil.getLogUtilsTag(getClass()), "mSlideBarAnimation.direction = " + this.slideBarAnimation.direction + " ,mAvailableSpace=" + this.slideBarAnimation.availableSpace);

        // A fixed origin, so each frame's position is computed from the start and not from the
        // previous frame.
        this.slideBarAnimation.startLeft = this.slideBarRect.left;

        this.slideBarAnimation.setDuration(slideBarAnimation.availableSpace * this.animDuration / this.slideRange);

        startAnimation(this.slideBarAnimation);

    }

    public void setOnSwitchChangeListener(OnSwitchChangeListener listener) {
        this.listener = listener;
    }

    interface OnSwitchChangeListener {
        void onSwitchChanged(boolean isOn);
    }

    /**
     * Moves slideBarRect.left instead of applying a view transform. direction 1 moves right toward
     * on, and 0 moves left toward off.
     */
    public final class SlideBarAnimation extends Animation {
        int direction = 0;
        float startLeft = 0.0f;
        long availableSpace = 0;
        RXSwitchBtn owner;

        public SlideBarAnimation(RXSwitchBtn owner) {
            this.owner = owner;
            setInterpolator(new AccelerateDecelerateInterpolator());
            setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    // Clears animating before setSwitch so touches resume, and setSwitch snaps the
                    // thumb to the exact settled rectangle.
                    animating = false;
                    setSwitch(direction != 0);

                    touchDownTime = 0;
                    // Posted after every finished animation, even one that ends on the state it
                    // started from, such as a drag released back on its own side.
                    SlideBarAnimation.this.owner.post(notifyListenerTask);
                }
            });
        }


        @Override
        public void applyTransformation(float interpolatedTime, Transformation transformation) {

            if (direction == 0) {
                // Moves from startLeft by availableSpace times the interpolated progress. Turning
                // off travels the whole left value, so the end lands at 0 and clampSlideBarRect
                // lifts it to onePxPadding.
                owner.slideBarRect.left = (startLeft - availableSpace * interpolatedTime);
            } else {
                owner.slideBarRect.left = (startLeft + availableSpace * interpolatedTime);
            }
            clampSlideBarRect();
            owner.dragging = false;
            owner.invalidate();
        }

    }

}
