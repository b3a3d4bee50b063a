/*
 * Runnable that hands an already built ECError and text straight to the listener's
 * onSubmitSatisfaction, with no code conversion and no logging, so the caller decides the error
 * object.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECDeskManager;
import com.yuntongxun.ecsdk.ECError;

final class SubmitSatisfactionErrorNotifier
implements Runnable {
    final ECError error;
    final ECDeskManager.OnSubmitSatisfactionListener listener;
    final ECDeskManagerImpl owner;
    final String text;

    SubmitSatisfactionErrorNotifier(ECDeskManagerImpl owner, ECDeskManager.OnSubmitSatisfactionListener listener, ECError error, String text) {
        this.owner = owner;
        this.listener = listener;
        this.error = error;
        this.text = text;
    }

    @Override
    public final void run() {
        this.listener.onSubmitSatisfaction(this.error, this.text);
    }
}
