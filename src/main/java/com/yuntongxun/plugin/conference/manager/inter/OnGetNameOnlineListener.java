package com.yuntongxun.plugin.conference.manager.inter;

/**
 * 根据账号获取对应的昵称和在线状态
 *
 */

public interface OnGetNameOnlineListener {

    /**
     * 获取对应的在线状态和昵称的监听
     *
     * @param name
     *            账号
     * @param nickName
     *            昵称
     */
    void onNameOnline(String name, String nickName);
}
