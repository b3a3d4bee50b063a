/*
 * Builds the File "account_record" under ConfigHolder's config directory; each call makes a new
 * File object and touches nothing on disk.
 */
package com.yuntongxun.ecsdk.core.data;

import com.yuntongxun.ecsdk.core.config.ConfigHolder;

import java.io.File;

/**
 * Files that the SDK keeps in its config directory.
 */
public final class DataPaths {

    private DataPaths() {
    }

    /** Holds "appKey#uid" of the last account that logged in. */
    public static File getAccountRecordFile() {
        return new File(ConfigHolder.getConfigDir(), "account_record");
    }
}
