/*
 * Only maps resources: the footer layout and the ids of the loading, failed and end views inside
 * it. Each id must name a view in custom_load_more_view.
 */
package com.yuntongxun.plugin.skydrive.weight;

import com.yuntongxun.plugin.common.recycler.LoadMoreView;
import com.yuntongxun.plugin.skydrive.R;

/**
 * The footer of a paged list: loading, failed (tap to retry) and no-more rows.
 */
public class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.custom_load_more_view;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
