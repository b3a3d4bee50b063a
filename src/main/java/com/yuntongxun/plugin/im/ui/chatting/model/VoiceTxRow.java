/*
 * Renders an outgoing voice message with the ytx_chatting_item_to_voice layout and a
 * VoiceRowViewHolder. createItemView builds or reuses the row view and attaches the holder.
 * bindHolder marks the voice view as outgoing, toggles the sending indicator, binds the message
 * and wires the item click listener. buildContextMenu offers revoke only for recent, successfully
 * sent messages.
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

public class VoiceTxRow extends BaseChattingRow {

    public VoiceTxRow(int rowType) {
        super(rowType);
    }

    @Override
    public boolean buildContextMenu(ContextMenu menu, View v, RXMessage message) {
        ViewHolderTag tag = (ViewHolderTag) v.getTag();
        // revoke is offered only within two minutes of sending
        if(message.getStatus() == ECMessage.MessageStatus.SUCCESS
                && (System.currentTimeMillis() - message.getCreatedTime()) < 120 * 1000 && !message.isCustomType300()){
            // Unlike the other outgoing rows, no forward item is offered. Worked case: a SUCCESS
            // message sent 119 s ago gives 119000 < 120000 ms, so revoke (id 5) is added; at 120 s
            // it is not.
            menu.add(tag.position, 5, menu.size(), R.string.app_revoke);
        }

        return false;
    }

    @Override
    public View createItemView(LayoutInflater inflater, View convertView) {
        // A recycled view is reused only when its holder type matches this row type.
        if(convertView == null || ((BaseHolder) convertView.getTag()).getType() != mRowType) {
            convertView = new ChattingItemContainer(inflater,
                    R.layout.ytx_chatting_item_to_voice, true);
            BaseHolder tag = new VoiceRowViewHolder(mRowType)
                    .bindVoiceViews(convertView, false, false);
            convertView.setTag(tag);
        }
        return convertView;
    }

    @Override
    public void bindHolder(MessagePageAble pager, BaseHolder holder,
                           RXMessage detail, int position) {
        VoiceRowViewHolder vHolder = (VoiceRowViewHolder) holder;
        // The outgoing flag is set on every bind, even when the message is null.
        vHolder.voiceView.setVoiceFrom(false);
        if (detail != null) {
            // The indicator shows only while the status is SENDING; any other status hides it,
            // which also clears it on recycled views.
            if (detail.getStatus() == ECMessage.MessageStatus.SENDING) {
                vHolder.sendingView.setVisibility(View.VISIBLE);
            } else {
                vHolder.sendingView.setVisibility(View.GONE);
            }

            // The body is cast to ECFileMessageBody, so a voice message with any other body type
            // fails here with a ClassCastException.
            File file = new File(((ECFileMessageBody) detail.getBody()).getLocalUrl());
            long length = file.length();
            vHolder.bindData(vHolder, detail, position, pager,false);
            // The click listener is attached after bindData, using the pager's listener.
            setItemClickListener(position,vHolder,detail,pager.getItemClickListener());
        }
    }

    @Override
    public int getRowType() {
        // The row type is the ordinal of VOICE_ROW_TRANSMIT.
        return ChattingRowType.VOICE_ROW_TRANSMIT.ordinal();
    }

}
