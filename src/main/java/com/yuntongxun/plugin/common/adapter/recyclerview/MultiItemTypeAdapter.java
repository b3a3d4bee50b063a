/*
 * Picks a row's view type by asking each delegate, in the order they were added, whether it takes
 * the item. The delegate's key becomes the view type, which onCreateViewHolder uses to inflate
 * that delegate's layout and onBindViewHolder uses to bind. Delegates must be added before rows
 * are shown, and some delegate must take every item.
 */
package com.yuntongxun.plugin.common.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.yuntongxun.plugin.common.adapter.recyclerview.base.ItemViewDelegate;
import com.yuntongxun.plugin.common.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * RecyclerView adapter whose rows are drawn by delegates: the first delegate that takes an item
 * gives its view type, layout and binding.
 */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context mContext;
    protected List<T> mDatas;
    protected boolean mMultiSelect;
    /**
     * Keys follow the order of addition (0, 1, 2, …), so a delegate's key is also its rank in the
     * search.
     */
    private final SparseArray<ItemViewDelegate<T>> delegates = new SparseArray<>();

    public MultiItemTypeAdapter(Context context, List<T> datas, boolean multiSelect) {
        mContext = context;
        mDatas = datas;
        mMultiSelect = multiSelect;
    }

    public MultiItemTypeAdapter<T> addItemViewDelegate(ItemViewDelegate<T> delegate) {
        delegates.put(delegates.size(), delegate);
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        T item = mDatas.get(position);
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.valueAt(i).isForViewType(item, position)) {
                // Example: with a text delegate added first and an image delegate second, an item
                // only the image one takes gets view type 1.
                return delegates.keyAt(i);
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate added that matches position=" + position + " in data source");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.createViewHolder(mContext, parent, delegates.get(viewType).getItemViewLayoutId());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        delegates.get(holder.getItemViewType()).convert(holder, mDatas.get(position), holder.getAdapterPosition());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        // With no payloads the row binds fully; otherwise only the first payload is passed on, and
        // any others queued with it are not.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        delegates.get(holder.getItemViewType()).convert(holder, mDatas.get(position), holder.getAdapterPosition(), payloads.get(0));
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public List<T> getDatas() {
        return mDatas;
    }
}
