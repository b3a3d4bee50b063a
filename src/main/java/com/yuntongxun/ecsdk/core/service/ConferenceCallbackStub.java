/*
 * Turns each incoming meeting callback into a delivery object holding its arguments and hands it
 * to one synchronized broadcast routine. That routine looks up the listener list on the static
 * ShareMeetingService instance at every call, walks a RemoteCallbackList snapshot, and lets the
 * delivery invoke its own callback on each listener. Every event method shares this single path,
 * so a change to locking, error handling or the lookup affects all events at once.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

/**
 * Receives meeting events and fans each one out to all listeners registered on
 * ShareMeetingService.instance.
 */
final class ConferenceCallbackStub extends MeetingListener.ListenerStub {

    final ShareMeetingService owner;

    ConferenceCallbackStub(ShareMeetingService owner) {
        this.owner = owner;
    }

    /**
     * Synchronized on this stub so two events arriving on different threads never overlap between
     * beginBroadcast and finishBroadcast here, which RemoteCallbackList does not allow; the
     * deliverer decides which listener method runs and with what arguments.
     */
    private synchronized void broadcast(
        ShareMeetingService.Deliverable deliverer) {
        // Stays null when the service has no instance set, and the event is then dropped without
        // logging.
        RemoteCallbackList<MeetingListener> broadcaster  = null;
        if (ShareMeetingService.instance != null) {
            broadcaster = ShareMeetingService.instance.callbacks;
        }

        // A null callbacks list is also treated as having nothing to deliver.
        if (broadcaster != null) {
            com.yuntongxun.ecsdk.core.log.Logger2.d(
                ShareMeetingService.logTag,
                "broadcastCallback -- IShareMeetingRPCCallback");
            // beginBroadcast snapshots the registered listeners and returns the snapshot size, so
            // listeners added or removed during the loop only count from the next event; with zero
            // listeners the loop body never runs, but finishBroadcast is still required.
            int i = broadcaster.beginBroadcast();
            try {
                // Indices 0 through i-1 are exactly those valid for getBroadcastItem during this
                // broadcast; for example, three listeners give i = 3, and b runs 0, 1, 2.
                for (int b = 0; b < i; b++) {
                    // Each listener is guarded on its own, so a failing one is logged and the
                    // remaining listeners still receive the event.
                    try {
                        MeetingListener listener
                            = broadcaster.getBroadcastItem(b);
                        // The deliverer calls the matching MeetingListener method; a
                        // RemoteException here typically means that listener's process has died,
                        // and RemoteCallbackList removes dead listeners from later snapshots by
                        // itself.
                        deliverer.deliver(listener);
                    } catch (RemoteException e) {
                        com.yuntongxun.ecsdk.core.log.Logger2.e(
                            ShareMeetingService.logTag, e,
                            "Caught RuntimeException in broadcast", e);
                    } catch (RuntimeException e) {
                        com.yuntongxun.ecsdk.core.log.Logger2.e(
                            ShareMeetingService.logTag, e,
                            "Caught RuntimeException in broadcast", e);
                    }
                }
            } finally {
                // Placed in finally so the snapshot is released even if something not caught above
                // escapes; skipping it would make the next beginBroadcast throw
                // IllegalStateException.
                broadcaster.finishBroadcast();
            }
        }
    }

    /**
     * The event methods all follow one pattern: bundle the arguments with this stub into an
     * event-specific delivery and broadcast it synchronously, so each returns only after every
     * listener in the snapshot has been tried.
     */
    @Override
    public final void onCreateMeeting(int serial, int ret, String data) {
        broadcast(new CreateMeetingDelivery(this, serial, ret, data));
    }

    /**
     * Carries confId and router in addition to serial, ret and data, so its delivery takes six
     * arguments.
     */
    @Override
    public final void onNotifyData(int serial, String confId, int ret, String data, int router) {
        broadcast(new NotifyDataDelivery(this, serial, confId, ret, data, router));
    }

    @Override
    public final void onReceiveSpeakingMember(String data) {
        broadcast(new ReceiveSpeakingMemberDelivery(this, data));
    }

    @Override
    public final void onMeetingNotification(String data, int ret) {
        broadcast(new MeetingNotificationDelivery(this, data, ret));
    }

    /**
     * Arguments arrive as data, ret, serial, the reverse of most events, and the delivery is built
     * in that same order.
     */
    @Override
    public final void onReceiveCommand(String data, int ret, int serial) {
        broadcast(new ReceiveCommandDelivery(this, data, ret, serial));
    }

    /**
     * dateCreated is a long passed through unchanged, and this event has no serial.
     */
    @Override
    public final void onConferenceEvent(String content, long dateCreated) {
        broadcast(new ConferenceEventDelivery(this, content, dateCreated));
    }

    /**
     * remote and data are forwarded as given; nothing here interprets them.
     */
    @Override
    public final void onLogicMemberVideo(boolean remote, String data) {
        broadcast(new LogicMemberVideoDelivery(this, remote, data));
    }

    @Override
    public final void onDeleteMeeting(int serial, int ret, String data) {
        broadcast(new DeleteMeetingDelivery(this, serial, ret, data));
    }

    @Override
    public final void onUpdateMeeting(int serial, int ret, String data) {
        broadcast(new UpdateMeetingDelivery(this, serial, ret, data));
    }

    @Override
    public final void onGetMeetingInfo(int serial, int ret, String data) {
        broadcast(new GetMeetingInfoDelivery(this, serial, ret, data));
    }

