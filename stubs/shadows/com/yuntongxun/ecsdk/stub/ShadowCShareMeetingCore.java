package com.yuntongxun.ecsdk.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the native side of com.yuntongxun.ecsdk.core.jni.CShareMeetingCore (the video
 * conference core in libserphone_im_conf), as a Robolectric shadow. It keeps the conferences that
 * it is asked to create, with their members and each member's last media control action. Every
 * request answers "retvalue:0,serialNum:N" and its result reaches the callback that setCallBackObj
 * registered (ShareMeetingCallBackHandler.onShareMeetingCallBack) with the same serial: event
 * 900xx with status 200 and the conference's JSON, or status 404 for a conference that does not
 * exist. A join, a quit, a media control, a kick and a delete are also announced to the conference
 * as notification event 90019 (status = note type 2, 3, 22, 4 or 1), each notice with its send
 * time ("yyyy-MM-dd HH:mm:ss"), a delete with the conference's name and start. Starting and stopping one's
 * own voice (events 90032, 90033) and video (90015, 90016) answer 200 for a member of the
 * conference, after a member-state notice (note type 5) for oneself. The members that a create request
 * names (extra2: {"members":[{"memberId","userName"}]}) are kept as invited members with their
 * names, and are listed beside those who joined. A booking (a create with a start time, extra1
 * "yyyy-MM-dd HH:mm:ss") keeps its start, duration (talkMode, minutes), room (custom) and content
 * type (autoOpenSpeaker); an update may change its name, start (custom) and duration (talkMode);
 * the list request (90004) gives the bookings of a room, or else those of the user, whose start
 * lies in the asked range, each, as the query (90003) does, with its state (bit 1 while someone is
 * in it: held now); a conference held at once starts when it is created (startTime); bookings()
 * hands them to the app server's stand-in.
 * Members are listed with the state bits that the plugin reads (in the call, may speak, video;
 * or invited), the creator with the moderator's role; a media control also sends the members' new
 * states (note type 5). Invitations add invited members under their names, decoded from the
 * Base64 that the SDK sends (one invited by phone number, idType 1, is listed with that number);
 * a conference may call members by phone (allowCallOut) when the company room it is created in
 * allows it (ConfRoutes.allowsCallOut); a lock sends the conference's new state (note type 17), new topics
 * an update notice (note type 17, action 54, with its name and start). memberAnswers lets a test answer for an invited
 * member, whose device the engine does not have; memberWritesMinutes keeps such a member's
 * minutes; memberStarts lets another member start a conference of their own and be in it;
 * memberInvites lets another member invite an account, which, when signed in here, gets
 * the invitation notice (sent now or at a given time; no call now for a booking; the inviter named
 * as in the conference, or else as the app server keeps the account); it may decline
 * (90022); memberRaisesHand lets a member ask to speak (state bit 131072, until a 78 or 82 grants it).
 */
@Implements(className = "com.yuntongxun.ecsdk.core.jni.CShareMeetingCore", isInAndroidSdk = false)
public class ShadowCShareMeetingCore {

    static final String CONF = "conference";
    static final int NOT_FOUND = 404;

    private static final class Conference {
        final String confId;
        String confName;
        /** a booking's start ("yyyy-MM-dd HH:mm:ss"), "" for a conference held at once */
        String reserveStartTime = "";
        int duration;
        String confRoomId = "";
        int contentType;
        /** 1 when members may be called by phone number (the room it is created in allows it) */
        int allowCallOut;
        final int confType;
        final int maxMember;
        final int voiceMode;
        final String creator;
        final String createTime;
        /** account -> last media control action on it (0 = none) */
        final Map<String, Integer> members = new LinkedHashMap<>();
        /** account -> the name it was invited or joined under */
        final Map<String, String> names = new LinkedHashMap<>();
        /** accounts invited by phone number (idType 1) -> that number */
        final Map<String, String> phones = new LinkedHashMap<>();
        /** lock state bits as the plugin reads them (2: locked, 4: sharing locked, 256: speaking free) */
        int state = 256;
        /** accounts that are in the conference (joined, or answered the invitation) */
        final java.util.Set<String> joined = new java.util.HashSet<>();
        /** accounts that may not speak (action 2, or their own voice stopped) and that publish video */
        final java.util.Set<String> muted = new java.util.HashSet<>();
        final java.util.Set<String> video = new java.util.HashSet<>();
        /** accounts that raised a hand to speak, until the moderator lets them (action 78 or 82) */
        final java.util.Set<String> hands = new java.util.HashSet<>();

