/*
 * Provides one process-wide MessageObservable, built when the class initializes, that tells each
 * registered OnMessageChange listener when a session changes. notifyChanged calls the listeners
 * while holding the observers lock, newest registration first.
 */
package com.yuntongxun.plugin.greendao3.storage;

import com.yuntongxun.plugin.common.common.utils.LogUtil;

public class MessageObservable extends ECObservable<OnMessageChange> {
    private static final String TAG = MessageObservable.class.getSimpleName();

    private static MessageObservable instance = null;
    static {
        synchronized (MessageObservable.class) {
            instance = new MessageObservable();
        }
    }

    private MessageObservable() {}

    public static MessageObservable getInstance() {
        LogUtil.d(TAG, " MessageObservable create object is " + instance);
        return instance;
    }

    public void notifyChanged(String username, boolean isDel) {
        synchronized (observers) {
            LogUtil.d(TAG, " notifyChanged session is " + username + " bool insert is " + isDel + " Observers list is " + this.joinObservers());
            // Walking backward means a listener that unregisters itself inside onChanged on this
            // thread does not shift the indices still to be visited.
            for(int idx = this.observers.size() - 1; idx >= 0; idx--) {
                this.observers.get(idx).onChanged(username, isDel);
            }
        }
    }
}
