/*
 * Runnable posted on a kick-off that calls onLogout on the manager's logout listener, if one is
 * set when it runs.
 */
package com.yuntongxun.ecsdk.core;

final class LogoutNotifyTask implements Runnable {
    final ConnectionListener owner;

    LogoutNotifyTask(ConnectionListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.manager.logoutListener != null) {
            owner.manager.logoutListener.onLogout();
        }
    }
}