        /**
         * A member's state as the plugin reads it: 256 in the call, 64 may speak (until muted by
         * action 2 or its own voice stop, again after action 3 or its voice start), 4 publishes
         * video (after action 13 or its own video start, until 12 or its video stop); 1024
         * invited, not answered.
         */
        int memberState(String account) {
            if (!joined.contains(account)) {
                return 1024;
            }
            return 256 | (muted.contains(account) ? 0 : 64) | (video.contains(account) ? 4 : 0)
                    | (hands.contains(account) ? 131072 : 0);
        }

        /** Applies a media action (2/3 speak off/on, 78/82 a request to speak granted, 12/13 video off/on) to a member's state. */
        void apply(String account, int action) {
            members.put(account, action);
            if (action == 2 || action == 3 || action == 78 || action == 82) {
                hands.remove(account);
                if (action == 2) {
                    muted.add(account);
                } else {
                    muted.remove(account);
                }
            } else if (action == 12 || action == 13) {
                if (action == 13) {
                    video.add(account);
                } else {
                    video.remove(account);
                }
            }
        }

        /** Its JSON as the member lists give it; the creator has the moderator's role (roleId 1). */
        JSONObject memberJson(String account) throws JSONException {
            JSONObject json = new JSONObject().put("memberId", account).put("userName", names.get(account))
                    .put("state", memberState(account));
            if (phones.containsKey(account)) {
                json.put("idType", 1).put("phoneNumber", phones.get(account));
            }
            return account.equals(creator) ? json.put("roleId", 1) : json;
        }

        Conference(String confId, String confName, int confType, int maxMember, int voiceMode, String creator) {
            this.confId = confId;
            this.confName = confName;
            this.confType = confType;
            this.maxMember = maxMember;
            this.voiceMode = voiceMode;
            this.creator = creator;
            this.createTime = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US)
                    .format(new java.util.Date());
        }

        JSONObject toJson() throws JSONException {
            return new JSONObject().put("confId", confId).put("confName", confName).put("confType", confType)
                    .put("maxMember", maxMember).put("voiceMode", voiceMode).put("creator", creator)
                    .put("createTime", createTime).put("startTime", createTime).put("confTopic", topics.get(confId))
                    .put("allowCallOut", allowCallOut);
        }

        /** Its JSON as the list and the query give it: the booking's, with its state (bit 1: held now, someone is in it). */
        JSONObject toListJson() throws JSONException {
            return toBookingJson().put("state", state | (joined.isEmpty() ? 0 : 1));
        }

        /** Its JSON, with the booking's start, end, duration, room and content type when booked. */
        JSONObject toBookingJson() throws JSONException {
            if (reserveStartTime.isEmpty()) {
                return toJson();
            }
            return toJson().put("reserveStartTime", reserveStartTime).put("startTime", reserveStartTime)
                    .put("endTime", endTime()).put("duration", duration).put("confRoomId", confRoomId)
                    .put("contentType", contentType).put("reserveEnable", 1);
        }

