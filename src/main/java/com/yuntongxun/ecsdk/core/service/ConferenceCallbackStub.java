package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

/**
 * Receives meeting events and fans each one out to all listeners registered on
 * ShareMeetingService.instance.
 */
final class ConferenceCallbackStub extends MeetingListener.ListenerStub {

    /**
     * Stored here, but broadcast reads the static instance instead of this field.
     */
    final ShareMeetingService owner;

    ConferenceCallbackStub(ShareMeetingService owner) {
        this.owner = owner;
    }

    /**
     * The method is synchronized because RemoteCallbackList allows only one active beginBroadcast
     * at a time. Without the lock, overlapping calls would throw IllegalStateException.
     */
    private synchronized void broadcast(
        ShareMeetingService.Deliverable deliverer) {
        RemoteCallbackList<MeetingListener> broadcaster  = null;
        // If no service has been constructed yet, the event is dropped without any error.
        if (ShareMeetingService.instance != null) {
            broadcaster = ShareMeetingService.instance.callbacks;
        }

        if (broadcaster != null) {
            com.yuntongxun.ecsdk.core.log.Logger2.d(
                ShareMeetingService.logTag,
                "broadcastCallback -- IShareMeetingRPCCallback");
            // The returned count is the size of the snapshot of listeners. A count of zero skips
            // the loop, but finishBroadcast still runs.
            int i = broadcaster.beginBroadcast();
            try {
                for (int b = 0; b < i; b++) {
                    // Each listener is caught separately, so a dead or faulty listener does not
                    // stop delivery to the ones after it.
                    try {
                        MeetingListener listener
                            = broadcaster.getBroadcastItem(b);
                        deliverer.deliver(listener);
                    } catch (RemoteException e) {
                        com.yuntongxun.ecsdk.core.log.Logger2.a(
                            ShareMeetingService.logTag, e,
                            "Caught RuntimeException in broadcast", e);
                    } catch (RuntimeException e) {
                        com.yuntongxun.ecsdk.core.log.Logger2.a(
                            ShareMeetingService.logTag, e,
                            "Caught RuntimeException in broadcast", e);
                    }
                }
            } finally {
                // This must run even when the loop exits abruptly. Otherwise the next
                // beginBroadcast would throw.
                broadcaster.finishBroadcast();
            }
        }
    }

    @Override
    public final void onCreateMeeting(int i, int j, String s) {
        // Each event wraps its arguments in a Deliverable, which then calls the same-named method
        // on every listener.
        broadcast(new CreateMeetingDelivery(this, i, j, s));
    }

    @Override
    public final void onNotifyData(int i, String s, int j, String s1, int k) {
        broadcast(new NotifyDataDelivery(this, i, s, j, s1, k));
    }

    @Override
    public final void onReceiveSpeakingMember(String s) {
        broadcast(new ReceiveSpeakingMemberDelivery(this, s));
    }

    @Override
    public final void onMeetingNotification(String s, int i) {
        broadcast(new MeetingNotificationDelivery(this, s, i));
    }

    @Override
    public final void onReceiveCommand(String s, int i, int j) {
        broadcast(new ReceiveCommandDelivery(this, s, i, j));
    }

    @Override
    public final void onConferenceEvent(String s, long l) {
        broadcast(new ConferenceEventDelivery(this, s, l));
    }

    @Override
    public final void onLogicMemberVideo(boolean flag, String s) {
        broadcast(new LogicMemberVideoDelivery(this, flag, s));
    }

    @Override
    public final void onDeleteMeeting(int i, int j, String s) {
        broadcast(new DeleteMeetingDelivery(this, i, j, s));
    }

    @Override
    public final void onUpdateMeeting(int i, int j, String s) {
        broadcast(new UpdateMeetingDelivery(this, i, j, s));
    }

    @Override
    public final void onGetMeetingInfo(int i, int j, String s) {
        broadcast(new GetMeetingInfoDelivery(this, i, j, s));
    }

    @Override
    public final void onGetConferences(int i, int j, String s) {
        broadcast(new GetConferencesDelivery(this, i, j, s));
    }

    @Override
    public final void onMemberJoin(int i, int j, String s) {
        broadcast(new MemberJoinDelivery(this, i, j, s));
    }

    @Override
    public final void onMemberQuit(int i, int j, String s) {
        broadcast(new MemberQuitDelivery(this, i, j, s));
    }

