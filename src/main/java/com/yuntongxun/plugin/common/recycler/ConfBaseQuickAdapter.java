/*
 * Every adapter position is mapped through the header count: data index = position -
 * getHeaderLayoutCount(). Header, footer, empty and load-more rows get fixed view types that
 * onCreateViewHolder builds itself; all other types go to onCreateDefViewHolder and are bound by
 * convert. addData, remove and setNewData change mData and notify RecyclerView at shifted
 * positions. Load more is a small state machine driven by binding the load-more row and by
 * loadMoreComplete, loadMoreEnd and loadMoreFail. Expandable rows are AbstractExpandableItem
 * entries whose sub items are spliced into or taken out of mData.
 */
package com.yuntongxun.plugin.common.recycler;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewPropertyAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.yuntongxun.plugin.common.recycler.entity.AbstractExpandableItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over a list of items: each row is inflated from one layout and bound by
 * convert; row, child and long clicks go to the listeners set here. Around the data it can show a
 * header, a footer, an empty view (while the data is empty) and a load-more row.
 * Rows are laid out as [header] data... [footer] [load more], or [empty] alone.
 */
public abstract class ConfBaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /**
     * The fixed types share the int space with getDefItemViewType, so subclass item types must
     * avoid these four values.
     */
    public static final int HEADER_VIEW = 0x00000111;
    public static final int LOADING_VIEW = 0x00000222;
    public static final int FOOTER_VIEW = 0x00000333;
    public static final int EMPTY_VIEW = 0x00000555;

    /**
     * DEFAULT waits for the row to be bound, LOADING has a request in flight, FAIL shows the fail
     * view, and END shows the end view or hides the row.
     */
    private static final int STATUS_DEFAULT = 1;
    private static final int STATUS_LOADING = 2;
    private static final int STATUS_FAIL = 3;
    private static final int STATUS_END = 4;

    /**
     * mContext and mLayoutInflater are filled in by onCreateViewHolder, so getItemView works only
     * from the first holder creation onward.
     */
    protected Context mContext;
    /**
     * Stays 0 with the data-only constructor; subclasses such as the multi-type adapter then
     * choose layouts themselves.
     */
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    /**
     * The caller's list is kept, not copied, so later changes to it show after a notify.
     */
    protected List<T> mData;

    private RecyclerView mRecyclerView;
    /**
     * Header and footer each hold all their added views in one LinearLayout, so each takes at most
     * one adapter position.
     */
    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private FrameLayout mEmptyLayout;

    private RequestLoadMoreListener mRequestLoadMoreListener;
    private LoadMoreView mLoadMoreView;
    private boolean mLoadMoreEnable = false;
    /**
     * When true, an ended load-more row is taken out of the list instead of showing its end view.
     */
    private boolean mLoadMoreEndGone = false;
    private int mLoadMoreStatus = STATUS_DEFAULT;

    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    protected static final String TAG = ConfBaseQuickAdapter.class.getSimpleName();

    public ConfBaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        // Null becomes an empty list, so mData is never null.
        this.mData = data == null ? new ArrayList<T>() : data;
        if (layoutResId != 0) {
            this.mLayoutResId = layoutResId;
        }
    }

    public ConfBaseQuickAdapter(@Nullable List<T> data) {
        this(0, data);
    }

    public ConfBaseQuickAdapter(@LayoutRes int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(K helper, T item);

    public void bindToRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // setAdapter triggers onAttachedToRecyclerView, which sets up the full-width span lookup
        // for grids.
        mRecyclerView.setAdapter(this);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    // ---- positions and view types ----

    private boolean showEmpty() {
        // Needs both an empty view and empty data; while it holds, the empty row replaces every
        // other row, header and footer included.
        return mEmptyLayout != null && mEmptyLayout.getChildCount() > 0 && mData.isEmpty();
    }

    public int getHeaderLayoutCount() {
        // Header count is 0 or 1 and drops to 0 while the empty view shows.
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 || showEmpty() ? 0 : 1;
    }

    public int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 || showEmpty() ? 0 : 1;
    }

    public int getLoadMoreViewCount() {
        // Empty data never gets a load-more row, so the first page has to arrive by setNewData or
        // addData.
        if (mRequestLoadMoreListener == null || !mLoadMoreEnable || mLoadMoreView == null || mData.isEmpty()) {
            return 0;
        }
        return mLoadMoreStatus == STATUS_END && mLoadMoreEndGone ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        if (showEmpty()) {
            return 1;
        }
        // Example: header shown, 5 items, no footer, load more on gives 1 + 5 + 0 + 1 = 7 rows,
        // with the load-more row at position 6.
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (showEmpty()) {
            return EMPTY_VIEW;
        }
        int headers = getHeaderLayoutCount();
        if (position < headers) {
            return HEADER_VIEW;
        }
        // Example: with the case above, position 6 gives adjPosition 5, which is not below 5
        // items; subtracting 5 leaves 0, not below footer count 0, so the type is LOADING_VIEW.
        int adjPosition = position - headers;
        if (adjPosition < mData.size()) {
            return getDefItemViewType(adjPosition);
        }
        adjPosition -= mData.size();
        return adjPosition < getFooterLayoutCount() ? FOOTER_VIEW : LOADING_VIEW;
    }

    protected int getDefItemViewType(int position) {
        // RecyclerView.Adapter returns 0 here, so all data rows share one type by default.
        return super.getItemViewType(position);
    }

    protected boolean isFixedViewType(int type) {
        return type == EMPTY_VIEW || type == HEADER_VIEW || type == FOOTER_VIEW || type == LOADING_VIEW;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The layout manager must already be set when the adapter attaches; a grid set later keeps
        // its own lookup.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            // The previous lookup is kept so data rows keep the span sizes the caller set up.
            final GridLayoutManager.SpanSizeLookup defLookup = gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Header, footer, empty and load-more rows take the whole grid width.
                    return isFixedViewType(getItemViewType(position))
                            ? gridManager.getSpanCount() : defLookup.getSpanSize(position);
                }
            });
        }
    }

    // ---- holders ----

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        // Context and inflater are taken from the RecyclerView parent on every creation.
        this.mContext = parent.getContext();
        this.mLayoutInflater = LayoutInflater.from(mContext);
        switch (viewType) {
            case HEADER_VIEW:
                // The shared header layout itself becomes the holder's item view; detach frees it
                // from any earlier parent so RecyclerView can add it again.
                return createBaseViewHolder(detach(mHeaderLayout));
            case FOOTER_VIEW:
                return createBaseViewHolder(detach(mFooterLayout));
            case EMPTY_VIEW:
                return createBaseViewHolder(detach(mEmptyLayout));
            case LOADING_VIEW:
                // setLoadMoreView must have been called before a load-more row is created.
                final K holder = createBaseViewHolder(getItemView(mLoadMoreView.getLayoutId(), parent));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping after a failure sets the state back to default and rebinds the
                        // row, and bindLoadMore then sends a new request.
                        if (mLoadMoreStatus == STATUS_FAIL) {
                            mLoadMoreStatus = STATUS_DEFAULT;
                            notifyItemChanged(getLoadMoreViewPosition());
                        }
                    }
                });
                return holder;
            default:
                return onCreateDefViewHolder(parent, viewType);
        }
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, mLayoutResId);
    }

    protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return createBaseViewHolder(getItemView(layoutResId, parent));
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    protected View getItemView(@LayoutRes int layoutResId, ViewGroup parent) {
        // attachToRoot is false: the parent only supplies layout params, and RecyclerView adds the
        // view itself.
        return mLayoutInflater.inflate(layoutResId, parent, false);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        // The view type stored in the holder decides the binding, not a fresh lookup by position.
        int viewType = holder.getItemViewType();
        if (viewType == LOADING_VIEW) {
            bindLoadMore(holder);
            return;
        }
        // Header, footer and empty rows already carry their views and need no binding.
        if (isFixedViewType(viewType)) {
            return;
        }
        // The holder needs the adapter to forward child clicks from addOnClickListener.
        holder.setAdapter(this);
        bindViewClickListener(holder);
        // getItem returns null for an out-of-range index, so convert can receive null.
        convert(holder, getItem(position - getHeaderLayoutCount()));
    }

    private void bindViewClickListener(final BaseViewHolder holder) {
        // Positions passed to the row listeners subtract the header row, so listeners receive data
        // indexes.
        View view = holder.itemView;
        if (mOnItemClickListener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(ConfBaseQuickAdapter.this, v,
                            holder.getLayoutPosition() - getHeaderLayoutCount());
                }
            });
        }
        if (mOnItemLongClickListener != null) {
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return mOnItemLongClickListener.onItemLongClick(ConfBaseQuickAdapter.this, v,
                            holder.getLayoutPosition() - getHeaderLayoutCount());
                }
            });
        }
    }

    // ---- data ----

    @Nullable
    public T getItem(int position) {
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    public List<T> getData() {
        return mData;
    }

    public void setNewData(@Nullable List<T> data) {
        // The new list replaces the old one without a copy. Load more is rearmed only when a
        // listener exists. The state returns to default, so the next load-more bind asks for a
        // page.
        this.mData = data == null ? new ArrayList<T>() : data;
        if (mRequestLoadMoreListener != null) {
            mLoadMoreEnable = true;
            mLoadMoreEndGone = false;
        }
        mLoadMoreStatus = STATUS_DEFAULT;
        notifyDataSetChanged();
    }

    public void addData(T data) {
        mData.add(data);
        // Example: header shown and the list grows from 4 to 5 items, so the new item's adapter
        // position is 4 + 1 = 5.
        notifyItemInserted(mData.size() - 1 + getHeaderLayoutCount());
        // The added count equals the new size only when the list was empty before. A full refresh
        // is then needed because the empty row gives way to header, data and footer.
        compatibilityDataSizeChanged(1);
    }

    public void addData(int position, T data) {
        mData.add(position, data);
        notifyItemInserted(position + getHeaderLayoutCount());
        compatibilityDataSizeChanged(1);
    }

    public void addData(int position, Collection<? extends T> newData) {
        mData.addAll(position, newData);
        notifyItemRangeInserted(position + getHeaderLayoutCount(), newData.size());
        compatibilityDataSizeChanged(newData.size());
    }

    public void remove(int position) {
        mData.remove(position);
        int internalPosition = position + getHeaderLayoutCount();
        notifyItemRemoved(internalPosition);
        // With 0, the full refresh only fires when the list is now empty and the empty view may
        // take over.
        compatibilityDataSizeChanged(0);
        // Rows from the removed index to the end are rebound so their positions update. Example: 5
        // items, remove index 2, and 4 - 2 = 2 rows are rebound starting at the removed slot.
        notifyItemRangeChanged(internalPosition, mData.size() - position);
    }

    /** The empty view and the rows around the data switch in and out as the data fills or empties. */
    private void compatibilityDataSizeChanged(int size) {
        // Example: after adding 3 items to an empty list, size 3 equals 3, so the whole list
        // refreshes.
        if (mData.size() == size || mData.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    @Nullable
    public View getViewByPosition(int position, @IdRes int viewId) {
        return getViewByPosition(mRecyclerView, position, viewId);
    }

    @Nullable
    public View getViewByPosition(RecyclerView recyclerView, int position, @IdRes int viewId) {
        if (recyclerView == null) {
            return null;
        }
        // The position is an adapter position with the header included. The result is null when
        // that row is not laid out right now.
        BaseViewHolder viewHolder = (BaseViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
        if (viewHolder == null) {
            return null;
        }
        return viewHolder.getView(viewId);
    }

    // ---- header, footer, empty view ----

    public int addHeaderView(View header, int index, int orientation) {
        // The first view's context and the orientation given here fix the layout for good; later
        // orientations are ignored.
        if (mHeaderLayout == null) {
            mHeaderLayout = newFixedLayout(header, orientation);
        }
        // An out-of-range index, including -1, appends: with 2 views, index 5 becomes 2.
        index = index < 0 || index > mHeaderLayout.getChildCount() ? mHeaderLayout.getChildCount() : index;
        mHeaderLayout.addView(header, index);
        // Only the first view adds a row (count 0 to 1); later views just grow the existing header
        // row.
        if (mHeaderLayout.getChildCount() == 1) {
            notifyDataSetChanged();
        }
        return index;
    }

    public int addFooterView(View footer, int index) {
        return addFooterView(footer, index, LinearLayout.VERTICAL);
    }

    public int addFooterView(View footer, int index, int orientation) {
        if (mFooterLayout == null) {
            mFooterLayout = newFixedLayout(footer, orientation);
        }
        index = index < 0 || index > mFooterLayout.getChildCount() ? mFooterLayout.getChildCount() : index;
        mFooterLayout.addView(footer, index);
        if (mFooterLayout.getChildCount() == 1) {
            notifyDataSetChanged();
        }
        return index;
    }

    public void removeFooterView(View footer) {
        // A footer that is not shown (no views, or the empty view showing) is left untouched.
        if (getFooterLayoutCount() == 0) {
            return;
        }
        mFooterLayout.removeView(footer);
        // Removing the last view takes the footer row out.
        if (mFooterLayout.getChildCount() == 0) {
            notifyDataSetChanged();
        }
    }

    private static LinearLayout newFixedLayout(View child, int orientation) {
        LinearLayout layout = new LinearLayout(child.getContext());
        layout.setOrientation(orientation);
        if (orientation == LinearLayout.VERTICAL) {
            // Vertical layouts span the full width with content height; horizontal ones span the
            // full height with content width.
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return layout;
    }

    public void setEmptyView(View emptyView) {
        boolean insert = false;
        // The frame is built once. Its size follows the first empty view's layout params, or fills
        // the list when that view had none.
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
            if (lp != null) {
                layoutParams.width = lp.width;
                layoutParams.height = lp.height;
            }
            mEmptyLayout.setLayoutParams(layoutParams);
            insert = true;
        }
        // Only one empty view is held at a time; a new one replaces the old.
        mEmptyLayout.removeAllViews();
        detach(emptyView);
        mEmptyLayout.addView(emptyView);
        // Refresh only when the frame is new; a replacement view appears inside the row that is
        // already shown.
        if (insert && showEmpty()) {
            notifyDataSetChanged();
        }
    }

    public View getEmptyView() {
        return mEmptyLayout;
    }

    // ---- load more ----

    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener, RecyclerView recyclerView) {
        mRequestLoadMoreListener = requestLoadMoreListener;
        mLoadMoreEnable = true;
        mLoadMoreStatus = STATUS_DEFAULT;
        // The RecyclerView given here is kept only when none is bound yet;
        // disableLoadMoreIfNotFullPage and getViewByPosition rely on it.
        if (getRecyclerView() == null) {
            mRecyclerView = recyclerView;
        }
    }

    public void setLoadMoreView(LoadMoreView loadingView) {
        this.mLoadMoreView = loadingView;
    }

    private int getLoadMoreViewPosition() {
        // The load-more row follows header, data and footer: for example 1 + 5 + 0 = position 6.
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    /**
     * Holds the type chosen in openLoadAnimation.
     */
    private int loadAnimationType;
    /**
     * Highest row position animated so far; rows at or below it do not animate again.
     */
    private int lastAnimatedPosition = -1;

    /**
     * Items play an animation the first time they show: 1 fades in, 2 scales in, 3 slides in from
     * the bottom, 4 from the left, 5 from the right; 0 turns it off.
     */
    public void openLoadAnimation(int animationType) {
        this.loadAnimationType = animationType;
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        // Only data rows past the last animated one play, so scrolling back up never replays them,
        // and header, footer and load-more rows never animate.
        if (loadAnimationType == 0 || position <= lastAnimatedPosition || position < getHeaderLayoutCount()
                || position >= getHeaderLayoutCount() + mData.size()) {
            return;
        }
        lastAnimatedPosition = position;
        View view = holder.itemView;
        // Each animation lasts 300 ms and ends at full opacity, full scale or no offset.
        ViewPropertyAnimator animator = view.animate().setDuration(300);
        if (loadAnimationType == 1) {
            view.setAlpha(0f);
            animator.alpha(1f);
        } else if (loadAnimationType == 2) {
            view.setScaleX(0.5f);
            view.setScaleY(0.5f);
            animator.scaleX(1f).scaleY(1f);
        } else {
            // Slides start one root-view width to the side, or one row height below for type 3.
            // Any value above 5 gets no offset and plays without visible motion.
            float width = view.getRootView().getWidth();
            view.setTranslationX(loadAnimationType == 4 ? -width : loadAnimationType == 5 ? width : 0);
            view.setTranslationY(loadAnimationType == 3 ? view.getMeasuredHeight() : 0);
            animator.translationX(0).translationY(0);
        }
        animator.start();
    }

    public void setEnableLoadMore(boolean enable) {
        // Counting before and after shows whether the row appeared or went away, so only that one
        // position is notified.
        int oldLoadMoreCount = getLoadMoreViewCount();
        mLoadMoreEnable = enable;
        int newLoadMoreCount = getLoadMoreViewCount();
        if (oldLoadMoreCount == 1 && newLoadMoreCount == 0) {
            notifyItemRemoved(getLoadMoreViewPosition());
        } else if (oldLoadMoreCount == 0 && newLoadMoreCount == 1) {
            // A row that comes back starts in the default state and requests a page when it is
            // bound.
            mLoadMoreStatus = STATUS_DEFAULT;
            notifyItemInserted(getLoadMoreViewPosition());
        }
    }

    public void loadMoreComplete() {
        // With no load-more row shown there is nothing to update.
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        // The default state makes the next bind of the row request another page.
        mLoadMoreStatus = STATUS_DEFAULT;
        notifyItemChanged(getLoadMoreViewPosition());
    }

    public void loadMoreEnd(boolean gone) {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoadMoreStatus = STATUS_END;
        mLoadMoreEndGone = gone;
        // With gone set, getLoadMoreViewCount now returns 0, so the row is removed rather than
        // redrawn.
        if (gone) {
            notifyItemRemoved(getLoadMoreViewPosition());
        } else {
            notifyItemChanged(getLoadMoreViewPosition());
        }
    }

    public void loadMoreFail() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        // The row then shows its fail view, and a tap on it retries.
        mLoadMoreStatus = STATUS_FAIL;
        notifyItemChanged(getLoadMoreViewPosition());
    }

    /** Turns load-more off when the first page does not fill the list, so no page is asked for. */
    public void disableLoadMoreIfNotFullPage() {
        // Needs a known RecyclerView with a LinearLayoutManager (GridLayoutManager is one).
        if (mRecyclerView == null || !(mRecyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        final LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        // Load more is turned off first so its row does not fill the last slot while the page is
        // measured.
        setEnableLoadMore(false);
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 50 ms, if the last fully visible row is the last row, everything fits and
                // load more stays off; otherwise it comes back on. Example: 8 rows with last fully
                // visible index 7 gives 7 + 1 == 8, so it stays off.
                if (manager.findLastCompletelyVisibleItemPosition() + 1 != getItemCount()) {
                    setEnableLoadMore(true);
                }
            }
        }, 50);
    }

    private void bindLoadMore(K holder) {
        // Binding in the default state is what sends the request. The state moves to loading first
        // so a rebind does not send a second request.
        if (mLoadMoreStatus == STATUS_DEFAULT && mRequestLoadMoreListener != null) {
            mLoadMoreStatus = STATUS_LOADING;
            // Posted so the listener runs after the current layout pass and can change the adapter
            // from there.
            holder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    mRequestLoadMoreListener.onLoadMoreRequested();
                }
            });
        }
        // Each of the three child views is visible only in its own state; the loading view also
        // needs a listener to have been set.
        holder.setVisible(mLoadMoreView.getLoadingViewId(), mLoadMoreStatus == STATUS_LOADING)
                .setVisible(mLoadMoreView.getLoadFailViewId(), mLoadMoreStatus == STATUS_FAIL)
                .setVisible(mLoadMoreView.getLoadEndViewId(), mLoadMoreStatus == STATUS_END);
    }

    // ---- expandable rows ----

    private AbstractExpandableItem getExpandableItem(int position) {
        T item = getItem(position);
        // Items that are not AbstractExpandableItem, or are out of range, give null and are
        // treated as not expandable.
        return item instanceof AbstractExpandableItem ? (AbstractExpandableItem) item : null;
    }

    /** Inserts the sub rows of the group at adapter position; returns how many came in. */
    @SuppressWarnings("unchecked")
    public int expand(int position) {
        // The adapter position is turned into a data index, and the sub items go in right after
        // the group.
        position -= getHeaderLayoutCount();
        AbstractExpandableItem expandable = getExpandableItem(position);
        // A non-group or an already expanded group changes nothing and returns 0.
        if (expandable == null || expandable.isExpanded()) {
            return 0;
        }
        expandable.setExpanded(true);
        int count = 0;
        if (expandable.hasSubItem()) {
            List<T> subItems = expandable.getSubItems();
            mData.addAll(position + 1, subItems);
            count = subItems.size();
        }
        // All rows are rebound, even when the group had no sub items.
        notifyDataSetChanged();
        return count;
    }

    /** Takes the rows below the group at adapter position out of the list; returns how many. */
    public int collapse(int position) {
        position -= getHeaderLayoutCount();
        AbstractExpandableItem expandable = getExpandableItem(position);
        if (expandable == null) {
            return 0;
        }
        // Sub rows are removed before the group is marked collapsed, because recursiveCollapse
        // only acts on groups still marked expanded.
        int count = recursiveCollapse(position);
        expandable.setExpanded(false);
        notifyDataSetChanged();
        return count;
    }

    private int recursiveCollapse(int position) {
        AbstractExpandableItem expandable = getExpandableItem(position);
        if (expandable == null || !expandable.isExpanded() || !expandable.hasSubItem()) {
            return 0;
        }
        int count = 0;
        List<?> subItems = expandable.getSubItems();
        // Walks the sub items from last to first, finds each in mData by indexOf, and collapses
        // nested groups first so their rows are removed and counted too. Example: a group with 2
        // subs, one of them expanded with 3 subs of its own, gives 3 + 2 = 5.
        for (int i = subItems.size() - 1; i >= 0; i--) {
            Object subItem = subItems.get(i);
            int pos = mData.indexOf(subItem);
            // Sub items no longer in the list are skipped.
            if (pos < 0) {
                continue;
            }
            if (subItem instanceof AbstractExpandableItem) {
                count += recursiveCollapse(pos);
                ((AbstractExpandableItem) subItem).setExpanded(false);
            }
            mData.remove(pos);
            count++;
        }
        return count;
    }

    /** Expands every group, sub groups included. */
    public void expandAll() {
        // Working from the end down means inserted sub items never shift the indexes still to
        // visit.
        for (int i = mData.size() - 1; i >= 0; i--) {
            expandAllFrom(i);
        }
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    private void expandAllFrom(int position) {
        AbstractExpandableItem expandable = getExpandableItem(position);
        if (expandable == null || expandable.isExpanded()) {
            return;
        }
        expandable.setExpanded(true);
        if (!expandable.hasSubItem()) {
            return;
        }
        List<T> subItems = expandable.getSubItems();
        mData.addAll(position + 1, subItems);
        // Each inserted sub item is then expanded, last first, so nested groups open without
        // shifting positions not yet visited.
        for (int i = position + subItems.size(); i > position; i--) {
            expandAllFrom(i);
        }
    }

    /** Data position of the group that holds item (the item itself for a top group), or -1. */
    public int getParentPosition(T item) {
        int position = mData.indexOf(item);
        if (position == -1) {
            return -1;
        }
        // Items that are not groups get the largest level, so the nearest group at any level above
        // them counts as their parent.
        int level = item instanceof AbstractExpandableItem ? ((AbstractExpandableItem) item).getLevel() : Integer.MAX_VALUE;
        // Level 0 returns the item's own position; level -1 returns -1 at once.
        if (level == 0) {
            return position;
        } else if (level == -1) {
            return -1;
        }
        // Walks up from the item to the first group with a non-negative level below its own.
        // Example: levels 0, 1, 2 at indexes 0, 1, 2 give index 1 for the item at 2.
        for (int i = position; i >= 0; i--) {
            T temp = mData.get(i);
            if (temp instanceof AbstractExpandableItem) {
                int tempLevel = ((AbstractExpandableItem) temp).getLevel();
                if (tempLevel >= 0 && tempLevel < level) {
                    return i;
                }
            }
        }
        return -1;
    }

    // ---- listeners ----

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    @Nullable
    public final OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    /**
     * Receives data indexes, with the header row already subtracted.
     */
    public interface OnItemClickListener {
        void onItemClick(ConfBaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(ConfBaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(ConfBaseQuickAdapter adapter, View view, int position);
    }

    /**
     * Called when the load-more row is bound in the default state; the answer should be
     * loadMoreComplete, loadMoreEnd or loadMoreFail, which set the next state.
     */
    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
