/*
 * Drives password login: it starts push-token registration, sends the credentials through
 * UserRequestUtils, and then hands the reply either to LoginModel or to ILoginView.onLoginResult.
 * The LoginModel is built with the presenter and gets the view again in attachView, so attachView
 * should run before a reply arrives. After a successful login, the cached push token is reported
 * to ECDevice, or registration starts again if no token is cached. The password hash is then saved
 * for the current account, and handleSDKConnect forwards SDK connection intents to the same model.
 */
package com.yuntongxun.plugin.login.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.android.pushagent.api.PushManager;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.DeviceUtils;
import com.yuntongxun.plugin.common.common.utils.ECPreferences;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.MD5Util;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.common.utils.MTAReportUtils;
import com.yuntongxun.plugin.login.model.LoginModel;
import com.yuntongxun.plugin.login.net.UserRequestUtils;
import com.yuntongxun.plugin.login.viewinterface.ILoginBase;
import com.yuntongxun.plugin.login.viewinterface.ILoginView;
import com.yuntongxun.plugin.okhttp.common.RestMTAReportUtils;
import com.yuntongxun.plugin.okhttp.pbsbase.YHResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginPresenter extends BasePresenter {
    /**
     * Both the login callback and handleSDKConnect use this one model instance.
     */
    private LoginModel model;

    {
        // Runs in the instance initializer, before any view is attached, so the model first gets
        // whatever mView holds at construction; attachView later passes the real view through
        // setLoginView.
        model = new LoginModel((ILoginBase) mView);
    }

    @Override
    public void attachView(Object o) {
        attachView((ILoginView) o);
    }

    public void attachView(ILoginView iLoginView) {
        // The base class is updated first so that mView and the model refer to the same view.
        super.attachView(iLoginView);
        model.setLoginView(iLoginView);
    }

    public void login(final String username, final String pwd) {
        // Registration starts before the request is sent; ROM type 2 uses PushManager and every
        // other value uses MiPushClient.
        if(DeviceUtils.getRomType() == 2){
            //华为ROM，通过推送服务获取Token.
            PushManager.requestToken(RongXinApplicationContext.getContext());

        }else{
            //其他ROM， 通过小米MiPushClient获取Token.
            MiPushClient.registerPush(RongXinApplicationContext.getContext(), "MI_APP_ID_PLACEHOLDER", "MI_APP_KEY_PLACEHOLDER");
        }
        UserRequestUtils.login(username, pwd, new Callback<YHResponse>() {
            @Override
            public void onResponse(Call<YHResponse> call, Response<YHResponse> response) {
                // Every response is reported before it is inspected, including error statuses.
                RestMTAReportUtils.getInstance().reportResponse(response);
                if(response != null && response.body() != null) {
                    YHResponse responseBody = response.body();
                    String statusCode = responseBody.getStatusCode();
                    String statusMsg = responseBody.getStatusMsg();
                    // Only the exact status "000000" counts as success; an empty or different code
                    // goes to the error branch, which passes the server's code and message to the
                    // view and also toasts the message.
                    if (!TextUtil.isEmpty(statusCode) && statusCode.equals("000000")) {
                        model.handleLoginResponse(responseBody, (ILoginBase) mView);
                        // Null or empty means no token is stored under "pushToken", so
                        // registration is requested again with the same ROM choice as at the start
                        // of login().
                        String deviceToken = ECPreferences.getSharedPreferences().getString("pushToken", null);
                        // 已有推送Token则直接上报，否则重新获取
                        if(!TextUtils.isEmpty(deviceToken)){
                            ECDevice.reportDeviceToken(deviceToken);
                            LogUtil.e("HMS", "上报token成功---"+ deviceToken);
                        }else{
                            if(DeviceUtils.getRomType() == 2){
                                //华为ROM，通过推送服务获取Token.
                                PushManager.requestToken(RongXinApplicationContext.getContext());

                            }else{
                                //其他ROM， 通过小米MiPushClient获取Token.
                                MiPushClient.registerPush(RongXinApplicationContext.getContext(), "MI_APP_ID_PLACEHOLDER", "MI_APP_KEY_PLACEHOLDER");
                            }
                        }
                        // Runs after handleLoginResponse and stores the lowercase MD5 of the
                        // entered password, not the plain text, under the current account plus
                        // "MD5PWD" (account "alice" gives key "aliceMD5PWD"); commit() writes
                        // synchronously.
                        ECPreferences.getSharedPreferencesEditor().putString(AppMgr.getAccount() + "MD5PWD", MD5Util.md5(pwd).toLowerCase()).commit();
                    } else {
                        if (mView != null) {
                            ((ILoginView) mView).onLoginResult(statusCode, statusMsg);
                        }
                        ConfToasty.info(statusMsg);
                    }
                } else {
                    // A missing response or body reaches the view as code "-1", with no toast.
                    if (mView != null) {
                        ((ILoginView) mView).onLoginResult("" + -1, "responese is null or body is null");
                    }

                }

            }

            @Override
            public void onFailure(Call<YHResponse> call, Throwable t) {
                // A network or client failure reaches the view as code "-2"; if t is null, a fixed
                // message is used instead of t.getMessage().
                MTAReportUtils.getInstance().reportException(t);
                if (mView != null) {
                    ((ILoginView) mView).onLoginResult("" + -2, t == null ? "client account exception" : t.getMessage());
                }
            }
        });
    }


    public void handleSDKConnect(Context context, Intent intent) {
        model.handleConnectAction(context, intent);
    }

}
