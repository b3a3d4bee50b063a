package com.yuntongxun.ecsdk.core.log;

import com.yuntongxun.ecsdk.core.setup.UserAgentManager;
import com.yuntongxun.ecsdk.core.storage.VersionSetting;

/**
 * Applies the server's log settings once they are stored in the account's config (10 level,
 * 11 enabled): while collection is on, the Java side logs from that level.
 */
public final class Flusher {

    private Flusher() {
    }

    public static void flush() {
        VersionSetting settings = UserAgentManager.getConfigStorage();
        Object enabled = settings.get(11);
        Object level = settings.get(10);
        if (Boolean.TRUE.equals(enabled) && level instanceof Integer) {
            Logger2.setLevel((Integer) level);
        }
    }
}
