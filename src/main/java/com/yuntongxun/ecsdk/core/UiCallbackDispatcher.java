/*
 * Callback stub that turns CustomerServiceCallback events into listener calls for the owning
 * ECDeskManagerImpl. Pushed commands go to the owner's chat receive listener. Status updates are
 * matched to their pending request by id and are then routed to the matching static
 * ECDeskManagerImpl result handler, chosen by the type of the listener stored with that request.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDeskManager;
import com.yuntongxun.ecsdk.ECMcmCmdMessage;
import com.yuntongxun.ecsdk.OnCustomChatListener;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.callback.CallbackDispatcher;
import com.yuntongxun.ecsdk.core.service.CustomerServiceCallback;

final class UiCallbackDispatcher
extends CustomerServiceCallback.Stub {
    final ECDeskManagerImpl owner;

    UiCallbackDispatcher(ECDeskManagerImpl owner) {
        this.owner = owner;
    }

    @Override
    public final void notifyMessage(int serial, ECMcmCmdMessage message) {
        // With no chat listener set, the command is dropped and nothing is logged.
        if (this.owner.chatReceiveListener == null) return;
        // Only an OnCustomChatListener can take MCM command messages; any other listener type is
        // logged as a cast error and the message is lost.
        if (this.owner.chatReceiveListener instanceof OnCustomChatListener) {
            ((OnCustomChatListener)this.owner.chatReceiveListener).onReceiveMcmCmdMessage(message);
            return;
        }
        Logger2.error(ECDeskManagerImpl.TAG, "onPushCommand error cast class");
    }

    @Override
    public final void notifyStatus(int requestId, int status) {
        // Looks up the request that was issued under this id; an id with no stored callback yields
        // null, which is only logged.
        CallbackDispatcher.RequestCallback callback = CallbackDispatcher.get(requestId);
        if (callback == null) {
            Logger2.error(ECDeskManagerImpl.TAG, "notify UI error callback null");
            return;
        }
        // The checks run in this order and the first match wins. For example, a listener that
        // implements both OnStartConsultationListener and OnSendMessageListener gets only the
        // start-consultation result.
        if (callback.listener instanceof ECDeskManager.OnStartConsultationListener) {
            // The start, finish and satisfaction handlers get the callback's text and the cast
            // listener, while every other handler gets the whole callback.
            ECDeskManagerImpl.onStartConsultationResult(this.owner, status, callback.text, (ECDeskManager.OnStartConsultationListener)callback.listener);
            return;
        }
        if (callback.listener instanceof ECDeskManager.OnFinishConsultationListener) {
            ECDeskManagerImpl.onFinishConsultationResult(this.owner, status, callback.text, (ECDeskManager.OnFinishConsultationListener)callback.listener);
            return;
        }
        if (callback.listener instanceof ECChatManager.OnSendMessageListener) {
            ECDeskManagerImpl.onSendMessageResult(this.owner, status, callback);
            return;
        }
        if (callback.listener instanceof ECDeskManager.OnSubmitSatisfactionListener) {
            ECDeskManagerImpl.onSubmitSatisfactionResult(this.owner, status, callback.text, (ECDeskManager.OnSubmitSatisfactionListener)callback.listener);
            return;
        }
        if (callback.listener instanceof ECDeskManager.OnSendAgentCommandListener) {
            ECDeskManagerImpl.onSendAgentCommandResult(this.owner, status, callback);
            return;
        }
        if (callback.listener instanceof ECDeskManager.OnReadyOrNotListener) {
            ECDeskManagerImpl.onReadyOrNotResult(this.owner, status, callback);
            return;
        }
        if (callback.listener instanceof ECDeskManager.OnAgentEventListener) {
            ECDeskManagerImpl.onAgentEventResult(this.owner, status, callback);
            return;
        }
        if (callback.listener instanceof ECDeskManager.OnAgentWithUserListener) {
            ECDeskManagerImpl.onAgentWithUserResult(this.owner, status, callback);
            return;
        }
        if (callback.listener instanceof ECDeskManager.OnUpGradeServiceListener) {
            ECDeskManagerImpl.onUpGradeServiceResult(this.owner, status, callback);
            return;
        }
        // A listener that matches none of the listed types is ignored without any log line.
        if (!(callback.listener instanceof ECDeskManager.OnSetReplyListener)) return;
        ECDeskManagerImpl.onSetReplyResult(this.owner, status, callback);
    }
}
