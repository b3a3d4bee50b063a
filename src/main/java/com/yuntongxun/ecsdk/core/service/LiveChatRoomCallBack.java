package com.yuntongxun.ecsdk.core.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder contract for live chat room results. LiveChatRoomImpl reports each engine event through
 * one of these methods (the method names do not follow the operations: see
 * LiveChatRoomImpl.nativeCall), and ChatServiceForwarder hands them to the manager.
 */
public interface LiveChatRoomCallBack extends IInterface {

    void onJoinResult(int serial, int state) throws RemoteException;

    void onJoinResultMessage(int serial, int state, String message) throws RemoteException;

    void onRoomNotice(String notice) throws RemoteException;

    void onLeaveResult(int serial, int state) throws RemoteException;

    void onLeaveResultMessage(int serial, int state, String message) throws RemoteException;

    void onKick(int serial, int state) throws RemoteException;

    void onKickMessage(int serial, int state, String message) throws RemoteException;

    void onMute(int serial, int state) throws RemoteException;

    void onUnmute(int serial, int state) throws RemoteException;

    void onVideoStatus(int serial, int state) throws RemoteException;

    void onAudioStatus(int serial, int state) throws RemoteException;

    /**
     * Local binder base of a callback; callback and service share one process.
     */
    public static abstract class Stub extends Binder implements LiveChatRoomCallBack {
        static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.service.LiveChatRoomCallBack";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
