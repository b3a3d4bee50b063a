/*
 * Downloads a received small video and then hands it to SightPlayActivity. onCreate shows the
 * thumbnail and, when the intent carries both a message id and a video URL, registers itself as
 * the chat helper's download listener and starts the download. onProgress fills the sector view as
 * bytes arrive. onDownloadResult either opens the player with the local file or shows a toast, and
 * in both cases closes this screen. onDestroy unregisters the listener.
 */
package com.yuntongxun.plugin.im.ui.sight;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.ui.ECSuperActivity;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.ui.chatting.helper.IMChattingHelper;

/**
 * A received small video that is not on this device yet: its picture with the download's
 * progress, then it plays in SightPlayActivity. Opened by name from the chat.
 */
public class SightVideoPlayUI extends ECSuperActivity implements IMChattingHelper.OnDownLoadListener {

    private SectorProgressView progressView;

    @Override
    public int getLayoutId() {
        return R.layout.ytx_sight_video_play;
    }

    @Override
    public boolean hasActionBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String msgId = getIntent().getStringExtra("com.yuntongxun.rongxin.msgId");
        String sightUrl = getIntent().getStringExtra("com.yuntongxun.rongxin.sightUrl");
        String thumbPath = getIntent().getStringExtra("com.yuntongxun.rongxin.sighThumbnailPath");
        String thumbUrl = getIntent().getStringExtra("com.yuntongxun.rongxin.sighThumbnailUrl");
        progressView = (SectorProgressView) findViewById(R.id.sight_progress);
        ImageView thumbView = (ImageView) findViewById(R.id.sight_thumb_iv);
        // Prefers the local thumbnail path and falls back to the thumbnail URL. This runs before
        // the checks below, so the picture is requested even on a screen that is about to close.
        Glide.with(this).load(TextUtil.isEmpty(thumbPath) ? thumbUrl : thumbPath).into(thumbView);
        // Either value missing shows a toast and closes at once; no download is started.
        if (TextUtil.isEmpty(msgId) || TextUtil.isEmpty(sightUrl)) {
            ConfToasty.info("视频路径错误");
            finish();
            return;
        }
        // The listener is set before the download starts, so progress from the first bytes is not
        // missed.
        IMChattingHelper.getInstance().setDownLoadListener(this);
        IMChattingHelper.getInstance().downloadVideo(msgId, sightUrl);
    }

    @Override
    public void onProgress(String msgId, int totalByte, int progressByte) {
        // A zero or negative total is skipped, which avoids dividing by zero. Float arithmetic
        // keeps fractions: 512 of 2048 bytes gives 25.0 percent. The message id is not checked.
        if (totalByte > 0) {
            progressView.setPercent(progressByte * 100f / totalByte);
        }
    }

    @Override
    public void onDownloadResult(boolean isOk, String file) {
        if (isOk) {
            Intent intent = new Intent(this, SightPlayActivity.class);
            intent.putExtra("localUrl", file);
            startActivity(intent);
        } else {
            ConfToasty.info("视频下载失败");
        }
        // Closes on success too, so the back button goes from the player straight to the chat.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Sets the helper's listener to null before the activity goes away.
        IMChattingHelper.getInstance().setDownLoadListener(null);
        super.onDestroy();
    }
}
