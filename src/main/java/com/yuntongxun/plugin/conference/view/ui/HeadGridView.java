/*
 * A GridView that lays out all of its rows at full height and does not scroll by dragging.
 */
package com.yuntongxun.plugin.conference.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

public class HeadGridView extends GridView{
    public HeadGridView(Context context) {
        super(context);
    }

    public HeadGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST height this large lets the grid measure every row; shifting right by 2 keeps
        // the size clear of the two high bits MeasureSpec uses for the mode.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Move events are reported as handled without reaching the grid, so dragging never scrolls
        // it; down and up still pass through for item clicks.
        if(ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
