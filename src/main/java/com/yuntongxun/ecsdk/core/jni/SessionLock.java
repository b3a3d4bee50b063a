/*
 * Gives every waiter one shared monitor, lockToken. A waiter must hold that monitor while it
 * waits, and unlock takes the same monitor before notifyAll, as Object.notifyAll requires, so
 * every waiter wakes.
 */
package com.yuntongxun.ecsdk.core.jni;

import com.yuntongxun.ecsdk.core.log.Logger2;

/**
 * A lock that callers waiting for the engine wait on (lockToken); the engine's answer or a
 * timeout task on a handler (UnlockTask) releases them.
 */
final class SessionLock {

    static final String TAG = Logger2.getTag(SessionLock.class);

    final Object lockToken = new Object();

    /** Wakes every caller waiting on the token. */
    void unlock() {
        synchronized (lockToken) {
            lockToken.notifyAll();
        }
    }
}
