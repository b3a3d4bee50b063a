/*
 * Maps each item's type to a layout registered with addItemType. getDefItemViewType reads the type
 * from the data item, and onCreateDefViewHolder inflates the layout found for it. Subclasses must
 * call addItemType before the first holder is created, because layouts is only created there.
 */
package com.yuntongxun.plugin.common.recycler;

import android.support.annotation.LayoutRes;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.yuntongxun.plugin.common.recycler.entity.MultiItemEntity;

import java.util.List;

/**
 * ConfBaseQuickAdapter whose rows pick their layout by MultiItemEntity.getItemType.
 */
public abstract class ConfBaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends ConfBaseQuickAdapter<T, K> {

    /**
     * Value getLayoutId returns for a type that has no registered layout.
     */
    private static final int TYPE_NOT_FOUND = -404;
    private SparseIntArray layouts;

    public ConfBaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = mData.get(position);
        // Item types go through the base adapter's switch, so they must stay clear of HEADER_VIEW,
        // FOOTER_VIEW, EMPTY_VIEW and LOADING_VIEW, or the row is built as that fixed row.
        return item != null ? item.getItemType() : -255;
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, getLayoutId(viewType));
    }

    private int getLayoutId(int viewType) {
        return layouts.get(viewType, TYPE_NOT_FOUND);
    }

    /**
     * A later call with the same type replaces the earlier layout.
     */
    protected void addItemType(int type, @LayoutRes int layoutResId) {
        if (layouts == null) {
            layouts = new SparseIntArray();
        }
        layouts.put(type, layoutResId);
    }
}
