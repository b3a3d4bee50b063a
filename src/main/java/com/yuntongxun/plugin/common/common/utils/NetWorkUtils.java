/*
 * Reads the active NetworkInfo from ConnectivityManager. A null context, a missing service or no
 * active network all count as not connected.
 */
package com.yuntongxun.plugin.common.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.yuntongxun.plugin.common.R;

/**
 * Network state checks.
 */
public class NetWorkUtils {

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * True when a network is connected; otherwise a toast tells the user.
     */
    public static boolean IsNetWorkEnable(Context context) {
        return IsNetWorkEnable(context, true);
    }

    public static boolean IsNetWorkEnable(Context context, boolean showToast) {
        NetworkInfo info = activeNetwork(context);
        if (info != null && info.isConnected()) {
            return true;
        }
        // The toast shows only when the check fails, and only when there is a context; with a null
        // context the method just returns false.
        if (showToast && context != null) {
            Toast.makeText(context, R.string.ytx_network_unavailable, Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    public static boolean isWifiAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // True only when the active network is connected and is Wi-Fi; a connected mobile network
        // alone gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
