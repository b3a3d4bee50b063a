package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECDeskManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;

/**
 * Runnable delivering a finish-consultation result code and text to its listener.
 */
final class FinishConsultationNotifier
implements Runnable {
    final int code;
    final ECDeskManager.OnFinishConsultationListener listener;
    final ECDeskManagerImpl owner;
    final String text;

    FinishConsultationNotifier(ECDeskManagerImpl eCDeskManagerImpl, ECDeskManager.OnFinishConsultationListener onFinishConsultationListener, int n, String string2) {
        this.owner = eCDeskManagerImpl;
        this.listener = onFinishConsultationListener;
        this.code = n;
        this.text = string2;
    }

    @Override
    public final void run() {
        // The code is converted with StringUtils.errorOf. This notifier writes no log.
        this.listener.onFinishConsultation(StringUtils.errorOf(this.code), this.text);
    }
}
