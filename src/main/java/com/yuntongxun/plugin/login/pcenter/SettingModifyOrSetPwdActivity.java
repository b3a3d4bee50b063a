/*
 * Sets or changes the account password in one of three modes given by the flag extra: an ordinary
 * change, a forced change, or a new password for a company and mobile number. The activity gathers
 * the fields and hands them to ModifyPasswodPresenter, which answers through the IModifyPassword
 * callbacks. When RXConfig.smsVerifyMode is on, the old-password field is hidden, an SMS code row
 * is shown and a 120-second countdown gates the resend link; otherwise the SMS row is hidden.
 * After a successful change it may broadcast a contacts download, reinitialise the SDK with forced
 * login and open the launcher screen before finishing.
 */
package com.yuntongxun.plugin.login.pcenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.RXConfig;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.SDKCoreHelper;
import com.yuntongxun.plugin.common.common.utils.CheckUtil;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.common.ui.SuperPresenterActivity;
import com.yuntongxun.plugin.common.ui.widget.ConfEditText;
import com.yuntongxun.plugin.login.R;
import com.yuntongxun.plugin.login.presenter.ModifyPasswodPresenter;
import com.yuntongxun.plugin.login.viewinterface.IModifyPassword;

/**
 * 更新密码和设置新密码
 */
