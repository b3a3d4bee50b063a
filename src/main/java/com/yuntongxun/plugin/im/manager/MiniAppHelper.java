package com.yuntongxun.plugin.im.manager;

import android.support.v4.app.Fragment;

/**
 * 小程序的辅助类
 *
 */
public class MiniAppHelper {

    private OnMiniAppListener listener;

    public static MiniAppHelper getInstance() {
        if (instance == null) {
            instance = new MiniAppHelper();
        }
        return instance;
    }

    private static MiniAppHelper instance;

    public void setOnMiniAppListener(OnMiniAppListener listener) {
        this.listener = listener;
    }

    public String getAppName(String appId){
        return listener != null ? listener.getAppName(appId) : null;
    }

    public String getAppIcon(String appId){
        return listener != null ? listener.getAppIcon(appId) : null;
    }

    public void clear(){
        if (listener != null) {
            listener.clear();
        }
    }

    public void openMiniApp(Fragment fragment, String parseMsg, int type){
        if (listener != null) {
            listener.openMiniApp(fragment, parseMsg, type);
        }
    }

    public void openMiniAppForResult(Fragment fragment, String parseMsg, int type){
        if (listener != null) {
            listener.openMiniAppForResult(fragment, parseMsg, type);
        }
    }

    public String getAppPath(String parseMsg){
        return listener != null ? listener.getAppPath(parseMsg) : null;
    }

    public String getAppVersion(String parseMsg){
        return listener != null ? listener.getAppVersion(parseMsg) : null;
    }

    public String getAppKey(String parseMsg) {
        return listener != null ? listener.getAppKey(parseMsg) : null;
    }
}
