/*
 * Declares the callback a storage calls, with its table name, when content changes.
 */
package com.yuntongxun.ecsdk.core.storage;

/**
 * Listeners told when a storage's content changes.
 */
public final class StorageObserver {

    public interface OnNotifyChangeListener {
        void onNotifyChange(String msg);
    }

    private StorageObserver() {
    }
}
