/*
 * Callback held by SkyDriveMgr to look up a name by id and send messages.
 */
package com.yuntongxun.plugin.skydrive.manager;

import android.content.Context;

import com.yuntongxun.ecsdk.ECMessage;

import java.util.List;

public interface OnSkyDriveClickListener {

    String onGetNameById(Context context, String id);

    void onSendFileMsg(Context context, List<ECMessage> list);
}
