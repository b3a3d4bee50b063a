/*
 * Renders an outgoing short-video message with the chatting_item_to_video layout and a
 * SightViewHolder. createItemView builds or reuses the row view, and bindHolder fills the holder
 * it attached and wires the item click listener. buildContextMenu always offers forward and adds
 * revoke only for recent, successfully sent messages.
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
import com.yuntongxun.plugin.im.ui.chatting.holder.SightViewHolder;
import com.yuntongxun.plugin.im.ui.chatting.view.ChattingItemContainer;

public class SightVideoTxRow extends BaseChattingRow{

    public SightVideoTxRow(int rowType) {
        super(rowType);
    }

    @Override
    public boolean buildContextMenu(ContextMenu menu, View v, RXMessage message) {
        ViewHolderTag tag = (ViewHolderTag) v.getTag();
        // Forward (id 2) is always present and comes before revoke because each item is ordered by
        // the current menu size.
        menu.add(tag.position, 2, menu.size(), R.string.app_forward);

        // revoke is offered only within two minutes of sending
        if(message.getStatus() == ECMessage.MessageStatus.SUCCESS
                && (System.currentTimeMillis() - message.getCreatedTime()) < 120 * 1000 && !message.isCustomType300()){
            // Worked case: a SUCCESS message sent 60 s ago gives 60000 < 120000 ms, so revoke (id
            // 5) appears; a SENDING message never gets it.
            menu.add(tag.position, 5, menu.size(), R.string.app_revoke);
        }

        return false;
    }

    @Override
    protected void bindHolder(MessagePageAble pager, BaseHolder holder,
                              RXMessage detail, int position) {

        SightViewHolder sh = (SightViewHolder) holder;
        sh.bindData(pager, detail, position, sh);
        // Click handling is attached after bindData, using the listener the pager supplies.
        setItemClickListener(position,sh,detail,pager.getItemClickListener());
    }

    @Override
    public View createItemView(LayoutInflater inflater, View convertView) {
        // A view is reused only when its tag holder matches this row type; otherwise a new
        // container and holder are created.
        if(convertView == null || ((BaseHolder) convertView.getTag()).getType() != mRowType) {
            convertView = new ChattingItemContainer(inflater,
                    R.layout.chatting_item_to_video, true);
            BaseHolder tag = new SightViewHolder(mRowType)
                    .bindSightViews(convertView, false);
            convertView.setTag(tag);
        }
        return convertView;
    }

    @Override
    public int getRowType() {
        return ChattingRowType.SIGHT_ROW_TRANSMIT.ordinal();
    }
}
