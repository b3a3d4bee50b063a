/*
 * Runnable that delivers one agent-event result: run turns the stored integer code into an error
 * object with StringUtils.errorOf, passes it to the listener's onAgentResult, and then logs a
 * debug line under the manager's tag.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECDeskManager;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class AgentEventNotifier
implements Runnable {
    final int code;
    final ECDeskManager.OnAgentEventListener listener;
    final ECDeskManagerImpl owner;

    AgentEventNotifier(ECDeskManagerImpl owner, ECDeskManager.OnAgentEventListener listener, int code) {
        this.owner = owner;
        this.listener = listener;
        this.code = code;
    }

    @Override
    public final void run() {
        this.listener.onAgentResult(StringUtils.errorOf(this.code));
        Logger2.debug(ECDeskManagerImpl.TAG, "notify UI success");
    }
}
