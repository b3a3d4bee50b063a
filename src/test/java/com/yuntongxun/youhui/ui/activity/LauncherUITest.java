package com.yuntongxun.youhui.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.PluginUser;
import com.yuntongxun.plugin.common.common.utils.ECPreferenceSettings;
import com.yuntongxun.plugin.common.common.utils.ECPreferences;
import com.yuntongxun.youhui.R;
import com.yuntongxun.youhui.ui.view.InitCallBackLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's start: splash then login on a fresh install, the main tabs for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class LauncherUITest {

    @Test
    public void freshInstallShowsTheSplashThenTheLoginScreen() {
        LauncherUI launcher = Robolectric.buildActivity(LauncherUI.class).setup().get();
        View content = ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(content instanceof InitCallBackLayout);

        content.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals("com.yuntongxun.plugin.login.account.LoginActivity", next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void signedInUserSeesTheMainTabs() {
        PluginUser user = new PluginUser();
        user.setUserId("13800000001");
        AppMgr.setPluginUser(user);
        AppMgr.savePreference(ECPreferenceSettings.SETTINGS_REGIST_ISACTIVE, true);

        LauncherUI launcher = Robolectric.buildActivity(LauncherUI.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(launcher.isFinishing());
        assertNotNull(launcher.findViewById(R.id.launcher_viewpager));
        ViewGroup tabs = (ViewGroup) launcher.findViewById(R.id.launcher_tab_bar);
        assertEquals(launcher.getString(R.string.youhui_tab_conf), ((TextView) tabs.getChildAt(0)).getText().toString());
        assertTrue(tabs.getChildAt(0).isSelected());
    }

    @Test
    public void fullExitClosesTheLauncherOnce() {
        AppMgr.savePreference(ECPreferenceSettings.SETTINGS_FULLY_EXIT, true);

        LauncherUI launcher = Robolectric.buildActivity(LauncherUI.class).create().get();

        assertTrue(launcher.isFinishing());
        assertFalse(ECPreferences.getSharedPreferences().getBoolean(ECPreferenceSettings.SETTINGS_FULLY_EXIT.getId(), true));
    }
}
