/*
 * Runnable that completes a person-info lookup by calling the captured OnGetPersonInfoListener
 * with an ECError built from serialNum and with the PersonInfo as received. The listener is not
 * null-checked here, because ConnectionListener only builds this task after an instanceof check,
 * which fails for null.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECDevice.OnGetPersonInfoListener;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class GetPersonInfoTask implements Runnable {
    final ConnectionListener owner;
    final OnGetPersonInfoListener listener;
    final int serialNum;
    final PersonInfo info;

    GetPersonInfoTask(ConnectionListener owner, OnGetPersonInfoListener listener, int serialNum, PersonInfo info) {
        this.owner = owner;
        this.listener = listener;
        this.serialNum = serialNum;
        this.info = info;
    }

    @Override
    public void run() {
        listener.onGetPersonInfoComplete(StringUtils.toECError(serialNum), info);
    }
}
