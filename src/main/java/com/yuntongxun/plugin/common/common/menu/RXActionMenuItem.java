/*
 * A light MenuItem that keeps only ids, title, icon, context-menu info and a click listener. Most
 * other interface setters ignore their argument and return this, while the action-view and
 * action-provider members return null or false. Title and icon are resolved when read: a value set
 * directly wins, otherwise a resource id is looked up through the application context's resources.
 * Clicks are not dispatched by a menu; the owner calls performClick, which forwards to the stored
 * listener.
 */
package com.yuntongxun.plugin.common.common.menu;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import com.yuntongxun.plugin.common.RongXinApplicationContext;

public class RXActionMenuItem implements MenuItem {

    private int titleResId;

    private CharSequence title;

    private int iconResId;

    private Drawable icon;

    private final int itemId;

    private final int groupId;

    private int showAsAction = 16;

    private ContextMenu.ContextMenuInfo menuInfo;

    private MenuItem.OnMenuItemClickListener clickListener;


    /**
     * Item and group ids are final, so they are fixed here and have no setters.
     */
    public RXActionMenuItem(
            int itemId,
            int groupId
    ) {
        this.itemId = itemId;
        this.groupId = groupId;
    }

    @Override
    public char getAlphabeticShortcut() {
        return 0;
    }

    @Override
    public int getGroupId() {
        return groupId;
    }

    @Override
    public Drawable getIcon() {
        // A drawable set directly wins over a resource id: setIcon(drawable) followed by
        // setIcon(res) still returns that drawable.
        if (icon != null) {
            return icon;
        } else if (iconResId != 0) {
            // The resource is looked up on every call. This needs the application context to be
            // available, and an id of 0 means no icon.
            return RongXinApplicationContext.getContext().getResources().getDrawable(iconResId);
        }
        return null;
    }

    @Override
    public Intent getIntent() {
        return null;
    }

    @Override
    public int getItemId() {
        return itemId;
    }

    @Override
    public ContextMenu.ContextMenuInfo getMenuInfo() {
        return menuInfo;
    }

    @Override
    public char getNumericShortcut() {
        return 0;
    }

    @Override
    public int getOrder() {
        return 0;
    }

    @Override
    public SubMenu getSubMenu() {
        return null;
    }

    @Override
    public CharSequence getTitle() {
        // A resource id is used only while no CharSequence title is set. After setTitle("Send")
        // and setTitle(res), the result is "Send". Passing setTitle(null) makes the resource id
        // apply again.
        if (title == null && titleResId != 0) {
            return RongXinApplicationContext.getContext().getResources().getString(titleResId);
        }
        
        return title;
    }

    @Override
    public CharSequence getTitleCondensed() {
        return null;
    }

    @Override
    public boolean hasSubMenu() {
        return false;
    }

    @Override
    public boolean isCheckable() {
        return false;
    }

    @Override
    public boolean isChecked() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        // Always true, because setEnabled does not store its argument.
        return true;
    }

    @Override
    public boolean isVisible() {
        // Always true, because setVisible does not store its argument.
        return true;
    }

    public final boolean performClick() {
        // Returns false when no listener is set. Otherwise it returns whatever the listener
        // reports, with this item passed in.
        return clickListener != null && clickListener.onMenuItemClick(this);
    }

    @Override
    public MenuItem setAlphabeticShortcut(char c) {
        return this;
    }

    @Override
    public MenuItem setCheckable(boolean b) {
        return this;
    }

    @Override
    public MenuItem setChecked(boolean b) {
        return this;
    }

    @Override
    public MenuItem setEnabled(boolean b) {
        return this;
    }

    @Override
    public MenuItem setIcon(Drawable drawable) {
        this.icon = drawable;
        return this;
    }

    @Override
    public MenuItem setIcon(int res) {
        this.iconResId = res;
        return this;
    }

    @Override
    public MenuItem setIntent(Intent intent) {
        return this;
    }

    @Override
    public MenuItem setNumericShortcut(char c) {
        return this;
    }

    @Override
    public MenuItem setOnMenuItemClickListener(MenuItem.OnMenuItemClickListener onMenuItemClickListener) {
        this.clickListener = onMenuItemClickListener;
        return this;
    }

    @Override
    public MenuItem setShortcut(char c, char c1) {
        return this;
    }

    @Override
    public MenuItem setTitle(CharSequence charSequence) {
        this.title = charSequence;
        return this;
    }

    @Override
    public MenuItem setTitle(int res) {
        this.titleResId = res;
        return this;
    }

    @Override
    public MenuItem setTitleCondensed(CharSequence charSequence) {
        return this;
    }

    @Override
    public MenuItem setVisible(boolean b) {
        return this;
    }
    
    @Override
    public void setShowAsAction(int showAsAction) {
        
    }

    /**
     * Unlike the plain setters, this returns null rather than this item.
     */
    @Override
    public MenuItem setActionView(View view) {
        return null;
    }

    @Override
    public View getActionView() {
        return null;
    }

    @Override
    public MenuItem setActionView(int resId) {
        return null;
    }

    @Override
    public ActionProvider getActionProvider() {
        return null;
    }

    @Override
    public MenuItem setActionProvider(ActionProvider actionProvider) {
        return null;
    }

    @Override
    public MenuItem setShowAsActionFlags(int actionEnum) {
        return null;
    }

    @Override
    public boolean expandActionView() {
        return false;
    }

    @Override
    public boolean collapseActionView() {
        return false;
    }

    @Override
    public boolean isActionViewExpanded() {
        return false;
    }

    @Override
    public MenuItem setOnActionExpandListener(OnActionExpandListener listener) {
        return null;
    }

    /**
     * Not part of MenuItem. It lets the owner attach the context-menu info that getMenuInfo hands
     * back to listeners.
     */
    public MenuItem setMenuInfo(ContextMenu.ContextMenuInfo menuInfo) {
        this.menuInfo = menuInfo;
        return this;
    }
}
