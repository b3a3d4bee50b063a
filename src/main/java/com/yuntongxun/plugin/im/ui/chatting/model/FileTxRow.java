/*
 * Builds and fills the chat list row for a file message the local user sent, and supplies its
 * long-press menu. createItemView reuses a recycled view only when its holder type matches
 * mRowType; otherwise it inflates the sending-side file layout. bindHolder binds the content and
 * then the send status. The menu always offers forward, and offers revoke only inside a two-minute
 * window after a successful send.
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
import com.yuntongxun.plugin.im.ui.chatting.holder.FileRowViewHolder;
import com.yuntongxun.plugin.im.ui.chatting.view.ChattingItemContainer;

public class FileTxRow extends BaseChattingRow {
    public FileTxRow(int type) {
        super(type);
    }

    @Override
    public View createItemView(LayoutInflater inflater, View convertView) {
        if (convertView == null || convertView.getTag() == null || ((BaseHolder) convertView.getTag()).getType() != mRowType) {
            convertView = new ChattingItemContainer(inflater, R.layout.ytx_chatting_item_file_to, true);
            FileRowViewHolder holder = new FileRowViewHolder(mRowType);
            // The holder is built with false here; the receiving-side file row passes true.
            convertView.setTag(holder.findViews(convertView, false));
        }
        return convertView;
    }

    @Override
    public void bindHolder(MessagePageAble messagePageAble, BaseHolder holder, RXMessage message, int position) {
        FileRowViewHolder holdRow = (FileRowViewHolder) holder;
        holdRow.bindMessage(messagePageAble, message, position);
        // Content is bound first, then the send status on the same holder, with the page's item
        // click listener passed along.
        bindSendStatus(position, holdRow, message, messagePageAble.getItemClickListener());
    }

    @Override
    public int getRowType() {
        return ChattingRowType.FILE_ROW_TRANSMIT.ordinal();
    }

    @Override
    public boolean buildContextMenu(ContextMenu menu, View view, RXMessage message) {
        ViewHolderTag holderTag = (ViewHolderTag) view.getTag();
        // Forward (id 2) is always added. Revoke (id 5) is added only when the status is SUCCESS,
        // the message was created less than 2*60*1000 = 120000 ms ago, and isCustomType300 is
        // false. For example, a file sent 90 s ago gives 90000 < 120000 and revoke shows; at 150
        // s, 150000 fails the test and revoke is absent.
        menu.add(holderTag.position, 2,
                menu.size(), R.string.app_forward);
        // 判断发送成功后才可以撤回消息
        if (message.getStatus() == ECMessage.MessageStatus.SUCCESS &&
                System.currentTimeMillis() - message.getCreatedTime() < 2 * 60 * 1000 && !message.isCustomType300()) {
            menu.add(holderTag.position, 5,
                    menu.size(), R.string.app_revoke);
        }
        return false;
    }
}
