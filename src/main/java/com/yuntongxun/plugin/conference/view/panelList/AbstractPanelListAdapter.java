/*
 * Builds a frozen-column panel inside a PanelListLayout. initAdapter, called from the layout's
 * setAdapter, puts together a fixed title column and a horizontal scroller around the given
 * content ListView, installs both list adapters and links their scrolling. The content list drives
 * vertical scroll: its onScroll moves the title list to the same row and pixel offset. Horizontal
 * scroll positions and touch state go to the two optional listeners. setTitleNames must be called
 * before initAdapter for the corner text to appear.
 */
package com.yuntongxun.plugin.conference.view.panelList;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * Lays out a PanelListLayout: a corner title over the row titles on the left; on the right a
 * horizontal scroller with a header over the content list. The title column follows the content
 * list's vertical scroll. Subclasses give the header, the two list adapters and the content width.
 */
public abstract class AbstractPanelListAdapter {

    public interface OnScrollListener {
        void onScroll(int x, int y);
    }

    public interface OnScrollViewListener {
        void onScrollTypeChanged(MyHorizontalScrollView.ScrollType scrollType);
    }

    protected final Context context;
    private final PanelListLayout panelListLayout;
    protected final ListView contentListView;
    /**
     * Null until initAdapter runs, as is scrollView.
     */
    private ListView titleListView;
    private MyHorizontalScrollView scrollView;
    private List<String> titleNames;
    private OnScrollListener onScrollListener;
    private OnScrollViewListener onScrollViewListener;

    protected AbstractPanelListAdapter(Context context, PanelListLayout panelListLayout, ListView contentListView) {
        this.context = context;
        this.panelListLayout = panelListLayout;
        this.contentListView = contentListView;
    }

    protected abstract View createHeader();

    /**
     * Height in pixels of both the header and the corner cell, so the title rows start at the same
     * height as the content rows under the header.
     */
    protected abstract int getHeaderHeight();

    /**
     * Width in pixels given to the content list inside the scroller; any width beyond the
     * scroller's own lets it scroll sideways.
     */
    protected abstract int getContentWidth();

    protected abstract ListAdapter getTitleAdapter();

    protected abstract ListAdapter getContentAdapter();

    void initAdapter() {
        LinearLayout titleColumn = new LinearLayout(context);
        titleColumn.setOrientation(LinearLayout.VERTICAL);
        TextView corner = new TextView(context);
        // Only the first title name is used, as the corner text; a null or empty list leaves the
        // corner blank.
        corner.setText(titleNames == null || titleNames.isEmpty() ? "" : titleNames.get(0));
        titleColumn.addView(corner, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getHeaderHeight()));
        titleListView = new ListView(context);
        titleListView.setAdapter(getTitleAdapter());
        titleListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The content list scrolls itself (the titles follow it); its free slots get no tap.
                return contentListView.onTouchEvent(event);
            }
        });
        titleColumn.addView(titleListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        scrollView = new MyHorizontalScrollView(context);
        LinearLayout scrolled = new LinearLayout(context);
        scrolled.setOrientation(LinearLayout.VERTICAL);
        scrolled.addView(createHeader());
        ((ViewGroup) contentListView.getParent()).removeView(contentListView);
        scrolled.addView(contentListView, new LinearLayout.LayoutParams(getContentWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
        scrollView.addView(scrolled);
        contentListView.setAdapter(getContentAdapter());
        contentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Copies the content list's first visible row and its top offset (negative when
                // that row is partly scrolled off) to the title list. Both columns then show the
                // same rows at the same pixel position.
                View first = view.getChildAt(0);
                titleListView.setSelectionFromTop(firstVisibleItem, first == null ? 0 : first.getTop());
            }
        });
        // Horizontal scroll moves only the header and content while the title column stays put;
        // this listener passes x, y and touch state on to the optional listeners.
        scrollView.setOnScrollChangeListener(new MyHorizontalScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(int x, int y) {
                if (onScrollListener != null) {
                    onScrollListener.onScroll(x, y);
                }
            }

            @Override
            public void onScrollTypeChanged(MyHorizontalScrollView.ScrollType type) {
                if (onScrollViewListener != null) {
                    onScrollViewListener.onScrollTypeChanged(type);
                }
            }
        });

        // Earlier children are removed, so calling initAdapter again rebuilds the panel instead of
        // adding a second copy.
        panelListLayout.removeAllViews();
        // The title column is 80 dp wide, converted to pixels with the screen density; at density
        // 2 it is 160 px.
        panelListLayout.addView(titleColumn, new LinearLayout.LayoutParams(
                (int) (80 * context.getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.MATCH_PARENT));
        // Zero width with weight 1 gives the scroller all the remaining width.
        panelListLayout.addView(scrollView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    public void setTitleNames(List<String> titleNames) {
        this.titleNames = titleNames;
    }

    /**
     * Null before initAdapter.
     */
    public ListView getTitleListView() {
        return titleListView;
    }

    /** Scrolls the content sideways to x pixels. */
    public void scrollToOffset(int x) {
        // Does nothing until initAdapter has built the scroller.
        if (scrollView != null) {
            scrollView.smoothScrollTo(x, 0);
        }
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public void setOnScrollViewListener(OnScrollViewListener onScrollViewListener) {
        this.onScrollViewListener = onScrollViewListener;
    }
}
