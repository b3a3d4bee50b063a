/*
 * Horizontal LinearLayout that holds the title column and the scroller. setAdapter lets the
 * adapter build those children inside it.
 */
package com.yuntongxun.plugin.conference.view.panelList;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The occupancy panel: a column of row titles beside a horizontal scroller holding the time axis
 * over the content rows. The adapter lays them out in it.
 */
public class PanelListLayout extends LinearLayout {

    public PanelListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setAdapter(AbstractPanelListAdapter adapter) {
        // The adapter already holds this layout from its constructor; initAdapter clears the
        // layout and fills it again.
        adapter.initAdapter();
    }
}
