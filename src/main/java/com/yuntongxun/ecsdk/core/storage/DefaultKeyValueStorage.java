/*
 * Ties VersionSetting to the per-account database's config table; the reading and writing is done
 * by VersionSetting.
 */
package com.yuntongxun.ecsdk.core.storage;

import com.yuntongxun.ecsdk.core.db.SqlDatabase;

/**
 * The logged-in account's settings: its id, app key, token, server, session and versions.
 */
public class DefaultKeyValueStorage extends VersionSetting {

    public static final String TABLE = "config";

    public DefaultKeyValueStorage(SqlDatabase database) {
        super(database, TABLE);
    }
}
