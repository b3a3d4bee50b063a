package com.yuntongxun.plugin.im.manager;

import android.content.Context;

/**
 * 监听会议界面
 *
 */
public interface OnConfClickListener {

    void onConfClick(Context context, String contact, int confType);
}
