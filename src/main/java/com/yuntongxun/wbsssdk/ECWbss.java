/*
 * Static entry point of the whiteboard SDK. init stores a core built from the application context.
 * getECWBSSManager returns null until then, while getDataPath and setOnReceiveWbssNotifyListener
 * go through getCore, which throws instead. init should therefore run first, as
 * WbssManagerUtil.applyConfiguration does.
 */
package com.yuntongxun.wbsssdk;

import android.content.Context;

import com.yuntongxun.wbsssdk.core.ECCoreControlManager;
import com.yuntongxun.wbsssdk.core.exception.ECWbssException;

/**
 * Static entry point of the whiteboard SDK: init once with a Context, then reach the request
 * manager, the data folder and the notify listener through it.
 */
public class ECWbss {

    /**
     * Set only by init with a non-null context, and never cleared here.
     */
    private static ECCoreControlManager core;

    /**
     * Loads the engine and sets its trace flags (ECCoreControlManager.initialize) on first use.
     * A null context is ignored, so that a later call with a context still initialises.
     */
    public static void init(Context context) {
        if (context != null) {
            // The application context is used, so no Activity passed in is kept alive by this
            // static field.
            core = ECCoreControlManager.getInstance(context.getApplicationContext());
        }
    }

    /**
     * Null until init has run.
     */
    public static ECWBSSManager getECWBSSManager() {
        // Returns null rather than throwing, unlike getDataPath and the listener setter.
        return core == null ? null : core.getECWBSSManager();
    }

    /**
     * The per-user folder where the engine keeps room data and page images.
     */
    public static String getDataPath() {
        return getCore().getDataPath();
    }

    public static void setOnReceiveWbssNotifyListener(OnReceiveWbssNotifyListener listener) {
        getCore().setOnReceiveWbssNotifyListener(listener);
    }

    private static ECCoreControlManager getCore() {
        if (core == null) {
            // Methods here declare no throws clause, so this exception must be unchecked. It
            // reaches callers of getDataPath and setOnReceiveWbssNotifyListener made before init.
            throw ECWbssException.getDefault();
        }
        return core;
    }
}
