/*
 * Keeps notification preferences in a single static instance and mirrors them to the SDK's
 * SharedPreferences. Options passed through applyOptions mark the instance configured and are
 * written out at once if UserAgentManager is initialized. Otherwise loadFromPreferences writes
 * them later, or, when nothing was configured, fills the instance from the stored keys. Sound and
 * shake queries combine the stored flags with a do-not-disturb check that reads its window from
 * preferences, not from the instance fields. The icon getters fall back to the application icon.
 */
package com.yuntongxun.ecsdk.core.setup;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.yuntongxun.ecsdk.ECNotifyOptions;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.core.connect.SdkContext;
import com.yuntongxun.ecsdk.core.log.Logger2;

import java.util.Calendar;
import java.util.TimeZone;

public class NotifySettings {

    private static final String LOG_TAG = Logger2.getLogTag(NotifySettings.class);

    /**
     * Zero or less means unset; getIcon then substitutes the application icon and caches it here.
     */
    protected int icon;
    // 是否启动防扰时间
    protected boolean silenceTimeEnable ;
    /**
     * The default quiet window runs from 23:00 to 08:00; loadFromPreferences and
     * isInDoNotDisturbPeriod use the same defaults for missing keys.
     */
    protected int startHour = 23;
    protected int startMinute = 0;
    protected int endHour = 8;
    protected int endMinute = 0;
    protected boolean soundEnable = true;
    protected boolean shakeEnable = true;
    protected boolean newMsgNotify;
    protected Uri ringtoneUri;
    protected int largeIcon;
    /**
     * True once applyOptions has run. It decides whether loadFromPreferences writes the instance
     * out or reads it in, and saveToPreferences writes nothing while it is false.
     */
    protected boolean configured;
    
    
    /**
     * Created eagerly; applyOptions and loadFromPreferences still recreate it if it is null.
     */
    private static NotifySettings instance = new NotifySettings();
    public static String defaultNotifyText = null;
    
    private NotifySettings(){}

    public static Bitmap getLargeIconBitmap() {
        int largeIcon = instance.largeIcon;
        // A value of zero or less means no large icon was set, so the application icon is used and
        // cached. If no context is available getAppIcon gives -1, which is retried on the next
        // call.
        if(largeIcon <= 0) {
            largeIcon = getAppIcon();
            instance.largeIcon = largeIcon;
        }
        return BitmapFactory.decodeResource(SdkContext.getContext().getResources(), largeIcon);
    }
    
    public static void applyOptions(ECNotifyOptions notifyOptions) {
        if(instance == null) {
            instance = new NotifySettings();
        }
        // Set before saving, because saveToPreferences skips the write while configured is false.
        instance.configured = true;
        instance.icon = notifyOptions.getIcon();
        instance.largeIcon = notifyOptions.getLargeIcon();
        instance.silenceTimeEnable = notifyOptions.isSilenceTimeEnable();
        instance.startHour = notifyOptions.getStartHourOfDay();
        instance.startMinute = notifyOptions.getStartMinute();
        instance.endHour = notifyOptions.getEndHourOfDay();
        instance.endMinute = notifyOptions.getEndMinute();
        instance.soundEnable = notifyOptions.isSoundEnable();
        instance.shakeEnable = notifyOptions.isShakeEnable();
        instance.newMsgNotify = notifyOptions.isNewMsgNotify();
        instance.ringtoneUri = notifyOptions.getRingtoneUri();
        saveToPreferences();
    }

    public static int getIcon() {
        if(instance.icon <= 0) {
            instance.icon = getAppIcon();
        }
        return instance.icon;
    }

    public static boolean isNewMessageNotify() {
        boolean newMsgNotify = instance.newMsgNotify;
        Logger2.d(LOG_TAG, "is new message notify %b ", newMsgNotify);
        return instance.newMsgNotify;
    }

    public static boolean isSoundEnabled() {
        // Sound is off for the whole quiet window, whatever soundEnable says.
        return !isInDoNotDisturbPeriod() && instance.soundEnable;
    }

    public static boolean isShakeEnabled() {
        return !isInDoNotDisturbPeriod() && instance.shakeEnable;
    }

    public static String getRingtone() {
        return instance.ringtoneUri != null ? instance.ringtoneUri.toString() : null;
    }

