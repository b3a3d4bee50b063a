/*
 * Reacts to ringer-mode changes by switching the shared SoundPoolUtil alert to sound with
 * vibration, to silence, or to vibration alone; it is passed to
 * SoundPoolUtil.registerRingerReceiver to receive the system broadcast.
 */
package com.yuntongxun.plugin.conference.conf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

public class MyBroadcastReceiver extends BroadcastReceiver {

    /**
     * Lazily creates one shared receiver; the method lock stops two threads from each creating an
     * instance.
     */
    public static synchronized MyBroadcastReceiver getInstance() {
        if (instance == null) {
            instance = new MyBroadcastReceiver();
        }
        return instance;
    }

    private static MyBroadcastReceiver instance;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(AudioManager.RINGER_MODE_CHANGED_ACTION)) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            // Normal mode starts the ringtone and vibration, and silent mode stops both. Vibrate
            // mode only starts vibration and leaves any running sound playing; other modes are
            // ignored.
            switch (audioManager.getRingerMode()) {
                case AudioManager.RINGER_MODE_NORMAL:
                    SoundPoolUtil.getInstance().startAlerting();
                    break;
                case AudioManager.RINGER_MODE_SILENT:
                    SoundPoolUtil.getInstance().stopAll();
                    break;
                case AudioManager.RINGER_MODE_VIBRATE:
                    SoundPoolUtil.getInstance().vibrate();
                    break;
            }
        }
    }
}
