/*
 * Checks the server for a new app version and decides whether to open the update screen.
 * getInstance must run first: it records the current time under recomended_update_ignore, clears
 * notification 34, inflates the ccp_updater layout, creates the Handler and shows a progress
 * dialog. checkUpdate then calls UserRequestUtils.checkVersion, whose Retrofit callback saves the
 * version data, tells the listener, and posts message 1 for failure or 2 for success. handleResult
 * turns that message into an error text or toast, a no-update note, or an AppUpdaterUI launch,
 * with UpdaterType choosing between the dialog and toasts.
 */
package com.yuntongxun.plugin.login.updateapp;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.RXConfig;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.DateUtil;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.ui.AbsRongXinActivity;
import com.yuntongxun.plugin.common.utils.MTAReportUtils;
import com.yuntongxun.plugin.login.R;
import com.yuntongxun.plugin.login.dao.DBRXClientInfoTools;
import com.yuntongxun.plugin.login.dao.bean.RXClientInfo;
import com.yuntongxun.plugin.login.manager.UserManager;
import com.yuntongxun.plugin.login.manager.inter.OnUpdateResponeListener;
import com.yuntongxun.plugin.login.net.UserRequestUtils;
import com.yuntongxun.plugin.login.net.model.VersionResponse;
import com.yuntongxun.plugin.okhttp.common.RestMTAReportUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 升级包处理类
 */
public class Updater extends LinearLayout {
    public static final String TAG = LogUtil.getLogUtilsTag(Updater.class);

    // 进度条
    private UpdaterDialog progressDialog;

    // 是否弹出
    private boolean progressShowing = false;
    /**
     * When true, a no-update result also shows a success toast.
     */
    private boolean toastEnabled = false;
    /**
     * Chosen by checkUpdate. ALERT keeps the progress dialog for the result text, TOAST reports
     * through toasts and closes it, and NONE shows nothing unless an update exists.
     */
    private UpdaterType type = UpdaterType.NONE;
    /**
     * Loaded locally in requestVersion, filled from the server response by
     * UserManager.updateVersionInfo, and read by handleResult for message 2.
     */
    private RXClientInfo clientInfo;
    /**
     * Set only when the context is an AbsRongXinActivity; when it is null, requestVersion reports
     * failure without calling the server.
     */
    private AbsRongXinActivity activity;
    private Handler handler;

    private CheckVersionUpdate callback;

    public void setCallBack(CheckVersionUpdate checkVersionUpdate) {
        this.callback = checkVersionUpdate;
    }

    // Updater type
    public enum UpdaterType {
        ALERT,   // 通过Alert显示升级信息
        TOAST,   // 通过Toast显示升级信息
        NONE     // 不显示升级信息,仅当有更新包时提示升级
    }

    public Updater(final Context context) {
        super(context);
        if (context instanceof AbsRongXinActivity) {
            this.activity = (AbsRongXinActivity) context;
        }
    }

