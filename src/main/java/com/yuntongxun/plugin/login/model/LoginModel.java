/*
 * Turns a login response into a stored account and reacts to the SDK's connect broadcast.
 * handleLoginResponse copies profile and server fields into an RXClientInfo and saves a few config
 * values. saveAccount then registers the servers with the SDK, writes the first address of each
 * kind and the app settings to config, initialises the account database and inserts the record.
 * Last, the config is reloaded and the view gets the client info. handleConnectAction later checks
 * the broadcast's error code: on success it notifies the view and opens the main screen, and on a
 * definite failure it notifies the view and shows a toast. The loginView field may be null, and
 * every call on it checks for that first.
 */
package com.yuntongxun.plugin.login.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.yuntongxun.ecsdk.SdkErrorCode;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.RXConfig;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.SDKCoreHelper;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.ECPreferences;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.greendao3.helper.DaoHelper;
import com.yuntongxun.plugin.login.dao.DBRXClientInfoTools;
import com.yuntongxun.plugin.login.dao.bean.RXClientInfo;
import com.yuntongxun.plugin.login.net.UserRequestUtils;
import com.yuntongxun.plugin.login.viewinterface.ILoginBase;
import com.yuntongxun.plugin.okhttp.pbsbase.Profile;
import com.yuntongxun.plugin.okhttp.pbsbase.YHResponse;

import java.util.Arrays;

public class LoginModel {

    /**
     * Used only by handleConnectAction. It stays null after the no-argument constructor until
     * setLoginView is called.
     */
    private ILoginBase loginView;

    public LoginModel() {}

    public LoginModel(ILoginBase loginView) {
        this.loginView = loginView;
    }

    public void setLoginView(ILoginBase loginView) {
        this.loginView = loginView;
    }

    /**
     * <p>处理登陆返回数据</p>
     */
    public void handleLoginResponse(YHResponse response, ILoginBase loginView) {
        // Only the loginView parameter is notified below, not the field. Passing null skips the
        // notification. Precondition: response and its profile are non-null.
        RXClientInfo clientInfo = new RXClientInfo();
        Profile profile = response.getProfile();
        clientInfo.setAccount(profile.getUserId());
        clientInfo.setAppid(response.getAppId());
        clientInfo.setRestHost(response.getRestHost());
        // When the WBSS array is present it must hold at least one entry, because only index 0 is
        // saved.
        if (response.getWbssAddrs() != null) {
            RXConfig.saveString("config_wbss_ip",
                    response.getWbssAddrs()[0]);
        }
        // An empty env hash leaves any previously saved value in place.
        if (!TextUtil.isEmpty(response.getEnvHash())) {
            RXConfig.saveString("config_env_hash",
                    response.getEnvHash());
        }
        // The key joins the user id with a fixed suffix, so user "u1" gets "u1user_first_login".
        // commit() writes it before the method goes on.
        ECPreferences.getSharedPreferencesEditor()
                .putInt(
                        profile.getUserId() + "user_first_login",
                        profile.getFirstLogin()).commit();
        clientInfo.setApptoken(response.getAppToken());
        // The three address arrays must be non-null. Arrays.asList wraps each array in a
        // fixed-size list backed by it.
        clientInfo.setFileserver(Arrays.asList(response.getFileServerAddrs()));
        clientInfo.setLvs(Arrays.asList(response.getLvsAddrs()));
        clientInfo.setConnector(Arrays.asList(response.getConnectorAddrs()));
        clientInfo.setPhotourl(profile.getPhotoUrl());
        // A FirstLogin value of 1 stores an empty username instead of the nickname.
        clientInfo.setUsername(profile.getFirstLogin() == 1 ? "" : profile.getNickName());
        clientInfo.setPhonenum(profile.getMobile());
        clientInfo.setEmail(profile.getEmail());
        clientInfo.setClientPwd(response.getClientSecretKey());
        clientInfo.setUserType(profile.getUserType());
        clientInfo.setCompanyid(profile.getCompanyUserId());
        saveAccount(clientInfo);
        // The config is reloaded after the values above and the account's have been saved.
        RXConfig.loadConfig();

        // By now saveAccount has also filled in the single-address connector, LVS and file server
        // fields on clientInfo.
        if (null != loginView) {
            loginView.onClientInfoReceived(clientInfo);
        }
    }

