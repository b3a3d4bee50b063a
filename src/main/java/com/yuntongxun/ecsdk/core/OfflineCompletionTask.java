/*
 * Runnable that signals the end of offline message delivery to the manager's chat receive
 * listener, if that listener is set when the task runs.
 */
package com.yuntongxun.ecsdk.core;

final class OfflineCompletionTask implements Runnable {
    final ConnectionListener owner;

    OfflineCompletionTask(ConnectionListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.manager.chatReceiveListener != null) {
            owner.manager.chatReceiveListener.onReceiveOfflineMessageCompletion();
        }
    }
}
