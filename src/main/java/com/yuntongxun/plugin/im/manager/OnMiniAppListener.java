package com.yuntongxun.plugin.im.manager;

import android.support.v4.app.Fragment;

/**
 * 小程序监听器
 *
 */
public interface OnMiniAppListener {

    String getAppName(String parseMsg);

    String getAppIcon(String parseMsg);

    String getAppPath(String parseMsg);

    String getAppVersion(String parseMsg);

    String getAppKey(String parseMsg);

    void openMiniApp(Fragment fragment, String parseMsg, int type);

    void openMiniAppForResult(Fragment fragment, String parseMsg, int type);

    void clear();
}
