package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroup;

/**
 * Carries a delayed createGroup failure to the UI thread; run() assumes the listener is not null,
 * which createGroup checks before posting.
 */
final class CreateGroupCallbackRunnable implements Runnable {
    final GroupManagerImpl manager;
    final ECGroupManager.OnCreateGroupListener listener;
    final ECError error;
    final ECGroup group;

    CreateGroupCallbackRunnable(GroupManagerImpl groupManagerImpl, ECGroupManager.OnCreateGroupListener listener, ECError eCError, ECGroup eCGroup) {
        this.manager = groupManagerImpl;
        this.listener = listener;
        this.error = eCError;
        this.group = eCGroup;
    }

    @Override
    public final void run() {
        this.listener.onCreateGroupComplete(this.error, this.group);
    }
}
