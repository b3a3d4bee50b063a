/*
 * A single receiver serves three alarm actions, and the static helpers arm and cancel those alarms
 * with AlarmManager. Every helper builds its PendingIntent through intent(), which keys it on the
 * action, so rebuilding the intent for an action always finds the alarm already armed for it. The
 * timer action passes the id from the intent to Alarm.onAlarm. The keep-alive action starts
 * ECClientService when no core service instance exists. The connect action calls
 * notifyConnectChanged on the running service. registerAlarm and unregisterAlarm only toggle
 * SdkContext.alarmInit, and unregisterAlarm also cancels the keep-alive.
 */
package com.yuntongxun.ecsdk.booter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.yuntongxun.ecsdk.ECClientService;
import com.yuntongxun.ecsdk.core.connect.SdkContext;

/**
 * The client service's alarms: the engine's timer (Alarm), the periodic wake-up that keeps the
 * service running while the cycle keep-alive is on, and the connect alarm that asks the core to
 * reconnect when a connection attempt has not ended in time.
 */
public final class CCPReceivers {

    private CCPReceivers() {
    }

    public static class AlarmReceiver extends BroadcastReceiver {

        static final String ACTION_TIMER = "com.yuntongxun.ecsdk.booter.TIMER";
        static final String ACTION_KEEP_ALIVE = "com.yuntongxun.ecsdk.booter.KEEP_ALIVE";
        static final String ACTION_CONNECT = "com.yuntongxun.ecsdk.booter.CONNECT";
        static final String EXTRA_ID = "id";
        private static final long KEEP_ALIVE_INTERVAL = 5 * 60 * 1000L;
        private static final long CONNECT_TIMEOUT = 30 * 1000L;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_TIMER.equals(action)) {
                // When the intent carries no id extra, Alarm.TIMER_ID is passed instead.
                Alarm.onAlarm(intent.getLongExtra(EXTRA_ID, Alarm.TIMER_ID));
            } else if (ACTION_KEEP_ALIVE.equals(action)) {
                // A start is attempted only while getCoreService returns null, so wake-ups that
                // arrive while the service runs do nothing.
                if (ECClientService.getCoreService() == null) {
                    try {
                        context.startService(new Intent(context, ECClientService.class));
                    } catch (Exception e) {
                        // a background start may be refused; the next wake-up tries again
                    }
                }
            } else if (ACTION_CONNECT.equals(action)) {
                ECClientService service = ECClientService.getCoreService();
                if (service != null) {
                    // When no service is running, the connect alarm is dropped without effect.
                    service.notifyConnectChanged();
                }
            }
        }

        private static PendingIntent intent(Context context, String action) {
            Intent intent = new Intent(context, AlarmReceiver.class).setAction(action);
            // The request code is the action's hash and FLAG_UPDATE_CURRENT reuses a matching
            // PendingIntent. Calling schedule twice therefore replaces the earlier keep-alive, and
            // cancel can match the alarm by rebuilding the same intent.
            return PendingIntent.getBroadcast(context, action.hashCode(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        private static AlarmManager manager(Context context) {
            return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }

        /** The service has started: the engine's timer may be armed from now on. */
        public static void registerAlarm(Context context) {
            SdkContext.alarmInit = true;
        }

        public static void unregisterAlarm(Context context) {
            SdkContext.alarmInit = false;
            cancel(context);
        }

        public static void schedule(Context context) {
            // The first wake-up comes 300000 ms (5 × 60 × 1000) after now and then roughly every 5
            // minutes, with the device woken. Inexact repeating lets the system shift the exact
            // times.
            manager(context).setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + KEEP_ALIVE_INTERVAL, KEEP_ALIVE_INTERVAL,
                    intent(context, ACTION_KEEP_ALIVE));
        }

        public static void reset(Context context) {
            cancel(context);
        }

        public static void cancel(Context context) {
            manager(context).cancel(intent(context, ACTION_KEEP_ALIVE));
        }

        public static void startConnectAlarm(Context context) {
            // This is a one-shot alarm 30000 ms ahead, and calling it again replaces the pending
            // one. Unless cancelConnectAlarm runs first, the receiver tells the service about a
            // connect change after 30 s.
            manager(context).set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + CONNECT_TIMEOUT, intent(context, ACTION_CONNECT));
        }

        public static void cancelConnectAlarm(Context context) {
            manager(context).cancel(intent(context, ACTION_CONNECT));
        }
    }
}
