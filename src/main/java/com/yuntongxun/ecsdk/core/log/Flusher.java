/*
 * Reads the account's stored settings through the config holder and, only when the switch is on,
 * changes the shared Logger2 level.
 */
package com.yuntongxun.ecsdk.core.log;

import com.yuntongxun.ecsdk.core.config.ConfigFactory;
import com.yuntongxun.ecsdk.core.config.ConfigHolder;
import com.yuntongxun.ecsdk.core.storage.VersionSetting;

/**
 * Applies the log settings that the server sent and the account's storage keeps (key 11
 * enabled, key 10 level): while enabled, the Java log writes from that level on.
 */
public final class Flusher {

    private Flusher() {
    }

    public static void flush() {
        ConfigHolder holder = ConfigFactory.getHolder();
        // With no holder there is no account storage yet, so the current level stays.
        if (holder == null) {
            return;
        }
        VersionSetting settings = holder.getConfigStorage();
        // Boolean.TRUE.equals is false for null or a non-Boolean value, so an unset switch leaves
        // the level alone.
        if (Boolean.TRUE.equals(settings.get(11))) {
            Object level = settings.get(10);
            // A level stored as anything but an Integer is ignored rather than cast.
            if (level instanceof Integer) {
                Logger2.setLevel((Integer) level);
            }
        }
    }
}
