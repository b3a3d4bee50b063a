/*
 * Builds and fills the chat-list row for a location message the local user sent. It follows the
 * received row, but it uses the sent-side layout and passes the opposite flags to the container
 * and to findViews. After the holder shows the location, it also binds the send status and wires
 * the page's item click listener into it.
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
 * Row for a location message sent by the local user, with its send status.
 */
public class LocationTxRow extends BaseChattingRow {
    public LocationTxRow(int type) {
        super(type);
    }

    @Override
    public View createItemView(LayoutInflater inflater, View convertView) {
        // The recycled view is reused only when its holder has this row type; otherwise a fresh
        // container and holder are made.
        if (convertView == null || convertView.getTag() == null || ((BaseHolder) convertView.getTag()).getType() != mRowType) {
            convertView = new ChattingItemContainer(inflater, R.layout.ytx_chatting_item_location_to, true);
            convertView.setTag(new LocationViewHolder(mRowType).findViews(convertView, false));
        }
        return convertView;
    }

    @Override
    public void bindHolder(MessagePageAble page, BaseHolder holder, RXMessage message, int position) {
        ((LocationViewHolder) holder).bindMessage(page, message, position);
        // The send status is bound after the location, with the page's item click listener, so
        // taps on the status reach the page.
        bindSendStatus(position, holder, message, page.getItemClickListener());
    }

    @Override
    public int getRowType() {
        return ChattingRowType.LOCATION_ROW_TRANSMIT.ordinal();
    }

    @Override
    public boolean buildContextMenu(ContextMenu menu, View view, RXMessage message) {
        menu.add(((ViewHolderTag) view.getTag()).position, 2, menu.size(), R.string.app_forward);
        return false;
    }
}
