package com.yuntongxun.plugin.im.manager;

/**
 * 解析公众号
 *
 */
public interface OfficialAccountListener {

    String resolveOfficialAccount(String accountId, int style);
}
