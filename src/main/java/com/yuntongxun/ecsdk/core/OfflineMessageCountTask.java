/*
 * Runnable that reports the offline message count to the manager's chat receive listener, which is
 * read when the task runs; the call is skipped if the listener is null.
 */
package com.yuntongxun.ecsdk.core;

final class OfflineMessageCountTask implements Runnable {
    final ConnectionListener owner;
    final int count;

    OfflineMessageCountTask(ConnectionListener owner, int count) {
        this.owner = owner;
        this.count = count;
    }

    @Override
    public void run() {
        if (owner.manager.chatReceiveListener != null) {
            owner.manager.chatReceiveListener.onOfflineMessageCount(count);
        }
    }
}
