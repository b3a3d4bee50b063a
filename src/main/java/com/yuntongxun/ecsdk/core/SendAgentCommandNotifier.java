/*
 * Runnable that reports the outcome of one agent command: run turns the stored code into an error
 * object with StringUtils.errorOf and passes it with the stored ECAgentManagerType to
 * onSendAgentCommand, then logs under the manager's tag.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECDeskManager;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class SendAgentCommandNotifier
implements Runnable {
    final int code;
    final ECDeskManager.OnSendAgentCommandListener listener;
    final ECDeskManager.ECAgentManagerType type;
    final ECDeskManagerImpl owner;

    SendAgentCommandNotifier(ECDeskManagerImpl owner, ECDeskManager.OnSendAgentCommandListener listener, int code, ECDeskManager.ECAgentManagerType type) {
        this.owner = owner;
        this.listener = listener;
        this.code = code;
        this.type = type;
    }

    @Override
    public final void run() {
        // The type is passed back so that a listener shared by several command types can tell
        // which command finished.
        this.listener.onSendAgentCommand(StringUtils.errorOf(this.code), this.type);
        Logger2.debug(ECDeskManagerImpl.TAG, "notify UI success");
    }
}
