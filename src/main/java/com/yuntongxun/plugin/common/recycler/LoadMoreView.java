/*
 * Subclasses supply only resource ids: getLayoutId is public, while the three child view ids are
 * protected and name views inside that layout.
 */
package com.yuntongxun.plugin.common.recycler;

/**
 * The row ConfBaseQuickAdapter shows below its data while more pages can be loaded: one layout
 * holding a loading view, a failure view (a click on it retries) and an end-of-list view.
 */
public abstract class LoadMoreView {

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();
}
