/*
 * Parses a JSON settings string into four public fields; a missing key leaves 0 or false, and
 * malformed JSON throws JSONException from the JSONObject constructor.
 */
package com.yuntongxun.ecsdk.core.common;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The log settings that the server sends (event 26): whether logs are collected, how often, at
 * which level and up to what size.
 */
public final class ConfigInfo {

    public boolean enabled;
    public int interval;
    public int level;
    public int limit;

    public static ConfigInfo parse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        ConfigInfo info = new ConfigInfo();
        // A number 1 and a boolean true both give true; any other value, such as 2 or false, gives
        // false.
        info.enabled = object.optInt("enabled", 0) == 1 || object.optBoolean("enabled", false);
        info.interval = object.optInt("interval", 0);
        info.level = object.optInt("level", 0);
        info.limit = object.optInt("limit", 0);
        return info;
    }
}
