package com.yuntongxun.plugin.conference.manager.inter;

import android.content.Context;

/**
 * Hooks for choosing and adding conference members, before and after the conference is created.
 */
public interface OnConfAddContactListener {

    /**
     * 生成会议入会成员添加
     */
    void onAddContactRequested();

    /**
     * 选择完成员之后回调
     *
     * @param context
     *            上下文
     * @param confMember
     *            成员的id
     */
    void onContactSelected(Context context, String confMember);

    /**
     * 在已经创建的会议里添加入会成员
     *
     * @param confID
     *            会议的ID
     */
    void onContactAdded(String confID);
}
