/*
 * Builds one TextView, puts it in a FloatWindow under the tag "conf" and, when showTime is set,
 * refreshes its text every second through a main-thread Handler. show() creates the view and
 * starts the ticker; dismiss() stops the ticker, drops the view and removes the float window. A
 * tap reopens ConfRunningActivity for the current conference and asks ConferenceService to take
 * the window down.
 */
package com.yuntongxun.plugin.conference.view.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.conference.conf.ConferenceService;
import com.yuntongxun.plugin.conference.view.activity.ConfRunningActivity;
import com.yuntongxun.plugin.conference.view.widget.floatwindow.FloatWindow;

/**
 * The small floating window shown while a conference runs behind other screens: the title, the
 * time since the conference began (confBeginTime) and, on a tap, the way back to the conference.
 */
public class VoipSmallWindow {

    private static final String TAG = "conf";

    private final String title;
    private final boolean showTime;
    private final boolean isVoice;
    private final int iconRes;
    /**
     * -1, or any value up to 0, means no start time yet, and the text is the title alone; a time
     * set after show() appears from the next tick.
     */
    private long confBeginTime = -1L;
    private TextView textView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // Nulling textView in dismiss() stops a tick already running from rescheduling itself.
            if (textView != null) {
                textView.setText(buildText());
                handler.postDelayed(this, 1000);
            }
        }
    };

    public VoipSmallWindow(String title, boolean showTime, boolean isVoice, int iconRes) {
        this.title = title;
        this.showTime = showTime;
        this.isVoice = isVoice;
        this.iconRes = iconRes;
    }

    public void setConfBeginTime(long confBeginTime) {
        this.confBeginTime = confBeginTime;
    }

    public void show(int width, int height) {
        final Context context = RongXinApplicationContext.getContext();
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // The icon is drawn above the text only when isVoice is false.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, isVoice ? 0 : iconRes, 0, 0);
        textView.setText(buildText());
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ConfRunningActivity.class);
                intent.putExtra("confrunningactivity_conf_name", ConferenceService.getInstance().conferenceId);
                intent.putExtra("confrunningactivity_from_small_window", true);
                // Needed because the context is the application context, not an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                ConferenceService.getInstance().dismissSmallWindow();
            }
        });
        FloatWindow.show(context, TAG, textView, width, height);
        if (showTime) {
            // The first refresh comes a second after show, since the text was just set.
            handler.postDelayed(ticker, 1000);
        }
    }

    public void dismiss() {
        handler.removeCallbacks(ticker);
        textView = null;
        FloatWindow.destroy(TAG);
    }

    private String buildText() {
        if (!showTime || confBeginTime <= 0) {
            return title;
        }
        // Clamped at zero for a begin time ahead of the device clock. Minutes are not wrapped into
        // hours: 125 s shows 02:05 and 3725 s shows 62:05.
        long seconds = Math.max(0, (System.currentTimeMillis() - confBeginTime) / 1000);
        return title + "\n" + String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
