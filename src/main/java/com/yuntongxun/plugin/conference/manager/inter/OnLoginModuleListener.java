/*
 * Hooks into login: receives the loaded conference profile, fetches environment configuration for
 * a cloud env, and checks the app version, with each async result arriving through a nested
 * listener.
 */
package com.yuntongxun.plugin.conference.manager.inter;

import android.app.Activity;

import com.yuntongxun.ecsdk.ECConferenceProfile;

public interface OnLoginModuleListener {

    /**
     * 登陆回调
     * @param profile
     */
    void onProfileLoaded(ECConferenceProfile profile);


    /**
     * 获取环境配置
     *
     * @param env cloud env
     * @param listener 配置结果回调
     */
    void getEnvConfig(String env, OnGetEnvConfigListener listener);

    void checkVersion(Activity activity, OnCheckVersionResultListener listener);

    interface OnGetEnvConfigListener {

        /**
         * Reports success plus four config arrays and two extra strings for the requested env.
         */
        void onEnvConfig(boolean isSuccess, String[] firstConfigs, String[] secondConfigs, String[] thirdConfigs, String[] fourthConfigs, String firstExtra, String secondExtra);
    }

    interface OnCheckVersionResultListener {

        void onVersionResult(boolean isTrue, int status, String moreInfo);
    }
}
