/*
 * Plays a short local video in a loop and downloads it when it cannot be played. onCreate reads
 * the local and remote paths and wires the controls; onResume and orientation changes call
 * startPlayback, which prepares the file and resumes from the saved position. If preparing throws
 * and no duration is known, downloadVideo fetches the file through the chat SDK and starts
 * playback again on success. The saved position in playPosition is written on pause and on
 * rotation, and cleared by resetPlayback. onStop finishes the activity, so the screen does not
 * outlive being hidden.
 */
package com.yuntongxun.plugin.im.ui.sight;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.SdkErrorCode;
import com.yuntongxun.ecsdk.im.ECVideoMessageBody;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.ui.ECSuperActivity;
import com.yuntongxun.plugin.common.utils.MTAReportUtils;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.ui.multi.ScreenSwitchUtils;
import com.yuntongxun.plugin.im.ui.sight.scalable.RongXinSightVideoScalableView;

import java.io.File;
import java.io.IOException;

public class SightPlayActivity extends ECSuperActivity implements View.OnClickListener {

    private RongXinSightVideoScalableView videoView;
    /**
     * Static, so the paths are shared by every instance of this activity and keep the last opened
     * video's values.
     */
    private static String localUrl = "";
    private static String remoteUrl = "";
    /**
     * Millisecond offset where playback resumes; 0 means start from the beginning.
     */
    private int playPosition = 0;
    private ImageView playImageView;
    private boolean autoPlay = true;
    private ScreenSwitchUtils screenSwitchUtils;

    private ImageView backHomeView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        localUrl = getIntent().getStringExtra("localUrl");
        remoteUrl = getIntent().getStringExtra("remoteUrl");
        File cacheFile = new File(localUrl);
        long fileLength = cacheFile.length();
        // File.length returns 0 for a missing file, so both an absent and an empty file take this
        // path.
        if (fileLength <= 0) {
            ConfToasty.info("视频路径错误");
            finish();
        }
        hideActionBar();

        backHomeView = (ImageView) findViewById(R.id.play_back_home);
        playImageView = (ImageView) findViewById(R.id.playImageView);
        videoView = (RongXinSightVideoScalableView) findViewById(R.id.video_view);
        playImageView.setOnClickListener(this);
        backHomeView.setOnClickListener(this);
        videoView.setOnClickListener(this);

        screenSwitchUtils = ScreenSwitchUtils.getInstance((Context) this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        screenSwitchUtils.startListening(this);
        screenSwitchUtils.setOrientationMode(3);
    }

    @Override
    public int getLayoutId() {
        return R.layout.sight_play_activity;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (videoView != null) {
            // Both orientations apply the same centred, full-width layout; the player is paused
            // and its position saved before it restarts below.
            if (screenSwitchUtils.isPortrait()) {//竖向
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                videoView.setLayoutParams(params);
                videoView.invalidate();
                if (videoView.isPlaying()) {
                    playPosition = videoView.getCurrentPosition();
                    videoView.pause();
                }
            } else {//横向
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                videoView.setLayoutParams(params);
                videoView.invalidate();
                if (videoView.isPlaying()) {
                    playPosition = videoView.getCurrentPosition();
                    videoView.pause();
                }
            }
            boolean screenOn = ((PowerManager) getSystemService(Context.POWER_SERVICE)).isScreenOn();
            // Restarts only while the screen is on, resuming from the position saved just above.
            if (!videoView.isPlaying() && screenOn) {
                startPlayback();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        startPlayback();
    }


    public void resetPlayback() {
        // Showing the play icon after the stop lets the user start again from the beginning.
        videoView.stop();
        playPosition = 0;
        playImageView.setVisibility(View.VISIBLE);
    }

    public void startPlayback() {

        try {
            if (videoView != null) {
                // The source is set and prepared on every call, so each play, resume or rotation
                // reloads the file.
                videoView.setDataSource(localUrl);
                videoView.setLooping(true);
                videoView.prepare();
                if (playPosition > 0) {
                    videoView.seekTo(playPosition);
                }
                videoView.start();
                playImageView.setVisibility(View.GONE);
            }
        } catch (IOException e1) {
            //视频无法播放时触发下载操作
            if (videoView.getDuration() <= 0) {
                downloadVideo();
            }
            LogUtil.e("SightPlayActivity", e1.getLocalizedMessage());
        }
    }

    private void downloadVideo() {

        showPostingDialog("正在加载视频文件，请稍后...");
        ECVideoMessageBody videoMessageBody = new ECVideoMessageBody();
        videoMessageBody.setLocalUrl(localUrl);
        videoMessageBody.setRemoteUrl(remoteUrl);
        ECMessage mMessage = ECMessage.createECMessage(ECMessage.Type.VIDEO);
        // The message is addressed to the current account only to carry the video body to the
        // SDK's download call; it holds both the local and the remote path.
        mMessage.setSessionId(AppMgr.getAccount());
        mMessage.setTo(AppMgr.getAccount());
        mMessage.setBody(videoMessageBody);

        ECDevice.getECChatManager().downloadMediaMessage(mMessage, new ECChatManager.OnDownloadMessageListener() {
            @Override
            public void onDownloadMessageComplete(ECError error, ECMessage message) {
                MTAReportUtils.getInstance().reportError(error);
                //关闭进度条显示
                dismissDialog();
                // 200 marks success, and plays the file unless the screen was left meanwhile; on
                // failure the partial file is removed so that a later attempt does not treat it as
                // valid.
                if (error.errorCode == SdkErrorCode.REQUEST_SUCCESS) {
                    if (!isFinishing()) {
                        startPlayback();
                    }
                    return;
                }

                File file = new File(localUrl);
                if (file.exists()) {
                    //删除下载中的文件
                    file.delete();
                }
            }

            @Override
            public void onProgress(String msgId, int total, int progress) {
                // Multiplies as a long so that large byte counts do not overflow int. For example,
                // 500000 of 2000000 gives 25.
                long currentProgress = progress * 100L / total;
                System.out.println("正在下载..." + "(" + currentProgress + "%)");
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.video_view) {
            // Tapping the video stops it and rewinds to the start.
            resetPlayback();
        } else if (id == R.id.playImageView) {
            startPlayback();
        } else if (id == R.id.play_back_home) {
            videoView.stop();
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the position only while playing, so onResume can continue from the same point.
        if (videoView.isPlaying()) {
            playPosition = videoView.getCurrentPosition();
            videoView.pause();
            playImageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        videoView.pause();
        screenSwitchUtils.stopListening();
        // Finishing here means returning to the app later does not bring this screen back.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.stop();
            // resetPlayback stops the player again and also clears the saved position and shows
            // the play icon.
            resetPlayback();
        }

    }
}
