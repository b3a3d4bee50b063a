/*
 * Shows the signed-in user's nickname, mobile and email from UserManager, and lets the user change
 * the nickname or open the password screen. A nickname edit comes back through onActivityResult
 * and is sent to the server with UserRequestUtils.updateProfile. Only after a success code is it
 * written into the cached RXClientInfo and shown again by refresh. Mobile and email are only
 * displayed here.
 */
package com.yuntongxun.plugin.login.pcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.ui.ECSuperActivity;
import com.yuntongxun.plugin.common.view.SettingItem;
import com.yuntongxun.plugin.login.R;
import com.yuntongxun.plugin.login.dao.bean.RXClientInfo;
import com.yuntongxun.plugin.login.manager.UserManager;
import com.yuntongxun.plugin.login.net.UserRequestUtils;
import com.yuntongxun.plugin.okhttp.pbsbase.YHResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in user's account: nickname (edited in SettingModifyActivity and uploaded to the
 * server), mobile, email, and the entry to change the password. The MODIFY_* values are the modes
 * the edit screens are opened with.
 */
public class SettingAccountInfoActivity extends ECSuperActivity implements View.OnClickListener {

    public static final String MODIFY_NICK_TYPE = "modify_nick";
    public static final String MODIFY_MOBILE_TYPE = "modify_mobile";
    public static final String MODIFY_SIGNATURE_TYPE = "modify_signature";
    public static final String MODIFY_PASSWORD_TYPE = "modify_password";
    public static final String FORCE_MODIFY_PASSWORD_TYPE = "force_modify_password";
    public static final String SET_NEW_PASSWORD_TYPE = "set_new_password";

    /**
     * Request code that ties the nickname editor's result back to onActivityResult.
     */
    private static final int REQUEST_NICK = 1;

    private SettingItem nickItem;
    private SettingItem mobileItem;
    private SettingItem emailItem;

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(R.string.str_account_info);
        nickItem = (SettingItem) findViewById(R.id.account_nick);
        mobileItem = (SettingItem) findViewById(R.id.account_mobile);
        emailItem = (SettingItem) findViewById(R.id.account_email);
        nickItem.setOnClickListener(this);
        findViewById(R.id.account_modify_pwd).setOnClickListener(this);
        refresh();
    }

    /**
     * Reads the cached client info every time, so it also shows the values saved after an edit.
     * With no client info there is nothing to show, and the screen closes.
     */
    private void refresh() {
        RXClientInfo info = UserManager.getClientInfo();
        if (info == null) {
            finish();
            return;
        }
        nickItem.setCheckText(info.getUsername());
        mobileItem.setCheckText(info.getPhonenum());
        emailItem.setCheckText(info.getEmail());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.account_nick) {
            Intent intent = new Intent(this, SettingModifyActivity.class);
            // The edit screen gets its mode under "mEditMode", and onActivityResult reads the
            // edited text back from the "modify_content" extra.
            intent.putExtra("mEditMode", MODIFY_NICK_TYPE);
            startActivityForResult(intent, REQUEST_NICK);
        } else if (v.getId() == R.id.account_modify_pwd) {
            Intent intent = new Intent(this, SettingModifyOrSetPwdActivity.class);
            // The password screen takes its mode under the key "flag" instead.
            intent.putExtra("flag", MODIFY_PASSWORD_TYPE);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data from the nickname request is handled, so cancelling the
        // editor changes nothing.
        if (requestCode == REQUEST_NICK && resultCode == RESULT_OK && data != null) {
            final String nick = data.getStringExtra("modify_content").trim();
            final RXClientInfo info = UserManager.getClientInfo();
            // A blank or all-space nickname is not sent, and nothing is sent when no client info
            // is cached.
            if (nick.isEmpty() || info == null) {
                return;
            }
            showPostingDialog();
            // Passes the cached photo URL along with the new nickname.
            UserRequestUtils.updateProfile(AppMgr.getAccount(), nick, info.getPhotourl(), null, new Callback<YHResponse>() {
                @Override
                public void onResponse(Call<YHResponse> call, Response<YHResponse> response) {
                    dismissDialog();
                    // Success is only the status code "000000" in the body. Any other code, or an
                    // empty body, leaves the cached info untouched.
                    if (response.body() != null && "000000".equals(response.body().getStatusCode())) {
                        // Both username and nickname take the new value, and the object is saved
                        // before refresh reads it back.
                        info.setUsername(nick);
                        info.setNickname(nick);
                        UserManager.saveClientInfo(info);
                        refresh();
                    } else {
                        // Shows the server's own message when there is a body, and the generic
                        // server error otherwise.
                        ConfToasty.error(response.body() != null ? response.body().getStatusMsg() : getString(R.string.errormsg_server));
                    }
                }

                @Override
                public void onFailure(Call<YHResponse> call, Throwable t) {
                    // The posting dialog is closed on both paths before any error is shown.
                    dismissDialog();
                    ConfToasty.error(getString(R.string.errormsg_server));
                }
            });
        }
    }
}
