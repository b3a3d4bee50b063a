/*
 * Opens the app's private preference file through RongXinApplicationContext and writes
 * ECPreferenceSettings values into it. Each savePreference call fetches a fresh editor, stages one
 * key and then commits or applies it, so settings are written one at a time.
 */
package com.yuntongxun.plugin.common.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.yuntongxun.plugin.common.RongXinApplicationContext;

import java.io.InvalidClassException;

/**
 * The app's preference file ("&lt;package&gt;_preferences"), the same one as AppMgr.getSharedPreferences.
 */
public class ECPreferences {

    /**
     * Null while no application context is set.
     */
    public static SharedPreferences getSharedPreferences() {
        Context context = RongXinApplicationContext.getContext();
        if (context == null) {
            return null;
        }
        // The file name is the package name from RongXinApplicationContext plus "_preferences",
        // the name PreferenceManager's default preferences also use.
        return context.getSharedPreferences(RongXinApplicationContext.getPackageName() + "_preferences",
                Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getSharedPreferencesEditor() {
        SharedPreferences sp = getSharedPreferences();
        return sp == null ? null : sp.edit();
    }

    /**
     * Stores a Boolean, String, Integer, Long or Float under the setting's key (a null value
     * removes it); commit writes at once, otherwise in the background. Any other type is refused
     * with InvalidClassException and nothing is written.
     */
    public static void savePreference(ECPreferenceSettings item, Object value, boolean commit)
            throws InvalidClassException {
        SharedPreferences.Editor editor = getSharedPreferencesEditor();
        // Without a context the call returns silently and nothing is stored.
        if (editor == null) {
            return;
        }
        String key = item.getId();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Thrown before commit or apply, so the staged editor is dropped and nothing is
            // written. Double, Short and every other boxed type end up here too.
            throw new InvalidClassException("Unexpected preference value type " + value.getClass().getName()
                    + " for " + item.name());
        }
        if (commit) {
            // commit blocks, and its boolean result is ignored. apply updates memory at once and
            // writes the file in the background.
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
