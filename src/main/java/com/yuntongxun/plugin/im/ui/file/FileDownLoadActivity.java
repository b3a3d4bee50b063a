/*
 * Shows one received file message and lets the user fetch and open it. onCreate reads the
 * RXMessage from the "msg" extra and marks it downloaded when its local path exists. It then wires
 * the views and either hands an existing file straight to the preview screen and closes, or
 * reveals the download button. downloadFile takes one of two routes: share links to pdf or txt go
 * through the download manager and the shared downLoadListener, and everything else goes through
 * the IM SDK's media download. On success both routes record the local path in the message table,
 * set hasDownload and call openFile, and the open button's text doubles as its state for later
 * clicks.
 */
package com.yuntongxun.plugin.im.ui.file;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuntongxun.downmanager.bean.SQLDownLoadInfo;
import com.yuntongxun.downmanager.bean.TaskInfo;
import com.yuntongxun.downmanager.dbcontrol.DataKeeper;
import com.yuntongxun.downmanager.dbcontrol.DownLoadListener;
import com.yuntongxun.downmanager.dbcontrol.DownloadServiceImp;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.SdkErrorCode;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.plugin.common.common.menu.SubMenu;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.FileAccessor;
import com.yuntongxun.plugin.common.common.utils.FileUtils;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.common.ui.SuperPresenterActivity;
import com.yuntongxun.plugin.common.utils.MTAReportUtils;
import com.yuntongxun.plugin.common.view.ProgressBarDeterminate;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.dao.dbtools.DBECMessageTools;

import java.io.File;
import java.util.UUID;

public class FileDownLoadActivity extends SuperPresenterActivity{

