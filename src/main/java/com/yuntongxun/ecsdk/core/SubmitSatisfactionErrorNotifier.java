package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECDeskManager;
import com.yuntongxun.ecsdk.ECError;

/**
 * Runnable delivering a prebuilt ECError and text to a submit-satisfaction listener.
 */
final class SubmitSatisfactionErrorNotifier
implements Runnable {
    final ECError error;
    final ECDeskManager.OnSubmitSatisfactionListener listener;
    final ECDeskManagerImpl owner;
    final String text;

    SubmitSatisfactionErrorNotifier(ECDeskManagerImpl eCDeskManagerImpl, ECDeskManager.OnSubmitSatisfactionListener onSubmitSatisfactionListener, ECError eCError, String string2) {
        this.owner = eCDeskManagerImpl;
        this.listener = onSubmitSatisfactionListener;
        this.error = eCError;
        this.text = string2;
    }

    @Override
    public final void run() {
        // The error is forwarded unchanged, and unlike the code-based notifiers nothing is logged.
        this.listener.onSubmitSatisfaction(this.error, this.text);
    }
}
