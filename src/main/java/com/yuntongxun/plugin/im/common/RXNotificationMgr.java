/*
 * Builds and posts Android status-bar notifications for incoming chat messages, and clears them.
 * notifyConversation is the entry point. It skips two fixed system numbers, turns the sound and
 * vibration preferences into notification defaults, and loads the conversation record for the
 * session. From the session id it derives the ticker, title, body and tap target, with special
 * cases for "rx2", "rx4" and ids starting with "rx_as_". The notification is built on the main
 * thread after an RxJava hop through the io scheduler, stamped with the unread badge count, and
 * posted under the hash of the session id.
 */
package com.yuntongxun.plugin.im.common;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.utils.DemoUtils;
import com.yuntongxun.plugin.common.common.utils.ECPreferenceSettings;
import com.yuntongxun.plugin.common.common.utils.ECPreferences;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.ui.tools.DoubleTapFilter;
import com.yuntongxun.plugin.common.utils.NotficationChannelUtils;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXConversation;
import com.yuntongxun.plugin.im.dao.dbtools.DBECGroupTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBRXConversationTools;
import com.yuntongxun.plugin.im.manager.IMPluginHelper;
import com.yuntongxun.plugin.im.manager.IMPluginManager;
import com.yuntongxun.plugin.im.manager.MiniAppHelper;
import com.yuntongxun.plugin.im.ui.chatting.ChattingActivity;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RXNotificationMgr {

    /** Clears the chat notifications when a chat is opened. */
    public static void cancelNotification() {
        cancelAll();
    }

    /**
     * Cancels every notification this app has posted, not only chat ones. It uses the application
     * context so no activity is needed, and it does nothing if the service lookup returns null.
     */
    public static void cancelAll() {
        NotificationManager notificationManager = (NotificationManager) RongXinApplicationContext.getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    /**
     * sessionId must be non-null, because its hash becomes both the notification id and the intent
     * request code. The texts and the tap intent are computed on the calling thread, and only
     * building and posting happen in the main-thread subscriber.
     */
    public static void notifyConversation(final Context context, String name, final String sessionId) {
        if (!isSystemNumber(sessionId)) {
            boolean enableNotification = isSoundEnabled();
            boolean vibrate = isShakeEnabled();
            boolean vibrateOnly = false;
            final int defaults;
            // Sound and vibration both on gives DEFAULT_ALL, and sound alone gives DEFAULT_SOUND.
            // The two remaining cases set vibrateOnly, so buildNotification masks defaults with
            // DEFAULT_VIBRATE. Vibration alone keeps 2, while the all-off case turns
            // DEFAULT_LIGHTS (4) into 4 & 2 = 0, which leaves no default sound, vibration or
            // lights.
            if (enableNotification && vibrate) {
                defaults = Notification.DEFAULT_ALL;
            } else if (enableNotification) {
                defaults = Notification.DEFAULT_SOUND;
            } else if (vibrate) {
                defaults = Notification.DEFAULT_VIBRATE;
                vibrateOnly = true;
            } else {
                defaults = Notification.DEFAULT_LIGHTS;
                vibrateOnly = true;
            }

            // This is null when no conversation row exists for the session. The text helpers then
            // fall back to the app name or an empty body, and null extra data is passed on.
            final RXConversation conversation = DBRXConversationTools.getInstance().queryByContactId(sessionId);

            // ticker is the "name:content" line, title is the group or contact name, and text is
            // the body with an optional message-count prefix.
            final String ticker = resolveTitle(context, name, conversation);
            final String title = resolveSenderName(context, name, sessionId, conversation == null ? null : conversation.getExtraData());
            final String text = buildContentText(context, name, conversation);
            PendingIntent pendingIntent = buildContentIntent(context, sessionId, name, conversation == null ? null : conversation.getExtraData());
            final String conversationName = conversation == null ? "" : IMPluginHelper.getDisplayName(context, conversation.getSessionName());
            // Copied into finals so the anonymous subscriber can capture them.
            final boolean finalVibrateOnly = vibrateOnly;
            final PendingIntent contentIntent = pendingIntent;
            // The mapping step runs on an io scheduler and the subscriber runs on the Android main
            // thread. A null bitmap from the mapping makes buildNotification fall back to the
            // launcher icon as the large icon.
            Observable.just(conversationName).map(new Func1<String, Bitmap>() {
                @Override
                public Bitmap call(String icon) {
                    Bitmap bitmap = null;
                    return bitmap;
                }
            }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Bitmap>() {
                public void call(Bitmap bitmap) {
                    // Read at post time, so the badge shows the unread total at the moment the
                    // notification appears.
                    int unreadCount = IMPluginManager.getUnreadCount();
                    Notification notification = buildNotification(context, ticker, title, text, contentIntent, defaults, finalVibrateOnly,
                            bitmap);
                    notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
                    BusinessNotification.setBadgeCount(context, notification, unreadCount);
                    // Using the session id hash as the id means a new message in the same
                    // conversation replaces that conversation's earlier notification, while
                    // different conversations stack. Two sessions whose ids share a hash would
                    // also replace each other.
                    postNotification(context, sessionId.hashCode(), notification);
                }
            });
        }
    }


    /**
     * 判断是否是系统号码
     */
    private static boolean isSystemNumber(String friendsInstalledNumber) {
        // Messages from either of these two ids never produce a notification.
        return "10089".equals(friendsInstalledNumber) || "10086".equals(friendsInstalledNumber);
    }

    /**
     * Returns "" when there is no conversation, and a fixed attendance label for "rx4". For "rx2"
     * and "rx_as_" ids, the name used in the count prefix is replaced first. With
     * getMessageCount() of 3, the result is ytx_notify_content formatted with 3 and the name, then
     * ":", then the display content. With a count of 1 or less, only the display content is
     * returned.
     */
    private static String buildContentText(Context context, String contactId, RXConversation conversation) {
        if (conversation == null) {
            return "";
        }
        String text;
        if ("rx2".equals(conversation.getSessionId())) {
            contactId = context.getString(R.string.ytx_im_monitor_name);
        } else if ("rx4".equals(conversation.getSessionId())) {
            text = context.getString(R.string.ytx_im_atten_dance_name);
            return text;
        } else if (conversation.getSessionId().startsWith("rx_as_")) {
            contactId = MiniAppHelper.getInstance().getAppPath(conversation.getExtraData());
        }
        if (conversation.getMessageCount() > 1) {
            text = context.getString(R.string.ytx_notify_content,
                    conversation.getMessageCount(), contactId) + ":" + conversation.getDisplayContent();
        } else {
            text = conversation.getDisplayContent();
        }

        return text;
    }

    /**
     * The "rx4" branch uses request code 35; the others use the session id's hash, so each
     * conversation keeps its own PendingIntent. FLAG_UPDATE_CURRENT lets a
     * later notification for the same conversation overwrite the extras of an earlier one.
     */
    private static PendingIntent buildContentIntent(Context context, String packageId, String contactName, String extraData) {
        Intent resultIntent = new Intent();
        // packageId must be non-null, since startsWith and hashCode are called on it.
        if ("rx2".equals(packageId)) {
            resultIntent.setClassName(context, "com.yuntongxun.plugin.monitor.MonitorMessageListActivity");
        } else if ("rx4".equals(packageId)) {
            // Runs when the notification is built, not when it is tapped.
            DoubleTapFilter.reset();
            resultIntent.setClassName(context, "com.yuntongxun.pluginexample.ui.LauncherUI");
            resultIntent.putExtra("spped_atten_dance_notice", true);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // FLAG_ONE_SHOT lets this pending intent be sent only once. This branch returns before
            // the shared FLAG_UPDATE_CURRENT call below.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 35, resultIntent, PendingIntent.FLAG_ONE_SHOT);
            return pendingIntent;
        } else if (packageId.startsWith("rx_as_")) {
            resultIntent.setClassName(context, "com.yuntongxun.plugin.workstore.ui.miniapp.MiniAppMsgListActivity");
            String appName = MiniAppHelper.getInstance().getAppPath(extraData);
            resultIntent.putExtra("appName", appName);
            resultIntent.putExtra("appaccount", packageId);
        } else {
            // With CLEAR_TOP, if a chat screen is already in the task, the activities above it are
            // closed before the chat is shown.
            resultIntent.setClass(context, ChattingActivity.class);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            resultIntent.putExtra("recipients", packageId);
            resultIntent.putExtra("contact_user", contactName);
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, packageId.hashCode(), resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

    /**
     * Only null falls back to the app name; an empty string is returned unchanged.
     */
    private static String getNameOrAppName(Context context, String contactName) {
        if (contactName == null) {
            contactName = context.getResources().getString(
                    R.string.app_name);
        }
        return contactName;
    }

    /**
     * Uses the stored group name when it is non-empty, and otherwise the generic chat-room label,
     * so an unknown or unnamed group still gets a title.
     */
    private static String getGroupName(Context context, String contactId) {
        ECGroup group = DBECGroupTools.getInstance().getGroup(contactId);
        if (group != null && !BackwardSupportUtil.isNullOrEmpty(group.getName())) {
            return group.getName();
        }
        return context.getString(R.string.ytx_chatroom_name);
    }

    /**
     * Vibration counts as on when the preference store is unavailable or the key was never
     * written.
     */
    private static boolean isShakeEnabled() {
        SharedPreferences sp = ECPreferences.getSharedPreferences();
        if (sp == null) {
            return true;
        }
        return sp.getBoolean(ECPreferenceSettings.SETTINGS_NEW_MSG_SHAKE.getId(), true);
    }

    /**
     * Same default rule as isShakeEnabled: a missing store or a missing key means sound is on.
     */
    private static boolean isSoundEnabled() {
        SharedPreferences sp = ECPreferences.getSharedPreferences();
        if (sp == null) {
            return true;
        }
        return sp.getBoolean(ECPreferenceSettings.SETTINGS_NEW_MSG_SOUND.getId(), true);
    }

    /**
     * Without a conversation, the ticker is just the app name. Otherwise it joins a name with the
     * display content, where the caller's name is first replaced by a fixed label for "rx2" and
     * "rx4", or by the mini-app path for "rx_as_" ids.
     */
    private static String resolveTitle(Context context, String name, RXConversation conversation) {
        String title;
        if (conversation == null) {
            title = context.getString(R.string.app_name);
        } else {
            if ("rx2".equals(conversation.getSessionId())) {
                name = context.getString(R.string.ytx_im_monitor_name);
            } else if ("rx4".equals(conversation.getSessionId())) {
                name = context.getString(R.string.ytx_im_atten_dance_name);
            } else if (conversation.getSessionId().startsWith("rx_as_")) {
                name = MiniAppHelper.getInstance().getAppPath(conversation.getExtraData());
            }
            title = name + ":" + conversation.getDisplayContent();

        }
        return title;
    }

    /**
     * Group ids give the group name, "rx2" and "rx4" give fixed labels, mini-app ids give their
     * app path, and any other id gives the caller's name. A null name in those last two cases
     * falls back to the app name.
     */
    private static String resolveSenderName(Context context, String name, String sessionid, String extraData) {
        String title;
        if (BackwardSupportUtil.isGroupId(sessionid)) {
            title = getGroupName(context, sessionid);
        } else {
            if ("rx2".equals(sessionid)) {
                title = context.getString(R.string.str_monitor_message);
            } else if ("rx4".equals(sessionid)) {
                title = context.getString(R.string.ytx_im_atten_dance_name);
            } else {
                if (sessionid.startsWith("rx_as_")) {
                    name = MiniAppHelper.getInstance().getAppPath(extraData);
                }
                title = getNameOrAppName(context, name);
            }
        }
        return title;
    }

    /**
     * Does nothing when context is null. notify replaces any notification already showing with the
     * same id.
     */
    public static void postNotification(Context context, int notifyId, Notification notification) {
        if (context != null) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(notifyId, notification);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    static Notification buildNotification(Context context, String ticker, String title,
                                          String text, PendingIntent contentIntent, int defaults, boolean vibrateOnly, Bitmap icon) {
        Notification.Builder builder = new Notification.Builder(context);
        builder.setAutoCancel(true);
        builder.setTicker(ticker);
        builder.setContentTitle(title);
        builder.setContentText(text);

        // iconRes is used only as the fallback large icon; the small icon comes from the
        // application info.
        int iconRes = DemoUtils.getLauncherIcon(context);
        int notifyIcon = RongXinApplicationContext.getContext().getApplicationInfo().icon;
        builder.setSmallIcon(notifyIcon);
        // Green light, on for 300 ms and off for 1000 ms.
        builder.setLights(Color.GREEN, 300, 1000);
        builder.setContentIntent(contentIntent);
        // Keeps only the vibrate bit of defaults; notifyConversation shows the resulting values.
        if (vibrateOnly) {
            defaults &= Notification.DEFAULT_VIBRATE;
        }
        LogUtil.d("Youhui.RXNotificationMgr", "defaults flag " + defaults);
        builder.setDefaults(defaults);
        if (icon != null) {
            builder.setLargeIcon(icon);
        } else {
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), iconRes));
        }
        // From Android 8.0 (API 26), a notification must name a registered channel or it is not
        // shown. The channel is therefore registered before its id is set, and registering an
        // existing id again does not create a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = NotficationChannelUtils.getInstance().getNotificationChannel();
            manager.createNotificationChannel(channel);
            builder.setChannelId(NotficationChannelUtils.getInstance().getChannelId());
        }
        return builder.build();
    }

}
