/*
 * Keeps the registered callback target and the four data flags in statics that reset clears; the
 * signature is ignored and both setters return 0.
 */
package com.yuntongxun.ecsdk.stub;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Stand-in for the native side of com.yuntongxun.ecsdk.core.jni.ICallBytesNative (the media
 * engine's raw audio/video data hooks), as a Robolectric shadow. It keeps the callback that
 * setBytesCallBackParams registers (CallBytesServiceImpl.onBytesCallBack) and which data the
 * application asked for; the stand-in engine carries no media, so no data blocks are sent.
 */
@Implements(className = "com.yuntongxun.ecsdk.core.jni.ICallBytesNative", isInAndroidSdk = false)
public class ShadowICallBytesNative {

    static final String BYTES = "callbytes";
    private static boolean processSend;
    private static boolean processReceive;
    private static boolean captureVideo;
    private static boolean captureAudio;

    @Resetter
    public static void reset() {
        processSend = processReceive = captureVideo = captureAudio = false;
    }

    @Implementation
    public static void setBytesCallBackParams(Object target, String methodName, String signature) {
        NativeEngine.register(BYTES, target, methodName);
    }

    @Implementation
    public static int setProcessDataEnabled(boolean send, boolean receive) {
        processSend = send;
        processReceive = receive;
        return 0;
    }

    @Implementation
    public static int setCaptureDataCallbackEnabled(boolean video, boolean audio) {
        captureVideo = video;
        captureAudio = audio;
        return 0;
    }
}