public class SettingModifyOrSetPwdActivity extends SuperPresenterActivity
		implements View.OnClickListener, IModifyPassword {
	public static final String logTag = LogUtil
			.getLogUtilsTag(SettingModifyOrSetPwdActivity.class);
	/**
	 * The three password fields share the CheckUtil.getNum input filter; the SMS code field does
	 * not get it.
	 */
	private ConfEditText oldPwdEdit,newPwdEdit,confirmPwdEdit,smsCodeEdit;
	private TextView forgetPwdView,resendSmsView;
	private Button submitButton;
	private String mode;
	private LinearLayout smsLayout;
	/**
	 * Read from the type extra, defaulting to 1; -1 forces the re-login path after a successful
	 * change.
	 */
	private int actionType;

	@Override
	public BasePresenter getPresenter() {
		// Backed by the lazily created presenter from getModifyPresenter.
		return getModifyPresenter();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		if(RXConfig.smsVerifyMode){
			// Starts the resend countdown; the resend link stays disabled until it ends.
			countdownHandler.sendEmptyMessage(0);
		}
	}
	/**
	 * Seconds left before resend; only the handler changes it.
	 */
	private int count = 120;
	/**
	 * Each message 0 shows the current count, decrements it and reschedules itself one second
	 * later. The label runs 120s down to 1s. On the 121st tick it briefly shows 0s, the count
	 * drops to -1, and the link switches to the resend text and is enabled, about 120 seconds
	 * after the start.
	 */
	private Handler countdownHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case 0 :
					resendSmsView.setText(count+"s重发");
					resendSmsView.setTextSize(18);
					count --;
					if(count < 0){
						resendSmsView.setText("重新发送");
						resendSmsView.setTextSize(18);
						resendSmsView.setEnabled(true);
						break;
					}
					countdownHandler.sendEmptyMessageDelayed(0,1000L);
					break;
			}
		}
	};

	private void initViews() {
		oldPwdEdit = ((ConfEditText) findViewById(R.id.old_pwd));
		newPwdEdit = ((ConfEditText) findViewById(R.id.new_pwd));
		confirmPwdEdit = (ConfEditText) findViewById(R.id.confirm_pwd);
		smsCodeEdit = (ConfEditText) findViewById(R.id.confirm_sms);
		oldPwdEdit.setFilters(new InputFilter[]{CheckUtil.getNum()});
		newPwdEdit.setFilters(new InputFilter[]{CheckUtil.getNum()});
		confirmPwdEdit.setFilters(new InputFilter[]{CheckUtil.getNum()});
		forgetPwdView = ((TextView) findViewById(R.id.forget_pwd));
		resendSmsView = ((TextView) findViewById(R.id.re_send_sms));
		smsLayout = ((LinearLayout) findViewById(R.id.ll_sms));
		submitButton = (Button) findViewById(R.id.modifypwd_button);
		forgetPwdView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		resendSmsView.setOnClickListener(this);
		resendSmsView.setEnabled(false);
		// The flag extra picks the mode; an empty flag finishes the screen.
		mode = getIntent().getStringExtra("flag");
		actionType = getIntent().getIntExtra("type",1);
		if (TextUtil.isEmpty(mode)) {
			finish();
		} else {
			if (mode.equals(SettingAccountInfoActivity.MODIFY_PASSWORD_TYPE) ||
					mode.equals(SettingAccountInfoActivity.FORCE_MODIFY_PASSWORD_TYPE)) {
				setActionBarTitle(R.string.str_modify_pwd);
			} else if (mode.equals(SettingAccountInfoActivity.SET_NEW_PASSWORD_TYPE)) {
				oldPwdEdit.setVisibility(View.GONE);
				forgetPwdView.setVisibility(View.GONE);
				setActionBarTitle(R.string.str_set_new_pwd);
			}
			// SMS mode overrides the per-mode visibility above, hiding the old-password field and
			// the forgot-password link in every mode.
			if(RXConfig.smsVerifyMode){
				oldPwdEdit.setVisibility(View.GONE);
				forgetPwdView.setVisibility(View.GONE);
			}else{
				smsLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_modify_password;
	}

	@Override
	public void onClick(View v) {

		// An oldPwdStr extra takes precedence over the typed old password. For the verification
		// code the typed value wins, and the verifyCode extra is used only when the field is
		// blank.
		String oldPwd = getIntent().getStringExtra("oldPwdStr");
		if(TextUtil.isEmpty(oldPwd)){
			oldPwd = oldPwdEdit.getText().toString();
		}
		String newPwd = newPwdEdit.getText().toString().trim();
		String confirmPwd = confirmPwdEdit.getText().toString().trim();
		String verifyCode = smsCodeEdit.getText().toString().trim();
		if(TextUtil.isEmpty(verifyCode)){
			verifyCode = getIntent().getStringExtra("verifyCode");
		}
		// 更新
		if (v.getId() == R.id.modifypwd_button) {
			// 设置/修改密码
			if (mode.equals(SettingAccountInfoActivity.MODIFY_PASSWORD_TYPE)) {
				((ModifyPasswodPresenter) mPresenter).modifyPassword(AppMgr.getAccount(), oldPwd,
						newPwd, confirmPwd);
			}else if(mode.equals(SettingAccountInfoActivity.SET_NEW_PASSWORD_TYPE)){
				((ModifyPasswodPresenter) mPresenter).setNewPassword(getIntent().getStringExtra("compId"), getIntent().getStringExtra("mobile"), verifyCode, newPwd, confirmPwd);
			}else if(mode.equals(SettingAccountInfoActivity.FORCE_MODIFY_PASSWORD_TYPE)){
				((ModifyPasswodPresenter) mPresenter).forceModifyPassword(AppMgr.getAccount(),oldPwd,
						newPwd, confirmPwd,verifyCode);
			}
		}
	}

	
	/**
	 * Creates the presenter on first use and reuses it afterwards.
	 */
	public ModifyPasswodPresenter getModifyPresenter() {
		if (mPresenter == null) {
			mPresenter = new ModifyPasswodPresenter();
		}
		return (ModifyPasswodPresenter) mPresenter;
	}
	@Override
	public void modifyPassword(String resultCode, String msg) {
		// A failure shows the presenter's message followed by the result code in brackets.
		ConfToasty.error(msg + "[" + resultCode + "]");
	}

	@Override
	public void onModifySuccess() {
		ConfToasty.success("更新密码成功");
		this.hideSoftKeyboard();
		// The re-login path runs when registration is not active or actionType is -1. Any
		// exception inside it is printed, and the screen still finishes.
		if (!AppMgr.isRegistActive() || actionType == -1) {
			// 通知下载通讯录，并以强制登录方式重新初始化后回到主界面
			try {
				Intent intentAddr = new Intent("com.yuntongxun.action.intent.downloadenterprise");
				intentAddr.setData(Uri.parse("download://com.yuntongxun.plugin.contacts/contacts?internal=true"));
				intentAddr.setPackage(getPackageName());
				sendBroadcast(intentAddr);
				// Reinitialises the SDK in forced-login mode after the contacts download broadcast
				// has been sent.
				SDKCoreHelper.initWithLoginMode(RongXinApplicationContext.getContext(), ECInitParams.LoginMode.FORCE_LOGIN);
				Intent intent = new Intent();
				// The launcher screen is addressed by class name within this app.
				intent.setClassName(this,"com.yuntongxun.youhui.ui.activity.LauncherUI");
				startActivity(intent);
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		finish();
	}

	@Override
	public void onModifyFailed() {

	}
}
