/*
 * Service-side binder for the consultation operations: each IDeskService call is forwarded to a
 * static ConsultationManager method or to ValueCache, and registered CustomerServiceCallback
 * objects receive events. The constructor publishes the stub in the static instance field, which
 * BroadcastDispatcher reads to find the callback list. It also wires the new manager to the shared
 * broadcaster, so manager events reach those callbacks. release undoes this by killing the list
 * and clearing instance, after which broadcasts are dropped.
 */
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

public class CoreServiceStub
extends IDeskService.Stub {
    /**
     * Holds the most recently constructed stub; a later construction replaces it and release sets
     * it to null.
     */
    protected static CoreServiceStub instance;
    static final String TAG = Logger2.tagFor(CoreServiceStub.class);
    /**
     * One dispatcher shared by every stub; it always targets whichever stub instance currently
     * holds.
     */
    private static final CustomerServiceCallback broadcaster = new BroadcastDispatcher();
    final RemoteCallbackList<CustomerServiceCallback> callbacks = new RemoteCallbackList<>();
    protected ConsultationManager manager;

    public CoreServiceStub(ServiceListener serviceListener) {
        instance = this;
        this.manager = ConsultationManager.create(SdkContext.getContext(), broadcaster);
        this.manager.setListener(serviceListener);
    }

    @Override
    public final String finishConsultation(String to) {
        return ConsultationManager.finishConsultation(to);
    }

    @Override
    public final String getCurrentAgentId() {
        // Reads the same "agentId" key that setCurrentAgentId writes.
        return ValueCache.getValue("agentId");
    }

    @Override
    public final void setCallback(CustomerServiceCallback customerServiceCallback) {
        this.callbacks.register(customerServiceCallback);
    }

    public final void release() {
        if (this.callbacks != null) {
            // kill unregisters all callbacks, and any later register on this list is refused.
            this.callbacks.kill();
        }
        if (this.manager != null) {
            this.manager.release();
        }
        // Cleared last so BroadcastDispatcher stops finding this stub's callback list.
        instance = null;
    }

    @Override
    public final String sendAgentCommand(String typeName, String ssid, int userId, int ccsType, String message) {
        // Enum.valueOf throws IllegalArgumentException for an unknown type name and
        // NullPointerException for null. ssid and message pass through StringUtils.emptyIfNull
        // before they are forwarded.
        return ConsultationManager.sendAgentMcmMessage(ECDeskManager.ECAgentManagerType.valueOf(typeName), StringUtils.emptyIfNull(ssid), userId, ccsType, StringUtils.emptyIfNull(message));
    }

    @Override
    public final String sendCommand(int n, String string2, String string3, String string4, String string5, String string6, String string7) {
        return ConsultationManager.sendMcmMessageWithType(n, string2, string3, string4, string5, string6, string7);
    }

    @Override
    public final String sendMessage(ECMessage message, String companyId, boolean isUser) {
        return ConsultationManager.sendMessage(message, companyId, isUser);
    }

    @Override
    public final int setMcmOsUintAccount(String authInfo) {
        return ConsultationManager.setOsUnitAccount(authInfo);
    }

    @Override
    public final void setCurrentAgentId(String agentId) {
        ValueCache.putValue("agentId", agentId);
    }

    @Override
    public final String startConsultation(String to, int queueType, int serviceUpgradeQueueType, String userData, String accessId) {
        return ConsultationManager.startConsultation(to, queueType, serviceUpgradeQueueType, userData, accessId);
    }

    @Override
    public final String submitSatisfaction(String satisfaction) {
        return ConsultationManager.submitSatisfaction(satisfaction);
    }

    @Override
    public final void removeCallback(CustomerServiceCallback customerServiceCallback) {
        this.callbacks.unregister(customerServiceCallback);
    }

    /** Delivers one call to a registered remote callback. */
    interface RemoteInvoker {
        /**
         * If this throws RemoteException, broadcast skips this callback and moves on to the next.
         */
        public void invoke(CustomerServiceCallback callback) throws RemoteException;
    }

}
