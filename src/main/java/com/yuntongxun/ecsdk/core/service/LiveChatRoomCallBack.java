/*
 * Declares the results a live chat room can report. Ten of them are keyed by the request's serial
 * number and a state, and the room notice has no serial. Stub makes a callback its own binder, so
 * LiveChatRoomService's RemoteCallbackList can register it and key it by asBinder().
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder contract for live chat room results. LiveChatRoomImpl reports each engine event through
 * one of these methods (see LiveChatRoomImpl.nativeCall), and ChatServiceForwarder hands them to
 * the manager.
 */
public interface LiveChatRoomCallBack extends IInterface {

    void onSendMessageResult(int serial, int state) throws RemoteException;

    void onEnterRoomResult(int serial, int state, String message) throws RemoteException;

    /**
     * The only method here without a serial number, so the notice cannot be matched to any
     * request.
     */
    void onRoomNotice(String notice) throws RemoteException;

    void onExitRoomResult(int serial, int state) throws RemoteException;

    void onQueryRoomInfoResult(int serial, int state, String message) throws RemoteException;

    void onKickMemberResult(int serial, int state) throws RemoteException;

    void onQueryMembersResult(int serial, int state, String message) throws RemoteException;

    void onUpdateRoomResult(int serial, int state) throws RemoteException;

    void onControlRoleResult(int serial, int state) throws RemoteException;

    void onControlStateResult(int serial, int state) throws RemoteException;

    void onUpdateSelfInfoResult(int serial, int state) throws RemoteException;

    /**
     * Local binder base of a callback; callback and service share one process.
     */
    public static abstract class Stub extends Binder implements LiveChatRoomCallBack {
        static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.service.LiveChatRoomCallBack";

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface with that exact
            // string returns the object itself and no proxy is involved.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
