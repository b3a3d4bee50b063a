/*
 * Holds rows in a list that setData replaces and addData extends, plus an int load state for a
 * footer row. Every change calls notifyDataSetChanged, so the whole list is rebound each time.
 */
package com.yuntongxun.plugin.common.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list with a row listener and a load state for its footer
 * (0 hidden, 1 loading, 2 no more).
 */
public abstract class BaseRecycleViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected List<T> data = new ArrayList<>();
    protected RecycleViewItemListener itemListener;
    private int loadState;

    public void setData(List<T> data) {
        // The caller's list is kept, not copied, and null becomes an empty list, so addData and
        // subclasses never see a null list.
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    /** Appends a further page of rows. */
    public void addData(List<T> more) {
        data.addAll(more);
        notifyDataSetChanged();
    }

    public void setItemListener(RecycleViewItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public int getLoadState() {
        return loadState;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
        notifyDataSetChanged();
    }
}
