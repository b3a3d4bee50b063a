package com.yuntongxun.plugin.conference.manager.inter;

import com.yuntongxun.plugin.common.ui.AbsRongXinActivity;

/**
 * 发起聊天的监听
 *
 */

public interface OnStartChatListener {

    /**
     * 发起单聊天
     *
     * @param activity {@link AbsRongXinActivity}
     * @param targetId
     */
    void startChat(AbsRongXinActivity activity, String targetId);

    /**
     * 发起群组聊天
     *
     * @param activity
     * @param targetId
     */
    void openGroupChat(AbsRongXinActivity activity, String targetId);
}
