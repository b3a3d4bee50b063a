package com.yuntongxun.plugin.im.manager;

import android.content.Context;

import com.yuntongxun.plugin.im.dao.bean.RXMessage;

import java.util.List;

/**
 * 有关于个人选择
 *
 */
public interface OnReturnIdsClickListener {

    void onReturnIds(Context context, List<RXMessage> selection, OnReturnIdsCallback callback);

    // 指定返回类型
    void onReturnIdsWithType(Context context, String[] userIds, RETURN_TYPE type, boolean limit50,
                             OnReturnIdsCallback callback);
}
