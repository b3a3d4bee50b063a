/*
 * Opens the chat fragment's context menu when a message row is long-pressed. The supplied menu
 * listener is attached to the view first, then the fragment opens the menu and the press is
 * consumed. A view without a ViewHolderTag, or with one that has no message, returns false, so the
 * long press is not consumed.
 */
package com.yuntongxun.plugin.im.ui.chatting;

import android.view.View;

import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.im.ui.chatting.fragment.ChattingFragment;
import com.yuntongxun.plugin.im.ui.chatting.model.ViewHolderTag;

class ChattingListLongClickListener
        implements View.OnLongClickListener {
    private ChattingFragment fragment;
    private View.OnCreateContextMenuListener contextMenuListener;

    ChattingListLongClickListener(ChattingFragment fragment, View.OnCreateContextMenuListener contextMenuListener) {
        this.fragment = fragment;
        this.contextMenuListener = contextMenuListener;
    }

    @Override
    public boolean onLongClick(View v) {
        LogUtil.d(getClass().getName(), "ChattingListLongClickListener onLongClick");
        ViewHolderTag tag = (ViewHolderTag) v.getTag();
        if (tag != null && tag.detail != null) {
            v.setOnCreateContextMenuListener(this.contextMenuListener);
            fragment.openContextMenu(v);
            return true;
        }
        return false;
    }
}
