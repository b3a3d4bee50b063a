/*
 * Runnable that passes the person version value to onServicePersonVersion of the chat receive
 * listener, if that listener is set when the task runs. ConnectionListener fills the value from
 * its reason argument.
 */
package com.yuntongxun.ecsdk.core;

final class PersonVersionTask implements Runnable {
    final ConnectionListener owner;
    final int count;

    PersonVersionTask(ConnectionListener owner, int count) {
        this.owner = owner;
        this.count = count;
    }

    @Override
    public void run() {
        if (owner.manager.chatReceiveListener != null) {
            owner.manager.chatReceiveListener.onServicePersonVersion(count);
        }
    }
}
