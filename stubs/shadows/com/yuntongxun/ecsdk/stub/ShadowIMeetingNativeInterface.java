package com.yuntongxun.ecsdk.stub;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the native side of com.yuntongxun.ecsdk.core.jni.IMeetingNativeInterface (voice,
 * video and interphone meetings), as a Robolectric shadow. It keeps the interphone meetings it
 * creates with their members; a request naming a meeting is accepted ("retvalue:0,serialNum:N")
 * and one without a meeting is refused with 170002. The Java side registers no meeting callback
 * (meeting results travel with the call events), so no results are posted here.
 */
@Implements(className = "com.yuntongxun.ecsdk.core.jni.IMeetingNativeInterface", isInAndroidSdk = false)
public class ShadowIMeetingNativeInterface {

    private static final Map<String, String[]> meetings = new LinkedHashMap<>();

    @Resetter
    public static void reset() {
        meetings.clear();
    }

    private static String request(String meeting) {
        return meeting == null || meeting.isEmpty() ? NativeEngine.refused(170002)
                : NativeEngine.accepted(NativeEngine.nextSerial());
    }

    @Implementation
    public static String createInterphoneMeeting(String[] members, int toneMode, boolean forceOpenMic) {
        if (members == null || members.length == 0) {
            return NativeEngine.refused(170002);
        }
        meetings.put("interphone" + (meetings.size() + 1), members.clone());
        return NativeEngine.accepted(NativeEngine.nextSerial());
    }

    @Implementation
    public static String controlInterphoneMic(boolean control, String interphoneId) {
        return request(interphoneId);
    }

    @Implementation
    public static String dismissMultiMediaMeeting(int type, String conference) {
        meetings.remove(conference);
        return request(conference);
    }

    @Implementation
    public static String deleteMemberMultiMediaMeeting(int type, String conference, String member, boolean voip) {
        return request(conference);
    }

    @Implementation
    public static String inviteJoinMultiMediaMeeting(String conference, String members, boolean voip, boolean publish,
                                                     String cookie, String networkType, String networkInfo, String extra) {
        return request(conference);
    }

    @Implementation
    public static String queryMeetingMembers(int type, String conference) {
        return request(conference);
    }

    @Implementation
    public static String queryMultiMediaMeetings(int type, String conference, int page, int pageSize, boolean asc) {
        return NativeEngine.accepted(NativeEngine.nextSerial());
    }

    @Implementation
    public static String setMemberSpeakListen(int type, String conference, String member, boolean voip, int speakListen) {
        return request(conference);
    }

    @Implementation
    public static String obtainVideo(boolean publish, String conference) {
        return request(conference);
    }
}
