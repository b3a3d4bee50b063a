/*
 * Renders received burn-after-reading voice messages. createItemView inflates the incoming
 * burn-voice layout and tags it with a VoiceRowViewHolder, and bindHolder passes the message on to
 * that holder.
 */
package com.yuntongxun.plugin.im.ui.chatting.model;

import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;

import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.ui.MessagePageAble;
import com.yuntongxun.plugin.im.ui.chatting.holder.BaseHolder;
import com.yuntongxun.plugin.im.ui.chatting.holder.VoiceRowViewHolder;
import com.yuntongxun.plugin.im.ui.chatting.view.ChattingItemContainer;

public class BurnVoiceRxRow extends BaseChattingRow {

    public BurnVoiceRxRow(int type) {
        super(type);
    }

    @Override
    public View createItemView(LayoutInflater inflater, View convertView) {
        if (convertView == null
                || null != convertView.getTag()
                || ((BaseHolder) convertView.getTag()).getType() != this.mRowType) {

            convertView = new ChattingItemContainer(inflater,
                    R.layout.ytx_chatting_item_from_burn_voice, false);

            // Both flags passed here are true; the sent burn-voice row passes false and then true.
            convertView.setTag(new VoiceRowViewHolder(this.mRowType).bindVoiceViews(convertView, true, true));

        }
        return convertView;
    }

    @Override
    public void bindHolder(MessagePageAble adapter, BaseHolder holder, RXMessage message, int position) {
        VoiceRowViewHolder vHolder = (VoiceRowViewHolder) holder;

        // A null message leaves the holder untouched, so a recycled view keeps whatever it showed
        // last.
        if (message != null) {
            // The holder is handed to its own bindData together with the adapter; the final
            // argument is true here and false in the sent burn-voice row.
            vHolder.bindData(vHolder, message, position, adapter, true);
        }
    }

    @Override
    public int getRowType() {
        return ChattingRowType.BURN_VOICE_RECEIVED.ordinal();
    }

    @Override
    public boolean buildContextMenu(ContextMenu menu, View view, RXMessage message) {
        // No context menu entries are added for this row.
        return false;
    }
}