    /**
     * Parcelable message from the launching intent; every later cast assumes its body is an
     * ECFileMessageBody.
     */
    private RXMessage message;
    private ImageView fileIconIv;
    private TextView fileNameTv;
    private Button downloadBtn;
    private Button openBtn;
    private FilePreviewMenuHelper menuHelper;
    /**
     * True once the file exists locally; it decides between the forward-local and forward-remote
     * menu actions and how openFile opens the file.
     */
    private boolean hasDownload = false;
    private String fileName;
    private int imageResId;
    /**
     * Set from the message in onCreate, then replaced in downloadFile with the body of a fresh
     * ECMessage, whose local and remote paths the download routes fill in and read.
     */
    private ECFileMessageBody fileBody;
    private String fileLocalPath;
    private boolean isCloud = false;
    /**
     * Open-button label for a download rejected with code 401; while the button shows it, clicks
     * do nothing.
     */
    private String file_out = "文件已过期";
    private TextView downloadRemindTips;
    /**
     * Its max is 100 for SDK percentages, but the download-manager route resets it to the file
     * size in bytes.
     */
    private ProgressBarDeterminate progressDeterminate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a message, or with a null body, the method returns before initView, so no view
        // gets text or listeners.
        message = getIntent().getParcelableExtra("msg");
        if (message == null) {
            return;
        }
        ECFileMessageBody fileBody = ((ECFileMessageBody) message.getBody());
        if (fileBody == null) {
            return;
        }
        fileName = fileBody.getFileName();
        String localUrl = fileBody.getLocalUrl();
        // A local path that is empty, or that names a deleted file, leaves hasDownload false and
        // keeps the download path in play.
        hasDownload = !TextUtils.isEmpty(localUrl) && new File(localUrl).exists();
        imageResId = FileUtils.getFileTypeRes(fileName);
        // The local fileBody above shadows this field; this assigns the same body to the field so
        // that later methods can read it.
        if(this.fileBody == null){
            this.fileBody = (ECFileMessageBody) message.getBody();
        }
        initView();
        initData();
        // Runs after initData, so an existing file skips the screen: the preview opens and this
        // activity finishes.
        openIfExists(this.fileBody ==null?null:this.fileBody.getLocalUrl());
    }



    private void initView() {
        setActionBarTitle(R.string.view_documents);
        // The single toolbar item toggles the forward menu.
        setActionMenuItem(0, R.drawable.yh_top_bar_more, new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                controlPlusSubMenu();
                return true;
            }
        });
        fileNameTv = (TextView) findViewById(R.id.fileName);
        fileIconIv = (ImageView) findViewById(R.id.fileIcon);
        downloadBtn = (Button) findViewById(R.id.downloadBtn);
        openBtn = (Button) findViewById(R.id.openBtn);
        progressDeterminate = (ProgressBarDeterminate) findViewById(R.id.progressDeterminate);
        progressDeterminate.setMax(100);
        downloadRemindTips = (TextView) findViewById(R.id.downloadRemindTips);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_download_file;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }


    /**
     * Builds the menu once, lazily; each later tap toggles it, dismissing a showing menu or
     * showing it again with no dismiss listener.
     */
    private void controlPlusSubMenu() {
        if (menuHelper == null) {
            // With NO_LOCAL_FILE the helper lists only the send-to-friend item, whose id is
            // LOCAL_FILE, which is why the switch below matches on LOCAL_FILE.
            menuHelper = new FilePreviewMenuHelper(this, FilePreviewMenuHelper.NO_LOCAL_FILE);
            menuHelper.setFileMessage(message);
            menuHelper.setOnMenuItemClickListener(new FilePreviewMenuHelper.OnMenuItemClickListener() {
                @Override
                public void onMenuItemClick(Context context, SubMenu menu) {
                    switch (menu.getMenuId()) {
                        case FilePreviewMenuHelper.LOCAL_FILE:
                            // hasDownload is read at click time, so a download that finished after
                            // the menu was built still forwards the local copy.
                            menuHelper.sendToFriend(context, hasDownload ? FilePreviewMenuHelper.LOCAL_FILE : FilePreviewMenuHelper.NO_LOCAL_FILE);
                            break;
                    }
                }
            });
        }

        if (menuHelper.isShowing()) {
            menuHelper.dismiss();
        } else {
            menuHelper.setOnDismissListener(null);
            menuHelper.tryShow();
        }
    }

    private void initData() {
        fileNameTv.setText(fileName);
        fileIconIv.setImageResource(imageResId);
        // Downloaded: swap the download button for the open button and hide the progress widgets;
        // otherwise the download button waits for openIfExists to show it.
        if (hasDownload) {
            downloadBtn.setVisibility(View.GONE);
            openBtn.setVisibility(View.VISIBLE);
            progressDeterminate.setVisibility(View.GONE);
            downloadRemindTips.setVisibility(View.GONE);
        }
        // Files the app can't show itself get the third-party label; openFile makes the same test
        // to pick an external viewer.
        if (hasDownload && !FileUtils.canOpenBySelf(fileName)) {
            openBtn.setVisibility(View.VISIBLE);
            openBtn.setText("第三方应用打开");
        }
        downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadFile();
            }
        });
        openBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is the state: the expired label ignores the click, the re-download
                // label starts another download, and any other label opens the file.
                if(!openBtn.getText().toString().equals(file_out)){
                    if(openBtn.getText().toString().equals("重新下载")){
                        downloadFile();
                    }else {

                        openFile();
                    }
                }
            }
        });
    }

    /**
     * A downloaded file the app can't show goes to an external viewer and this screen stays open;
     * otherwise handleClickFileMessage routes the message and this activity finishes.
     */
    private void openFile() {
        if (hasDownload && !FileUtils.canOpenBySelf(fileName)) {
            if(fileBody==null){
                fileBody = (ECFileMessageBody) message.getBody();
            }
            FileHelper.getInstance().doViewFilePreviewIntent(this, fileBody.getLocalUrl());
        } else {
            FileHelper.getInstance().handleClickFileMessage(this, message);
            finish();
        }
    }

    /**
     * Listener for the download-manager path, used only for share links to pdf or txt files. It
     * updates the bar in bytes and, on success, saves and opens the finished record as a
     * TaskInfo.
     */
    DownLoadListener downLoadListener = new DownLoadListener() {


        @Override
        public void onStart(SQLDownLoadInfo sqlDownLoadInfo) {
            LogUtil.e("---------------onStart");
        }

        private TaskInfo taskInfo;

        @Override
        public void onProgress(SQLDownLoadInfo sqlDownLoadInfo, boolean start) {
            // Rebuilt on every progress tick; onSuccess builds its own from the finished record.
            taskInfo = TaskInfo.from(sqlDownLoadInfo);

            progressDeterminate.setMax((int) sqlDownLoadInfo.getFileSize());
            progressDeterminate.setProgress((int) sqlDownLoadInfo.getDownloadSize());
            // Percent is downloaded*100/total, computed in long to avoid overflow. For example,
            // 512000 of 2048000 bytes gives 25%. An empty file, or one of unknown size, shows 0%.
            downloadRemindTips.setText("正在下载...(" + taskInfo.getProgress() + "%)");
            LogUtil.e("正在下载...(" + taskInfo.getProgress() + "%)");
        }

        @Override
        public void onStop(SQLDownLoadInfo sqlDownLoadInfo, boolean stop) {
            LogUtil.e("---------------onStop");
        }

        @Override
        public void onError(SQLDownLoadInfo sqlDownLoadInfo) {
            LogUtil.e("---------------onError");
            // The re-download label makes the click handler from initData call downloadFile again.
            openBtn.setText("重新下载");
            openBtn.setVisibility(View.VISIBLE);
            ConfToasty.error("下载失败");

        }

        @Override
        public void onSuccess(SQLDownLoadInfo sqlDownLoadInfo) {
            taskInfo = TaskInfo.from(sqlDownLoadInfo);
            //下载成功后保存下载记录到数据库
            DataKeeper.getTaskInfo().insertAllHistroy(taskInfo);
            openBtn.setVisibility(View.VISIBLE);
            hasDownload = true;
            downloadRemindTips.setVisibility(View.GONE);
            // fileBody's local path was fixed in downloadFile before the task was queued, so this
            // records the same path that was handed to addTask.
            DBECMessageTools.getInstance().updateLocalUrl(message.getMsgId(), fileBody.getLocalUrl());
            // Replaces the initData click handler: from now on the open button opens the finished
            // record's path, and a path that is empty or missing shows an error and closes the
            // screen.
            openBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        if (TextUtil.isEmpty(taskInfo.getFilePath()) || !new File(taskInfo.getFilePath()).exists()) {
                            ConfToasty.error("无效的文件");
                            finish();
                            return;
                        }
                        FileHelper.getInstance().openLocalFile(FileDownLoadActivity.this,
                                taskInfo.getFilePath(), taskInfo.getFileName(),
                                taskInfo.getFileSize(), message);
                        LogUtil.e("file's name is ",taskInfo.getFileName());
                }
            });
            // Also opens at once; the replaced handler serves later clicks.
            openFile();
            LogUtil.e("---------------onSuccess");
        }
    };


    private void downloadFile() {
        // Works on the body of a fresh ECMessage built from the stored message; the field now
        // points at it, so later callbacks read the paths set here.
        ECMessage ecMessage = message.toECMessage();
        fileBody = (ECFileMessageBody) ecMessage.getBody();
        // Share links lose the name between the last slash and the last dot. Example:
        // dir/report.pdf?ShareToken=t becomes dir/.pdf?ShareToken=t, which still matches the
        // .pdf?Share test further down. A dot inside the token would cut the suffix there instead.
        if(fileBody.getRemoteUrl().contains("ShareToken")){
            String fileSuffix = fileBody.getRemoteUrl().substring(fileBody.getRemoteUrl().lastIndexOf("."));
            String domain = fileBody.getRemoteUrl().substring(0,fileBody.getRemoteUrl().lastIndexOf("/")+1);
            String downUrl = domain + fileSuffix;
            fileBody.setRemoteUrl(downUrl);
        }
        // Only an empty local path gets a default: the built-in file folder plus the last segment
        // of fileName, so a name a/b.doc is stored there as b.doc. If the folder is unavailable
        // the path stays empty.
        if (TextUtil.isEmpty(fileBody.getLocalUrl())) {
            File filePathName = FileAccessor.getFilePathName();
            if (filePathName != null) {
                // 内置文件文件夹存储
                File dest = new File(filePathName.getAbsolutePath(), new File(fileName).getName());
                fileLocalPath = dest.getAbsolutePath();
                fileBody.setLocalUrl(dest.getAbsolutePath());
            }
        }
        // Both buttons hide while the progress bar and tip show; each route's result callback
        // makes the open button visible again.
        downloadBtn.setVisibility(View.GONE);
        openBtn.setVisibility(View.GONE);
        progressDeterminate.setVisibility(View.VISIBLE);
        downloadRemindTips.setVisibility(View.VISIBLE);

        if(this.message.getBody() == null){
            return;
        }
        // Only pdf or txt share links use the download manager; a file already present at the
        // local path is opened first.
        if(!TextUtil.isEmpty(fileBody.getRemoteUrl()) && (fileBody.getRemoteUrl().contains(".pdf?Share") || fileBody.getRemoteUrl().contains(".txt?Share"))){
            if (new File(fileBody.getLocalUrl()).exists()) {
                hasDownload = true;
                downloadRemindTips.setVisibility(View.GONE);
                progressDeterminate.setVisibility(View.GONE);
                DBECMessageTools.getInstance().updateLocalUrl(message.getMsgId(), fileBody.getLocalUrl());
                openFile();
            }

            // Each task gets a random UUID as its id, while the listener below is keyed by file
            // name; the return keeps the SDK route from running as well.
            DownloadServiceImp.getInstance().getDownLoadManager().addTask(UUID.randomUUID().toString(),fileBody.getRemoteUrl(),fileBody.getFileName(),fileBody.getLocalUrl());

            DownloadServiceImp.getInstance().getDownLoadManager().setSingleTaskListener(fileBody.getFileName(),downLoadListener);
            return;
        }

        ECChatManager ecChatManager = ECDevice.getECChatManager();
        if (ecChatManager != null) {
            ecChatManager.downloadMediaMessage(ecMessage, new ECChatManager.OnDownloadMessageListener() {

                @Override
                public void onDownloadMessageComplete(ECError error, ECMessage ecMessage) {

                    // The error is reported for every outcome, success included, and the UI is
                    // reset before the result code is checked.
                    MTAReportUtils.getInstance().reportError(error);
                    progressDeterminate.setVisibility(View.GONE);
                    downloadRemindTips.setVisibility(View.GONE);
                    openBtn.setVisibility(View.VISIBLE);
                    // Success records the path, marks the file downloaded, relabels the button for
                    // external apps when needed, then opens it. Code 401 shows the expired label,
                    // which disables the button; any other failure offers a re-download.
                    if (error.errorCode == SdkErrorCode.REQUEST_SUCCESS) {
                        DBECMessageTools.getInstance().updateLocalUrl(message.getMsgId(), fileBody.getLocalUrl());
                        hasDownload = true;
                        if (!FileUtils.canOpenBySelf(fileName)) {
                            openBtn.setText("第三方应用打开");
                        }
                        openFile();
                    } else {
                        hasDownload = false;
                        if (error.errorCode == 401) {
                            openBtn.setText(file_out);
                        } else {
                            openBtn.setText("重新下载");
                            ConfToasty.error("下载失败");

                        }

                    }
                }

                @Override
                public void onProgress(String msgId, int totalByte, int progressByte) {
                    // totalByte is the total and progressByte the amount done. For example, totalByte=2000 and
                    // progressByte=500 gives 25. A total of 0 would throw.
                    long progress = (progressByte * 100L) / totalByte;
                    progressDeterminate.setProgress((int) progress);
                    downloadRemindTips.setText("正在下载...(" + progress + "%)");
                }
            });
        }
    }

    /**
     * Called once from onCreate. An existing file goes straight to the preview with the body's
     * name and length, or an empty name and 0 without a body, and this activity finishes;
     * otherwise the download button appears.
     */
    private void openIfExists(String localUrl) {
        if (!TextUtil.isEmpty(localUrl) && new File(localUrl).exists()) {
            FileHelper.getInstance().openLocalFile(this, localUrl, fileBody ==null?"":fileBody.getFileName(), fileBody==null ? 0:fileBody.getLength(), message);
            finish();
        }else {
            downloadBtn.setVisibility(View.VISIBLE);
        }

    }
}
