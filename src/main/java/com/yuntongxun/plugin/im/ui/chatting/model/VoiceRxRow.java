/*
 * Renders a received voice message with the ytx_chatting_item_from_voice layout and a
 * VoiceRowViewHolder. createItemView builds or reuses the row view and attaches the holder.
 * bindHolder fills it and marks the voice view as incoming. buildContextMenu adds no items.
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

public class VoiceRxRow extends BaseChattingRow {

    public VoiceRxRow(int rowType) {
        super(rowType);
    }

    @Override
    public boolean buildContextMenu(ContextMenu menu, View v, RXMessage message) {
        ViewHolderTag tag = (ViewHolderTag) v.getTag();
        // No items are added for received voice messages, and false is returned.
        return false;

    }

    @Override
    public View createItemView(LayoutInflater inflater, View convertView) {
        // The null-tag check stops getType from being called on a view without a holder; a holder
        // of another row type also forces a rebuild.
        if(convertView == null ||convertView.getTag() == null|| ((BaseHolder) convertView.getTag()).getType() != mRowType) {
            convertView = new ChattingItemContainer(inflater,
                    R.layout.ytx_chatting_item_from_voice, false);
            BaseHolder tag = new VoiceRowViewHolder(mRowType)
                    .bindVoiceViews(convertView, true, false);
            convertView.setTag(tag);
        }
        return convertView;
    }

    @Override
    public void bindHolder(MessagePageAble pager, BaseHolder holder, RXMessage detail,
                           int position) {
        VoiceRowViewHolder vHolder = (VoiceRowViewHolder) holder;
        // With a null message nothing is bound, so a recycled holder keeps its previous content.
        if (detail != null) {
            vHolder.bindData(vHolder, detail, position, pager,true);
            // setVoiceFrom(true) runs after bindData, so it is the last setting applied to the
            // voice view for this row.
            vHolder.voiceView.setVoiceFrom(true);
        }
    }

    @Override
    public int getRowType() {
        // The row type is the ordinal of VOICE_ROW_RECEIVED.
        return ChattingRowType.VOICE_ROW_RECEIVED.ordinal();
    }

}
