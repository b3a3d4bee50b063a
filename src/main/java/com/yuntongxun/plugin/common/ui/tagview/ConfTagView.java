/*
 * setTags copies the list, replaces every child with one TextView per tag, and wires each view's
 * click to the listener with the tag's position. selectTag repaints all children, so a highlight
 * follows a click only when the listener calls selectTag. onMeasure and onLayout walk the children
 * with the same wrapping rule, so the measured height and the laid-out positions agree.
 */
package com.yuntongxun.plugin.common.ui.tagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags laid out in rows that wrap, each in its own colours; one tag is selected (the first at the
 * start), and selecting another paints it in the pressed colour and the others in the normal one.
 */
public class ConfTagView extends ViewGroup {

    /**
     * The view's own copy, so later changes to the list passed to setTags do not affect click
     * lookups.
     */
    private final List<ConfTag> tags = new ArrayList<>();
    private OnTagClickListener listener;
    private int selectPosition = 0;
    /**
     * 8 dp in pixels. It is the gap between tags and between rows, and the base for the padding
     * and the corner radius.
     */
    private final int spacing;

    public ConfTagView(Context context) {
        this(context, null);
    }

    public ConfTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    public void setTags(List<ConfTag> newTags) {
        tags.clear();
        tags.addAll(newTags);
        removeAllViews();
        // Horizontal padding is twice the gap and vertical padding is half of it, e.g. 16 px and 4
        // px at density 1.
        int padH = spacing * 2;
        for (int i = 0; i < tags.size(); i++) {
            // Copied into a final local so that each click handler keeps its own position.
            final int position = i;
            ConfTag tag = tags.get(i);
            TextView view = new TextView(getContext());
            view.setText(tag.text);
            view.setTextColor(tag.textColor);
            view.setBackground(pill(tag.backgroundColor));
            view.setGravity(Gravity.CENTER);
            view.setPadding(padH, spacing / 2, padH, spacing / 2);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTagClick(position, tags.get(position));
                    }
                }
            });
            addView(view);
        }
    }

    /** Selects the tag at position: it gets pressedColor, every other tag normalColor. */
    public void selectTag(int position, int pressedColor, int normalColor) {
        // An out-of-range position selects no view and paints every tag in normalColor.
        selectPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackground(pill(i == position ? pressedColor : normalColor));
        }
    }

    private GradientDrawable pill(int color) {
        GradientDrawable background = new GradientDrawable();
        // The corner radius is twice the gap, e.g. 16 px at density 1.
        background.setCornerRadius(spacing * 2);
        background.setColor(color);
        return background;
    }

    /** The selected tag's position; the first tag until another is selected. */
    public int getSelectPostion() {
        return selectPosition;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each tag may be at most the inner width wide, with any height.
            child.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
            // A tag wraps only when it is not first in its row and would end past the inner width;
            // the gap after a tag is not counted in this test. Example: with inner width 300, gap
            // 8 and widths 100, 150 and 80, x becomes 108 and then 266, and since 266 + 80 > 300
            // the third tag starts a new row.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The height is the rows' heights and the gaps between them plus vertical padding; the
        // width is always the size taken from the spec.
        int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Same rule as onMeasure, applied to the width the view was given, so the tags land where
        // the measured height allowed for them.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            int left = getPaddingLeft() + x;
            int top = getPaddingTop() + y;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
