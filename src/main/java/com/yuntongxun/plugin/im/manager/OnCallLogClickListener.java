package com.yuntongxun.plugin.im.manager;

import android.content.Context;

/**
 * 通话记录界面的一些跳转
 *
 */
public interface OnCallLogClickListener {

    void onCallLogClick(Context context, String messageId);

    void onCallLogDelete(Context context, String messageId);
}
