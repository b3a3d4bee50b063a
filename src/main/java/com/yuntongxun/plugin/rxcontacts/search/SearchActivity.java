/*
 * Hosts OnlineSearchResultFragment under an action-bar search box that opens already expanded.
 * Only a submitted text starts a search, and typing alone does nothing. Clearing the box resets
 * the results, and collapsing it closes the screen.
 */
package com.yuntongxun.plugin.rxcontacts.search;

import android.os.Bundle;

import com.yuntongxun.plugin.common.ui.ECSuperActivity;
import com.yuntongxun.plugin.common.ui.tools.SearchViewHelper;
import com.yuntongxun.plugin.rxcontacts.R;

/**
 * Online search of the enterprise's employees, opened from the contacts tab's search box
 * (extra FROM names the opening screen): each search text goes to OnlineSearchResultFragment.
 */
public class SearchActivity extends ECSuperActivity {

    private OnlineSearchResultFragment resultFragment;

    @Override
    public int getLayoutId() {
        return R.layout.ytx_search_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses a fragment restored after recreation, so a second one is not stacked in the
        // container.
        resultFragment = (OnlineSearchResultFragment) getSupportFragmentManager().findFragmentById(R.id.ytx_search_container);
        if (resultFragment == null) {
            resultFragment = OnlineSearchResultFragment.newInstance();
            // commitNow attaches the fragment before the search box can forward a search to it.
            getSupportFragmentManager().beginTransaction().add(R.id.ytx_search_container, resultFragment).commitNow();
        }
        SearchViewHelper helper = new SearchViewHelper(false);
        helper.setAutoExpand(true);
        helper.onSearchViewListener = new SearchViewHelper.OnSearchViewListener() {
            @Override
            public void startCollapseView() {
                // The search box is the whole screen, so collapsing it finishes the activity.
                finish();
            }

            @Override
            public void startExpandSearchView() {
            }

            @Override
            public void onSearchTextChange(String text) {
            }

            @Override
            public void onSearchClear() {
                resultFragment.resetSearch();
            }

            @Override
            public boolean startSearch(String keyword) {
                search(keyword);
                return true;
            }
        };
        addSearchMenu(helper);
    }

    /** Searches the server for keyword, as submitting the search box does. */
    public void search(String keyword) {
        resultFragment.search(keyword);
    }
}
