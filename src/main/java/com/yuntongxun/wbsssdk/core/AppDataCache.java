/*
 * Lazily created process-wide holder for one notification listener; destory clears the listener
 * and drops the singleton, so the next getInstance builds a fresh, empty instance.
 */
package com.yuntongxun.wbsssdk.core;

import com.yuntongxun.wbsssdk.OnReceiveWbssNotifyListener;

public class AppDataCache {
    private static volatile AppDataCache sInstance;
    /**
     * Null until setListener is called, and null again after destory.
     */
    private OnReceiveWbssNotifyListener listener;
    protected static AppDataCache getInstance() {
        if (sInstance == null) {
            synchronized (Object.class) {
                if (sInstance == null) {
                    sInstance = new AppDataCache();
                }
            }
        }
        return sInstance;
    }
    private AppDataCache() {
    }

    public OnReceiveWbssNotifyListener getListener() {
        return listener;
    }

    public void setListener(OnReceiveWbssNotifyListener listener) {
        this.listener = listener;
    }

    protected void destory(){
        if(listener != null){
            listener = null;
        }
        sInstance = null;
    }
}
