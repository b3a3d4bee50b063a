/*
 * Supplies the id and settings of the message notification channel: high importance, vibration and
 * lights. getNotificationChannel builds a new, unregistered channel on every call. The caller has
 * to create it through NotificationManager before posting under getChannelId, and only on Android
 * O or later, where NotificationChannel exists.
 */
package com.yuntongxun.plugin.common.utils;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

/**
 * The notification channel of the app's messages (Android O on).
 */
public class NotficationChannelUtils {

    private static final String CHANNEL_ID = "YouHui_Message";
    private static final String CHANNEL_NAME = "YouHui_Message";

    private static final NotficationChannelUtils INSTANCE = new NotficationChannelUtils();

    public static NotficationChannelUtils getInstance() {
        return INSTANCE;
    }

    public String getChannelId() {
        return CHANNEL_ID;
    }

    @TargetApi(Build.VERSION_CODES.O)
    public NotificationChannel getNotificationChannel() {
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                NotificationManager.IMPORTANCE_HIGH);
        channel.enableVibration(true);
        channel.enableLights(true);
        return channel;
    }
}
