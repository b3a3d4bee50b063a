/*
 * Lazily creates one shared AudioManagerTools on the first getInstance call. getAudioManager
 * fetches the audio service from the application context on first use and caches it.
 */
package com.yuntongxun.plugin.common.ui;

import android.content.Context;
import android.media.AudioManager;

import com.yuntongxun.plugin.common.RongXinApplicationContext;

public class AudioManagerTools {

    private static AudioManagerTools instance ;
    private AudioManagerTools(){}

    public static AudioManagerTools getInstance() {
        if(instance == null ) {
            instance = new AudioManagerTools();
        }

        return instance;
    }

    // 统一管理AudioManager的获取和使用
    private AudioManager audioManager = null;
    /**
     * Returns null while the application context is null, and retries on the next call.
     */
    public final AudioManager getAudioManager() {
        if (audioManager == null && RongXinApplicationContext.getContext() != null) {
            audioManager = (AudioManager) RongXinApplicationContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        }
        return audioManager;
    }
}
