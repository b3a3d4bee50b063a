/*
 * Renders sent personal-card messages. The outgoing layout is tagged with a
 * PersonalCardViewHolder, and bindHolder fills it and then binds send status. buildContextMenu
 * offers forward and, for successfully sent messages, revoke.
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
import com.yuntongxun.plugin.im.ui.chatting.holder.PersonalCardViewHolder;
import com.yuntongxun.plugin.im.ui.chatting.view.ChattingItemContainer;

public class CardTxRow extends BaseChattingRow {
    public CardTxRow(int type) {
        super(type);
    }

    @Override
    protected void bindHolder(MessagePageAble adapter, BaseHolder holder, RXMessage message, int position) {
        PersonalCardViewHolder cardViewHolder = (PersonalCardViewHolder) holder;
        cardViewHolder.bindMessage(adapter,message,position);
        // Send status is bound after the card content, using the adapter's item click listener;
        // the received card row skips this step.
        bindSendStatus(position,cardViewHolder,message,adapter.getItemClickListener());
    }

    @Override
    public View createItemView(LayoutInflater inflater, View convertView) {
        if (convertView == null || ((BaseHolder) convertView.getTag()).getType() != this.mRowType) {
            // Unlike the received card row, the container gets true as its third argument and
            // findViews gets false.
            convertView = new ChattingItemContainer(inflater, R.layout.chatting_item_to_personal_card, true);
            convertView.setTag(new PersonalCardViewHolder(this.mRowType).findViews(convertView, false));
        }
        return convertView;
    }

    @Override
    public int getRowType() {
        return ChattingRowType.CARD_ROW_TRANSMIT.ordinal();
    }

    @Override
    public boolean buildContextMenu(ContextMenu menu, View view, RXMessage message) {
        ViewHolderTag holderTag = (ViewHolderTag) view.getTag();
        // Forward uses item id 2, with the tagged position as the group id.
        menu.add(holderTag.position, 2,menu.size(),R.string.app_forward);

        // Revoke (item id 5) is added only when the status is SUCCESS. Unlike the sent text row,
        // no age limit or message-type check applies here.
        if(message.getStatus() == ECMessage.MessageStatus.SUCCESS) {
            menu.add(holderTag.position, 5, menu.size(), R.string.app_revoke);
        }
        return false;
    }
}
