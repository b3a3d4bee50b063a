/*
 * Returns a list view to its first row; the order matters, since a fling still running after
 * setSelection(0) would carry the list away again.
 */
package com.yuntongxun.plugin.common.ui.tools;

import android.widget.ListView;

/**
 * Small helpers for list views.
 */
public class ListViewUtils {

    /** Stops a running fling and shows the first row. */
    public static void scrollToTop(ListView listView) {
        listView.smoothScrollBy(0, 0);
        listView.setSelection(0);
    }
}
