/*
 * Holds one shared log tag constant that already carries the RongXin prefix.
 */
package com.yuntongxun.plugin.common.common.utils;

/**
 * Log tag of the notification and whiteboard bar views.
 */
public class NotificationUtil {

    public static final String TAG = "RongXin.NotificationUtil";
}
