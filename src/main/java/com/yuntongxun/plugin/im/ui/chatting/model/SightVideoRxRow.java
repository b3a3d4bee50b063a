/*
 * Renders a received short-video message with the chatting_item_from_video layout and a
 * SightViewHolder. createItemView builds or reuses the row view, and bindHolder fills the holder
 * it attached. buildContextMenu offers only forwarding.
 */
package com.yuntongxun.plugin.im.ui.chatting.model;

import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;

import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.ui.MessagePageAble;
import com.yuntongxun.plugin.im.ui.chatting.holder.BaseHolder;
import com.yuntongxun.plugin.im.ui.chatting.holder.SightViewHolder;
import com.yuntongxun.plugin.im.ui.chatting.view.ChattingItemContainer;

public class SightVideoRxRow extends BaseChattingRow{

    public SightVideoRxRow(int rowType) {
        super(rowType);
    }

    @Override
    public boolean buildContextMenu(ContextMenu menu, View v, RXMessage message) {
        ViewHolderTag tag = (ViewHolderTag) v.getTag();
        // Received videos get only the forward item (id 2), appended after existing items; no
        // revoke entry is built.
        menu.add(tag.position, 2, menu.size(), R.string.app_forward);
        return false;
    }

    @Override
    protected void bindHolder(MessagePageAble pager, BaseHolder holder,
                              RXMessage detail, int position) {

        SightViewHolder sh = (SightViewHolder) holder;
        // No item click listener is registered here, unlike the outgoing video row.
        sh.bindData(pager, detail, position, sh);
    }

    @Override
    public View createItemView(LayoutInflater inflater, View convertView) {
        // The null-tag check keeps getType from being called on a view that carries no holder; any
        // other type mismatch also forces a rebuild.
        if(convertView == null || convertView.getTag() == null || ((BaseHolder) convertView.getTag()).getType() != mRowType) {
            convertView = new ChattingItemContainer(inflater,
                    R.layout.chatting_item_from_video, false);
            BaseHolder tag = new SightViewHolder(mRowType)
                    .bindSightViews(convertView, true);
            convertView.setTag(tag);
        }
        return convertView;
    }

    @Override
    public int getRowType() {
        // The row type is the ordinal of SIGHT_ROW_RECEIVED.
        return ChattingRowType.SIGHT_ROW_RECEIVED.ordinal();
    }
}
