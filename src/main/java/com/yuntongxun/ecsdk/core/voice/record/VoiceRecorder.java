/*
 * Runs one MediaRecorder at a time. start configures and starts it, then schedules this object as
 * a 100 ms poll on the main looper that reports the peak amplitude while a recorder exists. Every
 * ending goes through finish, which cancels the poll and releases the recorder, and then the
 * listener is told once.
 */
package com.yuntongxun.ecsdk.core.voice.record;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.yuntongxun.ecsdk.core.log.Logger2;

/**
 * Records the microphone into an AMR-NB file for voice messages, at most one minute, and
 * reports the amplitude while recording.
 */
public class VoiceRecorder implements MediaRecorder.OnInfoListener, Runnable {

    /** Events of one recording. */
    public interface Listener {
        void onRecordingComplete();

        void onRecordingAmplitude(double amplitude);

        void onRecordingTimeOut();
    }

    private static final String TAG = Logger2.getLogTag(VoiceRecorder.class);
    /**
     * In milliseconds: one minute, after which MediaRecorder raises max-duration info.
     */
    public static final int MAX_DURATION = 60000;
    /**
     * Milliseconds between amplitude reports, about ten a second.
     */
    private static final int AMPLITUDE_INTERVAL = 100;

    private final Listener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;

    public VoiceRecorder(Listener listener) {
        this.listener = listener;
    }

    public final void start(String path) {
        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs the source, output format, encoder and file set in this order
            // before prepare.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(path);
            recorder.setMaxDuration(MAX_DURATION);
            recorder.setOnInfoListener(this);
            recorder.prepare();
            recorder.start();
            handler.postDelayed(this, AMPLITUDE_INTERVAL);
        } catch (Exception e) {
            Logger2.e(TAG, "start recording failed " + e.getMessage());
            // A failed start still ends with onRecordingComplete, so the listener sees no separate
            // error.
            finish();
            listener.onRecordingComplete();
        }
    }

    /** Stops the recording; the file then holds what was recorded. */
    public final void stop() {
        // After a timeout the recorder is already null, so a later stop sends no second event.
        if (recorder != null) {
            finish();
            listener.onRecordingComplete();
        }
    }

    @Override
    public final void onInfo(MediaRecorder mr, int what, int extra) {
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            finish();
            listener.onRecordingTimeOut();
        }
    }

    @Override
    public final void run() {
        if (recorder != null) {
            listener.onRecordingAmplitude(recorder.getMaxAmplitude());
            handler.postDelayed(this, AMPLITUDE_INTERVAL);
        }
    }

    private void finish() {
        // The poll is cancelled first so it never reads a released recorder.
        handler.removeCallbacks(this);
        if (recorder == null) {
            return;
        }
        try {
            // stop throws RuntimeException when no valid audio was captured; catching it lets
            // release still run.
            recorder.stop();
        } catch (RuntimeException e) {
            Logger2.e(TAG, "stop recording " + e.getMessage());
        }
        recorder.release();
        recorder = null;
    }
}
