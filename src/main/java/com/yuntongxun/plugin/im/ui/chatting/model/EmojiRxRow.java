/*
 * Renders received emoji messages. createItemView builds or recycles the incoming emoji layout
 * with an EmojiViewHolder tag, and bindHolder passes non-null messages to that holder.
 * buildContextMenu offers copy and forward.
 */
package com.yuntongxun.plugin.im.ui.chatting.model;

import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;

import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.ui.MessagePageAble;
import com.yuntongxun.plugin.im.ui.chatting.holder.BaseHolder;
import com.yuntongxun.plugin.im.ui.chatting.holder.EmojiViewHolder;
import com.yuntongxun.plugin.im.ui.chatting.view.ChattingItemContainer;

public class EmojiRxRow extends BaseChattingRow {
    public EmojiRxRow(int type) {
        super(type);
    }

    @Override
    public boolean buildContextMenu(ContextMenu menu, View view, RXMessage message) {
        // Items use the tagged position as the group id, with id 1 for copy and id 2 for forward,
        // the same ids the text rows use.
        ViewHolderTag holderTag = (ViewHolderTag) view.getTag();
        menu.add(holderTag.position, 1,menu.size(),R.string.app_copy);
        menu.add(holderTag.position, 2,menu.size(),R.string.app_forward);
        return false;
    }

    @Override
    protected void bindHolder(MessagePageAble adapter, BaseHolder holder, RXMessage message, int position) {
        EmojiViewHolder emojiViewHolder = (EmojiViewHolder) holder;
        // A null message skips binding, leaving the recycled holder's previous content in place.
        if(message != null) {
            emojiViewHolder.bindMessage(adapter, message, position);
        }
    }

    @Override
    public View createItemView(LayoutInflater inflater, View convertView) {
        if (convertView == null || null == convertView.getTag()
                || ((BaseHolder) convertView.getTag()).getType() != this.mRowType) {
            convertView = new ChattingItemContainer(inflater, R.layout.chatting_item_from_emoji, false);
            convertView.setTag(new EmojiViewHolder(this.mRowType).findViews(convertView, true));
        }
        return convertView;
    }

    @Override
    public int getRowType() {
        // Returns the ordinal, not the enum's numeric id, like every other row here.
        return ChattingRowType.EMOJI_ROW_RECEIVED.ordinal();
    }
}
