package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECDeskManager;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.util.StringUtils;

/**
 * Runnable reporting an agent command result along with the command type it was sent for.
 */
final class SendAgentCommandNotifier
implements Runnable {
    final int code;
    final ECDeskManager.OnSendAgentCommandListener listener;
    final ECDeskManager.ECAgentManagerType type;
    final ECDeskManagerImpl owner;

    SendAgentCommandNotifier(ECDeskManagerImpl eCDeskManagerImpl, ECDeskManager.OnSendAgentCommandListener onSendAgentCommandListener, int n, ECDeskManager.ECAgentManagerType eCAgentManagerType) {
        this.owner = eCDeskManagerImpl;
        this.listener = onSendAgentCommandListener;
        this.code = n;
        this.type = eCAgentManagerType;
    }

    @Override
    public final void run() {
        // The stored type is echoed back so the listener can tell which agent command finished.
        this.listener.onSendAgentCommand(StringUtils.errorOf(this.code), this.type);
        Logger2.debug(ECDeskManagerImpl.TAG, "notify UI success");
    }
}
