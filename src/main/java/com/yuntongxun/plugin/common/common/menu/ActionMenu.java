/*
 * A ContextMenu kept as a plain list: every add overload builds an RXActionMenuItem, sets its
 * title and appends it, and list order is display order. Lookup and removal go by the item and
 * group ids held on those items. The header keeps only a title, and the group, shortcut, icon and
 * view calls change nothing. The listener interfaces at the end let a caller fill the menu, react
 * to a chosen item with a position, and style each row's icon and text.
 */
package com.yuntongxun.plugin.common.common.menu;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuntongxun.plugin.common.RongXinApplicationContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Context menu filled by a screen and shown as a list dialog by RXContentMenuHelper: a title and
 * RXActionMenuItems in the order they were added. Sub menus, shortcuts and intent options are
 * not supported.
 */
public class ActionMenu implements ContextMenu {

    /**
     * Null until a header title is set; clear and clearHeader reset it to null.
     */
    private CharSequence title;
    private final List<RXActionMenuItem> items = new ArrayList<>();

    public CharSequence getTitle() {
        return title;
    }

    /**
     * Returns the live list, not a copy, so changes made through it show in the menu.
     */
    public List<RXActionMenuItem> getItems() {
        return items;
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public MenuItem addItem(int itemId, CharSequence title) {
        return add(itemId, title);
    }

    /**
     * Items added without a group get group 0, so removeGroup(0) removes them along with any
     * others in group 0.
     */
    public MenuItem add(int itemId, CharSequence title) {
        RXActionMenuItem item = new RXActionMenuItem(itemId, 0);
        item.setTitle(title);
        items.add(item);
        return item;
    }

    public MenuItem add(int itemId, CharSequence title, int iconRes) {
        MenuItem item = add(itemId, title);
        item.setIcon(iconRes);
        return item;
    }

    public MenuItem add(int itemId, int titleRes) {
        RXActionMenuItem item = new RXActionMenuItem(itemId, 0);
        item.setTitle(titleRes);
        items.add(item);
        return item;
    }

    @Override
    public MenuItem add(CharSequence title) {
        // Uses id 0, so several items added this way share it: findItem(0) returns the first of
        // them and removeItem(0) removes them all.
        return add(0, title);
    }

    @Override
    public MenuItem add(int titleRes) {
        return add(0, titleRes);
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, CharSequence title) {
        RXActionMenuItem item = new RXActionMenuItem(itemId, groupId);
        item.setTitle(title);
        items.add(item);
        return item;
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, int titleRes) {
        RXActionMenuItem item = new RXActionMenuItem(itemId, groupId);
        item.setTitle(titleRes);
        items.add(item);
        return item;
    }

    @Override
    public SubMenu addSubMenu(CharSequence title) {
        // No sub menu is built; callers get null and must not use the result.
        return null;
    }

    @Override
    public SubMenu addSubMenu(int titleRes) {
        return null;
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
        return null;
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) {
        return null;
    }

    @Override
    public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller, Intent[] specifics,
                                Intent intent, int flags, MenuItem[] outSpecificItems) {
        return 0;
    }

    @Override
    public void removeItem(int id) {
        // Walks from the end so that removing an entry does not shift the entries still to be
        // checked. Every item with the id is removed, not just the first.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).getItemId() == id) {
                items.remove(i);
            }
        }
    }

    @Override
    public void removeGroup(int groupId) {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).getGroupId() == groupId) {
                items.remove(i);
            }
        }
    }

    @Override
    public void clear() {
        items.clear();
        title = null;
    }

    /**
     * Group checkable, visible and enabled state is not kept; these three calls change nothing.
     */
    @Override
    public void setGroupCheckable(int group, boolean checkable, boolean exclusive) {
    }

    @Override
    public void setGroupVisible(int group, boolean visible) {
    }

    @Override
    public void setGroupEnabled(int group, boolean enabled) {
    }

    @Override
    public boolean hasVisibleItems() {
        // No visibility is kept, so every item counts as visible and this is true whenever the
        // list has any item.
        return !items.isEmpty();
    }

    @Override
    public MenuItem findItem(int id) {
        // Returns the first match in insertion order, or null when no item has the id.
        for (RXActionMenuItem item : items) {
            if (item.getItemId() == id) {
                return item;
            }
        }
        return null;
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public MenuItem getItem(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0..size()-1, as ArrayList.get
        // does.
        return items.get(index);
    }

    @Override
    public void close() {
    }

    @Override
    public boolean performShortcut(int keyCode, KeyEvent event, int flags) {
        return false;
    }

    @Override
    public boolean isShortcutKey(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean performIdentifierAction(int id, int flags) {
        return false;
    }

    @Override
    public void setQwertyMode(boolean isQwerty) {
    }

    @Override
    public ContextMenu setHeaderTitle(int titleRes) {
        // The string is looked up once, through the application context, at the time of this call.
        this.title = RongXinApplicationContext.getContext().getString(titleRes);
        return this;
    }

    @Override
    public ContextMenu setHeaderTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    @Override
    public ContextMenu setHeaderIcon(int iconRes) {
        // Header icons and views are not kept; the menu is returned so that calls can be chained.
        return this;
    }

    @Override
    public ContextMenu setHeaderIcon(Drawable icon) {
        return this;
    }

    @Override
    public ContextMenu setHeaderView(View view) {
        return this;
    }

    @Override
    public void clearHeader() {
        title = null;
    }

    public interface OnCreateActionMenuListener {
        void OnCreateActionMenu(ActionMenu menu);
    }

    public interface OnActionMenuItemSelectedListener {
        void OnActionMenuSelected(MenuItem item, int position);
    }

    public interface OnBuildActionMenuIconListener {
        void buildIcon(ImageView icon, MenuItem item);
    }

    public interface OnBuildActionMenuTextListener {
        void buildText(TextView title, MenuItem item);
    }
}
