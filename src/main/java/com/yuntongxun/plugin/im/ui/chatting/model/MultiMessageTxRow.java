/*
 * Builds and fills the chat list row for a multi-message item on the sending side, and supplies
 * its long-press menu. createItemView reuses a recycled view only when its holder type matches
 * mRowType; otherwise it inflates the sending-side multi layout. bindHolder binds the content and
 * then the send status. Revoke here also requires that the message sender equals the account
 * returned by AppMgr.getAccount().
 */
package com.yuntongxun.plugin.im.ui.chatting.model;

import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.ui.MessagePageAble;
import com.yuntongxun.plugin.im.ui.chatting.holder.BaseHolder;
import com.yuntongxun.plugin.im.ui.chatting.holder.MultiMessageViewHolder;
import com.yuntongxun.plugin.im.ui.chatting.view.ChattingItemContainer;

public class MultiMessageTxRow extends BaseChattingRow {

    public MultiMessageTxRow(int type) {
        super(type);
    }

    @Override
    public boolean buildContextMenu(ContextMenu menu, View view, RXMessage message) {
        ViewHolderTag holderTag = (ViewHolderTag) view.getTag();
        // Revoke (id 5) needs all three checks: status SUCCESS, created less than 120000 ms ago,
        // and getSender equal to AppMgr.getAccount(). A message sent 30 s ago by the current
        // account shows revoke; the same message from another sender shows forward only.
        menu.add(holderTag.position, 2, menu.size(), R.string.app_forward);
        // 判断发送成功后才可以撤回消息
        if (message.getStatus() == ECMessage.MessageStatus.SUCCESS && System.currentTimeMillis() - message.getCreatedTime() < 2 * 60 * 1000 && AppMgr.getAccount().equals(message.getSender())) {
            menu.add(holderTag.position, 5, menu.size(), R.string.app_revoke);
        }
        return false;
    }

    @Override
    protected void bindHolder(MessagePageAble messagePageAble, BaseHolder holder, RXMessage item, int position) {
        MultiMessageViewHolder holdRow = (MultiMessageViewHolder) holder;
        holdRow.bindMessage(messagePageAble, item, position);
        // The send status is bound after the content, with the page's item click listener.
        bindSendStatus(position, holdRow, item, messagePageAble.getItemClickListener());
    }

    @Override
    public View createItemView(LayoutInflater inflater, View convertView) {
        if (convertView == null || ((BaseHolder) convertView.getTag()).getType() != mRowType) {
            convertView = new ChattingItemContainer(inflater, R.layout.ytx_chatting_item_multi_to, true);
            MultiMessageViewHolder holder = new MultiMessageViewHolder(mRowType);
            convertView.setTag(holder.findViews(convertView, false));
        }
        return convertView;
    }

    @Override
    public int getRowType() {
        return ChattingRowType.MULTI_ROW_TRANSMIT.getId();
    }
}
