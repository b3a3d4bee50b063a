/*
 * Wraps a RecyclerView and a centred message TextView in one FrameLayout inside the swipe layout,
 * showing one of them at a time. Three flags control paging. loading blocks repeat page requests
 * until complete, onNoMore, onError or a message view clears it. noMore blocks paging until a pull
 * refresh clears it, and loadMoreEnable switches paging off. Callers must end every refresh or
 * page request with one of those calls, or no further page is ever requested.
 */
package com.yuntongxun.plugin.skydrive.weight;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A pull-to-refresh list that asks for the next page when scrolled to its end. A message view stands
 * in for the list when it is empty (setEmptyView) or failed (setErrorView); onNoMore stops paging until
 * the next refresh.
 */
public class CustomRefreshView extends SwipeRefreshLayout {

    public interface OnLoadListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * The list is created here, so callers reach it through setAdapter and getRecyclerView instead
     * of a layout child.
     */
    private final RecyclerView recyclerView;
    private final TextView messageView;
    private OnLoadListener listener;
    private boolean loadMoreEnable = true;
    private boolean loading;
    private boolean noMore;

    public CustomRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // SwipeRefreshLayout drives a single child, so the list and the message share one
        // FrameLayout.
        FrameLayout content = new FrameLayout(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setVisibility(GONE);
        content.addView(recyclerView);
        content.addView(messageView);
        addView(content);
        setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull clears noMore so paging works again after the refresh.
                noMore = false;
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Fires only on a downward scroll that hits the end of the list. A list shorter
                // than the screen never scrolls, so it never requests a page this way, and none is
                // requested during a refresh.
                if (dy > 0 && !rv.canScrollVertically(1) && loadMoreEnable && !loading && !noMore
                        && !isRefreshing() && listener != null) {
                    // Set before calling out so further scroll events during the request don't ask
                    // for the same page again.
                    loading = true;
                    listener.onLoadMore();
                }
            }
        });
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.listener = listener;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setRefreshEnable(boolean enable) {
        // Disabling the layout turns off the pull gesture only; paging is separate.
        setEnabled(enable);
    }

    public void setLoadMoreEnable(boolean enable) {
        // Does not cancel a page request already under way.
        loadMoreEnable = enable;
    }

    /** Ends a refresh or a page load and shows the list again. */
    public void complete() {
        // Stops the spinner and clears loading, then swaps any message back out for the list.
        setRefreshing(false);
        loading = false;
        messageView.setVisibility(GONE);
        recyclerView.setVisibility(VISIBLE);
    }

    public void onNoMore() {
        // Calls complete first so the list is visible, then blocks paging until the next pull.
        complete();
        noMore = true;
    }

    /**
     * Unlike setErrorView, leaves the list or message visibility as it is and keeps paging
     * allowed.
     */
    public void onError() {
        setRefreshing(false);
        loading = false;
    }

    public void setEmptyView(int textRes) {
        // Keeps the pull gesture on, so an empty list can still be refreshed.
        setEmptyView(textRes, true);
    }

    /** Shows textRes in place of the list; with refreshable false the pull gesture is off meanwhile. */
    public void setEmptyView(int textRes, boolean refreshable) {
        show(getContext().getString(textRes));
        setEnabled(refreshable);
    }

    public void setErrorView() {
        // The error text is fixed and the pull is re-enabled so the user can retry by refreshing.
        show("加载失败，下拉重试");
        setEnabled(true);
    }

    /**
     * Stops both kinds of loading and swaps the list for the message, which stays until complete
     * or onNoMore.
     */
    private void show(String text) {
        setRefreshing(false);
        loading = false;
        messageView.setText(text);
        messageView.setVisibility(VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }
}
