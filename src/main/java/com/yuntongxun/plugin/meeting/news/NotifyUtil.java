/*
 * Builds and posts one status bar notification under a fixed id. The constructor gets the
 * notification manager and a compat builder and, on Android 8.0 and later, registers a channel and
 * binds the builder to it. showNotification fills the builder and posts in one call.
 * prepareNotification only fills the builder, and sendNotification later builds and posts whatever
 * the builder holds. Posting again with the same id replaces the earlier notification.
 */
package com.yuntongxun.plugin.meeting.news;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.utils.NotficationChannelUtils;

@SuppressLint("NewApi")
public class NotifyUtil {
    private Context context;
    private NotificationManager notificationManager;
    private Notification notification;
    /**
     * Also selects the channel: 34 gets the silent channel, and any other id gets the shared one.
     */
    private int notifyId;
    public NotificationCompat.Builder builder;
    private int requestCode = (int) SystemClock.uptimeMillis();

    /***
     * 初始化通知栏
     *
     * @param context
     */
    public NotifyUtil(Context context, int notifyId) {
        this.notifyId = notifyId;
        this.context = context;
        notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(this.context);

        // Channels exist only from API 26; on older versions the sound and vibration defaults set
        // later apply directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager != null) {
                if (notifyId == 34) {
                    // 该通知使用单独的静音渠道
                    NotificationChannel channel = new NotificationChannel("YouHui_Close",
                            "YouHui_Close",
                            NotificationManager.IMPORTANCE_HIGH);
                    channel.enableVibration(false);
                    channel.setSound(null, null);
                    // Android keeps the stored sound and vibration settings of a channel id that
                    // already exists, so these settings take effect only when the channel is first
                    // created.
                    notificationManager.createNotificationChannel(channel);
                    builder.setChannelId("YouHui_Close");
                } else {
                    notificationManager.createNotificationChannel(NotficationChannelUtils.getInstance().getNotificationChannel());
                    builder.setChannelId(NotficationChannelUtils.getInstance().getChannelId());
                }
            }
        }
    }

    /***
     * 通知栏内容
     *
     * @param contentIntent
     * @param smallIcon
     * @param tickerText
     * @param contentTitle
     * @param contentText
     */
    public void showNotification(PendingIntent contentIntent, int smallIcon, String tickerText,
                                 String contentTitle, String contentText,
                                 boolean enableSound, boolean enableVibrate, boolean enableLED) {

        builder.setContentIntent(contentIntent);
        builder.setSmallIcon(RongXinApplicationContext.getContext().getApplicationInfo().icon);
        builder.setTicker(tickerText);
        builder.setContentTitle(contentTitle);
        builder.setContentText(contentText);
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        /** 设置通知的优先级：最大 */
        builder.setPriority(Notification.PRIORITY_MAX);

        // Flags are OR-ed into one mask: sound and vibrate on with LED off gives
        // DEFAULT_SOUND|DEFAULT_VIBRATE = 1|2 = 3, and all off gives 0. On Android 8.0 and later,
        // the channel's settings override these defaults and the priority.
        int defaults = 0;

        if (enableSound) {
            defaults |= Notification.DEFAULT_SOUND;
        }

        if (enableVibrate) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }

        if (enableLED) {
            defaults |= Notification.DEFAULT_LIGHTS;
        }

        builder.setDefaults(defaults);//设置提示音

        notification = builder.build();

        notificationManager.notify(notifyId, notification);
    }


    /**
     * Fills the builder exactly as showNotification does but posts nothing; sendNotification
     * displays it afterwards.
     */
    public void prepareNotification(PendingIntent contentIntent, int smallIcon, String tickerText,
                                    String contentTitle, String contentText,
                                    boolean enableSound, boolean enableVibrate, boolean enableLED) {
        builder.setContentIntent(contentIntent);
        builder.setSmallIcon(RongXinApplicationContext.getContext().getApplicationInfo().icon);
        builder.setTicker(tickerText);
        builder.setContentTitle(contentTitle);
        builder.setContentText(contentText);
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        /** 设置通知的优先级：最大 */
        builder.setPriority(Notification.PRIORITY_MAX);

        int defaults = 0;

        if (enableSound) {
            defaults |= Notification.DEFAULT_SOUND;
        }

        if (enableVibrate) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }

        if (enableLED) {
            defaults |= Notification.DEFAULT_LIGHTS;
        }

        builder.setDefaults(defaults);//设置提示音
    }

    /**
     * Posts whatever the builder currently holds, replacing any notification with the same id, so
     * the builder must first be filled by prepareNotification or showNotification.
     */
    public void sendNotification() {
        notification = builder.build();
        notificationManager.notify(notifyId, notification);
    }
}
