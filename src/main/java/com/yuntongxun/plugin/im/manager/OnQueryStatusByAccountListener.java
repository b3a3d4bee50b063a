package com.yuntongxun.plugin.im.manager;

/**
 * 根据用户Id查询一系列的信息
 *
 */
public interface OnQueryStatusByAccountListener {

    boolean isRegistered(String account);

    boolean isFrozen(String account);
}
