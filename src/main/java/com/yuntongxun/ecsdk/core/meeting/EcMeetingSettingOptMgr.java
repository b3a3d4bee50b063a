/*
 * A lazily created singleton that remembers the SDK context when init runs. It later uses that
 * context to cancel the client service's notification by its id. getInstance is synchronized so
 * that two threads cannot create two instances.
 */
package com.yuntongxun.ecsdk.core.meeting;

import android.app.NotificationManager;
import android.content.Context;

import com.yuntongxun.ecsdk.ECClientService;
import com.yuntongxun.ecsdk.core.connect.SdkContext;

/**
 * The meeting side of the client service: set up when a connection starts with meetings
 * supported, and it takes the service's ongoing notification down when the application goes
 * (unbinds or its task is removed).
 */
public final class EcMeetingSettingOptMgr {

    private static EcMeetingSettingOptMgr instance;
    private Context context;

    private EcMeetingSettingOptMgr() {
    }

    public static synchronized EcMeetingSettingOptMgr getInstance() {
        if (instance == null) {
            instance = new EcMeetingSettingOptMgr();
        }
        return instance;
    }

    public void init() {
        // Must run before callNotification; a context that is null here leaves callNotification
        // with nothing to cancel.
        context = SdkContext.getContext();
    }

    public void callNotification() {
        // Before init, or when the SDK had no context, the call does nothing.
        if (context != null) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                    .cancel(ECClientService.NOTIFICATION_NOTIFY_ID);
        }
    }
}
