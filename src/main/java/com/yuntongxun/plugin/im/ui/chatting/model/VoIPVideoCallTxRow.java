/*
 * Renders an outgoing video-call record as a notice row with the ytx_chatting_item_notify_to
 * layout and a CallViewHolder. createItemView builds or reuses the view and attaches the holder.
 * bindHolder fills that holder for TXT and CMD messages only. buildContextMenu adds nothing.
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
import com.yuntongxun.plugin.im.ui.chatting.holder.CallViewHolder;
import com.yuntongxun.plugin.im.ui.chatting.view.ChattingItemContainer;

public class VoIPVideoCallTxRow extends BaseChattingRow{

    public VoIPVideoCallTxRow(int rowType) {
        super(rowType);
    }


    @Override
    public boolean buildContextMenu(ContextMenu menu, View v, RXMessage message) {
        // Adds no menu items and returns false.
        return false;
    }

    @Override
    protected void bindHolder(MessagePageAble pager, BaseHolder holder,
                              RXMessage detail, int position) {

        // A null message returns before the cast, leaving a recycled holder's content as it was.
        if(detail == null){
            return;
        }

        // Only TXT and CMD messages are bound; other types leave the views unchanged.
        if (detail.getType() == ECMessage.Type.TXT || detail.getType() == ECMessage.Type.CMD) {
            CallViewHolder ch = (CallViewHolder) holder;
            ch.bindData(pager,detail,position);
        }
    }

    @Override
    public View createItemView(LayoutInflater inflater, View convertView) {
        // A view is reused only when its holder type equals this row type; otherwise a new
        // container and CallViewHolder are built.
        if(convertView == null || ((BaseHolder) convertView.getTag()).getType() != mRowType) {
            convertView = new ChattingItemContainer(inflater,
                    R.layout.ytx_chatting_item_notify_to, false);
            BaseHolder tag = new CallViewHolder(mRowType)
                    .bindCallViews(convertView,false);
            convertView.setTag(tag);
        }
        return convertView;
    }

    @Override
    public int getRowType() {
        // The row type comes from the enum's getId() value.
        return ChattingRowType.VOIP_VIDEO_CALL_ROW_TRANSMIT.getId();
    }
}
