/*
 * Shows the splash layout either as an activity's content or, for any other context, as a
 * full-screen overlay window added through WindowManager, and removes that overlay again.
 * initWindow inflates the layout and hooks a draw listener that can notify LauncherUI once the
 * layout is first drawn. It then hands the view to addViewToWindow. The overlay state (wrapper
 * layout, view, window manager, params and windowAdded) is shared with removeWindow, which clears
 * it under lock so that a later initWindow can build a fresh overlay.
 */
package com.yuntongxun.youhui.common.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.youhui.R;
import com.yuntongxun.youhui.ui.activity.LauncherUI;
import com.yuntongxun.youhui.ui.view.InitCallBackLayout;

public class APPCreateHelper {

    /**
     * Held by removeWindow during teardown; addViewToWindow and initWindow do not take it.
     */
    protected Object lock = new Object();
    private FrameLayout overlayLayout;
    /**
     * Set only on the overlay path, so initWindow removes an earlier window first only after an
     * overlay was actually added.
     */
    private boolean windowAdded = false;
    private View overlayView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;
    private ViewGroup.LayoutParams layoutParams;
    public static APPCreateHelper instance = null;

    /**
     * Creates the shared instance on the first call and returns the same one afterwards; the null
     * check is not synchronized.
     */
    public static APPCreateHelper getInstance() {
        if (instance == null ) {
            instance = new APPCreateHelper();
        }
        return instance;
    }

    private void addViewToWindow(Context context, View origin) {
        // An activity simply takes the view as its content, and no window state is recorded for
        // this case.
        if (context instanceof Activity) {
            ((Activity)context).setContentView(origin);
        } else {
            // Builds an overlay only when none exists; if one is still present the new view is not
            // shown, which is why initWindow removes the old window first.
            if (overlayLayout == null || windowManager == null) {
                windowParams = new WindowManager.LayoutParams();
                windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                // The window fills the screen from the top-left corner at offset 0,0, using a
                // 32-bit RGBA pixel format.
                windowParams.x = 0;
                windowParams.y = 0;
                windowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                overlayView = origin;
                windowParams.gravity = Gravity.LEFT | Gravity.TOP;
                windowParams.format = PixelFormat.RGBA_8888;
                // The view is wrapped in an unpadded FrameLayout that fills the window; the
                // wrapper, not the view itself, is what gets added to and later removed from the
                // window manager.
                FrameLayout layout = new FrameLayout(context);
                layout.setPadding(0, 0, 0, 0);
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layout.addView(overlayView, layoutParams);
                windowManager.addView(layout, windowParams);
                overlayLayout = layout;
                windowAdded = true;
            }
        }
    }

    public void initWindow(final Context context) {
        try {
            // Clearing the earlier overlay resets the fields that addViewToWindow checks, letting
            // a new one be built.
            if (windowAdded) {
                removeWindow();
            }
            // Start time used only to log how long inflating the layout and wiring its listener
            // took.
            long now = System.currentTimeMillis();
            InitCallBackLayout ll = (InitCallBackLayout)LayoutInflater.from(context).inflate(R.layout.splash_activity, null);
            ll.setOnInitCallBackLayoutDrawListener(new InitCallBackLayout.OnInitCallBackLayoutDrawListener() {
                @Override
                public void onInitDraw() {
                    // The draw callback is re-posted to the UI thread before it touches the
                    // activity.
                    ECHandlerHelper.postRunnOnUI(new Runnable() {
                        @Override
                        public void run() {
                            // Only when no account is stored and the context is LauncherUI is the
                            // activity told the splash has been drawn; a logged-in user or any
                            // other context gets no call.
                            if (BackwardSupportUtil.isNullOrNil(AppMgr.getAccount())
                                    && context instanceof LauncherUI) {
                                ((LauncherUI)context).onSplashLayoutDrawn();
                            }
                        }
                    });
                }
            });
            LogUtil.v("Youhui.APPCreateHelper", "initWindow " + (System.currentTimeMillis() - now));
            addViewToWindow(context, ll);
        } catch (Exception e) {
            // Any failure during inflation or window setup is printed and not rethrown to the
            // caller.
            ThrowableExtension.printStackTrace(e);
        }

    }


    public void removeWindow() {
        try {
            // Order matters: detach the wrapper from the window manager, then empty it, then reset
            // every field so the next initWindow starts from scratch.
            synchronized(this.lock) {
                if (windowManager != null) {
                    if (overlayLayout != null) {
                        // Removal needs the wrapper reference, so it happens before the wrapper is
                        // nulled below.
                        windowManager.removeView(overlayLayout);
                    }
                    windowManager = null;
                }

                if (overlayLayout != null) {
                    overlayLayout.removeAllViews();
                    overlayLayout = null;
                }

                overlayView = null;
                windowAdded = false;
            }
        } catch (Exception e) {
        }

    }
}
