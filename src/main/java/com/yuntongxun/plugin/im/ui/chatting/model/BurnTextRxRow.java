/*
 * Renders received burn-after-reading text messages in the chat list. createItemView builds or
 * recycles the row view and tags it with a BurnTxtViewHolder, and bindHolder then fills that
 * holder from the message. createItemView must run first so the holder cast in bindHolder holds.
 */
package com.yuntongxun.plugin.im.ui.chatting.model;

import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;

import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.ui.MessagePageAble;
import com.yuntongxun.plugin.im.ui.chatting.holder.BaseHolder;
import com.yuntongxun.plugin.im.ui.chatting.holder.BurnTxtViewHolder;
import com.yuntongxun.plugin.im.ui.chatting.view.ChattingItemContainer;

public class BurnTextRxRow extends BaseChattingRow {

    public BurnTextRxRow(int viewType) {
        super(viewType);
    }

    @Override
    protected void bindHolder(MessagePageAble adapter, BaseHolder holder, RXMessage message, int position) {
        BurnTxtViewHolder vHolder = (BurnTxtViewHolder) holder;

        vHolder.bindData(adapter, message, position);
    }

    @Override
    public View createItemView(LayoutInflater inflater, View convertView) {
        // A recycled view is reused only when it carries a holder built for this same row type. A
        // null tag or a holder of another type forces a freshly inflated, freshly tagged
        // container.
        if (convertView == null || null == convertView.getTag()
                || ((BaseHolder) convertView.getTag()).getType() != this.mRowType) {
            convertView = new ChattingItemContainer(inflater, R.layout.ytx_chatting_item_burn_text_from, false);
            convertView.setTag(new BurnTxtViewHolder(this.mRowType).bindBurnViews(convertView, true));
        }
        return convertView;
    }

    @Override
    public int getRowType() {
        return ChattingRowType.BURN_TXT_RECEIVED.ordinal();
    }

    @Override
    public boolean buildContextMenu(ContextMenu menu, View view, RXMessage message) {
        // No context menu entries are added for this row.
        return false;
    }
}
