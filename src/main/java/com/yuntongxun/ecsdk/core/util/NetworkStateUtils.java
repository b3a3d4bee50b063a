package com.yuntongxun.ecsdk.core.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.yuntongxun.ecsdk.ECClientService;
import com.yuntongxun.ecsdk.ECNetworkType;

/**
 * The device's network as the engine is told it (the ECNetworkType ordinal), and the receiver
 * that tells the client service when it changes.
 */
public final class NetworkStateUtils {

    private static BroadcastReceiver receiver;

    private NetworkStateUtils() {
    }

    /** Starts following network changes, once per process. */
    public static synchronized void init(Context context) {
        if (receiver != null || context == null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                ECClientService service = ECClientService.getCoreService();
                if (service != null) {
                    service.notifyConnectChanged();
                }
            }
        };
        context.getApplicationContext().registerReceiver(receiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return ECNetworkType.ECNetworkType_NONE.ordinal();
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return ECNetworkType.ECNetworkType_WIFI.ordinal();
            case ConnectivityManager.TYPE_ETHERNET:
                return ECNetworkType.ECNetworkType_LAN.ordinal();
            case ConnectivityManager.TYPE_MOBILE:
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_NR:
                        return ECNetworkType.ECNetworkType_4G.ordinal();
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        return ECNetworkType.ECNetworkType_GPRS.ordinal();
                    default:
                        return ECNetworkType.ECNetworkType_3G.ordinal();
                }
            default:
                return ECNetworkType.ECNetworkType_Other.ordinal();
        }
    }
}
