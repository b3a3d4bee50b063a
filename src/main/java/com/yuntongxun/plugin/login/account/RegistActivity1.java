/*
 * Serves two flows with one form: registering a mobile number or, when the boolean extra is set,
 * resetting its password. Both buttons share onClick, which requires a mobile number first. The
 * send-code button requests an SMS code and starts a countdown on itself; the submit button sends
 * the number, code and password. Both requests report through ResultCallback. A successful submit
 * broadcasts the credentials for a fresh login and returns the number to the caller.
 */
package com.yuntongxun.plugin.login.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.ui.ECSuperActivity;
import com.yuntongxun.plugin.common.ui.widget.ConfEditText;
import com.yuntongxun.plugin.login.R;
import com.yuntongxun.plugin.login.common.CountDownTimerUtils;
import com.yuntongxun.plugin.login.common.LoginCheckUtils;
import com.yuntongxun.plugin.login.net.UserRequestUtils;
import com.yuntongxun.plugin.okhttp.pbsbase.YHResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers a mobile number with an SMS code and a password, or, with the extra
 * "RegistActivity1.pwd_type", resets a forgotten password the same way. On success the login
 * screen is asked to sign in with the new password.
 */
public class RegistActivity1 extends ECSuperActivity implements View.OnClickListener {

    private ConfEditText mobileEdit;
    private ConfEditText codeEdit;
    private ConfEditText passwordEdit;
    private TextView sendCodeView;
    private boolean resetPassword;

    @Override
    public int getLayoutId() {
        return R.layout.activity_regist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here; it picks both the title and which pair of server calls onClick makes.
        resetPassword = getIntent().getBooleanExtra("RegistActivity1.pwd_type", false);
        setActionBarTitle(resetPassword ? R.string.str_reset_pwd : R.string.login_regist);
        mobileEdit = (ConfEditText) findViewById(R.id.regist_mobile);
        codeEdit = (ConfEditText) findViewById(R.id.regist_sms_code);
        passwordEdit = (ConfEditText) findViewById(R.id.regist_password);
        sendCodeView = (TextView) findViewById(R.id.regist_send_code);
        sendCodeView.setOnClickListener(this);
        findViewById(R.id.regist_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Checked before the buttons are told apart, so neither button does anything without a
        // number.
        final String mobile = mobileEdit.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ConfToasty.error(getString(R.string.input_mobile));
            return;
        }
        if (v.getId() == R.id.regist_send_code) {
            Callback<YHResponse> callback = new ResultCallback() {
                @Override
                void onOk() {
                    // Counts down 60 000 ms in 1 000 ms steps on the send-code view, started only
                    // after the server accepts the request.
                    new CountDownTimerUtils(sendCodeView, 60000, 1000).start();
                }
            };
            if (resetPassword) {
                UserRequestUtils.sendPasswordResetCode(mobile, callback);
            } else {
                UserRequestUtils.sendRegistCode(mobile, callback);
            }
        } else if (v.getId() == R.id.regist_submit) {
            String code = codeEdit.getText().toString().trim();
            final String password = passwordEdit.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ConfToasty.error(getString(R.string.input_sms_limit));
                return;
            }
            // Submission stops whenever LoginCheckUtils.checkPassword returns true for this
            // password.
            if (LoginCheckUtils.checkPassword(password, true)) {
                return;
            }
            // Only the submit path shows the dialog; ResultCallback calls dismissDialog on every
            // outcome, including after a code request.
            showPostingDialog();
            Callback<YHResponse> callback = new ResultCallback() {
                @Override
                void onOk() {
                    // The broadcast carries the mobile number and the new password so a listener
                    // can sign in with them.
                    Intent relogin = new Intent("com.yuntongxun.action.intent.regist_or_reset_pwd_re_login");
                    relogin.putExtra("loginactivity_mobile", mobile);
                    relogin.putExtra("loginactivity_pwd", password);
                    RongXinApplicationContext.sendBroadcast(relogin);
                    // The caller also gets the number as "login_mobile_num" with RESULT_OK.
                    setResult(RESULT_OK, new Intent().putExtra("login_mobile_num", mobile));
                    finish();
                }
            };
            if (resetPassword) {
                UserRequestUtils.confirmPasswordReset(mobile, code, true, password, callback);
            } else {
                UserRequestUtils.completeRegist(mobile, code, true, password, callback);
            }
        }
    }

    /** Calls onOk on status "000000"; shows the server's message otherwise. */
    private abstract class ResultCallback implements Callback<YHResponse> {
        /**
         * Called only when the body's status code is "000000".
         */
        abstract void onOk();

        @Override
        public void onResponse(Call<YHResponse> call, Response<YHResponse> response) {
            // Dismissed first so the dialog closes whether the call succeeded or not.
            dismissDialog();
            YHResponse body = response.body();
            if (body != null && "000000".equals(body.getStatusCode())) {
                onOk();
            } else {
                // A null body, as on an HTTP error status, gives the generic server error text.
                ConfToasty.error(body != null ? body.getStatusMsg() : getString(R.string.errormsg_server));
            }
        }

        @Override
        public void onFailure(Call<YHResponse> call, Throwable t) {
            // Network failures and other exceptions from the call end here with the generic server
            // error.
            dismissDialog();
            ConfToasty.error(getString(R.string.errormsg_server));
        }
    }
}
