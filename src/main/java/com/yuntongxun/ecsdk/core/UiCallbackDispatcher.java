package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDeskManager;
import com.yuntongxun.ecsdk.ECMcmCmdMessage;
import com.yuntongxun.ecsdk.OnCustomChatListener;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.callback.CallbackDispatcher;
import com.yuntongxun.ecsdk.core.service.CustomerServiceCallback;

/**
 * Receives service-side callbacks and routes each one to the listener of the owning desk manager.
 */
final class UiCallbackDispatcher
extends CustomerServiceCallback.Stub {
    final ECDeskManagerImpl owner;

    UiCallbackDispatcher(ECDeskManagerImpl eCDeskManagerImpl) {
        this.owner = eCDeskManagerImpl;
    }

    @Override
    public final void notifyMessage(int n, ECMcmCmdMessage eCMcmCmdMessage) {
        // No chat listener means the command message is dropped without a log.
        if (this.owner.chatReceiveListener == null) return;
        // Only an OnCustomChatListener can take command messages. Any other listener type is
        // logged as a cast error and the message is lost.
        if (this.owner.chatReceiveListener instanceof OnCustomChatListener) {
            ((OnCustomChatListener)this.owner.chatReceiveListener).onReceiveMcmCmdMessage(eCMcmCmdMessage);
            return;
        }
        Logger2.error(ECDeskManagerImpl.TAG, "onPushCommand error cast class");
    }

    @Override
    public final void notifyStatus(int n, int n2) {
        // The first argument is the request id used to look up the pending callback. The second is
        // the status code handed on to the listener.
        CallbackDispatcher.RequestCallback callback2 = CallbackDispatcher.get(n);
        if (callback2 == null) {
            Logger2.error(ECDeskManagerImpl.TAG, "notify UI error callback null");
            return;
        }
        // Dispatch goes by listener type, and the first match wins. A listener implementing
        // several of these interfaces only gets the earliest branch.
        if (callback2.listener instanceof ECDeskManager.OnStartConsultationListener) {
            ECDeskManagerImpl.onStartConsultationResult(this.owner, n2, callback2.text, (ECDeskManager.OnStartConsultationListener)callback2.listener);
            return;
        }
        if (callback2.listener instanceof ECDeskManager.OnFinishConsultationListener) {
            ECDeskManagerImpl.onFinishConsultationResult(this.owner, n2, callback2.text, (ECDeskManager.OnFinishConsultationListener)callback2.listener);
            return;
        }
        if (callback2.listener instanceof ECChatManager.OnSendMessageListener) {
            ECDeskManagerImpl.onSendMessageResult(this.owner, n2, callback2);
            return;
        }
        if (callback2.listener instanceof ECDeskManager.OnSubmitSatisfactionListener) {
            ECDeskManagerImpl.onSubmitSatisfactionResult(this.owner, n2, callback2.text, (ECDeskManager.OnSubmitSatisfactionListener)callback2.listener);
            return;
        }
        if (callback2.listener instanceof ECDeskManager.OnSendAgentCommandListener) {
            ECDeskManagerImpl.onSendAgentCommandResult(this.owner, n2, callback2);
            return;
        }
        if (callback2.listener instanceof ECDeskManager.OnReadyOrNotListener) {
            ECDeskManagerImpl.onReadyOrNotResult(this.owner, n2, callback2);
            return;
        }
        if (callback2.listener instanceof ECDeskManager.OnAgentEventListener) {
            ECDeskManagerImpl.onAgentEventResult(this.owner, n2, callback2);
            return;
        }
        if (callback2.listener instanceof ECDeskManager.OnAgentWithUserListener) {
            ECDeskManagerImpl.onAgentWithUserResult(this.owner, n2, callback2);
            return;
        }
        if (callback2.listener instanceof ECDeskManager.OnUpGradeServiceListener) {
            ECDeskManagerImpl.onUpGradeServiceResult(this.owner, n2, callback2);
            return;
        }
        // A listener of none of the known types is ignored with no log.
        if (!(callback2.listener instanceof ECDeskManager.OnSetReplyListener)) return;
        ECDeskManagerImpl.onSetReplyResult(this.owner, n2, callback2);
    }
}
