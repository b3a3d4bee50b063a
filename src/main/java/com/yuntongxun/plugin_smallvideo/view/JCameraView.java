/*
 * Owns a Camera opened in onResume and released in onPause, a SurfaceView for the preview, and a
 * MediaRecorder that exists only while recording. The capture button tells taps from holds by
 * time: a press schedules startRecord 500 ms later unless the view is photo-only. Release stops a
 * running recording, or takes a picture after a press shorter than 500 ms. Preview starts in
 * onResume when the surface already exists, or in surfaceCreated when the camera opened first, so
 * either order works. Failures go to errorLisenter and results to jCameraLisenter.
 */
package com.yuntongxun.plugin_smallvideo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yuntongxun.plugin_smallvideo.lisenter.ErrorLisenter;
import com.yuntongxun.plugin_smallvideo.lisenter.JCameraLisenter;

import java.io.File;

/**
 * The capture screen's camera: a preview, a button that takes a photo on a tap and records a
 * video while it is held, and a cancel button. Photos come back as a bitmap, videos as a file in
 * the save folder with their first frame.
 */
public class JCameraView extends FrameLayout implements SurfaceHolder.Callback {

    /** Features: photos only. */
    public static final int BUTTON_STATE_ONLY_CAPTURE = 257;
    /** Features: videos only. */
    public static final int BUTTON_STATE_ONLY_RECORDER = 258;

    private final SurfaceView surfaceView;
    private final TextView tipView;
    private Camera camera;
    private MediaRecorder recorder;
    /**
     * Must be set before a hold starts recording; with null, new File throws inside startRecord's
     * try and the error listener is told.
     */
    private String saveVideoPath;
    /**
     * Path of the latest recording, kept so stopRecording can read its frame and report it.
     */
    private String videoFile;
    /**
     * The default 0 allows both photos and videos, since only 257 and 258 are checked.
     */
    private int features;
    /**
     * Video bit rate in bits per second; the default is 1.6 Mbit/s.
     */
    private int mediaQuality = 1600000;
    private boolean recording;
    private ErrorLisenter errorLisenter;
    private JCameraLisenter jCameraLisenter;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        // The preview fills the view; sizes and margins below are raw pixels, with the tip placed
        // above the 180 px capture button.
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tipView = new TextView(context);
        tipView.setTextColor(0xFFFFFFFF);
        LayoutParams tipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        tipParams.bottomMargin = 200;
        addView(tipView, tipParams);
        Button captureButton = new Button(context);
        captureButton.setText("●");
        LayoutParams captureParams = new LayoutParams(180, 180, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        captureParams.bottomMargin = 20;
        addView(captureButton, captureParams);
        captureButton.setOnTouchListener(captureTouchListener);
        Button cancelButton = new Button(context);
        cancelButton.setText("×");
        LayoutParams cancelParams = new LayoutParams(120, 120, Gravity.BOTTOM | Gravity.START);
        cancelParams.bottomMargin = 50;
        cancelParams.leftMargin = 60;
        addView(cancelButton, cancelParams);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jCameraLisenter != null) {
                    jCameraLisenter.onCancel();
                }
            }
        });
    }

    public void setSaveVideoPath(String path) {
        this.saveVideoPath = path;
    }

    public void setFeatures(int features) {
        this.features = features;
    }

    public void setTip(String tip) {
        tipView.setText(tip);
    }

    public void setMediaQuality(int bitRate) {
        this.mediaQuality = bitRate;
    }

    public void setErrorLisenter(ErrorLisenter lisenter) {
        this.errorLisenter = lisenter;
    }

    public void setJCameraLisenter(JCameraLisenter lisenter) {
        this.jCameraLisenter = lisenter;
    }

    /**
     * Camera.open returns null on a device without a back camera, so the throw sends that case
     * down the same error path.
     */
    public void onResume() {
        try {
            camera = Camera.open();
            if (camera == null) {
                throw new IllegalStateException("no camera");
            }
            // If the surface does not exist yet, surfaceCreated starts the preview later.
            if (surfaceView.getHolder().getSurface().isValid()) {
                startPreview(surfaceView.getHolder());
            }
        } catch (Exception e) {
            // Clearing the camera makes the capture button ignore presses.
            camera = null;
            if (errorLisenter != null) {
                errorLisenter.onError();
            }
        }
    }

    public void onPause() {
        // A recording still running is stopped without being reported; this must come before
        // release because stopRecording locks the camera.
        stopRecording(false);
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * On failure the camera stays open and the error listener is told.
     */
    private void startPreview(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            if (errorLisenter != null) {
                errorLisenter.onError();
            }
        }
    }

    private final OnTouchListener captureTouchListener = new OnTouchListener() {
        private long downTime;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Without a camera the touch is not consumed.
            if (camera == null) {
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downTime = event.getEventTime();
                    if (features != BUTTON_STATE_ONLY_CAPTURE) {
                        // The 500 ms delay is the hold threshold; photo-only views never schedule
                        // a recording.
                        postDelayed(startRecord, 500);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Cancelling the pending start means a short tap never starts a recording.
                    removeCallbacks(startRecord);
                    if (recording) {
                        stopRecording(true);
                    } else if (event.getEventTime() - downTime < 500 && features != BUTTON_STATE_ONLY_RECORDER) {
                        takePicture();
                    }
                    break;
            }
            // Consuming the down event makes the up or cancel event arrive here.
            return true;
        }
    };

    private final Runnable startRecord = new Runnable() {
        @Override
        public void run() {
            try {
                File dir = new File(saveVideoPath);
                dir.mkdirs();
                videoFile = new File(dir, "video_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
                // The camera must be unlocked before MediaRecorder can use it; stopRecording locks
                // it again.
                camera.unlock();
                recorder = new MediaRecorder();
                recorder.setCamera(camera);
                // MediaRecorder needs its sources set before the output format, the encoders after
                // it, and prepare before start.
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                recorder.setVideoEncodingBitRate(mediaQuality);
                recorder.setOutputFile(videoFile);
                recorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
                recorder.prepare();
                recorder.start();
                recording = true;
            } catch (Exception e) {
                // A failed start leaves recording false, so release neither stops anything nor
                // takes a picture.
                recording = false;
                if (errorLisenter != null) {
                    errorLisenter.onError();
                }
            }
        }
    };

    /**
     * deliver is true for a finished hold and false from onPause.
     */
    private void stopRecording(boolean deliver) {
        if (!recording) {
            return;
        }
        recording = false;
        try {
            // stop throws when no valid data was recorded, for example on a very short recording;
            // that video is then not reported.
            recorder.stop();
        } catch (RuntimeException e) {
            deliver = false;
        }
        recorder.release();
        recorder = null;
        if (camera != null) {
            // Locking hands the camera back to this view for preview and pictures.
            camera.lock();
        }
        if (deliver && jCameraLisenter != null) {
            Bitmap firstFrame = null;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(videoFile);
                firstFrame = retriever.getFrameAtTime();
            } catch (RuntimeException e) {
                // If reading a frame fails, the video is still reported, with a null bitmap.
                firstFrame = null;
            }
            jCameraLisenter.onVideoRecorded(videoFile, firstFrame);
        }
    }

    private void takePicture() {
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                // A buffer that does not decode gives a null bitmap, and then no callback is made.
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (jCameraLisenter != null && bitmap != null) {
                    jCameraLisenter.onPictureTaken(bitmap);
                }
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The preview restarts each time the surface is recreated, as long as the camera is still
        // open.
        if (camera != null) {
            startPreview(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops only the preview; the camera stays open until onPause.
        if (camera != null) {
            camera.stopPreview();
        }
    }
}
