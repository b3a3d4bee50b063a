/*
 * Reads and writes one private SharedPreferences file. The fixed accessors cover the last login
 * account and the fully-exit flag. get and put choose the typed accessor from the runtime class of
 * the default or the value, so a key must be read with a default of the same type it was written
 * with. Every write uses apply, so the methods return before the data reaches disk.
 */
package com.yuntongxun.ecsdk.booter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences: the account that logged in last, whether the SDK was fully exited,
 * and the reserve DNS that ConnectController keeps.
 */
public final class ECSdkPrefs {

    private static final String NAME = "ecsdk_prefs";
    private static final String LOGIN_ACCOUNT = "login_account";
    private static final String FULLY_EXIT = "fully_exit";

    private ECSdkPrefs() {
    }

    public static int getPrefsMode() {
        return Context.MODE_PRIVATE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, getPrefsMode());
    }

    public static String getLoginAccount(Context context) {
        // Returns an empty string when no account has been saved.
        return prefs(context).getString(LOGIN_ACCOUNT, "");
    }

    public static void saveLoginAccount(Context context, String account) {
        prefs(context).edit().putString(LOGIN_ACCOUNT, account).apply();
    }

    public static void setFullyExit(Context context, boolean fullyExit) {
        prefs(context).edit().putBoolean(FULLY_EXIT, fullyExit).apply();
    }

    /** The stored value of the key, of the type of the default, or the default. */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences prefs = prefs(context);
        if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        }
        // Any other default type, such as Float, is read as a string through the default's
        // toString. A null default gives null for an absent key. A key that put stored as an int
        // but that is read here with a string default makes getString throw ClassCastException.
        return prefs.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Types other than Integer, Boolean and Long are stored as their toString. For
            // example, a Float 1.5 is stored as "1.5" and reads back only as a string. A null
            // value passed to putString removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }
}
