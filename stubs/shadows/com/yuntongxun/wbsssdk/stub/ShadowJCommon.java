/*
 * Replaces JCommon's native methods with no-ops that return 0, except setSDKVars, which hands its
 * five strings to WbssEngine.
 */
package com.yuntongxun.wbsssdk.stub;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric shadow of the native methods of wbsssdk.core.jni.JCommon: stand-in for libwbss, see
 * WbssEngine.
 */
@Implements(className = "com.yuntongxun.wbsssdk.core.jni.JCommon")
public class ShadowJCommon {

    @Implementation
    protected static void init() {
    }

    @Implementation
    protected static void setCallBackParams(Object context, String function, String method) {
    }

    @Implementation
    protected static int initialize() {
        return 0;
    }

    @Implementation
    protected static void reinitConnection() {
    }

    @Implementation
    protected static void startNetwork(int type) {
    }

    @Implementation
    protected static void stopNetwork() {
    }

    @Implementation
    protected static void setTraceFlag(boolean traceFlag, String tracePath, int traceLevel) {
    }

    @Implementation
    protected static void setAssetMgr(android.content.res.AssetManager assetMgr) {
    }

    @Implementation
    protected static int unInitialize() {
        return 0;
    }

    @Implementation
    protected static void setSDKVars(String a, String b, String c, String d, String e) {
        WbssEngine.setSDKVars(a, b, c, d, e);
    }

    @Implementation
    protected static void wbssSetTimeOut(int serverTimeOut, int ackTimeOut) {
    }
}
