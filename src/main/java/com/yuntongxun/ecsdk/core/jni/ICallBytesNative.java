/*
 * Declares static natives that register a callback object and toggle boolean pairs for data
 * processing and capture callbacks.
 */
package com.yuntongxun.ecsdk.core.jni;

public class ICallBytesNative {

    public static native void setBytesCallBackParams(Object obj, String uri, String t);

    public static native int setProcessDataEnabled(boolean send, boolean receive);

    public static native int setCaptureDataCallbackEnabled(boolean video, boolean audio);

}
