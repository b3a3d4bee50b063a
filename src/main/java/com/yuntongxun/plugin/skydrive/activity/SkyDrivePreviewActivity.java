/*
 * Shows a drive item or a transfer-list entry as a zoomable image, inside the embedded TBS
 * document reader, or as a panel whose buttons download the file or hand it to another app.
 * onCreate reads the intent extras and branches: drive items go through skydriveFile, which checks
 * the local download and upload history first, while list entries go through downList and
 * fileType. Downloads are queued with the download manager and reported to the shared
 * downLoadListener, which moves the progress bar and records the finished file. The fields
 * file_name, file_size, file_path and filePubId are filled on these paths and later read by the
 * more menu, which shares a link or opens the file in another app.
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
import com.yuntongxun.downmanager.bean.DocumentBean;
import com.yuntongxun.downmanager.bean.SQLDownLoadInfo;
import com.yuntongxun.downmanager.bean.SkyDrive;
import com.yuntongxun.downmanager.bean.TaskInfo;
import com.yuntongxun.downmanager.dbcontrol.DataKeeper;
import com.yuntongxun.downmanager.dbcontrol.DownLoadListener;
import com.yuntongxun.downmanager.dbcontrol.DownloadServiceImp;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.menu.SubMenu;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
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
 * 预览SkyDrive中的图片或文件
 */

public class SkyDrivePreviewActivity extends ECSuperActivity  implements TbsReaderView.ReaderCallback {

    private static final String  TAG = SkyDrivePreviewActivity.class.getName();
    /**
     * Read from the intent; the drive path (is_skydrive true) uses it without a null check, so a
     * caller that sets that flag must also supply this extra.
     */
    private SkyDrive.FileInfos fileInfos;
    private boolean is_skydrive;
    /**
     * documentBean, taskInfo and task are the three other possible sources; downList uses the
     * first non-null one in that order.
     */
    private DocumentBean documentBean;
    private TaskInfo taskInfo;
    //是否是上传的文件 上传的文件不显示分享等菜单
    private boolean no_share = false;

    //下载的文件名和文件大小 用于构建分享消息
    private String file_name;
    private long file_size;

    private PhotoView img_file;//图片预览
    private LinearLayout down_view;//文件预览下载布局
    private TextView fileNameTv, downloadRemindTips;//文件下载布局说明和文件名

    private ProgressBarDeterminate progressDeterminate;// 文件下载进度条
    private ImageView fileIconIv, down_photo;//显示文件类型图标,图片下载按钮
    private Button downloadBtn, openBtn;//文件下载按钮

    private FilePreviewMenuHelper menuHelper;
    private Task task;
    private RelativeLayout rootView;
    /**
     * Local path or URL handed to the third-party viewer from the menu; it stays null for a drive
     * file with no local copy, which makes that menu action show the download-first message.
     */
    private String file_path;
    //上传列表内部分享使用
    private String filePubId;

    /**
     * Holds only the most recently created reader view; onDestroy stops that one.
     */
    private TbsReaderView mTbsReaderView;

    //文件预览
    public static final String FileInfos = "SkyDrivePreviewActivity.FileInfos";
    /**
     * Intent extra keys; a caller puts one parcelable under its key and sets IS_SKYDRIVE_FILE to
     * choose the drive path.
     */
    public static final String IS_SKYDRIVE_FILE = "SkyDrivePreviewActivity.is_skydrive_file";
    public static final String Document = "SkyDrivePreviewActivity.Document";
    public static final String TaskInfo = "SkyDrivePreviewActivity.TaskInfo";
    public static final String TASK = "SkyDrivePreviewActivity.TASK";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //获取数据
        fileInfos = getIntent().getParcelableExtra(FileInfos);
        is_skydrive = getIntent().getBooleanExtra(IS_SKYDRIVE_FILE, false);
        documentBean = getIntent().getParcelableExtra(Document);
        taskInfo = getIntent().getParcelableExtra(TaskInfo);
        task = getIntent().getParcelableExtra(TASK);
        // initView must run before either branch, since both branches write into the views it
        // looks up.
        initView();

