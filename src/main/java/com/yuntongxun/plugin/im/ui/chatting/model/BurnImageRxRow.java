/*
 * Row of a received burn-after-reading image. createItemView reuses a recycled view only when its
 * holder type matches. Otherwise it builds the received burn-picture layout and binds an image
 * holder for the left side, with the burn flag set. bindHolder passes each message to that holder
 * with burn set, getRowType reports the received burn-image ordinal, and buildContextMenu adds
 * nothing.
 */
package com.yuntongxun.plugin.im.ui.chatting.model;

import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;

import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.ui.MessagePageAble;
import com.yuntongxun.plugin.im.ui.chatting.holder.BaseHolder;
import com.yuntongxun.plugin.im.ui.chatting.holder.ImageRowViewHolder;
import com.yuntongxun.plugin.im.ui.chatting.view.ChattingItemContainer;

/**
 * Row of a burn-after-reading image received: the picture stays masked until it is opened.
 */
public class BurnImageRxRow extends BaseChattingRow {

    public BurnImageRxRow(int type) {
        super(type);
    }

    @Override
    public View createItemView(LayoutInflater inflater, View convertView) {
        // Reuse requires the recycled view's holder to carry this row's type; otherwise a new view
        // with a new holder replaces it.
        if (convertView == null || convertView.getTag() == null
                || ((BaseHolder) convertView.getTag()).getType() != mRowType) {
            convertView = new ChattingItemContainer(inflater, R.layout.ytx_chatting_item_from_burn_picture, false);
            // The last two arguments select the received side and the burn variant of the image
            // holder.
            convertView.setTag(new ImageRowViewHolder(mRowType).findViews(convertView, true, true));
        }
        return convertView;
    }

    /**
     * No send status is bound here, unlike on the sent row.
     */
    @Override
    protected void bindHolder(MessagePageAble adapter, BaseHolder holder, RXMessage message, int position) {
        ((ImageRowViewHolder) holder).bindMessage(adapter, message, position, true);

    }

    @Override
    public int getRowType() {
        return ChattingRowType.BURN_IMAGE_RECEIVED.ordinal();
    }

    @Override
    public boolean buildContextMenu(ContextMenu menu, View view, RXMessage message) {
        // Burn messages get no long-press menu items.
        return false;
    }
}
