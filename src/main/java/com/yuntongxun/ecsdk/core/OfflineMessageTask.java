/*
 * Runnable that delivers a batch of offline or history messages to the listener captured when the
 * task was posted. The batch may be a single-element list.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.OnChatReceiveListener;
import com.yuntongxun.ecsdk.core.log.Logger2;

import java.util.List;

final class OfflineMessageTask implements Runnable {
    final ConnectionListener owner;
    final OnChatReceiveListener listener;
    final List list;

    OfflineMessageTask(ConnectionListener owner, OnChatReceiveListener listener, List list) {
        this.owner = owner;
        this.listener = listener;
        this.list = list;
    }

    @Override
    public void run() {
        // The log reads the manager's current field, which may differ from the captured listener
        // that is actually called.
        Logger2.debug(ECSdkCore.TAG, "onReceiveOfflineMessage mReceiveListener " + owner.manager.chatReceiveListener);
        if (listener != null) {
            listener.onReceiveOfflineMessage(list);
        }
    }
}
