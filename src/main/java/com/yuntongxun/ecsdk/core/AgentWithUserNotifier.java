/*
 * Runnable that delivers one agent-with-user result: run converts the stored code with
 * StringUtils.errorOf and passes it to the listener together with the payload of the captured
 * request callback, then logs under the manager's tag.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECDeskManager;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.callback.CallbackDispatcher;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class AgentWithUserNotifier
implements Runnable {
    final int code;
    final ECDeskManager.OnAgentWithUserListener listener;
    final CallbackDispatcher.RequestCallback payload;
    final ECDeskManagerImpl owner;

    AgentWithUserNotifier(ECDeskManagerImpl owner, ECDeskManager.OnAgentWithUserListener listener, int code, CallbackDispatcher.RequestCallback payload) {
        this.owner = owner;
        this.listener = listener;
        this.code = code;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // The payload is cast to String, so a payload of any other type throws ClassCastException
        // here, while null passes through.
        this.listener.onResult(StringUtils.errorOf(this.code), (String)this.payload.payload);
        Logger2.debug(ECDeskManagerImpl.TAG, "notify UI success");
    }
}
