/*
 * Runnable that answers a users-state query. It passes the captured listener an ECError built from
 * its serialNum field, which ConnectionListener fills with the reason code, plus the states array
 * unchanged.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECDevice.OnGetUsersStateListener;
import com.yuntongxun.ecsdk.ECUserState;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class GetUsersStateTask implements Runnable {
    final ConnectionListener owner;
    final OnGetUsersStateListener listener;
    final int serialNum;
    final ECUserState[] states;

    GetUsersStateTask(ConnectionListener owner, OnGetUsersStateListener listener, int serialNum, ECUserState[] states) {
        this.owner = owner;
        this.listener = listener;
        this.serialNum = serialNum;
        this.states = states;
    }

    @Override
    public void run() {
        listener.onGetUsersState(StringUtils.toECError(serialNum), states);
    }
}
