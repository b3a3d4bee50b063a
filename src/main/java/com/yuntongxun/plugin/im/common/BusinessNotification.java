/*
 * Puts the unread total into a notification's number so that launchers can show it as a badge.
 */
package com.yuntongxun.plugin.im.common;

import android.app.Notification;
import android.content.Context;

/**
 * The launcher badge of a chat notification: the total of unread messages.
 */
public class BusinessNotification {

    public static void setBadgeCount(Context context, Notification notification, int count) {
        // Negative totals are clamped; for example, -3 becomes 0.
        notification.number = Math.max(0, count);
    }
}
