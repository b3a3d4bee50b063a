/*
 * Renders sent plain text messages. The outgoing layout carries a DescriptionViewHolder, and
 * bindHolder fills it and then binds send status. buildContextMenu offers copy and forward, and
 * also revoke within a short window after a successful send.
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
import com.yuntongxun.plugin.im.ui.chatting.holder.DescriptionViewHolder;
import com.yuntongxun.plugin.im.ui.chatting.view.ChattingItemContainer;

public class DescriptionTxRow extends BaseChattingRow {

    public DescriptionTxRow(int viewType) {
        super(viewType);
    }

    @Override
    public View createItemView(LayoutInflater inflater, View convertView) {

        if (convertView == null
            || ((BaseHolder) convertView.getTag()).getType() != this.mRowType) {
            convertView = new ChattingItemContainer(inflater,
                R.layout.ytx_chatting_item_to, true);

            // findViews gets false here, while the received text row passes true; the container's
            // third argument is true.
            convertView.setTag(new DescriptionViewHolder(this.mRowType).findViews(
                convertView, false));
        }
        return convertView;
    }

    @Override
    public void bindHolder(MessagePageAble adapter, BaseHolder holder, RXMessage message, int position) {
        DescriptionViewHolder vHolder = (DescriptionViewHolder) holder;

        vHolder.bindMessage(adapter, message, position);
        // Send status is bound after the message content, using the adapter's item click listener.
        bindSendStatus(position, vHolder, message, adapter.getItemClickListener());
    }

    @Override
    public int getRowType() {
        return ChattingRowType.DESCRIPTION_ROW_TRANSMIT.ordinal();
    }

    @Override
    public boolean buildContextMenu(ContextMenu menu, View view, RXMessage message) {
        ViewHolderTag holderTag = (ViewHolderTag) view.getTag();
        menu.add(holderTag.position,1,menu.size(),R.string.app_copy);
        menu.add(holderTag.position,2,menu.size(),R.string.app_forward);
        // Revoke (id 5) requires three conditions: status SUCCESS, an age under 120000 ms measured
        // from the message's created time, and a message that is not custom type 300.
        if(message.getStatus() == ECMessage.MessageStatus.SUCCESS) {
            long time = System.currentTimeMillis() - message.getCreatedTime();
            // 超过2分钟时，不允许撤回消息
            if(time < 2 * 60 * 1000 && !message.isCustomType300()) {
                menu.add(holderTag.position, 5, menu.size(), R.string.app_revoke);
            }
        }
        return false;
    }
}
