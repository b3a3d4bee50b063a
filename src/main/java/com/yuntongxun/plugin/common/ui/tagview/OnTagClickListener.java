/*
 * Callback that a ConfTagView fires with the tapped tag and its position.
 */
package com.yuntongxun.plugin.common.ui.tagview;

/**
 * A tag of a ConfTagView was clicked.
 */
public interface OnTagClickListener {
    void onTagClick(int position, ConfTag tag);
}
