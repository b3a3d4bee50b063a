/*
 * Forwards a floor event and its parameter to the owner's listener on the UI thread, as posted by
 * CallEventCallback.onPropertyPair. The cast in run relies on that caller posting only when
 * voIPListener is a DefaultOnVoipListener. run itself checks again only for null.
 */
package com.yuntongxun.ecsdk.core.call;

import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.core.log.Logger2;

final class FloorEventNotifyTask implements Runnable {

    final CallEventCallback callEventCallback;

    final String account;

    final int event;

    final int param;

    FloorEventNotifyTask(CallEventCallback callback, String account, int event, int param) {
        this.callEventCallback = callback;
        this.account = account;
        this.event = event;
        this.param = param;
    }

    public final void run() {
        if (callEventCallback.owner.voIPListener == null) {
            Logger2.error(VoIPCallImpl.TAG, "notify ui fail , cb null");
        } else {
            ((ECVoIPCallManager.DefaultOnVoipListener) callEventCallback.owner.voIPListener)
                    .onFloorEventNotify(account, event, param);
            Logger2.d(VoIPCallImpl.TAG, "notify ui success  onFloorEventNotify");
        }
    }
}
