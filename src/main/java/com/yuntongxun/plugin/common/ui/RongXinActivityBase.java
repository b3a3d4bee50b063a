/*
 * Subclasses answer the abstract hooks, and the host calls init once and then forwards its menu,
 * key and lifecycle calls here. init runs onActivityInit, builds mContentView and hands the
 * toolbar to setupToolbar, which applies any title, navigation and menu state set earlier. Menu
 * state lives in mActionMenuItems and mMenuIcons, and every change goes through
 * invalidateActionMenu. That method refills the toolbar's own menu directly or, with no toolbar,
 * asks the host to rebuild its options menu so onCreateOptionsMenu fills it. Title and supplement
 * are kept in fields and joined again by updateTitle on each change.
 */
package com.yuntongxun.plugin.common.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.yuntongxun.plugin.common.R;
import com.yuntongxun.plugin.common.common.menu.ActionMenuItem;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.ui.tools.SearchViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The screen machinery shared by the activity bases and RongXinFragment: builds the content view
 * from the layout (under a toolbar when the screen has an action bar), and keeps the title,
 * the navigation button, the action menu items and the search menu of that toolbar.
 */
public abstract class RongXinActivityBase {

    private static final String TAG = "RongXin.RongXinActivityBase";

    public AppCompatActivity mActivity;
    public View mContentView;
    /**
     * Set by init; the setActionMenuItem overloads that resolve resource ids read it, so they need
     * init to have run.
     */
    protected Context mContext;

    private Toolbar mToolbar;
    private TextView mTitleView;
    private TextView mSubTitleView;
    private View mShadowView;
    private CharSequence mTitle;
    private CharSequence mSupplementTitle;
    private MenuItem.OnMenuItemClickListener mNavigationListener;
    /**
     * The back icon shows only when this is true and a navigation listener is set.
     */
    private boolean mHomeEnabled = true;
    /**
     * A global switch AND-ed with each item's own visibility in fillMenu, so per-item flags
     * survive hiding and showing everything.
     */
    private boolean mAllMenuVisible = true;
    /**
     * Kept in insertion order, which is the order items appear in the menu; putActionMenuItem
     * keeps ids unique.
     */
    private final List<ActionMenuItem> mActionMenuItems = new ArrayList<>();
    /**
     * Icon per item id, held apart from ActionMenuItem; a missing key reads as 0, meaning no icon.
     */
    private final SparseIntArray mMenuIcons = new SparseIntArray();
    private SearchViewHelper mSearchViewHelper;

    /**
     * Called first in init, before any view exists, so title and menu calls made here are stored
     * and applied once the toolbar is set up.
     */
    public abstract void onActivityInit();

    public abstract int getLayoutId();

    public abstract View getContentLayoutView();

    /** @return true when the view has been attached by the screen itself */
    public abstract boolean onPreDealWithContentViewAttach(View view);

    public abstract boolean hasActionBar();

    /**
     * When true, init never calls setContentView; the fragment returns mContentView itself.
     */
    public abstract boolean isFragment();

    public abstract boolean buildActionBarPadding();

