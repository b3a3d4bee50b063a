/*
 * Drives the gesture lock end to end through its screens and the stored preference.
 * CreateGesturePasswordActivity needs the same pattern drawn twice before it finishes, sets
 * APP_PASSWORD_LOCK and saves the pattern. UnlockGesturePasswordActivity then refuses a different
 * pattern, showing how many tries remain, and clears the flag only when the saved pattern is
 * drawn. lockOn reads the flag from shared preferences, so every step is checked against stored
 * state rather than the screen, and LockPatternTest.draw supplies the touches.
 */
package com.yuntongxun.plugin.login.passwordlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.yuntongxun.plugin.common.common.utils.ECPreferenceSettings;
import com.yuntongxun.plugin.common.common.utils.ECPreferences;
import com.yuntongxun.plugin.login.LoginTestSupport;
import com.yuntongxun.plugin.login.R;
import com.yuntongxun.plugin.login.passwordlock.view.LockPatternUtils;
import com.yuntongxun.plugin.login.passwordlock.view.LockPatternView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Turning the gesture lock on by drawing a new pattern, then off again with the right pattern. */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    /**
     * Reads the stored flag, which defaults to false when the key has never been written.
     */
    private static boolean lockOn() {
        return ECPreferences.getSharedPreferences().getBoolean(ECPreferenceSettings.APP_PASSWORD_LOCK.getId(), false);
    }

    @Test
    public void newPatternTurnsTheLockOnAndOnlyThatPatternTurnsItOff() {
        LoginTestSupport.app();
        Activity create = Robolectric.buildActivity(CreateGesturePasswordActivity.class,
                new Intent().putExtra("back", 2)).setup().get();
        LockPatternView grid = (LockPatternView) create.findViewById(R.id.gesturepwd_create_lockview);
        // The first drawing only proposes the pattern, so the screen stays open until it is
        // confirmed.
        LockPatternTest.draw(grid, 0, 0, 0, 1, 0, 2, 1, 2);
        assertFalse(create.isFinishing());
        // The same four cells again confirm it: the screen finishes, the flag turns on and a saved
        // pattern now exists.
        LockPatternTest.draw(grid, 0, 0, 0, 1, 0, 2, 1, 2);
        assertTrue(create.isFinishing());
        assertTrue(lockOn());
        assertTrue(LockPatternUtils.getInstance(create).savedPatternExists());

        Activity unlock = Robolectric.buildActivity(UnlockGesturePasswordActivity.class,
                new Intent().putExtra("password_lock_back", 2)).setup().get();
        LockPatternView pad = (LockPatternView) unlock.findViewById(R.id.gesturepwd_unlock_lockview);
        // A pattern along the bottom row differs from the saved top-row one. It is refused, the
        // message says four tries are left, and the lock stays on.
        LockPatternTest.draw(pad, 2, 0, 2, 1, 2, 2, 1, 2);
        assertEquals("密码错误，还可以再输入4次",
                ((TextView) unlock.findViewById(R.id.gesturepwd_unlock_text)).getText().toString());
        assertTrue(lockOn());
        // Drawing the saved pattern finishes the unlock screen, and the flag goes back to false.
        LockPatternTest.draw(pad, 0, 0, 0, 1, 0, 2, 1, 2);
        assertTrue(unlock.isFinishing());
        assertFalse(lockOn());
    }
}
