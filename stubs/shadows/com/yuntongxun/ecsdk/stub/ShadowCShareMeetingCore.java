package com.yuntongxun.ecsdk.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the native side of com.yuntongxun.ecsdk.core.jni.CShareMeetingCore (the video
 * conference core in libserphone_im_conf), as a Robolectric shadow. It keeps the conferences that
 * it is asked to create, with their members and each member's last media control action. Every
 * request answers "retvalue:0,serialNum:N" and its result reaches the callback that setCallBackObj
 * registered (ShareMeetingCallBackHandler.onShareMeetingCallBack) with the same serial: event
 * 900xx with status 200 and the conference's JSON, or status 404 for a conference that does not
 * exist. A join, a quit, a media control, a kick and a delete are also announced to the conference
 * as notification event 90019 (status = note type 2, 3, 22, 4 or 1). Starting and stopping one's
 * own voice (events 90032, 90033) answer 200 for a member of the conference. The members that a create request
 * names (extra2: {"members":[{"memberId","userName"}]}) are kept as invited members with their
 * names, and are listed beside those who joined.
 */
@Implements(className = "com.yuntongxun.ecsdk.core.jni.CShareMeetingCore", isInAndroidSdk = false)
public class ShadowCShareMeetingCore {

    static final String CONF = "conference";
    static final int NOT_FOUND = 404;

    private static final class Conference {
        final String confId;
        final String confName;
        final int confType;
        final int maxMember;
        final int voiceMode;
        final String creator;
        final String createTime;
        /** account -> last media control action on it (0 = none) */
        final Map<String, Integer> members = new LinkedHashMap<>();
        /** account -> the name it was invited or joined under */
        final Map<String, String> names = new LinkedHashMap<>();

        Conference(String confId, String confName, int confType, int maxMember, int voiceMode) {
            this.confId = confId;
            this.confName = confName;
            this.confType = confType;
            this.maxMember = maxMember;
            this.voiceMode = voiceMode;
            this.creator = self();
            this.createTime = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US)
                    .format(new java.util.Date());
        }

