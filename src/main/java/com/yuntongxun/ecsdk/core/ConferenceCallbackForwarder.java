/*
 * Relays results and notifications from the meeting service listener to the conference engine held
 * by a ConferenceManagerImpl. Each override reads outer.conferenceEngine at the moment it is
 * called. If the engine is set, the override calls one engine method, passing serial and ret
 * unchanged and either passing or dropping the data string depending on the callback. If the
 * engine is null, the override writes a log line under the manager's TAG and the result goes no
 * further. No state is kept here beyond the manager reference, so an engine set or replaced on the
 * manager is used by the next callback that arrives. The pairing of listener name to engine name
 * is fixed per method and often differs in wording, so a change on either side means checking the
 * pairing here.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.service.MeetingListener;

/**
 * Forwards conference results from the service to the manager's inner core callback,
 * logging when that callback is not set.
 */
final class ConferenceCallbackForwarder extends MeetingListener.ListenerStub{
    /**
     * This is the manager whose conferenceEngine field every forwarding method reads. If it were
     * null, the first forwarding callback would throw instead of taking the log branch, because
     * the field access happens before the null check on the engine.
     */
    final ConferenceManagerImpl outer;
     /**
      * The constructor is package-private, so only code in this package builds a forwarder. It
      * stores the manager exactly as given and does not check it.
      */
     ConferenceCallbackForwarder(ConferenceManagerImpl outer) {
        this.outer = outer;
    }

