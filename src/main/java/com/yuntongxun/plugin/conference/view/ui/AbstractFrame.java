/*
 * Base class for a member's video tile: it turns a short tap into onSingleTap and asks
 * ConferenceService to start, stop or reset the member's video into the subclass's GL view. Start
 * and stop share one retryCount, where each attempt adds one and the attempt after the third
 * resets it and gives up. onVideoFrameChange reports the service's result; a failure re-issues the
 * same request with retry on, and a success sets frameActive and clears the count. Every request
 * returns at once while member, set by subclasses, is null.
 */
package com.yuntongxun.plugin.conference.view.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.plugin.common.utils.ThreadManager;
import com.yuntongxun.plugin.conference.bean.NetMeetingMember;
import com.yuntongxun.plugin.conference.conf.ConferenceService;

/**
 * VideoView 父类
 */

public abstract class AbstractFrame extends FrameLayout implements IVidyoFrame{

    /**
     * Time of the last ACTION_DOWN; it is 0 until the first one, so an ACTION_UP with no earlier
     * down is not a tap.
     */
    private long lastTapTime;
    protected NetMeetingMember member;
    public int retryCount = 0;
    /**
     * True once the service confirms a started frame, or at once for a request made with retry
     * off; false after a confirmed stop or a cancel with retry off.
     */
    public boolean frameActive;
    protected boolean visible = true;

    public AbstractFrame(Context context) {
        super(context);
    }

    public AbstractFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean mResult = true;
        Log.d("LaiDian.AbstractFrame", "event: " + event.getAction());
        switch (event.getAction()) {
            // Returning true for ACTION_DOWN keeps the following MOVE and UP events coming to this
            // view.
            case MotionEvent.ACTION_DOWN:
                lastTapTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                long now = System.currentTimeMillis();
                long elapsed = now - lastTapTime;
                // A down-to-up gap under 300 ms is a tap, and a negative gap, as from a clock
                // change, is ignored: down at 1000 and up at 1250 fires onSingleTap, up at 1300
                // does not.
                if (lastTapTime != 0 && elapsed < 300 && elapsed >= 0) {
                    onSingleTap();
                }
                break;
            default:
                mResult = super.onTouchEvent(event);
                break;
        }
        return mResult;
    }

    protected abstract void onSingleTap();

    @Override
    public void startVideoFrame() {
        requestFrameWithFlags(true, false);
    }

    public void requestFrame(boolean enableRetry) {
        requestFrameWithFlags(enableRetry, false);
    }

    public void requestFrameWithFlags(final boolean enableRetry, final boolean isPin) {
        if(member == null) {
            return;
        }
        // Traced from 0, calls raise the count to 1, 2 and 3; the next call sees 3, resets it to 0
        // and requests nothing. The checks below run after the increment, so an attempt they stop
        // still uses a count.
        if(retryCount >= 3) {
            Log.e("LaiDian.AbstractFrame", "requestFrame retryCounts " + retryCount);
            retryCount = 0;
            return;
        } else {
            retryCount ++;
        }
        if(ECDevice.getECMeetingManager() == null) {
            Log.e("LaiDian.AbstractFrame", "requestFrame fail mgr null");
            return;
        }
        if(member == null || !member.enableFrame()) {
            Log.e("LaiDian.AbstractFrame", "requestFrame fail ");
            return;
        }
        // A call with retry off is final: the counter clears and the frame is marked active
        // without waiting for onVideoFrameChange.
        if(!enableRetry) {
            retryCount = 0;
            frameActive = true;
        }
        ConferenceService.requestMemberVideo(member, getGlView(), enableRetry, isPin);
    }

    public abstract View getGlView();

    public void resetFrame() {
        if(member == null) {
            Log.e("LaiDian.AbstractFrame", "resetFrame fail ");
            return;
        }
        // The reset runs on ThreadManager's executor, and member and getGlView() are read when the
        // task runs, not when resetFrame is called.
        ThreadManager.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ConferenceService.resetMemberVideo(member, getGlView());
            }
        });
    }

    @Override
    public boolean isFrameActive() {
        return frameActive;
    }

    @Override
    public void cancelFrameRequest() {
        cancelFrame(true);
    }

    public void cancelFrame(final boolean enableRetry) {
        cancelFrameWithFlags(enableRetry, false);
    }

    public void cancelFrameWithFlags(final boolean enableRetry, final boolean isPin) {
        if(member == null) {
            return;
        }
        // Same counter and limit as requestFrameWithFlags, but without its manager and enableFrame
        // checks.
        if(retryCount >= 3) {
            Log.e("LaiDian.AbstractFrame", "cancelFrame retryCounts " + retryCount);
            retryCount = 0;
            return;
        } else {
            retryCount ++;
        }
        if(!enableRetry) {
            retryCount = 0;
            frameActive = false;
        }
        ConferenceService.stopRequestMemberVideoAsync(member, enableRetry, isPin);
    }

    @Override
    public void onVideoFrameChange(boolean start, boolean succ, String account) {
        Log.i("LaiDian.AbstractFrame", " obtainVideoFrameChange account " + account + " , Result " + succ);
        // Retries go through startVideoFrame or cancelFrameRequest, so they always use retry on
        // and isPin false, and they stop once retryCount reaches its limit.
        if(!succ) {
            if(start) {
                Log.e("LaiDian.AbstractFrame", " retryRequestFrame account " + account);
                startVideoFrame();
            } else {
                Log.e("LaiDian.AbstractFrame", " retryCancelFrame account " + account);
                cancelFrameRequest();
            }
        } else {
            frameActive = start;
            retryCount = 0;
        }
    }
}
