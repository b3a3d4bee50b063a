/*
 * Tests the 3x3 gesture grid and the stored-pattern check. draw lays a LockPatternView out at a
 * fixed size and sends it one touch event per cell. detect wraps draw with a listener that
 * collects the finished pattern. The test saves one detected pattern through LockPatternUtils,
 * then checks that the same drawing matches and a reversed one does not. draw is public and static
 * so that AppLockTest can reuse it.
 */
package com.yuntongxun.plugin.login.passwordlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.yuntongxun.plugin.login.passwordlock.view.LockPatternUtils;
import com.yuntongxun.plugin.login.passwordlock.view.LockPatternView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Drawing a gesture on the 3x3 grid and storing/checking it. */
@RunWith(RobolectricTestRunner.class)
public class LockPatternTest {

    /** Draws through the centres of the given cells (row, column pairs) on a 300x300 view. */
    public static void draw(LockPatternView view, int... cells) {
        // A fixed 300x300 layout gives each row and column 100 px, which the coordinates below
        // rely on.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 300);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i += 2) {
            // The first pair becomes ACTION_DOWN, the last ACTION_UP and every pair between them
            // ACTION_MOVE. A single pair sends only DOWN, because i == 0 is tested first. All
            // events share one timestamp.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // cells holds row, column pairs, so x comes from the column and y from the row. For
            // example, cell (2,1) maps to x 150, y 250, the centre of that cell.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 50 + 100 * cells[i + 1], 50 + 100 * cells[i], 0));
        }
    }

    /** The pattern that drawing through the given cells reports. */
    static List<LockPatternView.Cell> detect(LockPatternView view, int... cells) {
        final List<LockPatternView.Cell> detected = new ArrayList<>();
        view.setOnPatternListener(new LockPatternView.OnPatternListener() {
            public void onPatternStart() {}
            public void onPatternCleared() {}
            public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {}
            // Only the completed pattern is collected, so an empty list means the view reported
            // none.
            public void onPatternDetected(List<LockPatternView.Cell> pattern) {
                detected.addAll(pattern);
            }
        });
        // The listener is set before drawing so that it sees the whole gesture.
        draw(view, cells);
        return detected;
    }

    @Test
    public void crossingACellAddsItAndTheStoredPatternMatchesOnlyItself() {
        Application app = RuntimeEnvironment.getApplication();
        // (0,0) straight to (2,2) passes over the centre cell (1,1).
        List<LockPatternView.Cell> pattern = detect(new LockPatternView(app), 0, 0, 2, 2, 2, 1);
        // The reported order is the drawing order, with the crossed centre cell inserted between
        // its neighbours.
        assertEquals("[(0,0), (1,1), (2,2), (2,1)]", pattern.toString());

        LockPatternUtils utils = LockPatternUtils.getInstance(app);
        // Clearing first makes sure no pattern saved earlier in the same run satisfies the check
        // below.
        utils.clearLock();
        assertFalse(utils.savedPatternExists());
        utils.saveLockPattern(pattern);
        assertTrue(utils.checkPattern(detect(new LockPatternView(app), 0, 0, 2, 2, 2, 1)));
        // The same cells drawn in reverse give the same set in the opposite order, (2,1), (2,2),
        // (1,1), (0,0). Failing here shows that the check compares order.
        assertFalse(utils.checkPattern(detect(new LockPatternView(app), 2, 1, 2, 2, 0, 0)));
    }
}
