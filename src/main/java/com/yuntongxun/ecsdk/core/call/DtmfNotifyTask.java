/*
 * Passes a DTMF character received on a call to the owner's listener on the UI thread, as posted
 * by CallEventCallback.onCharInput. The listener is re-read at run time; if it is null, the event
 * is logged and the character dropped.
 */
package com.yuntongxun.ecsdk.core.call;

import com.yuntongxun.ecsdk.core.log.Logger2;

final class DtmfNotifyTask implements Runnable {

    final CallEventCallback callEventCallback;

    final String account;

    final char dtmfChar;

    DtmfNotifyTask(CallEventCallback callback, String account, char dtmfChar) {
        this.callEventCallback = callback;
        this.account = account;
        this.dtmfChar = dtmfChar;
    }

    @Override
    public final void run() {
        if (callEventCallback.owner.voIPListener == null) {
            Logger2.error(VoIPCallImpl.TAG, "notify ui fail , cb null");
        } else {
            callEventCallback.owner.voIPListener.onDtmfReceived(account, dtmfChar);
            Logger2.d(VoIPCallImpl.TAG, "notify ui success");
        }
    }
}
