/*
 * Scan screen built on a capture activity: it reads an optional conference id and name from the
 * launching intent and waits for a decoded code or a tap on the manual-entry view. Both paths hand
 * their data to the listener registered in QRCodeMgr, through onScanned or onJump, and show a
 * progress dialog while that listener works. When no listener is registered, scans and taps do
 * nothing. The dialog is created lazily, reused between calls and dismissed in onDestroy.
 */
package com.yuntongxun.plugin.zxing.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.zxing.Result;
import com.king.zxing.CaptureActivity;
import com.yuntongxun.plugin.common.common.dialog.RXProgressDialog;
import com.yuntongxun.plugin.common.common.utils.DemoUtils;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.ui.base.RXDialogMgr;
import com.yuntongxun.plugin.common.ui.tools.StatusBarUtil;
import com.yuntongxun.plugin.zxing.R;
import com.yuntongxun.plugin.zxing.manager.JumpType;
import com.yuntongxun.plugin.zxing.manager.QRCodeMgr;

public class YHCQRScanActivity extends CaptureActivity implements View.OnClickListener {
    private static final String TAG = YHCQRScanActivity.class.getSimpleName();

    private View inputNumView;

    private RXProgressDialog progressDialog;
    /**
     * Set by showLoading and applied to the dialog each time it is shown or updated.
     */
    private boolean cancelable = true;

    private String confId;
    private String confName;

    @Override
    public int getLayoutId() {
        return com.yuntongxun.plugin.zxing.R.layout.activity_yhc_qrcode_scan;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 状态栏适配
        StatusBarUtil.setTranslucentStatus(this);

        // Either extra may be absent and so null; later code appends each one only when
        // TextUtil.isEmpty rejects it.
        confId = getIntent().getStringExtra("YHCQRScanActivity.conf_Id");
        confName = getIntent().getStringExtra("YHCQRScanActivity.conf_name");

        Toolbar toolbar = (Toolbar) findViewById(R.id.conf_toolbar);
        // The status bar is made translucent, so content draws under it; shifting the toolbar down
        // by the bar's height keeps it visible. The cast assumes the toolbar sits in a
        // RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
        int top = com.yuntongxun.plugin.common.ui.tools.StatusBarUtil.getStatusBarHeight((Context) this);
        params.topMargin = top;
        toolbar.setLayoutParams(params);
        toolbar.setNavigationIcon(R.drawable.yh_common_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        inputNumView = findViewById(R.id.yhc_input_num);
        inputNumView.setOnClickListener(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Guarded because the capture helper may be null.
        if (getCaptureHelper() != null) {
            getCaptureHelper().onPause();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog's window from outliving the activity.
        dismissLoading();
        if (getCaptureHelper() != null) {
            getCaptureHelper().onDestroy();
        }
        super.onDestroy();
    }

    private void vibrate() {
        DemoUtils.vibrate(this, 200L);
    }

    @Override
    public void onResult(Result result) {
        vibrate();
        LogUtil.e(TAG, "qr result is " + result);

        // Without a listener the scan is dropped: no dialog is shown and the manual-entry view
        // stays enabled.
        if(QRCodeMgr.getInstance().listener != null) {
            // Disabled so a manual-entry jump cannot start while the scan result is being handled.
            inputNumView.setEnabled(false);
            // Example: decoded text "abc", confId "7", confName "X" gives
            // "abc&confId=7&confName=X"; with neither extra set, only the decoded text is sent.
            StringBuilder sb = new StringBuilder();
            sb.append(result.toString());
            if (!TextUtil.isEmpty(confId)) {
                sb.append("&confId=").append(confId);
            }

            if (!TextUtil.isEmpty(confName)) {
                sb.append("&confName=").append(confName);
            }

            showLoading(getString(R.string.loading_press), true);
            QRCodeMgr.getInstance().listener.onScanned(this, sb.toString());
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            // Android key codes: 4 is back and goes to the default handling. 24 and 25 are volume
            // up and down; they return false without calling super, so this method does not
            // consume them. 27 (camera) and 80 (focus) are consumed and do nothing.
            case 4:
                handled = super.onKeyDown(keyCode, event);
                break;
            case 24:
            case 25:
                break;
            case 27:
            case 80:
                handled = true;
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.yhc_input_num) {

            if(QRCodeMgr.getInstance().listener != null) {
                showLoading(getString(R.string.loading_press), true);
                // The capture helper is paused before the jump, so scanning stops while the
                // listener navigates.
                if (getCaptureHelper() != null) {
                    getCaptureHelper().onPause();
                }
                // Example: confId "7" and confName "X" give "result?confId=7&confName=X". With
                // confId empty, the string starts with "&confName=". With both empty, it is "".
                StringBuilder sb = new StringBuilder();
                if (!TextUtil.isEmpty(confId)) {
                    sb.append("result?confId=").append(confId);
                }

                if (!TextUtil.isEmpty(confName)) {
                    sb.append("&confName=").append(confName);
                }
                QRCodeMgr.getInstance().listener.onJump(this, JumpType.INPUT_HARDWARE, sb.toString());
            }
        }
    }

    public void showLoading(final String text, boolean cancelable) {
        this.cancelable = cancelable;
        this.showProgressDialog(text);

    }

    /**
     * Skipped once the activity is finishing. If the dialog is already showing, only its message
     * and cancelable flag change; otherwise it is updated and then shown.
     */
    private void showProgressDialog(String text) {
        if (!isFinishing()) {
            if (this.progressDialog == null) {
                this.ensureProgressDialog(text);
            }

            if (this.progressDialog != null && !this.progressDialog.isShowing()) {
                this.progressDialog.setMessage(text);
                this.progressDialog.setCancelable(this.cancelable);
                this.progressDialog.show();
            } else {
                if (this.progressDialog != null) {
                    this.progressDialog.setMessage(text);
                }

                this.progressDialog.setCancelable(this.cancelable);
            }
        }

    }

    public void ensureProgressDialog(String text) {
        if (this.progressDialog == null) {
            // Created only once; later calls reuse the same dialog and swap its text.
            this.progressDialog = RXDialogMgr.createProgressDialog(this, text, null);
        } else {
            this.progressDialog.setMessage(text);
        }

    }

    /**
     * The dialog is cleared only when it was showing, so the next showLoading builds a new one; a
     * hidden dialog is kept and reused.
     */
    public void dismissLoading() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }

    }
}
