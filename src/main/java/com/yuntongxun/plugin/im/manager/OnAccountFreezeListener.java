package com.yuntongxun.plugin.im.manager;

/**
 * 账号被冻结
 *
 */
public interface OnAccountFreezeListener {

    void onAccountFrozen(String account);

}
