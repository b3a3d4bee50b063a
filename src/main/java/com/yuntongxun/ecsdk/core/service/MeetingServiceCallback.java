/*
 * Declares thirteen meeting events a client can receive. Several come in pairs that differ only in
 * payload, such as onMeetingFlag and onMeetingFlagText, or onQueryResult with a QueryResult
 * against onMeetingText with a string. Stub makes an implementation its own binder, so
 * MeetingCallbackBroadcaster can hold and call it in the same process.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.QueryResult;
import com.yuntongxun.ecsdk.meeting.ECMeeting;

import java.util.List;

/**
 * Binder contract for meeting events: the meeting service's MeetingCallbackBroadcaster fans them
 * out, the client's ServiceCallbackAdapter receives them.
 */
public interface MeetingServiceCallback extends IInterface {

    void onMeetingEvent(int event) throws RemoteException;

    void onMeetingState(int active, int enable) throws RemoteException;

    void onQueryResult(int eventType, int status, QueryResult result) throws RemoteException;

    /** The result (the engine's JSON) of the request that was answered with this serial number. */
    void onMeetingText(int eventType, int status, String result) throws RemoteException;

    void onMembersChanged(int type, int version, List<ECMeeting> members) throws RemoteException;

    void onMeetingFlag(int meetingType, int status, boolean user) throws RemoteException;

    void onMeetingFlagText(int meetingType, int status, boolean user, String caller) throws RemoteException;

    /**
     * MeetingInviteTask replays this call with its four values in this order.
     */
    void onMeetingInvite(int implyType, boolean isRingRing, String caller, String callee) throws RemoteException;

    void onMeetingSwitch(boolean enable, int eventType, int state) throws RemoteException;

    /**
     * Unlike onQueryResult, the success value comes first and the type second.
     */
    void onQueryMembers(int success, int type, QueryResult result) throws RemoteException;

    /** A notice about a meeting that no request asked for (the engine's JSON). */
    void onMeetingNotice(int eventType, int state, String notice) throws RemoteException;

    void onMeetingProgress(int meetingType, int status, String callId) throws RemoteException;

    void onMeetingAlert(int eventType, int state, String status) throws RemoteException;

    /**
     * Local binder base of a callback; callback and service share one process.
     */
    public static abstract class Stub extends Binder implements MeetingServiceCallback {
        /**
         * The descriptor is not this interface's name; a queryLocalInterface lookup must use this
         * exact string.
         */
        static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.service.RpcStub";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