    @Override
    public final void onSetAppVersion(int serial, int ret, String data) {
    }
    /**
     * The room-list-brief result is delivered to the engine as a whiteboard start result. No
     * brief-list method on the engine is called from this class.
     */
    @Override
    public final void onGetRoomListBrief(int serial, int ret, String data) {
        if (outer.conferenceEngine != null) {
            // The data argument is dropped for whiteboard start. The engine is told only serial
            // and ret. The same holds for every forwarder below that calls the engine with two
            // arguments.
            outer.conferenceEngine.onStartWhiteboard(serial, ret);
        }else{
            // The log text names whiteboard sharing rather than this listener method, so search
            // logs by that text when tracing a missing engine here.
            Logger2.log(ConferenceManagerImpl.TAG, "onConferenceStartWhiteboardSharing found inner core callback is null");
        }
    }
    /**
     * In the same way, the room-list-detail result reaches the engine as onStopWhiteboard, with
     * serial and ret only.
     */
    @Override
    public final void onGetRoomListDetail(int serial, int ret, String data) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onStopWhiteboard(serial, ret);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onConferenceStopWhiteboardSharing found inner core callback is null");
        }
    }
    /**
     * Forwarders whose results carry a payload (abstract, list, detail, info, member, role and
     * room results) pass data through unchanged. A null or empty data reaches the engine as is.
     */
    @Override
    public final void onUpdateAbstract(int serial, int ret, String data) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onUpdateConferenceAbstract(serial, ret, data);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onUpdateConferenceAbstract found inner core callback is null");
        }
    }
    /**
     * Unlike its neighbours, this method has no else branch, so without an engine the result is
     * dropped with no log line. With an engine, a call such as (4, 0, "d") reaches
     * onLockConference(4, 0).
     */
    @Override
    public final void onConferenceAction(int serial, int ret, String data) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onLockConference(serial, ret);
        }
    }
    @Override
    public final void onGetAbstractList(int serial, int ret, String data) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onGetConferenceAbstractList(serial, ret, data);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onGetConferenceAbstractList found inner core callback is null");
        }
    }
    /**
     * Deleting abstracts reports only serial and ret, so any content in data about what was
     * deleted is not passed on.
     */
    @Override
    public final void onDeleteAbstractList(int serial, int ret, String data) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onDeleteConferenceAbstract(serial, ret);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onDeleteConferenceAbstract found inner core callback is null");
        }
    }
    /**
     * For example, (12, 0, "h") arrives at onUpdateHistoryConference as (12, 0).
     */
    @Override
    public final void onUpdateHistoryConf(int serial, int ret, String data) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onUpdateHistoryConference(serial, ret);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onUpdateHistoryConference found inner core callback is null");
        }
    }

    /**
     * Creation results keep the data payload, unlike delete and update, which pass only serial
     * and ret.
     */
    @Override
    public final void onCreateMeeting(int serial, int ret, String data) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onCreateConference(serial, ret, data);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onCreateMeeting found inner core callback is null");
        }
    }
    @Override
    public final void onLogicMemberVideo(boolean current, String result) {
    }
    /**
     * This is the result of a delete request, forwarded as serial and ret only. The separate
     * onMeetingDeleted carries a reason and a record id instead.
     */
    @Override
    public final void onDeleteMeeting(int serial, int ret, String data) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onDeleteConference(serial, ret);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onDeleteMeeting found inner core callback is null");
        }
    }
    @Override
    public final void onUpdateMeeting(int serial, int ret, String data) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onUpdateConference(serial, ret);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onUpdateConference found inner core callback is null");
        }
    }
    /**
     * The record result keeps its payload. Note that the log text says RecordList, which differs
     * from the engine method name, onGetConferenceRecord.
     */
    @Override
    public final void onRecord(int serial, int ret, String data) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onGetConferenceRecord(serial, ret, data);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onGetConferenceRecordList found inner core callback is null");
        }
    }
    /**
     * The summary result goes to onGetConferenceSummary with data. Its log text likewise says
     * SummaryList.
     */
    @Override
    public final void onSummary(int serial, int ret, String data) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onGetConferenceSummary(serial, ret, data);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onGetConferenceSummaryList found inner core callback is null");
        }
    }
    /**
     * The app-setting result reaches onGetConferenceAppSetting with data. Its null-engine log text
     * is identical to the one in onGetMeetingInfo, so a log line reading onGetConferenceInfo may
     * come from either method.
     */
    @Override
    public final void onGetConfAppSetting(int serial, int ret, String data) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onGetConferenceAppSetting(serial, ret, data);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onGetConferenceInfo found inner core callback is null");
        }
    }
    /**
     * Rejecting an invitation reports serial and ret only.
     */
    @Override
    public final void onReject(int serial, int ret, String data) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onRejectInvitation(serial, ret);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onRejectInvite found inner core callback is null");
        }
    }
    @Override
    public final void onSetMemberRole(int serial, int ret, String data) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onSetMemberRole(serial, ret, data);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onSetMemberRole found inner core callback is null");
        }
    }
    /**
     * The listener's plain get-conferences result is routed to the engine's condition-based list
     * method, onGetConferenceListWithCondition.
     */
    @Override
    public final void onGetConferences(int serial, int ret, String data) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onGetConferenceListWithCondition(serial, ret, data);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onGetConferenceInfoList found inner core callback is null");
        }
    }
    /**
     * A join result goes to the Detail variant together with data. A quit result, in onMemberQuit
     * below, goes to onJoinOrQuitConference with serial and ret only, so the engine receives join
     * and quit on different methods.
     */
    @Override
    public final void onMemberJoin(int serial, int ret, String data) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onJoinOrQuitConferenceDetail(serial, ret, data);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onMemberJoinConference found inner core callback is null");
        }
    }
    @Override
    public final void onMemberQuit(int serial, int ret, String data) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onJoinOrQuitConference(serial, ret);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onMemberQuitConference found inner core callback is null");
        }
    }
    /**
     * A member update reports serial and ret only. Any member details in data are not forwarded.
     */
    @Override
    public final void onUpdateMember(int serial, int ret, String data) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onUpdateMember(serial, ret);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onUpdateConferenceMember found inner core callback is null");
        }
    }
    @Override
    public final void onGetMember(int serial, int ret, String data) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onGetMemberDetail(serial, ret, data);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onGetConferenceMemberInfo found inner core callback is null");
        }
    }
    @Override
    public final void onGetMemberList(int serial, int ret, String data) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onGetMemberList(serial, ret, data);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onGetConferenceMemberInfoList found inner core callback is null");
        }
    }
    /**
     * The history member list is sent to onGetMembers, not onGetMemberList, which keeps it apart
     * from the current member list in the method above.
     */
    @Override
    public final void onGetHistoryMemberList(int serial, int ret, String data) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onGetMembers(serial, ret, data);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onGetHistoryConferenceMemberInfoList found inner core callback is null");
        }
    }
    /**
     * Invite and kick results, here and below, each carry serial and ret only. For example, (5, 0,
     * "m") becomes onInviteMember(5, 0).
     */
    @Override
    public final void onInviteMember(int serial, int ret, String data) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onInviteMember(serial, ret);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onConferenceInviteMember found inner core callback is null");
        }
    }
    @Override
    public final void onKickMember(int serial, int ret, String data) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onKickMember(serial, ret);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onConferenceKickoutMember found inner core callback is null");
        }
    }

    /**
     * The paged room list reaches onGetConferenceRoomList with its data intact.
     */
    @Override
    public final void onGetRoomListByPage(int serial, int ret, String data) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onGetConferenceRoomList(serial, ret, data);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onGetConferenceRoomList found inner core callback is null");
        }
    }
    /**
     * The media-control result arrives as onConferenceMediaControl with serial and ret only.
     */
    @Override
    public final void onMeetingControl(int serial, int ret, String data) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onConferenceMediaControl(serial, ret);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onConferenceMediaControl found inner core callback is null");
        }
    }
    /**
     * This is the recording control result, reported as onConferenceRecord(serial, ret). It is
     * distinct from onRecord above, which fetches records and passes data.
     */
    @Override
    public final void onMeetingRecorder(int serial, int ret, String data) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onConferenceRecord(serial, ret);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onConferenceRecord found inner core callback is null");
        }
    }
    /**
     * The start and stop pairs below, covering publish video, screen sharing and voice, each map
     * to a matching pair of engine calls with serial and ret only. A start result and a stop
     * result are therefore told apart by which engine method is called, not by any argument.
     */
    @Override
    public final void onStartPublish(int serial, int ret, String data) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onPublishVideo(serial, ret);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onConferenceStartPublishVideo found inner core callback is null");
        }
    }
    @Override
    public final void onStopPublish(int serial, int ret, String data) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onCancelPublishVideo(serial, ret);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onConferenceStopPublishVideo found inner core callback is null");
        }
    }

    @Override
    public final void onStartShare(int serial, int ret, String data) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onShareScreen(serial, ret);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onConferenceStartScreenSharing found inner core callback is null");
        }
    }
    @Override
    public final void onStopShare(int serial, int ret, String data) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onStopShareScreen(serial, ret);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onConferenceStopScreenSharing found inner core callback is null");
        }
    }

    @Override
    public final void onStartVoice(int serial, int ret, String data) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onPublishVoice(serial, ret);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onConferenceStartPublishVoice found inner core callback is null");
        }
    }
    @Override
    public final void onStopVoice(int serial, int ret, String data) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onCancelPublishVoice(serial, ret);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onConferenceStopPublishVoice found inner core callback is null");
        }
    }
    /**
     * A sent command is reported back as onConferenceSendCmd(serial, ret). Any reply content in
     * data is not forwarded.
     */
    @Override
    public final void onSendCmd(int serial, int ret, String data) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onConferenceSendCmd(serial, ret);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onConferenceSendCmd found inner core callback is null");
        }
    }

    /**
     * The meeting info result reaches onGetConference with data. Its log text is shared with
     * onGetConfAppSetting.
     */
    @Override
    public final void onGetMeetingInfo(int serial, int ret, String data) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onGetConference(serial, ret, data);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onGetConferenceInfo found inner core callback is null");
        }
    }


    /**
     * All five values are passed in the same order without change. For example, reason 2, recordId
     * "r1", operationType 1, url "u" and requestId 9 reach onConferenceMemberUpdate as (2, "r1",
     * 1, "u", 9).
     */
    @Override
    public final void onNotifyData(int reason, String recordId, int operationType, String url, int requestId) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onConferenceMemberUpdate(reason, recordId, operationType, url, requestId);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onConferenceLiveOperate found inner core callback is null");
        }
    }

    /**
     * The speaking-members string is handed to onConferenceError as its only argument. Nothing
     * here parses or checks it, so an empty or null string reaches the engine as is.
     */
    @Override
    public final void onReceiveSpeakingMember(String speakingMembers) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onConferenceError(speakingMembers);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onReceiveSpeakingMembers found inner core callback is null");
        }
    }

    /**
     * The voipId and operateType values reach onConferenceMemberStatus unchanged, with no
     * filtering by operation type in this class.
     */
    @Override
    public final void onMeetingNotification(String voipId, int operateType) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onConferenceMemberStatus(voipId, operateType);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onHandleNotification found inner core callback is null");
        }
    }

    /**
     * The conferenceId, operateType and extraInt1 values go to onConferenceMemberMedia in the same
     * order. For example, ("c1", 3, 0) arrives as ("c1", 3, 0).
     */
    @Override
    public final void onReceiveCommand(String conferenceId, int operateType, int extraInt1) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onConferenceMemberMedia(conferenceId, operateType, extraInt1);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onHandleThreeNotification found inner core callback is null");
        }
    }

    /**
     * The long recordId is passed straight through to onConferenceTimestamp, so no narrowing to
     * int happens here.
     */
    @Override
    public final void onConferenceEvent(String reason, long recordId) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onConferenceTimestamp(reason, recordId);
        }else{
            // This log text matches the one in onDeleteMeeting, so a null-engine line reading
            // onDeleteMeeting may come from either of the two methods.
            Logger2.log(ConferenceManagerImpl.TAG, "onDeleteMeeting found inner core callback is null");
        }
    }

}
