/*
 * Share targets that OnShareAppListener.onShare can be asked to use.
 */
package com.yuntongxun.plugin.login.manager.inter;

public enum SHARE_TYPE {
    SMS,
    QQ,
    QZONE,
    WEIXIN_CIRCLE,
    WEIXIN
}
