/*
 * Holds the footer row's three views, looked up once by id when the holder is made, so the list
 * can switch between the loading and end states without searching again; an id missing from the
 * layout leaves its field null.
 */
package com.yuntongxun.plugin.common.view.recycleview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.yuntongxun.plugin.common.R;

/**
 * Footer row of a paged list (layout ytx_load_more_view): a loading view and an end-of-list view.
 */
public class LoadViewHolder extends RecyclerView.ViewHolder {

    public View footerView;
    public View loadingView;
    public View endView;

    public LoadViewHolder(View itemView) {
        super(itemView);
        footerView = itemView.findViewById(R.id.load_more_footer);
        loadingView = itemView.findViewById(R.id.load_more_loading);
        endView = itemView.findViewById(R.id.load_more_end);
    }
}
