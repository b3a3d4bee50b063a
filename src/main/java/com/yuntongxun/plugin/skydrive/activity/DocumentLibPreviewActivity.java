/*
 * Previews one file described by the Task in the launching Intent. Image names (.png, .jpg, .jpeg)
 * load from the url extra through Glide into a zoomable PhotoView. Other files show their name, a
 * type icon, and either an open button (when a download record or a local data source exists) or a
 * download button. Downloads are queued through DownloadServiceImp, and downLoadListener drives
 * the progress bar and, on success, records history and wires the open button. Opening renders the
 * file in a TbsReaderView laid over the root layout, or hands it to another app by ACTION_VIEW.
 * The overflow menu shares, dumps to the sky drive or opens externally, using file_path as set by
 * whichever path last found the local file.
 */
package com.yuntongxun.plugin.skydrive.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.scott.transer.Task;
import com.tencent.smtt.sdk.TbsReaderView;
import com.yuntongxun.downmanager.bean.SQLDownLoadInfo;
import com.yuntongxun.downmanager.bean.SkyDrive;
import com.yuntongxun.downmanager.bean.TaskInfo;
import com.yuntongxun.downmanager.bean.YHFileResponse;
import com.yuntongxun.downmanager.dbcontrol.DataKeeper;
import com.yuntongxun.downmanager.dbcontrol.DownLoadListener;
import com.yuntongxun.downmanager.dbcontrol.DownloadServiceImp;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.menu.SubMenu;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.DateUtil;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.MimeTypesTools;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.ui.ECSuperActivity;
import com.yuntongxun.plugin.common.view.ProgressBarDeterminate;
import com.yuntongxun.plugin.common.view.photoview.PhotoView;
import com.yuntongxun.plugin.common.view.photoview.PhotoViewAttacher;
import com.yuntongxun.plugin.okhttp.common.RestMTAReportUtils;
import com.yuntongxun.plugin.skydrive.R;
import com.yuntongxun.plugin.skydrive.SkyDriveRequestUtils;
import com.yuntongxun.plugin.skydrive.manager.SkyDriveMgr;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * file预览
 */
public class DocumentLibPreviewActivity extends ECSuperActivity implements TbsReaderView.ReaderCallback {

    /**
     * Read from the "historyConf" extra with default 0; sent as the "HistoryConf" share parameter
     * and, compared with 1, as the history flag for dumpFileToSkyDrive.
     */
    private int historyConf;
    /**
     * Null unless the "confId" extra is given; a non-null value makes controlPlusSubMenu build the
     * All_FIle menu instead of the LOCAL_FILE one.
     */
    private String confId;
    private static final String TAG = DocumentLibPreviewActivity.class.getName();
    /**
     * Required: initData finishes the activity at once when this is null, so every later method
     * may dereference it.
     */
    private Task task ;
    /**
     * Used both as the Glide image source and as the download URL passed to addTask.
     */
    private String url;

    private FilePreviewMenuHelper menuHelper;
    private TextView fileNameTv;
    private ImageView fileIconIv;
    private TextView downloadRemindTips;
    private Button openBtn;
    private Button downloadBtn;
    private ProgressBarDeterminate progressDeterminate;
    private RelativeLayout rootView;
    private TbsReaderView mTbsReaderView;
    public static final String TASK = "SkyDrivePreviewActivity.TASK";
    public static final String ISONLINE = "SkyDrivePreviewActivity.isonline";
    /**
     * Local path of the downloaded file, set by initData from a history record or the task's data
     * source, or by onSuccess; while null, menu item 3 only shows the "download first" toast.
     */
    private String file_path;
    private LinearLayout down_view;
    private ImageView down_photo;
    private PhotoView img_file;

