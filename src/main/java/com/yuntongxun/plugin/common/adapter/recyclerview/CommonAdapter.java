/*
 * Makes MultiItemTypeAdapter a one-layout adapter by registering a single delegate that accepts
 * every item and forwards binding to the subclass's convert. The payload overload calls the same
 * full convert, so a partial update rebinds the whole row.
 */
package com.yuntongxun.plugin.common.adapter.recyclerview;

import android.content.Context;

import com.yuntongxun.plugin.common.adapter.recyclerview.base.ItemViewDelegate;
import com.yuntongxun.plugin.common.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * MultiItemTypeAdapter with a single row layout, bound by convert.
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    /**
     * Kept for subclasses; the delegate itself uses the captured constructor argument.
     */
    protected int mLayoutId;

    public CommonAdapter(Context context, final int layoutId, List<T> datas) {
        this(context, layoutId, datas, false);
    }

    public CommonAdapter(Context context, final int layoutId, List<T> datas, boolean multiSelect) {
        super(context, datas, multiSelect);
        mLayoutId = layoutId;
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                // Because this delegate matches every item and is added first with key 0, every
                // row gets view type 0.
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                CommonAdapter.this.convert(holder, t, position);
            }

            @Override
            public void convert(ViewHolder holder, T t, int position, Object payload) {
                CommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    protected abstract void convert(ViewHolder holder, T t, int position);
}
