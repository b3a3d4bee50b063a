/*
 * Hosts the organisation tree fragment and serves as its attach listener, with picking turned off.
 * onCreate reuses a fragment the fragment manager restored, or adds a new one rooted at 0. It then
 * wires the action-bar search so that every text change, submit, clear or collapse is forwarded to
 * the fragment's onSearchTextChange, where an empty string means no search. Key presses go to the
 * fragment first, exitSearch collapses the box and resets the fragment, and scrolling hides the
 * keyboard.
 */
package com.yuntongxun.plugin.rxcontacts.enterprise.stub;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.yuntongxun.plugin.common.ui.ECSuperActivity;
import com.yuntongxun.plugin.common.ui.tools.SearchViewHelper;
import com.yuntongxun.plugin.greendao3.helper.RXEmployee;
import com.yuntongxun.plugin.rxcontacts.R;
import com.yuntongxun.plugin.rxcontacts.enterprise.stub.fragment.EnterpriseHierarchyFragment;

/**
 * The enterprise organisation tree: hosts EnterpriseHierarchyFragment from the company root, with
 * a search box in the action bar that searches the employees. Back first leaves search, then goes
 * up one department, then closes the screen.
 */
public class EnterpriseChartActivity extends ECSuperActivity implements OnEnterpriseAttachListener {

    /** Shown above the tree; the fragment hides it while the directory is empty. */
    public View headerView;
    protected EnterpriseHierarchyFragment hierarchyFragment;
    private SearchViewHelper searchViewHelper;

    @Override
    public int getLayoutId() {
        return R.layout.ytx_enterprise_chart_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(getString(R.string.enterprise_architecture));
        headerView = findViewById(R.id.ytx_enterprise_header);
        // After a configuration change the fragment manager restores the fragment. Looking it up
        // first avoids stacking a second tree in the container.
        hierarchyFragment = (EnterpriseHierarchyFragment) getSupportFragmentManager().findFragmentById(R.id.ytx_enterprise_container);
        if (hierarchyFragment == null) {
            hierarchyFragment = EnterpriseHierarchyFragment.newInstance(0);
            // commitNow adds the fragment synchronously, so it is attached before the search
            // listener can call it.
            getSupportFragmentManager().beginTransaction().add(R.id.ytx_enterprise_container, hierarchyFragment).commitNow();
        }
        searchViewHelper = new SearchViewHelper();
        searchViewHelper.onSearchViewListener = new SearchViewHelper.OnSearchViewListener() {
            @Override
            public void startCollapseView() {
                // Collapsing or clearing the box sends an empty text, which takes the fragment
                // from search results back to the tree.
                hierarchyFragment.onSearchTextChange("");
            }

            @Override
            public void startExpandSearchView() {
            }

            @Override
            public void onSearchTextChange(String text) {
                hierarchyFragment.onSearchTextChange(text);
            }

            @Override
            public boolean startSearch(String text) {
                hierarchyFragment.onSearchTextChange(text);
                // Returning true marks the submit as handled.
                return true;
            }

            @Override
            public void onSearchClear() {
                hierarchyFragment.onSearchTextChange("");
            }
        };
        addSearchMenu(searchViewHelper);
    }

    /** Searches the directory as the action bar's search box does. */
    public void search(String text) {
        hierarchyFragment.onSearchTextChange(text);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment sees the key first, so back can leave search or go up a department. Only
        // when the fragment declines does the activity's default handling run, which closes the
        // screen.
        if (hierarchyFragment != null && hierarchyFragment.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void exitSearch() {
        searchViewHelper.collapseSearchView();
        hierarchyFragment.onSearchTextChange("");
    }

    /**
     * This screen only browses: it is never in select mode, refuses every pick and reports no
     * employee as selected.
     */
    @Override
    public boolean isSelectMode() {
        return false;
    }

    @Override
    public boolean onEmployeeSelected(RXEmployee employee) {
        return false;
    }

    @Override
    public boolean isEmployeeSelected(RXEmployee employee) {
        return false;
    }

    @Override
    public void onListScrolling() {
        hideSoftKeyboard();
    }

    @Override
    public void onListTopChanged(boolean top) {
    }
}
