/*
 * Extends the select-contact adapter with a search contract. Subclasses implement search and
 * clearSearch, and they can report each search's keyword and result count through the optional
 * callback stored here.
 */
package com.yuntongxun.plugin.rxcontacts.adapter;

import com.yuntongxun.plugin.rxcontacts.OnSelectBindListener;
import com.yuntongxun.plugin.rxcontacts.RXSelectContactAdapter;

public abstract class RXSearchAdapter extends RXSelectContactAdapter {

    /**
     * 搜索回调
     */
    public interface OnSearchCallBack {

        /**
         * 搜索结果回调
         *
         * @param keyword
         * @param sum
         */
        void onSearchResult(String keyword, int sum);
    }

    /**
     * This is null until setOnSearchCallBack is called. It is public, so subclasses read it
     * directly.
     */
    public OnSearchCallBack searchCallBack;

    public RXSearchAdapter(OnSelectBindListener listener, boolean multiChoose) {
        super(listener, multiChoose);
    }

    /**
     * 设置搜索回调
     *
     * @param onSearchCallBack
     */
    public void setOnSearchCallBack(OnSearchCallBack onSearchCallBack) {
        // Replaces any callback set earlier.
        searchCallBack = onSearchCallBack;
    }

    /**
     * 执行搜索
     *
     * @param keyword
     */
    public abstract void search(String keyword);

    /**
     * 清除搜索
     */
    public abstract void clearSearch();

}
