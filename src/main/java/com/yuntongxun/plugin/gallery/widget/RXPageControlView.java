/*
 * Shows one small ImageView per page in a centred horizontal row. initPages rebuilds the row, and
 * setSelectedPage marks exactly one dot as selected. The change in look comes from the drawable's
 * own selected state.
 */
package com.yuntongxun.plugin.gallery.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of page dots under a pager: one dot per page drawn with the given drawable, the current
 * page's dot in its selected state.
 */
public class RXPageControlView extends LinearLayout {

    public RXPageControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void initPages(int count, int selected, int dotResId) {
        // Old dots are cleared, so calling this again for a new page count does not add dots on
        // top of the old ones.
        removeAllViews();
        // 4 dp of padding on each side, which puts 8 dp between neighbouring dots.
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageResource(dotResId);
            dot.setPadding(pad, 0, pad, 0);
            addView(dot);
        }
        setSelectedPage(selected);
    }

    public void setSelectedPage(int page) {
        for (int i = 0; i < getChildCount(); i++) {
            // An out-of-range page, such as -1, leaves every dot unselected.
            getChildAt(i).setSelected(i == page);
        }
    }
}
