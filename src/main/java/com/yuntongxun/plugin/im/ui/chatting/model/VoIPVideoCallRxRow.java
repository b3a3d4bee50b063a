/*
 * Renders a received video-call record as a notice row with the ytx_chatting_item_notify_from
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

public class VoIPVideoCallRxRow extends BaseChattingRow{


    public VoIPVideoCallRxRow(int rowType) {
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
        // A null message returns before any cast or binding, so the holder keeps whatever it last
        // showed.
        if(detail == null){
            return;
        }

        // Only TXT and CMD messages reach bindData; any other type leaves the holder's views
        // untouched.
        if (detail.getType() == ECMessage.Type.TXT || detail.getType() == ECMessage.Type.CMD) {
            CallViewHolder ch = (CallViewHolder) holder;
            ch.bindData(pager,detail,position);
        }
    }

    @Override
    public View createItemView(LayoutInflater inflater, View convertView) {
        // A recycled view is kept only when its holder type equals this row type; otherwise the
        // notice layout is inflated anew.
        if(convertView == null || ((BaseHolder) convertView.getTag()).getType() != mRowType) {
            convertView = new ChattingItemContainer(inflater,
                    R.layout.ytx_chatting_item_notify_from, false);
            BaseHolder tag = new CallViewHolder(mRowType)
                    .bindCallViews(convertView, true);
            convertView.setTag(tag);
        }
        return convertView;
    }

    @Override
    public int getRowType() {
        // The row type is the ordinal of VOIP_VIDEO_CALL_ROW_RECEIVED.
        return ChattingRowType.VOIP_VIDEO_CALL_ROW_RECEIVED.ordinal();
    }
}
