/*
 * Builds its children in code: a SwipeRefreshLayout holding a RecyclerView with a vertical
 * LinearLayoutManager, and a centred TextView stacked above them that starts hidden. A
 * pull-to-refresh, or reaching the last row while scrolling down, calls the OnLoadListener. The
 * loading and noMore flags stop a page request from repeating until the host reports back through
 * complete, onNoMore or onError. complete also decides from the adapter's item count whether the
 * text shows.
 */
package com.yuntongxun.plugin.common.common.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yuntongxun.plugin.common.R;

/**
 * A RecyclerView under pull-to-refresh that asks for the next page when its last row shows, and
 * shows a text in place of the list when it is empty or loading failed.
 */
public class CustomRefreshView extends FrameLayout {

    public interface OnLoadListener {
        void onRefresh();

        void onLoadMore();
    }

    private final SwipeRefreshLayout refreshLayout;
    private final RecyclerView recyclerView;
    private final TextView emptyView;
    private OnLoadListener loadListener;
    private boolean loadMoreEnable = true;
    /**
     * Set when onLoadMore is called and cleared by complete, onNoMore and onError; while it is
     * set, scrolling asks for nothing.
     */
    private boolean loading;
    /**
     * Set by onNoMore and cleared only by a pull-to-refresh.
     */
    private boolean noMore;

    public CustomRefreshView(Context context) {
        this(context, null);
    }

    public CustomRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        refreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        emptyView = new TextView(context);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(GONE);
        emptyView.setText(R.string.custom_refresh_empty);
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts again from the first page, so asking for further pages is
                // allowed again.
                noMore = false;
                if (loadListener != null) {
                    loadListener.onRefresh();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                RecyclerView.Adapter adapter = view.getAdapter();
                // Only a downward scroll (dy > 0) can ask for a page, and never while a page is
                // loading, after the last page, or during a refresh.
                if (dy <= 0 || adapter == null || !loadMoreEnable || loading || noMore
                        || loadListener == null || refreshLayout.isRefreshing()) {
                    return;
                }
                // Paging works only with a LinearLayoutManager or a subclass of it; another
                // manager set through getRecyclerView never triggers it.
                if (!(view.getLayoutManager() instanceof LinearLayoutManager)) {
                    return;
                }
                int last = ((LinearLayoutManager) view.getLayoutManager()).findLastVisibleItemPosition();
                // Fires once the last adapter row is at least partly visible: with 20 items, last
                // visible position 19 triggers a load. loading is set before the call, so the next
                // scroll event does not call again.
                if (last >= adapter.getItemCount() - 1) {
                    loading = true;
                    loadListener.onLoadMore();
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.loadListener = listener;
    }

    public void setRefreshEnable(boolean enable) {
        refreshLayout.setEnabled(enable);
    }

    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    public void setLoadMoreEnable(boolean enable) {
        this.loadMoreEnable = enable;
    }

    /**
     * Changes only the text; whether it shows is decided by complete or showEmptyView.
     */
    public void setEmptyView(int textRes) {
        setEmptyView(getContext().getString(textRes));
    }

    /** @param showIcon whether the empty picture shows above the text */
    public void setEmptyView(int textRes, boolean showIcon) {
        setEmptyView(textRes);
        // A resource id of 0 removes the top drawable, so passing false clears an icon set
        // earlier.
        emptyView.setCompoundDrawablesWithIntrinsicBounds(0, showIcon ? R.drawable.custom_refresh_empty_icon : 0, 0, 0);
    }

    public void setEmptyView(String text) {
        emptyView.setText(text);
    }

    public void setErrorView() {
        emptyView.setText(R.string.custom_refresh_error);
        // The error text shows without the empty icon.
        emptyView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        showEmptyView();
    }

    public void showEmptyView() {
        emptyView.setVisibility(VISIBLE);
        // Raises the text above the list in the frame's drawing order.
        emptyView.bringToFront();
    }

    /** Ends a refresh or page load; the empty text shows while the list has no rows. */
    public void complete() {
        loading = false;
        refreshLayout.setRefreshing(false);
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // The item count read here decides visibility, so the adapter must already hold the new
        // data. This also hides an error text once rows exist.
        emptyView.setVisibility(adapter == null || adapter.getItemCount() == 0 ? VISIBLE : GONE);
    }

    /** The last page came in: no further page is asked for until the next refresh. */
    public void onNoMore() {
        // Neither the refresh spinner nor the empty text is touched here.
        noMore = true;
        loading = false;
    }

    public void onError() {
        // The list and the text keep their state; setErrorView is what shows the error text.
        loading = false;
        refreshLayout.setRefreshing(false);
    }
}
