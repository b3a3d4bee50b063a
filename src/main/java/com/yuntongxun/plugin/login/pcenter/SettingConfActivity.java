/*
 * Binds four conference switches to their stored preferences through bindSwitch, which
 * SettingCommonActivity also uses. Each switch reads its value when the screen opens and writes
 * the new value on every tap, so there is no separate save step.
 */
package com.yuntongxun.plugin.login.pcenter;

import android.os.Bundle;
import android.view.View;

import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.ECPreferenceSettings;
import com.yuntongxun.plugin.common.common.utils.ECPreferences;
import com.yuntongxun.plugin.common.ui.ECSuperActivity;
import com.yuntongxun.plugin.common.view.SettingItem;
import com.yuntongxun.plugin.login.R;

/**
 * Conference settings: switches for the preferences that the conference screens read (meeting
 * notifications, tip tones, background voice, SSRC).
 */
public class SettingConfActivity extends ECSuperActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_conf_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(R.string.str_conf_setting);
        bindSwitch((SettingItem) findViewById(R.id.conf_notify), ECPreferenceSettings.SETTINGS_CONF_NOTIFY);
        bindSwitch((SettingItem) findViewById(R.id.conf_tip_voice), ECPreferenceSettings.SETTINGS_CONF_OPEN_TIP_VOICE);
        bindSwitch((SettingItem) findViewById(R.id.conf_background_voice), ECPreferenceSettings.SETTINGS_CONF_OPEN_BACKGROUND_VOICE);
        bindSwitch((SettingItem) findViewById(R.id.conf_ssrc), ECPreferenceSettings.SETTINGS_CONF_SSRC);
    }

    /** Shows the stored value of setting on item's switch and saves each toggle at once. */
    static void bindSwitch(final SettingItem item, final ECPreferenceSettings setting) {
        // The row is made checkable before its checked state is set.
        item.setAccessoryType(SettingItem.ACCESSORY_CHECKED);
        // A missing value falls back to the setting's default, which must be a Boolean because of
        // the cast.
        item.setChecked(ECPreferences.getSharedPreferences().getBoolean(setting.getId(),
                (Boolean) setting.getDefaultValue()));
        // The tap is taken on the checked text view, not on the whole row.
        item.getCheckedTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles first and then saves isChecked, so what is stored is the state the
                // switch shows after the tap.
                item.toggleChecked();
                AppMgr.savePreference(setting, item.isChecked());
            }
        });
    }
}
