/*
 * Keeps the logged-in user's client info as a static cache shared by the whole process, reloading
 * it from DBRXClientInfoTools by the account AppMgr reports. saveClientInfo replaces the cache,
 * records the login credentials, writes the record, notifies the registered IUserListener and
 * broadcasts an update action. updateVersionInfo only fills version fields on a record it is
 * given. A lazily created singleton holds the user listener and the sky-drive and share-app
 * listeners.
 */
package com.yuntongxun.plugin.login.manager;

import android.text.TextUtils;

import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.login.common.IUserListener;
import com.yuntongxun.plugin.login.dao.DBRXClientInfoTools;
import com.yuntongxun.plugin.login.dao.bean.RXClientInfo;
import com.yuntongxun.plugin.login.manager.inter.OnShareAppListener;
import com.yuntongxun.plugin.login.manager.inter.OnSkyDriveListener;
import com.yuntongxun.plugin.login.net.model.VersionResponse;

import java.util.List;

public class UserManager {

    private static UserManager instance = null;
    /**
     * Cached record for the current account. It is static, so every caller sees the same object,
     * and it becomes null when a reload finds nothing.
     */
    private static RXClientInfo clientInfo = null;
    private IUserListener userListener;
    public OnSkyDriveListener skyDriveListener;
    public OnShareAppListener shareAppListener;


    /**
     * The instance is created on the first call. The second null check inside the lock stops two
     * threads that both saw null from each creating an instance.
     */
    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }
    
    public static RXClientInfo getClientInfo() {
        return loadClientInfo(true);
    }

    public static RXClientInfo loadClientInfo(boolean cache) {

        if (cache) {
            // With cache on, the database is read only when nothing is cached or the cached
            // account differs from AppMgr's current one, so an account switch forces a reload.
            // With cache off, the database is always read.
            if (clientInfo == null || !clientInfo.getAccount().equals(AppMgr.getAccount())) {
                clientInfo = DBRXClientInfoTools.getInstance().findByKey(AppMgr.getAccount());
            }
        } else {
            clientInfo = DBRXClientInfoTools.getInstance().findByKey(AppMgr.getAccount());
        }
        
        if (clientInfo != null) {
            // Runs every time a non-null record is returned, whether cached or freshly loaded.
            clientInfo.initPluginUser();
            LogUtil.d("UserManager", "[getClientInfo] cache " + cache + " clientInfo " + clientInfo.toString());
        }
        return clientInfo;
    }


    public static void setUserListener(IUserListener listener) {
        getInstance().userListener = listener;
    }

    public static IUserListener getUserListener() {
        return getInstance().userListener;
    }


    public static void saveClientInfo(final RXClientInfo clientInfo1) {
        if (clientInfo1 != null) {
            clientInfo = clientInfo1;
            clientInfo.initPluginUser();
            // The third credential is the phone number, or the OA account when the phone number is
            // empty. For phonenum "" and oaAccount "a1", it passes "a1".
            AppMgr.saveLoginInfo(clientInfo1.getAccount(), clientInfo1.getClientPwd(), TextUtil.isEmpty(clientInfo1.getPhonenum()) ? clientInfo1.getOaAccount() : clientInfo1.getPhonenum());
            DBRXClientInfoTools.getInstance().update(clientInfo1);
            if (getUserListener() != null) {
                getUserListener().setClientInfo(clientInfo);
            }
            RongXinApplicationContext.sendAction("com.yuntongxun.action.intent.update_client_info");
        }
    }


    /**
     * 有版本信息字段 更新版本信息
     */
    public static void updateVersionInfo(final List<VersionResponse.Versions> versionsnew, final RXClientInfo rxClientInfo) {
        if (versionsnew != null && rxClientInfo != null) {
            // An empty version list sets the update tag to "0"; a null list or record changes
            // nothing.
            if (versionsnew.size() == 0) {
                rxClientInfo.setClientUpdateTag("0");
            } else {
                // Only the first entry is used and any later entries are ignored. Fields whose new
                // value is empty keep what the record already held.
                VersionResponse.Versions versions = versionsnew.get(0);
                if (!TextUtils.isEmpty(versions.getUpdateLog())) {
                    rxClientInfo.setClientVerdesc(versions.getUpdateLog());
                }
                if (!TextUtils.isEmpty(versions.getDownloadUrl())) {
                    String url = versions.getDownloadUrl();
                    rxClientInfo.setDownloadAddr(url);
                }
                if (versions.getForceInstall() >= 0) {
                    // The tag is forceInstall plus one, so 0 becomes "1" and 1 becomes "2"; a
                    // negative forceInstall leaves the tag unchanged. Nothing here writes the
                    // record to the database.
                    rxClientInfo.setClientUpdateTag((versions.getForceInstall() + 1) + "");
                }

                if (!TextUtils.isEmpty(versions.getAppVersion())) {
                    rxClientInfo.setClientVersion(versions.getAppVersion());
                }

                if (!TextUtils.isEmpty(versions.getDownloadSize())) {
                    rxClientInfo.setSize(versions.getDownloadSize());
                }
            }
        }
    }

    public void setSkyDriveListener(OnSkyDriveListener skyDriveListener) {
        this.skyDriveListener = skyDriveListener;
    }

    public void setShareAppListener(OnShareAppListener shareAppListener) {
        this.shareAppListener = shareAppListener;
    }
}
