/*
 * Lets the host offer and perform conference sharing: it reports which share forms to show, shares
 * a YHCShareInfo through a chosen SHARE_CONF_TYPE, and receives the resulting activity results.
 */
package com.yuntongxun.plugin.conference.manager.inter;

import android.app.Activity;
import android.content.Intent;

import com.yuntongxun.plugin.conference.bean.YHCShareInfo;

public interface OnConfShareListener {


    /**
     * 可供回调使用的分享形式
     * @return 分享形式列表
     */
    SHARE_SHOW_TYPE[] getShareShowTypes();
    /**
     * 分享会议
     *
     * @param context
     *            上下文
     */
    void shareConference(Activity context, YHCShareInfo shareInfo, SHARE_CONF_TYPE type);

    void onShareActivityResult(Activity context, int requestCode, int resultCode, Intent data);
}