    @Override
    public final void onUpdateMember(int i, int j, String s) {
        broadcast(new UpdateMemberDelivery(this, i, j, s));
    }

    @Override
    public final void onGetMember(int i, int j, String s) {
        broadcast(new GetMemberDelivery(this, i, j, s));
    }

    @Override
    public final void onGetMemberList(int i, int j, String s) {
        broadcast(new GetMemberListDelivery(this, i, j, s));
    }

    @Override
    public final void onGetHistoryMemberList(int i, int j, String s) {
        broadcast(new GetHistoryMemberListDelivery(this, i, j, s));
    }

    @Override
    public final void onInviteMember(int i, int j, String s) {
        broadcast(new InviteMemberDelivery(this, i, j, s));
    }

    @Override
    public final void onKickMember(int i, int j, String s) {
        broadcast(new KickMemberDelivery(this, i, j, s));
    }

    @Override
    public final void onMeetingControl(int i, int j, String s) {
        broadcast(new MeetingControlDelivery(this, i, j, s));
    }

    @Override
    public final void onMeetingRecorder(int i, int j, String s) {
        broadcast(new MeetingRecorderDelivery(this, i, j, s));
    }

    @Override
    public final void onStartPublish(int i, int j, String s) {
        broadcast(new StartPublishDelivery(this, i, j, s));
    }

    @Override
    public final void onStopPublish(int i, int j, String s) {
        broadcast(new StopPublishDelivery(this, i, j, s));
    }

    @Override
    public final void onStartShare(int i, int j, String s) {
        broadcast(new StartShareDelivery(this, i, j, s));
    }

    @Override
    public final void onStopShare(int i, int j, String s) {
        broadcast(new StopShareDelivery(this, i, j, s));
    }

    @Override
    public final void onReject(int i, int j, String s) {
        broadcast(new RejectDelivery(this, i, j, s));
    }

    @Override
    public final void onStartVoice(int i, int j, String s) {
        broadcast(new StartVoiceDelivery(this, i, j, s));
    }

    @Override
    public final void onStopVoice(int i, int j, String s) {
        broadcast(new StopVoiceDelivery(this, i, j, s));
    }

    @Override
    public final void onGetConfAppSetting(int i, int j, String s) {
        broadcast(new GetConfAppSettingDelivery(this, i, j, s));
    }

    @Override
    public final void onSetAppVersion(int i, int j, String s) {
        broadcast(new SetAppVersionDelivery(this, i, j, s));
    }

    @Override
    public final void onSetMemberRole(int i, int j, String s) {
        broadcast(new SetMemberRoleDelivery(this, i, j, s));
    }

    @Override
    public final void onGetRoomListByPage(int i, int j, String s) {
        broadcast(new GetRoomListByPageDelivery(this, i, j, s));
    }

    @Override
    public final void onGetRoomListBrief(int i, int j, String s) {
        broadcast(new GetRoomListBriefDelivery(this, i, j, s));
    }

    @Override
    public final void onGetRoomListDetail(int i, int j, String s) {
        broadcast(new GetRoomListDetailDelivery(this, i, j, s));
    }

    @Override
    public final void onUpdateHistoryConf(int i, int j, String s) {
        broadcast(new UpdateHistoryConfDelivery(this, i, j, s));
    }

    @Override
    public final void onGetAbstractList(int i, int j, String s) {
        broadcast(new GetAbstractListDelivery(this, i, j, s));
    }

    @Override
    public final void onUpdateAbstract(int i, int j, String s) {
        broadcast(new UpdateAbstractDelivery(this, i, j, s));
    }

    @Override
    public final void onDeleteAbstractList(int i, int j, String s) {
        broadcast(new DeleteAbstractListDelivery(this, i, j, s));
    }

    @Override
    public final void onSendCmd(int i, int j, String s) {
        broadcast(new SendCmdDelivery(this, i, j, s));
    }

    @Override
    public final void onSummary(int i, int j, String s) {
        broadcast(new SummaryDelivery(this, i, j, s));
    }

    @Override
    public final void onRecord(int i, int j, String s) {
        broadcast(new RecordDelivery(this, i, j, s));
    }

    @Override
    public final void onConferenceAction(int i, int j, String s) {
        broadcast(new ConferenceActionDelivery(this, i, j, s));
    }

}
