/*
 * Static JNI bindings to the native core for library loading, callback registration, the gateway
 * connection lifecycle, tracing, asset access, SDK variables and timeouts. Every member except
 * init is native, so init must run before any of them is called.
 */
package com.yuntongxun.wbsssdk.core.jni;

import android.content.res.AssetManager;

/**
 *  jni 调用回调
 * */
public class JCommon {

    public static void init() {
        // Loads the native wbss library through System.loadLibrary; until it runs, calling any
        // native method declared here throws UnsatisfiedLinkError.
        System.loadLibrary("wbss");

    }


    /**
     * @param context  jni回调的对象
     * @param function  jni回调方法
     * @param method  回调方法内Java方法名
     */
    public static native void setCallBackParams(Object context,
                                                String function, String method);

    //    初始化网关连接
    public static native int initialize();
    //    网关断开清除缓存方法
    public static native void reinitConnection();

    //    开始网络连接
    public static native void startNetwork(int nviType);

    //    停止网络连接
    public static native void stopNetwork();


    public static native void setTraceFlag(boolean traceFlag, String tracePath,
                                           int traceLevel);

    public static native void setAssetMgr(AssetManager assetMgr);


    //    清楚jni资源初始化
    public static native  int unInitialize();

    public static native void setSDKVars(String appKey, String appId, String IMSI,
                                         String IMEI, String curNetworkType);    // 网络变化时调用

    //    调用wbs连接超时时间设置接口

    public static native void wbssSetTimeOut(int ms_server_time_out, int ms_wait_ack_time_out);

}
