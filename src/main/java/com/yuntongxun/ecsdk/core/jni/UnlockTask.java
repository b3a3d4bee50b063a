/*
 * Runnable that releases a SessionLock when run, logging the hash codes of the task and of the
 * lock's token.
 */
package com.yuntongxun.ecsdk.core.jni;

import com.yuntongxun.ecsdk.core.log.Logger2;

/**
 * Unlock task
 */
final class UnlockTask implements Runnable {
    final SessionLock lock;

    UnlockTask(SessionLock lock) {
        this.lock = lock;
    }

    @Override
    public final void run() {
        Logger2.debug(SessionLock.TAG, "unlock by fucking handler! [%d,%d]", hashCode(), lock.lockToken.hashCode());
        lock.unlock();
    }
}
