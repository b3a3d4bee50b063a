/*
 * Runs a timed shower of falling pictures on the main looper. start resets the schedule and posts
 * dropRunnable, which adds per ImageViews every dropFrequency ms until endTime. Each view removes
 * itself when its fall animation ends. The setters act on the next tick or start, and detaching
 * from the window cancels pending ticks.
 */
package com.yuntongxun.plugin.im.ui.anim;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Lets emoji pictures fall over the chat: every dropFrequency ms, per pictures drop from the top
 * to the bottom in dropDuration ms, until duration ms have passed.
 */
public class EmojiRainFrameLayout extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Empty by default, so start shows nothing until setImages supplies drawable resource ids.
     */
    private int[] images = new int[0];
    private int per = 6;
    private int duration = 8000;
    private int dropDuration = 2400;
    private int dropFrequency = 500;
    private long endTime;

    public EmojiRainFrameLayout(Context context) {
        super(context);
    }

    public EmojiRainFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImages(int[] images) {
        this.images = images;
    }

    public void setPer(int per) {
        this.per = per;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setDropDuration(int dropDuration) {
        this.dropDuration = dropDuration;
    }

    public void setDropFrequency(int dropFrequency) {
        this.dropFrequency = dropFrequency;
    }

    public void start() {
        // Clearing pending ticks first keeps a second start from running two drop loops at once.
        handler.removeCallbacksAndMessages(null);
        endTime = System.currentTimeMillis() + duration;
        handler.post(dropRunnable);
    }

    private final Runnable dropRunnable = new Runnable() {
        @Override
        public void run() {
            // The time check runs before each batch; with the defaults that is about 8000 / 500 =
            // 16 batches of 6 pictures.
            if (images.length == 0 || System.currentTimeMillis() > endTime) {
                return;
            }
            for (int i = 0; i < per; i++) {
                dropOne(images[(int) Randoms.randomFloat(0, images.length - 0.01f)]);
            }
            handler.postDelayed(this, dropFrequency);
        }
    };

    private void dropOne(int image) {
        final ImageView view = new ImageView(getContext());
        view.setImageResource(image);
        // Square side is a tenth of the layout width, at least 1 so an unmeasured layout still
        // works; e.g. 1080 wide gives 108.
        int size = Math.max(getWidth() / 10, 1);
        LayoutParams params = new LayoutParams(size, size);
        params.leftMargin = (int) Randoms.randomFloat(0, Math.max(getWidth() - size, 1));
        addView(view, params);
        // The fall starts one size above the top and ends one size below the bottom, so pictures
        // enter and leave out of sight.
        TranslateAnimation animation = new TranslateAnimation(0, 0, -size, getHeight() + size);
        animation.setDuration((long) Randoms.randomFloatAround(dropDuration, dropDuration / 4f));
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                // Removal is posted so the view leaves the hierarchy after this animation callback
                // returns, not during it.
                post(new Runnable() {
                    @Override
                    public void run() {
                        removeView(view);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        view.startAnimation(animation);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops further batches; pictures already falling finish and remove themselves.
        handler.removeCallbacksAndMessages(null);
    }
}
