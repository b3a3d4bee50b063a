/*
 * Renders received personal-card messages. createItemView builds or recycles the row with a
 * PersonalCardViewHolder tag, bindHolder hands the message to that holder, and buildContextMenu
 * offers a forward action.
 */
package com.yuntongxun.plugin.im.ui.chatting.model;

import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;

import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.ui.MessagePageAble;
import com.yuntongxun.plugin.im.ui.chatting.holder.BaseHolder;
import com.yuntongxun.plugin.im.ui.chatting.holder.PersonalCardViewHolder;
import com.yuntongxun.plugin.im.ui.chatting.view.ChattingItemContainer;

public class CardRxRow extends BaseChattingRow {
    public CardRxRow(int type) {
        super(type);
    }

    @Override
    protected void bindHolder(MessagePageAble adapter, BaseHolder holder, RXMessage message, int position) {
        PersonalCardViewHolder cardViewHolder = (PersonalCardViewHolder) holder;
        cardViewHolder.bindMessage(adapter,message,position);
    }

    @Override
    public View createItemView(LayoutInflater inflater, View convertView) {
        // A recycled view is reused only when its tag is a holder of this row type. A null tag or
        // another type forces a new container.
        if(convertView == null || null == convertView.getTag()
                || ((BaseHolder) convertView.getTag()).getType() != this.mRowType) {
            convertView = new ChattingItemContainer(inflater, R.layout.chatting_item_from_personal_card, false);
            // findViews gets true here, while the sent card row passes false.
            convertView.setTag(new PersonalCardViewHolder(this.mRowType).findViews(convertView,true));
        }
        return convertView;
    }

    @Override
    public int getRowType() {
        return ChattingRowType.CARD_ROW_RECEIVED.ordinal();
    }

    @Override
    public boolean buildContextMenu(ContextMenu menu, View view, RXMessage message) {
        // The view passed in must carry a ViewHolderTag; its position is used as the menu group
        // id.
        ViewHolderTag holderTag = (ViewHolderTag) view.getTag();
        // Item id 2 is forward, the same id the text and emoji rows use for it. Passing
        // menu.size() as the order appends the item after any existing ones.
        menu.add(holderTag.position, 2, menu.size(), R.string.app_forward);
        // Returns false even though an item was added.
        return false;
    }
}
