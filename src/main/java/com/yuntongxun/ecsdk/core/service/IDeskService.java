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

    String finishConsultation(String string2) throws RemoteException;

    String getCurrentAgentId() throws RemoteException;

    void setCallback(CustomerServiceCallback customerServiceCallback) throws RemoteException;

    String sendAgentCommand(String string2, String string3, int n, int n2, String string4) throws RemoteException;

    String sendCommand(int n, String string2, String string3, String string4, String string5, String string6, String string7) throws RemoteException;

    String sendMessage(ECMessage eCMessage, String string2, boolean bl) throws RemoteException;

    int setMcmOsUintAccount(String string2) throws RemoteException;

    void setCurrentAgentId(String string2) throws RemoteException;

    String startConsultation(String string2, int n, int n2, String string3, String string4) throws RemoteException;

    String submitSatisfaction(String string2) throws RemoteException;

    void removeCallback(CustomerServiceCallback customerServiceCallback) throws RemoteException;

    /**
     * Local binder base of the service; the service and its callers share one process.
     */
    public static abstract class Stub extends Binder implements IDeskService {
        static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.service.ContactService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDeskService asInterface(IBinder binder) {
            return binder == null ? null : (IDeskService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
