/*
 * A ListView with no added behaviour; its two constructors pass through to ListView for creation
 * in code and from XML layouts.
 */
package com.yuntongxun.plugin.common.common.overflow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Base list view of the overflow popup menus.
 */
public class SuperListView extends ListView {

    public SuperListView(Context context) {
        super(context);
    }

    public SuperListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
