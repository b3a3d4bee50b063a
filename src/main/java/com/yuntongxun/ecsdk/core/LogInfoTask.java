/*
 * Runnable that forwards event text to onLogInfo of the manager's log info listener, which is read
 * when the task runs; the call is skipped if the listener is null.
 */
package com.yuntongxun.ecsdk.core;

final class LogInfoTask implements Runnable {
    final ConnectionListener owner;
    final String info;

    LogInfoTask(ConnectionListener owner, String info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run() {
        if (owner.manager.logInfoListener != null) {
            owner.manager.logInfoListener.onLogInfo(info);
        }
    }
}
