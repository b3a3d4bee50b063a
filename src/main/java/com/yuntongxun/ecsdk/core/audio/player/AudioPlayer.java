/*
 * Plays one tone at a time through ToneGenerator, as a cycle of sound and then silence that
 * repeats on the main-looper Handler. play replaces any current tone and starts the first cycle.
 * Each posted cycle end either starts another cycle or stops and fires the listeners once. stop
 * and release cancel the pending cycle end. Every method that touches the generator or the repeat
 * state is synchronized on the player.
 */
package com.yuntongxun.ecsdk.core.audio.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;

import com.yuntongxun.ecsdk.core.log.Logger2;

/**
 * Plays the call tones (ringback, ringing, busy, hang-up) with the platform's tone generator on
 * the voice call stream, repeats them as asked, and tells its listener when a tone has finished.
 */
public class AudioPlayer {

    private static final String TAG = Logger2.getTag(AudioPlayer.class);

    public enum Tone {
        /**
         * For each tone, the sound lasts three quarters of the cycle and silence fills the rest,
         * for example OUTGOING sounds for 3000 ms and is then silent for 1000 ms.
         */
        OUTGOING(ToneGenerator.TONE_SUP_RINGTONE, 4000),
        INCOMING(ToneGenerator.TONE_SUP_CALL_WAITING, 3000),
        BUSY(ToneGenerator.TONE_SUP_BUSY, 1000),
        HANGUP(ToneGenerator.TONE_PROP_PROMPT, 500);

        final int toneType;
        /** Length of one play, silence included. */
        final int cycleMillis;

        Tone(int toneType, int cycleMillis) {
            this.toneType = toneType;
            this.cycleMillis = cycleMillis;
        }
    }

    /** Told when a tone has played all its repeats. */
    public interface PlayCompleteListener {
        void onPlayComplete();
    }

    /** Told when the hang-up tone after a released call has finished. */
    public interface ReleaseListener {
        void release();
    }

    /** Whether the call whose tone plays is incoming. */
    public boolean incoming;

    private final AudioManager audioManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null whenever no tone is playing. stopTone always releases the generator before clearing it.
     */
    private ToneGenerator generator;
    private Tone playing;
    /**
     * Repeats still to play after the current cycle. A negative value is never decremented, so the
     * tone repeats until stopped.
     */
    private int remaining;
    private PlayCompleteListener completeListener;
    private ReleaseListener releaseListener;
    private boolean callFront = true;
    private String callId;
    private String callStatus;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            onCycleEnd();
        }
    };

    public AudioPlayer(Context context) {
        audioManager = context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Plays the tone at the volume (0..100), then repeats it: loop -1 until stopped, otherwise
     * loop more times.
     *
     * @return false when the tone cannot be played
     */
    public synchronized boolean play(Tone tone, int volume, int loop) {
        // Stops and releases any previous tone first, which also removes its pending cycle end, so
        // an old cycle cannot restart after the new tone begins.
        stopTone();
        try {
            // Clamps the volume to 0..100, for example 150 becomes 100 and -5 becomes 0.
            // ToneGenerator may throw when the generator cannot be created, and play then returns
            // false and leaves nothing playing.
            generator = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, Math.max(0, Math.min(100, volume)));
        } catch (RuntimeException e) {
            Logger2.e(TAG, e, "create tone generator fail");
            generator = null;
            return false;
        }
        playing = tone;
        remaining = loop;
        Logger2.d(TAG, "play tone %s volume %d loop %d", tone, volume, loop);
        startCycle();
        return true;
    }

    private void startCycle() {
        if (generator != null && playing != null) {
            generator.startTone(playing.toneType, playing.cycleMillis * 3 / 4);
            // Posts the cycle end one full cycle later, after both the sound and the silence. The
            // runnable then runs on the main thread.
            handler.postDelayed(next, playing.cycleMillis);
        }
    }

    /**
     * Called on the main thread when a cycle ends. With loop 2, the counter goes 2, 1, 0 across
     * three cycles, and the third cycle end stops the tone, so the tone plays loop+1 times.
     */
    private void onCycleEnd() {
        PlayCompleteListener complete;
        ReleaseListener released;
        synchronized (this) {
            // A cleared tone means stop or a new play already ran, so this cycle end does nothing.
            if (playing == null) {
                return;
            }
            if (remaining != 0) {
                if (remaining > 0) {
                    remaining--;
                }
                startCycle();
                return;
            }
            // Both listeners are taken and cleared while the lock is held, so each fires at most
            // once per setting. They are then called after the lock is released, so they run
            // without holding the player's monitor.
            stopTone();
            complete = completeListener;
            released = releaseListener;
            completeListener = null;
            releaseListener = null;
        }
        if (complete != null) {
            complete.onPlayComplete();
        }
        if (released != null) {
            released.release();
        }
    }

    /**
     * Removing the pending runnable first prevents a scheduled cycle end from restarting a tone
     * that is being torn down.
     */
    private void stopTone() {
        handler.removeCallbacks(next);
        playing = null;
        if (generator != null) {
            generator.stopTone();
            generator.release();
            generator = null;
        }
    }

    /** Stops the tone without telling the listener. */
    public synchronized void stop() {
        stopTone();
        incoming = false;
    }

    /**
     * Unlike stop, release also drops both listeners, so a later tone completion notifies nobody
     * until new listeners are set.
     */
    public synchronized void release() {
        stop();
        completeListener = null;
        releaseListener = null;
    }

    /**
     * Used once, when the current tone plays its last repeat, and then cleared.
     */
    public synchronized void setPlayListener(PlayCompleteListener listener) {
        completeListener = listener;
    }

    public synchronized void setPlayListener(ReleaseListener listener) {
        releaseListener = listener;
    }

    public boolean isToneEnabled(Tone tone) {
        return tone != null;
    }

    public void setSpeakerOn(boolean on) {
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(on);
        }
    }

    /** Puts the audio back in normal mode after a call. */
    public void resetAudioMode() {
        if (audioManager != null) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }

    /** Records the call's status text and whether its screen is in front. */
    public synchronized void notifyCallStatus(boolean isFront, String callId, String status) {
        this.callFront = isFront;
        this.callId = callId;
        this.callStatus = status;
        Logger2.d(TAG, "call %s status %s front %b", callId, status, isFront);
    }
}