    /**
     * getIntentData must run before initView and initData, because initData reads task and url and
     * needs the views initView looked up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
        initView();
        initData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        historyConf = intent.getIntExtra("historyConf",0);
        confId = intent.getStringExtra("confId");
        task = intent.getParcelableExtra(TASK);
        url = intent.getStringExtra("url");
    }

    /**
     * The menu helper starts in LOCAL_FILE mode; the action-bar item recreates it if it is null
     * and then toggles the popup.
     */
    private void initView() {
        rootView = (RelativeLayout) findViewById(R.id.root_view);
        img_file = (PhotoView) findViewById(R.id.preview_image);
        down_view = (LinearLayout) findViewById(R.id.down_view);
        fileNameTv = (TextView) findViewById(R.id.fileName);
        fileIconIv = (ImageView) findViewById(R.id.fileIcon);
        downloadBtn = (Button) findViewById(R.id.downloadBtn);
        openBtn = (Button) findViewById(R.id.openBtn);
        down_photo = (ImageView) findViewById(R.id.down_photo);
        progressDeterminate = (ProgressBarDeterminate) findViewById(R.id.progressDeterminate);
        downloadRemindTips = (TextView) findViewById(R.id.downloadRemindTips);
        menuHelper = new FilePreviewMenuHelper(this,FilePreviewMenuHelper.LOCAL_FILE);
        setActionMenuItem(0, com.yuntongxun.plugin.common.R.drawable.yh_top_bar_more, new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (menuHelper == null) {
                    menuHelper = new FilePreviewMenuHelper(DocumentLibPreviewActivity.this,FilePreviewMenuHelper.LOCAL_FILE);
                }
                controlPlusSubMenu();
                return true;
            }
        });

    }

    /**
     * Splits on the name: image extensions go to the in-app image viewer, everything else to the
     * document panel with open or download controls.
     */
    private void initData() {
        if(task==null){
            finish();
            return;
        }
        // This is a substring test, not an ending test, so a name such as "a.png.txt" also takes
        // the image branch.
        if(task.getName().contains(".png")||task.getName().contains(".jpg")||task.getName().contains(".jpeg")){
            showPostingDialog("正在加载中...");
            loadImage(task);
        }else{
            setActionBarTitle("文件");
            fileNameTv.setVisibility(View.VISIBLE);
            try {
                // URLDecoder throws IllegalArgumentException on a '%' not followed by two hex
                // digits, so such signs are first escaped to "%25": "50%off.pdf" decodes back to
                // "50%off.pdf", while "a%20b.doc" decodes to "a b.doc" and '+' becomes a space.
                String escapedName = task.getName().replaceAll("%(?![0-9a-fA-F]{2})", "%25");
                fileNameTv.setText(URLDecoder.decode(escapedName, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            fileIconIv.setVisibility(View.VISIBLE);
            LoadImage(task.getName(), fileIconIv);
            // A non-empty list means this file id was downloaded before; only the first record's
            // name and path are used.
            final List<TaskInfo> taskInfo = DataKeeper.getTaskInfo().getDownList(task.getFilePubId());
            if(taskInfo.size()>0){
                down_view.setVisibility(View.VISIBLE);
                downloadBtn.setVisibility(View.GONE);
                openBtn.setVisibility(View.VISIBLE);
                if(taskInfo.size()>0){
                    file_path = taskInfo.get(0).getFilePath();
                }
                openBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The click reads the list captured when the activity was created, not a
                        // fresh query.
                        if (taskInfo.size()>0)
                            displayFile(taskInfo.get(0).getFileName(), taskInfo.get(0).getFilePath());
                        else {
                            ConfToasty.error("无效的文件");
                            finish();
                        }
                    }
                });

            }else{
                // A non-null data source is treated as a local path and opened in the reader
                // straight away, with no download controls shown.
                if(task.getDataSource()!=null){
                    file_path = task.getDataSource();
                    displayFile(task.getName(),task.getDataSource());

                }else{
                    down_view.setVisibility(View.VISIBLE);
                    downloadBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The button hides and the progress widgets appear before the task is
                            // queued, so a failed addTask can overwrite the tips text with the
                            // failure message.
                            downloadBtn.setVisibility(View.GONE);
                            progressDeterminate.setVisibility(View.VISIBLE);
                            downloadRemindTips.setVisibility(View.VISIBLE);
                            downSkyDriveFile(task.getFilePubId(),url,task.getName());
                            // The listener is keyed by the file pub id, the same id addTask was
                            // given, so progress events for this task reach downLoadListener.
                            DownloadServiceImp.getInstance().getDownLoadManager().setSingleTaskListener(task.getFilePubId(), downLoadListener);
                            down_photo.setVisibility(View.GONE);
                        }
                    });
                }

            }
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_document_lib_preview;
    }

    @Override
    protected boolean isEnableSwipe() {
        return false;
    }

    /**
     * Sets the decoded name as the title, shows the image and the download icon, then loads the
     * url with empty headers and a placeholder. The loading dialog that initData opened is
     * dismissed on both success and failure.
     */
    private void loadImage(final Task task){
        try {
            String escapedName = task.getName().replaceAll("%(?![0-9a-fA-F]{2})", "%25");
            setActionBarTitle(URLDecoder.decode(escapedName, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        img_file.setVisibility(View.VISIBLE);
        down_photo.setVisibility(View.VISIBLE);
        DateUtil.getNowZoneData();

        GlideUrl glideUrl = new GlideUrl(url, new LazyHeaders.Builder().build());
         Glide.with(this).load(glideUrl)
                    .placeholder(R.drawable.pictures_no)
                    .into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    dismissDialog();
                    img_file.setImageDrawable(resource);
                    // A tap on the photo restores the fit-center scale and closes the activity.
                    img_file.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                        @Override
                        public void onPhotoTap(View view, float x, float y) {
                            reset();
                            getActivity().finish();
                        }
                    });
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    dismissDialog();
                }
            });

        // For images the download icon is the only download control; it hides itself and queues
        // the same download as the document panel.
        down_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                down_photo.setVisibility(View.GONE);
                downSkyDriveFile(task.getFilePubId(),url,task.getName());
                DownloadServiceImp.getInstance().getDownLoadManager().setSingleTaskListener(task.getFilePubId(), downLoadListener);
            }
        });
    }

    /**
     * Guarded because reset is public and the image view may not be set.
     */
    public void reset() {
        if (img_file != null) {
            img_file.setScaleFitCenter(ImageView.ScaleType.FIT_CENTER);
        }
    }

    /**
     * Queues a download under the file id. When no record exists, addTask's result is checked and
     * anything other than 1 hides the progress bar and shows a failure text. When records exist, a
     * renamed copy is queued instead, and its result is not checked.
     */
    private void downSkyDriveFile(String flieId, String fileUrl,String fileName) {
        List<TaskInfo> downList = DataKeeper.getTaskInfo().getDownList(flieId);
        if(downList.size()==0){
            int result = DownloadServiceImp.getInstance().getDownLoadManager().addTask(flieId, fileUrl, fileName);
            if (result != 1) {
                progressDeterminate.setVisibility(View.GONE);
                downloadRemindTips.setText("下载失败");
            }
        }else{
            // A download of this file id already exists, so the new copy gets the count in
            // brackets before the extension: "report.pdf" with one earlier entry becomes
            // "report(1).pdf". A name with no '.' gets the count appended at its end.
            int dot = fileName.lastIndexOf(".");
            if (dot < 0) {
                dot = fileName.length();
            }
            // For "notes" with two earlier records, dot becomes 6, the suffix is empty and the
            // queued name is "notes(2)".
            String substringFileName = fileName.substring(0, dot);
            String substringHoz = fileName.substring(dot, fileName.length());
            DownloadServiceImp.getInstance().getDownLoadManager().addTask(flieId, fileUrl, substringFileName+"("+downList.size()+")"+substringHoz);
        }
    }

    /**
     * Registered per file id from the download-button handlers; every callback here only touches
     * this activity's views and the shared history store.
     */
    DownLoadListener downLoadListener = new DownLoadListener() {

        // Shared by onProgress and onSuccess; the open-button listener built in onSuccess reads
        // this field when clicked, not when it was built.
        private TaskInfo taskInfo;

        @Override
        public void onStart(SQLDownLoadInfo info) {
            LogUtil.e("---------------onStart");
        }

        @Override
        public void onProgress(SQLDownLoadInfo resultInfo, boolean isSigle) {
            // A fresh TaskInfo is built on every progress event; onSuccess builds its own from the
            // finished record.
            taskInfo = TaskInfo.from(resultInfo);
            taskInfo.setTaskID(resultInfo.getTaskID());
            // Both byte counts are cast to int and used directly as max and progress; counts above
            // Integer.MAX_VALUE wrap when cast.
            progressDeterminate.setMax((int)resultInfo.getFileSize());
            progressDeterminate.setProgress((int)resultInfo.getDownloadSize());
            // The percentage is computed in long arithmetic; 512 of 2048 bytes gives 25. An empty
            // file, or one of unknown size, shows 0.
            downloadRemindTips.setText("正在下载...(" + taskInfo.getProgress() + "%)");
            LogUtil.e("正在下载...(" + taskInfo.getProgress() + "%)");
        }

        @Override
        public void onStop(SQLDownLoadInfo info, final boolean isSigle) {
            LogUtil.e("---------------onStop");
        }

        @Override
        public void onError(SQLDownLoadInfo info) {
            LogUtil.e("---------------onError");
        }

        // Builds a TaskInfo that also carries the user id and saves it to history, so a later
        // initData for the same file id finds it via getDownList. It then swaps the progress
        // widgets for the open button, updates file_path, broadcasts the result and toasts where
        // the file was saved.
        @Override
        public void onSuccess(SQLDownLoadInfo info) {
            taskInfo = TaskInfo.from(info);
            taskInfo.setTaskID(info.getTaskID());
            taskInfo.setUserID(info.getUserID());
            DataKeeper.getTaskInfo().insertAllHistroy(taskInfo);
            openBtn.setVisibility(View.VISIBLE);
            progressDeterminate.setVisibility(View.GONE);
            downloadRemindTips.setVisibility(View.GONE);
            file_path = taskInfo.getFilePath();
            openBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checked at click time, so a file removed after the download finished gives
                    // an error toast and closes the activity instead of opening the reader.
                    if (TextUtil.isEmpty(taskInfo.getFilePath()) || !new File(taskInfo.getFilePath()).exists()) {
                        ConfToasty.error("无效的文件");
                        finish();
                    } else {
                        displayFile(taskInfo.getFileName(), taskInfo.getFilePath());
                        LogUtil.e("file's name is ", taskInfo.getFileName());
                    }
                }
            });

            // Other components listening for "photo_download" receive the finished TaskInfo under
            // "photo_taskinfo".
            Intent intent = new Intent();
            intent.setAction("photo_download");
            intent.putExtra("photo_taskinfo", taskInfo);
            RongXinApplicationContext.sendBroadcast(intent);
            ConfToasty.info("已保存至youhui/filedownloader"+ AppMgr.getAccount()+"/filetemp");
            LogUtil.e("---------------onSuccess");
        }
    };

    /**
     * Each call adds a new full-size TbsReaderView on top of the root layout; mTbsReaderView keeps
     * only the newest, which onDestroy stops. The bundle gives the file path and the
     * external-storage root as the temp path.
     */
    private void displayFile(String fileName,String filePath) {
        mTbsReaderView = new TbsReaderView(this,this);
        rootView.addView(mTbsReaderView,new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Bundle bundle = new Bundle();
        bundle.putString("filePath", filePath);
        bundle.putString("tempPath", Environment.getExternalStorageDirectory().getPath());
        // preOpen gets the extension from parseFormat; when it returns false the button text
        // changes and the file goes to an external app instead.
        boolean result = mTbsReaderView.preOpen(parseFormat(fileName),false);
        if (result){
            mTbsReaderView.openFile(bundle);
        }
        else {
            openBtn.setText("打开失败，第三方打开");
            doViewFilePreviewIntent(filePath);
        }
    }

    /**
     * Reader actions are ignored; the view is only opened and stopped.
     */
    @Override
    public void onCallBackAction(Integer actionType, Object args, Object result) {

    }

    /**
     * Returns the text after the last '.': "a.tar.gz" gives "gz". With no dot, lastIndexOf is -1,
     * so the whole name is returned.
     */
    private String parseFormat(String fileName) {
        return fileName.substring(fileName.lastIndexOf(".") + 1);
    }

    /**
     * An empty or null path only shows a toast. Otherwise the MIME type comes from MimeTypesTools,
     * and any exception from building the Uri or starting the activity is printed rather than
     * thrown.
     */
    public void doViewFilePreviewIntent(String filePath) {
        if(TextUtils.isEmpty(filePath)){
            ConfToasty.error("请先下载，才能使用第三方打开");
        }else{
            try {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                String type = MimeTypesTools.getMimeType(this, filePath);
                File file = new File(filePath);
                Uri uri;
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);   //临时获取URI读的权限
                    uri = FileProvider.getUriForFile(this, this.getApplicationInfo().packageName + ".provider", file);
                } else  {
                    uri = Uri.fromFile(file);
                }
                intent.setAction(android.content.Intent.ACTION_VIEW);
                intent.setDataAndType(uri, type);
                startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Menu ids map to actions: 1 shares the file, 2 dumps it into the sky drive for confId, 3
     * opens file_path in another app. With a confId, a fresh helper is built on each call before
     * the show/dismiss toggle runs.
     */
    private void controlPlusSubMenu() {
        /*父菜单 Item click listener*/
        if (confId != null){
            menuHelper = new FilePreviewMenuHelper(this,FilePreviewMenuHelper.All_FIle);

        }
        menuHelper.setOnMenuItemClickListener(new FilePreviewMenuHelper.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(Context context, SubMenu subMenu) {
                switch (subMenu.getId()) {
                    case 1:
                        getShareDocLibDriveFile(task.getFilePubId());
                        break;
                    case 2:
                        List<String> pubIdList = new ArrayList<String>();
                        pubIdList.add(task.getFilePubId());
                        dumpConfFile(confId,pubIdList);
                        break;
                    case 3:
                        doViewFilePreviewIntent(file_path);
                        break;
                    default:
                        break;
                }
            }
        });
        if (menuHelper.isShowing()) {
            menuHelper.dismiss();
        } else {
            menuHelper.setOnDismissListener(null);
            menuHelper.tryShow();
        }
    }

    /**
     * historyConf equal to 1 is sent as true. A missing response or body, or any status code other
     * than "000000", shows an error toast. A network failure is only reported and logged.
     */
    private void dumpConfFile(final String confId, List<String> pubidList) {
        SkyDriveRequestUtils.dumpFileToSkyDrive(confId, pubidList, historyConf == 1, new Callback<YHFileResponse>() {
            @Override
            public void onResponse(Call<YHFileResponse> call, Response<YHFileResponse> response) {
                RestMTAReportUtils.getInstance().reportResponse(response);
                if (response == null || response.body() == null) {
                    ConfToasty.error("文件转存失败:");
                    return;
                }
                YHFileResponse fileListResponse = response.body();
                if (!fileListResponse.getStatusCode().equals("000000")) {
                    String errorMsg = fileListResponse.getStatusMsg();
                    ConfToasty.error("文件转存失败:" + errorMsg);
                    return;
                }
                ConfToasty.success("文件转存成功");
            }

            @Override
            public void onFailure(Call<YHFileResponse> call, Throwable t) {

                RestMTAReportUtils.getInstance().reportError(t);
                LogUtil.e(TAG,"dumpConfFile error confid is "+confId +" msg is " +((t == null ) ? "" : t.getMessage()));
            }
        });
    }

    /**
     * A null id sends nothing. On status "000000" a cloud message is built from the name currently
     * shown in fileNameTv, the task length and the first returned share URL, and passed to the
     * sky-drive click listener for sending.
     */
    private void getShareDocLibDriveFile(String FilePubId) {
        if (FilePubId != null){
            // identity map: the "FilePubId" key is a new String instance
            IdentityHashMap params = new IdentityHashMap<>();
            params.put("UserId",AppMgr.getAccount());
            params.put("ConfId",confId);
            params.put("HistoryConf",historyConf+"");
            params.put(new String("FilePubId"),FilePubId);

            SkyDriveRequestUtils.shareDocLibFile(params, new Callback<SkyDrive>() {
                @Override
                public void onResponse(Call<SkyDrive> call, Response<SkyDrive> response) {
                    RestMTAReportUtils.getInstance().reportResponse(response);
                    if(response.body() != null && response.body().getStatusCode().equals("000000")){
                        List<SkyDrive.ConfFileInfosBean> confBeanList = response.body().getConfFileInfos();
                        ECMessage ecMessage = SkyDriveMgr.getManager().prepareCloudMsg(fileNameTv.getText().toString(),task.getLength(),confBeanList.get(0).getShareUrl());
                        List<ECMessage> messageList = new ArrayList<ECMessage>();
                        messageList.add(ecMessage);
                        SkyDriveMgr.getManager().skyDriveClickListener.onSendFileMsg(DocumentLibPreviewActivity.this,messageList);
                    }else if(response.body() != null){
                        // An HTTP error carries no body and shows nothing.
                        ConfToasty.info(response.body().getStatusMsg());
                    }
                }

                @Override
                public void onFailure(Call<SkyDrive> call, Throwable t) {
                    RestMTAReportUtils.getInstance().reportError(t);
                }
            });


        }
    }

    /**
     * The icon is chosen by the first extension test that matches, by substring: "docx" and "dotx"
     * hit the doc branch, "xlsx" the xls branch. For image extensions Glide is given the file name
     * itself as the model.
     */
    private void LoadImage(String fileName, ImageView fileIconIv) {
        String prefix = parseFormat(fileName);

        if (prefix.contains("doc")||prefix.contains("docx")||prefix.contains("dot")){
            Glide.with(this).load(R.drawable.chatting_item_file_doc).into(fileIconIv);
        }else if (prefix.contains("xls")){
            Glide.with(this).load(R.drawable.chatting_item_file_xls).into(fileIconIv);
        }else if (prefix.contains("ppt")||prefix.contains("pptx")){
            Glide.with(this).load(R.drawable.chatting_item_file_ppt).into(fileIconIv);
        }else if (prefix.contains("txt")){
            Glide.with(this).load(R.drawable.chatting_item_file_txt).into(fileIconIv);
        }else if (prefix.contains("pdf")){
            Glide.with(this).load(R.drawable.chatting_item_file_pdf).into(fileIconIv);
        }else if (prefix.contains("png")||prefix.contains("jpg")||prefix.contains("jpeg")){
            Glide.with(this).load(fileName).into(fileIconIv);
        }  else {
            Glide.with(this).load(R.drawable.chatting_item_file_other).into(fileIconIv);
        }
    }

    /**
     * Stops the newest reader view so it can release the opened document when the activity goes
     * away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTbsReaderView != null){
            mTbsReaderView.onStop();
        }
    }
}
