/*
 * Wraps one create-group result in a Runnable so that GroupManagerImpl can post it to the UI
 * thread after a delay. When it runs, the stored error and group are handed to the listener.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroup;

final class CreateGroupCallbackRunnable implements Runnable {
    final GroupManagerImpl manager;
    final ECGroupManager.OnCreateGroupListener listener;
    final ECError error;
    final ECGroup group;

    CreateGroupCallbackRunnable(GroupManagerImpl groupManagerImpl, ECGroupManager.OnCreateGroupListener listener, ECError error, ECGroup group) {
        this.manager = groupManagerImpl;
        this.listener = listener;
        this.error = error;
        this.group = group;
    }

    @Override
    public final void run() {
        // The group is passed back exactly as the caller gave it to createGroup, whether the
        // failure came from local checks, a service error code or a RemoteException.
        this.listener.onCreateGroupComplete(this.error, this.group);
    }
}
