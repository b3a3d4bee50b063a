/*
 * An immutable menu entry holding an id, a title and an icon that may be null. getId and getMenuId
 * return the same id.
 */
package com.yuntongxun.plugin.common.common.menu;

import android.graphics.drawable.Drawable;

/**
 * One entry of a sub menu shown by AbsSubMenuHelper: its id, title and optional icon.
 */
public class SubMenu {

    private final int id;
    private final String title;
    private final Drawable icon;

    public SubMenu(int id, String title, Drawable icon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public int getMenuId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }
}
