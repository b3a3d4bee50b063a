/*
 * A process-wide map from setting numbers to values, with every access synchronized on the single
 * instance. Setters and readers on other threads therefore see consistent entries. A later
 * setParam with the same key replaces the value, and getParam returns null for a key that was
 * never set or has been cleared.
 */
package com.yuntongxun.ecsdk.core.params;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings that the application gives before the engine uses them, by number: 23 the private
 * cloud's REST domain, 24 its soft version, 32 the server environment (PRODUCE or SANDBOX).
 */
public final class ParamRegistry {

    private static final ParamRegistry INSTANCE = new ParamRegistry();
    private final Map<Integer, Object> params = new HashMap<Integer, Object>();

    private ParamRegistry() {
    }

    public static ParamRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void setParam(int key, Object value) {
        params.put(key, value);
    }

    public synchronized Object getParam(int key) {
        return params.get(key);
    }

    public synchronized void clear() {
        params.clear();
    }
}
