/*
 * All four kinds go through show, which reads the application context at call time and shows the
 * same short toast. The kind does not change how the toast looks.
 */
package com.yuntongxun.plugin.common.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.yuntongxun.plugin.common.RongXinApplicationContext;

/**
 * Short toasts on the application context, in four kinds (error, info, success, normal). They may
 * be called from any thread; without a context or a text nothing is shown.
 */
public class ConfToasty {

    /**
     * Bound to the main looper when the class loads, so posts from any thread run on the UI
     * thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void error(String msg) {
        show(msg);
    }

    public static void info(String msg) {
        show(msg);
    }

    public static void info(int resId) {
        Context context = RongXinApplicationContext.getContext();
        if (context != null) {
            show(context.getString(resId));
        }
    }

    public static void success(String msg) {
        show(msg);
    }

    public static void normal(String msg) {
        show(msg);
    }

    private static void show(final String msg) {
        final Context context = RongXinApplicationContext.getContext();
        if (context == null || TextUtil.isEmpty(msg)) {
            return;
        }
        // On the main thread the toast is shown at once; from other threads it is posted, because
        // a Toast needs a looper thread to be created on.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
