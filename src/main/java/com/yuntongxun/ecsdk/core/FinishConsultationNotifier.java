/*
 * Runnable that reports the end of a consultation: run turns the stored integer code into an error
 * object with StringUtils.errorOf and passes it with the stored text to the listener's
 * onFinishConsultation.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECDeskManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class FinishConsultationNotifier
implements Runnable {
    final int code;
    final ECDeskManager.OnFinishConsultationListener listener;
    final ECDeskManagerImpl owner;
    final String text;

    FinishConsultationNotifier(ECDeskManagerImpl owner, ECDeskManager.OnFinishConsultationListener listener, int code, String text) {
        this.owner = owner;
        this.listener = listener;
        this.code = code;
        this.text = text;
    }

    @Override
    public final void run() {
        this.listener.onFinishConsultation(StringUtils.errorOf(this.code), this.text);
    }
}
