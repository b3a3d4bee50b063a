/*
 * Sound-touch result callback that relays each voice change result, its id and voiceId, to the
 * client through ChatServiceImpl's event dispatcher.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.jni.ISoundTouch;
import com.yuntongxun.ecsdk.core.log.Logger2;

final class VoiceChangeListener implements ISoundTouch.Callback2 {
    final ChatServiceImpl service;

    VoiceChangeListener(ChatServiceImpl service) {
        this.service = service;
    }

    @Override
    public final void onResult(int id, int voiceId) {
        try {
            ChatServiceImpl.eventDispatcher.onChangeVoice(id, voiceId);
        } catch (RemoteException e) {
            // The RemoteException is logged and not rethrown, so onResult never fails back to its
            // caller.
            Logger2.logException(ChatServiceImpl.TAG, e, "get RemoteException on changeVoice ");
        }

    }
}
