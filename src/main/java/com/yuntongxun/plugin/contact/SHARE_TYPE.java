/*
 * Share targets used by ContactRecommendActivity: SMS for text invites, QQ and QZONE from its QQ
 * menu, WEIXIN and WEIXIN_CIRCLE from its WeChat menu.
 */
package com.yuntongxun.plugin.contact;

public enum SHARE_TYPE {
    SMS, QQ, QZONE, WEIXIN_CIRCLE, WEIXIN
}
