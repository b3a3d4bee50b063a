/*
 * Lists the customer-desk requests. String methods hand back the engine's reply text at once, and
 * the outcome arrives later on the CustomerServiceCallback given to setCallback.
 * setMcmOsUintAccount answers with an int instead, and the agent-id getter and setter work without
 * reply text. Stub binds the implementation to DESCRIPTOR so that asInterface can return it within
 * the process.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECMessage;

/**
 * Binder contract of the customer desk service: ECDeskManagerImpl calls it, CoreServiceStub
 * implements it over the consultation manager. Requests return the engine's
 * "retvalue:N, serialNum:N" text; results come back on the CustomerServiceCallback.
 */
public interface IDeskService extends IInterface {

    String finishConsultation(String to) throws RemoteException;

    String getCurrentAgentId() throws RemoteException;

    void setCallback(CustomerServiceCallback callback) throws RemoteException;

    /**
     * Mixes string and int arguments; ssid and message are passed through as given.
     */
    String sendAgentCommand(String type, String ssid, int userId, int ccsType, String message) throws RemoteException;

    /**
     * One event type, one target and five message strings travel together; their order must match
     * what the service side reads.
     */
    String sendCommand(int eventType, String to, String message, String message2, String message3, String message4, String message5) throws RemoteException;

    /**
     * Takes a whole ECMessage, not separate strings, plus the company id and the isUser flag.
     */
    String sendMessage(ECMessage message, String companyId, boolean isUser) throws RemoteException;

    /**
     * Returns an int code directly instead of the retvalue/serialNum text that the String requests
     * give.
     */
    int setMcmOsUintAccount(String authInfo) throws RemoteException;

    void setCurrentAgentId(String agentId) throws RemoteException;

    String startConsultation(String to, int queueType, int serviceUpgradeQueueType, String userData, String accessId) throws RemoteException;

    String submitSatisfaction(String satisfaction) throws RemoteException;

    void removeCallback(CustomerServiceCallback callback) throws RemoteException;

    /**
     * Local binder base of the service; the service and its callers share one process.
     */
    public static abstract class Stub extends Binder implements IDeskService {
        /**
         * The constructor and asInterface both use this constant, so the lookup only finds this
         * object while they agree.
         */
        static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.service.ContactService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDeskService asInterface(IBinder binder) {
            // Returns null for a null binder and for any binder not attached locally under
            // DESCRIPTOR.
            return binder == null ? null : (IDeskService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
