/*
 * Hosts a RongXinActivityBase whose hooks call back into this activity's overridable methods, so
 * subclasses override getLayoutId and the defaults below rather than the base itself. onCreate
 * runs init, which lays out the screen and calls onActivityInit, and then installs the default
 * back action. The toolbar, menu and keyboard methods all forward to that base. The options-menu
 * and key callbacks ask it first and fall back to the framework, and start, resume, pause and
 * destroy are passed on as well.
 */
package com.yuntongxun.plugin.common.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.yuntongxun.plugin.common.common.menu.ActionMenuItem;
import com.yuntongxun.plugin.common.ui.tools.SearchViewHelper;

/**
 * Base of the app's screens with a toolbar: the content comes from getLayoutId() and sits under
 * the toolbar; the toolbar's back button hides the keyboard and finishes the screen.
 */
public abstract class ECSuperActivity extends AbsRongXinActivity {

    protected Context mContext;

    /**
     * Created with the activity, before onCreate. Its isFragment returns false, so init itself
     * sets the activity's content view.
     */
    private final RongXinActivityBase mBaseActivity = new RongXinActivityBase() {
        @Override
        public void onActivityInit() {
            ECSuperActivity.this.onActivityInit();
        }

        @Override
        public int getLayoutId() {
            return ECSuperActivity.this.getLayoutId();
        }

        @Override
        public View getContentLayoutView() {
            return ECSuperActivity.this.getContentLayoutView();
        }

        @Override
        public boolean onPreDealWithContentViewAttach(View view) {
            return ECSuperActivity.this.onPreDealWithContentViewAttach(view);
        }

        @Override
        public boolean hasActionBar() {
            return ECSuperActivity.this.hasActionBar();
        }

        @Override
        public boolean isFragment() {
            return false;
        }

        @Override
        public boolean buildActionBarPadding() {
            return ECSuperActivity.this.buildActionBarPadding();
        }
    };

    public abstract int getLayoutId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before init, so subclass code run from onActivityInit can already use mContext.
        mContext = this;
        // The base context becomes the base's mContext, which it uses to resolve strings and
        // resource types for menu items.
        mBaseActivity.init(getBaseContext(), this);
        if (hasActionBar()) {
            // Only screens with a toolbar get this default; a later setNavigationOnClickListener
            // call replaces it.
            setNavigationOnClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    hideSoftKeyboard();
                    finish();
                    return true;
                }
            });
        }
    }

    public void onActivityInit() {
    }

    /**
     * Returning null makes init inflate getLayoutId instead.
     */
    public View getContentLayoutView() {
        return null;
    }

    /**
     * Returning true tells init that the subclass has attached the view itself, so setContentView
     * is skipped.
     */
    public boolean onPreDealWithContentViewAttach(View view) {
        return false;
    }

    /**
     * True wraps the content in the toolbar layout; override with false for a screen without a
     * toolbar.
     */
    public boolean hasActionBar() {
        return true;
    }

    public boolean buildActionBarPadding() {
        return false;
    }

    public Activity getActivity() {
        return this;
    }

    public Toolbar getToolBar() {
        return mBaseActivity.getToolbar();
    }

    public void setActionBarTitle(int resId) {
        setActionBarTitle(getString(resId));
    }

    public void setActionBarTitle(CharSequence title) {
        mBaseActivity.setActionBarTitle(title);
    }

    public CharSequence getActionBarTitle() {
        return mBaseActivity.getActionBarTitle();
    }

    public void setActionBarSubTitle(CharSequence subTitle) {
        mBaseActivity.setActionBarSubTitle(subTitle);
    }

    public void setActionBarSupplementTitle(CharSequence title) {
        mBaseActivity.setActionBarSupplementTitle(title);
    }

    public void showActionBar() {
        mBaseActivity.showActionBar();
    }

    public void hideActionBar() {
        mBaseActivity.hideActionBar();
    }

    public void setNavigationOnClickListener(MenuItem.OnMenuItemClickListener listener) {
        mBaseActivity.setNavigationOnClickListener(listener);
    }

    public void setDisplayHomeActionMenuEnabled(boolean enable) {
        mBaseActivity.setDisplayHomeActionMenuEnabled(enable);
    }

    public void addSearchMenu(SearchViewHelper helper) {
        // Passes searchMode false, so the search box is not set to expand on its own.
        mBaseActivity.addSearchMenu(false, helper);
    }

    public void setActionMenuItem(int id, int res, MenuItem.OnMenuItemClickListener listener) {
        // res may be a drawable, giving an icon button, or a string, giving a text item.
        mBaseActivity.setActionMenuItem(id, res, listener);
    }

    public void setActionMenuItem(int id, String title, MenuItem.OnMenuItemClickListener listener) {
        mBaseActivity.setActionMenuItem(id, title, listener);
    }

    public void setActionMenuItem(int id, int iconRes, String title, MenuItem.OnMenuItemClickListener listener) {
        // An iconRes of 0 makes a text item and removes any icon the id had before.
        mBaseActivity.setActionMenuItem(id, iconRes, title, listener);
    }

    public void setActionMenuItem(int id, String title, MenuItem.OnMenuItemClickListener listener,
                                  ActionMenuItem.ActionType type) {
        mBaseActivity.setActionMenuItem(id, title, listener, type);
    }

    public void setActionMenuText(int id, String text) {
        mBaseActivity.setActionMenuText(id, text);
    }

    public void setSingleActionMenuItemEnabled(int id, boolean enable) {
        mBaseActivity.setSingleActionMenuItemEnabled(id, enable);
    }

    public void setSingleActionMenuItemVisibility(int id, boolean visible) {
        mBaseActivity.setSingleActionMenuItemVisibility(id, visible);
    }

    public void setAllActionBarMenuItemEnabled(boolean enable) {
        mBaseActivity.setAllActionBarMenuItemEnabled(enable);
    }

    public void setAllActionBarMenuItemVisibility(boolean visible) {
        mBaseActivity.setAllActionBarMenuItemVisibility(visible);
    }

    public void showSoftKeyboard() {
        mBaseActivity.showSoftKeyboard();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // When the base has a toolbar or fills the menu it returns true, and the || skips the
        // framework's menu entirely.
        return mBaseActivity.onCreateOptionsMenu(menu) || super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The search helper prepares its items first; the framework result is what gets returned.
        mBaseActivity.onPrepareOptionsMenu(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base handles the home item and enabled action items that have a listener; anything
        // else falls through to the framework.
        return mBaseActivity.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The base always returns false for keys, so the framework always handles them.
        return mBaseActivity.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mBaseActivity.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The base is told after the framework, so on resume the toolbar menu is prepared against
        // a started activity.
        mBaseActivity.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBaseActivity.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mBaseActivity.onPause();
    }

    @Override
    protected void onDestroy() {
        // The base drops its listeners and items before the framework tears the activity down.
        mBaseActivity.onDestroy();
        super.onDestroy();
    }
}
