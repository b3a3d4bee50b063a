/*
 * Builds a search box as a collapsible action item and relays its events to onSearchViewListener.
 * The screen calls onCreateOptionsMenu first, which creates searchView and searchItem; until then
 * onPrepareOptionsMenu, collapseSearchView and onPause do nothing. Typing goes through the query
 * listener, and opening and closing go through the expand listener. Every call into
 * onSearchViewListener is skipped while it is null, so it may be set or cleared at any time.
 */
package com.yuntongxun.plugin.common.ui.tools;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SearchView;

import com.yuntongxun.plugin.common.R;

/**
 * Puts a search box into a screen's action bar. Expanding and collapsing it, typing, clearing and
 * submitting are reported to onSearchViewListener.
 */
public class SearchViewHelper {

    public interface OnSearchViewListener {
        void startCollapseView();

        void startExpandSearchView();

        void onSearchTextChange(String text);

        void onSearchClear();

        /** @return true when the search was handled */
        boolean startSearch(String keyword);
    }

    /**
     * Public and unset by default; with no listener every event is ignored.
     */
    public OnSearchViewListener onSearchViewListener;

    private final boolean iconified;
    private boolean autoExpand;
    private MenuItem searchItem;
    private SearchView searchView;

    public SearchViewHelper() {
        this(true);
    }

    /** @param iconified whether the box shows as an icon until it is tapped */
    public SearchViewHelper(boolean iconified) {
        this.iconified = iconified;
    }

    /** Opens the search box as soon as the menu is shown. */
    public void setAutoExpand(boolean autoExpand) {
        this.autoExpand = autoExpand;
    }

    public void onCreateOptionsMenu(Activity activity, Menu menu) {
        searchView = new SearchView(activity);
        searchView.setIconifiedByDefault(iconified);
        searchView.setQueryHint(activity.getString(R.string.ytx_search_hint));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false, when there is no listener or it declined the keyword, leaves
                // the submit to the SearchView's own default action.
                return onSearchViewListener != null && onSearchViewListener.startSearch(query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (onSearchViewListener != null) {
                    // Clearing the box reports onSearchClear before the change itself, so the
                    // listener sees the clear and then an empty text.
                    if (TextUtils.isEmpty(newText)) {
                        onSearchViewListener.onSearchClear();
                    }
                    onSearchViewListener.onSearchTextChange(newText);
                }
                // The change counts as handled even when no listener is set.
                return true;
            }
        });
        searchItem = menu.add(0, R.id.ytx_menu_search, 0, R.string.ytx_search_hint);
        searchItem.setIcon(R.drawable.ytx_menu_search);
        // Collapse-action-view lets the item open into the search box and close back to the icon.
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchItem.setActionView(searchView);
        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                if (onSearchViewListener != null) {
                    onSearchViewListener.startExpandSearchView();
                }
                searchView.onActionViewExpanded();
                // Returning true lets the expansion go ahead, and the same holds for the collapse
                // below; returning false would block it.
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                if (onSearchViewListener != null) {
                    onSearchViewListener.startCollapseView();
                }
                searchView.onActionViewCollapsed();
                return true;
            }
        });
    }

    public void onPrepareOptionsMenu(Activity activity, Menu menu) {
        // Expands only when the box is not already open, so a repeated menu preparation adds
        // nothing. While autoExpand is set, a box the user has collapsed opens again at the next
        // preparation.
        if (autoExpand && searchItem != null && !searchItem.isActionViewExpanded()) {
            searchItem.expandActionView();
            searchView.requestFocus();
        }
    }

    public void collapseSearchView() {
        // Has no effect before the menu is created or while the box is already closed.
        if (searchItem != null && searchItem.isActionViewExpanded()) {
            searchItem.collapseActionView();
        }
    }

    public void onPause() {
        if (searchView != null) {
            searchView.clearFocus();
        }
    }
}
