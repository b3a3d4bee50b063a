/*
 * Builds and fills the chat list row for an emoji message the local user sent, and supplies its
 * long-press menu. createItemView reuses a recycled view only when the holder in its tag has this
 * row's type; otherwise it inflates the sending-side emoji layout and tags it with a new holder.
 * bindHolder then fills that holder and its send status. The menu offers copy and forward, plus
 * revoke once the message status is SUCCESS, with no time limit.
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
import com.yuntongxun.plugin.im.ui.chatting.holder.EmojiViewHolder;
import com.yuntongxun.plugin.im.ui.chatting.view.ChattingItemContainer;

public class EmojiTxRow extends BaseChattingRow {

    public EmojiTxRow(int type) {
        super(type);
    }

    @Override
    public boolean buildContextMenu(ContextMenu menu, View view, RXMessage message) {
        // Each item carries the row's list position as its group id, with item ids 1 for copy, 2
        // for forward and 5 for revoke; passing menu.size() as the order appends each item after
        // those already present.
        ViewHolderTag holderTag = (ViewHolderTag) view.getTag();
        menu.add(holderTag.position, 1,
                menu.size(), R.string.app_copy);
        menu.add(holderTag.position, 2,
                menu.size(), R.string.app_forward);
        // 判断发送成功后才可以撤回消息
        if (message.getStatus() == ECMessage.MessageStatus.SUCCESS) {
            menu.add(holderTag.position, 5,
                    menu.size(), R.string.app_revoke);
        }
        // False is returned on every path, after the items have been added.
        return false;
    }

    @Override
    protected void bindHolder(MessagePageAble messagePageAble, BaseHolder holder,
                                  RXMessage message, int position) {
        EmojiViewHolder holdRow = (EmojiViewHolder) holder;
        if (message != null) {
            holdRow.bindMessage(messagePageAble, message, position);
        }
        // Send status is bound even when message is null, while the content bind above is skipped
        // in that case.
        bindSendStatus(position, holdRow, message, messagePageAble.getItemClickListener());
    }

    @Override
    public View createItemView(LayoutInflater inflater, View convertView) {
        if (convertView == null || ((BaseHolder) convertView.getTag()).getType() != mRowType) {
            convertView = new ChattingItemContainer(inflater, R.layout.chatting_item_to_emoji, true);
            EmojiViewHolder holder = new EmojiViewHolder(mRowType);
            convertView.setTag(holder.findViews(convertView, false));
        }
        return convertView;
    }

    @Override
    public int getRowType() {
        return ChattingRowType.EMOJI_ROW_TRANSMIT.ordinal();
    }
}
