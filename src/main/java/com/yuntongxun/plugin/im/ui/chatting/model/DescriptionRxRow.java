/*
 * Renders received plain text messages. createItemView builds or recycles the incoming row with a
 * DescriptionViewHolder tag, bindHolder hands the message to that holder, and buildContextMenu
 * offers copy and forward.
 */
package com.yuntongxun.plugin.im.ui.chatting.model;

import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;

import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.ui.MessagePageAble;
import com.yuntongxun.plugin.im.ui.chatting.holder.BaseHolder;
import com.yuntongxun.plugin.im.ui.chatting.holder.DescriptionViewHolder;
import com.yuntongxun.plugin.im.ui.chatting.view.ChattingItemContainer;

public class DescriptionRxRow extends BaseChattingRow {
    public DescriptionRxRow(int viewType) {
        super(viewType);
    }

    @Override
    public View createItemView(LayoutInflater inflater, View convertView) {

        if (convertView == null || null == convertView.getTag()
                || ((BaseHolder) convertView.getTag()).getType() != this.mRowType) {
            convertView = new ChattingItemContainer(inflater,
                    R.layout.ytx_chatting_item_from, false);

            // findViews gets true here, while the sent text row passes false.
            convertView.setTag(new DescriptionViewHolder(this.mRowType)
                    .findViews(convertView, true));
        }
        return convertView;
    }

    @Override
    public void bindHolder(MessagePageAble adapter, BaseHolder holder, RXMessage message, int position) {
        DescriptionViewHolder vHolder = (DescriptionViewHolder) holder;

        // All display work is delegated to the holder; as a received row it binds no send status.
        vHolder.bindMessage(adapter, message, position);
    }

    @Override
    public int getRowType() {
        return ChattingRowType.DESCRIPTION_ROW_RECEIVED.ordinal();
    }

    @Override
    public boolean buildContextMenu(ContextMenu menu, View view, RXMessage message) {
        // The tagged position becomes the group id of each item. Passing menu.size() as the order
        // appends them in call order: copy (id 1) and then forward (id 2).
        ViewHolderTag holderTag = (ViewHolderTag) view.getTag();
        menu.add(holderTag.position, 1,menu.size(), R.string.app_copy);
        menu.add(holderTag.position, 2,menu.size(),R.string.app_forward);
        // Returns false even though items were added.
        return false;
    }
}
