package com.yuntongxun.ecsdk.stub;

import com.yuntongxun.ecsdk.CameraCapability;
import com.yuntongxun.ecsdk.CameraInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the native side of com.yuntongxun.ecsdk.core.jni.IVoIPNative (calls and media in
 * libECMedia), as a Robolectric shadow. It keeps the calls it places and the settings it is given;
 * the far end is played by the stand-in: an outgoing call is proceeding (event 10), alerting (3)
 * and then answered (4); releasing or rejecting a call ends it (7); events reach the callback that
 * setVoIPCallBackParams registered (VoipCallController.onVoIPServiceCallback). A call to an
 * empty number fails (event 1, status 175404). A call to a meeting's number joins the meeting
 * stand-in's meeting, and ending it leaves; a meeting join (placed by the SDK's meeting
 * controller) of a number it does not keep, dismissed or never a meeting's, fails with 404, as the
 * meeting stand-in refuses an unknown meeting. incomingCall pushes a call
 * to this user (event 2); acceptCall answers it (4) and rejectCall ends it (7). It lists one
 * camera, the device's front camera.
 */
@Implements(className = "com.yuntongxun.ecsdk.core.jni.IVoIPNative", isInAndroidSdk = false)
public class ShadowIVoIPNative {

    static final String VOIP = "voip";
    static final int REMOTE_OFFLINE = 175404;

    /** callId -> called number (caller of an incoming call) of each call in progress */
    private static final Map<String, String> calls = new LinkedHashMap<>();
    private static int lastCall;
    private static boolean mute;
    private static boolean loudSpeaker;

    /** The device's camera as the engine lists it: one front camera (index 1) that captures 640x480 at 15 fps. */
    @Implementation
    public static CameraInfo[] getCameraInfo() {
        CameraCapability capability = new CameraCapability();
        capability.width = 640;
        capability.height = 480;
        capability.maxFPS = 15;
        capability.cameraIndex = 1;
        CameraInfo camera = new CameraInfo();
        camera.index = 1;
        camera.name = "front";
        camera.caps = new CameraCapability[]{capability};
        return new CameraInfo[]{camera};
    }

    @Resetter
    public static void reset() {
        calls.clear();
        lastCall = 0;
        mute = false;
        loudSpeaker = false;
    }

    @Implementation
    public static void setVoIPCallBackParams(Object target, String methodName, String signature) {
        NativeEngine.register(VOIP, target, methodName);
    }

    private static void event(int type, String callId, String json, int status) {
        NativeEngine.post(VOIP, type, callId, json, status);
    }

    @Implementation
    public static String makeCall(int callType, String called, String data) {
        String callId = "call" + (++lastCall);
        if (called == null || called.isEmpty()) {
            event(1, callId, "", REMOTE_OFFLINE);
            return callId;
        }
        if (!ShadowIMeetingNativeInterface.join(called) && meetingJoin()) {
            event(1, callId, "", 404);
            return callId;
        }
        calls.put(callId, called);
        event(10, callId, "", 200);
        event(3, callId, "", 200);
        event(4, callId, "", 200);
        return callId;
    }

    /**
     * Whether the call is a meeting join: the SDK places it through its meeting controller on the
     * one native call that the engine's meeting and call modules share here.
     */
    private static boolean meetingJoin() {
        for (StackTraceElement frame : new Throwable().getStackTrace()) {
            if (frame.getClassName().equals("com.yuntongxun.ecsdk.core.call.MeetingController")) {
                return true;
            }
        }
        return false;
    }

    /** Pushes a call from caller to the signed-in user (callType 0 voice, 1 video); its call id. */
    public static String incomingCall(String caller, int callType) {
        String callId = "call" + (++lastCall);
        calls.put(callId, caller);
        event(2, callId, "{\"callId\":\"" + callId + "\",\"caller\":\"" + caller + "\",\"callType\":" + callType
                + ",\"confType\":0}", 200);
        return callId;
    }

    @Implementation
    public static int releaseCall(String callId, int reason) {
        String called = calls.remove(callId);
        if (called == null) {
            return -1;
        }
        ShadowIMeetingNativeInterface.leave(called);
        event(7, callId, "", 200);
        return 0;
    }

    @Implementation
    public static int rejectCall(String callId, int reason) {
        return releaseCall(callId, reason);
    }

    @Implementation
    public static int acceptCall(String callId, int callType) {
        if (!calls.containsKey(callId)) {
            return -1;
        }
        event(4, callId, "", 200);
        return 0;
    }

    @Implementation
    public static String getCurrentCall() {
        return calls.isEmpty() ? "" : calls.keySet().iterator().next();
    }

    @Implementation
    public static int setMute(boolean on) {
        mute = on;
        return 0;
    }

    @Implementation
    public static boolean getMuteStatus() {
        return mute;
    }

    @Implementation
    public static int enableLoudsSpeaker(boolean on) {
        loudSpeaker = on;
        return 0;
    }

    @Implementation
    public static boolean getLoudsSpeakerStatus() {
        return loudSpeaker;
    }

    /** The engine records the microphone into filePath; here the file is made at once, with a few bytes. */
    @Implementation
    public static int startRecordMicrophone(String filePath) {
        try {
            File file = new File(filePath);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), new byte[]{1, 2, 3, 4});
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }
}
