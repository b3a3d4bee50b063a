package com.yuntongxun.ecsdk.core.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.yuntongxun.ecsdk.core.config.ClientConfig;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;

/**
 * What the device report tells the server about the client: the application (package and
 * version) and the SDK library set that is loaded.
 */
public final class ClientInfoUtils {

    private ClientInfoUtils() {
    }

    public static String getInnerInfo(Context context) {
        String version = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // the version stays empty
        }
        return context.getPackageName() + ";" + version;
    }

    public static String getLibInfo(Context context) {
        return (NativeInterface.useConfLibrary ? "serphone_im_conf" : ClientConfig.clientType.name());
    }
}
