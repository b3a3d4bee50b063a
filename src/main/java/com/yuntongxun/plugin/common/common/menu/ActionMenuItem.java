/*
 * A plain mutable holder for one menu entry: ids, title, enabled and visible flags, a TEXT or
 * BUTTON kind, two optional views, and click and long-click listeners. The setters only store
 * values and nothing reacts to a change, so whatever draws the entry must read the getters again
 * to pick up new state.
 */
package com.yuntongxun.plugin.common.common.menu;

import android.view.MenuItem;
import android.view.View;

public class ActionMenuItem {

    private int itemId;

    private int groupId;

    /**
     * Both flags start as true, so a freshly built entry is shown and clickable until a caller
     * turns it off.
     */
    private boolean enabled = true;

    private boolean visible = true;

    private CharSequence title;


    /**
     * Null until setType is called, so readers must treat a missing kind as neither TEXT nor
     * BUTTON.
     */
    private ActionType type;

    private View actionView;

    private View secondaryView;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    private MenuItem.OnMenuItemClickListener menuItemClickListener;

    public MenuItem.OnMenuItemClickListener getOnMenuItemClickListener() {
        return menuItemClickListener;
    }

    public void setOnMenuItemClickListener(MenuItem.OnMenuItemClickListener menuItemClickListener) {
        this.menuItemClickListener = menuItemClickListener;
    }

    private View.OnLongClickListener longClickListener;

    public View.OnLongClickListener getOnLongClickListener() {
        return longClickListener;
    }

    public void setOnLongClickListener(View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public View getActionView() {
        return actionView;
    }

    public void setActionView(View actionView) {
        this.actionView = actionView;
    }

    public View getSecondaryView() {
        return secondaryView;
    }

    public void setSecondaryView(View secondaryView) {
        this.secondaryView = secondaryView;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public ActionType getType() {
        return type;
    }

    public void setType(ActionType type) {
        this.type = type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * The two kinds of entry that a renderer can pick between when it lays out the item.
     */
    public enum ActionType {

        TEXT,
        BUTTON

    }

}
