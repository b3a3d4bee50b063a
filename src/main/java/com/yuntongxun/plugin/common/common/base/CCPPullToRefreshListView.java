/*
 * Ties the pull-to-refresh base to ListView and can inflate a ListView from a layout resource and
 * install it as the content.
 */
package com.yuntongxun.plugin.common.common.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;

/**
 * 下拉刷新ListView
 */
public class CCPPullToRefreshListView extends CCPPullToRefreshBase<ListView> {

	// ===========================================================
	// Constructors
	// ===========================================================

	public CCPPullToRefreshListView(Context context) {
		super(context);
	}

	
	public CCPPullToRefreshListView(Context context,int mode) {
		super(context,mode);

	}

	public CCPPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    /**
     * The layout's root must be a ListView, or the cast fails. Inflating with a null parent drops
     * the root's layout params, and setContentView supplies its own; controlRefresh decides
     * whether the header is created.
     */
    public void setContentFromLayout(Context context, int layoutId,boolean controlRefresh) {
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ListView contentView = (ListView) mInflater.inflate(layoutId, null);
        setContentView(contentView,controlRefresh);
    }
}
