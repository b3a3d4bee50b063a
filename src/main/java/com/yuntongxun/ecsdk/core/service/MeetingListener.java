/*
 * Describes every conference event one MeetingListener can receive. The first thirty-six methods
 * share the shape (serial, ret, data), so a listener matches a reply to its request by serial. The
 * last seven carry shapes of their own. Deliverable classes such as KickMemberDelivery or
 * MemberJoinDelivery store one call's arguments and replay them on a listener. Changing a
 * signature here means changing the matching Deliverable and its call site as well. ListenerStub
 * makes a listener its own binder within the service's process.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder contract for conference events: ShareMeetingCallBackHandler calls it with the engine's
 * results, ConferenceCallbackStub fans each call out to the listeners registered on
 * ShareMeetingService, and ConferenceCallbackForwarder hands them to the manager's notifier.
 * Request results carry (serial number, result code, payload).
 */
public interface MeetingListener extends IInterface {

    /**
     * First of the thirty-six replies in (serial, ret, data) form; everything through
     * onConferenceAction follows this order.
     */
    void onCreateMeeting(int serial, int ret, String data) throws RemoteException;

    void onDeleteMeeting(int serial, int ret, String data) throws RemoteException;

    void onUpdateMeeting(int serial, int ret, String data) throws RemoteException;

    void onGetMeetingInfo(int serial, int ret, String data) throws RemoteException;

    void onGetConferences(int serial, int ret, String data) throws RemoteException;

    void onMemberJoin(int serial, int ret, String data) throws RemoteException;

    void onMemberQuit(int serial, int ret, String data) throws RemoteException;

    void onUpdateMember(int serial, int ret, String data) throws RemoteException;

    void onGetMember(int serial, int ret, String data) throws RemoteException;

    void onGetMemberList(int serial, int ret, String data) throws RemoteException;

    void onGetHistoryMemberList(int serial, int ret, String data) throws RemoteException;

    void onInviteMember(int serial, int ret, String data) throws RemoteException;

    void onKickMember(int serial, int ret, String data) throws RemoteException;

    void onMeetingControl(int serial, int ret, String data) throws RemoteException;

    void onMeetingRecorder(int serial, int ret, String data) throws RemoteException;

    void onStartPublish(int serial, int ret, String data) throws RemoteException;

    void onStopPublish(int serial, int ret, String data) throws RemoteException;

    void onStartShare(int serial, int ret, String data) throws RemoteException;

    void onStopShare(int serial, int ret, String data) throws RemoteException;

    void onReject(int serial, int ret, String data) throws RemoteException;

    void onStartVoice(int serial, int ret, String data) throws RemoteException;

    void onStopVoice(int serial, int ret, String data) throws RemoteException;

    void onGetConfAppSetting(int serial, int ret, String data) throws RemoteException;

    void onSetAppVersion(int serial, int ret, String data) throws RemoteException;

    void onSetMemberRole(int serial, int ret, String data) throws RemoteException;

    void onGetRoomListByPage(int serial, int ret, String data) throws RemoteException;

    void onGetRoomListBrief(int serial, int ret, String data) throws RemoteException;

    void onGetRoomListDetail(int serial, int ret, String data) throws RemoteException;

    void onUpdateHistoryConf(int serial, int ret, String data) throws RemoteException;

    void onGetAbstractList(int serial, int ret, String data) throws RemoteException;

    void onUpdateAbstract(int serial, int ret, String data) throws RemoteException;

    void onDeleteAbstractList(int serial, int ret, String data) throws RemoteException;

    void onSendCmd(int serial, int ret, String data) throws RemoteException;

    void onSummary(int serial, int ret, String data) throws RemoteException;

    void onRecord(int serial, int ret, String data) throws RemoteException;

    void onConferenceAction(int serial, int ret, String data) throws RemoteException;

    /**
     * Breaks the common shape: confId sits between serial and ret, and router comes last.
     * NotifyDataDelivery stores and replays the values in this same order.
     */
    void onNotifyData(int serial, String confId, int ret, String data, int router) throws RemoteException;

    /**
     * From here on no event leads with a serial number, so these are notices rather than replies
     * to a request.
     */
    void onReceiveSpeakingMember(String data) throws RemoteException;

    void onMeetingNotification(String data, int ret) throws RemoteException;

    /**
     * Reverses the reply order by putting data first and serial last; ret and serial are both int,
     * so swapping them would still compile.
     */
    void onReceiveCommand(String data, int ret, int serial) throws RemoteException;

    void onConferenceEvent(String content, long dateCreated) throws RemoteException;

    /**
     * LogicMemberVideoDelivery replays this call with its flag and data.
     */
    void onLogicMemberVideo(boolean remote, String data) throws RemoteException;

    /**
     * Local binder base of a listener. Listeners live in the service's own process, so the
     * binder is the listener itself.
     */
    public static abstract class ListenerStub extends Binder implements MeetingListener {
        /**
         * Listeners are found by this exact string through queryLocalInterface.
         */
        static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.service.MeetingListener";

        public ListenerStub() {
            // Registers the listener under DESCRIPTOR in its own binder, which is why asBinder can
            // simply return this.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
