/*
 * Drives phone-and-password sign-in: the screen collects input, passes it to a LoginPresenter that
 * is attached in onCreate and detached in onDestroy, and reacts through the ILoginView callbacks.
 * When account info arrives, onClientInfoReceived either sends the user to CompleteDataActivity or
 * starts the enterprise directory download and a forced SDK login. The SDK connect broadcast from
 * that login comes back through onHandleReceiver to the presenter. The same receiver also logs in
 * automatically after registration or a password reset, and keeps that password in pendingPwd for
 * the profile screen. When RXConfig allows it, holding a label for three seconds opens a dialog
 * that rewrites the server base URLs.
 */
package com.yuntongxun.plugin.login.account;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.CASIntent;
import com.yuntongxun.plugin.common.PluginUser;
import com.yuntongxun.plugin.common.RXConfig;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.SDKCoreHelper;
import com.yuntongxun.plugin.common.common.dialog.RXAlertDialog;
import com.yuntongxun.plugin.common.common.utils.CheckUtil;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.DemoUtils;
import com.yuntongxun.plugin.common.common.utils.ECPreferenceSettings;
import com.yuntongxun.plugin.common.common.utils.EasyPermissionsEx;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.common.utils.YHSettingUtils;
import com.yuntongxun.plugin.common.ui.AbsRongXinActivity;
import com.yuntongxun.plugin.common.ui.tools.StatusBarUtil;
import com.yuntongxun.plugin.common.ui.widget.ConfEditText;
import com.yuntongxun.plugin.login.R;
import com.yuntongxun.plugin.login.common.LoginCheckUtils;
import com.yuntongxun.plugin.login.dao.bean.RXClientInfo;
import com.yuntongxun.plugin.login.presenter.LoginPresenter;
import com.yuntongxun.plugin.login.viewinterface.ILoginView;
import com.yuntongxun.plugin.skydrive.util.ConstantUtils;

public class LoginActivity extends AbsRongXinActivity implements View.OnClickListener, View.OnTouchListener, ILoginView {

    private static final String TAG = LoginActivity.class.getSimpleName();

    private ConfEditText mobileEdit;
    private ConfEditText passwordEdit;
    private Button loginButton;
    private TextView forgetPwdText;
    private ImageView avatarView;
    private LoginPresenter loginPresenter;
    private RelativeLayout topBar;
    private FrameLayout btnView;
    private TextView registText;
    private TextView ipPortSetView;
    /**
     * Prefilled into the phone field by initViews, so onCreate must load it before calling
     * initViews.
     */
    private String previousPhone = "";
    /**
     * Trimmed password from the latest attempt; the logout callback in login reads this field when
     * it runs later, not a local copy.
     */
    private String password = "";
    /**
     * Forwarded to CompleteDataActivity by onClientInfoReceived; stays null unless the re-login
     * broadcast has arrived.
     */
    private String pendingPwd; //重置密码后重新登录时传入的密码

    @Override
    protected boolean isEnableSwipe() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        StatusBarUtil.setStatusBarDarkText(this);
        StatusBarUtil.setTranslucent(this);
        // A presenter is created only when none exists; onDestroy sets it to null, so a recreated
        // activity always gets a new one.
        if (loginPresenter == null) {
            loginPresenter = new LoginPresenter();
        }
        loginPresenter.attachView(this);
        // The last logged-in number is shown so a returning user only has to type the password.
        previousPhone = AppMgr.getLoginedPhone();
        LogUtil.d(TAG, "[onCreate] previousPhoneNum:" + previousPhone);

