/*
 * Runnable that completes a person-info update. The captured listener receives an ECError built
 * from serialNum plus the raw code, which ConnectionListener fills from resultCode. The listener
 * passed an instanceof check before the task was built, so it is non-null.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECDevice.OnSetPersonInfoListener;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class SetPersonInfoTask implements Runnable {

    final ConnectionListener owner;
    final OnSetPersonInfoListener listener;
    final int serialNum;
    final int code;

    SetPersonInfoTask(ConnectionListener owner, OnSetPersonInfoListener listener, int serialNum, int code) {
        this.owner = owner;
        this.listener = listener;
        this.serialNum = serialNum;
        this.code = code;
    }

    @Override
    public void run() {
        listener.onSetPersonInfoComplete(StringUtils.toECError(serialNum), code);
    }
}
