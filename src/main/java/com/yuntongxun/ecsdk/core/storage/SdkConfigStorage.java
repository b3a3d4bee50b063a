/*
 * Builds one process-wide instance on the first getInstance call, opening ecsdk_config.db in
 * ConfigHolder's config directory with VersionSetting's schema for the sdk_config table. Each
 * later call returns that same instance.
 */
package com.yuntongxun.ecsdk.core.storage;

import com.yuntongxun.ecsdk.core.config.ConfigHolder;
import com.yuntongxun.ecsdk.core.db.SqlDatabase;
import com.yuntongxun.ecsdk.core.log.Logger2;

import java.io.File;

/**
 * Settings shared by every account of the SDK, such as the numeric id (key 16) of the account
 * whose storage is open. Kept in the SDK's own database in the config directory.
 */
public final class SdkConfigStorage extends VersionSetting {

    private static final String TAG = Logger2.getTag(SdkConfigStorage.class);
    private static final String TABLE = "sdk_config";
    private static SdkConfigStorage instance;

    private SdkConfigStorage(SqlDatabase database) {
        super(database, TABLE);
    }

    /**
     * synchronized so concurrent first calls create only one instance and one database handle.
     */
    public static synchronized SdkConfigStorage getInstance() {
        if (instance == null) {
            SqlDatabase database = null;
            File dir = ConfigHolder.getConfigDir();
            // With no config directory, the database stays null and the instance is still built.
            if (dir != null) {
                try {
                    database = new SqlDatabase(new File(dir, "ecsdk_config.db"),
                            new VersionSetting.Schema(TABLE));
                } catch (RuntimeException e) {
                    Logger2.e(TAG, e, "open sdk config database fail, values kept in memory");
                }
            }
            // Cached even when the database is null, so a failed open is never retried in this
            // process.
            instance = new SdkConfigStorage(database);
        }
        return instance;
    }
}
