/*
 * Hands a media destination change to the owner's call listener on the UI thread, as posted by
 * CallEventCallback.onMediaChanged. The listener is read again at run time, and a null one is only
 * logged.
 */
package com.yuntongxun.ecsdk.core.call;

import com.yuntongxun.ecsdk.VoipMediaChangedInfo;
import com.yuntongxun.ecsdk.core.log.Logger2;

final class MediaChangedNotifyTask implements Runnable {

    final CallEventCallback callEventCallback;

    final VoipMediaChangedInfo info;

    MediaChangedNotifyTask(CallEventCallback callback, VoipMediaChangedInfo voipMediaChangedInfo) {
        this.callEventCallback = callback;
        this.info = voipMediaChangedInfo;
    }

    @Override
    public final void run() {
        if (callEventCallback.owner.voIPListener == null) {
            Logger2.error(VoIPCallImpl.TAG, "notify ui fail , cb null");
        } else {
            callEventCallback.owner.voIPListener.onMediaDestinationChanged(info);
            Logger2.d(VoIPCallImpl.TAG, "notify ui success");
        }
    }
}
