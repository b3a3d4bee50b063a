/*
 * Keeps at most one VoiceRecorder alive. start stops any recording in progress, then builds a new
 * recorder on the shared listener and starts it on the given path. stop stops the recorder and
 * drops the reference, so a second stop does nothing.
 */
package com.yuntongxun.ecsdk.core.im.helper;

import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.voice.record.VoiceRecorder;

/**
 * Runs one voice recording at a time for the chat service; the recorder's events go to the
 * listener given at construction.
 */
public class RecordManager {

    private static final String TAG = Logger2.getLogTag(RecordManager.class);
    private final VoiceRecorder.Listener listener;
    private VoiceRecorder recorder;
    private String msgId;

    public RecordManager(VoiceRecorder.Listener listener) {
        this.listener = listener;
    }

    /** Starts recording into path; a recording still running is stopped first. */
    public final void start(String msgId, String path) {
        // Stopping first means a new start never leaves an earlier recorder running with no
        // reference left to stop it.
        stop();
        this.msgId = msgId;
        recorder = new VoiceRecorder(listener);
        recorder.start(path);
        Logger2.d(TAG, "start recording " + msgId + " into " + path);
    }

    public final void stop() {
        if (recorder != null) {
            Logger2.d(TAG, "stop recording " + msgId);
            recorder.stop();
            recorder = null;
        }
    }
}
