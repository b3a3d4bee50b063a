/*
 * Keeps one MediaPlayer for the whole process, reached through getInstance, so starting a voice
 * clip always stops and releases the previous one. playVoice picks the audio stream, sets the mode
 * and speakerphone routing through the system AudioManager, then prepares synchronously and
 * starts. On completion the player is released before the registered listener is told.
 * mVoicePosition is never changed here; callers set and read it.
 */
package com.yuntongxun.plugin.common.common.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.yuntongxun.plugin.common.RongXinApplicationContext;

import java.io.IOException;

/**
 * Plays one voice message at a time, on the speaker or the earpiece. mVoicePosition is the list
 * position of the message playing, -1 for none.
 */
public class MediaPlayTools {

    private static final String TAG = LogUtil.getLogUtilsTag(MediaPlayTools.class);

    public interface OnVoicePlayCompletionListener {
        void OnVoicePlayCompletion();
    }

    private static MediaPlayTools instance;

    public int mVoicePosition = -1;

    private MediaPlayer mPlayer;
    private OnVoicePlayCompletionListener mListener;
    /**
     * Read by routeAudio: true means normal mode on the speaker, false means communication mode
     * with the speakerphone off.
     */
    private boolean mSpeakerOn = true;

    public static synchronized MediaPlayTools getInstance() {
        if (instance == null) {
            instance = new MediaPlayTools();
        }
        return instance;
    }

    public void setOnVoicePlayCompletionListener(OnVoicePlayCompletionListener listener) {
        mListener = listener;
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    /**
     * Stops what is playing and plays the file, on the earpiece when earpiece is true; false when
     * the file cannot be played.
     */
    public boolean playVoice(String path, boolean earpiece) {
        // Releasing the current player first keeps at most one playing; a clip cut off this way
        // does not reach the completion listener.
        stop();
        mSpeakerOn = !earpiece;
        routeAudio();
        MediaPlayer player = new MediaPlayer();
        // Earpiece playback uses the voice-call stream and speaker playback the music stream; the
        // stream stays fixed for the life of this player.
        player.setAudioStreamType(earpiece ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Releases the finished player, so isPlaying already returns false when the
                // listener runs.
                stop();
                if (mListener != null) {
                    mListener.OnVoicePlayCompletion();
                }
            }
        });
        try {
            player.setDataSource(path);
            player.prepare();
            player.start();
            // Stored only after a successful start. On failure mPlayer stays null, as stop left
            // it, and the new player is released in the catch.
            mPlayer = player;
            return true;
        } catch (IOException | RuntimeException e) {
            LogUtil.e(TAG, "playVoice " + path + ": " + e.getMessage());
            player.release();
            return false;
        }
    }

    public void stop() {
        if (mPlayer != null) {
            try {
                // stop throws IllegalStateException in player states that do not allow stopping;
                // release runs either way.
                mPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Switches what is playing between the speaker and the earpiece.
     */
    public void setSpeakerOn(boolean speakerOn) {
        // Only the AudioManager mode and the speakerphone change here; the current player's stream
        // type stays as playVoice set it.
        mSpeakerOn = speakerOn;
        routeAudio();
    }

    private void routeAudio() {
        Context context = RongXinApplicationContext.getContext();
        // Without an application context nothing is routed, and the system audio mode stays as it
        // was.
        AudioManager am = context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.setMode(mSpeakerOn ? AudioManager.MODE_NORMAL : AudioManager.MODE_IN_COMMUNICATION);
            am.setSpeakerphoneOn(mSpeakerOn);
        }
    }
}
