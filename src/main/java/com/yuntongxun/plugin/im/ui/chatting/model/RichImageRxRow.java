/*
 * Builds and fills the chat list row for a received rich-picture message, with a long-press menu
 * that holds only forward. createItemView inflates the receiving-side rich-picture layout unless
 * the recycled view already has a tag whose holder type equals mRowType. bindHolder passes the
 * message to the rich-image holder and binds no send status.
 */
package com.yuntongxun.plugin.im.ui.chatting.model;

import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;

import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.ui.MessagePageAble;
import com.yuntongxun.plugin.im.ui.chatting.holder.BaseHolder;
import com.yuntongxun.plugin.im.ui.chatting.holder.RichImageHolder;
import com.yuntongxun.plugin.im.ui.chatting.view.ChattingItemContainer;

public class RichImageRxRow extends BaseChattingRow {

    public RichImageRxRow(int type) {
        super(type);
    }

    @Override
    public boolean buildContextMenu(ContextMenu menu, View view, RXMessage message) {
        ViewHolderTag holderTag = (ViewHolderTag) view.getTag();
        // Forward is item id 2, grouped under the row's list position.
        menu.add(holderTag.position, 2, menu.size(), R.string.app_forward);
        return false;
    }

    @Override
    protected void bindHolder(MessagePageAble messagePageAble, BaseHolder holder, RXMessage item, int position) {
        RichImageHolder holdRow = (RichImageHolder) holder;
        holdRow.bindMessage(messagePageAble, item, position);
    }

    @Override
    public View createItemView(LayoutInflater inflater, View convertView) {
        // Checking the tag for null first keeps the cast and the getType call away from untagged
        // recycled views.
        if (convertView == null || convertView.getTag() == null || ((BaseHolder) convertView.getTag()).getType() != mRowType) {
            convertView = new ChattingItemContainer(inflater, R.layout.ytx_chatting_item_from_rich_picture, false);
            RichImageHolder holder = new RichImageHolder(mRowType);
            convertView.setTag(holder.findViews(convertView, true));
        }
        return convertView;
    }

    @Override
    public int getRowType() {
        return ChattingRowType.Rich_IMAGE_ROW_RECEIVED.ordinal();
    }
}
