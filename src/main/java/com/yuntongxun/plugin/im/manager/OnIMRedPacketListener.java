package com.yuntongxun.plugin.im.manager;

import android.content.Context;
import android.content.Intent;

/**
 * 所有跟红包相关的事件监听
 *
 */
public interface OnIMRedPacketListener {

    void onRedPacketClick(Context context, Intent intent, String recipient, String[] atAccounts);
}
