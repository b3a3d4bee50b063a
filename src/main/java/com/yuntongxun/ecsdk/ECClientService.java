/*
 * Android service that hosts the SDK's connection core for as long as it runs. onCreate fills
 * SdkContext with the handler, context and package name, then reuses or creates the shared
 * ConnectController that onBind hands out. It then re-registers the alarms and builds
 * ECClientServiceImpl, whose core manager it links to that controller. Finally it either
 * reconnects or stores the last exception, depending on whether the controller reports being
 * online. The static instance lets other code reach the running service. onDestroy and
 * restartProcess both go through completeExit, which cancels the alarms and may kill the process.
 * Below API 24 the service keeps itself foreground, either directly or through InnerService.
 */
package com.yuntongxun.ecsdk;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.yuntongxun.ecsdk.booter.Alarm;
import com.yuntongxun.ecsdk.booter.CCPReceivers;
import com.yuntongxun.ecsdk.core.ECClientServiceImpl;
import com.yuntongxun.ecsdk.core.CallSdkManager;
import com.yuntongxun.ecsdk.core.connect.ConnectController;
import com.yuntongxun.ecsdk.core.connect.SdkContext;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.audio.player.AudioPlayer;
import com.yuntongxun.ecsdk.core.meeting.EcMeetingSettingOptMgr;
import com.yuntongxun.ecsdk.core.ConnectionMonitor;
import com.yuntongxun.ecsdk.core.net.MessageRecvHandler;
import com.yuntongxun.ecsdk.core.net.AppResources;
import com.yuntongxun.ecsdk.core.setup.MediaConfig;

public final class ECClientService extends Service {

    /**
     * log tag
     */
    public static final String TAG = "ECSDK.ECClientService";
    /**
     * Set in onCreate and cleared in onDestroy, so getCoreService and stopInstance see null
     * whenever no service is alive.
     */
    private static ECClientService instance;
    /**
     * The controller is kept in SdkContext, so a recreated service picks up the existing one
     * instead of starting fresh.
     */
    private ConnectController binder;
    private ECClientServiceImpl coreManager;

    /**
     * Shared by this service and InnerService, so both post their foreground notification under
     * the same id.
     */
    public final static int NOTIFICATION_NOTIFY_ID = -1314;

    /**
     * 执行初始化操作
     */
    @Override
    public final void onCreate() {
        Logger2.debug(TAG, "[onCreate] threadID:" + Thread.currentThread());
        super.onCreate();
        // Assigned before any other setup, so code reached during the rest of onCreate can already
        // obtain the service through getCoreService.
        instance = this;
        startForegroundCompat();
        // Built on the main looper, so incoming messages are dispatched on the main thread and not
        // on the service's caller thread.
        MessageRecvHandler messageRecvListener = new MessageRecvHandler(Looper.getMainLooper());
        SdkContext.init();
        // 设置TCP状态监控回调
        ConnectionMonitor.setConnectStateListener(connectListener);
        // 注册监听器
        SdkContext.setMessageHandler(messageRecvListener);
        // 记录Context
        SdkContext.setContext(getApplicationContext());
        // 初始化网络监测参数
        Context context = getApplicationContext();
        // Static package name and resources are published here for network code that has no
        // Context of its own.
        AppResources.packageName = context.getPackageName();
        AppResources.resources = context.getResources();
        SdkContext.setPackageName(getApplicationContext().getPackageName());
        binder = SdkContext.getConnectController();
        // A new controller is made only when SdkContext holds none. It uses SdkContext's handler
        // and is stored back, so later service instances share it.
        if (binder == null) {
            Logger2.info(TAG, "autoAuth is null and new one");
            binder = new ConnectController(SdkContext.getHandler());
            SdkContext.setConnectController(binder);
        }
        // 注册广播
        CCPReceivers.AlarmReceiver.unregisterAlarm(getApplicationContext());
        CCPReceivers.AlarmReceiver.registerAlarm(getApplicationContext());
        coreManager = new ECClientServiceImpl();
        // initialize must run before getCoreManager is read on the next step, because the
        // controller is linked to that manager.
        coreManager.initialize(this);
        // 关联状态变更回调
        binder.setCoreController(coreManager.getCoreManager());
        // 判断是否需要重新登录
        if (!binder.isOnline()) {
            binder.setLastException(coreManager.getException());
        } else {
            binder.autoConnect();
        }
    }

