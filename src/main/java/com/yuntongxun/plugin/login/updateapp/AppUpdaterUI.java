/*
 * Shows the app-update prompt as a dialog over an otherwise empty activity, and drives the
 * download and install of a new APK. Updater starts it with intent extras for the package URI,
 * version, description, size and tag. onCreate keeps at most one live instance in the static
 * field, reads those extras and builds the dialog. The positive button starts UpdaterService with
 * the same extras plus a foreground flag and posts a progress notification; the service then
 * reports back through the ReadDataListener methods. Progress relabels the button and
 * notification, completion renames the file and opens the system installer, and failure turns the
 * button back into a retry.
 */
package com.yuntongxun.plugin.login.updateapp;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.plugin.common.RXConfig;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.dialog.RXAlertDialog;
import com.yuntongxun.plugin.common.common.utils.FileAccessor;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.ui.ECSuperActivity;
import com.yuntongxun.plugin.common.ui.base.RXDialogMgr;
import com.yuntongxun.plugin.login.R;
import com.yuntongxun.plugin.meeting.news.NotifyUtil;

import java.io.File;

public class AppUpdaterUI extends ECSuperActivity implements ReadDataListener {
    public static final String TAG = LogUtil.getLogUtilsTag(AppUpdaterUI.class);

    private RXAlertDialog dialog;
    /**
     * The one live activity. It is set in onCreate before the dialog is built and cleared in
     * onDestroy only by that same object, so static callers such as finishExisting and getInstance
     * reach whichever screen is showing, or nothing.
     */
    public static AppUpdaterUI instance;
    /**
     * Replaced in onCreate by the tag extra. "2" hides the dialog's cancel button and "1" shows
     * it; after a failed download, "1" brings it back.
     */
    private String updateTag = "";
    private String updateVersion;
    private String updateDesc;
    private String updateSize;
    /**
     * Set by onDownloadComplete; once true, showUpdateDialog offers the install button instead of
     * the download button.
     */
    private boolean downloadFinished = false;
    /**
     * Set when the download button starts the service. It makes a cancel of the dialog ask for
     * confirmation, and it lets resumeDownloadIfNeeded restart the service.
     */
    private boolean downloading = false;
    private Button positiveButton;
    private Button negativeButton;
    private NotifyUtil notifyUtil;

    @Override
    public int getLayoutId() {
        return R.layout.update_empty;
    }

    public static AppUpdaterUI getInstance() {
        return instance;
    }

