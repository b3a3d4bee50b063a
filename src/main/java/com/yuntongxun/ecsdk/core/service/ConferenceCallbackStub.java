package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

/**
 * Receives meeting events and fans each one out to all listeners registered on
 * ConferenceService3.instance.
 */
final class ConferenceCallbackStub extends MeetingListener.ListenerStub {

    /**
     * Stored here, but broadcast reads the static instance instead of this field.
     */
    final ConferenceService3 owner;

    ConferenceCallbackStub(ConferenceService3 owner) {
        this.owner = owner;
    }

    /**
     * The method is synchronized because RemoteCallbackList allows only one active beginBroadcast
     * at a time. Without the lock, overlapping calls would throw IllegalStateException.
     */
    private synchronized void broadcast(
        ConferenceService3.Deliverable deliverer) {
        RemoteCallbackList<MeetingListener> broadcaster  = null;
        // If no service has been constructed yet, the event is dropped without any error.
        if (ConferenceService3.instance != null) {
            broadcaster = ConferenceService3.instance.callbacks;
        }

        if (broadcaster != null) {
            com.yuntongxun.ecsdk.core.log.Logger2.d(
                ConferenceService3.logTag,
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
                        com.yuntongxun.ecsdk.core.log.Logger2.e(
                            ConferenceService3.logTag, e,
                            "Caught RuntimeException in broadcast", e);
                    } catch (RuntimeException e) {
                        com.yuntongxun.ecsdk.core.log.Logger2.e(
                            ConferenceService3.logTag, e,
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
        broadcast(new IntIntStringCallA(this, i, j, s));
    }

    @Override
    public final void onNotifyData(int i, String s, int j, String s1, int k) {
        broadcast(new IntStringIntStringIntCall(this, i, s, j, s1, k));
    }

    @Override
    public final void onReceiveSpeakingMember(String s) {
        broadcast(new StringCall(this, s));
    }

    @Override
    public final void onMeetingNotification(String s, int i) {
        broadcast(new StringIntCall(this, s, i));
    }

    @Override
    public final void onReceiveCommand(String s, int i, int j) {
        broadcast(new StringIntIntCall(this, s, i, j));
    }

    @Override
    public final void onConferenceEvent(String s, long l) {
        broadcast(new StringLongCall(this, s, l));
    }

    @Override
    public final void onLogicMemberVideo(boolean flag, String s) {
        broadcast(new NotifyA(this, flag, s));
    }

    @Override
    public final void onDeleteMeeting(int i, int j, String s) {
        broadcast(new IntIntStringCallB(this, i, j, s));
    }

    @Override
    public final void onUpdateMeeting(int i, int j, String s) {
        broadcast(new NotifyC(this, i, j, s));
    }

    @Override
    public final void onGetMeetingInfo(int i, int j, String s) {
        broadcast(new NotifyD(this, i, j, s));
    }

    @Override
    public final void onGetConferences(int i, int j, String s) {
        broadcast(new IntIntStringCallC(this, i, j, s));
    }

    @Override
    public final void onMemberJoin(int i, int j, String s) {
        broadcast(new IntIntStringCallD(this, i, j, s));
    }

    @Override
    public final void onMemberQuit(int i, int j, String s) {
        broadcast(new IntIntStringCallE(this, i, j, s));
    }

    @Override
    public final void onUpdateMember(int i, int j, String s) {
        broadcast(new IntIntStringCallF(this, i, j, s));
    }

    @Override
    public final void onGetMember(int i, int j, String s) {
        broadcast(new NotifyI(this, i, j, s));
    }

    @Override
    public final void onGetMemberList(int i, int j, String s) {
        broadcast(new NotifyJ(this, i, j, s));
    }

    @Override
    public final void onGetHistoryMemberList(int i, int j, String s) {
        broadcast(new NotifyK(this, i, j, s));
    }

    @Override
    public final void onInviteMember(int i, int j, String s) {
        broadcast(new NotifyL(this, i, j, s));
    }

    @Override
    public final void onKickMember(int i, int j, String s) {
        broadcast(new NotifyM(this, i, j, s));
    }

    @Override
    public final void onMeetingControl(int i, int j, String s) {
        broadcast(new NotifyN(this, i, j, s));
    }

    @Override
    public final void onMeetingRecorder(int i, int j, String s) {
        broadcast(new NotifyO(this, i, j, s));
    }

    @Override
    public final void onStartPublish(int i, int j, String s) {
        broadcast(new NotifyP(this, i, j, s));
    }

    @Override
    public final void onStopPublish(int i, int j, String s) {
        broadcast(new NotifyQ(this, i, j, s));
    }

    @Override
    public final void onStartShare(int i, int j, String s) {
        broadcast(new NotifyR(this, i, j, s));
    }

    @Override
    public final void onStopShare(int i, int j, String s) {
        broadcast(new NotifyS(this, i, j, s));
    }

    @Override
    public final void onReject(int i, int j, String s) {
        broadcast(new NotifyT(this, i, j, s));
    }

    @Override
    public final void onStartVoice(int i, int j, String s) {
        broadcast(new NotifyU(this, i, j, s));
    }

    @Override
    public final void onStopVoice(int i, int j, String s) {
        broadcast(new NotifyV(this, i, j, s));
    }

    @Override
    public final void onGetConfAppSetting(int i, int j, String s) {
        broadcast(new IntIntStringCallG(this, i, j, s));
    }

    @Override
    public final void onSetAppVersion(int i, int j, String s) {
        broadcast(new IntIntStringCallH(this, i, j, s));
    }

    @Override
    public final void onSetMemberRole(int i, int j, String s) {
        broadcast(new IntIntStringCallI(this, i, j, s));
    }

    @Override
    public final void onGetRoomListByPage(int i, int j, String s) {
        broadcast(new IntIntStringCallJ(this, i, j, s));
    }

    @Override
    public final void onGetRoomListBrief(int i, int j, String s) {
        broadcast(new IntIntStringCallK(this, i, j, s));
    }

    @Override
    public final void onGetRoomListDetail(int i, int j, String s) {
        broadcast(new IntIntStringCallL(this, i, j, s));
    }

    @Override
    public final void onUpdateHistoryConf(int i, int j, String s) {
        broadcast(new IntIntStringCallM(this, i, j, s));
    }

    @Override
    public final void onGetAbstractList(int i, int j, String s) {
        broadcast(new IntIntStringCallN(this, i, j, s));
    }

    @Override
    public final void onUpdateAbstract(int i, int j, String s) {
        broadcast(new IntIntStringCallO(this, i, j, s));
    }

    @Override
    public final void onDeleteAbstractList(int i, int j, String s) {
        broadcast(new IntIntStringCallP(this, i, j, s));
    }

    @Override
    public final void onSendCmd(int i, int j, String s) {
        broadcast(new IntIntStringCallQ(this, i, j, s));
    }

    @Override
    public final void onSummary(int i, int j, String s) {
        broadcast(new IntIntStringCallR(this, i, j, s));
    }

    @Override
    public final void onRecord(int i, int j, String s) {
        broadcast(new IntIntStringCallS(this, i, j, s));
    }

    @Override
    public final void onConferenceAction(int i, int j, String s) {
        broadcast(new IntIntStringCallT(this, i, j, s));
    }

}
