/*
 * Probes microphone and camera access by actually opening the hardware and releasing it again.
 * checkAudioPermission returns 1 when a short read yields samples. It returns -1 when recording
 * did not start and -2 when starting threw or the read yielded nothing. checkCameraPermission
 * returns true only when opening the camera and setting its parameters back both succeed. Each of
 * these paths releases the device before returning.
 */
package com.yuntongxun.plugin_smallvideo.util;

import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

public class CheckPermission {

    public static int checkAudioPermission() {
        // 44100 Hz, mono, 16-bit PCM. The recorder gets 100 times the minimum buffer, while the
        // read array holds just one minimum buffer's worth of shorts.
        int bufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT,
                44100, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize * 100);

        short[] point = new short[bufferSize];

        int readSize = 0;

        try {
            audioRecord.startRecording();// 检测是否可以开始录音
        } catch (Exception e) {
            if (audioRecord != null) {
                audioRecord.release();
                audioRecord = null;
            }
            return -2;
        }

        // startRecording can return without throwing yet leave the recorder idle; the log line
        // treats that as the microphone being in use by something else.
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            if (audioRecord != null) {
                audioRecord.stop();
                audioRecord.release();
                audioRecord = null;
                Log.d("CheckAudioPermission", "录音机被占用");
            }
            return -1;
        } else {
            // A read of zero or less counts as failure with -2, even though recording started.
            readSize = audioRecord.read(point, 0, point.length);
            if (readSize <= 0) {
                if (audioRecord != null) {
                    audioRecord.stop();
                    audioRecord.release();
                    audioRecord = null;
                }
                Log.d("CheckAudioPermission", "录音的结果为空");
                return -2;
            } else {
                if (audioRecord != null) {
                    audioRecord.stop();
                    audioRecord.release();
                    audioRecord = null;
                }
                return 1;
            }
        }


    }

    /**
     * Synchronized so concurrent checks do not try to open cameras at the same time. The
     * getParameters/setParameters round trip exercises the opened camera, so a failure shows up as
     * an exception and the method returns false. The finally block releases the camera whether or
     * not that happens.
     */
    public synchronized static boolean checkCameraPermission(int cameraId) {
        Camera camera = null;
        boolean result = true;
        try {
            camera = Camera.open(cameraId);
            Camera.Parameters parameters = camera.getParameters();
            camera.setParameters(parameters);

        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
        return result;
    }
}
