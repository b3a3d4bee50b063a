/*
 * Shows a layout as a full-width popup at the bottom of a parent view, plays a fade-and-slide-up
 * entry animation on it, and dims the activity window to 0.7 alpha until the popup is dismissed.
 * Both showBottomPop overloads inflate the layout, forward clicks on the given child ids to the
 * caller's listener, show the window and return the inflated root so the caller can fill it in.
 * The first overload closes the popup after every forwarded click. The second closes it only for a
 * view whose content description equals the app's cancel string, or whenever isSuccessDismiss is
 * true.
 */
package com.yuntongxun.plugin.common.common.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.yuntongxun.plugin.common.R;
import com.yuntongxun.plugin.common.RongXinApplicationContext;

/**
 * 底部弹出窗口
 */
public class PopWinUtils {

    /**
     * On Android N the popup's top is placed y pixels above the parent's on-screen top, and y is
     * ignored on other versions. Closing the popup by any path restores the window's alpha to 1.
     */
    public static View showBottomPop(View parentView, final Activity activity, @LayoutRes int popLayoutId, int y, final View.OnClickListener listener, @IdRes int... ids) {

        final android.widget.PopupWindow popWindow;

        View view = View.inflate(activity, popLayoutId, null);
        showAnimation(view);

        popWindow = new android.widget.PopupWindow(view,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Ids with no matching child are skipped. listener is called only at click time, so it
        // must be non-null whenever a matching id is passed.
        if (ids != null) {
            for (int id : ids) {
                View actionView = view.findViewById(id);
                if (actionView != null) {
                    actionView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onClick(v);
                            popWindow.dismiss();
                        }
                    });
                }
            }
        }

        popWindow.setBackgroundDrawable(new ColorDrawable(0));
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            // On Android N the popup is positioned by absolute screen coordinates. For a parent
            // whose top is at screen y 1500 and a y of 400, the popup's top-left lands at (0,
            // 1100). Other versions use gravity to pin it to the bottom centre.
            int[] a = new int[2];
            parentView.getLocationOnScreen(a);
            popWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, 0, a[1] - y);
        } else {
            popWindow.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        popWindow.setOutsideTouchable(true);
        popWindow.setFocusable(true);
        popWindow.update();
        // The dismiss listener below is the only code that undoes this dimming, so every way of
        // closing the popup (button, back or outside touch) resets alpha to 1.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.7f;
        activity.getWindow().setAttributes(params);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);
            }
        });
        return view;
    }

    /**
     * With isSuccessDismiss false, a click on any view other than cancel is forwarded but leaves
     * the popup open.
     */
    public static View showBottomPop(View parentView, final Activity activity, @LayoutRes int popLayoutId, int y, boolean isSuccessDismiss, final View.OnClickListener listener, @IdRes int... ids) {

        final android.widget.PopupWindow popWindow;

        View view = View.inflate(activity, popLayoutId, null);
        showAnimation(view);

        popWindow = new android.widget.PopupWindow(view,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        if (ids != null) {
            for (int id : ids) {
                View actionView = view.findViewById(id);
                if (actionView != null) {
                    actionView.setOnClickListener(v -> {
                        listener.onClick(v);
                        CharSequence contentDescription = actionView.getContentDescription();
                        if (!TextUtil.isEmpty(contentDescription) && contentDescription.equals(RongXinApplicationContext.getContext().getString(R.string.app_cancel))) {
                            popWindow.dismiss();
                        } else if (isSuccessDismiss) {
                            popWindow.dismiss();
                        }
                    });
                }
            }
        }

        popWindow.setBackgroundDrawable(new ColorDrawable(0));
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            int[] a = new int[2];
            parentView.getLocationOnScreen(a);
            popWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, 0, a[1] - y);
        } else {
            popWindow.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        popWindow.setOutsideTouchable(true);
        popWindow.setFocusable(true);
        popWindow.update();
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.7f;
        activity.getWindow().setAttributes(params);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);
            }
        });
        return view;
    }

    /**
     * 出现的动画
     */
    private static void showAnimation(View view) {
        // Runs a 300 ms fade-in together with a slide that starts one full view height below the
        // view's position and ends in place.
        AnimationSet set = new AnimationSet(false);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(300);
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        translateAnimation.setDuration(300);
        set.addAnimation(alphaAnimation);
        set.addAnimation(translateAnimation);
        view.startAnimation(set);
    }
}
