/*
 * Voice recorder listener that forwards completion, amplitude and timeout events to
 * ChatServiceImpl's event dispatcher, each tagged with the service's current recordId.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.voice.record.VoiceRecorder;

final class RecordingListener implements VoiceRecorder.Listener {
    final ChatServiceImpl service;

    RecordingListener(ChatServiceImpl service) {
        this.service = service;
    }

    @Override
    public final void onRecordingComplete() {
        try {
            ChatServiceImpl.eventDispatcher.onRecordingComplete(this.service.recordId);
            // Reset to -1 only after the dispatch succeeds; if it throws RemoteException, recordId
            // keeps its value. Amplitude events never reset it.
            this.service.recordId = -1;
        } catch (RemoteException e) {
            e.printStackTrace();
            Logger2.logException(ChatServiceImpl.TAG, e, "get RemoteException onRecordingComplete");
        }

    }

    @Override
    public final void onRecordingAmplitude(double amp) {
        try {
            ChatServiceImpl.eventDispatcher.onRecordingAmplitude(this.service.recordId, amp);
        } catch (RemoteException e) {
            e.printStackTrace();
            Logger2.logException(ChatServiceImpl.TAG, e, "get RemoteException onRecordingAmplitude");
        }

    }

    @Override
    public final void onRecordingTimeOut() {
        try {
            // Passes VoiceRecorder.MAX_DURATION along with the id, then resets recordId to -1 on
            // success, as onRecordingComplete does.
            ChatServiceImpl.eventDispatcher.onRecordingTimeOut(this.service.recordId, VoiceRecorder.MAX_DURATION);
            this.service.recordId = -1;
        } catch (RemoteException e) {
            e.printStackTrace();
            Logger2.logException(ChatServiceImpl.TAG, e, "get RemoteException onRecordingTimeOut");
        }

    }
}
