/*
 * Keeps a map from integer key to value that mirrors the rows (id, type, value) of its table. The
 * constructor loads every row once, and reads after that come from the map only. set updates the
 * map, then writes or deletes the row, recording a type code so that the next load restores the
 * same Java type. Without a database every step touches the map alone. The map is guarded by the
 * instance monitor, and every public reader and writer either is synchronized or calls one that
 * is.
 */
package com.yuntongxun.ecsdk.core.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.yuntongxun.ecsdk.core.db.SchemaProvider;
import com.yuntongxun.ecsdk.core.db.SqlDatabase;
import com.yuntongxun.ecsdk.core.log.Logger2;

import java.util.HashMap;
import java.util.Map;

/**
 * Values under integer keys (strings, numbers, flags), kept in a table of one SqlDatabase and
 * cached in memory. Without a database the values live in memory only. Keys 0 and 1 hold the
 * message version and the history version.
 */
public class VersionSetting extends StorageBase {

    private static final String TAG = Logger2.getTag(VersionSetting.class);

    public static final int KEY_VERSION = 0;
    public static final int KEY_HISTORY_VERSION = 1;

    /**
     * Type codes as stored in the type column; changing a number would make load read earlier rows
     * as another type.
     */
    private static final int TYPE_INT = 1;
    private static final int TYPE_LONG = 2;
    private static final int TYPE_BOOLEAN = 3;
    private static final int TYPE_STRING = 4;
    private static final int TYPE_FLOAT = 5;
    private static final int TYPE_DOUBLE = 6;

    /** The table of a VersionSetting; the table name is the storage's own. */
    public static final class Schema implements SchemaProvider {
        private final String table;

        public Schema(String table) {
            this.table = table;
        }

        @Override
        public String[] getCreateSqls() {
            return new String[]{"CREATE TABLE IF NOT EXISTS " + table
                    + " ( id INTEGER PRIMARY KEY, type INT, value TEXT)"};
        }
    }

    private final SqlDatabase database;
    private final String table;
    /**
     * Guarded by this; it holds no null values, since set removes the key instead.
     */
    private final Map<Integer, Object> values = new HashMap<Integer, Object>();

    public VersionSetting(SqlDatabase database, String table) {
        this.database = database;
        this.table = table;
        // Runs before the constructor returns, so the cache is filled before any get.
        load();
    }

    private void load() {
        if (database == null) {
            return;
        }
        Cursor cursor = database.rawQuery("SELECT id, type, value FROM " + table);
        try {
            while (cursor.moveToNext()) {
                // Example: the row (0, 1, "42") puts Integer 42 under key 0. A row whose text is
                // null or does not parse is left out of the map.
                Object value = decode(cursor.getInt(1), cursor.getString(2));
                if (value != null) {
                    values.put(cursor.getInt(0), value);
                }
            }
        } finally {
            cursor.close();
        }
    }

    private static Object decode(int type, String text) {
        if (text == null) {
            return null;
        }
        try {
            switch (type) {
                case TYPE_INT:
                    return Integer.valueOf(text);
                case TYPE_LONG:
                    return Long.valueOf(text);
                case TYPE_BOOLEAN:
                    // Boolean.valueOf never throws: anything other than "true", in any case,
                    // becomes false.
                    return Boolean.valueOf(text);
                case TYPE_FLOAT:
                    return Float.valueOf(text);
                case TYPE_DOUBLE:
                    return Double.valueOf(text);
                default:
                    // TYPE_STRING and any unknown code give the text unchanged.
                    return text;
            }
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Types not listed here, such as Short, are stored as TYPE_STRING and come back as a String
     * after the next load.
     */
    private static int typeOf(Object value) {
        if (value instanceof Integer) {
            return TYPE_INT;
        } else if (value instanceof Long) {
            return TYPE_LONG;
        } else if (value instanceof Boolean) {
            return TYPE_BOOLEAN;
        } else if (value instanceof Float) {
            return TYPE_FLOAT;
        } else if (value instanceof Double) {
            return TYPE_DOUBLE;
        }
        return TYPE_STRING;
    }

    public synchronized Object get(int key) {
        return values.get(key);
    }

    public Object get(Integer key) {
        // A null key throws NullPointerException when it is unboxed.
        return get(key.intValue());
    }

    /** The value, or the default when none is stored. */
    public synchronized Object get(int key, Object defaultValue) {
        Object value = values.get(key);
        // A stored false or 0 is returned, since only a missing key falls back to the default.
        return value == null ? defaultValue : value;
    }

    public Object getValue(int key) {
        return get(key);
    }

    /** Stores the value; null removes the key. */
    public synchronized void set(int key, Object value) {
        if (value == null) {
            values.remove(key);
            if (database != null) {
                database.delete(table, "id=?", new String[]{String.valueOf(key)});
            }
            return;
        }
        // The map is updated before the write. When replace fails, the value stays in the cache
        // for this run but is gone after the next load.
        values.put(key, value);
        if (database != null) {
            ContentValues cv = new ContentValues();
            cv.put("id", key);
            cv.put("type", typeOf(value));
            // String.valueOf gives the text that decode parses back, such as "1.5" for Float 1.5.
            cv.put("value", String.valueOf(value));
            if (database.replace(table, cv) < 0) {
                Logger2.e(TAG, "save config key %d fail", key);
            }
        }
    }

    public void put(int key, Object value) {
        set(key, value);
    }

    public void setValue(int key, Object value) {
        set(key, value);
    }

    public synchronized void setVersions(int version, int historyVersion) {
        set(KEY_VERSION, version);
        set(KEY_HISTORY_VERSION, historyVersion);
    }
}
