/*
 * Opens one database from a file inside the given directory and builds three stores that all share
 * it, so closing the database ends all three together. Static helpers find the directory through
 * the SDK context and create it when it is absent.
 */
package com.yuntongxun.ecsdk.core.config;

import android.content.Context;

import com.yuntongxun.ecsdk.core.connect.SdkContext;
import com.yuntongxun.ecsdk.core.db.SqlDatabase;
import com.yuntongxun.ecsdk.core.storage.ContactStorage;
import com.yuntongxun.ecsdk.core.storage.DefaultKeyValueStorage;
import com.yuntongxun.ecsdk.core.storage.SyncStorage;
import com.yuntongxun.ecsdk.core.storage.VersionSetting;

import java.io.File;

/**
 * The storage of one account: its database under the storage directory, holding the account's
 * settings, contacts and offline sync messages.
 */
public class ConfigHolder {

    private static final String DIR_NAME = "ECSDK";

    private final SqlDatabase database;
    private final DefaultKeyValueStorage configStorage;
    private final ContactStorage contactStorage;
    private final SyncStorage syncStorage;

    ConfigHolder(File dir) {
        // These schemas are the tables the database opens with: the key-value table named by
        // DefaultKeyValueStorage.TABLE, plus the contact and sync tables. Each store below reads
        // and writes through this same instance.
        database = new SqlDatabase(new File(dir, "ecsdk.db"),
                new VersionSetting.Schema(DefaultKeyValueStorage.TABLE),
                new ContactStorage.Schema(), new SyncStorage.Schema());
        configStorage = new DefaultKeyValueStorage(database);
        contactStorage = new ContactStorage(database);
        syncStorage = new SyncStorage(database);
    }

    /** The SDK's directory in the application's files; null before the SDK has a context. */
    public static File getConfigDir() {
        Context context = SdkContext.getContext();
        if (context == null) {
            return null;
        }
        // Resolves to the ECSDK folder under the app's files directory, and creates it and any
        // missing parents on any call where it is absent.
        File dir = new File(context.getFilesDir(), DIR_NAME);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Where the accounts' databases and the downloaded server config are kept. */
    public static File getStorageDir() {
        return getConfigDir();
    }

    /** 1 while the database is open, else 0. */
    public int getStatus() {
        return database.isOpen() ? 1 : 0;
    }

    public DefaultKeyValueStorage getConfigStorage() {
        return configStorage;
    }

    public VersionSetting getVersionSetting() {
        // Returns the same object as getConfigStorage, typed as VersionSetting.
        return configStorage;
    }

    public ContactStorage getContactStorage() {
        return contactStorage;
    }

    public SyncStorage getSyncStorage() {
        return syncStorage;
    }

    /** The account id stored at login (key 2), or null before login. */
    public String getLoginInfo() {
        Object uid = configStorage.get(2);
        // Only a non-empty String counts; a missing key, an empty string or a value of another
        // type all give null.
        return uid instanceof String && ((String) uid).length() > 0 ? (String) uid : null;
    }

    public void close() {
        database.close();
    }

    /** Kept for the callers that end an account in two steps; close() releases everything. */
    public void shutdown() {
        close();
    }
}
