package com.yuntongxun.ecsdk.stub;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the native side of com.yuntongxun.ecsdk.core.jni.INativeLiveStream (the live
 * stream engine), as a Robolectric shadow. It keeps the sessions it creates and the url each one
 * pushes or plays; pushing or playing reports the network status (event 2000 to the callback that
 * setLiveStreamCallBackObj registered) as connecting (0), connected (1) and then push (4) or play
 * (6) success; stopping reports disconnected (8). An unknown session or an empty url is refused
 * with -1.
 */
@Implements(className = "com.yuntongxun.ecsdk.core.jni.INativeLiveStream", isInAndroidSdk = false)
public class ShadowINativeLiveStream {

    static final String LIVE = "livestream";

    /** session handle -> url it streams ("" before it starts) */
    private static final Map<Long, String> sessions = new HashMap<>();
    private static long lastSession;

    @Resetter
    public static void reset() {
        sessions.clear();
        lastSession = 0;
    }

    @Implementation
    public static void setLiveStreamCallBackObj(Object target, String methodName, String signature) {
        NativeEngine.register(LIVE, target, methodName);
    }

    @Implementation
    public static long createLiveStream() {
        sessions.put(++lastSession, "");
        return lastSession;
    }

    private static void status(long session, int status) {
        NativeEngine.post(LIVE, 2000, "{\"liveId\":" + session + "}", status, 0);
    }

    private static int start(long session, String url, int success) {
        if (!sessions.containsKey(session) || url == null || url.isEmpty()) {
            return -1;
        }
        sessions.put(session, url);
        status(session, 0);
        status(session, 1);
        status(session, success);
        return 0;
    }

    @Implementation
    public static int pushLiveStream(long session, String url) {
        return start(session, url, 4);
    }

    @Implementation
    public static int playLiveStream(long session, String url) {
        return start(session, url, 6);
    }

    @Implementation
    public static int stopLiveStream(long session) {
        String url = sessions.get(session);
        if (url == null || url.isEmpty()) {
            return -1;
        }
        sessions.put(session, "");
        status(session, 8);
        return 0;
    }

    @Implementation
    public static int releaseLiveStream(long session) {
        return sessions.remove(session) == null ? -1 : 0;
    }
}
