/*
 * Callbacks for a row's click and long click; the long click answers with a boolean, as Android's
 * long-click listeners do.
 */
package com.yuntongxun.plugin.common.adapter;

/**
 * Row click and long click of a BaseRecycleViewAdapter, by adapter position.
 */
public interface RecycleViewItemListener {
    void onItemClick(int position);

    boolean onItemLongClick(int position);
}
