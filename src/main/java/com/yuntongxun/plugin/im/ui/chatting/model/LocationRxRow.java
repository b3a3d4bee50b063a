/*
 * Builds and fills the chat-list row for a received location message. The list asks createItemView
 * for a view, which is either recycled or built with the received-side location layout and a
 * LocationViewHolder as its tag. bindHolder then hands the message to that holder, and
 * buildContextMenu adds a forward item to the long-press menu.
 */
package com.yuntongxun.plugin.im.ui.chatting.model;

import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;

import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.ui.MessagePageAble;
import com.yuntongxun.plugin.im.ui.chatting.holder.BaseHolder;
import com.yuntongxun.plugin.im.ui.chatting.holder.LocationViewHolder;
import com.yuntongxun.plugin.im.ui.chatting.view.ChattingItemContainer;

/**
 * Row for a location message received from another user.
 */
public class LocationRxRow extends BaseChattingRow {
    public LocationRxRow(int type) {
        super(type);
    }

    @Override
    public View createItemView(LayoutInflater inflater, View convertView) {
        // A recycled view is reused only when its tag holder was made for this same row type,
        // because a view of another row kind carries a different layout and holder.
        if (convertView == null || convertView.getTag() == null || ((BaseHolder) convertView.getTag()).getType() != mRowType) {
            convertView = new ChattingItemContainer(inflater, R.layout.ytx_chatting_item_location_from, false);
            convertView.setTag(new LocationViewHolder(mRowType).findViews(convertView, true));
        }
        return convertView;
    }

    @Override
    public void bindHolder(MessagePageAble page, BaseHolder holder, RXMessage message, int position) {
        ((LocationViewHolder) holder).bindMessage(page, message, position);
    }

    @Override
    public int getRowType() {
        return ChattingRowType.LOCATION_ROW_RECEIVED.ordinal();
    }

    @Override
    public boolean buildContextMenu(ContextMenu menu, View view, RXMessage message) {
        // The group id carries the row's position from the view's tag, the item id is 2, and the
        // order menu.size() places the item after those already added.
        menu.add(((ViewHolderTag) view.getTag()).position, 2, menu.size(), R.string.app_forward);
        return false;
    }
}
