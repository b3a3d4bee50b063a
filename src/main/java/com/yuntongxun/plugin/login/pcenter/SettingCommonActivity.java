/*
 * Binds four message-alert switches to their stored preferences and opens the app lock screen. The
 * switches go through SettingConfActivity.bindSwitch, which shows each stored value and saves
 * every toggle at once, so this screen has no save step and keeps no state of its own.
 */
package com.yuntongxun.plugin.login.pcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.yuntongxun.plugin.common.common.utils.ECPreferenceSettings;
import com.yuntongxun.plugin.common.ui.ECSuperActivity;
import com.yuntongxun.plugin.common.view.SettingItem;
import com.yuntongxun.plugin.login.R;
import com.yuntongxun.plugin.login.passwordlock.PasswordLockAcitivity;

/**
 * Common settings: new-message notification, sound, vibration and headset playback, and the entry
 * to the app lock.
 */
public class SettingCommonActivity extends ECSuperActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(R.string.str_common_setting);
        // bindSwitch is static and package-private, so this screen shares it without inheriting
        // from SettingConfActivity.
        SettingConfActivity.bindSwitch((SettingItem) findViewById(R.id.common_show_notify), ECPreferenceSettings.SETTINGS_SHOW_NOTIFY);
        SettingConfActivity.bindSwitch((SettingItem) findViewById(R.id.common_sound), ECPreferenceSettings.SETTINGS_NEW_MSG_SOUND);
        SettingConfActivity.bindSwitch((SettingItem) findViewById(R.id.common_vibrate), ECPreferenceSettings.SETTINGS_NEW_MSG_SHAKE);
        SettingConfActivity.bindSwitch((SettingItem) findViewById(R.id.common_head_set), ECPreferenceSettings.SETTINGS_USE_HEAD_SET);
        findViewById(R.id.common_password_lock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingCommonActivity.this, PasswordLockAcitivity.class));
            }
        });
    }
}
