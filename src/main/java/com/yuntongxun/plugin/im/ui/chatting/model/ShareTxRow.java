/*
 * Renders an outgoing share message in the chat list with the chatting_item_to_appmsg layout and a
 * ShareViewHolder. createItemView builds or reuses the row view and attaches that holder as its
 * tag. bindHolder then casts the holder back, fills it and wires the pager's item click listener.
 * buildContextMenu supplies the long-press items, so createItemView and bindHolder must agree on
 * ShareViewHolder.
 */
package com.yuntongxun.plugin.im.ui.chatting.model;

import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.plugin.common.common.helper.FileTransferHelper;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.ui.MessagePageAble;
import com.yuntongxun.plugin.im.ui.chatting.holder.BaseHolder;
import com.yuntongxun.plugin.im.ui.chatting.holder.ShareViewHolder;
import com.yuntongxun.plugin.im.ui.chatting.view.ChattingItemContainer;

public class ShareTxRow extends BaseChattingRow {


    public ShareTxRow(int rowType) {
        super(rowType);
    }

    @Override
    public boolean buildContextMenu(ContextMenu menu, View v, RXMessage message) {
        ViewHolderTag tag = (ViewHolderTag) v.getTag();
        // Forward is added as item id 2, grouped under the row position; ordering by menu.size()
        // appends it after any items already present.
        menu.add(tag.position, 2, menu.size(), R.string.app_forward);
        if(!FileTransferHelper.getInstance().isWorkFileShare(message.getUserData())){
        }

        // revoke is offered only within two minutes of sending
        if(message.getStatus() == ECMessage.MessageStatus.SUCCESS
                && (System.currentTimeMillis() - message.getCreatedTime()) < 120 * 1000 && !message.isCustomType300()){
            // Worked case: a SUCCESS message created 90 s ago gives 90000 < 120000 ms, so revoke
            // (id 5) is added; at 150 s it is not.
            menu.add(tag.position, 5, menu.size(), R.string.app_revoke);
        }

        // Returns false whichever items were added.
        return false;
    }


    @Override
    protected void bindHolder(MessagePageAble pager, BaseHolder holder,
                              RXMessage detail, int position) {
        ShareViewHolder sh = (ShareViewHolder) holder;
        sh.bindData(pager, detail, position, sh);
        setItemClickListener(position,sh,detail,pager.getItemClickListener());
    }

    @Override
    public View createItemView(LayoutInflater inflater, View convertView) {
        // A recycled view is reused only when its holder was built for this row type; otherwise a
        // fresh container and holder replace it.
        if(convertView == null || ((BaseHolder) convertView.getTag()).getType() != mRowType) {
            convertView = new ChattingItemContainer(inflater,
                    R.layout.chatting_item_to_appmsg, true);
            BaseHolder tag = new ShareViewHolder(mRowType)
                    .bindShareViews(convertView, false);
            convertView.setTag(tag);
        }
        return convertView;
    }

    @Override
    public int getRowType() {
        // The row type is the ordinal of SHARE_ROW_TRANSMIT.
        return ChattingRowType.SHARE_ROW_TRANSMIT.ordinal();
    }
}