        // On the drive path the name and size come from fileInfos; on the list path downList sets
        // them from whichever source is present. With no source at all filePubId stays null, so
        // the menu's share makes no request.
        if (is_skydrive) {
            no_share = false;
            skydriveFile();
            file_name = fileInfos.getName();
            file_size = fileInfos.getSize();
        } else {
            downList();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sky_drive_preview;
    }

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

        // Created here and again lazily in the menu click, so the menu never runs against a null
        // helper.
        menuHelper = new FilePreviewMenuHelper(this, FilePreviewMenuHelper.LOCAL_FILE);

        // Item 0 in the action bar opens the more menu; each click rebinds the menu listener in
        // controlPlusSubMenu.
        this.setActionMenuItem(0, com.yuntongxun.plugin.common.R.drawable.yh_top_bar_more,
                new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (menuHelper == null) {
                            menuHelper = new FilePreviewMenuHelper(SkyDrivePreviewActivity.this, FilePreviewMenuHelper.LOCAL_FILE);
                        }
                        controlPlusSubMenu();
                        return true;
                    }
                });
    }

    //网盘文件
    private void skydriveFile() {
        // Category 2 is shown as an image; every other category gets the file panel.
        int category = fileInfos.getCategory();
        filePubId = fileInfos.getFilePubId();
        if (category == 2) {
            //图片
            showPostingDialog("正在加载中...");
            loadImage(filePubId, fileInfos.getName(), fileInfos.getPath(), true);
        } else {
            setActionBarTitle("文件");
            //文件 文件有4种状态:没有下载,正在下载,下载完成,下载失败
            fileNameTv.setVisibility(View.VISIBLE);
            try {
                // A lone percent sign not followed by two hex digits is escaped first, so
                // URLDecoder does not reject it: "50%.doc" becomes "50%25.doc" and decodes back to
                // "50%.doc".
                String decode = fileInfos.getName().replaceAll("%(?![0-9a-fA-F]{2})", "%25");
                fileNameTv.setText(URLDecoder.decode(decode, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            fileIconIv.setVisibility(View.VISIBLE);
            LoadImage(fileInfos.getName(), fileIconIv);

            // Local history is checked by FilePubId in the download records and by name in the
            // upload records; a hit in either means only the open button is offered.
            final List<TaskInfo> taskInfo = DataKeeper.getTaskInfo().getDownList(fileInfos.getFilePubId());

            final List<DocumentBean> documentBean  = DataKeeper.getTaskInfo().isUploadList(fileInfos.getName());
            if ( taskInfo.size() > 0 || documentBean.size() > 0) {

                down_view.setVisibility(View.VISIBLE);
                downloadBtn.setVisibility(View.GONE);
                openBtn.setVisibility(View.VISIBLE);

                // The download record wins over the upload record when both exist.
                if(taskInfo.size() > 0){
                    file_path = taskInfo.get(0).getFilePath();
                }else{
                    file_path = documentBean.get(0).getUrl();
                }

                openBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(taskInfo.size() > 0){
                            //显示文件
                            displayFile(taskInfo.get(0).getFileName(), taskInfo.get(0).getFilePath());
                        }else if(documentBean.size() > 0){
                            //显示文件
                            displayFile(documentBean.get(0).getFileName(),  documentBean.get(0).getUrl());
                        }else{
                            ConfToasty.error("无效的文件");
                            finish();
                        }
                    }
                });
            } else {
                down_view.setVisibility(View.VISIBLE);
                // Nothing is fetched until the user taps download; the listener is registered for
                // this FilePubId right after the task is queued so that progress reaches this
                // screen.
                downloadBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        downloadBtn.setVisibility(View.GONE);
                        progressDeterminate.setVisibility(View.VISIBLE);
                        downloadRemindTips.setVisibility(View.VISIBLE);
                        downSkyDriveFile(fileInfos.getFilePubId(), fileInfos.getPath(), fileInfos.getName());
                        DownloadServiceImp.getInstance().getDownLoadManager().setSingleTaskListener(fileInfos.getFilePubId(), downLoadListener);
                        down_photo.setVisibility(View.GONE);

                    }
                });

            }

        }
    }


    private void downList(){
        if(documentBean != null){
            //来自上传列表
            fileType(documentBean.getFileName(), documentBean.getUrl());
            file_name = documentBean.getFileName();
            file_size = documentBean.getSize();
            file_path = documentBean.getUrl();
            no_share = true;
        }else if(taskInfo != null){
            //来自下载任务列表
            fileType(taskInfo.getFileName(), taskInfo.getFilePath());
            file_name = taskInfo.getFileName();
            file_size = taskInfo.getFileSize();
            file_path = taskInfo.getFilePath();
            filePubId = taskInfo.getTaskID();
        }else if(task != null){
            fileType(task.getName(), task.getDataSource());
            file_name = task.getName();
            file_size = task.getLength();
            file_path = task.getDataSource();
            filePubId = task.getFilePubId();
        }
    }

    /**
     * 加载网络图片 并显示图片下载按钮
     *
     * @param filePubId
     * @param fileName
     * @param url
     * @param loadIcon
     */
    private void loadImage(final String filePubId, final String fileName, final String url, final boolean loadIcon) {
        try {
            // Same lone-percent escaping as in the file panel, applied before the name is decoded
            // for the title.
            String decode = fileName.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
            setActionBarTitle(URLDecoder.decode(decode, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The image and its download button appear at once; the image fills in when Glide delivers
        // it.
        img_file.setVisibility(View.VISIBLE);
        //显示下载按钮
        down_photo.setVisibility(View.VISIBLE);

        // The URL is wrapped with an empty header set, so the request carries no extra headers.
        GlideUrl glideUrl = new GlideUrl(url, new LazyHeaders.Builder()
                .build());

        Glide.with(this).load(glideUrl)
                .placeholder(R.drawable.pictures_no)
                .into(new SimpleTarget<GlideDrawable>() {

                    @Override
                    public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        dismissDialog();
                        img_file.setImageDrawable(glideDrawable);
                        img_file.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                            @Override
                            public void onPhotoTap(View view, float v, float v1) {
                                // Tapping the loaded image restores fit-center scaling and closes
                                // the screen.
                                reset();
                                getActivity().finish();
                            }
                        });
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // A failed load only closes the loading dialog opened in skydriveFile; the
                        // placeholder stays.
                        dismissDialog();
                    }
                });

        down_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                down_photo.setVisibility(View.GONE);
                // The download uses fileInfos' path rather than the url argument; on the only
                // call, from skydriveFile, both hold the same value.
                downSkyDriveFile(filePubId, fileInfos.getPath(), fileName);
                DownloadServiceImp.getInstance().getDownLoadManager().setSingleTaskListener(filePubId, downLoadListener);
            }
        });

    }

    //下载文件--网盘
    private void downSkyDriveFile(String task_id, String file_url, String FileName) {
        // With no earlier record for this id, the task is queued under the original name.
        List<TaskInfo> taskInfoList = DataKeeper.getTaskInfo().getDownList(task_id);
        if (taskInfoList.size() == 0) {
            DownloadServiceImp.getInstance().getDownLoadManager().addTask(task_id, file_url, FileName);
        } else {
            // When the same FilePubId has already been downloaded, the copy count is inserted
            // before the extension, e.g. "report.pdf" with 2 earlier entries becomes
            // "report(2).pdf". A name without a dot gets the count appended at its end.
            int dot = FileName.lastIndexOf(".");
            if (dot < 0) {
                dot = FileName.length();
            }
            String baseName = FileName.substring(0, dot);
            String extension = FileName.substring(dot, FileName.length());
            //重命名
            DownloadServiceImp.getInstance().getDownLoadManager().addTask(task_id, file_url, baseName + "(" + taskInfoList.size() + ")" + extension);
        }
    }

    /**
     * Shared by the image and file download buttons; its own taskInfo field hides the activity
     * field of the same name.
     */
    DownLoadListener downLoadListener = new DownLoadListener() {
        private TaskInfo taskInfo;

        @Override
        public void onStart(SQLDownLoadInfo downLoadInfo) {
            LogUtil.e("---------------onStart");
        }

        @Override
        public void onProgress(SQLDownLoadInfo downLoadInfo, boolean isProgressValid) {
            // A fresh TaskInfo is built on every progress event; onSuccess builds its own from the
            // finished record.
            taskInfo = com.yuntongxun.downmanager.bean.TaskInfo.from(downLoadInfo);
            taskInfo.setTaskID(downLoadInfo.getTaskID());
            // The bar's maximum and position are set from byte counts, e.g. a maximum of 2048 and
            // a position of 512 for a quarter done.
            progressDeterminate.setMax((int) downLoadInfo.getFileSize());
            progressDeterminate.setProgress((int) downLoadInfo.getDownloadSize());
            // The percentage is computed in long before the int cast, so large byte counts do not
            // overflow; for example 512 of 2048 bytes gives 25. An empty file, or one of unknown
            // size, shows 0.
            int progress = taskInfo.getProgress();
            downloadRemindTips.setText("正在下载..." + "(" + progress + "%)");
            LogUtil.e("正在下载..." + "(" + progress + "%)");

        }

        @Override
        public void onStop(SQLDownLoadInfo downLoadInfo, boolean isStop) {
            LogUtil.e("---------------onStop");
        }

        @Override
        public void onError(SQLDownLoadInfo errorInfo) {
            LogUtil.e("---------------onError");
        }

        @Override
        public void onSuccess(SQLDownLoadInfo downLoadInfo) {
            // The finished record is copied with its task and user ids and added to the stored
            // history.
            taskInfo = com.yuntongxun.downmanager.bean.TaskInfo.from(downLoadInfo);
            taskInfo.setTaskID(downLoadInfo.getTaskID());
            taskInfo.setUserID(downLoadInfo.getUserID());
            //存储到数据库
            DataKeeper.getTaskInfo().insertAllHistroy(taskInfo);
            openBtn.setVisibility(View.VISIBLE);
            progressDeterminate.setVisibility(View.GONE);
            downloadRemindTips.setVisibility(View.GONE);

            // Setting file_path here lets the menu's third-party open work without leaving the
            // screen.
            file_path = taskInfo.getFilePath();

            openBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The file is checked on disk at tap time, so a file deleted after the
                    // download shows an error and closes the screen.
                    if(!TextUtil.isEmpty(taskInfo.getFilePath()) && new File(taskInfo.getFilePath()).exists()){
                        //显示文件
                        displayFile(taskInfo.getFileName(), taskInfo.getFilePath());
                        LogUtil.e("file's name is ",taskInfo.getFileName());
                    }else{
                        ConfToasty.error("无效的文件");
                        finish();
                    }
                }
            });

            // Other components learn of the finished download from a broadcast with action
            // photo_download that carries the TaskInfo under photo_taskinfo.
            Intent intent = new Intent();
            intent.setAction("photo_download");
            intent.putExtra("photo_taskinfo", taskInfo);
            RongXinApplicationContext.sendBroadcast(intent);

            ConfToasty.info("已保存至youhui/filedownloader" + AppMgr.getAccount() + "/filetemp");
            LogUtil.e("---------------onSuccess");
        }
    };

    /**
     * Returns everything after the last dot, or the whole name when there is none: "a.b.pdf" gives
     * "pdf", "README" gives "README".
     */
    private String parseFormat(String fileName) {
        return fileName.substring(fileName.lastIndexOf(".") + 1);
    }

    /**
     * 根据不同的类型 显示不同的页面
     * 文档使用内置浏览显示 并显示文件名和图标
     * 图片显示为图片
     * 其他文件显示通过第三方打开
     */
    private void fileType(String fileName, final String url) {
        // Each listed word is tested for whether it contains the extension; a match sends the file
        // to the built-in reader, and the rest are split below into images and other files.
        if (!"docx".contains(parseFormat(fileName)) && !"pptx".contains(parseFormat(fileName)) && !"txt".contains(parseFormat(fileName))
                && !"doc".contains(parseFormat(fileName)) && !"xls".contains(parseFormat(fileName)) && !"pdf".contains(parseFormat(fileName))
                && !"ppt".contains(parseFormat(fileName))) {

            // Images load straight from the given path or URL; any other type gets a button that
            // hands the file to another app.
            if ("jpg".contains(parseFormat(fileName)) || "png".contains(parseFormat(fileName)) || "jpeg".contains(parseFormat(fileName))) {
                //设置标题
                try {
                    setActionBarTitle(plainName(fileName));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                img_file.setVisibility(View.VISIBLE);

                Glide.with(this).load(url)
                        .placeholder(R.drawable.pictures_no)
                        .error(R.drawable.pictures_no)
                        .into(new SimpleTarget<GlideDrawable>() {

                            @Override
                            public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                dismissDialog();
                                img_file.setImageDrawable(glideDrawable);
                                img_file.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                                    @Override
                                    public void onPhotoTap(View view, float v, float v1) {
                                        reset();
                                        getActivity().finish();
                                    }
                                });
                            }
                        });
            } else {
                // For types that neither Glide nor the reader handle, the panel's open button is
                // relabelled and routed to an external viewer.
                down_view.setVisibility(View.VISIBLE);
                openBtn.setText("第三方打开");
                openBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doViewFilePreviewIntent(url);
                    }
                });
            }
        } else {
            //内置浏览 只支持本地文件
            mTbsReaderView = new TbsReaderView(this,this);
            rootView.addView(mTbsReaderView,new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

            fileNameTv.setVisibility(View.VISIBLE);
            try {
                fileNameTv.setText(plainName(fileName));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            fileIconIv.setVisibility(View.VISIBLE);
            LoadImage(fileName, fileIconIv);

            //预览
            displayFile(fileName,url);
        }
    }

    /** The file's name as the user knows it: a transfer task holds it so, the drive's listing URL-encoded. */
    private String plainName(String name) throws UnsupportedEncodingException {
        return task != null ? name : URLDecoder.decode(name.replaceAll("%(?![0-9a-fA-F]{2})", "%25"), "UTF-8");
    }

    /**
     * Adds a fresh reader view on top of the root layout on every call, then asks TBS whether it
     * can open the extension of filePath; on success the file opens, otherwise the panel's open
     * button becomes a third-party fallback for the same path.
     */
    private void displayFile(String fileName, final String filePath){
        try {
            setActionBarTitle(plainName(fileName));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        mTbsReaderView = new TbsReaderView(this,this);
        rootView.addView(mTbsReaderView,new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

        Bundle bundle = new Bundle();
        bundle.putString("filePath",filePath);
        bundle.putString("tempPath", Environment.getExternalStorageDirectory().getPath());

        // The format passed to preOpen comes from the path, not from the display name, so a
        // renamed download such as "report(2).pdf" still yields "pdf".
        boolean result = mTbsReaderView.preOpen(parseFormat(filePath), false);
        if (result) {
            mTbsReaderView.openFile(bundle);
        }else{
            setActionBarTitle("文件");
            downloadBtn.setVisibility(View.GONE);
            openBtn.setVisibility(View.VISIBLE);
            openBtn.setText("打开失败，第三方打开");
            openBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doViewFilePreviewIntent(filePath);
                }
            });

        }
    }

    /**
     * Reader callbacks arrive here and are ignored.
     */
    @Override
    public void onCallBackAction(Integer actionType, Object args, Object result) {

    }

    private void controlPlusSubMenu() {
        // The listener is set anew on every open, so it reads the current values of no_share,
        // filePubId and file_path.
        menuHelper.setOnMenuItemClickListener(new FilePreviewMenuHelper.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(Context context, SubMenu subMenu) {
                // Id 1 shares a link and id 3 opens the file in another app; any other id does
                // nothing here.
                switch (subMenu.getId()) {
                    //分享
                    case 1:
                        if (no_share) {
                            ConfToasty.error("上传列表无法分享");
                        } else {
                            getShareSkyDriveFile(filePubId);
                        }
                        break;

                    //第三方打开
                    case 3:
                        doViewFilePreviewIntent(file_path);
                        break;
                }

            }
        });


        // The same action item toggles the menu: a second tap while the menu is showing dismisses
        // it.
        if (menuHelper.isShowing()) {
            menuHelper.dismiss();
        } else {
            menuHelper.setOnDismissListener(null);
            menuHelper.tryShow();
        }
    }


    /**
     * 根据文件路径打开第三方应用预览文件
     *
     * @param url 文件的本地路径
     */
    public void doViewFilePreviewIntent(String url) {
        // A null or empty path means no local copy is known yet, so the user is told to download
        // first.
        if(TextUtils.isEmpty(url)){
            ConfToasty.error("请先下载，才能使用第三方打开");
        }else{
            // Failures such as no app for the type, or a path outside the provider's configured
            // roots, are caught and only printed.
            try {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                File file = new File(url);
                Uri uri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //包含7.0及以上
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    uri = FileProvider.getUriForFile(this,
                            getApplicationInfo().packageName + ".provider", file);
                } else {
                    uri = Uri.fromFile(file);
                }
                intent.setAction(Intent.ACTION_VIEW);
                // The MIME type is looked up from the path so the system can resolve an app for
                // that type.
                intent.setDataAndType(uri, MimeTypesTools.getMimeType(this, url));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Puts the photo view back to fit-center before the screen closes after a tap.
     */
    public void reset() {
        if (img_file != null) {
            img_file.setScaleFitCenter(ImageView.ScaleType.FIT_CENTER);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the last reader view created is stopped.
        if(mTbsReaderView != null){
            mTbsReaderView.onStop();
        }
    }

    /**
     * Picks the type icon by substring tests on the extension, in order, so "docx" hits the first
     * branch and "pptx" the ppt one; for image extensions the file name itself is given to Glide
     * as the source.
     */
    private void LoadImage(String fileName, ImageView imageView) {
        String format = parseFormat(fileName);
        if (format.contains("doc") || format.contains("docx") || format.contains("dot")) {
            Glide.with(this).load(R.drawable.chatting_item_file_doc).into(imageView);
        } else if (format.contains("xls")) {
            Glide.with(this).load(R.drawable.chatting_item_file_xls).into(imageView);
        } else if (format.contains("ppt") || format.contains("pptx")) {
            Glide.with(this).load(R.drawable.chatting_item_file_ppt).into(imageView);
        } else if (format.contains("txt")) {
            Glide.with(this).load(R.drawable.chatting_item_file_txt).into(imageView);
        } else if (format.contains("pdf")) {
            Glide.with(this).load(R.drawable.chatting_item_file_pdf).into(imageView);
        } else if (format.contains("png") || format.contains("jpg") || format.contains("jpeg")) {
            Glide.with(this).load(fileName).into(imageView);
        } else {
            Glide.with(this).load(R.drawable.chatting_item_file_other).into(imageView);
        }
    }

    @Override
    protected boolean isEnableSwipe() {
        return false;
    }

    //获取分享链接
    private void getShareSkyDriveFile(final String filePubId) {
        // Without a FilePubId no request is made and the user sees nothing.
        if (filePubId != null) {
            // IdentityHashMap compares keys by reference, so the two entries are kept apart by
            // object, not by their text.
            IdentityHashMap<String, String> hashMap = new IdentityHashMap<>();
            hashMap.put("UserId", AppMgr.getAccount());
            hashMap.put(new String("FilePubId"), filePubId);
            SkyDriveRequestUtils.shareSkyDriveFile(hashMap, new Callback<SkyDrive>() {
                @Override
                public void onResponse(Call<SkyDrive> call, Response<SkyDrive> response) {
                    RestMTAReportUtils.getInstance().reportResponse(response);
                    // Only a body whose status code is "000000" leads to a message, and the share
                    // URL of the first returned entry is the one sent.
                    if (response.body() != null && response.body().getStatusCode().equals("000000")) {
                        List<SkyDrive.FileInfos> fileInfos = response.body().getFileInfos();
                        try {
                            // The message uses the name and size recorded when the screen opened,
                            // with the name run through plainName.
                            ECMessage cloudMsg = SkyDriveMgr.getManager().prepareCloudMsg(plainName(file_name), file_size, fileInfos.get(0).getShareUrl());

                            List<ECMessage> messageList = new ArrayList<>();
                            messageList.add(cloudMsg);
                            // Sending goes through the manager's registered click listener, which
                            // is given this activity and a one-item list.
                            SkyDriveMgr.getManager().skyDriveClickListener.onSendFileMsg(SkyDrivePreviewActivity.this, messageList);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<SkyDrive> call, Throwable t) {
                    // A network failure is only reported; the user sees no message.
                    RestMTAReportUtils.getInstance().reportError(t);
                }
            });
        }
    }

}
