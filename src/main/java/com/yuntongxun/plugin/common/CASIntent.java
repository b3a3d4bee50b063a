/*
 * Broadcast action names built from the app's package name when the class loads, for example
 * com.example.app.action.downloadenterprise.success.
 */
package com.yuntongxun.plugin.common;

public class CASIntent {

    public static final String ACTION_DOWNLOAD_SUCCESS = RongXinApplicationContext.getPackageName() + ".action.downloadenterprise.success";
    public static final String ACTION_DOWNLOAD_FAILURE = RongXinApplicationContext.getPackageName() + ".action.downloadenterprise.failure";

}
