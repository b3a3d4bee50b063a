/*
 * Process-wide holder of the application Context and its package name, used to send broadcasts,
 * look up the version name and save another app's package details. setContext has to run before
 * any method that uses the context. Until then the context is null and packageName keeps its
 * built-in default.
 */
package com.yuntongxun.plugin.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.yuntongxun.plugin.common.common.utils.ECPreferenceSettings;
import com.yuntongxun.plugin.common.common.utils.ECPreferences;
import com.yuntongxun.plugin.common.common.utils.LogUtil;

import java.io.InvalidClassException;

public class RongXinApplicationContext {

    private static Context context;

    private static String packageName = "com.yuntongxun.youhui";

    public static void setContext(Context context) {
        LogUtil.d("RongXin.RongXinApplicationContext", "[setContext] context " + context);
        RongXinApplicationContext.context = context;
        if (RongXinApplicationContext.context != null) {
            // A null context leaves the previous packageName in place.
            packageName = RongXinApplicationContext.context.getPackageName();
            LogUtil.d("RongXin.RongXinApplicationContext", "[setContext] context packageName:" + packageName);
        }
    }

    public static Context getContext() {
        return context;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static String getVersionName() {
        // Returned when the package lookup throws NameNotFoundException; otherwise the method
        // returns whatever packageInfo.versionName holds.
        String versionName = "0.0.0";
        try {
            PackageInfo packageInfo = getContext().getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static void sendAction(String action) {
        // Any exception is logged by its message and not rethrown, including one caused by a
        // context that was never set, so callers get no failure signal.
        try {
            Intent intent = new Intent(action);
            getContext().sendBroadcast(intent);
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
    }


    public static void sendBroadcast(Intent in) {
        try {
            getContext().sendBroadcast(in);
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
    }


    /**
     * 保存第三方包名信息
     */
    public static void saveOtherAppPackage(String packageName) {
        try {
            // First marks that another app is in use, then stores its package name. An
            // InvalidClassException from either save is printed, and if the first save throws, the
            // second is not attempted.
            ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_OTHER_APP, true, true);
            ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_OTHER_APP_PACKAGE, packageName, true);
        } catch (InvalidClassException e) {
            e.printStackTrace();
        }
    }
}
