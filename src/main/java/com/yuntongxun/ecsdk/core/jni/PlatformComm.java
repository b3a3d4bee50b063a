/*
 * Declares the native init entry point and wraps the Alarm start and stop calls with the SDK
 * context. Callers get false instead of an exception when no context is set or Alarm throws.
 */
package com.yuntongxun.ecsdk.core.jni;

import com.yuntongxun.ecsdk.booter.Alarm;
import com.yuntongxun.ecsdk.core.connect.SdkContext;
import com.yuntongxun.ecsdk.core.log.Logger2;

public class PlatformComm {
    private static final String LOG_TAG = Logger2.getLogTag(PlatformComm.class);
    public static native int init(String pathClientRoot,String pathLibrary,String dataRoot,String deviceId);

    public static boolean checkAlarm() {
        boolean shutdown = false;
        if (SdkContext.getContext() != null) {
            try {
                shutdown = Alarm.stop(SdkContext.getContext());
            } catch (Exception e) {
                Logger2.printErrStackTrace(LOG_TAG, e, "get Exception ");
            }
        }
        return shutdown;
    }

    /**
     * type and cb go to Alarm.start unchanged, and any failure is logged and reported as false.
     */
    public static boolean checkAlarmWith(int type, Alarm.AlarmCallback cb) {
        boolean show = false;
        if (SdkContext.getContext() != null) {
            try {
                show = Alarm.start(type, cb, SdkContext.getContext());
            } catch (Exception e) {
                Logger2.printErrStackTrace(LOG_TAG, e, "get Exception ");
            }
        }
        return show;
    }
}
