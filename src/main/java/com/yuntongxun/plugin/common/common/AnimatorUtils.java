/*
 * Sets or animates a view's horizontal offset, cancelling any running ViewPropertyAnimator first
 * so a drag and a settle animation do not fight over it. Null views are ignored.
 */
package com.yuntongxun.plugin.common.common;

import android.animation.Animator;
import android.view.View;

/**
 * Horizontal moves of a screen's content during a swipe-back.
 */
public class AnimatorUtils {

    public static void updateTranslationX(View view, float translationX) {
        if (view != null) {
            // Cancelling keeps a settle animation that is still running from overwriting the
            // offset the drag just set.
            view.animate().cancel();
            view.setTranslationX(translationX);
        }
    }

    public static void animTranslationX(View view, long duration, float translationX, Animator.AnimatorListener listener) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.animate().setListener(listener).setDuration(duration).translationX(translationX).start();
    }
}
