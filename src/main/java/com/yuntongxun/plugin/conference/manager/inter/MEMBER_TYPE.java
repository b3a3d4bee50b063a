/*
 * Distinguishes members identified by phone number from members identified by app account.
 */
package com.yuntongxun.plugin.conference.manager.inter;

public enum MEMBER_TYPE {

    MEMBER_PHONE_NUM,

    MEMBER_APP_NUM


}