        String endTime() {
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
                return format.format(new Date(format.parse(reserveStartTime).getTime() + duration * 60000L));
            } catch (java.text.ParseException e) {
                return reserveStartTime;
            }
        }
    }

    /** The bookings kept, as JSON with their start, end and room. */
    public static List<JSONObject> bookings() {
        List<JSONObject> list = new ArrayList<>();
        try {
            for (Conference conference : conferences.values()) {
                if (!conference.reserveStartTime.isEmpty()) {
                    list.add(conference.toBookingJson());
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    private static final Map<String, Conference> conferences = new LinkedHashMap<>();
    private static int lastId;

    @Resetter
    public static void reset() {
        conferences.clear();
        lastId = 0;
        history.clear();
        abstracts.clear();
        topics.clear();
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

    /** A notice to the conference, stamped with its send time ("yyyy-MM-dd HH:mm:ss") as the server sends it. */
    private static void announce(int noteType, JSONObject note) throws JSONException {
        NativeEngine.post(CONF, 90019, note.put("sendTime", now()).toString(), noteType, 0);
    }

    @Implementation
    public static String createConference(String ownerPwd, String pwd, String confName, int confType, int maxMember,
                                          int voiceMode, String appData, int allowJoinBeforeStart, int timeToOutput,
                                          String language, String extra1, String extra2, int talkMode, int publishVideo,
                                          int publishVoice, int receiveVideo, int receiveVoice, int dataType,
                                          int broadcastMode, String notice, int startMediaType, String custom,
                                          int enableOusly, int autoVideo, int autoOpenSpeaker) {
        String confId = "conf" + (++lastId);
        Conference conference = new Conference(confId, confName, confType, maxMember, voiceMode, self());
        conferences.put(confId, conference);
        conference.allowCallOut = com.yuntongxun.stubs.ConfRoutes.allowsCallOut(custom) ? 1 : 0;
        if (extra1 != null && !extra1.isEmpty()) {
            conference.reserveStartTime = extra1;
            conference.duration = talkMode;
            conference.confRoomId = custom == null ? "" : custom;
            conference.contentType = autoOpenSpeaker;
        }
        try {
            if (extra2 != null && extra2.startsWith("{")) {
                JSONArray invited = new JSONObject(extra2).optJSONArray("members");
                for (int i = 0; invited != null && i < invited.length(); i++) {
                    JSONObject member = invited.getJSONObject(i);
                    conference.members.put(member.getString("memberId"), 0);
                    conference.names.put(member.getString("memberId"), member.optString("userName"));
                }
            }
            return answer(90000, 200, conference.toBookingJson().toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    public static String getConferenceInfo(String confId, String appData) {
        Conference conference = conferences.get(confId);
        try {
            return conference == null ? answer(90003, NOT_FOUND, "{}") : answer(90003, 200, conference.toListJson().toString());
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
        conference.joined.add(self());
        try {
            JSONObject member = conference.memberJson(self());
            announce(2, new JSONObject().put("confId", confId).put("members", new JSONArray().put(member)));
            // the joined conference, under "conf" as the SDK reads a join result
            return answer(90005, 200, new JSONObject().put("conf", conference.toJson()).toString());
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
                members.put(conference.memberJson(m.getKey()));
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
                    conference.apply(account, action);
                }
            } else if (membersJson.startsWith("{")) {
                JSONArray members = new JSONObject(membersJson).getJSONArray("members");
                for (int i = 0; i < members.length(); i++) {
                    String memberId = members.getJSONObject(i).getString("memberId");
                    if (conference.members.containsKey(memberId)) {
                        conference.apply(memberId, action);
                    }
                }
            }
            // the members' new states go to everyone in the conference (member info notice), then
            // the control itself to the controlled members
            JSONArray changed = new JSONArray();
            for (String account : conference.members.keySet()) {
                if (allMember == 1 || membersJson.contains(JSONObject.quote(account))) {
                    changed.put(conference.memberJson(account));
                }
            }
            announce(5, new JSONObject().put("confId", confId).put("action", action).put("members", changed));
            announce(22, new JSONObject().put("confId", confId).put("action", action).put("memberId", self())
                    .put("allMember", allMember));
            return answer(90012, 200, "{}");
        } catch (JSONException e) {
            return answer(90012, 170002, "{}");
        }
    }

    @Implementation
    public static String conferenceStartPublishVoice(String confId, int type) {
        return publish(confId, 90032, 3);
    }

    @Implementation
    public static String conferenceStopPublishVoice(String confId, int type) {
        return publish(confId, 90033, 2);
    }

    @Implementation
    public static String conferenceStartPublishVideo(String confId) {
        return publish(confId, 90015, 13);
    }

    @Implementation
    public static String conferenceStopPublishVideo(String confId) {
        return publish(confId, 90016, 12);
    }

    /**
     * One's own voice or video started or stopped (action 3/2, 13/12) in a conference one is a
     * member of: the result event, after the member-state notice (note type 5) for oneself that
     * the conference hears.
     */
    private static String publish(String confId, int event, int action) {
        Conference conference = conferences.get(confId);
        if (conference == null || !conference.members.containsKey(self())) {
            return answer(event, NOT_FOUND, "{}");
        }
        conference.apply(self(), action);
        try {
            announce(5, new JSONObject().put("confId", confId).put("action", action)
                    .put("members", new JSONArray().put(conference.memberJson(self()))));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return answer(event, 200, "{}");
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
                conference.joined.remove(memberId);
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

    /** Keeps the members that inviteMembers lists ({"inviteMembers":[{"memberId","userName"}]}) as invited, one of idType 1 with its phoneNumber. */
    @Implementation
    public static String conferenceInviteMember(String confId, int callImmediately, String inviteMembers, String appData) {
        Conference conference = conferences.get(confId);
        if (conference == null) {
            return answer(90010, NOT_FOUND, "{}");
        }
        try {
            JSONArray members = new JSONObject(inviteMembers).getJSONArray("inviteMembers");
            for (int i = 0; i < members.length(); i++) {
                String memberId = members.getJSONObject(i).getString("memberId");
                if (!conference.members.containsKey(memberId)) {
                    conference.members.put(memberId, 0);
                    // the SDK sends the name and the number Base64-encoded; the server keeps them decoded
                    conference.names.put(memberId, decoded(members.getJSONObject(i).optString("userName")));
                    if (members.getJSONObject(i).optInt("idType") == 1) {
                        conference.phones.put(memberId, decoded(members.getJSONObject(i).optString("phoneNumber")));
                    }
                }
            }
            return answer(90010, 200, "{}");
        } catch (JSONException e) {
            return answer(90010, 170002, "{}");
        }
    }

    private static String decoded(String base64) {
        return new String(android.util.Base64.decode(base64, android.util.Base64.DEFAULT), java.nio.charset.StandardCharsets.UTF_8);
    }

    /**
     * Lock codes 0/1 lock and unlock the conference (state bit 2), 2/3 the sharing (bit 4); the
     * new state goes to the conference as an update notice (note type 17, action 53). Bit 256
     * stays set, as the plugin reads it as "not locked for speaking". The SDK hands no result of
     * this request to its listener, so none is posted.
     */
    @Implementation
    public static String lockConference(String confId, int lockType) {
        Conference conference = conferences.get(confId);
        int serial = NativeEngine.nextSerial();
        if (conference != null && lockType >= 0 && lockType <= 3) {
            int bit = lockType < 2 ? 2 : 4;
            conference.state = lockType % 2 == 0 ? conference.state | bit : conference.state & ~bit;
            try {
                announce(17, new JSONObject().put("confId", confId).put("memberId", self()).put("action", 53)
                        .put("state", conference.state));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return NativeEngine.accepted(serial);
    }

    /**
     * An invited member answers on a device of its own (the engine has no other clients, so a
     * test stands in for that member): it is in the conference from now on, and the conference
     * hears of the join.
     */
    public static void memberAnswers(String confId, String account) {
        Conference conference = conferences.get(confId);
        if (conference == null || !conference.members.containsKey(account)) {
            return;
        }
        conference.joined.add(account);
        try {
            announce(2, new JSONObject().put("confId", confId).put("members",
                    new JSONArray().put(conference.memberJson(account))));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A member in the conference raises a hand to speak, on a device of its own: the conference
     * hears its new state (note type 5, action 81, state bit 131072).
     */
    public static void memberRaisesHand(String confId, String account) {
        Conference conference = conferences.get(confId);
        if (conference == null || !conference.joined.contains(account)) {
            return;
        }
        conference.hands.add(account);
        try {
            announce(5, new JSONObject().put("confId", confId).put("action", 81)
                    .put("members", new JSONArray().put(conference.memberJson(account))));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Another member (inviter) invites account, as from that member's own device: the account is
     * kept as invited, and when it is the signed-in account the server's invitation notice (a
     * conference event, note type 6, with the conference and who invites) reaches it as the
     * server sends conference events, a push of message type 50 on the IM channel. The
     * invitation to a booking asks for no call now (callImmediately 0).
     */
    public static void memberInvites(String confId, String inviter, String account) {
        memberInvites(confId, inviter, account, System.currentTimeMillis());
    }

    /** Another member starts a conference of their own (voice of all, temporary) on their device and is in it; its id. */
    public static String memberStarts(String creator, String confName) {
        Conference conference = new Conference("conf" + (++lastId), confName, 0, 0, 1, creator);
        conferences.put(conference.confId, conference);
        conference.members.put(creator, 0);
        conference.joined.add(creator);
        return conference.confId;
    }

    /** The same invitation, sent at sentAt (ms), as the server hands on one it kept that long. */
    public static void memberInvites(String confId, String inviter, String account, long sentAt) {
        Conference conference = conferences.get(confId);
        if (conference == null || conference.joined.contains(account)) {
            return;
        }
        conference.members.put(account, 0);
        if (account.equals(self())) {
            try {
                JSONObject note = conference.toBookingJson().put("noteType", 6).put("inviter", inviter)
                        .put("inviterName", conference.names.containsKey(inviter) ? conference.names.get(inviter) : nameOf(inviter))
                        .put("callImmediately", conference.reserveStartTime.isEmpty() ? 1 : 0)
                        .put("sendTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(sentAt)));
                ShadowIMNativeInterface.notice(50, inviter, note.toString(), "", sentAt);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** An account's name as the app server keeps it (null when it does not run or has no such account). */
    static String nameOf(String account) {
        com.yuntongxun.stubs.AppServer server = com.yuntongxun.stubs.AppServer.running();
        com.google.gson.JsonObject user = server == null ? null : server.users.get(account);
        return user == null || !user.has("NickName") ? null : user.get("NickName").getAsString();
    }

    /** An invited account declines (event 90022): it is no longer invited. */
    @Implementation
    public static String conferenceMemberRejectInvitation(String confId, String extra1, String extra2) {
        Conference conference = conferences.get(confId);
        if (conference == null || conference.joined.contains(self()) || conference.members.remove(self()) == null) {
            return answer(90022, NOT_FOUND, "{}");
        }
        return answer(90022, 200, "{}");
    }

    @Implementation
    public static String memberQuitConference(String confId, String appData) {
        Conference conference = conferences.get(confId);
        if (conference == null || conference.members.remove(self()) == null) {
            return answer(90006, NOT_FOUND, "{}");
        }
        conference.joined.remove(self());
        try {
            announce(3, new JSONObject().put("confId", confId).put("memberId", self()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return answer(90006, 200, "{}");
    }

    @Implementation
    public static String deleteConference(String confId, String appData) {
        Conference ended = conferences.remove(confId);
        if (ended == null) {
            return answer(90001, NOT_FOUND, "{}");
        }
        finish(ended);
        try {
            announce(1, ended.toBookingJson());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return answer(90001, 200, "{}");
    }

    // ---- history conferences and minutes (abstracts) ----

    /** Conferences that ended (deleted by their moderator), newest first, as the history list gives them. */
    private static final List<JSONObject> history = new ArrayList<>();
    /** Topics (the app's topic JSON) per conference id, as updateConference last set them. */
    private static final Map<String, String> topics = new LinkedHashMap<>();
    /** Minutes per conference id: abstractId -> its JSON. */
    private static final Map<String, Map<String, JSONObject>> abstracts = new LinkedHashMap<>();

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    /** Keeps an ended conference in the history list, created and ended now, with its members. */
    private static void finish(Conference conference) {
        try {
            JSONArray members = new JSONArray();
            for (String account : conference.members.keySet()) {
                members.put(conference.memberJson(account));
            }
            JSONObject json = conference.toJson().put("createTime", now()).put("startTime", now()).put("endTime", now())
                    .put("memberCount", conference.members.size()).put("members", members).put("reserveEnable", 0);
            history.add(0, json);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One page (pageNo from 0) of the history list: event 92001 with {"confs":[...]}. */
    @Implementation
    public static String getHistoryConferenceInfoList(String ownerId, String begin, String end, int type, int state,
                                                      int pageNo, int pageSize, int orderBy, int key, int ascend,
                                                      String channelId, String appData) {
        JSONArray page = new JSONArray();
        int size = pageSize > 0 ? pageSize : 20;
        for (int i = Math.max(0, pageNo) * size; i < Math.min(history.size(), (Math.max(0, pageNo) + 1) * size); i++) {
            page.put(history.get(i));
        }
        try {
            return answer(92001, 200, new JSONObject().put("confs", page).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Saves minutes: a new abstract id when none is given, else replaces that one; event 93008 with the abstract. */
    @Implementation
    public static String updateConferenceAbstract(String confId, int historyConf, String abstractId, String abstractData,
                                                  int abstractType) {
        Map<String, JSONObject> list = abstracts.computeIfAbsent(confId, k -> new LinkedHashMap<>());
        String id = abstractId == null || abstractId.isEmpty() ? "abstract" + (list.size() + 1) + "-" + confId : abstractId;
        try {
            JSONObject old = list.get(id);
            JSONObject json = new JSONObject().put("confId", confId).put("abstractId", id).put("abstractData", abstractData)
                    .put("abstractType", abstractType).put("memberId", self())
                    .put("createTime", old == null ? now() : old.getString("createTime")).put("updateTime", now());
            list.put(id, json);
            return answer(93008, 200, json.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Public minutes that another member wrote on their own device, which the engine does not have. */
    public static void memberWritesMinutes(String confId, String account, String text) {
        Map<String, JSONObject> list = abstracts.computeIfAbsent(confId, k -> new LinkedHashMap<>());
        String id = "abstract" + (list.size() + 1) + "-" + confId;
        try {
            list.put(id, new JSONObject().put("confId", confId).put("abstractId", id).put("abstractData", text)
                    .put("abstractType", 2).put("memberId", account).put("createTime", now()).put("updateTime", now()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The minutes of a conference: event 93007 with {"confAbstracts":[...]}. */
    @Implementation
    public static String getConferenceAbstractList(String confId, int historyConf, int pageNo, int pageSize) {
        Map<String, JSONObject> list = abstracts.get(confId);
        try {
            return answer(93007, 200, new JSONObject().put("confAbstracts",
                    new JSONArray(list == null ? new ArrayList<>() : new ArrayList<>(list.values()))).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Deletes the minutes that abstractIds lists ({"abstractIds":[...]}); event 93009. */
    @Implementation
    public static String deleteConferenceAbstract(String confId, int historyConf, String abstractIds) {
        Map<String, JSONObject> list = abstracts.get(confId);
        boolean removed = false;
        try {
            JSONArray ids = new JSONObject(abstractIds).getJSONArray("abstractIds");
            for (int i = 0; i < ids.length(); i++) {
                removed |= list != null && list.remove(ids.getString(i)) != null;
            }
        } catch (JSONException e) {
            return answer(93009, 170002, "{}");
        }
        return answer(93009, removed ? 200 : NOT_FOUND, "{}");
    }

    /** Edits a held conference: its topics (confTopic), when given; event 90002. */
    @Implementation
    public static String updateConference(String confId, String ownerPwd, String pwd, String confName, int confType,
                                          int maxMember, int voiceMode, String appData, int allowJoinBefore,
                                          int timeoutOutput, String language, String custom, String ownerNode,
                                          int talkMode, int publishVideo, int publishVoice, int receiveVideo,
                                          int receiveVoice, int dataType, String confTopic, int startMediaType) {
        if (!conferences.containsKey(confId)) {
            return answer(90002, NOT_FOUND, "{}");
        }
        Conference conference = conferences.get(confId);
        if (confTopic != null && !confTopic.isEmpty()) {
            topics.put(confId, confTopic);
            // the conference hears of its new topics (update notice, action 54, with its state)
            try {
                announce(17, conference.toListJson().put("memberId", self()).put("action", 54));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        if (confName != null && !confName.isEmpty()) {
            conference.confName = confName;
        }
        if (custom != null && !custom.isEmpty()) {
            conference.reserveStartTime = custom;
        }
        if (talkMode > 0) {
            conference.duration = talkMode;
        }
        return answer(90002, 200, "{}");
    }

    /**
     * The bookings of the room named by appData, or else those the user made or is invited to,
     * whose start lies between begin and end ("yyyy-MM-dd HH:mm:ss", either may be empty); event
     * 90004 with {"confs":[...]}.
     */
    @Implementation
    public static String getConferenceInfoList(String begin, String end, String ownerId, int type, int confType, int state,
                                               int pageNo, int pageSize, int orderby, int key, int accend,
                                               String showConfcode, String channelId, String appData) {
        JSONArray list = new JSONArray();
        try {
            for (Conference conference : conferences.values()) {
                boolean mine = appData == null || appData.isEmpty()
                        ? conference.creator.equals(self()) || conference.members.containsKey(self())
                        : appData.equals(conference.confRoomId);
                String start = conference.reserveStartTime.isEmpty() ? conference.createTime : conference.reserveStartTime;
                if (mine && (begin == null || begin.isEmpty() || start.compareTo(begin) >= 0)
                        && (end == null || end.isEmpty() || start.compareTo(end) < 0)) {
                    list.put(conference.toListJson());
                }
            }
            return answer(90004, 200, new JSONObject().put("confs", list).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets the topics of an ended conference in the history list; event 93006. */
    @Implementation
    public static String updateHistoryConference(String confId, String confTopic, String appData) {
        for (JSONObject ended : history) {
            if (confId.equals(ended.optString("confId"))) {
                try {
                    ended.put("confTopic", confTopic);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                return answer(93006, 200, "{}");
            }
        }
        return answer(93006, NOT_FOUND, "{}");
    }
}
