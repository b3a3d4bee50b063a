/*
 * Keeps one pending wake-up alarm through AlarmManager and remembers the callback and delay of the
 * last request in static fields guarded by the class lock. The three-argument start records both
 * and arms; start(Context) re-arms with the stored delay. stop cancels by rebuilding the same
 * PendingIntent. The package-private onAlarm clears the armed flag and hands the id to the stored
 * callback.
 */
package com.yuntongxun.ecsdk.booter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * The engine's timer: the native layer asks (event 35) to be woken after a number of seconds,
 * and the callback that asked is told through CCPReceivers.AlarmReceiver when the alarm goes
 * off, with id 1304; start(Context) arms the last requested timer again.
 */
public final class Alarm {

    /**
     * Used both as the id extra and as the PendingIntent request code.
     */
    static final long TIMER_ID = 1304L;
    private static AlarmCallback callback;
    private static int seconds;
    /**
     * True from arming until the alarm fires or stop runs; stop returns it.
     */
    private static boolean armed;

    private Alarm() {
    }

    public interface AlarmCallback {
        boolean onAlarm(long id);
    }

    public static synchronized boolean start(int afterSeconds, AlarmCallback cb, Context context) {
        callback = cb;
        // Stored so that start(Context) can arm the same timer again later.
        seconds = afterSeconds;
        return start(context);
    }

    public static synchronized boolean start(Context context) {
        // A zero or negative delay arms nothing and returns false.
        if (seconds <= 0) {
            return false;
        }
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME_WAKEUP counts time asleep and wakes the device. 1000L keeps the product
        // a long, so 30 seconds fires 30000 ms from now. Setting again with an equal PendingIntent
        // replaces the pending alarm.
        manager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + seconds * 1000L,
                intent(context));
        armed = true;
        return true;
    }

    /** Cancels the pending timer; true when one was pending. */
    public static synchronized boolean stop(Context context) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.cancel(intent(context));
        boolean wasArmed = armed;
        armed = false;
        return wasArmed;
    }

    /**
     * The lock is held only to read and clear the state, so the callback runs unlocked and may
     * call start or stop; its return value is ignored.
     */
    static void onAlarm(long id) {
        AlarmCallback cb;
        synchronized (Alarm.class) {
            armed = false;
            cb = callback;
        }
        if (cb != null) {
            cb.onAlarm(id);
        }
    }

    private static PendingIntent intent(Context context) {
        Intent intent = new Intent(context, CCPReceivers.AlarmReceiver.class)
                .setAction(CCPReceivers.AlarmReceiver.ACTION_TIMER)
                .putExtra(CCPReceivers.AlarmReceiver.EXTRA_ID, TIMER_ID);
        // The component, action and request code are the same on every call, so stop cancels what
        // start set. Recent Android versions require FLAG_IMMUTABLE or FLAG_MUTABLE on a
        // PendingIntent.
        return PendingIntent.getBroadcast(context, (int) TIMER_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
