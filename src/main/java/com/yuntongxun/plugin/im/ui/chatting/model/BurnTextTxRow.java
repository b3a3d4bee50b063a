/*
 * Renders sent burn-after-reading text messages. createItemView inflates the outgoing layout and
 * tags it with a BurnTxtViewHolder, and bindHolder fills that holder from the message and then
 * applies send status. It mirrors the received row except for the layout, the false flag passed to
 * bindBurnViews and the extra send-status step.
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

public class BurnTextTxRow extends BaseChattingRow {

    public BurnTextTxRow(int viewType) {
        super(viewType);
    }

    @Override
    protected void bindHolder(MessagePageAble adapter, BaseHolder holder, RXMessage message, int position) {
        BurnTxtViewHolder vHolder = (BurnTxtViewHolder) holder;

        vHolder.bindData(adapter, message, position);
        // Send status is bound after the content, using the adapter's item click listener; the
        // received burn text row has no such step.
        bindSendStatus(position, vHolder, message, adapter.getItemClickListener());
    }

    @Override
    public View createItemView(LayoutInflater inflater, View convertView) {
        if (convertView == null || ((BaseHolder) convertView.getTag()).getType() != this.mRowType) {
            convertView = new ChattingItemContainer(inflater, R.layout.ytx_chatting_item_burn_text_to, false);
            convertView.setTag(new BurnTxtViewHolder(this.mRowType).bindBurnViews(convertView, false));
        }
        return convertView;
    }

    @Override
    public int getRowType() {
        return ChattingRowType.BURN_TXT_TO.ordinal();
    }

    @Override
    public boolean buildContextMenu(ContextMenu menu, View view, RXMessage message) {
        return false;
    }
}
