/*
 * Listens for the StartGroupSync broadcast and answers it by starting GroupSyncService with the
 * group_sync action, which makes that service run a full group sync. Any other action, or an
 * intent with no action, is ignored.
 */
package com.yuntongxun.plugin.im.service;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.yuntongxun.plugin.common.common.utils.LogUtil;

public class GroupSyncReceiver extends BroadcastReceiver {

    private static final String TAG = LogUtil.getLogUtilsTag(GroupSyncReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.d(TAG, "[onReceive] intent " + intent);
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            if (intent.getAction().equals("com.yuntongxun.plugin.im.intent.StartGroupSync")) {
                LogUtil.d(TAG, "[onReceive] start sync receiver , start GroupSyncService...");
                Intent syncIntent = new Intent(context, GroupSyncService.class);
                syncIntent.setAction("com.yuntongxun.plugin.im.action.group_sync");
                // startService returns the started component or null. The result is only logged
                // and never acted on.
                ComponentName componentName = context.startService(syncIntent);
                LogUtil.d(TAG, "[onReceive] start result " + componentName);
            }
        }
    }
}
