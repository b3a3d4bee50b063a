/*
 * init keeps the application context as a fallback. Every query first resolves a context,
 * preferring the caller's, and then reads the active network from ConnectivityManager.
 * getNetworkType maps the network's type, and for mobile its subtype, onto an ECNetworkType and
 * returns its ordinal, with NONE when no network is connected.
 */
package com.yuntongxun.ecsdk.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.yuntongxun.ecsdk.ECNetworkType;

/**
 * The device's network: whether it is connected and of which kind, as the ordinal of
 * ECNetworkType that the engine takes.
 */
public final class NetworkStateUtils {

    private static Context appContext;

    private NetworkStateUtils() {
    }

    public static void init(Context context) {
        if (context != null) {
            // Storing the application context keeps an Activity passed in from being held for the
            // process's life; a null argument leaves any earlier value.
            appContext = context.getApplicationContext();
        }
    }

    private static NetworkInfo activeNetwork(Context context) {
        // A given context wins over the stored one; with neither, both queries report no network.
        Context ctx = context != null ? context : appContext;
        if (ctx == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** The ECNetworkType ordinal of the active network; NONE when there is none. */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that exists but is still connecting counts as NONE.
        if (info == null || !info.isConnected()) {
            return ECNetworkType.ECNetworkType_NONE.ordinal();
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return ECNetworkType.ECNetworkType_WIFI.ordinal();
            case ConnectivityManager.TYPE_ETHERNET:
                return ECNetworkType.ECNetworkType_LAN.ordinal();
            case ConnectivityManager.TYPE_MOBILE:
                return mobileType(info.getSubtype()).ordinal();
            default:
                // Any other type, such as Bluetooth or VPN, reports Other.
                return ECNetworkType.ECNetworkType_Other.ordinal();
        }
    }

    private static ECNetworkType mobileType(int subtype) {
        // LTE and NR report 4G and the listed 2G technologies report GPRS. Every other subtype,
        // including unknown, reports 3G; for example UMTS gives 3G.
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return ECNetworkType.ECNetworkType_4G;
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return ECNetworkType.ECNetworkType_GPRS;
            default:
                return ECNetworkType.ECNetworkType_3G;
        }
    }
}
