/*
 * Runnable that reports a finished message send: run turns the stored integer code into an error
 * object with StringUtils.errorOf, then passes it with the message that was sent to
 * onSendMessageComplete and logs under the manager's tag.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class SendMessageNotifier
implements Runnable {
    final int code;
    final ECChatManager.OnSendMessageListener listener;
    final ECMessage message;
    final ECDeskManagerImpl owner;

    SendMessageNotifier(ECDeskManagerImpl owner, ECChatManager.OnSendMessageListener listener, int code, ECMessage message) {
        this.owner = owner;
        this.listener = listener;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        this.listener.onSendMessageComplete(StringUtils.errorOf(this.code), this.message);
        Logger2.debug(ECDeskManagerImpl.TAG, "notify UI success");
    }
}