    /**
     * 该方法是否调用往往不跟onstart(Api < 2.0)/onStartCommand(Api > 2.0)调用成对出现
     */
    @Override
    public final IBinder onBind(Intent intent) {
        Logger2.debug(TAG, "[onBind] threadID:" + Thread.currentThread());
        // Android calls onCreate before onBind, so this returns the controller that onCreate
        // obtained or created.
        return binder;
    }

    /**
     * 该方法是否调用往往不跟onstart(Api < 2.0)/onStartCommand(Api > 2.0)调用成对出现
     */
    @Override
    public final void onRebind(Intent intent) {
        Logger2.debug(TAG, "[onRebind] threadID:" + Thread.currentThread());
        super.onRebind(intent);
    }

    /**
     * 该方法可能会被调用多次
     */
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        Logger2.debug(TAG, "[onStartCommand] threadID:" + Thread.currentThread());
        // Repeated here because start commands can arrive many times. START_STICKY asks the system
        // to recreate the service after it is killed.
        startForegroundCompat();
        return START_STICKY;
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        Logger2.debug(TAG, "[onUnbind] threadID:" + Thread.currentThread());
        // super.onUnbind returns false, so onRebind is not called for later binds.
        EcMeetingSettingOptMgr.getInstance().callNotification();
        SdkContext.setPendingIntent((PendingIntent) null);
        return super.onUnbind(intent);
    }

    /**
     * 启动前台通知
     */
    private void startForegroundCompat() {
        // Below API 18 an empty Notification is posted directly. From API 18 to 23 InnerService is
        // started instead, and from API 24 upward nothing is done. Any exception is ignored.
        if (android.os.Build.VERSION.SDK_INT < 24) {
            int sdk = android.os.Build.VERSION.SDK_INT;
            try {
                if (sdk < 18) {
                    startForeground(NOTIFICATION_NOTIFY_ID, new Notification());
                } else {
                    // InnerService posts a notification with the same id and then stops itself.
                    startService(new Intent(this, InnerService.class));
                    Logger2.info(TAG, "set service for push.");
                }
            } catch (Exception e) {
            }
        } else {
            int sdk = android.os.Build.VERSION.SDK_INT;
        }
    }

    /**
     * 本地应用保活通知在引擎关闭时取消通知
     */
    @Override
    public final void onDestroy() {
        Logger2.debug(TAG, "[onDestroy] threadID:" + Thread.currentThread());
        try {
            int sdk = android.os.Build.VERSION.SDK_INT;
            // Only below API 18 did this service call startForeground itself, so only then is
            // there a foreground state to remove.
            if (sdk < 18) {
                stopForeground(true);
            }
        } catch (Exception e) {
            Logger2.printErrStackTrace(TAG, e, "get Exception");
        }
        // When SdkContext.killProcessOnExit is true, completeExit ends the process, and the
        // release and destroy steps below only run when that flag is false.
        completeExit();
        try {
            if (binder != null) {
                binder.release();
            }
            coreManager.destroy();
        } catch (Exception e) {
        }
        // Both references are cleared, so notifyConnectChanged logs an error and getCoreService
        // returns null after destruction.
        coreManager = null;
        instance = null;
        super.onDestroy();
    }

    /**
     * 静态获取该实例对象
     */
    public static ECClientService getCoreService() {
        return instance;
    }

    /**
     * Any broadcast delivered to this receiver starts ECClientService again. Both API branches use
     * startService, and failures are swallowed so that onReceive returns normally.
     */
    public static class WarkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger2.error(TAG, "WarkReceiver called");

            Intent serviceIntent = new Intent(context, ECClientService.class);
            serviceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                int sdk = android.os.Build.VERSION.SDK_INT;
                if (sdk < android.os.Build.VERSION_CODES.O) {
                    context.startService(serviceIntent);
                } else {
                    context.startService(serviceIntent);
                }
            } catch (Exception e) {
            }
            Logger2.error(TAG, "start service end");
        }
    }

    /**
     * 执行等同IM引擎的stopService()方法
     */
    public static void stopInstance() {
        Logger2.debug(TAG, "CoreService stopInstance()");
        // Does nothing when no service exists. Otherwise stopSelf leads to onDestroy and from
        // there to completeExit.
        if (instance != null) {
            instance.stopSelf();
        }
    }

    @Override
    public final void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Logger2.debug(TAG, "[onTaskRemoved] threadID:" + Thread.currentThread());
        EcMeetingSettingOptMgr.getInstance().callNotification();
        // Media cleanup runs only when media is supported: the pending intent is cleared, the
        // audio player is released if present, and the current call is ended. Any failure while
        // ending the call is ignored.
        if (MediaConfig.isMediaSupported()) {
            SdkContext.setPendingIntent((PendingIntent) null);
            AudioPlayer player = SdkContext.getAudioPlayer();
            if (player != null) {
                player.release();
            }
            try {
                CallSdkManager.getCallController().releaseCurrentCall();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Registered with ConnectionMonitor in onCreate. prepare starts the connect alarm and cancel
     * stops it, both on the application context.
     */
    private final ConnectionMonitor.ConnectStateListener connectListener = new ConnectionMonitor.ConnectStateListener() {
        public void prepare() {
            CCPReceivers.AlarmReceiver
                    .startConnectAlarm(ECClientService.this.getApplicationContext());
        }

        @Override
        public void cancel() {
            CCPReceivers.AlarmReceiver
                    .cancelConnectAlarm(ECClientService.this.getApplicationContext());
        }
    };

    /**
     * 强制进程停止
     */
    private void completeExit() {
        // Order of steps: unregister the periodic alarm, cancel the connect alarm, stop Alarm, and
        // only then kill the process when the flag is set. An exception in any of these steps
        // skips the remaining ones and is logged.
        Logger2.warn(TAG, "[COMPLETE EXIT]");
        try {
            // 取消alarm的注册
            CCPReceivers.AlarmReceiver
                    .unregisterAlarm(getApplicationContext());
            // 取消连接alarm
            CCPReceivers.AlarmReceiver
                    .cancelConnectAlarm(getApplicationContext());
            Alarm.stop(getApplication());
            if (SdkContext.killProcessOnExit) {
                // 直接杀死进程
                android.os.Process.killProcess(android.os.Process.myPid());
                Logger2.verbose(TAG, "killProcess ");
            }
        } catch (Exception e) {
            Logger2.printErrStackTrace(TAG, e, "get Exception on onCompleteExit");
        }
    }

    public final String toString() {
        return super.toString();
    }

    public static class InnerService extends Service {

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public void onCreate() {
            super.onCreate();
            // Below API 26 the service goes foreground under the shared id and then stops itself
            // at once. From API 26 upward it does nothing.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
                try {
                    startForeground(NOTIFICATION_NOTIFY_ID, new Notification());
                    stopSelf();
                } catch (Exception e) {
                    Logger2.printErrStackTrace(TAG, e, "set service for push exception:");
                }
            }
        }

        @Override
        public void onDestroy() {
            // Removes the notification posted in onCreate.
            stopForeground(true);
            super.onDestroy();
        }

    }

    /**
     * Forwards network changes to the core. Once onDestroy has cleared coreManager, it only logs
     * an error.
     */
    public final void notifyConnectChanged() {
        if (coreManager != null) {
            coreManager.notifyApnEvents();
        } else {
            Logger2.error(TAG, "re connect fail.");
        }
    }

    /**
     * Performs the same shutdown as completeExit: the alarms are cancelled, and the process is
     * killed when SdkContext.killProcessOnExit is set.
     */
    public final void restartProcess() {
        Logger2.debug(TAG, "restartProcess");
        // 强制进程停止
        completeExit();
    }
}
