/*
 * Runnable that reports the start of a consultation: run turns the stored integer code into an
 * error object with StringUtils.errorOf, passes it with the stored text to the listener's
 * onStartConsultation, and then logs a debug line under the manager's tag.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECDeskManager;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class StartConsultationNotifier
implements Runnable {
    final int code;
    final ECDeskManager.OnStartConsultationListener listener;
    final ECDeskManagerImpl owner;
    final String text;

    StartConsultationNotifier(ECDeskManagerImpl owner, ECDeskManager.OnStartConsultationListener listener, int code, String text) {
        this.owner = owner;
        this.listener = listener;
        this.code = code;
        this.text = text;
    }

    @Override
    public final void run() {
        this.listener.onStartConsultation(StringUtils.errorOf(this.code), this.text);
        Logger2.debug(ECDeskManagerImpl.TAG, "notify UI success");
    }
}
