/*
 * Declares the chat requests a client can make, alongside registration of the callbacks that
 * receive their results. Most requests return a formatted result string at once, and the real
 * outcome arrives later and asynchronously. A client must therefore register a ChatServiceCallback
 * before it can see those outcomes. onConnected and getErrorText do not declare RemoteException,
 * so they are meant for in-process calls. Stub lets a local object serve as its own binder.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.Parameters;

/**
 * Binder contract of the chat service that MessagingController calls. Requests answer at once
 * with a "retvalue:N, serialNum:M" string; their results arrive later on the registered
 * ChatServiceCallback under the same serial number.
 */
public interface ChatService extends IInterface {

    void registerCallback(ChatServiceCallback callback) throws RemoteException;

    void unregisterCallback(ChatServiceCallback callback) throws RemoteException;

    String sendMessage(ECMessage message) throws RemoteException;

    String downloadMessage(boolean thumbnail, ECMessage message) throws RemoteException;

    /**
     * Returns nothing, so the caller gets no serial number or confirmation for a cancel.
     */
    void cancelSendMessage(int taskCode) throws RemoteException;

    String changeVoice(Parameters params) throws RemoteException;

    String deleteMessage(String msgId) throws RemoteException;

    String getRedpacketToken() throws RemoteException;

    String getSessionsOfTop() throws RemoteException;

    String queryMessageReadStatus(String messageId, String msgVersion) throws RemoteException;

    void reportDeviceInfo(String machine, String androidVersion, String model, String androidId,
                          String packageName, String versionId, int density, int aliveTime) throws RemoteException;

    String readMessage(String msgVersion, String msgId, int operate) throws RemoteException;

    String revokeMessage(String msgId, int operate) throws RemoteException;

    String setSessionToTop(String contact, boolean isTop) throws RemoteException;

    /**
     * Answers at once from service state instead of through a callback.
     */
    boolean isRecording() throws RemoteException;

    String startVoiceRecording(String path) throws RemoteException;

    /**
     * Returns nothing; any outcome of stopping can only reach clients through a callback.
     */
    void stopVoiceRecording() throws RemoteException;

    /** Called by the connection once login succeeds. */
    void onConnected();

    /**
     * Maps a numeric error code to readable text without going through the IM engine.
     */
    String getErrorText(int errorCode);

    /**
     * Local binder base; the client and the service run in one process, so the object itself is
     * the binder.
     */
    abstract class Stub extends Binder implements ChatService {
        /**
         * Returning this object means calls on the interface run directly in the caller's thread,
         * with no parceling.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