        JSONObject toJson() throws JSONException {
            return new JSONObject().put("confId", confId).put("confName", confName).put("confType", confType)
                    .put("maxMember", maxMember).put("voiceMode", voiceMode).put("creator", creator)
                    .put("createTime", createTime);
        }
    }

    private static final Map<String, Conference> conferences = new LinkedHashMap<>();
    private static int lastId;

    @Resetter
    public static void reset() {
        conferences.clear();
        lastId = 0;
    }

    @Implementation
    public static void setCallBackObj(Object obj, String methodName, String signature) {
        NativeEngine.register(CONF, obj, methodName);
    }

    private static String self() {
        String user = ShadowNativeInterface.getConnectedUser();
        return user == null ? "" : user;
    }

    /** Accepts a request and posts its result event later with the same serial. */
    private static String answer(int event, int status, String json) {
        int serial = NativeEngine.nextSerial();
        NativeEngine.post(CONF, event, json, status, serial);
        return NativeEngine.accepted(serial);
    }

    private static void announce(int noteType, JSONObject note) {
        NativeEngine.post(CONF, 90019, note.toString(), noteType, 0);
    }

    @Implementation
    public static String createConference(String ownerPwd, String pwd, String confName, int confType, int maxMember,
                                          int voiceMode, String appData, int allowJoinBeforeStart, int timeToOutput,
                                          String language, String extra1, String extra2, int talkMode, int publishVideo,
                                          int publishVoice, int receiveVideo, int receiveVoice, int dataType,
                                          int broadcastMode, String notice, int startMediaType, String custom,
                                          int enableOusly, int autoVideo, int autoOpenSpeaker) {
        String confId = "conf" + (++lastId);
        Conference conference = new Conference(confId, confName, confType, maxMember, voiceMode);
        conferences.put(confId, conference);
        try {
            if (extra2 != null && extra2.startsWith("{")) {
                JSONArray invited = new JSONObject(extra2).optJSONArray("members");
                for (int i = 0; invited != null && i < invited.length(); i++) {
                    JSONObject member = invited.getJSONObject(i);
                    conference.members.put(member.getString("memberId"), 0);
                    conference.names.put(member.getString("memberId"), member.optString("userName"));
                }
            }
            return answer(90000, 200, conference.toJson().toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    public static String getConferenceInfo(String confId, String appData) {
        Conference conference = conferences.get(confId);
        try {
            return conference == null ? answer(90003, NOT_FOUND, "{}") : answer(90003, 200, conference.toJson().toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    public static String memberJoinConference(String confId, String pwd, String userName, String inviter, int joinKey,
                                              String appData, int userFlag, String phoneNum, int joinState,
                                              String terminalUA, String deviceUserId, String masterUserId) {
        Conference conference = conferences.get(confId);
        if (conference == null) {
            return answer(90005, NOT_FOUND, "{\"confId\":" + JSONObject.quote(confId) + "}");
        }
        conference.members.put(self(), 0);
        conference.names.put(self(), userName);
        try {
            JSONObject member = new JSONObject().put("memberId", self()).put("userName", userName);
            announce(2, new JSONObject().put("confId", confId).put("members", new JSONArray().put(member)));
            return answer(90005, 200, conference.toJson().toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    public static String getConferenceMemberInfoList(String confId, int pageNo, int pageSize, String appData) {
        Conference conference = conferences.get(confId);
        if (conference == null) {
            return answer(90009, NOT_FOUND, "{}");
        }
        try {
            JSONArray members = new JSONArray();
            for (Map.Entry<String, Integer> m : conference.members.entrySet()) {
                members.put(new JSONObject().put("memberId", m.getKey()).put("state", m.getValue())
                        .put("userName", conference.names.get(m.getKey())));
            }
            return answer(90009, 200, new JSONObject().put("confId", confId).put("members", members).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sets the action on each listed member (all members when allMember is 1) and tells the
     * conference who did it.
     */
    @Implementation
    public static String conferenceMediaControl(String confId, String membersJson, int allMember, int action, int unchangeable) {
        Conference conference = conferences.get(confId);
        if (conference == null) {
            return answer(90012, NOT_FOUND, "{}");
        }
        try {
            if (allMember == 1) {
                for (String account : conference.members.keySet()) {
                    conference.members.put(account, action);
                }
            } else if (membersJson.startsWith("{")) {
                JSONArray members = new JSONObject(membersJson).getJSONArray("members");
                for (int i = 0; i < members.length(); i++) {
                    String memberId = members.getJSONObject(i).getString("memberId");
                    if (conference.members.containsKey(memberId)) {
                        conference.members.put(memberId, action);
                    }
                }
            }
            announce(22, new JSONObject().put("confId", confId).put("action", action).put("memberId", self())
                    .put("allMember", allMember));
            return answer(90012, 200, "{}");
        } catch (JSONException e) {
            return answer(90012, 170002, "{}");
        }
    }

    @Implementation
    public static String conferenceStartPublishVoice(String confId, int type) {
        Conference conference = conferences.get(confId);
        return answer(90032, conference != null && conference.members.containsKey(self()) ? 200 : NOT_FOUND, "{}");
    }

    @Implementation
    public static String conferenceStopPublishVoice(String confId, int type) {
        Conference conference = conferences.get(confId);
        return answer(90033, conference != null && conference.members.containsKey(self()) ? 200 : NOT_FOUND, "{}");
    }

    /** Removes the members that membersJson lists ({"kickMembers":[{"memberId"}]}) and tells the conference. */
    @Implementation
    public static String conferenceKickoutMember(String confId, String membersJson, String appData) {
        Conference conference = conferences.get(confId);
        if (conference == null) {
            return answer(90011, NOT_FOUND, "{}");
        }
        try {
            JSONArray members = new JSONObject(membersJson).getJSONArray("kickMembers");
            JSONArray kicked = new JSONArray();
            for (int i = 0; i < members.length(); i++) {
                String memberId = members.getJSONObject(i).getString("memberId");
                if (conference.members.remove(memberId) != null) {
                    kicked.put(new JSONObject().put("memberId", memberId));
                }
            }
            announce(4, new JSONObject().put("confId", confId).put("memberId", self()).put("kickedMembers", kicked));
            return answer(90011, 200, "{}");
        } catch (JSONException e) {
            return answer(90011, 170002, "{}");
        }
    }

    @Implementation
    public static String memberQuitConference(String confId, String appData) {
        Conference conference = conferences.get(confId);
        if (conference == null || conference.members.remove(self()) == null) {
            return answer(90006, NOT_FOUND, "{}");
        }
        try {
            announce(3, new JSONObject().put("confId", confId).put("memberId", self()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return answer(90006, 200, "{}");
    }

    @Implementation
    public static String deleteConference(String confId, String appData) {
        if (conferences.remove(confId) == null) {
            return answer(90001, NOT_FOUND, "{}");
        }
        try {
            announce(1, new JSONObject().put("confId", confId));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return answer(90001, 200, "{}");
    }
}
