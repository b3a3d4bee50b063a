/*
 * Row of a received approval card in the chat list. createItemView reuses the given view only when
 * its tag is a holder of this row type. Otherwise it builds the received approval layout and tags
 * it with a new holder bound for the left side. bindHolder hands each message to that holder,
 * getRowType reports the received-approval ordinal, and the row adds no long-press menu items.
 */
package com.yuntongxun.plugin.im.ui.chatting.model;

import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;

import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.ui.MessagePageAble;
import com.yuntongxun.plugin.im.ui.chatting.holder.ApproveViewHolder;
import com.yuntongxun.plugin.im.ui.chatting.holder.BaseHolder;
import com.yuntongxun.plugin.im.ui.chatting.view.ChattingItemContainer;

/**
 * Row of an approval card received; a click opens the approval.
 */
public class ApproveRxRow extends BaseChattingRow {

    public ApproveRxRow(int type) {
        super(type);
    }

    @Override
    public View createItemView(LayoutInflater inflater, View convertView) {
        // A recycled view of another row type has a different layout, so the view is reused only
        // when its holder type equals mRowType.
        if (convertView == null || convertView.getTag() == null
                || ((BaseHolder) convertView.getTag()).getType() != mRowType) {
            convertView = new ChattingItemContainer(inflater, R.layout.ytx_chatting_item_from_approve, false);
            // The holder is kept as the view's tag, which is how the next reuse check and the
            // binding code find it.
            convertView.setTag(new ApproveViewHolder(mRowType).bindApproveViews(convertView, true));
        }
        return convertView;
    }

    @Override
    protected void bindHolder(MessagePageAble adapter, BaseHolder holder, RXMessage message, int position) {
        ((ApproveViewHolder) holder).bindData(adapter, message, position);
    }

    @Override
    public int getRowType() {
        return ChattingRowType.APPROVE_ROW_RECEIVED.ordinal();
    }

    @Override
    public boolean buildContextMenu(ContextMenu menu, View view, RXMessage message) {
        // Returning false adds no items and reports that this row did not handle the menu itself.
        return false;
    }
}