    /**
     * 用户信息保存
     * @return 保存结果，帐号信息为空时返回 -1
     */
    public long saveAccount(RXClientInfo clientInfo){
        // Stays -1 when clientInfo is null. Otherwise it takes whatever the database insert
        // returns.
        long result = -1L;
        if(null == clientInfo) {
            ConfToasty.error("账号异常");
        } else {
            LogUtil.d("saveAccount " + clientInfo.toString());
            // Hands every address in all three lists to the SDK. If any list is null, that helper
            // returns without registering anything.
            UserRequestUtils.initServersFromLists(clientInfo.getConnector(), clientInfo.getLvs(), clientInfo.getFileserver());
            AppMgr.saveLoginInfo(clientInfo.getAccount(), clientInfo.getClientPwd(),
                    clientInfo.getPhonenum());
            // Only the first address of each list goes into the single-string fields. A null or
            // empty list leaves that field as it was, and the current value is still saved below.
            if (null != clientInfo.getConnector() && clientInfo.getConnector().size() > 0) {
            	clientInfo.setConnectorStrs(clientInfo.getConnector().get(0));
            }
            if (null != clientInfo.getLvs() && clientInfo.getLvs().size() > 0) {
            	clientInfo.setLvsStrs(clientInfo.getLvs().get(0));
            }
            if (null != clientInfo.getFileserver() && clientInfo.getFileserver().size() > 0) {
            	clientInfo.setFileserverStrs(clientInfo.getFileserver().get(0));
            }
            RXConfig.saveString("config_connector",
            		clientInfo.getConnectorStrs());
            RXConfig.saveString("config_lvs",
            		clientInfo.getLvsStrs());
            RXConfig.saveString("config_fileserver",
            		clientInfo.getFileserverStrs());
            RXConfig.saveString("config_appid", clientInfo.getAppid());
            RXConfig.saveString("config_rest_host", clientInfo.getRestHost());

            RXConfig.saveString("config_apptoken", clientInfo.getApptoken());
            clientInfo.initPluginUser();
            //初始化对应帐号的数据库
            DaoHelper.initDAO(RongXinApplicationContext.getContext());
            //保存帐号信息
            result= DBRXClientInfoTools.getInstance()
                .insert(clientInfo, true);
        }
        return result;
    }

    /**
     * <p>处理SDK连接返回</p>
     */
    public void handleConnectAction(final Context context, Intent intent) {
        // Intents with any other action are ignored.
        if ("com.yuntongxun.Intent_Action_SDK_CONNECT".equals(intent.getAction())) {
            // A broadcast without an "error" extra reads as -1.
            int error = intent.getIntExtra("error", -1);
            // Success needs both a connected SDK and REQUEST_SUCCESS. For example, REQUEST_SUCCESS
            // while the SDK is not connected matches neither branch, so nothing happens.
            if (SDKCoreHelper.isConnected() && error == SdkErrorCode.REQUEST_SUCCESS) {
                if (loginView != null) {
                    loginView.onLoginFinished();
                }
                launchMainUI(context);
            } else if(intent.hasExtra("error")
                    &&
                    SdkErrorCode.CONNECTING != error
                    &&
                    SdkErrorCode.REQUEST_SUCCESS != error) {
                if (loginView != null) {
                    loginView.onLoginFinished();
                }
                ConfToasty.error("登陆失败，请稍后重试[" + error + "]");
            }
        }
    }

    private void launchMainUI(final Context context) {
        try {
            AppMgr.setClientVersion(0);
            Intent i = new Intent();
            i.putExtra("launcher_from", 1);
            // The activity is named by a string and resolved at run time. FLAG_ACTIVITY_CLEAR_TOP
            // removes the activities above an existing instance of it.
            i.setClassName(context, "com.yuntongxun.youhui.ui.activity.LauncherUI");
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);
            // Only an Activity context can be finished. With any other context the current screen
            // stays open.
            if(context instanceof Activity) {
                ((Activity) context).finish();
            }
        } catch (Exception e) {
            // A launch failure is only printed, so the caller gets no signal.
            e.printStackTrace();
        }
    }



}
