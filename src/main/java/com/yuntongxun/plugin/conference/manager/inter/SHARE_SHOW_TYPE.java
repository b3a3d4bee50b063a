package com.yuntongxun.plugin.conference.manager.inter;

/**
 * 提供的可供分享的类型集合
 *
 */

public enum SHARE_SHOW_TYPE {

    /** 微信分享 */
    WEIXIN_SHARE,

    /** 短信分享 */
    SMS_SHARE,

    /** QQ分享 */
    QQ_SHARE,
}
