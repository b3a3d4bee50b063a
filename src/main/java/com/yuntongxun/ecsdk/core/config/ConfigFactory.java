/*
 * Keeps one static ConfigHolder for the current account and swaps it under the class lock.
 * create() closes any previous holder before it opens the one for the id found under KEY_UIN,
 * reset() closes and clears it, and the getters only read it. The singleton instance adds only a
 * null-tolerant route to the sync storage.
 */
package com.yuntongxun.ecsdk.core.config;

import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.storage.SdkConfigStorage;
import com.yuntongxun.ecsdk.core.storage.SyncStorage;

import java.io.File;

/**
 * Opens and hands out the storage of the account that is logged in. Which account that is comes
 * from its numeric id, which the login stores under key 16 of the SDK-wide settings.
 */
public final class ConfigFactory {

    private static final String TAG = Logger2.getTag(ConfigFactory.class);
    public static final int KEY_UIN = 16;

    private static final ConfigFactory INSTANCE = new ConfigFactory();
    /**
     * Shared by all the static methods and written only inside synchronized methods of this class.
     */
    private static ConfigHolder holder;

    private ConfigFactory() {
    }

    public static ConfigFactory getInstance() {
        return INSTANCE;
    }

    /** Makes sure the SDK's directory exists. */
    public static void init() {
        // getConfigDir creates the directory as a side effect; it returns null while there is no
        // context yet.
        File dir = ConfigHolder.getConfigDir();
        Logger2.d(TAG, "init config dir %s", dir);
    }

    /** Opens the storage of the account whose id is stored under key 16, closing any other. */
    public static synchronized ConfigHolder create() {
        Object uin = SdkConfigStorage.getInstance().get(KEY_UIN);
        if (uin == null) {
            Logger2.e(TAG, "create account storage fail, uin null");
            return null;
        }
        // The old holder is closed only after the id check, so a create that fails leaves the open
        // holder in place.
        if (holder != null) {
            holder.close();
        }
        File base = ConfigHolder.getStorageDir();
        holder = new ConfigHolder(base == null ? null : new File(base, String.valueOf(uin)));
        return holder;
    }

    public static synchronized ConfigHolder getHolder() {
        return holder;
    }

    public static ConfigHolder getConfigHolder() {
        return getHolder();
    }

    public static ConfigHolder getAccountStorage() {
        return getHolder();
    }

    /** Closes the account's storage (at logout). */
    public static synchronized void reset() {
        if (holder != null) {
            holder.close();
            holder = null;
        }
    }

    public SyncStorage getSyncStorage() {
        ConfigHolder current = getHolder();
        return current == null ? null : current.getSyncStorage();
    }
}
