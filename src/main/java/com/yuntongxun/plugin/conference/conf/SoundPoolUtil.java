/*
 * Plays a looping ringtone and vibration for conference alerts through one lazily created shared
 * instance. startRingtone tries a MediaPlayer and falls back to a SoundPool sample loaded from the
 * phonering.mp3 asset, which starts as soon as loading finishes if play was requested too early.
 * stopAll silences both players and the vibrator. The ringer-receiver methods count registrations,
 * so unregistering stops the alert.
 */
package com.yuntongxun.plugin.conference.conf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.SparseIntArray;

import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.utils.LogUtil;

import java.io.IOException;

public class SoundPoolUtil {

    private static SoundPoolUtil instance;
    /**
     * Static map from key 11 to the SoundPool sample id; if the asset load fails the key stays
     * absent, get(11) returns 0, and playSound plays nothing.
     */
    private static SparseIntArray soundIds = new SparseIntArray();
    private SoundPool soundPool;
    private int streamId = -1;
    /**
     * Set when play was called before the sample finished loading, so the load listener starts
     * playback instead.
     */
    private boolean playPending = false;
    private Vibrator vibrator;
    private String logTag = LogUtil.getLogUtilsTag(SoundPoolUtil.class);
    /**
     * Counts registrations, so unregister only acts while at least one is recorded.
     */
    private int receiverCount = 0;
    private Context context = RongXinApplicationContext.getContext();
    private static MediaPlayer mediaPlayer;

    private SoundPoolUtil() {
        initSoundPool();
        initVibrator();
    }

    /**
     * Allows up to 10 concurrent streams; API 21 and up uses the builder with default attributes,
     * older versions use the music stream.
     */
    private void initSoundPool() {
        if (Build.VERSION.SDK_INT >= 21) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(10);
            soundPool = builder.build();
        } else {
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        }
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                // Plays only after a successful load of the ringtone sample that a caller is
                // waiting for; loop -1 repeats it until stopped, at full volume on both channels
                // and normal rate.
                if (status == 0 && playPending && sampleId == soundIds.get(11)) {
                    playPending = false;
                    streamId = pool.play(sampleId, 1, 1, 0, -1, 1);
                }
            }
        });

        try {
            AssetFileDescriptor ringtoneFile = context.getAssets().openFd("phonering.mp3");
            soundIds.append(11, soundPool.load(ringtoneFile, 1));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initVibrator() {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Double-checked locking creates the instance once even when several threads call this at the
     * same time.
     */
    public static SoundPoolUtil getInstance() {
        if (instance == null) {
            synchronized (SoundPoolUtil.class) {
                if (instance == null) {
                    instance = new SoundPoolUtil();
                }
            }
        }

        return instance;
    }

    public void playSound() {
        if (soundPool == null) {
            initSoundPool();
        }

        // Sample ids are positive, so 0 from get(11) means no load was started and the call does
        // nothing.
        if (soundIds.get(11) > 0) {
            streamId = soundPool.play(soundIds.get(11), 1, 1, 0, -1, 1);
            // play returns 0 while the sample is still loading; the load listener plays it then.
            playPending = streamId == 0;
        }
    }

    public void startRingtone() {
        // MediaPlayer.create returns null when the URI cannot be opened, and then the SoundPool
        // sample is used instead.
        mediaPlayer = MediaPlayer.create(context, getRingtoneUri());
        if(mediaPlayer == null){
            playSound();
        }else{
            mediaPlayer.setLooping(true);
            try {
                mediaPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer.start();
        }
    }

    private static Uri getRingtoneUri() {
        return Uri.parse("file:///android_assets/phonering.mp3");
    }

    public void vibrate() {
        if (vibrator == null) {
            initVibrator();
        }

        // On API 26 and up the waveform waits 1000 ms, vibrates 1400 ms and repeats from index 1,
        // so vibration continues until cancel; older versions vibrate once for 1000 ms.
        if (Build.VERSION.SDK_INT >= 26) {
            VibrationEffect vibratorEffect = VibrationEffect.createWaveform(new long[]{1000, 1400},
                    1);

            vibrator.vibrate(vibratorEffect);
        } else {
            vibrator.vibrate(1000);
        }
    }

    /**
     * play music and vibrate
     */
    public void startAlerting() {
        startRingtone();
        vibrate();
    }

    /**
     * The MediaPlayer is released only if it is playing. The vibrator is cancelled and cleared, so
     * the next vibrate call fetches it again.
     */
    public void stopAll() {
        if (soundPool != null) {
            soundPool.stop(streamId);
            streamId = -1;
            playPending = false;
        }

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    public void registerRingerReceiver(BroadcastReceiver broadcastReceiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        context.registerReceiver(broadcastReceiver, filter);
        receiverCount++;
    }

    /**
     * Stops all alerts before removing the receiver; with no recorded registration nothing is
     * stopped or unregistered.
     */
    public void unregisterRingerReceiver(BroadcastReceiver broadcastReceiver) {
        if (receiverCount > 0) {
            stopAll();
            context.unregisterReceiver(broadcastReceiver);
            receiverCount--;
        }
    }
}