    /**
     * Builds mContentView: the screen's own view or its layout, put under the toolbar layout when
     * hasActionBar(). An activity's content view is set here unless onPreDealWithContentViewAttach
     * takes it; a fragment returns mContentView from onCreateView.
     */
    public void init(Context context, AppCompatActivity activity) {
        mContext = context;
        mActivity = activity;
        onActivityInit();
        LayoutInflater inflater = LayoutInflater.from(activity);
        View content = getContentLayoutView();
        int layoutId = getLayoutId();
        // A screen-supplied view wins over the layout; with neither, content stays null.
        if (content == null && layoutId > 0) {
            content = inflater.inflate(layoutId, null);
        }
        if (hasActionBar()) {
            View root = inflater.inflate(R.layout.ytx_action_bar_root, null);
            // With no content, the toolbar layout alone becomes the screen.
            if (content != null) {
                ViewGroup container = (ViewGroup) root.findViewById(R.id.ytx_content_fl);
                container.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            mContentView = root;
            // Runs after onActivityInit, so setupToolbar applies the title, navigation and menu
            // stored by that hook.
            setupToolbar((Toolbar) root.findViewById(R.id.ytx_toolbar));
        } else {
            mContentView = content;
        }
        // onPreDealWithContentViewAttach is asked only for activities with a non-null view.
        if (!isFragment() && mContentView != null && !onPreDealWithContentViewAttach(mContentView)) {
            mActivity.setContentView(mContentView);
        }
        LogUtil.d(TAG, "init " + activity.getClass().getSimpleName() + ", layout " + layoutId + ", actionBar " + hasActionBar());
    }

    public void setupToolbar(Toolbar toolbar) {
        mToolbar = toolbar;
        // A null toolbar clears mToolbar, after which the menu is served through the host's
        // options menu.
        if (toolbar == null) {
            return;
        }
        mTitleView = (TextView) toolbar.findViewById(R.id.ytx_action_title);
        mSubTitleView = (TextView) toolbar.findViewById(R.id.ytx_action_sub_title);
        View parent = (View) toolbar.getParent();
        // The shadow is found through the toolbar's parent, so it stays null when the toolbar has
        // no parent.
        mShadowView = parent == null ? null : parent.findViewById(R.id.ytx_action_bar_shadow);
        // Blanks the Toolbar's built-in title so that only mTitleView shows the text.
        toolbar.setTitle("");
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Toolbar item clicks go through the same path as host menu selections.
                return onOptionsItemSelected(item);
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNavigationListener != null) {
                    // The toolbar path passes a null item, while a home selection through
                    // onOptionsItemSelected passes the real one.
                    mNavigationListener.onMenuItemClick(null);
                }
            }
        });
        updateTitle();
        updateNavigation();
        invalidateActionMenu();
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public ActionBar getActionBar() {
        return mActivity == null ? null : mActivity.getSupportActionBar();
    }

    public void setActionBarTitle(CharSequence title) {
        mTitle = title;
        updateTitle();
    }

    public CharSequence getActionBarTitle() {
        return mTitle;
    }

    /** Text shown right after the title, e.g. a member count; null removes it. */
    public void setActionBarSupplementTitle(CharSequence supplement) {
        mSupplementTitle = supplement;
        updateTitle();
    }

    /** A second, smaller line under the title; empty hides it. */
    public void setActionBarSubTitle(CharSequence subTitle) {
        if (mSubTitleView == null) {
            return;
        }
        // A subtitle is not stored, so one set before the toolbar exists has no effect.
        mSubTitleView.setText(subTitle);
        mSubTitleView.setVisibility(subTitle == null || subTitle.length() == 0 ? View.GONE : View.VISIBLE);
    }

    private void updateTitle() {
        if (mTitleView == null) {
            return;
        }
        CharSequence title = mTitle == null ? "" : mTitle;
        // Title "Group" with supplement "(3)" shows "Group(3)"; with a null title only "(3)"
        // shows. The join goes through toString, so spans on the title are lost once a supplement
        // is set.
        mTitleView.setText(mSupplementTitle == null ? title : title.toString() + mSupplementTitle);
    }

    public void setActionBarShadowVisibility(boolean visible) {
        if (mShadowView != null) {
            mShadowView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setContentViewDescription(CharSequence description) {
        if (mContentView != null) {
            mContentView.setContentDescription(description);
        }
    }

    public void showActionBar() {
        setActionBarVisible(true);
    }

    public void hideActionBar() {
        setActionBarVisible(false);
    }

    private void setActionBarVisible(boolean visible) {
        if (mToolbar != null) {
            mToolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        // The shadow follows the toolbar, so hiding the bar leaves no stray shadow line.
        setActionBarShadowVisibility(visible);
    }

    /**
     * The back button of the toolbar; a click calls the listener with a null item.
     */
    public void setNavigationOnClickListener(MenuItem.OnMenuItemClickListener listener) {
        mNavigationListener = listener;
        updateNavigation();
    }

    public void setDisplayHomeActionMenuEnabled(boolean enable) {
        mHomeEnabled = enable;
        updateNavigation();
    }

    private void updateNavigation() {
        if (mToolbar == null) {
            return;
        }
        // Clearing the listener or disabling home both remove the icon.
        if (mHomeEnabled && mNavigationListener != null) {
            mToolbar.setNavigationIcon(R.drawable.ytx_actionbar_back);
            mToolbar.setNavigationContentDescription(R.string.ytx_action_back);
        } else {
            mToolbar.setNavigationIcon(null);
        }
    }

    public void addSearchMenu(boolean searchMode, SearchViewHelper helper) {
        mSearchViewHelper = helper;
        // searchMode only ever turns auto-expand on; passing false leaves the helper's current
        // setting as it is.
        if (helper != null && searchMode) {
            helper.setAutoExpand(true);
        }
        invalidateActionMenu();
    }

    /**
     * Adds the item, or replaces the one with the same id. res is an icon when it names a
     * drawable, otherwise the title's string.
     */
    public void setActionMenuItem(int id, int res, MenuItem.OnMenuItemClickListener listener) {
        // For example, a drawable id yields an icon BUTTON and a string id yields a TEXT item. An
        // id that is neither fails here and then makes getString throw
        // Resources.NotFoundException.
        if (isDrawable(res)) {
            putActionMenuItem(id, res, null, listener, ActionMenuItem.ActionType.BUTTON);
        } else {
            putActionMenuItem(id, 0, mContext.getString(res), listener, ActionMenuItem.ActionType.TEXT);
        }
    }

    public void setActionMenuItem(int id, int iconRes, int titleRes, MenuItem.OnMenuItemClickListener listener) {
        // A titleRes of 0 gives a null title; the type is always BUTTON.
        putActionMenuItem(id, iconRes, titleRes == 0 ? null : mContext.getString(titleRes), listener,
                ActionMenuItem.ActionType.BUTTON);
    }

    public void setActionMenuItem(int id, int iconRes, String title, MenuItem.OnMenuItemClickListener listener) {
        putActionMenuItem(id, iconRes, title, listener,
                iconRes == 0 ? ActionMenuItem.ActionType.TEXT : ActionMenuItem.ActionType.BUTTON);
    }

    public void setActionMenuItem(int id, String title, MenuItem.OnMenuItemClickListener listener) {
        putActionMenuItem(id, 0, title, listener, ActionMenuItem.ActionType.TEXT);
    }

    public void setActionMenuItem(int id, String title, MenuItem.OnMenuItemClickListener listener,
                                  ActionMenuItem.ActionType type) {
        putActionMenuItem(id, 0, title, listener, type);
    }

    /**
     * Both drawable and mipmap resources count as icons; unknown ids count as not drawable.
     */
    private boolean isDrawable(int res) {
        try {
            String type = mContext.getResources().getResourceTypeName(res);
            return "drawable".equals(type) || "mipmap".equals(type);
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }

    private void putActionMenuItem(int id, int iconRes, CharSequence title,
                                   MenuItem.OnMenuItemClickListener listener, ActionMenuItem.ActionType type) {
        ActionMenuItem item = findActionMenuItem(id);
        // A replaced item keeps its place in the list and its enabled and visible flags; only
        // title, type and listener are overwritten.
        if (item == null) {
            item = new ActionMenuItem();
            item.setItemId(id);
            // The group id is set to the item id.
            item.setGroupId(id);
            mActionMenuItems.add(item);
        }
        item.setTitle(title);
        item.setType(type);
        item.setOnMenuItemClickListener(listener);
        if (iconRes != 0) {
            mMenuIcons.put(id, iconRes);
        } else {
            // A call without an icon removes the id's earlier icon, so a button replaced by text
            // loses its image.
            mMenuIcons.delete(id);
        }
        invalidateActionMenu();
    }

    private ActionMenuItem findActionMenuItem(int id) {
        // Linear search by item id; the first match wins.
        for (ActionMenuItem item : mActionMenuItems) {
            if (item.getItemId() == id) {
                return item;
            }
        }
        return null;
    }

    public void setActionMenuText(int id, CharSequence text) {
        ActionMenuItem item = findActionMenuItem(id);
        // Unknown ids are ignored silently.
        if (item != null) {
            item.setTitle(text);
            invalidateActionMenu();
        }
    }

    public void setSingleActionMenuItemEnabled(int id, boolean enable) {
        ActionMenuItem item = findActionMenuItem(id);
        // The menu is rebuilt only when the flag really changes.
        if (item != null && item.isEnabled() != enable) {
            item.setEnabled(enable);
            invalidateActionMenu();
        }
    }

    public void setSingleActionMenuItemVisibility(int id, boolean visible) {
        ActionMenuItem item = findActionMenuItem(id);
        if (item != null && item.isVisible() != visible) {
            item.setVisible(visible);
            invalidateActionMenu();
        }
    }

    public void setAllActionBarMenuItemEnabled(boolean enable) {
        for (ActionMenuItem item : mActionMenuItems) {
            // Unlike visibility, enabling is written into each item, so it overrides earlier
            // per-item enabled states.
            item.setEnabled(enable);
        }
        invalidateActionMenu();
    }

    public void setAllActionBarMenuItemVisibility(boolean visible) {
        mAllMenuVisible = visible;
        invalidateActionMenu();
    }

    /**
     * Rebuilds the toolbar's menu, or asks the host to rebuild its options menu when this screen
     * has no toolbar of its own.
     */
    private void invalidateActionMenu() {
        // The toolbar menu is cleared and refilled at once. Without a toolbar the host rebuilds
        // its menu later through onCreateOptionsMenu, and before init neither happens.
        if (mToolbar != null) {
            Menu menu = mToolbar.getMenu();
            menu.clear();
            fillMenu(menu);
        } else if (mActivity != null) {
            mActivity.supportInvalidateOptionsMenu();
        }
    }

    private void fillMenu(Menu menu) {
        // Search items go in first, then the action items in list order, all with order 0.
        if (mSearchViewHelper != null && mActivity != null) {
            mSearchViewHelper.onCreateOptionsMenu(mActivity, menu);
        }
        for (ActionMenuItem item : mActionMenuItems) {
            MenuItem menuItem = menu.add(0, item.getItemId(), 0, item.getTitle() == null ? "" : item.getTitle());
            int icon = mMenuIcons.get(item.getItemId());
            if (icon != 0) {
                menuItem.setIcon(icon);
            }
            // Every action item is forced onto the bar itself rather than the overflow menu.
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menuItem.setEnabled(item.isEnabled());
            menuItem.setVisible(mAllMenuVisible && item.isVisible());
        }
    }

    /**
     * Fills the host's options menu when the screen has no toolbar of its own.
     *
     * @return true when the menu was handled here
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        if (mToolbar != null) {
            // With a toolbar the host menu is left untouched, and true keeps ECSuperActivity from
            // filling it as well.
            return true;
        }
        if (mActionMenuItems.isEmpty() && mSearchViewHelper == null) {
            // With nothing to show, false lets the host's default handle the menu.
            return false;
        }
        fillMenu(menu);
        return true;
    }

    public void onPrepareOptionsMenu(Menu menu) {
        if (mSearchViewHelper != null && mActivity != null) {
            mSearchViewHelper.onPrepareOptionsMenu(mActivity, menu);
        }
    }

    /**
     * Runs the listener of the clicked action item; the home item runs the navigation listener.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the host action bar's up button; it goes to the navigation
        // listener.
        if (item.getItemId() == android.R.id.home) {
            return mNavigationListener != null && mNavigationListener.onMenuItemClick(item);
        }
        ActionMenuItem actionItem = findActionMenuItem(item.getItemId());
        // Disabled items, unknown ids and items without a listener return false, so the host may
        // handle the click.
        if (actionItem == null || !actionItem.isEnabled() || actionItem.getOnMenuItemClickListener() == null) {
            return false;
        }
        return actionItem.getOnMenuItemClickListener().onMenuItemClick(item);
    }

    /**
     * Always false, so hosts fall back to their default key handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    public void showSoftKeyboard() {
        InputMethodManager imm = inputMethodManager();
        View focus = mActivity == null ? null : mActivity.getCurrentFocus();
        // Needs a focused view to show the keyboard for; SHOW_IMPLICIT lets the system decline.
        if (imm != null && focus != null) {
            imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hideSoftKeyboard() {
        InputMethodManager imm = inputMethodManager();
        View focus = mActivity == null ? null : mActivity.getCurrentFocus();
        // Without focus or a window token, nothing is hidden.
        if (imm != null && focus != null && focus.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    private InputMethodManager inputMethodManager() {
        return mActivity == null ? null : (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public void onStart() {
    }

    public void onResume() {
        // a toolbar's menu is never prepared by the host, so an auto-expanding search box opens here
        if (mToolbar != null) {
            onPrepareOptionsMenu(mToolbar.getMenu());
        }
    }

    public void onPause() {
        // Lets the search helper react when the screen goes to the background.
        if (mSearchViewHelper != null) {
            mSearchViewHelper.onPause();
        }
    }

    public void onDestroy() {
        // Drops the listeners and all menu items; the toolbar keeps its last built menu until
        // something rebuilds it.
        mNavigationListener = null;
        mSearchViewHelper = null;
        mActionMenuItems.clear();
    }
}
