/*
 * Adds nothing to ConnectStateListener except binding it to the given Looper; with the main
 * looper, the tasks scheduled on it run on the main thread.
 */
package com.yuntongxun.ecsdk.core.net;

import android.os.Looper;

import com.yuntongxun.ecsdk.core.ConnectionMonitor;

/**
 * The client service's handler on the main thread: the connection controller schedules its
 * logout timeout and reconnect tasks on it (SdkContext.getHandler()).
 */
public class MessageRecvHandler extends ConnectionMonitor.ConnectStateListener {

    public MessageRecvHandler(Looper looper) {
        super(looper);
    }
}