    public Updater(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof AbsRongXinActivity) {
            this.activity = (AbsRongXinActivity) context;
        }
    }

    /**
     * Returns null for a null context, for a finishing or window-less activity, or when showing
     * the dialog throws. The ignore time and notification removal happen before the show step, so
     * they stay even if it fails. Each call creates a new view rather than reusing one.
     */
    public static Updater getInstance(Context context, final DialogInterface.OnCancelListener onCancelOnUiThread) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).getWindow() == null)) {
            LogUtil.e(TAG, "showWithProgress, context isFinishing");
            return null;
        }

        SystemConfigPrefs.getEditor().putLong("recomended_update_ignore",
                DateUtil.getCurrentTime())
                .commit();

        // 点击下载更新后，去掉notification
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(34);

        Updater checker = null;
        LogUtil.d(TAG, "showWithProgress");

        // The layout's root view is cast to Updater, so it must be declared as this class.
        checker = (Updater) View.inflate(context, R.layout.ccp_updater, null);
        checker.initHandler();

        checker.progressDialog = UpdaterDialog.showDialog(context, context.getString(R.string.update_getting_updateinfo),
                true, UpdaterDialog.CCPDIALOG_TYPE_BG_NULL, onCancelOnUiThread);
        checker.progressDialog.setCancelable(true);
        checker.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });

        // progressShowing turns true only after show succeeds; handleResult uses it to decide
        // whether to show the dialog again.
        try {
            checker.progressDialog.show();
            checker.progressShowing = true;
        } catch (Exception e) {
            LogUtil.e(TAG, "exception in showWithProgress, "
                    + e.getMessage());
            checker = null;
        }

        return checker;
    }

    /**
     * The no-argument Handler binds to the looper of the calling thread, so getInstance must run
     * on a looper thread such as the main one. Message codes go straight to handleResult.
     */
    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                handleResult(msg.what);
            }


        };
    }

    /**
     * For any type but ALERT, the progress dialog is closed at once so the check runs without it.
     */
    public void checkUpdate(final UpdaterType type, boolean toastEnabled, final OnUpdateResponeListener listener) {
        this.toastEnabled = toastEnabled;
        this.type = type;
        if (type != UpdaterType.ALERT) {
            dismissDialog();
        }

        // 请求版本号
        // version request
        requestVersion(listener);

    }

    private void requestVersion(final OnUpdateResponeListener listener) {
        clientInfo = UserManager.loadClientInfo(false);
        // Without an activity the check fails at once, and the listener is not called on this
        // path.
        if (activity == null) {
            handler.sendEmptyMessage(1);
            return;
        }
        // The stored environment hash, empty by default, is sent with the request and may be
        // replaced by the response.
        String hash = AppMgr.getSharedPreferences().getString("config_env_hash", "");
        UserRequestUtils.checkVersion(Integer.valueOf(1), RongXinApplicationContext.getVersionName(), hash, new retrofit2.Callback<VersionResponse>() {

            @Override
            public void onResponse(Call<VersionResponse> call, Response<VersionResponse> response) {
                // The progress dialog is dismissed as soon as any response arrives, before its
                // body is checked.
                dismissDialog();
                RestMTAReportUtils.getInstance().reportResponse(response);
                // A missing response or body counts as failure: the listener gets false with -1
                // and an empty tag, and message 1 follows.
                if (response == null || response.body() == null) {
                    handler.sendEmptyMessage(1);
                    if (listener != null) {
                        listener.onUpdateResponse(false, -1, "");
                    }
                } else {
                    // Only the status code "000000" is treated as success; any other code takes
                    // the same failure path as a missing body.
                    if ("000000".equals(response.body().getStatusCode())) {
                        if (clientInfo == null) {
                            clientInfo = new RXClientInfo();
                        }
                        int envChanged = response.body().getEnvChanged();
                        // The new hash is kept only when the server flags a change with 1 and
                        // sends a non-empty value; it is saved under the key name read before the
                        // request.
                        if (envChanged == 1 && !TextUtil.isEmpty(response.body().getEnvHash())) {
                            RXConfig.saveString("config_env_hash", response.body().getEnvHash());
                        }
                        List<VersionResponse.Versions> is =  response.body().getVersions();

                        // With no version list, the listener still hears success with an empty
                        // tag, but message 1 sends handleResult down the error path.
                        if (is == null ) {
                            if (listener != null) {
                                listener.onUpdateResponse(true, response.body().getEnvChanged(), "");
                            }
                            handler.sendEmptyMessage(1);
                            return;
                        } else {
                            UserManager.updateVersionInfo(is,clientInfo);
                        }
                        if (clientInfo != null) {
                            if (listener != null) {
                                listener.onUpdateResponse(true, response.body().getEnvChanged(), clientInfo.getClientUpdateTag());
                            }
                            // A missing or non-positive id is replaced by 5 before the record is
                            // written to the database.
                            if (clientInfo.getId() == null || clientInfo.getId() <= 0) {
                                clientInfo.setId(5L);
                            }
                            DBRXClientInfoTools.getInstance().update(clientInfo);
                        } else {
                            return;
                        }
                        // Posted after the database write, so handleResult reads the updated
                        // clientInfo.
                        handler.sendEmptyMessage(2);
                    } else {

                        if (listener != null) {
                            listener.onUpdateResponse(false, -1, "");
                        }
                        handler.sendEmptyMessage(1);
                    }
                }
            }

            @Override
            public void onFailure(Call<VersionResponse> call, Throwable t) {
                // A network or conversion failure is reported, then handled like a bad status
                // code.
                MTAReportUtils.getInstance().reportError(t);
                if (listener != null) {
                    listener.onUpdateResponse(false, -1, "");
                }
                LogUtil.e(TAG, "getVersion is error " + t.getMessage());
                handler.sendEmptyMessage(1);
            }
        });

    }

    private void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Runs on the handler's thread, and does nothing when progressDialog is null. flag 1 means the
     * check failed: ALERT shows the error in the dialog, TOAST toasts it and closes the dialog,
     * and NONE does nothing. flag 2 acts on the update tag in clientInfo.
     */
    private void handleResult(int flag) {
        // Re-shows the dialog only for ALERT, and only if it was never marked shown.
        if (!progressShowing) {
            if (progressDialog != null && this.type == UpdaterType.ALERT) {
                progressDialog.show();
            }
        }

        if (progressDialog != null) {
            progressDialog.hideProgressIcon();
            TextView msgView = (TextView) progressDialog.findViewById(R.id.ccp_progress_dialog_msg);
            if (flag == 1) {
                if (this.type == UpdaterType.ALERT) {
                    msgView.setText(R.string.update_err_getinfo);
                } else if (this.type == UpdaterType.TOAST) {
                    Toast.makeText(getContext(), R.string.update_err_getinfo, Toast.LENGTH_SHORT).show();
                    dismissDialog();
                }
            } else if (flag == 2) {
                String tag = clientInfo.getClientUpdateTag();
                // Tags "1" and "2" both open AppUpdaterUI, which later uses the tag to decide
                // whether its cancel button is shown.
                if ("1".equals(tag) || "2".equals(tag)) {
                    progressDialog.cancel();
                    // new_version and version_update record that an update is pending; commit
                    // writes them synchronously before the screen starts.
                    SystemConfigPrefs.getEditor().putString("new_version", clientInfo.getClientVersion())
                            .putBoolean("version_update", true)
                            .commit();
                    Intent intent = new Intent(RongXinApplicationContext.getContext(), AppUpdaterUI.class);
                    // Started from the application context, which needs FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("com.egfbank.imhengxin_UPDATER_URI", clientInfo.getDownloadAddr());
                    intent.putExtra("com.egfbank.imhengxin_UPDATER_VER", clientInfo.getClientVersion());
                    intent.putExtra("com.egfbank.imhengxin_UPDATER_DESC", clientInfo.getClientVerdesc());

                    // An empty size is shown as "20" on the update screen, while
                    // new_version_length below stores the raw, possibly empty value.
                    intent.putExtra("com.egfbank.imhengxin_UPDATER_SIZE", TextUtil.isEmpty(clientInfo.getSize()) ? "20" : clientInfo.getSize());
                    intent.putExtra("com.egfbank.imhengxin_UPDATER_TAG", clientInfo.getClientUpdateTag());
                    SystemConfigPrefs.getEditor().putString("new_version_length", clientInfo.getSize()).commit();
                    RongXinApplicationContext.getContext().startActivity(intent);
                    if (callback != null)
                        callback.onVersionChecked();
                } else if ("0".equals(tag)) {
                    SystemConfigPrefs.getEditor().putBoolean("version_update", false).commit();
                    msgView.setText(R.string.update_noupdate);
                    if (toastEnabled) {
                        ConfToasty.success(getContext().getString(R.string.update_noupdate));
                    }
                }
                // TOAST closes the dialog after every success result; ALERT keeps it open with its
                // text.
                if (this.type == UpdaterType.TOAST) {
                    dismissDialog();
                }
            }
        }
    }
}
