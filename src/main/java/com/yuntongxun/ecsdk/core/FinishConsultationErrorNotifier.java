/*
 * Runnable that hands an already built ECError and text straight to the listener's
 * onFinishConsultation; unlike FinishConsultationNotifier, it does no code conversion and writes
 * no log line.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECDeskManager;
import com.yuntongxun.ecsdk.ECError;

final class FinishConsultationErrorNotifier
implements Runnable {
    final ECError error;
    final ECDeskManager.OnFinishConsultationListener listener;
    final ECDeskManagerImpl owner;
    final String text;

    FinishConsultationErrorNotifier(ECDeskManagerImpl owner, ECDeskManager.OnFinishConsultationListener listener, ECError error, String text) {
        this.owner = owner;
        this.listener = listener;
        this.error = error;
        this.text = text;
    }

    @Override
    public final void run() {
        this.listener.onFinishConsultation(this.error, this.text);
    }
}
