/*
 * Draws a 3x3 grid of circles and turns touch events into an ordered list of chosen cells.
 * onTouchEvent passes each touch point through track and hit to add, which also fills in a skipped
 * middle cell and notifies the listener. The chosen array and the pattern list always describe the
 * same cells, and clearPattern resets both. The listener hears onPatternStart on touch down and
 * onPatternCellAdded for each cell. On lift it gets onPatternDetected with a copy of the list, or
 * onPatternCleared when nothing was chosen.
 */
package com.yuntongxun.plugin.login.passwordlock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid on which the user draws a gesture pattern by joining cells with one stroke. A cell
 * passed over on the straight line between two chosen cells is chosen too.
 */
public class LockPatternView extends View {

    public enum DisplayMode {Correct, Wrong}

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    /**
     * Cells are made only in the constructor, one per grid position, so every Cell in a pattern is
     * one of these nine shared objects.
     */
    public static final class Cell {
        public final int row;
        public final int column;

        Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        @Override
        public String toString() {
            // This "(row,column)" text is what CreateGesturePasswordActivity compares two patterns
            // by.
            return "(" + row + "," + column + ")";
        }
    }

    private final Cell[][] cells = new Cell[3][3];
    /**
     * Mirrors membership in pattern, so track and add can test a cell without searching the list.
     */
    private final boolean[][] chosen = new boolean[3][3];
    private final ArrayList<Cell> pattern = new ArrayList<>(9);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean tactileFeedback;
    /**
     * True from touch down until lift or cancel. Cells are added and the trailing line is drawn
     * only while it is true.
     */
    private boolean drawing;
    /**
     * Latest touch position, used as the free end of the line from the last chosen cell.
     */
    private float lastX, lastY;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                cells[r][c] = new Cell(r, c);
            }
        }
        // The width applies to the connecting lines and to the outlined circles of cells not yet
        // chosen.
        paint.setStrokeWidth(8);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedback = enabled;
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    /**
     * Does not call the listener; onTouchEvent follows it with onPatternCleared only on cancel.
     */
    public void clearPattern() {
        pattern.clear();
        for (boolean[] row : chosen) {
            java.util.Arrays.fill(row, false);
        }
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    private float cellSize(boolean horizontal) {
        // Width and height are split separately, so on a non-square view the cells are rectangles:
        // a 300x450 content area gives 100x150 cells.
        return (horizontal ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        return getPaddingLeft() + cellSize(true) * (column + 0.5f);
    }

    private float centerY(int row) {
        return getPaddingTop() + cellSize(false) * (row + 0.5f);
    }

    /** The cell whose inner circle holds the point, or null. */
    private Cell hit(float x, float y) {
        float w = cellSize(true), h = cellSize(false);
        // With a 300x300 content area and no padding, w = 100 and a touch at x = 150 gives column
        // 1, centered at 150. The hit radius is 35, so (180,150) is inside (30*30 = 900 <= 1225)
        // and (190,150) is not. The cast truncates toward zero, so a point just left of the grid
        // maps to column 0 and is then rejected by the distance test.
        int column = (int) ((x - getPaddingLeft()) / w);
        int row = (int) ((y - getPaddingTop()) / h);
        if (column < 0 || column > 2 || row < 0 || row > 2) {
            return null;
        }
        float dx = x - centerX(column), dy = y - centerY(row), radius = Math.min(w, h) * 0.35f;
        return dx * dx + dy * dy <= radius * radius ? cells[row][column] : null;
    }

    private void add(Cell cell) {
        if (!pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            int dr = cell.row - last.row, dc = cell.column - last.column;
            // Two even steps mean the jump skipped exactly one cell: along a row such as (0,0) to
            // (0,2), down a column, or a full diagonal such as (0,0) to (2,2), whose middle is
            // (1,1). In Java -2 % 2 is 0, so backward jumps count too. A jump such as (0,0) to
            // (1,2) has an odd step and adds nothing.
            if (dr % 2 == 0 && dc % 2 == 0) {
                Cell middle = cells[last.row + dr / 2][last.column + dc / 2];
                // An already chosen middle is not added again, so each cell appears in pattern at
                // most once.
                if (!chosen[middle.row][middle.column]) {
                    chosen[middle.row][middle.column] = true;
                    pattern.add(middle);
                }
            }
        }
        chosen[cell.row][cell.column] = true;
        pattern.add(cell);
        if (tactileFeedback) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        if (listener != null) {
            // The listener gets a copy, so later changes to pattern do not reach it.
            listener.onPatternCellAdded(new ArrayList<>(pattern));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view does not consume touches at all.
        if (!isEnabled()) {
            return false;
        }
        lastX = event.getX();
        lastY = event.getY();
        switch (event.getAction()) {
            // Starting a stroke always wipes the previous pattern and its Wrong mode first.
            case MotionEvent.ACTION_DOWN:
                clearPattern();
                drawing = true;
                if (listener != null) {
                    listener.onPatternStart();
                }
                // fall through: the touched cell starts the pattern
            case MotionEvent.ACTION_MOVE:
                // Replays the batched intermediate points as well, so a fast swipe cannot jump
                // over a cell between two reported positions.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    track(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                track(lastX, lastY);
                break;
            case MotionEvent.ACTION_UP:
                // The lift point is tracked while drawing is still true, so a cell reached on the
                // final event still counts.
                track(lastX, lastY);
                drawing = false;
                if (listener != null) {
                    if (pattern.isEmpty()) {
                        listener.onPatternCleared();
                    } else {
                        listener.onPatternDetected(new ArrayList<>(pattern));
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                clearPattern();
                if (listener != null) {
                    listener.onPatternCleared();
                }
                break;
        }
        // Every event redraws, including actions not handled above, so the trailing line follows
        // the finger.
        invalidate();
        return true;
    }

    private void track(float x, float y) {
        Cell cell = hit(x, y);
        if (drawing && cell != null && !chosen[cell.row][cell.column]) {
            add(cell);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn circles use 0.3 of the smaller cell side, a little under the 0.35 radius that hit
        // accepts.
        float radius = Math.min(cellSize(true), cellSize(false)) * 0.3f;
        int color = displayMode == DisplayMode.Wrong ? Color.RED : Color.rgb(0x33, 0x99, 0xFF);
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                // Chosen cells are filled in the mode color, and the others are light gray
                // outlines.
                paint.setStyle(chosen[r][c] ? Paint.Style.FILL : Paint.Style.STROKE);
                paint.setColor(chosen[r][c] ? color : Color.LTGRAY);
                canvas.drawCircle(centerX(c), centerY(r), radius, paint);
            }
        }
        paint.setColor(color);
        // Each consecutive pair of cells gets one segment, so n cells give n-1 lines. drawLine
        // ignores the paint style, so the style left by the last circle does not matter.
        for (int i = 1; i < pattern.size(); i++) {
            Cell a = pattern.get(i - 1), b = pattern.get(i);
            canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), paint);
        }
        if (drawing && !pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), lastX, lastY, paint);
        }
    }
}
