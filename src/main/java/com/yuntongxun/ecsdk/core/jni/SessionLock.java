package com.yuntongxun.ecsdk.core.jni;

import com.yuntongxun.ecsdk.core.log.Logger2;

/**
 * A lock held for a native session; UnlockTask releases it from a handler, and whoever waits on
 * the token is woken.
 */
final class SessionLock {

    static final String TAG = Logger2.getTag(SessionLock.class);
    final Object lockToken = new Object();

    void unlock() {
        synchronized (lockToken) {
            lockToken.notifyAll();
        }
    }
}
