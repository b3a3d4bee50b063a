/*
 * Runnable that delivers one incoming message to the listener captured at posting time, so a
 * listener replaced on the manager afterwards does not receive it. A null capture is skipped.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.OnChatReceiveListener;

final class ReceivedMessageTask implements Runnable {
    final ConnectionListener owner;
    final OnChatReceiveListener listener;
    final ECMessage message;

    ReceivedMessageTask(ConnectionListener owner, OnChatReceiveListener listener, ECMessage message) {
        this.owner = owner;
        this.listener = listener;
        this.message = message;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.OnReceivedMessage(message);
        }
    }
}
