/*
 * Shows the app's version name, runs an update check when asked and opens the feedback screen. All
 * of it is wired up in onCreate, and the screen keeps no state of its own.
 */
package com.yuntongxun.plugin.login.pcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.ui.ECSuperActivity;
import com.yuntongxun.plugin.login.R;
import com.yuntongxun.plugin.login.updateapp.Updater;

/**
 * About the app: its version, a check for a newer one (Updater, with a toast when there is
 * none), and the entry to feedback.
 */
public class SettingAboutUsActivity extends ECSuperActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views below are looked up right after super.onCreate, so the layout from getLayoutId
        // must be in place by then.
        super.onCreate(savedInstanceState);
        setActionBarTitle(R.string.str_about_us);
        ((TextView) findViewById(R.id.about_version)).setText(
                getString(R.string.about_version, RongXinApplicationContext.getVersionName()));
        findViewById(R.id.about_check_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When Updater.getInstance returns null the click does nothing.
                Updater updater = Updater.getInstance(SettingAboutUsActivity.this, null);
                if (updater != null) {
                    updater.checkUpdate(Updater.UpdaterType.TOAST, true, null);
                }
            }
        });
        findViewById(R.id.about_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingAboutUsActivity.this, SettingFeedBackActivity.class));
            }
        });
    }
}
