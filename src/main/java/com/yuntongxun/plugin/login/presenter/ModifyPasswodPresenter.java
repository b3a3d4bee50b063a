/*
 * Validates password-change input and, on the two submitting paths, sends the new password through
 * UserRequestUtils.resetPassword while a progress dialog is shown. Each failed check shows a toast
 * and returns before any request is made. A reply with status "000000" may carry a client secret
 * key, which is written into the current account's stored RXClientInfo before the view hears of
 * success. Other replies go to the view's modifyPassword callback, and setNewPassword only runs
 * checks and sends nothing.
 */
package com.yuntongxun.plugin.login.presenter;

import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.utils.CheckUtil;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.common.utils.MTAReportUtils;
import com.yuntongxun.plugin.login.R;
import com.yuntongxun.plugin.login.dao.DBRXClientInfoTools;
import com.yuntongxun.plugin.login.dao.bean.RXClientInfo;
import com.yuntongxun.plugin.login.manager.UserManager;
import com.yuntongxun.plugin.login.net.UserRequestUtils;
import com.yuntongxun.plugin.login.viewinterface.IModifyPassword;
import com.yuntongxun.plugin.okhttp.common.RestMTAReportUtils;
import com.yuntongxun.plugin.okhttp.pbsbase.YHResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The view type is fixed to IModifyPassword, so mView is used without casts.
 */
public class ModifyPasswodPresenter extends BasePresenter<IModifyPassword> {


    /**
     * Checks run in this order: phone, both passwords, SMS code, match, length, character rules;
     * only the first failing rule is toasted.
     */
    public void setNewPassword(String userName, String phone, String smsCode, String newPassword, String confirmPassword) {
        if(TextUtil.isEmpty(phone)) {
            ConfToasty.info("用户手机号不能为空");
            return;
        }

        if(TextUtil.isEmpty(newPassword) || TextUtil.isEmpty(confirmPassword)) {
            ConfToasty.info("密码不可为空");
            return;
        }

        if(TextUtil.isEmpty(smsCode)) {
            ConfToasty.info(R.string.input_sms_limit);
            return;
        }

        if(!newPassword.equals(confirmPassword)) {
            ConfToasty.info("新密码输入和确认不一致");
            return;
        }

        if(!CheckUtil.checkPswLength(newPassword)) {
            ConfToasty.info(R.string.input_psw_length);
            return;
        }

        if(!CheckUtil.checkPswString(newPassword)) {
            ConfToasty.info(R.string.input_psw_limit);
        }
    }

    /**
     * The phone argument is compared with newPassword and then sent as the second argument to
     * resetPassword; smsCode is only checked for emptiness and is not sent.
     */
    public void forceModifyPassword(String username, String phone, String newPassword, String confirmPassword, String smsCode) {
        if(TextUtil.isEmpty(username)) {
            ConfToasty.info("用户账号不可为空");
            return;
        }

        // Rejects input when confirmPassword is empty, or when phone and newPassword are both
        // empty; for example, phone "a", newPassword "" and confirmPassword "x" pass this check
        // and are then stopped by the mismatch check.
        if((TextUtil.isEmpty(phone) && TextUtil.isEmpty(newPassword)) || TextUtil.isEmpty(confirmPassword)) {
            ConfToasty.info("密码不可为空");
            return;
        }

        if(TextUtil.isEmpty(smsCode)) {
            ConfToasty.info(R.string.input_sms_limit);
            return;
        }

        if(!newPassword.equals(confirmPassword)) {
            ConfToasty.info("新密码输入和确认密码不一致");
            return;
        }

        if(phone.equals(newPassword)) {
            ConfToasty.info("新密码与旧密码一致，请重新输入");
            return;
        }

        if (mView != null) {
            // The dialog opens just before the request; onResponse and onFailure both dismiss it
            // first, so it closes on every outcome.
            mView.showPostingDialog();
        }
        UserRequestUtils.resetPassword(newPassword, phone, new Callback<YHResponse>() {
            @Override
            public void onResponse(Call<YHResponse> call, Response<YHResponse> response) {
                if (mView != null) {
                    mView.dismissDialog();
                }
                RestMTAReportUtils.getInstance().reportResponse(response);
                if(response != null && response.body() != null){
                    // Only "000000" counts as success; the secret key is saved only when present,
                    // and the view is told of success after that save.
                    if ("000000".equals(response.body().getStatusCode())) {
                        //密码修改成功
                        if(response.body().getClientSecretKey() != null) {
                            saveClientPassword(response.body().getClientSecretKey());
                        }
                        if (mView != null) {
                            mView.onModifySuccess();
                        }
                    } else {
                        if (mView != null) {
                            mView.modifyPassword(response.body().getStatusCode(), response.body().getStatusMsg());
                        }
                    }
                }else{
                    if (mView != null) {
                        // A missing response or body reaches the view as code "-1" with a fixed
                        // message.
                        mView.modifyPassword("-1", "应用程序内部错误");
                    }
                }

            }

            @Override
            public void onFailure(Call<YHResponse> call, Throwable t) {
                // After reporting, a failure only closes the dialog; unlike a failed status, the
                // view gets no modifyPassword callback.
                MTAReportUtils.getInstance().reportException(t);
                if (mView != null) {
                    mView.dismissDialog();
                }

            }
        });
    }


