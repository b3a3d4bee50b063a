/*
 * Splits rows by SectionEntity.isHeader. getDefItemViewType gives header rows their own view type,
 * onCreateDefViewHolder inflates mSectionHeadResId for that type, and onBindViewHolder sends those
 * holders to convertHead. All other rows take the base adapter's creation and binding path.
 */
package com.yuntongxun.plugin.common.recycler;

import android.view.ViewGroup;

import com.yuntongxun.plugin.common.recycler.entity.SectionEntity;

import java.util.List;

/**
 * ConfBaseQuickAdapter with header rows: a SectionEntity marked isHeader is inflated from the
 * section head layout and bound by convertHead, the others by convert.
 */
public abstract class ConfBaseSectionQuickAdapter<T extends SectionEntity, K extends BaseViewHolder> extends ConfBaseQuickAdapter<T, K> {

    protected static final int SECTION_HEADER_VIEW = 0x00000444;
    protected int mSectionHeadResId;

    public ConfBaseSectionQuickAdapter(int layoutResId, int sectionHeadResId, List<T> data) {
        super(layoutResId, data);
        this.mSectionHeadResId = sectionHeadResId;
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Non-header rows all report type 0 and are left to the base adapter's holder creation.
        return mData.get(position).isHeader ? SECTION_HEADER_VIEW : 0;
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_HEADER_VIEW) {
            return createBaseViewHolder(getItemView(mSectionHeadResId, parent));
        }
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() == SECTION_HEADER_VIEW) {
            holder.setAdapter(this);
            // Here position counts the adapter's header layouts, so they are subtracted to reach
            // the data index: with one header layout, position 3 binds data item 2.
            convertHead(holder, getItem(position - getHeaderLayoutCount()));
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    protected abstract void convertHead(K helper, T item);
}
