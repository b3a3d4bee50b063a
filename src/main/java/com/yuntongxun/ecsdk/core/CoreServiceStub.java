package com.yuntongxun.ecsdk.core;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECDeskManager;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.connect.SdkContext;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.core.notify.ServiceListener;
import com.yuntongxun.ecsdk.core.service.IDeskService;
import com.yuntongxun.ecsdk.core.service.CustomerServiceCallback;

/**
 * Binder stub for the contact service. It forwards requests to ConsultationManager and fans
 * results out to the registered remote callbacks.
 */
public class CoreServiceStub
extends IDeskService.Stub {
    /**
     * Holds the most recently built stub, which BroadcastDispatcher reads to find the callback
     * list. release() clears it.
     */
    protected static CoreServiceStub instance;
    static final String TAG = Logger2.tagFor(CoreServiceStub.class);
    /**
     * A single shared dispatcher across all stubs, passed to the manager so its results reach
     * every registered callback.
     */
    private static final CustomerServiceCallback broadcaster = new BroadcastDispatcher();
    final RemoteCallbackList<CustomerServiceCallback> callbacks = new RemoteCallbackList<>();
    protected ConsultationManager manager;

    public CoreServiceStub(ServiceListener serviceListener) {
        // Each new instance replaces the static one, so broadcasts always go to the newest stub's
        // callbacks.
        instance = this;
        this.manager = ConsultationManager.create(SdkContext.getContext(), broadcaster);
        this.manager.setListener(serviceListener);
    }

    @Override
    public final String finishConsultation(String string2) {
        return ConsultationManager.finishConsultation(string2);
    }

    @Override
    public final String getCurrentAgentId() {
        // The agent id is kept in ValueCache under the "agentId" key, which setAgentId writes.
        return ValueCache.getValue("agentId");
    }

    @Override
    public final void setCallback(CustomerServiceCallback customerServiceCallback) {
        this.callbacks.register(customerServiceCallback);
    }

    /**
     * Kills the callback list, releases the manager and clears the static instance. Later
     * broadcasts then find no target and return.
     */
    public final void release() {
        if (this.callbacks != null) {
            this.callbacks.kill();
        }
        if (this.manager != null) {
            this.manager.release();
        }
        instance = null;
    }

    @Override
    public final String sendAgentCommand(String string2, String string3, int n, int n2, String string4) {
        // valueOf throws IllegalArgumentException for an unknown type name. Null text arguments
        // become empty strings.
        return ConsultationManager.sendAgentMcmMessage(ECDeskManager.ECAgentManagerType.valueOf(string2), StringUtils.emptyIfNull(string3), n, n2, StringUtils.emptyIfNull(string4));
    }

    @Override
    public final String sendCommand(int n, String string2, String string3, String string4, String string5, String string6, String string7) {
        return ConsultationManager.sendMcmMessageWithType(n, string2, string3, string4, string5, string6, string7);
    }

    @Override
    public final String sendMessage(ECMessage eCMessage, String string2, boolean bl) {
        return ConsultationManager.sendMessage(eCMessage, string2, bl);
    }

    @Override
    public final int setMcmOsUintAccount(String string2) {
        return ConsultationManager.setOsUnitAccount(string2);
    }

    @Override
    public final void setCurrentAgentId(String string2) {
        ValueCache.putValue("agentId", string2);
    }

    @Override
    public final String startConsultation(String string2, int n, int n2, String string3, String string4) {
        return ConsultationManager.startConsultation(string2, n, n2, string3, string4);
    }

    @Override
    public final String submitSatisfaction(String string2) {
        return ConsultationManager.submitSatisfaction(string2);
    }

    @Override
    public final void removeCallback(CustomerServiceCallback customerServiceCallback) {
        this.callbacks.unregister(customerServiceCallback);
    }

    /** Delivers one call to a registered remote callback. */
    interface RemoteInvoker {
        public void invoke(CustomerServiceCallback callback) throws RemoteException;
    }

}
