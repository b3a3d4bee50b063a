/*
 * Lets a signed-in account set a nickname, then logs the SDK in. submit checks the input and sends
 * the nickname, with the stored photo URL, to the profile service. On status "000000" it writes
 * the nickname into the stored client info as both username and nickname, then starts a forced SDK
 * login. The posting dialog stays up until the SDK's connect broadcast reaches onHandleReceiver,
 * which hands the intent to LoginModel.
 */
package com.yuntongxun.plugin.login.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.SDKCoreHelper;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.ui.ECSuperActivity;
import com.yuntongxun.plugin.login.R;
import com.yuntongxun.plugin.login.dao.bean.RXClientInfo;
import com.yuntongxun.plugin.login.manager.UserManager;
import com.yuntongxun.plugin.login.model.LoginModel;
import com.yuntongxun.plugin.login.net.UserRequestUtils;
import com.yuntongxun.plugin.okhttp.pbsbase.YHResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * First login of an account without a nickname: the nickname is uploaded to the server and saved,
 * then the SDK signs in and, once it connects, the main screen opens.
 */
public class CompleteDataActivity extends ECSuperActivity {

    private EditText nickEdit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_complete_data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(R.string.str_complete_data);
        nickEdit = (EditText) findViewById(R.id.complete_nick);
        findViewById(R.id.complete_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // The text is trimmed, so a nickname of only spaces counts as empty.
        final String nick = nickEdit.getText().toString().trim();
        final RXClientInfo info = UserManager.getClientInfo();
        // Without stored client info there is nothing to update, so the request is refused with
        // the same nickname prompt as an empty entry.
        if (TextUtils.isEmpty(nick) || info == null) {
            ConfToasty.error(getString(R.string.input_nick));
            return;
        }
        showPostingDialog();
        // The stored photo URL is passed along with the new nickname; the fourth argument is null.
        UserRequestUtils.updateProfile(AppMgr.getAccount(), nick, info.getPhotourl(), null, new Callback<YHResponse>() {
            @Override
            public void onResponse(Call<YHResponse> call, Response<YHResponse> response) {
                if (response.body() != null && "000000".equals(response.body().getStatusCode())) {
                    info.setUsername(nick);
                    info.setNickname(nick);
                    UserManager.saveClientInfo(info);
                    // On success the dialog is left open; it is dismissed only when the connect
                    // broadcast arrives.
                    SDKCoreHelper.initWithLoginMode(RongXinApplicationContext.getContext(), ECInitParams.LoginMode.FORCE_LOGIN);
                } else {
                    dismissDialog();
                    // A missing body, as on an HTTP error status, falls back to the generic server
                    // error text.
                    ConfToasty.error(response.body() != null ? response.body().getStatusMsg() : getString(R.string.errormsg_server));
                }
            }

            @Override
            public void onFailure(Call<YHResponse> call, Throwable t) {
                dismissDialog();
                ConfToasty.error(getString(R.string.errormsg_server));
            }
        });
    }

    @Override
    protected String[] getReceiverAction() {
        // Subscribes to the SDK connect action, so the login result ends this screen's wait.
        return new String[]{"com.yuntongxun.Intent_Action_SDK_CONNECT"};
    }

    @Override
    protected void onHandleReceiver(Context context, Intent intent) {
        super.onHandleReceiver(context, intent);
        dismissDialog();
        new LoginModel().handleConnectAction(this, intent);
    }
}
