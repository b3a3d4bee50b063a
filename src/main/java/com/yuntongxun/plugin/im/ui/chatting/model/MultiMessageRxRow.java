/*
 * Builds and fills the chat list row for a received multi-message item, with a long-press menu
 * that holds only forward. createItemView inflates the receiving-side multi layout and tags it
 * with a new holder unless the recycled view's holder has this row's type. bindHolder hands the
 * message to that holder. getRowType returns ChattingRowType's getId() rather than the ordinal
 * used by the image, file, emoji and vote rows shown.
 */
package com.yuntongxun.plugin.im.ui.chatting.model;

import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;

import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.ui.MessagePageAble;
import com.yuntongxun.plugin.im.ui.chatting.holder.BaseHolder;
import com.yuntongxun.plugin.im.ui.chatting.holder.MultiMessageViewHolder;
import com.yuntongxun.plugin.im.ui.chatting.view.ChattingItemContainer;

public class MultiMessageRxRow extends BaseChattingRow {
    public MultiMessageRxRow(int type) {
        super(type);
    }

    @Override
    public boolean buildContextMenu(ContextMenu menu, View view, RXMessage message) {
        ViewHolderTag holderTag = (ViewHolderTag) view.getTag();
        // Forward is item id 2 under the row's list position, appended at the current menu size.
        menu.add(holderTag.position, 2, menu.size(), R.string.app_forward);
        return false;
    }

    @Override
    protected void bindHolder(MessagePageAble messagePageAble, BaseHolder holder, RXMessage item, int position) {
        MultiMessageViewHolder holdRow = (MultiMessageViewHolder) holder;
        holdRow.bindMessage(messagePageAble, item, position);
    }

    @Override
    public View createItemView(LayoutInflater inflater, View convertView) {
        // The null-tag test precedes the cast, so an untagged recycled view is rebuilt rather than
        // dereferenced.
        if (convertView == null || convertView.getTag() == null || ((BaseHolder) convertView.getTag()).getType() != mRowType) {
            convertView = new ChattingItemContainer(inflater, R.layout.ytx_chatting_item_multi_from, false);
            MultiMessageViewHolder holder = new MultiMessageViewHolder(mRowType);
            convertView.setTag(holder.findViews(convertView, true));
        }
        return convertView;
    }

    @Override
    public int getRowType() {
        return ChattingRowType.MULTI_ROW_RECEIVED.getId();
    }
}
