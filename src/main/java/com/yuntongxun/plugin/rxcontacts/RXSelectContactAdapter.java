/*
 * Abstract list adapter for the contact pickers. Subclasses supply createDataItem, and getView
 * asks that item for its own row view, passing whether the row may show selection and whether the
 * bind listener reports it selected. getDataItem guards the position range and serves getItem,
 * getItemViewType and getView alike. setMultiSelect redraws every row so the check boxes follow
 * the new mode.
 */
package com.yuntongxun.plugin.rxcontacts;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Base of the select lists: subclasses make the item of each position; this draws it with its
 * check box when several may be picked, checked as the bind listener says.
 */
public abstract class RXSelectContactAdapter extends BaseAdapter {

    protected final OnSelectBindListener listener;
    protected boolean multiChoose;

    public RXSelectContactAdapter(OnSelectBindListener listener, boolean multiChoose) {
        this.listener = listener;
        this.multiChoose = multiChoose;
    }

    public abstract BaseContactDataItem createDataItem(int position);

    public BaseContactDataItem getDataItem(int position) {
        // Positions outside 0..getCount()-1 give null instead of reaching createDataItem; e.g.
        // position 5 in a list of 5 rows gives null.
        return position >= 0 && position < getCount() ? createDataItem(position) : null;
    }

    public void setMultiSelect(boolean multiChoose) {
        this.multiChoose = multiChoose;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return getDataItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        BaseContactDataItem item = getDataItem(position);
        // Items of type 0 get their own recycled layout, while every other item, and a null one,
        // share type 1. This keeps the result within the two types getViewTypeCount declares.
        return item != null && item.type == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseContactDataItem item = getDataItem(position);
        // A row may show selection only when the adapter is in multi-choice mode and the item
        // itself is selectable.
        item.allowSelect = multiChoose && item.selectable;
        item.onAttach(parent.getContext());
        return item.getConvertView().getView(parent.getContext(), convertView, parent, item, false,
                listener != null && listener.isItemSelected(item));
    }
}
