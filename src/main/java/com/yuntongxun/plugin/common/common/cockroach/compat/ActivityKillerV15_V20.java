/*
 * Finishes the activity identified by a lifecycle Message by calling
 * ActivityManagerNative.getDefault().finishActivity through reflection, using a three-argument
 * signature. The launch handler first pulls a declared token field out of the message object,
 * while the pause, stop and destroy handlers treat the message object itself as the IBinder token.
 * Every handler catches any exception, prints its stack trace and returns normally.
 */
package com.yuntongxun.plugin.common.common.cockroach.compat;

import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Instead of {@link ActivityKillerV21_V23} for api from 15 to 20
 */

public class ActivityKillerV15_V20 implements IActivityKiller {
    @Override
    public void finishActivityFromLaunchMessage(Message msg) {
        try {
            Object r = msg.obj;

            // getDeclaredField only sees fields declared on the object's exact runtime class, not
            // inherited ones; a null msg.obj or a missing field throws and ends in the catch
            // below.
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

        // The parameter list must match the runtime method exactly as (IBinder, int, Intent), and
        // it is looked up on am's concrete class, so a mismatch throws NoSuchMethodException into
        // the caller's catch.
        Method finishActivityMethod = am.getClass().getDeclaredMethod("finishActivity",
                new Class[]{IBinder.class, Integer.TYPE, Intent.class}
        );
        // Passes result code 0 and no result Intent.
        finishActivityMethod.invoke(am, token, 0, null);
    }
}
