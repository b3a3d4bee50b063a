/*
 * Finishes the activity identified by a lifecycle Message through
 * ActivityManagerNative.getDefault().finishActivity, found by reflection with a four-argument
 * signature ending in a boolean. Launch messages carry the token in a declared token field of
 * msg.obj, while pause, stop and destroy messages carry the IBinder token as msg.obj itself. Each
 * handler swallows any exception after printing its stack trace.
 */
package com.yuntongxun.plugin.common.common.cockroach.compat;

import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Use a compatible way to access ActivityManagerNative.getDefault().finishActivity(...) directly
 */

public class ActivityKillerV21_V23 implements IActivityKiller {
    @Override
    public void finishActivityFromLaunchMessage(Message msg) {
        try {
            Object r = msg.obj;

            // Reading the field needs setAccessible(true); if msg.obj is null or its class does
            // not declare token, the exception is caught below and nothing is finished.
            Field evilTokenField = r.getClass().getDeclaredField("token");
            evilTokenField.setAccessible(true);

            Object evilToken = evilTokenField.get(r);
            finishActivityByToken((IBinder)evilToken);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void finishActivityFromPauseMessage(Message msg) {
        try {
            finishActivityByToken((IBinder)msg.obj);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void finishActivityFromStopMessage(Message msg) {
        try {
            finishActivityByToken((IBinder)msg.obj);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void finishActivityFromDestroyMessage(Message msg) {
        try {
            finishActivityByToken((IBinder)msg.obj);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void finishActivityByToken(IBinder token) throws Exception {
        //Get ActivityManagerNative.getDefault() in a compatible way
        Class<?> activityManagerNativeClass = Class.forName("android.app.ActivityManagerNative");
        Method getDefaultMethod = activityManagerNativeClass.getDeclaredMethod("getDefault");
        Object am = getDefaultMethod.invoke(null);

        // Differs from ActivityKillerV15_V20 only by the trailing boolean parameter; if the
        // runtime method lacks it, NoSuchMethodException reaches the caller's catch.
        Method finishActivityMethod = am.getClass().getDeclaredMethod("finishActivity",
                new Class[]{IBinder.class, Integer.TYPE, Intent.class, Boolean.TYPE}
        );
        // Arguments are the token, result code 0, no result Intent, and false for the boolean
        // flag.
        finishActivityMethod.invoke(am, token, 0, null, false);
    }
}
