/*
 * Runnable that hands an already built ECError and text straight to the listener's
 * onStartConsultation; unlike StartConsultationNotifier, it does no code conversion and writes no
 * log line.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECDeskManager;
import com.yuntongxun.ecsdk.ECError;

final class StartConsultationErrorNotifier
implements Runnable {
    final ECError error;
    final ECDeskManager.OnStartConsultationListener listener;
    final ECDeskManagerImpl owner;
    final String text;

    StartConsultationErrorNotifier(ECDeskManagerImpl owner, ECDeskManager.OnStartConsultationListener listener, ECError error, String text) {
        this.owner = owner;
        this.listener = listener;
        this.error = error;
        this.text = text;
    }

    @Override
    public final void run() {
        this.listener.onStartConsultation(this.error, this.text);
    }
}
