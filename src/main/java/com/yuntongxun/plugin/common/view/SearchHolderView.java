/*
 * Draws the TextView's left compound drawable and hint as a single block centered across the
 * view's width, rather than at its left edge. Before the normal TextView drawing runs, onDraw
 * measures the icon, the gap and the hint text and shifts the canvas. Without a left drawable it
 * draws like a plain TextView.
 */
package com.yuntongxun.plugin.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 用于显示EditText 的Hint内容，绘制时将左侧图标与提示文字整体居中
 */
public class SearchHolderView extends TextView {
    public SearchHolderView(Context context) {
        super(context);
    }

    public SearchHolderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchHolderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (null != drawables) {
            Drawable drawleft = drawables[0];
            if (drawleft != null) {
                // A null hint counts as zero width, so only the icon and the gap are centered.
                float textWidth = getHint() == null ? 0 : this.getPaint().measureText(getHint().toString());
                int drawablePadding = getCompoundDrawablePadding();
                float searchViewWidth = drawleft.getIntrinsicWidth() + textWidth + drawablePadding;
                float bodyWidth = searchViewWidth;
                // Shifts everything super.onDraw draws right by half the spare space. Example:
                // width 300, paddings 10 and 10, icon 24, hint 100, gap 8 gives body 132 and a
                // shift of (300-132-20)/2 = 74 px.
                canvas.translate((getWidth() - bodyWidth -
                        getPaddingLeft() - getPaddingRight()) / 2, 0);
            }
        }
        // The canvas must be translated before this call so the icon and text are both drawn at
        // the shifted position.
        super.onDraw(canvas);
    }
}
