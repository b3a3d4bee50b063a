package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.service.MeetingListener;

/**
 * Forwards conference results from the service to the manager's inner core callback,
 * logging when that callback is not set.
 */
final class ConferenceCallbackForwarder extends MeetingListener.ListenerStub{
    /**
     * Every callback reads conferenceEngine through this reference at call time, so a callback set
     * or cleared on the manager later takes effect on the next result without rebuilding this
     * forwarder.
     */
    final ConferenceManagerImpl outer;
     ConferenceCallbackForwarder(ConferenceManagerImpl outer) {
        this.outer = outer;
    }

    /**
     * This result is dropped on purpose: nothing is forwarded and nothing is logged, so no caller
     * ever learns of it through the engine.
     */
    @Override
    public final void onConferenceResponse(int process, int total, String file) {
    }
    @Override
    public final void onConferenceStartWhiteboardSharing(int process, int total, String file) {
        // The engine is read twice, once for the check and once for the call. If another thread
        // clears it in between, the call throws NullPointerException. Reading it into a local once
        // would avoid that.
        if (outer.conferenceEngine != null) {
            // The file argument is dropped for whiteboard start. The engine is told only process
            // and total. The same holds for every forwarder below that calls the engine with two
            // arguments.
            outer.conferenceEngine.onConferenceStartWhiteboardSharing(process, total);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onConferenceStartWhiteboardSharing found inner core callback is null");
        }
    }
    @Override
    public final void onConferenceStopWhiteboardSharing(int process, int total, String file) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onConferenceStopWhiteboardSharing(process, total);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onConferenceStopWhiteboardSharing found inner core callback is null");
        }
    }
    /**
     * Forwarders whose results carry a payload (abstract, list, detail, info, member, role and
     * room results) pass file through unchanged. A null or empty file reaches the engine as is.
     */
    @Override
    public final void onUpdateConferenceAbstract(int process, int total, String file) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onUpdateConferenceAbstract(process, total, file);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onUpdateConferenceAbstract found inner core callback is null");
        }
    }
    /**
     * Unlike the other forwarders, a missing engine is not logged here, so a dropped conference
     * action result leaves no trace in the log.
     */
    @Override
    public final void onConferenceAction(int process, int total, String file) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onConferenceAction(process, total);
        }
    }
    @Override
    public final void onGetConferenceAbstractList(int process, int total, String file) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onGetConferenceAbstractList(process, total, file);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onGetConferenceAbstractList found inner core callback is null");
        }
    }
    @Override
    public final void onDeleteConferenceAbstract(int process, int total, String file) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onDeleteConferenceAbstract(process, total);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onDeleteConferenceAbstract found inner core callback is null");
        }
    }
    @Override
    public final void onUpdateHistoryConference(int process, int total, String file) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onUpdateHistoryConference(process, total);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onUpdateHistoryConference found inner core callback is null");
        }
    }

    /**
     * Creation results keep the file payload, unlike delete and update, which pass only process
     * and total.
     */
    @Override
    public final void onCreateMeeting(int process, int total, String file) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onCreateMeeting(process, total, file);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onCreateMeeting found inner core callback is null");
        }
    }
    /**
     * The service's generic result callback is ignored here. Results reach the engine only through
     * the specific per-operation methods below.
     */
    @Override
    public final void onResult(boolean current, String result) {
    }
    /**
     * This is the result of a delete request, forwarded as process and total only. The separate
     * onMeetingDeleted carries a reason and a record id instead.
     */
    @Override
    public final void onDeleteMeeting(int process, int total, String file) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onDeleteMeeting(process, total);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onDeleteMeeting found inner core callback is null");
        }
    }
    @Override
    public final void onUpdateConference(int process, int total, String file) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onUpdateConference(process, total);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onUpdateConference found inner core callback is null");
        }
    }
    @Override
    public final void onGetConferenceRecordList(int process, int total, String file) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onGetConferenceRecordList(process, total, file);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onGetConferenceRecordList found inner core callback is null");
        }
    }
    @Override
    public final void onGetConferenceSummaryList(int process, int total, String file) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onGetConferenceSummaryList(process, total, file);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onGetConferenceSummaryList found inner core callback is null");
        }
    }
    /**
     * The log text names onGetConferenceInfo rather than this method, so searching the log for
     * onGetConferenceDetail finds nothing. Both this and onGetConferenceInfo write the same
     * message.
     */
    @Override
    public final void onGetConferenceDetail(int process, int total, String file) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onGetConferenceDetail(process, total, file);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onGetConferenceInfo found inner core callback is null");
        }
    }
    @Override
    public final void onRejectInvite(int process, int total, String file) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onRejectInvite(process, total);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onRejectInvite found inner core callback is null");
        }
    }
    @Override
    public final void onSetMemberRole(int process, int total, String file) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onSetMemberRole(process, total, file);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onSetMemberRole found inner core callback is null");
        }
    }
    @Override
    public final void onGetConferenceInfoList(int process, int total, String file) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onGetConferenceInfoList(process, total, file);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onGetConferenceInfoList found inner core callback is null");
        }
    }
    @Override
    public final void onMemberJoinConference(int process, int total, String file) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onMemberJoinConference(process, total, file);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onMemberJoinConference found inner core callback is null");
        }
    }
    @Override
    public final void onMemberQuitConference(int process, int total, String file) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onMemberQuitConference(process, total);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onMemberQuitConference found inner core callback is null");
        }
    }
    @Override
    public final void onUpdateConferenceMember(int process, int total, String file) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onUpdateConferenceMember(process, total);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onUpdateConferenceMember found inner core callback is null");
        }
    }
    @Override
    public final void onGetConferenceMemberInfo(int process, int total, String file) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onGetConferenceMemberInfo(process, total, file);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onGetConferenceMemberInfo found inner core callback is null");
        }
    }
    @Override
    public final void onGetConferenceMemberInfoList(int process, int total, String file) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onGetConferenceMemberInfoList(process, total, file);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onGetConferenceMemberInfoList found inner core callback is null");
        }
    }
    @Override
    public final void onGetHistoryConferenceMemberInfoList(int process, int total, String file) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onGetHistoryConferenceMemberInfoList(process, total, file);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onGetHistoryConferenceMemberInfoList found inner core callback is null");
        }
    }
    @Override
    public final void onConferenceInviteMember(int process, int total, String file) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onConferenceInviteMember(process, total);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onConferenceInviteMember found inner core callback is null");
        }
    }
    @Override
    public final void onConferenceKickoutMember(int process, int total, String file) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onConferenceKickoutMember(process, total);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onConferenceKickoutMember found inner core callback is null");
        }
    }

    @Override
    public final void onGetConferenceRoomList(int process, int total, String file) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onGetConferenceRoomList(process, total, file);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onGetConferenceRoomList found inner core callback is null");
        }
    }
    @Override
    public final void onConferenceMediaControl(int process, int total, String file) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onConferenceMediaControl(process, total);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onConferenceMediaControl found inner core callback is null");
        }
    }
    @Override
    public final void onConferenceRecord(int process, int total, String file) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onConferenceRecord(process, total);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onConferenceRecord found inner core callback is null");
        }
    }
    @Override
    public final void onConferenceStartPublishVideo(int process, int total, String file) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onConferenceStartPublishVideo(process, total);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onConferenceStartPublishVideo found inner core callback is null");
        }
    }
    @Override
    public final void onConferenceStopPublishVideo(int process, int total, String file) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onConferenceStopPublishVideo(process, total);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onConferenceStopPublishVideo found inner core callback is null");
        }
    }

    @Override
    public final void onConferenceStartScreenSharing(int process, int total, String file) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onConferenceStartScreenSharing(process, total);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onConferenceStartScreenSharing found inner core callback is null");
        }
    }
    @Override
    public final void onConferenceStopScreenSharing(int process, int total, String file) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onConferenceStopScreenSharing(process, total);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onConferenceStopScreenSharing found inner core callback is null");
        }
    }

    @Override
    public final void onConferenceStartPublishVoice(int process, int total, String file) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onConferenceStartPublishVoice(process, total);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onConferenceStartPublishVoice found inner core callback is null");
        }
    }
    @Override
    public final void onConferenceStopPublishVoice(int process, int total, String file) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onConferenceStopPublishVoice(process, total);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onConferenceStopPublishVoice found inner core callback is null");
        }
    }
    @Override
    public final void onConferenceSendCmd(int process, int total, String file) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onConferenceSendCmd(process, total);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onConferenceSendCmd found inner core callback is null");
        }
    }

    /**
     * Shares its log text with onGetConferenceDetail, so a log line alone cannot tell which of the
     * two results was lost.
     */
    @Override
    public final void onGetConferenceInfo(int process, int total, String file) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onGetConferenceInfo(process, total, file);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onGetConferenceInfo found inner core callback is null");
        }
    }


    /**
     * Live-operation results have their own shape, with reason, record id, operation type, url and
     * request id, and all five are forwarded in order.
     */
    @Override
    public final void onConferenceLiveOperate(int reason, String recordId, int operationType, String url, int requestId) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onConferenceLiveOperate(reason, recordId, operationType, url, requestId);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onConferenceLiveOperate found inner core callback is null");
        }
    }

    /**
     * The speaking-members payload is passed as a single string, without parsing, so its format is
     * decided by the service and the engine.
     */
    @Override
    public final void onReceiveSpeakingMembers(String speakingMembers) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onReceiveSpeakingMembers(speakingMembers);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onReceiveSpeakingMembers found inner core callback is null");
        }
    }

    /**
     * Notifications are forwarded with the voip id and operation type untouched. No filtering
     * happens here.
     */
    @Override
    public final void onHandleNotification(String voipId, int operateType) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onHandleNotification(voipId, operateType);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onHandleNotification found inner core callback is null");
        }
    }

    /**
     * The extra integer is passed through without interpretation, and its meaning depends on
     * operateType at the engine.
     */
    @Override
    public final void onHandleThreeNotification(String conferenceId, int operateType, int extraInt1) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onHandleThreeNotification(conferenceId, operateType, extraInt1);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onHandleThreeNotification found inner core callback is null");
        }
    }

    /**
     * The log text reads onDeleteMeeting, the same as the operation-result forwarder above. A lost
     * deletion notice and a lost delete result therefore look identical in the log.
     */
    @Override
    public final void onMeetingDeleted(String reason, long recordId) {
        if (outer.conferenceEngine != null) {
            outer.conferenceEngine.onMeetingDeleted(reason, recordId);
        }else{
            Logger2.log(ConferenceManagerImpl.TAG, "onDeleteMeeting found inner core callback is null");
        }
    }

}
