/*
 * Lets the user set a gesture pattern by drawing it twice on a LockPatternView. The view reports
 * each finished stroke to onPattern, which keeps the first acceptable drawing in firstPattern and
 * compares the second against it. On a match the pattern is stored through LockPatternUtils,
 * lockRequired is cleared and the screen closes. Errors paint the grid red and post
 * clearPatternRunnable, which the listener removes as soon as a new stroke starts or the pattern
 * is cleared.
 */
package com.yuntongxun.plugin.login.passwordlock;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.ECPreferenceSettings;
import com.yuntongxun.plugin.common.ui.tools.StatusBarUtil;
import com.yuntongxun.plugin.login.R;
import com.yuntongxun.plugin.login.passwordlock.view.LockPatternUtils;
import com.yuntongxun.plugin.login.passwordlock.view.LockPatternView;

import java.util.List;

/**
 * Draws a new gesture pattern twice and saves it. Opened with "back" 2 (from the lock switch) it
 * also turns the app lock on; in every mode the app counts as unlocked afterwards.
 */
public class CreateGesturePasswordActivity extends Activity {

    private LockPatternView lockPatternView;
    private TextView messageText;
    /**
     * Null while waiting for the first drawing. It holds the copy the view passed in, so the
     * view's own clearPattern does not empty it.
     */
    private List<LockPatternView.Cell> firstPattern;

    private final Runnable clearPatternRunnable = new Runnable() {
        public void run() {
            lockPatternView.clearPattern();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gesturepassword_create);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.gesture_background));
        messageText = (TextView) findViewById(R.id.gesturepwd_create_text);
        lockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_create_lockview);
        lockPatternView.setTactileFeedbackEnabled(true);
        lockPatternView.setOnPatternListener(new LockPatternView.OnPatternListener() {
            @Override
            public void onPatternStart() {
                // Removes a pending delayed clear so it cannot wipe a stroke the user began within
                // the two seconds after an error.
                lockPatternView.removeCallbacks(clearPatternRunnable);
            }

            @Override
            public void onPatternCleared() {
                lockPatternView.removeCallbacks(clearPatternRunnable);
            }

            @Override
            public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
            }

            @Override
            public void onPatternDetected(List<LockPatternView.Cell> pattern) {
                onPattern(pattern);
            }
        });
    }

    private void onPattern(List<LockPatternView.Cell> pattern) {
        if (firstPattern == null) {
            // Counts every cell the view chose, including any it filled in between two picked
            // cells: dragging from (0,0) to (0,2) gives three cells and is rejected.
            if (pattern.size() < 4) {
                showError(getString(R.string.gesture_pattern_too_short));
                return;
            }
            firstPattern = pattern;
            messageText.setTextColor(Color.WHITE);
            messageText.setText(R.string.gesture_pattern_confirm);
            lockPatternView.clearPattern();
            return;
        }
        // Lists print as for example "[(0,0), (1,1)]", so the strings match only for the same
        // cells in the same order. A mismatch drops the first drawing, and the user starts over
        // from the first step.
        if (!firstPattern.toString().equals(pattern.toString())) {
            firstPattern = null;
            showError(getString(R.string.gesture_pattern_mismatch));
            return;
        }
        LockPatternUtils.getInstance(getApplicationContext()).saveLockPattern(pattern);
        // Only mode 2 switches the app lock preference on; in other modes the stored pattern is
        // just replaced.
        if (getIntent().getIntExtra("back", 0) == 2) {
            AppMgr.savePreference(ECPreferenceSettings.APP_PASSWORD_LOCK, true);
        }
        LockPatternUtils.setLockRequired(false);
        ConfToasty.success(getString(R.string.gesture_pattern_saved));
        finish();
    }

    private void showError(String message) {
        lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        messageText.setTextColor(Color.RED);
        messageText.setText(message);
        // clearPattern also resets the display mode to Correct, so the red grid lasts two seconds
        // unless a new stroke removes the clear. The red message text stays until the next step
        // changes it.
        lockPatternView.postDelayed(clearPatternRunnable, 2000L);
    }
}
