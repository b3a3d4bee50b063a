/*
 * Turns meeting service callbacks into calls on an application's listeners. onMeetingText takes
 * back the RequestCallback that CallbackDispatcher holds under the result's serial and parses the
 * result's JSON. On the UI thread, answer then calls the listener method that matches the
 * listener's type. onMeetingNotice builds a voice or video join or exit message and hands it to
 * the owner's meetingListener on the UI thread. The remaining callbacks are only logged, and their
 * arguments are not read.
 */
package com.yuntongxun.ecsdk.core.call.meeting;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.OnMeetingListener;
import com.yuntongxun.ecsdk.core.QueryResult;
import com.yuntongxun.ecsdk.core.callback.CallbackDispatcher;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.service.MeetingServiceCallback;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.meeting.ECMeeting;
import com.yuntongxun.ecsdk.meeting.ECMeetingMember;
import com.yuntongxun.ecsdk.meeting.ECMeetingMsg;
import com.yuntongxun.ecsdk.meeting.ECVideoMeetingMember;
import com.yuntongxun.ecsdk.meeting.ECVoiceMeetingMember;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingExitMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingJoinMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingExitMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingJoinMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingMsg;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the meeting service's events for one MeetingManagerImpl: a request's result (the
 * engine's JSON) answers the listener registered under its serial number, a notice of a member
 * joining or leaving reaches the OnMeetingListener; the other events are only logged.
 */
final class ServiceCallbackAdapter extends MeetingServiceCallback.Stub {
    final MeetingManagerImpl owner;

    ServiceCallbackAdapter(MeetingManagerImpl owner) {
        this.owner = owner;
    }

    /**
     * Logged only, like the other callbacks below that only log.
     */
    @Override
    public void onMeetingEvent(int event) {
        Logger2.d(MeetingManagerImpl.logTag, "onMeetingEvent");
    }

    @Override
    public void onMeetingState(int active, int enable) {
        Logger2.d(MeetingManagerImpl.logTag, "onMeetingState");
    }

    @Override
    public void onQueryResult(int eventType, int status, QueryResult result) {
        Logger2.d(MeetingManagerImpl.logTag, "onQueryResult");
    }

    @Override
    public void onMeetingText(int serial, final int status, String result) {
        // get removes the entry, so a second result under the same serial finds none and is only
        // logged.
        final CallbackDispatcher.RequestCallback cb = CallbackDispatcher.get(serial);
        if (cb == null) {
            Logger2.e(MeetingManagerImpl.logTag, "no listener for meeting result %d", serial);
            return;
        }
        // The error is built from the status before the switch to the UI thread.
        final ECError error = StringUtils.buildErrorByCode(status);
        JSONObject json;
        try {
            // A result that is null, empty or not starting with "{" becomes an empty object, and
            // malformed JSON also falls back to one, so listeners get default values instead of an
            // exception.
            json = new JSONObject(StringUtils.isNullOrEmpty(result) || !result.startsWith("{") ? "{}" : result);
        } catch (JSONException e) {
            json = new JSONObject();
        }
        final JSONObject answer = json;
        // The listener runs on the UI thread, using the final values captured above.
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                answer(cb, status, error, answer);
            }
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void answer(CallbackDispatcher.RequestCallback cb, int status, ECError error, JSONObject json) {
        // Only 200 counts as success; on failure the list listeners get null, while the error is
        // still passed to every listener.
        boolean ok = status == 200;
        Object listener = cb.listener;
        // The first matching interface wins. A members query must have registered its meeting type
        // as the callback's data, because that data is cast to ECMeetingType.
        if (listener instanceof ECMeetingManager.OnCreateOrJoinMeetingListener) {
            // a join names its meeting; a created meeting's number comes in the result
            String meetingNo = cb.groupId != null ? cb.groupId : json.optString("confId", null);
            ((ECMeetingManager.OnCreateOrJoinMeetingListener) listener).onCreateOrJoinMeeting(error, meetingNo);
        } else if (listener instanceof ECMeetingManager.OnDeleteMeetingListener) {
            ((ECMeetingManager.OnDeleteMeetingListener) listener).onMeetingDismiss(error, cb.groupId);
        } else if (listener instanceof ECMeetingManager.OnInviteMembersJoinToMeetingListener) {
            ((ECMeetingManager.OnInviteMembersJoinToMeetingListener) listener).onInviteMembersJoinToMeeting(error, cb.groupId);
        } else if (listener instanceof ECMeetingManager.OnRemoveMemberFromMeetingListener) {
            ((ECMeetingManager.OnRemoveMemberFromMeetingListener) listener).onRemoveMemberFromMeeting(error, cb.extra);
        } else if (listener instanceof ECMeetingManager.OnQueryMeetingMembersListener) {
            ((ECMeetingManager.OnQueryMeetingMembersListener) listener).onQueryMeetingMembers(error,
                    ok ? members(cb.groupId, (ECMeetingManager.ECMeetingType) cb.data, json.optJSONArray("members")) : null);
        } else if (listener instanceof ECMeetingManager.OnListAllMeetingsListener) {
            ((ECMeetingManager.OnListAllMeetingsListener) listener).onListAllMeetings(error, ok ? meetings(json.optJSONArray("meetings")) : null);
        } else {
            // A listener of any other type is never called; the result is only logged.
            Logger2.e(MeetingManagerImpl.logTag, "meeting result for %s not handled", listener);
        }
    }

    /** Members as {"number", "sponsor", "mobile"}, each of the meeting type's member class. */
    private static List<ECMeetingMember> members(String meetingNo, ECMeetingManager.ECMeetingType type, JSONArray array) {
        // A null array gives an empty list.
        List<ECMeetingMember> list = new ArrayList<ECMeetingMember>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            ECMeetingMember member;
            // Only the multi-video type builds video members; any other type, null included,
            // builds voice members.
            if (type == ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO) {
                ECVideoMeetingMember video = new ECVideoMeetingMember();
                video.setIsMobile(item.optBoolean("mobile"));
                member = video;
            } else {
                ECVoiceMeetingMember voice = new ECVoiceMeetingMember();
                voice.setIsMobile(item.optBoolean("mobile"));
                member = voice;
            }
            member.setMeetingNo(meetingNo);
            member.setNumber(item.optString("number"));
            // sponsor true gives SPONSOR, anything else PARTICIPANT; missing keys read as "" and
            // false.
            member.setType(item.optBoolean("sponsor") ? ECMeetingMember.Type.SPONSOR : ECMeetingMember.Type.PARTICIPANT);
            list.add(member);
        }
        return list;
    }

    /** Meetings as {"confId", "confName", "creator", "joined", "square", "keywords"}. */
    private static List<ECMeeting> meetings(JSONArray array) {
        // A null array gives an empty list; missing numbers read as 0 and missing strings as "".
        List<ECMeeting> list = new ArrayList<ECMeeting>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            ECMeeting meeting = new ECMeeting();
            meeting.setMeetingNo(item.optString("confId"));
            meeting.setMeetingName(item.optString("confName"));
            meeting.setCreator(item.optString("creator"));
            meeting.setJoined(item.optInt("joined"));
            meeting.setSquare(item.optInt("square"));
            meeting.setKeywords(item.optString("keywords"));
            list.add(meeting);
        }
        return list;
    }

    @Override
    public void onMembersChanged(int type, int version, List<ECMeeting> members) {
        Logger2.d(MeetingManagerImpl.logTag, "onMembersChanged");
    }

    @Override
    public void onMeetingFlag(int meetingType, int status, boolean user) {
        Logger2.d(MeetingManagerImpl.logTag, "onMeetingFlag");
    }

    @Override
    public void onMeetingFlagText(int meetingType, int status, boolean user, String caller) {
        Logger2.d(MeetingManagerImpl.logTag, "onMeetingFlagText");
    }

    @Override
    public void onMeetingInvite(int implyType, boolean isRingRing, String caller, String callee) {
        Logger2.d(MeetingManagerImpl.logTag, "onMeetingInvite");
    }

    @Override
    public void onMeetingSwitch(boolean enable, int eventType, int state) {
        Logger2.d(MeetingManagerImpl.logTag, "onMeetingSwitch");
    }

    @Override
    public void onQueryMembers(int success, int type, QueryResult result) {
        Logger2.d(MeetingManagerImpl.logTag, "onQueryMembers");
    }

    /**
     * A member joined or left a meeting: {"confId", "type" (the meeting type's code), "join" or
     * "exit" (the member)}.
     */
    @Override
    public void onMeetingNotice(int eventType, int state, String notice) {
        // The listener is read once, so the UI runnable uses the same one that was checked.
        final OnMeetingListener listener = owner.meetingListener;
        JSONObject json;
        try {
            // An unreadable notice is logged and dropped.
            json = new JSONObject(notice);
        } catch (JSONException e) {
            Logger2.e(MeetingManagerImpl.logTag, "meeting notice %s not read", notice);
            return;
        }
        if (listener == null) {
            return;
        }
        // The presence of "join" picks a join message; otherwise the member is read from "exit". A
        // missing member becomes "".
        boolean join = json.has("join");
        String[] whos = {json.optString(join ? "join" : "exit")};
        final ECMeetingMsg msg;
        // Type codes are ordinals plus one, as MeetingController.typeCode sends them; every code
        // other than multi video builds a voice message.
        if (json.optInt("type") == ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO.ordinal() + 1) {
            if (join) {
                ECVideoMeetingJoinMsg joined = new ECVideoMeetingJoinMsg();
                joined.setWhos(whos);
                msg = joined;
            } else {
                ECVideoMeetingExitMsg exited = new ECVideoMeetingExitMsg();
                exited.setWhos(whos);
                msg = exited;
            }
        } else if (join) {
            ECVoiceMeetingJoinMsg joined = new ECVoiceMeetingJoinMsg();
            joined.setWhos(whos);
            msg = joined;
        } else {
            ECVoiceMeetingExitMsg exited = new ECVoiceMeetingExitMsg();
            exited.setWhos(whos);
            msg = exited;
        }
        msg.setMeetingNo(json.optString("confId"));
        // The listener method is chosen by the message's class; any message that is not an
        // ECVideoMeetingMsg is cast to ECVoiceMeetingMsg.
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                if (msg instanceof ECVideoMeetingMsg) {
                    listener.onReceiveVideoMeetingMsg((ECVideoMeetingMsg) msg);
                } else {
                    listener.onReceiveVoiceMeetingMsg((ECVoiceMeetingMsg) msg);
                }
            }
        });
    }

    @Override
    public void onMeetingProgress(int meetingType, int status, String callId) {
        Logger2.d(MeetingManagerImpl.logTag, "onMeetingProgress");
    }

    @Override
    public void onMeetingAlert(int eventType, int state, String status) {
        Logger2.d(MeetingManagerImpl.logTag, "onMeetingAlert");
    }
}
