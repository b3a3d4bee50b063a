/*
 * Sub rows live in a list created lazily by addSubItem; hasSubItem treats both a missing list and
 * an empty one as having none. The expanded flag is only stored here, and the adapter flips it as
 * it expands or collapses the row.
 */
package com.yuntongxun.plugin.common.recycler.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A list row that holds sub rows; ConfBaseQuickAdapter.expand inserts them after it and collapse
 * takes them out again. Its level tells how deep it sits in the tree (0 for a top group).
 */
public abstract class AbstractExpandableItem<T> {
    /**
     * Despite its name, this holds whether the row is currently expanded.
     */
    protected boolean mExpandable = false;
    /**
     * Stays null until the first addSubItem, so getSubItems can return null.
     */
    protected List<T> mSubItems;

    public boolean isExpanded() {
        return mExpandable;
    }

    public void setExpanded(boolean expanded) {
        mExpandable = expanded;
    }

    public List<T> getSubItems() {
        return mSubItems;
    }

    public boolean hasSubItem() {
        return mSubItems != null && mSubItems.size() > 0;
    }

    public void addSubItem(T subItem) {
        if (mSubItems == null) {
            mSubItems = new ArrayList<>();
        }
        mSubItems.add(subItem);
    }

    public boolean removeSubItem(T subItem) {
        // Returns false when no list exists yet or the item is not in it; List.remove drops only
        // the first equal element.
        return mSubItems != null && mSubItems.remove(subItem);
    }

    public abstract int getLevel();
}