    /**
     * Request and reply handling match forceModifyPassword, but errors use ConfToasty.error, no
     * SMS code is taken, and the new password must also pass the length check before it is sent.
     */
    public void modifyPassword(String username, String phone, String newPassword, String confirmPassword) {
        if (TextUtil.isEmpty(username)) {
            ConfToasty.error("用户账号不可为空");
            return;
        }

        if (TextUtil.isEmpty(phone) || TextUtil.isEmpty(newPassword) || TextUtil.isEmpty(confirmPassword)) {
            ConfToasty.error("密码不可为空");
            return;
        }

        if (!newPassword.equals(confirmPassword)) {
            ConfToasty.error("新密码和确认密码不一致");
            return;
        }

        if (phone.equals(newPassword)) {
            ConfToasty.error("新密码与旧密码一致，请重新输入");
            return;
        }

        if (!CheckUtil.checkPswLength(newPassword)) {
            // The string resource is turned into text through the application context before it
            // reaches ConfToasty.error.
            ConfToasty.error(RongXinApplicationContext.getContext().getString(R.string.input_psw_length));
            return;
        }

        if (mView != null) {
            mView.showPostingDialog();
        }
        UserRequestUtils.resetPassword(newPassword, phone, new Callback<YHResponse>() {
            @Override
            public void onResponse(Call<YHResponse> call, Response<YHResponse> response) {
                if (mView != null) {
                    mView.dismissDialog();
                }
                RestMTAReportUtils.getInstance().reportResponse(response);
                if (response != null && response.body() != null) {
                    if ("000000".equals(response.body().getStatusCode())) {
                        //密码修改成功
                        if (response.body().getClientSecretKey() != null) {
                            saveClientPassword(response.body().getClientSecretKey());
                        }
                        if (mView != null) {
                            mView.onModifySuccess();
                        }
                    } else {
                        if (mView != null) {
                            mView.modifyPassword(response.body().getStatusCode(), response.body().getStatusMsg());
                        }
                    }
                } else {
                    if (mView != null) {
                        mView.modifyPassword("-1", "应用程序内部错误");
                    }
                }

            }

            @Override
            public void onFailure(Call<YHResponse> call, Throwable t) {
                MTAReportUtils.getInstance().reportException(t);
                if (mView != null) {
                    mView.dismissDialog();
                }
            }
        });
    }


    /**
     * Loads the stored client info keyed by AppMgr.getAccount(), replaces its client password with
     * the server's secret and saves it back through UserManager; a record for that account must
     * already exist, because info is used directly.
     */
    private void saveClientPassword(String clientSecret) {
        RXClientInfo info = DBRXClientInfoTools.getInstance().findByKey(AppMgr.getAccount());
        info.setClientPwd(clientSecret);
        UserManager.saveClientInfo(info);
    }


}
