/*
 * Animates a page view between a thumbnail's rectangle and full screen, using scale and
 * translation around a top-left pivot. Callers must call setPageSize and setThumbBounds before
 * starting either animation. startEnterAnimation places the page over the thumbnail and grows it
 * to its normal place; startExitAnimation shrinks it back and fades it out. Both always call the
 * listener's start and end, even when they skip the animation.
 */
package com.yuntongxun.plugin.gallery.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * Grows a full-screen image page out of the thumbnail that was tapped, and shrinks it back into
 * the thumbnail on leaving. The thumbnail's bounds and the page's size are given in screen pixels.
 */
public class ImagePreviewAnimation {

    /**
     * The length of each animation, in milliseconds.
     */
    private static final long DURATION = 250;

    private int pageWidth;
    private int pageHeight;
    private int thumbLeft;
    private int thumbTop;
    private int thumbWidth;
    private int thumbHeight;

    public ImagePreviewAnimation(Context context) {
    }

    public void setPageSize(int width, int height) {
        pageWidth = width;
        pageHeight = height;
    }

    public void setThumbBounds(int left, int top, int width, int height) {
        thumbLeft = left;
        thumbTop = top;
        thumbWidth = width;
        thumbHeight = height;
    }

    private boolean hasThumb() {
        // Every size must be positive. A zero page size would make toThumb divide by zero, and a
        // zero thumbnail size leaves nothing to animate to or from.
        return thumbWidth > 0 && thumbHeight > 0 && pageWidth > 0 && pageHeight > 0;
    }

    private void toThumb(View page) {
        // With the pivot at the top-left corner, scaling shrinks the page toward that corner, and
        // the translation then moves the corner onto the thumbnail's position.
        page.setPivotX(0);
        page.setPivotY(0);
        // For example, a 1080x1920 page and a 270x480 thumbnail at (100, 400) give scales of 0.25
        // and 0.25 and an offset of (100, 400), so the page exactly covers the thumbnail.
        page.setScaleX(thumbWidth / (float) pageWidth);
        page.setScaleY(thumbHeight / (float) pageHeight);
        page.setTranslationX(thumbLeft);
        page.setTranslationY(thumbTop);
    }

    public void startEnterAnimation(View page, ImageView holder, final OnImagePreviewAnimationListener listener) {
        if (listener != null) {
            listener.onAnimationStart();
        }
        // Without usable bounds the page stays where it is, and the listener still gets its end
        // call, so callers can rely on always receiving both calls.
        if (!hasThumb()) {
            if (listener != null) {
                listener.onAnimationEnd();
            }
            return;
        }
        // The page jumps to the thumbnail's rectangle first; the animation then returns scale to 1
        // and translation to 0, which is the page's own layout.
        toThumb(page);
        page.animate().scaleX(1f).scaleY(1f).translationX(0).translationY(0).setDuration(DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (listener != null) {
                            listener.onAnimationEnd();
                        }
                    }
                }).start();
    }

    public void startExitAnimation(View page, ImageView holder, final OnImagePreviewAnimationListener listener,
                                   OnImagePreviewBackListener backListener) {
        if (listener != null) {
            listener.onAnimationStart();
        }
        if (!hasThumb()) {
            if (listener != null) {
                listener.onAnimationEnd();
            }
            return;
        }
        if (backListener != null) {
            // The back listener learns the page's full bounds before the shrink begins.
            backListener.onFinalBounds(0, 0, pageWidth, pageHeight);
        }
        page.setPivotX(0);
        page.setPivotY(0);
        // Uses the same scale and offset as toThumb, reached by animation and with alpha also
        // going to 0, so the page ends invisible over the thumbnail.
        page.animate().scaleX(thumbWidth / (float) pageWidth).scaleY(thumbHeight / (float) pageHeight)
                .translationX(thumbLeft).translationY(thumbTop).alpha(0f).setDuration(DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (listener != null) {
                            listener.onAnimationEnd();
                        }
                    }
                }).start();
    }

    public interface OnImagePreviewAnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }

    public interface OnImagePreviewBackListener {
        void onFinalBounds(int left, int top, int width, int height);
    }
}