        initViews();
        // Asks for the wider needPermissionsInit set at startup; the login button checks
        // needPermissionsMust on its own.
        checkInitPermissions();
        // This flag is reset to false every time the screen is created.
        AppMgr.savePreference(ECPreferenceSettings.SETTINGS_IS_ENTER_LAUNUI, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void checkInitPermissions() {
        // When every permission is already granted, only a log line is written.
        if (EasyPermissionsEx.hasPermissions(this, needPermissionsInit)) {
            LogUtil.d("btnClicked: hasPermissions");
        } else {
            EasyPermissionsEx.requestPermissions(this, "需要访问存储设置、相机、麦克风、读取通讯录的权限", 22, needPermissionsInit);
        }
    }

    private void initViews() {
        findViewById(R.id.yh_login_back).setOnClickListener(this);
        topBar = (RelativeLayout) findViewById(R.id.yh_login_top_bar);
        registText = (TextView) findViewById(R.id.login_regist_tv);
        registText.setOnClickListener(this);
        avatarView = (ImageView) findViewById(R.id.avatar);
        mobileEdit = (ConfEditText) findViewById(R.id.mobile);
        passwordEdit = (ConfEditText) findViewById(R.id.password);

        TextUtil.white2SelectLine(mobileEdit, findViewById(R.id.mobile_line));
        TextUtil.white2SelectLine(passwordEdit, findViewById(R.id.password_line));
        // CheckUtil limits which characters the password field accepts.
        CheckUtil.setEditTextInhibitInputSpeChat(passwordEdit);

        mobileEdit.setText(previousPhone);
        mobileEdit.requestFocus();
        loginButton = (Button) findViewById(R.id.sign_in_button);
        loginButton.setOnClickListener(this);

        registText.setOnClickListener(this);
        registText.setVisibility(View.VISIBLE);
        registText.setEnabled(true);
        forgetPwdText = (TextView) findViewById(R.id.tv_forgetPwd);
        forgetPwdText.setOnClickListener(this);
        btnView = (FrameLayout) findViewById(R.id.btn_view);
        // Only this watcher enables the login button, and only from the password length; editing
        // the phone field never changes it. For example, typing a sixth character enables it, and
        // deleting back to five disables it.
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.toString().length();
                if (length >= 6) {
                    // The isEnabled checks mean the backgrounds change only on a crossing of the
                    // threshold, not on every keystroke.
                    if (!loginButton.isEnabled()) {
                        setLoginButtonState(true);
                    }
                } else {
                    if (loginButton.isEnabled()) {
                        setLoginButtonState(false);
                    }
                }
            }
        });
        ipPortSetView = (TextView) findViewById(R.id.ip_port_set);
        // Without this flag no touch listener is attached, so the long press can never open the
        // environment dialog.
        if (RXConfig.enableIpPortSetting) {
            ipPortSetView.setOnTouchListener(this);
        }
    }

    /**
     * Keeps the button's enabled state and the backgrounds of the button and its frame in step:
     * true uses the blue drawables, false the disabled ones.
     */
    public void setLoginButtonState(boolean state) {
        if (state) {
            btnView.setBackgroundResource(R.drawable.yh_blue_btn_pro);
            loginButton.setBackgroundResource(R.drawable.yh_blue_tbn_style);
            loginButton.setEnabled(true);
        } else {
            btnView.setBackgroundResource(R.drawable.yh_common_no_enable_shape);
            loginButton.setBackgroundResource(R.drawable.yh_common_no_enable);
            loginButton.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loginPresenter != null) {
            // Clearing the reference here is what the null check in login's logout callback relies
            // on.
            loginPresenter.detachView();
            loginPresenter = null;
        }
    }

    /**
     * Requires a non-empty trimmed phone number and a password that passes LoginCheckUtils. If a
     * plugin user exists and registration is active, it first logs out of the SDK without
     * notification and logs in from the logout callback. Otherwise it logs in directly and shows
     * the posting dialog.
     */
    private void login(String userPassword) {
        hideSoftKeyboard();

        final String phone = mobileEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ConfToasty.error(getString(R.string.input_mobile));
            return;
        }
        // A true result from checkPassword stops the attempt here, and this method shows no
        // message of its own.
        if (LoginCheckUtils.checkPassword(passwordEdit.getText().toString())) {
            return;
        } else {
            password = passwordEdit.getText().toString().trim();
        }

        // The existing session has to end first, so the presenter login runs only inside onLogout;
        // this path returns without showing the posting dialog.
        if (AppMgr.getPluginUser() != null && AppMgr.isRegistActive()) {
            ECDevice.logout(ECDevice.NotifyMode.NOT_NOTIFY, new ECDevice.OnLogoutListener() {
                @Override
                public void onLogout() {
                    // Clears the cached user before the new login starts.
                    AppMgr.setPluginUser((PluginUser) null);
                    if (loginPresenter != null) {
                        loginPresenter.login(phone, password);
                    }
                }
            });
            return;
        }

        loginPresenter.login(phone, password);
        // The dialog is closed by onLoginResult or onLoginFinished.
        showPostingDialog(R.string.login_posting);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sign_in_button) {
            // Login needs needPermissionsMust; if any is missing, permissions are requested with
            // code 34 and this tap does not log in.
            if (EasyPermissionsEx.hasPermissions(this, needPermissionsMust)) {
                login("");
            } else {
                EasyPermissionsEx.requestPermissions(this,
                        "需要访问存储设置、相机、麦克风、读取通讯录的权限", 34, needPermissionsMust);
            }
        } else if (v.getId() == R.id.tv_forgetPwd) {
            Intent intent = new Intent(this, RegistActivity1.class);
            // RegistActivity1 opened with this extra set to true serves the forgotten-password
            // path.
            intent.putExtra("RegistActivity1.pwd_type", true);
            startActivity(intent);
        } else if (v.getId() == R.id.yh_login_back) {
            finish();
        } else if (v.getId() == R.id.login_regist_tv) {
            Intent intent = new Intent(this, RegistActivity1.class);
            // The registration result comes back to onActivityResult under requestcode.
            startActivityForResult(intent, requestcode);
        }
    }

    private void showEnvConfigDialog() {
        final RXAlertDialog dialog = new RXAlertDialog.Builder(this)
                .setFirstInputText(YHSettingUtils.getNetIP())
                .setSecondInputText(YHSettingUtils.getNetPort())
                .setFirstInputHint("请输入IP")
                .setSecondInputHint("请输入端口")
                .setNegativeButton(R.string.app_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                hideSoftKeyboard();
                                dialogInterface.dismiss();
                            }
                        }).create();
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String ip = dialog.getFirstInputText();
                String port = dialog.getSecondInputText();
                if (TextUtil.isEmpty(ip) || TextUtil.isEmpty(port)) {
                    ConfToasty.error("ip和port不能为空");
                    return;
                }
                SharedPreferences.Editor editor = AppMgr.getPreferencesEditor();
                editor.putString("net_set_ip", ip);
                editor.putString("net_set_port", port);
                // The URLs below are built from the YHSettingUtils getters, not from the local ip
                // and port values.
                editor.commit();
                RXConfig.BASE_URL = "https://" + YHSettingUtils.getNetIP() + ":" + YHSettingUtils.getNetPort() + "/";
                RXConfig.HTTP_BASE_URL = "http://" + YHSettingUtils.getNetIP() + ":4012/";
                // Both upload URLs end with "UserId=", so callers append the user id.
                ConstantUtils.SKYDRIVE_UPLOAD_URL = RXConfig.BASE_URL + "disk/file/rupload?UserId=";
                ConstantUtils.CONF_UPLOAD_URL = RXConfig.BASE_URL + "conf/file/rupload?UserId=";
                hideSoftKeyboard();
                dialogInterface.dismiss();
            }
        }, false);
        dialog.setTitle("环境配置");
        //限制输入

        if (dialog.firstEditText != null) {
            // The IP field takes only what CheckUtil.getNumAndEn allows, and the port field only
            // what getNum allows.
            dialog.firstEditText.setFilters(new InputFilter[]{CheckUtil.getNumAndEn()});
        }
        if (dialog.secondEditText != null) {
            dialog.secondEditText.setFilters(new InputFilter[]{CheckUtil.getNum()});
        }

        // Each time the dialog closes, this activity is attached again as the label's touch
        // listener.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (ipPortSetView != null) {
                    ipPortSetView.setOnTouchListener(LoginActivity.this);
                }
            }
        });
        dialog.show();
    }

    /**
     * The same code is used by startActivityForResult in onClick and by the check in
     * onActivityResult.
     */
    private static final int requestcode = 0x100;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful registration result with data can prefill the phone; an empty number
        // leaves the field unchanged.
        if (requestCode == requestcode && resultCode == RESULT_OK && data != null) {
            String mobile = data.getStringExtra("login_mobile_num");
            if (!TextUtil.isEmpty(mobile)) {
                mobileEdit.setText(mobile);
            }
        }
    }


    @Override
    protected String[] getReceiverAction() {
        // The broadcast actions this screen listens for; each one is handled in onHandleReceiver.
        return new String[]{
                "com.yuntongxun.Intent_Action_SDK_CONNECT",
                CASIntent.ACTION_DOWNLOAD_SUCCESS,
                CASIntent.ACTION_DOWNLOAD_FAILURE,
                "com.yuntongxun.action.intent.regist_or_reset_pwd_re_login"};
    }

    @Override
    protected void onHandleReceiver(Context context, Intent intent) {
        super.onHandleReceiver(context, intent);
        // Intents that are null or carry no action are ignored.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        LogUtil.d(TAG, "handleReceiver " + intent.getAction());
        if (intent.getAction().equals(CASIntent.ACTION_DOWNLOAD_SUCCESS)) {
            //这里不需要下载成功的提示
        } else if (intent.getAction().equals(CASIntent.ACTION_DOWNLOAD_FAILURE)) {
            ConfToasty.error("下载企业通讯录失败");
        } else if (intent.getAction().equals("com.yuntongxun.Intent_Action_SDK_CONNECT")) {
            // This screen itself: a receiver registered by an Activity runs with the Activity as its context on
            // a device, which the main screen is started from and which the login then finishes.
            loginPresenter.handleSDKConnect(this, intent);
        } else if (intent.getAction().equals("com.yuntongxun.action.intent.regist_or_reset_pwd_re_login")) {
            // Fills both fields from the extras, shows the posting dialog and calls the presenter
            // directly, skipping the permission check in onClick and the validation in login.
            String mobile = intent.getStringExtra("loginactivity_mobile");
            pendingPwd = intent.getStringExtra("loginactivity_pwd");
            mobileEdit.setText(mobile);
            passwordEdit.setText(pendingPwd);
            showPostingDialog(R.string.login_posting);
            loginPresenter.login(mobile, pendingPwd);
        }
    }

    @Override
    public void onClientInfoReceived(RXClientInfo user) {
        // Nothing happens when no plugin user is set.
        if (AppMgr.getPluginUser() != null) {
            // With an empty user name, the password from the re-login broadcast is passed on and
            // this screen finishes; otherwise the flow continues here.
            if (TextUtil.isEmpty(AppMgr.getUserName())) {
                Intent intent = new Intent(LoginActivity.this, CompleteDataActivity.class);
                intent.putExtra("loginactivity_pwd", pendingPwd);
                startActivity(intent);
                finish();
            } else {
                showPostingDialog("正在连接", false);
                // A company member's directory (downloadEnterprise passes over other users); this screen reports a failure.
                AppMgr.downloadEnterprise(this);
                // Forced-mode login; its connect broadcast is what reaches handleSDKConnect above.
                SDKCoreHelper.initWithLoginMode(RongXinApplicationContext.getContext(), ECInitParams.LoginMode.FORCE_LOGIN);
            }
        }
    }

    @Override
    public void onLoginResult(String errorCode, String err) {
        dismissDialog();
        // The toast joins the server error text, the code and the message.
        ConfToasty.error(RongXinApplicationContext.getContext().getString(R.string.errormsg_server) + " " + errorCode + " msg is " + err);
    }

    @Override
    public void onLoginFinished() {
        dismissDialog();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_DOWN schedules longPressRunnable after 3000 ms and ACTION_UP cancels it, so
        // letting go earlier opens nothing; returning true consumes every event for this view.
        if (v.getId() == R.id.ip_port_set) {
            // 按住3秒后弹出环境配置
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    ECHandlerHelper.postDelayedRunnOnUI(longPressRunnable, 3000);
                    break;
                case MotionEvent.ACTION_UP:
                    ECHandlerHelper.removeCallbacksRunnOnUI(longPressRunnable);
                    break;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs on the UI thread once the hold completes: it vibrates briefly and then opens the
     * environment dialog.
     */
    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            DemoUtils.vibrate(LoginActivity.this, 50);
            showEnvConfigDialog();
        }
    };
}
