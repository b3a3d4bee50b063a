/*
 * Keeps a list of observers of type T for subclasses to notify. Adding and removing happen while
 * locked on the list, so a subclass that walks it should lock the same list. Null and
 * already-present observers are logged and ignored, and removal matches by equals.
 */
package com.yuntongxun.plugin.greendao3.storage;

import com.yuntongxun.plugin.common.common.utils.LogUtil;

import java.util.ArrayList;

public abstract class ECObservable<T> {
    private static final String TAG = ECObservable.class.getSimpleName();
    protected final ArrayList<T> observers = new ArrayList<T>();

    /**
     * Concatenates each observer's toString for logging without locking; notifyChanged calls it
     * while already holding the observers lock.
     */
    public String joinObservers() {
        String listJoin = "";
        for(T observer : observers) {
            listJoin = listJoin + observer;
        }
        return listJoin;
    }

    public void registerObserver(T observer) {
        LogUtil.d(TAG, " registerObserver " + observer);
        if(observer == null) {
            LogUtil.e(TAG, " registerObserver The observer is null. ");
            return;
        }

        synchronized (this.observers) {
            if(this.observers.contains(observer)) {
                LogUtil.e(TAG, " registerObserver " + observer + " is already registered.");
            } else {
                this.observers.add(observer);
            }
            return;
        }

    }

    public void unregisterObserver(T observer) {
        LogUtil.d(TAG, " unregisterObserver " + observer);
        if(observer == null) {
            LogUtil.e(TAG, " unregisterObserver The observer is null. ");
            return;
        }

        synchronized (this.observers) {
            // indexOf matches by equals, so an equal but distinct object removes the registered
            // entry.
            int idx = this.observers.indexOf(observer);
            if(idx == -1) {
                LogUtil.e(TAG, " unregisterObserver " + observer + " is already registered.");
            } else {
                this.observers.remove(idx);
            }

        }
    }
}
