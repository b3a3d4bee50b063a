package com.yuntongxun.ecsdk.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the native side of com.yuntongxun.ecsdk.core.jni.IMeetingNativeInterface (voice,
 * video and interphone meetings), as a Robolectric shadow. It keeps the meetings it creates with
 * their type, name, creator and members; a request naming a meeting is accepted
 * ("retvalue:0,serialNum:N") and one without a meeting is refused with 170002. Results reach the
 * callback that setMeetingCallBackParams registered (MeetingController.onMeetingCallBack) with the
 * request's serial: {"confId"} for a create, an invitation, a removal or a dismissal,
 * {"members":[{"number","sponsor","mobile"}]} and
 * {"meetings":[{"confId","confName","creator","joined","square","keywords"}]} for the queries,
 * status 404 for a meeting it does not keep. A meeting is joined and left as a call to its number
 * through the VoIP stand-in (join/leave), each posted as a notice with serial 0:
 * {"confId","type","join"|"exit"}.
 */
@Implements(className = "com.yuntongxun.ecsdk.core.jni.IMeetingNativeInterface", isInAndroidSdk = false)
public class ShadowIMeetingNativeInterface {

    static final String MEETING = "meeting";
    /** The engine's meeting events: a request's result, and a member joining or leaving. */
    static final int EVENT_RESULT = 1;
    static final int EVENT_NOTICE = 2;

    private static final class Meeting {
        int type;
        String name;
        String creator;
        int square;
        String keywords;
        final Set<String> members = new LinkedHashSet<>();
    }

    private static final Map<String, Meeting> meetings = new LinkedHashMap<>();
    private static int lastMeeting;

    @Resetter
    public static void reset() {
        meetings.clear();
        lastMeeting = 0;
    }

    @Implementation
    public static void setMeetingCallBackParams(Object target, String methodName, String signature) {
        NativeEngine.register(MEETING, target, methodName);
    }

    private static String request(String meeting) {
        return meeting == null || meeting.isEmpty() ? NativeEngine.refused(170002)
                : NativeEngine.accepted(NativeEngine.nextSerial());
    }

    /** Accepts the request and posts its result, 404 when the meeting is not kept. */
    private static String answer(String conference, JSONObject result) {
        int serial = NativeEngine.nextSerial();
        boolean known = conference == null || meetings.containsKey(conference);
        NativeEngine.post(MEETING, EVENT_RESULT, result.toString(), known ? 200 : 404, serial);
        return NativeEngine.accepted(serial);
    }

    private static JSONObject json(Object... pairs) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                json.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    private static String create(int type, String name, Set<String> members) {
        Meeting meeting = new Meeting();
        meeting.type = type;
        meeting.name = name;
        meeting.creator = ShadowNativeInterface.getConnectedUser();
        meeting.members.addAll(members);
        String id = "meeting" + (++lastMeeting);
        meetings.put(id, meeting);
        return id;
    }

    @Implementation
    public static String createMultimediaMeeting(int type, String name, String password, String keywords, int square,
                                                 int toneMode, boolean autoClose, boolean autoJoin, String userData,
                                                 int callbackMode, String domain, boolean autoDelete) {
        if (name == null || name.isEmpty()) {
            return NativeEngine.refused(170002);
        }
        String id = create(type, name, new LinkedHashSet<String>());
        meetings.get(id).square = square;
        meetings.get(id).keywords = keywords;
        return answer(id, json("confId", id));
    }

    @Implementation
    public static String createInterphoneMeeting(String[] members, int toneMode, boolean forceOpenMic) {
        if (members == null || members.length == 0) {
            return NativeEngine.refused(170002);
        }
        String id = create(3, "", new LinkedHashSet<>(Arrays.asList(members)));
        return answer(id, json("confId", id));
    }

    /** A call to a meeting's number joins the signed-in account to it; false when no such meeting. */
    static boolean join(String conference) {
        return notice(conference, "join", true);
    }

    /** Ending the call to a meeting's number leaves it. */
    static void leave(String conference) {
        notice(conference, "exit", false);
    }

    private static boolean notice(String conference, String action, boolean join) {
        Meeting meeting = meetings.get(conference);
        String me = ShadowNativeInterface.getConnectedUser();
        if (meeting == null || me == null) {
            return false;
        }
        if (join) {
            meeting.members.add(me);
        } else {
            meeting.members.remove(me);
        }
        NativeEngine.post(MEETING, EVENT_NOTICE, json("confId", conference, "type", meeting.type, action, me).toString(), 200, 0);
        return true;
    }

    @Implementation
    public static String controlInterphoneMic(boolean control, String interphoneId) {
        return request(interphoneId);
    }

    @Implementation
    public static String dismissMultiMediaMeeting(int type, String conference) {
        if (conference == null || conference.isEmpty()) {
            return NativeEngine.refused(170002);
        }
        String result = answer(conference, json("confId", conference));
        meetings.remove(conference);
        return result;
    }

    @Implementation
    public static String deleteMemberMultiMediaMeeting(int type, String conference, String member, boolean voip) {
        if (conference == null || conference.isEmpty()) {
            return NativeEngine.refused(170002);
        }
        if (meetings.containsKey(conference)) {
            meetings.get(conference).members.remove(member);
        }
        return answer(conference, json("confId", conference));
    }

    @Implementation
    public static String inviteJoinMultiMediaMeeting(String conference, String members, boolean voip, boolean publish,
                                                     String cookie, String networkType, String networkInfo, String extra) {
        if (conference == null || conference.isEmpty()) {
            return NativeEngine.refused(170002);
        }
        return answer(conference, json("confId", conference));
    }

    @Implementation
    public static String queryMeetingMembers(int type, String conference) {
        if (conference == null || conference.isEmpty()) {
            return NativeEngine.refused(170002);
        }
        Meeting meeting = meetings.get(conference);
        JSONArray members = new JSONArray();
        if (meeting != null) {
            for (String member : meeting.members) {
                members.put(json("number", member, "sponsor", member.equals(meeting.creator), "mobile", false));
            }
        }
        return answer(conference, json("members", members));
    }

    /** The kept meetings of the type (all of them from page -1), or the one named. */
    @Implementation
    public static String queryMultiMediaMeetings(int type, String conference, int page, int pageSize, boolean asc) {
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Meeting> e : meetings.entrySet()) {
            Meeting m = e.getValue();
            if (m.type == type && (conference == null || conference.isEmpty() || conference.equals(e.getKey()))) {
                list.put(json("confId", e.getKey(), "confName", m.name, "creator", m.creator, "joined", m.members.size(),
                        "square", m.square, "keywords", m.keywords == null ? "" : m.keywords));
            }
        }
        return answer(null, json("meetings", list));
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
