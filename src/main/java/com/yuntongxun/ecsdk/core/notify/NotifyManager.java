/*
 * Builds and posts one SDK notification under a fixed id, so each new message replaces the
 * previous one instead of stacking, and clear cancels it by the same id. The pending count comes
 * from whatever provider was registered statically, read at the moment the notification is built.
 * A tap opens the app's launch activity with the session id and message type as extras.
 */
package com.yuntongxun.ecsdk.core.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.core.connect.SdkContext;
import com.yuntongxun.ecsdk.core.setup.NotifySettings;

/**
 * The notifications that the SDK raises itself for messages that arrive in notify mode, when the
 * application is logged out but the client service keeps running.
 */
public final class NotifyManager {

    static final int NOTIFY_ID = 0x5d5;
    private static final String CHANNEL = "ecsdk_messages";
    private static final NotifyManager INSTANCE = new NotifyManager();
    /**
     * Static and unsynchronized; while it is null, no count is shown.
     */
    private static PendingCountProvider countProvider;

    private NotifyManager() {
    }

    public static NotifyManager getInstance() {
        return INSTANCE;
    }

    /** The source of the number of messages not shown yet (NotifyDispatcher). */
    public static void register(PendingCountProvider provider) {
        countProvider = provider;
    }

    public void showNotification(Context context, NotificationParam param) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26 on, and a notification on a channel needs that channel
        // to exist; the null check creates it only once.
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(CHANNEL) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, context.getPackageName(),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Below API 26 the builder has no channel argument, so the older constructor is used.
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, CHANNEL) : new Notification.Builder(context);
        // The title falls back to the user name when no nickname is set; for example, a null
        // nickName with userName "u1" gives the title "u1".
        builder.setSmallIcon(NotifySettings.getIcon())
                .setContentTitle(TextUtils.isEmpty(param.nickName) ? param.userName : param.nickName)
                .setContentText(param.content)
                .setAutoCancel(true);
        // Default sound and vibration are requested through the builder only when enabled is set.
        if (param.enabled) {
            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        }
        int count = countProvider == null ? 0 : countProvider.getPendingNotifyCount();
        // A count of 0 leaves the badge number unset instead of showing zero.
        if (count > 0) {
            builder.setNumber(count);
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // An app without a launch activity gets a notification that opens nothing when tapped.
        if (launch != null) {
            launch.putExtra("session_id", param.sessionId);
            launch.putExtra("msg_type", param.msgType);
            // With the fixed request code, FLAG_UPDATE_CURRENT makes the newest message's extras
            // replace the older ones in the single pending intent; FLAG_IMMUTABLE keeps anyone who
            // receives the intent from changing it.
            builder.setContentIntent(PendingIntent.getActivity(context, NOTIFY_ID, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(NOTIFY_ID, builder.build());
    }

    /** Takes the SDK's message notification down. */
    public void clear() {
        Context context = SdkContext.getContext();
        // Without an SDK context nothing is cancelled.
        if (context != null) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFY_ID);
        }
    }

    public interface PendingCountProvider {
        int getPendingNotifyCount();
    }

    /** What one notification shows: the sender, the text and the session it opens. */
    public static final class NotificationParam {
        /** Whether the notification plays the default sound and vibration. */
        public boolean enabled;
        public String nickName;
        public String userName;
        public String content;
        public int msgType;
        public String sessionId;
    }
}
