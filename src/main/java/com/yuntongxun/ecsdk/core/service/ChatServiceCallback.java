/*
 * Lists every chat result the service can report. Each result carries the serial number returned
 * by the request it answers, so the client can match it to a pending call. Recording results and
 * progress share the same serial scheme as message requests. SdkResultReceiver is the in-process
 * base class for both the dispatcher and the clients.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder contract through which chat results reach the client: ChatServiceImpl reports to its
 * EventDispatcher, which replays each result on every registered client
 * (ChatCallbackDispatcher). Results carry the serial number of the request they answer.
 */
public interface ChatServiceCallback extends IInterface {

    void onRecordingComplete(int serialNum) throws RemoteException;

    void onRecordingAmplitude(int serialNum, double amplitude) throws RemoteException;

    void onRecordingTimeOut(int serialNum, long duration) throws RemoteException;

    void onQueryMessageReadStatus(int serialNum, int statusCode, String contacts) throws RemoteException;

    /**
     * isSend is true for uploads and false for downloads; ChatServiceImpl passes 0 for type in
     * both cases.
     */
    void onMessageTransferComplete(int serialNum, boolean isSend, int type, int error, String value) throws RemoteException;

    void onSendMessageComplete(int serialNum, int statusCode, String value) throws RemoteException;

    void onDownloadMessageComplete(int serialNum, int statusCode) throws RemoteException;

    /**
     * ChatServiceImpl fills progress from the event status and parses total from the event's extra
     * text, using 0 when that text does not parse.
     */
    void onProgressNotify(int serialNum, int progress, int total) throws RemoteException;

    void onMessageOperationComplete(int serialNum, int statusCode) throws RemoteException;

    /**
     * Carries no status code, so a caller cannot tell success from failure except by the value.
     */
    void onGetRedPacketToken(int serialNum, String value) throws RemoteException;

    void onChangeVoice(int serialNum, int statusCode) throws RemoteException;

    void onGetSessionsOfTop(int serialNum, int statusCode, String value) throws RemoteException;

    void onSetContactToTop(int serialNum, int statusCode) throws RemoteException;

    void onSetPushDisplay(int serialNum, int statusCode) throws RemoteException;

    /**
     * Local binder base of both sides; the service and the client run in one process, so the
     * object itself is the binder.
     */
    abstract class SdkResultReceiver extends Binder implements ChatServiceCallback {
        /**
         * Returning this object keeps the result calls direct, with no parceling between the
         * service and the client.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
