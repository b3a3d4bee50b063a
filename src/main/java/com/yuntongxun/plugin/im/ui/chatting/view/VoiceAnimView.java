/*
 * An image view that mirrors its wave picture according to the sender's side, and runs or stops it
 * when its drawable is an AnimationDrawable.
 */
package com.yuntongxun.plugin.im.ui.chatting.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The sound waves of a voice message: they point away from the sender's side and move while
 * the message plays.
 */
public class VoiceAnimView extends ImageView {

    public VoiceAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** from: a received message (waves on the left). */
    public void setVoiceFrom(boolean from) {
        // A scale of -1 flips the image horizontally, so sent messages show the waves mirrored.
        setScaleX(from ? 1f : -1f);
    }

    public void setPlaying(boolean playing) {
        Drawable drawable = getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable anim = (AnimationDrawable) drawable;
            if (playing) {
                anim.start();
            } else {
                anim.stop();
                // Stopping alone would leave the current frame showing; selecting frame 0 returns
                // the waves to rest.
                anim.selectDrawable(0);
            }
        }
    }
}