    @Override
    public final void onGetConferences(int serial, int ret, String data) {
        broadcast(new GetConferencesDelivery(this, serial, ret, data));
    }

    @Override
    public final void onMemberJoin(int serial, int ret, String data) {
        broadcast(new MemberJoinDelivery(this, serial, ret, data));
    }

    @Override
    public final void onMemberQuit(int serial, int ret, String data) {
        broadcast(new MemberQuitDelivery(this, serial, ret, data));
    }

    @Override
    public final void onUpdateMember(int serial, int ret, String data) {
        broadcast(new UpdateMemberDelivery(this, serial, ret, data));
    }

    @Override
    public final void onGetMember(int serial, int ret, String data) {
        broadcast(new GetMemberDelivery(this, serial, ret, data));
    }

    @Override
    public final void onGetMemberList(int serial, int ret, String data) {
        broadcast(new GetMemberListDelivery(this, serial, ret, data));
    }

    /**
     * As with the other serial-based events, serial, ret and data reach listeners in the order
     * they arrived, with no filtering on the result code.
     */
    @Override
    public final void onGetHistoryMemberList(int serial, int ret, String data) {
        broadcast(new GetHistoryMemberListDelivery(this, serial, ret, data));
    }

    @Override
    public final void onInviteMember(int serial, int ret, String data) {
        broadcast(new InviteMemberDelivery(this, serial, ret, data));
    }

    @Override
    public final void onKickMember(int serial, int ret, String data) {
        broadcast(new KickMemberDelivery(this, serial, ret, data));
    }

    @Override
    public final void onMeetingControl(int serial, int ret, String data) {
        broadcast(new MeetingControlDelivery(this, serial, ret, data));
    }

    @Override
    public final void onMeetingRecorder(int serial, int ret, String data) {
        broadcast(new MeetingRecorderDelivery(this, serial, ret, data));
    }

    @Override
    public final void onStartPublish(int serial, int ret, String data) {
        broadcast(new StartPublishDelivery(this, serial, ret, data));
    }

    @Override
    public final void onStopPublish(int serial, int ret, String data) {
        broadcast(new StopPublishDelivery(this, serial, ret, data));
    }

    @Override
    public final void onStartShare(int serial, int ret, String data) {
        broadcast(new StartShareDelivery(this, serial, ret, data));
    }

    @Override
    public final void onStopShare(int serial, int ret, String data) {
        broadcast(new StopShareDelivery(this, serial, ret, data));
    }

    @Override
    public final void onReject(int serial, int ret, String data) {
        broadcast(new RejectDelivery(this, serial, ret, data));
    }

    @Override
    public final void onStartVoice(int serial, int ret, String data) {
        broadcast(new StartVoiceDelivery(this, serial, ret, data));
    }

    @Override
    public final void onStopVoice(int serial, int ret, String data) {
        broadcast(new StopVoiceDelivery(this, serial, ret, data));
    }

    @Override
    public final void onGetConfAppSetting(int serial, int ret, String data) {
        broadcast(new GetConfAppSettingDelivery(this, serial, ret, data));
    }

    @Override
    public final void onSetAppVersion(int serial, int ret, String data) {
        broadcast(new SetAppVersionDelivery(this, serial, ret, data));
    }

    @Override
    public final void onSetMemberRole(int serial, int ret, String data) {
        broadcast(new SetMemberRoleDelivery(this, serial, ret, data));
    }

    /**
     * Paged, brief and detailed room lists each use a distinct delivery type; adding a new event
     * means adding a method here plus its own delivery class.
     */
    @Override
    public final void onGetRoomListByPage(int serial, int ret, String data) {
        broadcast(new GetRoomListByPageDelivery(this, serial, ret, data));
    }

    @Override
    public final void onGetRoomListBrief(int serial, int ret, String data) {
        broadcast(new GetRoomListBriefDelivery(this, serial, ret, data));
    }

    @Override
    public final void onGetRoomListDetail(int serial, int ret, String data) {
        broadcast(new GetRoomListDetailDelivery(this, serial, ret, data));
    }

    @Override
    public final void onUpdateHistoryConf(int serial, int ret, String data) {
        broadcast(new UpdateHistoryConfDelivery(this, serial, ret, data));
    }

    @Override
    public final void onGetAbstractList(int serial, int ret, String data) {
        broadcast(new GetAbstractListDelivery(this, serial, ret, data));
    }

    @Override
    public final void onUpdateAbstract(int serial, int ret, String data) {
        broadcast(new UpdateAbstractDelivery(this, serial, ret, data));
    }

    @Override
    public final void onDeleteAbstractList(int serial, int ret, String data) {
        broadcast(new DeleteAbstractListDelivery(this, serial, ret, data));
    }

    @Override
    public final void onSendCmd(int serial, int ret, String data) {
        broadcast(new SendCmdDelivery(this, serial, ret, data));
    }

    @Override
    public final void onSummary(int serial, int ret, String data) {
        broadcast(new SummaryDelivery(this, serial, ret, data));
    }

    @Override
    public final void onRecord(int serial, int ret, String data) {
        broadcast(new RecordDelivery(this, serial, ret, data));
    }

    /**
     * A slow delivery here, as in any event, holds this stub's lock and delays every other event
     * waiting to broadcast until it finishes.
     */
    @Override
    public final void onConferenceAction(int serial, int ret, String data) {
        broadcast(new ConferenceActionDelivery(this, serial, ret, data));
    }

}
