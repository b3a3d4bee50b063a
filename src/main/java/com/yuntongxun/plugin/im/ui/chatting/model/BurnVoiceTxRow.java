/*
 * Renders sent burn-after-reading voice messages. createItemView inflates the outgoing burn-voice
 * layout with a VoiceRowViewHolder tag. bindHolder marks the voice view as outgoing, toggles the
 * sending indicator from the message status, binds the voice data and finally the send status.
 */
package com.yuntongxun.plugin.im.ui.chatting.model;

import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.ui.MessagePageAble;
import com.yuntongxun.plugin.im.ui.chatting.holder.BaseHolder;
import com.yuntongxun.plugin.im.ui.chatting.holder.VoiceRowViewHolder;
import com.yuntongxun.plugin.im.ui.chatting.view.ChattingItemContainer;

import java.io.File;

public class BurnVoiceTxRow extends BaseChattingRow {
    public BurnVoiceTxRow(int type) {
        super(type);
    }

    @Override
    public View createItemView(LayoutInflater inflater, View convertView) {
        if (convertView == null
            || ((BaseHolder) convertView.getTag()).getType() != this.mRowType) {

            convertView = new ChattingItemContainer(inflater,
                R.layout.ytx_chatting_item_to_burn_voice, false);

            convertView.setTag(new VoiceRowViewHolder(this.mRowType).bindVoiceViews(convertView, false, true));

        }
        return convertView;
    }

    @Override
    public void bindHolder(MessagePageAble adapter, BaseHolder holder, RXMessage message, int position) {
        VoiceRowViewHolder vHolder = (VoiceRowViewHolder) holder;
        // This runs before the null check, so the voice view is marked as not incoming even when
        // no message is supplied.
        vHolder.voiceView.setVoiceFrom(false);
        if (message != null) {
            // The sending indicator is visible only while the status is SENDING and is hidden for
            // any other status, so a recycled row does not keep an indicator left over from
            // another message.
            if (message.getStatus() == ECMessage.MessageStatus.SENDING) {
                vHolder.sendingView.setVisibility(View.VISIBLE);
            } else {
                vHolder.sendingView.setVisibility(View.GONE);
            }

            new File(((ECFileMessageBody) message.getBody()).getLocalUrl()).length();

            vHolder.bindData(vHolder, message, position, adapter, false);
            // Send status is bound last, after bindData has filled the holder, and it uses the
            // adapter's item click listener.
            bindSendStatus(position,vHolder,message,adapter.getItemClickListener());
        }
    }

    @Override
    public int getRowType() {
        return ChattingRowType.BURN_VOICE_TO.ordinal();
    }

    @Override
    public boolean buildContextMenu(ContextMenu menu, View view, RXMessage message) {
        // No context menu entries are added for this row.
        return false;
    }
}
