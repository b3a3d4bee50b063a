/*
 * Forwards a floor status to the owner's listener on the UI thread, as posted by
 * CallEventCallback.onPropertyInt with its floorOwner value as status. The cast in run depends on
 * that caller posting only for a DefaultOnVoipListener; run checks again only for null.
 */
package com.yuntongxun.ecsdk.core.call;

import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.core.log.Logger2;

final class FloorStatusNotifyTask implements Runnable {

    final CallEventCallback callEventCallback;

    final String account;

    final int status;

    FloorStatusNotifyTask(CallEventCallback callback, String account, int status) {
        this.callEventCallback = callback;
        this.account = account;
        this.status = status;
    }

    public final void run() {
        if (callEventCallback.owner.voIPListener == null) {
            Logger2.error(VoIPCallImpl.TAG, "notify ui fail , cb null");
        } else {
            ((ECVoIPCallManager.DefaultOnVoipListener) callEventCallback.owner.voIPListener)
                    .onFloorStatusNotify(account, status);
            Logger2.d(VoIPCallImpl.TAG, "notify ui success  onFloorStatusNotify");
        }
    }
}
