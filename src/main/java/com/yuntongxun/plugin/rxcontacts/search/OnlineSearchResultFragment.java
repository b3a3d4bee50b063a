/*
 * Shows paged online contact search results and asks SearchPresenter for more pages as the user
 * scrolls. search stores the keyword, clears the shared employee list and requests page 1. When
 * scrolling stops with the adapter's footer as the last visible item and the load state is 1, the
 * fragment sets the state to 0 and requests the page that follows the rows already held. Tapping a
 * row opens that employee's detail screen, and resetSearch empties the list and hides the footer.
 */
package com.yuntongxun.plugin.rxcontacts.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.yuntongxun.plugin.common.adapter.RecycleViewItemListener;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.common.ui.CCPFragment;
import com.yuntongxun.plugin.greendao3.helper.RXEmployee;
import com.yuntongxun.plugin.rxcontacts.R;
import com.yuntongxun.plugin.rxcontacts.common.EnterpriseManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 联网搜索结果
 */

public class OnlineSearchResultFragment extends CCPFragment {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private OnlineSearchResultAdapter adapter;
    /**
     * Refreshed on each scroll and read when scrolling stops, to tell whether the footer row is on
     * screen.
     */
    private int lastVisiblePosition;

    private String keyword;
    /**
     * Page number and size are kept as strings in the form the presenter's search call takes them.
     */
    private String pageIndex = "1";
    private String pageSize = "15";

    // 是否正在处于加载状态
    private boolean loading = false;

    private List<RXEmployee> employees = new ArrayList<>();

    public static OnlineSearchResultFragment newInstance(){
        OnlineSearchResultFragment fragment = new OnlineSearchResultFragment();
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The RecyclerView is set up only once the activity exists, since the adapter and layout
        // manager both need getActivity().
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);//这里用线性显示 类似于list view

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new OnlineSearchResultAdapter(getActivity());
        adapter.setData(employees);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 滚动到底部时加载更多
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter
                        .getItemCount() && adapter.getLoadState() == 1) {
                    // Setting state 0 hides the footer and stops further idle scrolls from
                    // starting another request until the state returns to 1; the page index is
                    // then derived from rows held, e.g. 30 rows at 15 per page give 30 / 15 + 1 =
                    // 3, and 20 rows give 20 / 15 + 1 = 2 by integer division.
                    adapter.setLoadState(0);

                    // The next page follows the rows already loaded, so a page whose request
                    // failed is asked for again rather than skipped.
                    pageIndex = String.valueOf(employees.size() / Integer.parseInt(pageSize) + 1);
                    ((SearchPresenter)mPresenter).search(keyword, pageIndex, pageSize);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Records the position of the lowest visible row, which equals getItemCount() - 1
                // when the footer is showing.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });

        adapter.setItemListener(new RecycleViewItemListener() {
            @Override
            public void onItemClick(int position) {
                // The adapter position is used directly as an index into employees, the same list
                // passed to the adapter.
                RXEmployee employee = employees.get(position);
                if (employee != null) {
                    EnterpriseManager.openContactDetail(getContext(), employee);
                }
            }

            @Override
            public boolean onItemLongClick(int position) {
                // Long presses are consumed with no action.
                return true;
            }
        });
    }

    /**
     * 搜索联系人
     * @param keyword 搜索关键字
     */
    public void search(String keyword){
        // A new search always restarts at page 1 with the old rows dropped, so later page numbers
        // are counted from this keyword's results only.
        this.keyword = keyword;
        pageIndex = "1";
        employees.clear();
        ((SearchPresenter)mPresenter).search(keyword, pageIndex, pageSize);
    }

    /**
     * 重置搜索状态。
     */
    public void resetSearch(){
        keyword = "";
        pageIndex = "1";
        employees.clear();
        // The adapter is refreshed after the list is cleared so no old rows stay on screen, and
        // state 0 then hides the footer.
        adapter.notifyDataSetChanged();
        adapter.setLoadState(0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_online_search;
    }

    @Override
    public BasePresenter getPresenter() {
        // Each call builds a new SearchPresenter, which is the type that mPresenter is cast to
        // when searching.
        return newSearchPresenter();
    }

    public SearchPresenter newSearchPresenter(){return new SearchPresenter();}
}
