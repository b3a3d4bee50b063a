/*
 * Connects whiteboard invitation messages from IM to the whiteboard SDK. applyConfiguration builds
 * a WbssConfiguration from the signed-in account and stored server settings and hands it to
 * WbssManagerUtil. onWbssMessagePassed enters the room named in the message's user data.
 * onWbssMessageBlocked sends the client-user-info broadcast only when the blocked message names
 * the room CustomWbssManager currently holds.
 */
package com.yuntongxun.youhui.impl;

import android.content.Intent;
import android.text.TextUtils;

import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.RXConfig;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.utils.UserData;
import com.yuntongxun.plugin.im.manager.OnFilterWbssMessageListener;
import com.yuntongxun.wbss.custom.CustomWbssManager;
import com.yuntongxun.wbss.custom.IWbss;
import com.yuntongxun.wbss.utils.WbssConfiguration;
import com.yuntongxun.wbss.utils.WbssManagerUtil;

public class WbssImpl implements OnFilterWbssMessageListener, IWbss {
    private static WbssImpl instance;

    private WbssImpl() {
    }
    public static WbssImpl getInstance() {
        if (instance == null) {
            synchronized (WbssImpl.class) {
                instance = new WbssImpl();
            }
        }
        return instance;
    }

    private static final String TAG = WbssImpl.class.getSimpleName();

    /**
     * Hands the whiteboard SDK the signed-in user and the server, before a chat invitation enters
     * a room (ChattingImpl) and whenever a conference asks whether the whiteboard is available
     * (ConfImpl).
     */
    public static void applyConfiguration() {
        // The configuration is rebuilt on every call, so changes to account or server settings
        // take effect the next time it is applied; 0xffffffff is opaque white in ARGB.
        WbssConfiguration configuration = new WbssConfiguration.Builder(RongXinApplicationContext.getContext())
                .setUserId(AppMgr.getAccount())
                .setAppKey(CustomWbssManager.getRestServerConfig())
                // no setting names the whiteboard's app id (config_wbss_app_id): the account's app id then
                .setServerUrl(TextUtils.isEmpty(RXConfig.WBSS_APP_ID) ? AppMgr.getPluginUser().getAppKey() : RXConfig.WBSS_APP_ID)
                .setPassword(CustomWbssManager.getInstance().getPassword())
                .setTimeout(15)
                .setBackgroundColor(0xffffffff).build();
        WbssManagerUtil.getInstance().applyConfiguration(configuration);
    }

    @Override
    public void onWbssMessagePassed(String userData) {
        // Both roomID and password must be non-empty. The room id goes through Integer.parseInt,
        // so a non-numeric value throws NumberFormatException instead of being skipped.
        String roomId = UserData.getInstance().getWbssResultByKey(userData, "roomID");
        String password = UserData.getInstance().getWbssResultByKey(userData, "password");
        if (!TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(password)) {
            CustomWbssManager.getInstance().enterRoom(Integer.parseInt(roomId), password);
        }
    }

    @Override
    public void onWbssMessageBlocked(String userData) {
        String roomId = UserData.getInstance().getWbssResultByKey(userData, "roomID");
        String password = UserData.getInstance().getWbssResultByKey(userData, "password");
        if (!TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(password)) {
            // A blocked message for any other room is ignored; only a match with the current room
            // triggers the broadcast.
            if(Integer.parseInt(roomId)==CustomWbssManager.getInstance().getRoomId()){
                Intent intent = new Intent();
                intent.setAction("com.yuntongxun.rongxin.intent.ACTION_INIT_CLIENT_USER_INFO");
                RongXinApplicationContext.sendBroadcast(intent);
            }
        }
    }

}
