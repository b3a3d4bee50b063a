/*
 * Sets a new password for the signed-in account: a watcher enables the confirm button from six
 * characters and cuts input back when it goes past sixteen, and confirming sends the password
 * through UserRequestUtils.resetPassword. On a success status that carries a client secret key, it
 * stores a first-login flag and the lowercase MD5 of the password under account-prefixed keys,
 * saves the key into the stored client info, and then starts a forced SDK login and the launcher
 * screen. Server errors are shown as toasts; network failures are only reported.
 */
package com.yuntongxun.plugin.login.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.SDKCoreHelper;
import com.yuntongxun.plugin.common.common.utils.CheckUtil;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.ECPreferences;
import com.yuntongxun.plugin.common.common.utils.MD5Util;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.ui.AbsRongXinActivity;
import com.yuntongxun.plugin.common.ui.widget.ConfEditText;
import com.yuntongxun.plugin.common.utils.MTAReportUtils;
import com.yuntongxun.plugin.login.R;
import com.yuntongxun.plugin.login.dao.DBRXClientInfoTools;
import com.yuntongxun.plugin.login.dao.bean.RXClientInfo;
import com.yuntongxun.plugin.login.manager.UserManager;
import com.yuntongxun.plugin.login.net.UserRequestUtils;
import com.yuntongxun.plugin.okhttp.common.RestMTAReportUtils;
import com.yuntongxun.plugin.okhttp.pbsbase.YHResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 输入密码页面
 */
public class NewSettingPasswordActivity extends AbsRongXinActivity implements View.OnClickListener {

    private ConfEditText passwordEdit;
    private Button confirmButton;
    private FrameLayout btnView;

    private String pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_forget_password);
        pwd = getIntent().getStringExtra("loginactivity_pwd");
        initViews();
    }

    private void initViews() {
        passwordEdit = (ConfEditText) this.findViewById(R.id.yh_mobile_edit);
        confirmButton = (Button) this.findViewById(R.id.confirmPwd);
        btnView = (FrameLayout) this.findViewById(R.id.btn_view);
        // getNum limits the field to the characters it allows.
        passwordEdit.setFilters(new InputFilter[]{CheckUtil.getNum()});
        TextUtil.white2SelectLine(passwordEdit, findViewById(R.id.password_line));
        passwordEdit.setMaxLines(16);
        passwordEdit.addTextChangedListener(new TextWatcher() {
            private CharSequence text;

            private int selectionStart;
            private int selectionEnd;

            private boolean initialized = true;


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                text = s;
            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button state follows the length on every change: six characters enable it,
                // five or fewer disable it.
                int length = s.toString().length();
                if (length >= 6) {
                    if (!confirmButton.isEnabled()) {
                        setConfirmEnabled(true);
                    }
                } else {
                    if (confirmButton.isEnabled()) {
                        setConfirmEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = passwordEdit.getSelectionStart();
                selectionEnd = passwordEdit.getSelectionEnd();
                // Past sixteen characters, the range from one before the cursor to the selection
                // end is deleted, and the text and cursor are set again. For example, typing a
                // 17th character at the end deletes the range 16 to 17.
                if (text.length() > 16) {
                    ConfToasty.error("密码长度不能大于16位");
                    s.delete(selectionStart - 1, selectionEnd);
                    passwordEdit.setText(s);
                    passwordEdit.setSelection(text.length());
                }
            }

        });
        confirmButton.setOnClickListener(this);
        findViewById(R.id.yh_regist_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void setConfirmEnabled(boolean state) {
        if (state) {
            btnView.setBackgroundResource(R.drawable.yh_blue_btn_pro);
            confirmButton.setBackgroundResource(R.drawable.yh_blue_tbn_style);
            confirmButton.setEnabled(true);
        } else {
            btnView.setBackgroundResource(R.drawable.yh_common_no_enable_shape);
            confirmButton.setBackgroundResource(R.drawable.yh_common_no_enable);
            confirmButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirmPwd) {
            final String newPwd = passwordEdit.getText().toString().trim();
            if (TextUtil.isEmpty(newPwd)) {
                ConfToasty.error("密码不能为空");
                return;
            }
            UserRequestUtils.resetPassword(newPwd, "", new Callback<YHResponse>() {
                @Override
                public void onResponse(Call<YHResponse> call, Response<YHResponse> response) {
                    RestMTAReportUtils.getInstance().reportResponse(response);
                    YHResponse body = response.body();
                    // A response without a body is shown using the HTTP code and message.
                    if (body == null) {
                        showServerError(String.valueOf(response.code()), response.message());
                        return;
                    }
                    // Only the status code "000000" counts as success; any other status shows its
                    // message with the code.
                    if ("000000".equals(body.getStatusCode())) {
                        // A success response without a client secret key changes nothing.
                        if (body.getClientSecretKey() != null) {
                            // Both keys start with the account, so each account keeps its own flag
                            // and password hash.
                            ECPreferences.getSharedPreferencesEditor().putBoolean(AppMgr.getAccount() + "first_login", true).commit();
                            ECPreferences.getSharedPreferencesEditor().putString(AppMgr.getAccount() + "MD5PWD", MD5Util.md5(newPwd).toLowerCase()).commit();
                            saveClientPwd(body.getClientSecretKey());
                            onUpdatePwdSuccess();
                        }
                    } else {
                        showServerError(body.getStatusCode(), body.getStatusMsg());
                    }
                }

                @Override
                public void onFailure(Call<YHResponse> call, Throwable t) {
                    // A network failure is only reported; the user sees no toast.
                    MTAReportUtils.getInstance().reportError(t);
                }
            });

        }
    }

    /**
     * Loads the saved RXClientInfo for the current account, replaces its client password and saves
     * it again; a record for the account must already exist.
     */
    private void saveClientPwd(String clientPwd) {
        RXClientInfo info = DBRXClientInfoTools.getInstance().findByKey(AppMgr.getAccount());
        info.setClientPwd(clientPwd);
        UserManager.saveClientInfo(info);
    }

    /**
     * The message is followed by the code in brackets, so "bad" and "401" give "bad[401]".
     */
    public void showServerError(String code, String msg) {
        ConfToasty.error(msg + "[" + code + "]");
    }


    /**
     * Starts a forced SDK login and the launcher activity named by its class string; this screen
     * is not finished.
     */
    public void onUpdatePwdSuccess() {
        //重置密码之后重新登录
        ConfToasty.success("更新密码成功");
        SDKCoreHelper.initWithLoginMode(RongXinApplicationContext.getContext(), ECInitParams.LoginMode.FORCE_LOGIN);
        Intent intent = new Intent();
        intent.setClassName(this, "com.yuntongxun.youhui.ui.activity.LauncherUI");
        startActivity(intent);
        hideSoftKeyboard();
    }


}
