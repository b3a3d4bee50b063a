/*
 * Drives LauncherUI under Robolectric from different saved states: nothing stored, a signed-in
 * user, a fully-exit flag, and a gesture lock set through the login plugin's settings. Each case
 * builds the activity and idles the main looper so posted work runs. It then reads what the
 * activity shows, whether it finishes and which activity it started. The lock case follows the
 * started intents screen by screen through next, draws patterns with LockPatternTest, and comes
 * back to LauncherUI after a screen-off broadcast.
 */
package com.yuntongxun.youhui.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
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
import com.yuntongxun.plugin.common.view.SettingItem;
import com.yuntongxun.plugin.login.LoginTestSupport;
import com.yuntongxun.plugin.login.passwordlock.LockPatternTest;
import com.yuntongxun.plugin.login.passwordlock.PasswordLockAcitivity;
import com.yuntongxun.plugin.login.passwordlock.UnlockGesturePasswordActivity;
import com.yuntongxun.plugin.login.passwordlock.view.LockPatternView;
import com.yuntongxun.plugin.login.pcenter.SettingCommonActivity;
import com.yuntongxun.youhui.R;
import com.yuntongxun.youhui.ui.view.InitCallBackLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start: splash then login on a fresh install, the main tabs for a signed-in user, the
 * gesture lock first once it is set.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherUITest {

    @Test
    public void freshInstallShowsTheSplashThenTheLoginScreen() {
        LauncherUI launcher = Robolectric.buildActivity(LauncherUI.class).setup().get();
        // The first child of the content frame is the layout that the activity set.
        View content = ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(content instanceof InitCallBackLayout);

        // Drawing once, even into a 10x10 bitmap, is what lets the splash go on. Idling then runs
        // the work it posted, which opens the login screen and finishes the launcher.
        content.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals("com.yuntongxun.plugin.login.account.LoginActivity", next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void signedInUserSeesTheMainTabs() {
        // A user with an id plus the active-registration flag is the state this test treats as
        // signed in.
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
        // The first tab, the conference tab, is selected on start.
        assertTrue(tabs.getChildAt(0).isSelected());
    }

    /** Turned (made anew with its tabs restored): the conference tab's pager still gets its pages. */
    @Test
    public void signedInUserKeepsTheTabsWhenTurned() {
        PluginUser user = new PluginUser();
        user.setUserId("13800000001");
        AppMgr.setPluginUser(user);
        AppMgr.savePreference(ECPreferenceSettings.SETTINGS_REGIST_ISACTIVE, true);
        // The controller is kept so the same activity can be recreated.
        ActivityController<LauncherUI> controller = Robolectric.buildActivity(LauncherUI.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // recreate saves the state, destroys the activity and builds a new one from that state, as
        // on a turn.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) controller.get().findViewById(R.id.conf_viewpager);
        // Two pages means the new pager got its adapter filled again rather than left empty.
        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    public void fullExitClosesTheLauncherOnce() {
        AppMgr.savePreference(ECPreferenceSettings.SETTINGS_FULLY_EXIT, true);

        // Only create runs, so the finish has to happen in onCreate.
        LauncherUI launcher = Robolectric.buildActivity(LauncherUI.class).create().get();

        assertTrue(launcher.isFinishing());
        // With a default of true, a missing key fails too: the flag has to be written back as
        // false, so the exit happens once.
        assertFalse(ECPreferences.getSharedPreferences().getBoolean(ECPreferenceSettings.SETTINGS_FULLY_EXIT.getId(), true));
    }

    @Test
    public void aLockSetInTheSettingsIsAskedForOnTheNextStartAndAWrongPatternIsRefused() throws Exception {
        // Signs in an account through the login plugin's test support before the settings screens
        // open.
        LoginTestSupport.signIn(LoginTestSupport.server(), "13800000005", "123456", "孙七");
        Activity screen = Robolectric.buildActivity(SettingCommonActivity.class).setup().get();
        // Tapping the password-lock row starts PasswordLockAcitivity, which is built from that
        // intent.
        screen.findViewById(com.yuntongxun.plugin.login.R.id.common_password_lock).performClick();
        ActivityController<PasswordLockAcitivity> lock = Robolectric.buildActivity(PasswordLockAcitivity.class,
                shadowOf(screen).getNextStartedActivity()).setup();
        SettingItem gesture = (SettingItem) lock.get().findViewById(com.yuntongxun.plugin.login.R.id.boot_password);
        SettingItem fingerprint = (SettingItem) lock.get().findViewById(com.yuntongxun.plugin.login.R.id.fingerprint_lock);

        // The fingerprint switch asks for the gesture lock first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        // The permission granted above means the refusal comes from the missing gesture lock, not
        // from a permission check.
        fingerprint.getCheckedTextView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先打开手势启动密码", ShadowToast.getTextOfLatestToast());

        gesture.getCheckedTextView().performClick();
        // Two hops: the switch opens one screen, which opens the guide; the guide's button then
        // opens the screen with the creation grid.
        screen = next(next(lock.get()));
        screen.findViewById(com.yuntongxun.plugin.login.R.id.gesturepwd_guide_btn).performClick();
        screen = next(screen);
        LockPatternView grid = (LockPatternView) screen.findViewById(com.yuntongxun.plugin.login.R.id.gesturepwd_create_lockview);
        // The same pattern twice, set and then confirmed; the creation screen finishes after the
        // second.
        LockPatternTest.draw(grid, 0, 0, 1, 0, 2, 0, 2, 1);
        LockPatternTest.draw(grid, 0, 0, 1, 0, 2, 0, 2, 1);
        assertTrue(screen.isFinishing());
        // The switch is read after a pause and resume of the lock screen, as when coming back to
        // it.
        lock.pause().resume();
        assertTrue(gesture.getCheckedTextView().isChecked());

        // A screen-off broadcast comes before the new start, after which LauncherUI's first
        // started screen is the unlock screen.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Activity unlock = next(Robolectric.buildActivity(LauncherUI.class).setup().get());
        assertTrue(unlock instanceof UnlockGesturePasswordActivity);
        LockPatternView pad = (LockPatternView) unlock.findViewById(com.yuntongxun.plugin.login.R.id.gesturepwd_unlock_lockview);
        // A pattern other than the one set leaves the unlock screen open; the set pattern then
        // closes it.
        LockPatternTest.draw(pad, 0, 2, 1, 2, 2, 2, 2, 1);
        assertFalse(unlock.isFinishing());
        LockPatternTest.draw(pad, 0, 0, 1, 0, 2, 0, 2, 1);
        assertTrue(unlock.isFinishing());

        // The row again: the right pattern turns the lock off.
        gesture.getCheckedTextView().performClick();
        // Tapping the checked switch asks for the pattern again. Once it is drawn right, the
        // unlock screen closes and the switch reads off.
        unlock = next(lock.get());
        LockPatternTest.draw((LockPatternView) unlock.findViewById(com.yuntongxun.plugin.login.R.id.gesturepwd_unlock_lockview),
                0, 0, 1, 0, 2, 0, 2, 1);
        assertTrue(unlock.isFinishing());
        lock.pause().resume();
        assertFalse(gesture.getCheckedTextView().isChecked());
    }

    /** Opens the screen that was started last, as the system would. */
    private static Activity next(Activity from) throws ClassNotFoundException {
        // Throws NullPointerException when nothing was started. The activity is built with the
        // same intent, so its extras reach it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }
}
