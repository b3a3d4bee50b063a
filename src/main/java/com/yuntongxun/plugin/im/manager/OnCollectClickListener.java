package com.yuntongxun.plugin.im.manager;

import android.app.Activity;

import com.yuntongxun.ecsdk.ECMessage;

import java.util.List;

/**
 * 收藏的数据
 *
 */
public interface OnCollectClickListener {

    void onCollect(Activity activity, ECMessage msg);

    void onCollectMessages(Activity activity, List<ECMessage> collection);
}
