/*
 * Runnable that delivers one set-reply result: run turns the stored integer code into an error
 * object with StringUtils.errorOf, passes it to the listener's onResult, and then logs a debug
 * line under the manager's tag.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECDeskManager;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class SetReplyNotifier
implements Runnable {
    final int code;
    final ECDeskManager.OnSetReplyListener listener;
    final ECDeskManagerImpl owner;

    SetReplyNotifier(ECDeskManagerImpl owner, ECDeskManager.OnSetReplyListener listener, int code) {
        this.owner = owner;
        this.listener = listener;
        this.code = code;
    }

    @Override
    public final void run() {
        this.listener.onResult(StringUtils.errorOf(this.code));
        Logger2.debug(ECDeskManagerImpl.TAG, "notify UI success");
    }
}
