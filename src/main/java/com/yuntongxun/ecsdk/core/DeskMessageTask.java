/*
 * Runnable that hands a desk message to the manager's chat receive listener. The listener field is
 * read when the task runs, so a listener cleared after posting is skipped.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECMessage;

final class DeskMessageTask implements Runnable {
    final ConnectionListener owner;
    final ECMessage message;

    DeskMessageTask(ConnectionListener owner, ECMessage message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        if (owner.manager.chatReceiveListener != null) {
            owner.manager.chatReceiveListener.onReceiveDeskMessage(message);
        }
    }
}
