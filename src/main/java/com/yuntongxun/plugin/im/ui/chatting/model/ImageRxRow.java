/*
 * Builds and fills the chat list row for a received picture message, with a long-press menu that
 * holds only forward. createItemView reuses a recycled view only when it has a tag whose holder
 * type matches mRowType; otherwise it inflates the receiving-side picture layout. bindHolder
 * passes the message to the image holder and binds no send status.
 */
package com.yuntongxun.plugin.im.ui.chatting.model;

import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;

import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.ui.MessagePageAble;
import com.yuntongxun.plugin.im.ui.chatting.holder.BaseHolder;
import com.yuntongxun.plugin.im.ui.chatting.holder.ImageRowViewHolder;
import com.yuntongxun.plugin.im.ui.chatting.view.ChattingItemContainer;

public class ImageRxRow extends BaseChattingRow {

    public ImageRxRow(int type) {
        super(type);
    }

    @Override
    public View createItemView(LayoutInflater inflate, View convertView) {

        if(convertView == null || convertView.getTag() == null || ((BaseHolder)convertView.getTag()).getType() != mRowType) {
            convertView = new ChattingItemContainer(inflate, R.layout.ytx_chatting_item_from_picture, false);
            ImageRowViewHolder holder = new ImageRowViewHolder(mRowType);
            // This findViews takes two flags, here true then false; the sending-side image row
            // passes false, false.
            convertView.setTag(holder.findViews(convertView, true, false));
        }
        return convertView;
    }

    @Override
    public void bindHolder(MessagePageAble messagePageAble, BaseHolder holder, RXMessage item, int position) {
        ImageRowViewHolder holdRow = (ImageRowViewHolder) holder;
        holdRow.bindMessage(messagePageAble, item, position);
    }

    @Override
    public int getRowType() {
        return ChattingRowType.IMAGE_ROW_RECEIVED.ordinal();
    }

    @Override
    public boolean buildContextMenu(ContextMenu menu, View view, RXMessage message) {
        ViewHolderTag holderTag = (ViewHolderTag) view.getTag();
        // Forward is item id 2, grouped by the row's list position.
        menu.add(holderTag.position, 2, menu.size(), R.string.app_forward);
        return false;
    }
}
