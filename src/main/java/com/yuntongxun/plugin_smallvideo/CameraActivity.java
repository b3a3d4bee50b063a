/*
 * Full-screen portrait camera screen that hosts a JCameraView and returns what it captures to the
 * activity that started it. A photo is saved as a JPEG in the image directory and returned with
 * type 0. A recorded video is passed through BackwardSupportUtil and returned with type 1. Both
 * results use RESULT_OK and carry the path in "file_url". A camera error closes the screen with
 * result code 103 and no extras. Cancelling closes it without setting a result. The view's
 * onResume and onPause calls follow the activity's own, and immersive mode is reapplied each time
 * the activity starts.
 */
package com.yuntongxun.plugin_smallvideo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.utils.BitmapUtil;
import com.yuntongxun.plugin.common.common.utils.FileAccessor;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.ui.ECSuperActivity;
import com.yuntongxun.plugin_smallvideo.lisenter.ErrorLisenter;
import com.yuntongxun.plugin_smallvideo.lisenter.JCameraLisenter;
import com.yuntongxun.plugin_smallvideo.util.DeviceUtil;
import com.yuntongxun.plugin_smallvideo.view.JCameraView;

public class CameraActivity extends ECSuperActivity{
    private static final String TAG = LogUtil.getLogUtilsTag(CameraActivity.class);
    private JCameraView cameraView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //设置竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        cameraView = (JCameraView) findViewById(R.id.jcameraview);
        //设置视频保存路径
        cameraView.setSaveVideoPath(FileAccessor.IMESSAGE_VIDEO);
        cameraView.setFeatures(259);
        cameraView.setTip("轻触拍照，长按拍摄");
        cameraView.setMediaQuality(1600000);
        cameraView.setErrorLisenter(new ErrorLisenter() {
            @Override
            public void onError() {
                LogUtil.i(TAG, "camera error");
                Intent intent = new Intent();
                // Result code 103 lets the caller tell a camera failure apart from RESULT_OK; the
                // intent carries no data.
                setResult(103, intent);
                finish();
            }

            @Override
            public void onErrorDismissed() {

            }
        });
        //JCameraView监听
        cameraView.setJCameraLisenter(new JCameraLisenter() {
            @Override
            public void onPictureTaken(Bitmap bitmap) {
                LogUtil.i(TAG, "bitmap = " + bitmap.getWidth());
                // The file name is the current time in milliseconds plus ".jpg", which gives each
                // photo its own name; the path returned by BitmapUtil is what the caller receives.
                String path = BitmapUtil.saveBitmapToLocalSDCard(bitmap, FileAccessor.IMESSAGE_IMAGE + "/" + System.currentTimeMillis() + ".jpg");
                sendResultAndFinish(path, 0);
            }

            @Override
            public void onVideoRecorded(String url, Bitmap firstFrame) {
                LogUtil.i(TAG, "url = " + url + ", Bitmap = " + firstFrame);
                // The video file is processed before its path is sent back, so the caller receives
                // the file after that step.
                BackwardSupportUtil.processVideoFile(url);
                sendResultAndFinish(url, 1);
            }

            @Override
            public void onCancel() {
                // No result is set, so the caller receives Android's default RESULT_CANCELED.
                finish();
            }
        });

        LogUtil.i(TAG, DeviceUtil.getDeviceInfo());
    }

    /**
     * Type 0 marks a photo and 1 a video. The class name set on the intent does not route it:
     * setResult returns the intent to whichever activity started this one for a result.
     */
    private void sendResultAndFinish(String filePath, int type) {
        Intent intent = new Intent();
        intent.setClassName(this, "com.yuntongxun.rongxin.ui.chatting.ChattingActivity");
        intent.putExtra("file_url", filePath);
        intent.putExtra("type", type);
        this.setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Immersive sticky mode, which also hides the navigation bar, needs API 19 (KitKat); older
        // devices only hide the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 沉浸式全屏，隐藏导航栏和状态栏
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
        }else{
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onResume() {
        LogUtil.i(TAG, "onResume");
        super.onResume();
        // Forwarded after super so the camera view follows the activity's foreground state;
        // onPause mirrors this.
        cameraView.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ytx_activity_camera;
    }

    @Override
    protected void onPause() {
        LogUtil.i(TAG, "onPause");
        super.onPause();
        cameraView.onPause();
    }

    @Override
    public boolean hasActionBar() {
        return false;
    }

}