    public static void loadFromPreferences() {
        if (instance == null) {
            instance = new NotifySettings();
        }
        // Configured options take precedence: they are written out rather than replaced by stored
        // values, which covers options applied before UserAgentManager was initialized.
        if (instance.configured) {
            saveToPreferences();
        } else {
            // Without initialization nothing is read, and the instance keeps its field defaults.
            if (UserAgentManager.isInitialized()) {
                SharedPreferences preferences = SdkContext.getPreferences();
                instance.icon = preferences.getInt("notify_icon", getAppIcon());
                instance.silenceTimeEnable = preferences.getBoolean("notify_disturb_time_full", false);
                instance.startHour = preferences.getInt("DoNotDisturb_begin_time_hour", 23);
                instance.startMinute = preferences.getInt("DoNotDisturb_begin_time_min", 0);
                instance.endHour = preferences.getInt("DoNotDisturb_end_time_hour", 8);
                instance.endMinute = preferences.getInt("DoNotDisturb_end_time_min", 0);
                instance.soundEnable = preferences.getBoolean("notify_sound", true);
                instance.shakeEnable = preferences.getBoolean("notify_shake", true);
                instance.newMsgNotify = preferences.getBoolean("notify_new_message", true);
                // A missing or empty stored ringtone leaves ringtoneUri unchanged rather than
                // clearing it.
                if (!StringUtils.isEmpty(preferences.getString("notify_ringtone", null))) {
                    String ringtoneStr = preferences.getString("notify_ringtone", null);
                    instance.ringtoneUri = Uri.parse(ringtoneStr);
                }
                instance.largeIcon = preferences.getInt("notify_large_icon", getAppIcon());
                instance.configured = false;
                Logger2.d(LOG_TAG, "init default notify builder.");
            }
        }
    }

    // 判断当前是否处于免打扰时段
    private static boolean isInDoNotDisturbPeriod() {
        // The window and its switch come from preferences, not from the instance, so options set
        // by applyOptions affect this check only after saveToPreferences has committed them.
        SharedPreferences preferences = SdkContext.getPreferences();
        boolean silenceTimeEnable = false;
        boolean silenceTimeEnable2 = preferences.getBoolean("notify_disturb_time_full", silenceTimeEnable);
        int startHour = preferences.getInt("DoNotDisturb_begin_time_hour", 23);
        int startMinute = preferences.getInt("DoNotDisturb_begin_time_min", 0);
        int endHour = preferences.getInt("DoNotDisturb_end_time_hour", 8);
        int endMinute = preferences.getInt("DoNotDisturb_end_time_min", 0);
        // 已经启动防打扰时间
        if(silenceTimeEnable2) {
            // 当前时间
            long currentTime = System.currentTimeMillis();
            // Clock time is taken in the fixed GMT+8 zone, not the device's zone.
            TimeZone timeZone = TimeZone.getTimeZone("GMT+8:00");
            Calendar calendar = Calendar.getInstance(timeZone);
            calendar.setTimeInMillis(currentTime);
            // 当前小时
            int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
            // 当前分钟
            int minute = calendar.get(Calendar.MINUTE);
            
            // Nothing below is reached when the current hour is earlier than startHour, unless the
            // window crosses midnight and the hour is not after endHour. With the defaults, 23:30
            // (start hour, minute 30 >= 0) and 07:00 (7 < 8) are both inside the window.
            if(hourOfDay >= startHour || (startHour > endHour && hourOfDay <= endHour)) {
                // 当前时间等于设置开始时间的小时
                if (hourOfDay == startHour) {
                    // 当前分钟大于等于设置开始的分钟，那么处于免打扰时段
                    if(minute >= startMinute) {
                        silenceTimeEnable = true;
                    }
                } else if (hourOfDay == endHour) {// 当前小时等于结束小时
                    // 当前分钟小于等于设置结束小时的分钟，那么处于免打扰时段
                    if(minute <= endMinute) {
                        // Example with the defaults: 08:00 is inside the window since minute 0 <=
                        // endMinute 0, while 08:01 is outside.
                        silenceTimeEnable = true;
                    }
                }else if (hourOfDay < endHour || (startHour > endHour && hourOfDay > startHour)) {
                    silenceTimeEnable = true;
                }
            }
        }
        return silenceTimeEnable;
    }

    private static int getAppIcon() {
        Context context = SdkContext.getContext();
        // Returns -1 when no context or application info is available, which the icon getters
        // treat like any value of zero or less.
        return context != null && context.getApplicationInfo() != null ? context.getApplicationInfo().icon : -1;
    }

    private static void saveToPreferences() {
        if (!instance.configured || !UserAgentManager.isInitialized()) {
            // 未设置通知选项或尚未初始化
            return;
        }
        Logger2.d(LOG_TAG, "update notify builder.");
        SharedPreferences preferences = SdkContext.getPreferences();
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("notify_sound", instance.soundEnable);
        edit.putBoolean("notify_shake", instance.shakeEnable);
        edit.putBoolean("notify_new_message", instance.newMsgNotify);
        // A null ringtone writes nothing, so a previously stored ringtone stays in place.
        if (instance.ringtoneUri != null) {
            edit.putString("notify_ringtone", instance.ringtoneUri.toString());
        }

        edit.putBoolean("notify_disturb_time_full", instance.silenceTimeEnable);
        edit.putInt("notify_icon", instance.icon);
        edit.putInt("notify_large_icon", instance.largeIcon);
        edit.putInt("DoNotDisturb_begin_time_hour", instance.startHour);
        edit.putInt("DoNotDisturb_begin_time_min", instance.startMinute);
        edit.putInt("DoNotDisturb_end_time_hour", instance.endHour);
        edit.putInt("DoNotDisturb_end_time_min", instance.endMinute);
        // commit writes synchronously, so a following isInDoNotDisturbPeriod call already sees the
        // new window.
        edit.commit();
    }
}
