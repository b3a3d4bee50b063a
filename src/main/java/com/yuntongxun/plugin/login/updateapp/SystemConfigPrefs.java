/*
 * Gives shared access to one private SharedPreferences file, where the updater keeps the download
 * size, version flags and ignore time. Each getEditor call returns a fresh editor that must be
 * committed.
 */
package com.yuntongxun.plugin.login.updateapp;

import android.content.Context;
import android.content.SharedPreferences;

import com.yuntongxun.plugin.common.RongXinApplicationContext;

public class SystemConfigPrefs {
	public static SharedPreferences getPrefs() {
		return RongXinApplicationContext.getContext().getSharedPreferences("system_config_prefs", Context.MODE_PRIVATE);
	}

	public static SharedPreferences.Editor getEditor() {
		return getPrefs().edit();
	}
}
