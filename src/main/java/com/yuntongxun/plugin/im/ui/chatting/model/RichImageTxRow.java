/*
 * Builds and fills the chat list row for a rich-picture message the local user sent, and supplies
 * its long-press menu. createItemView keeps a recycled view only when its holder type matches
 * mRowType; otherwise it inflates the sending-side rich-picture layout with a new holder.
 * bindHolder binds the content and then the send status.
 */
package com.yuntongxun.plugin.im.ui.chatting.model;

import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.ui.MessagePageAble;
import com.yuntongxun.plugin.im.ui.chatting.holder.BaseHolder;
import com.yuntongxun.plugin.im.ui.chatting.holder.RichImageHolder;
import com.yuntongxun.plugin.im.ui.chatting.view.ChattingItemContainer;

public class RichImageTxRow extends BaseChattingRow {

    public RichImageTxRow(int type) {
        super(type);
    }

    @Override
    public boolean buildContextMenu(ContextMenu menu, View view, RXMessage message) {
        ViewHolderTag holderTag = (ViewHolderTag) view.getTag();
        // Revoke (id 5) depends only on a SUCCESS status and an age under 2*60*1000 = 120000 ms;
        // unlike the image and file rows, there is no isCustomType300 or sender test. For example,
        // 119 s after creation revoke shows, and at 121 s it does not.
        menu.add(holderTag.position, 2, menu.size(), R.string.app_forward);
        // 判断发送成功后才可以撤回消息
        if (message.getStatus() == ECMessage.MessageStatus.SUCCESS &&
                System.currentTimeMillis() - message.getCreatedTime() < 2 * 60 * 1000) {
            menu.add(holderTag.position, 5, menu.size(), R.string.app_revoke);
        }
        return false;
    }

    @Override
    protected void bindHolder(MessagePageAble messagePageAble, BaseHolder holder, RXMessage item, int position) {
        RichImageHolder holdRow = (RichImageHolder) holder;
        holdRow.bindMessage(messagePageAble, item, position);
        // The send status is bound after the content, using the page's item click listener.
        bindSendStatus(position, holdRow, item, messagePageAble.getItemClickListener());
    }

    @Override
    public View createItemView(LayoutInflater inflater, View convertView) {
        if (convertView == null || ((BaseHolder) convertView.getTag()).getType() != mRowType) {
            convertView = new ChattingItemContainer(inflater, R.layout.ytx_chatting_item_to_rich_picture, true);
            RichImageHolder holder = new RichImageHolder(mRowType);
            convertView.setTag(holder.findViews(convertView, false));
        }
        return convertView;
    }

    @Override
    public int getRowType() {
        return ChattingRowType.Rich_IMAGE_ROW_TRANSMIT.ordinal();
    }
}
