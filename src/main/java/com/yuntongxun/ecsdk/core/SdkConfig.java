/*
 * Holds SDK-wide constants: the default server address list, broadcast action and permission names
 * prefixed with the host package name, and a placeholder string for null values. The prefixed
 * names are computed once when the class initialises, from whatever SdkContext returns at that
 * moment.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.core.connect.SdkContext;

public final class SdkConfig {

    /**
     * 智慧中心的地址
     */
    public static String[] SERVER_ADDRESSES = new String[]{
            "203.0.113.18:8090", "203.0.113.246:8090"
    };
    /**
     * 呼叫服务状态广播
     */
    public static final String VOIP_CALL_ACTION = SdkContext.getPackageName() + ".action.VOIP_CALL";
    /**
     * 消息状态回执广播
     */
    public static final String MESSAGE_ACTION = SdkContext.getPackageName() + ".action.MESSAGE";
    /**
     * 通知栏点击
     */
    public static final String NOTIFICATION_CLICK_ACTION = SdkContext.getPackageName() + ".action.NOTIFICATION_CLICK";

    public static final String PERSON_VERSION_ACTION = SdkContext.getPackageName() + ".action.PERSON_VERSION";

    /**
     * 消息回调权限
     */
    public static final String RECEIVE_MSG_PERMISSION = SdkContext.getPackageName() + ".permission.RECEIVE_MSG";

    public static String NULL_VALUE = "CCP_NULL";
}
