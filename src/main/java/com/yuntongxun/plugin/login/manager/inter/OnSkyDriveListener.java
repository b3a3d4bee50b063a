/*
 * Starts the sky drive from a Context and hands its results back through an
 * OnResponeResultCallBack.
 */
package com.yuntongxun.plugin.login.manager.inter;

import android.content.Context;

/**
* 启动云盘方式 选中后接口回调
*/
public interface OnSkyDriveListener {

    void onSkyDriveStart(Context context);

    void onSkyDriveResult(OnResponeResultCallBack callback);
}
