/*
 * Runnable posted by notifyLogout that calls onLogout on the manager's logout listener, if it is
 * still set when the task runs.
 */
package com.yuntongxun.ecsdk.core;

final class LogoutTask implements Runnable {
    final ConnectionListener owner;

    LogoutTask(ConnectionListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.manager.logoutListener != null) {
            owner.manager.logoutListener.onLogout();
        }
    }
}
