package com.yuntongxun.plugin.im.manager;

/**
 * 创建群回调监听接口
 *
 */
public interface OnCreateGroupStateListener {

    /**
     * 开始创建群
     */
    void onCreateStart();

    /**
     * 创建群成功
     *
     * @param groupId 群id
     */
    void onCreateSuccess(String groupId);

    /**
     * 创建群失败
     */
    void onCreateFailed();
}
