package com.yuntongxun.plugin.conference.manager.inter;

/**
 * 生成会议以后，分享的类型
 *
 */

public enum SHARE_CONF_TYPE {

    /** 短信分享*/
    SMS,

    /** QQ分享*/
    QQ,
    /** 微信分享*/
    WEIXIN,
}