    /**
     * With no running UpdaterService there is nothing to stop, so the screen simply closes.
     * Otherwise, confirming stops the download, closes the screen and removes the notification,
     * while declining rebuilds the update dialog in its busy state.
     */
    protected void showCancelDownloadDialog() {
        if (UpdaterService.getInstance() == null) {
            finishExisting();
        } else {
            RXAlertDialog.Builder b = new RXAlertDialog.Builder(this);

            b.setTitle(R.string.app_tip).setMessage(R.string.cancel_download).setCancelable(false).setPositiveButton(R.string.app_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    UpdaterService.cancelDownload();
                    AppUpdaterUI.finishExisting();
                    cancelNotification();
                }
            }).setNegativeButton(R.string.app_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (AppUpdaterUI.this.dialog != null && AppUpdaterUI.this.dialog.isShowing()) {
                        AppUpdaterUI.this.dialog.dismiss();
                    }
                    // showUpdateDialog creates a new dialog and replaces the button fields, so the
                    // buttons can only be disabled after it returns. The label carries the last
                    // known percent, e.g. 42 gives "(42%)" after the text.
                    showUpdateDialog();
                    positiveButton.setEnabled(false);
                    positiveButton.setText(getString(R.string.update_getting_updatepack) + "(" + downloadProgress
                            + "%)");
                    // -2 is the value of DialogInterface.BUTTON_NEGATIVE, so this hides the cancel
                    // button while the download runs.
                    AppUpdaterUI.this.dialog.setButtonVisible(-2, false);
                }
            });

            final RXAlertDialog failedDialog = b.create();
            failedDialog.setCanceledOnTouchOutside(false);
            failedDialog.show();
            RXDialogMgr.addDialog(this, failedDialog);
        }
    }

    /**
     * The package counts as complete when a file named by the MD5 of the URI plus ".apk" exists
     * and its length equals the stored updater_sumByte value, which defaults to 0; e.g. a stored
     * 1048576 against a 1000000-byte file gives false. An empty or missing URI yields true, so the
     * download button goes straight to installApk.
     */
    protected boolean isPackageDownloaded() {
        boolean downloaded = true;
        String uri = getIntent().getStringExtra("com.egfbank.imhengxin_UPDATER_URI");
        if (!TextUtils.isEmpty(uri)) {
            String filePath = FileAccessor.getFileNameMD5(uri.getBytes()) + ".apk";
            File f = new File(filePath);
            if (!f.exists() || SystemConfigPrefs.getPrefs().getLong("updater_sumByte", 0) != f.length()) {
                downloaded = false;
            }
        }
        return downloaded;
    }

    @Override
    public void onActivityInit() {
        // Lets the device lock screen engage while this window is visible and the screen is on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        super.onActivityInit();
    }

    /**
     * Static, and a no-op when no screen is live. The dialog is dismissed before finish so it is
     * not left attached to a closing window.
     */
    public static void finishExisting() {
        if (instance != null) {
            instance.dismissAndFinish();
        }
    }

    private void dismissAndFinish() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        finish();
    }

    /**
     * Builds the notification only once per activity, under id 34, the same id that
     * cancelNotification and Updater remove; later calls keep the existing one.
     */
    private void showDownloadNotification() {
        if (notifyUtil == null) {
            notifyUtil = new NotifyUtil(this, 34);
            notifyUtil.prepareNotification(null, R.drawable.ic_launcher, RXConfig.NETWORK_MEETING_NAME,
                    getString(R.string.app_download_update_package, RXConfig.NETWORK_MEETING_NAME),
                    "正在下载中", false, false, true);
        }
    }

    private void updateNotificationProgress(int progress) {
        if (notifyUtil != null) {
            // Only even percentages and 100 reach the notification, halving the posts: 37 is
            // skipped and 38 is shown. At 100, setProgress(0, 0, false) removes the bar and the
            // finished text is set.
            if ( (progress%2 == 0 || progress==100)) {
                if (progress < 100) {
                    notifyUtil.builder.setContentText("正在下载中").setProgress(100, progress, false);
                    notifyUtil.sendNotification();
                } else {
                    notifyUtil.builder.setContentText("下载完成").setProgress(0, 0, false);
                    notifyUtil.sendNotification();
                }
            }
        }
    }

    /**
     * Dialog changes are posted to the UI thread, so this can be called from the download
     * callback's thread. The button becomes a retry, tag "1" gets its cancel button back, and the
     * dialog reappears only if this activity is still the live instance.
     */
    private void showDownloadFailed() {
        if (dialog != null) {
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    if (updateTag.equals("1")) {
                        negativeButton.setVisibility(View.VISIBLE);
                    }
                    positiveButton.setEnabled(true);
                    positiveButton.setText(getString(R.string.update_now));
                    // The download button's click dismissed the dialog; it is shown again to retry.
                    if (!dialog.isShowing() && instance == AppUpdaterUI.this) {
                        dialog.show();
                    }
                }
            });
        }
        if (notifyUtil != null) {
            notifyUtil.builder.setContentText("下载失败").setProgress(0, 0, false);
            notifyUtil.sendNotification();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A previous screen still exists but is closing, so this new one closes too instead of
        // taking its place.
        if (instance != null && instance.isFinishing()) {
            LogUtil.d(TAG, "AppInstallerUI is there, finish self");
            this.finish();
            return;
        }

        // A different live screen already holds the field; finishing here keeps a single update
        // prompt.
        if (instance != null && !instance.isFinishing() && instance != this) {
            LogUtil.d(TAG, "duplicate instance, finish self");
            LogUtil.d(TAG, "we already got one instance, does it gonna leak?");
            this.finish();
            return;
        }

        instance = this;
        this.hideActionBar();

        // These extras are put by Updater.handleResult; the URI extra is read again later whenever
        // the file name is needed.
        updateVersion = getIntent().getStringExtra("com.egfbank.imhengxin_UPDATER_VER");
        updateDesc = getIntent().getStringExtra("com.egfbank.imhengxin_UPDATER_DESC");
        updateTag = getIntent().getStringExtra("com.egfbank.imhengxin_UPDATER_TAG");
        updateSize = getIntent().getStringExtra("com.egfbank.imhengxin_UPDATER_SIZE");

        showUpdateDialog();
    }

    @Override
    public boolean enableConvertFromTranslucent() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Starts UpdaterService with a bare intent on every resume, without the download extras
        // that the download button adds.
        startService(new Intent(this, UpdaterService.class));

        // Once the download has finished, returning here (for example after leaving the installer)
        // rebuilds the dialog so its positive button installs.
        if (positiveButton != null && downloadFinished) {
            showUpdateDialog();
        }
    }


    /**
     * Each call builds a new dialog and overwrites dialog, positiveButton and negativeButton, so
     * other methods must read those fields after it runs. A null description becomes empty, and
     * the positive label and listener follow downloadFinished.
     */
    private void showUpdateDialog() {
        RXAlertDialog.Builder builder = new RXAlertDialog.Builder(this);
        builder.setTitle(R.string.fmt_update);
        builder.setCanceledOnTouchOutside(false);
        builder.setCancelable(false);
        builder.setOnCancelListener(cancelListener);
        builder.setMessage(getString(R.string.fmt_update_info,
                updateVersion + "版本新特性：",
                updateDesc != null ? updateDesc : "", updateSize));
        builder.setNegativeButton(getString(R.string.update_cancel),null);
        builder.setPositiveButton(downloadFinished ? getString(R.string.app_download_finish) : getString(R.string.update_now), downloadFinished ? finishClickListener : downloadClickListener);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (updateTag.equals("2")) {
            negativeButton.setVisibility(View.GONE);
        } else if(updateTag.equals("1")) {
            negativeButton.setVisibility(View.VISIBLE);
        }
        dialog.show();
    }

    /**
     * Returns quietly when the package file is missing. The installer is started from the
     * application context, which is why createInstallIntent always adds FLAG_ACTIVITY_NEW_TASK.
     */
    public void installApk() {
        Intent install = createInstallIntent();
        if (install == null) {
            LogUtil.d(TAG, "update package not found, skip install");
            return;
        }
        RongXinApplicationContext.getContext().startActivity(install);
    }

    /**
     * Looks up the file in APPS_ROOT_DIR under the last URL segment, e.g. ".../pkg/app-2.1.apk"
     * gives "app-2.1.apk"; null means the file is absent. From Android N on, file URIs cannot be
     * handed to another app, so a FileProvider content URI is used with read permission granted.
     * Its authority, the package name plus ".provider", must match the manifest's provider entry.
     */
    public Intent createInstallIntent() {
        File file = new File(FileAccessor.APPS_ROOT_DIR, getUpdateFileName());
        if (!file.exists()) return null;
        Intent install = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            String authority = RongXinApplicationContext.getContext().getApplicationInfo().packageName + ".provider";
            Uri contentUri = FileProvider.getUriForFile(this.getApplicationContext(),
                    authority, file);
            install.setDataAndType(contentUri,
                    "application/vnd.android.package-archive");
        } else {
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.setDataAndType(Uri.parse("file://" + file.toString()),
                    "application/vnd.android.package-archive");
        }
        return install;
    }

    @Override
    protected void onDestroy() {
        LogUtil.d(TAG, "onDestroy");
        // Only the registered screen clears the shared state, so a duplicate that finished itself
        // in onCreate does not wipe the live screen's reference.
        if (instance == this) {
            instance = null;
            downloading = false;
            downloadFinished = false;
        }
        super.onDestroy();
    }

    /**
     * Last percent reported; it is reused to label the button when the dialog is rebuilt or the
     * download restarted.
     */
    long downloadProgress = 0;

    @Override
    public void onDownloadProgress(long sumByte, final long readByte) {
        LogUtil.d(TAG, "notifyByteProgress totalByte=" + sumByte + " , readByte=" + readByte);
        // Multiplying before dividing keeps integer precision: 512 of 2048 bytes gives 51200 /
        // 2048 = 25, where dividing first would give 0.
        final long progress = readByte * 100 / sumByte;
        downloadProgress = progress;
        updateNotificationProgress((int)progress);
        // The button text is changed through runOnUiThread so the callback can arrive on any
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != positiveButton) {
                    positiveButton.setText(getString(R.string.update_getting_updatepack) + "(" + progress + "%)");
                }
            }
        });
    }

    @Override
    public void onDownloadCancel() {
        cancelNotification();
    }

    @Override
    public void onDownloadComplete() {
        LogUtil.d(TAG, "onComplete");

        // The download is expected in APPS_ROOT_DIR under the MD5 of the URI and is renamed to the
        // last URL segment, the name createInstallIntent looks for; if the MD5 file is absent,
        // nothing is renamed. downloadFinished is set before the installer opens so a later
        // onResume shows the install button. Branded builds keep the screen open; others close it.
        String fileNameByMD5 = FileAccessor.getFileNameMD5(getIntent().getStringExtra("com.egfbank.imhengxin_UPDATER_URI").getBytes());
        String fileName = getUpdateFileName();
        File file = new File(FileAccessor.APPS_ROOT_DIR, fileNameByMD5);
        if (file.exists()) {
            file.renameTo(new File(FileAccessor.APPS_ROOT_DIR, fileName));
        }
        downloadFinished = true;

        cancelNotification();
        installApk();
        if (!RXConfig.isBrandedBuild()){
            finishExisting();
        }
    }

    /**
     * Removes the notification with id 34 posted by showDownloadNotification.
     */
    public void cancelNotification() {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(34);
    }

    /**
     * Returns everything after the last '/'. A URI with no slash is returned whole, because
     * lastIndexOf gives -1 and the start becomes 0.
     */
    public String getUpdateFileName() {
        String url = getIntent().getStringExtra("com.egfbank.imhengxin_UPDATER_URI");
        return url.substring(url.lastIndexOf("/") + 1, url.length());
    }

    @Override
    public void onDownloadFailed() {
        showDownloadFailed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and the dialog is non-cancelable, so the prompt is left only through
        // its buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return true;
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Acts only while a download started here has not finished. It puts the dialog back into its
     * busy state and restarts the service with the launch extras, or installs at once if the file
     * is already complete.
     */
    public void resumeDownloadIfNeeded() {
        if (!downloading || downloadFinished) {
            return;
        } else {
            if (!isPackageDownloaded()) {
                negativeButton.setVisibility(View.GONE);
                positiveButton.setEnabled(false);
                positiveButton.setText(getString(R.string.update_getting_updatepack) + "(" + downloadProgress + "%)");
                dialog.setButtonVisible(-2, false);

                // A copy of the launch intent retargeted at UpdaterService, so the service gets
                // the URI and other extras together with the foreground flag.
                Intent intent = new Intent(getIntent());
                intent.setClass(this, UpdaterService.class);
                intent.putExtra("intent_extra_run_in_foreground", true);

                intent.putExtras(getIntent().getExtras());
                startService(intent);

                showDownloadNotification();
            } else {
                installApk();
            }
        }
    }

    /**
     * Without mounted external storage, the dialog and screen close and nothing is downloaded.
     * Otherwise an incomplete package starts the download and notification, and a complete one
     * goes straight to the installer.
     */
    private final DialogInterface.OnClickListener downloadClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            LogUtil.d(TAG, "getBtn (ok button) is click");
            if (!FileAccessor.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                LogUtil.d(TAG, "no sdcard.");
                AppUpdaterUI.this.dialog.dismiss();
                finishExisting();
                return;
            }
            if (!isPackageDownloaded()) {
                // Set before anything else so that a cancel of the dialog from here on asks for
                // confirmation instead of stopping at once.
                downloading = true;
                negativeButton.setVisibility(View.GONE);
                positiveButton.setEnabled(false);
                positiveButton.setText(getString(R.string.update_getting_updatepack) + "(" + downloadProgress + "%)");
                AppUpdaterUI.this.dialog.setButtonVisible(-2, false);

                Intent intent = new Intent(getIntent());
                intent.setClass(AppUpdaterUI.this, UpdaterService.class);
                intent.putExtra("intent_extra_run_in_foreground", true);

                intent.putExtras(getIntent().getExtras());
                startService(intent);

                showDownloadNotification();
            } else {
                installApk();
            }
        }
    };

    /**
     * While downloading, a cancel asks for confirmation; otherwise any download is stopped and the
     * screen closed.
     */
    final private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            if (downloading) {
                showCancelDownloadDialog();
            } else {
                UpdaterService.cancelDownload();
                finishExisting();
            }
        }
    };

    /**
     * Used once downloadFinished is true; each tap opens the installer again.
     */
    private final DialogInterface.OnClickListener finishClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            LogUtil.d(TAG, "getBtn (ok button) is click");
            installApk();
        }
    };
}
