/*
 * Builds and fills the chat list row for a received group-vote message. createItemView inflates
 * the receiving-side group-vote layout and tags it with a new holder, unless the recycled view's
 * holder already has this row's type. bindHolder fills that holder only for a non-null message and
 * binds no send status. The long-press menu holds only forward, item id 2, grouped under the row's
 * list position.
 */
package com.yuntongxun.plugin.im.ui.chatting.model;

import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;

import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.ui.MessagePageAble;
import com.yuntongxun.plugin.im.ui.chatting.holder.BaseHolder;
import com.yuntongxun.plugin.im.ui.chatting.holder.GroupVoteViewHolder;
import com.yuntongxun.plugin.im.ui.chatting.view.ChattingItemContainer;

public class GroupVoteRxRow extends BaseChattingRow {
    public GroupVoteRxRow(int type) {
        super(type);
    }

    @Override
    public boolean buildContextMenu(ContextMenu menu, View view, RXMessage message) {
        ViewHolderTag holderTag = (ViewHolderTag) view.getTag();
        menu.add(holderTag.position, 2,
                menu.size(), R.string.app_forward);
        return false;
    }

    @Override
    protected void bindHolder(MessagePageAble messagePageAble, BaseHolder holder,
                                  RXMessage message, int position) {
        GroupVoteViewHolder holdRow = (GroupVoteViewHolder) holder;
        // A null message skips binding entirely, so the holder taken from a recycled view is left
        // as it was.
        if (message != null) {
            holdRow.bindMessage(messagePageAble, message, position);
        }
    }

    @Override
    public View createItemView(LayoutInflater inflater, View convertView) {
        // Checking for a null tag before the cast lets an untagged recycled view be replaced
        // instead of dereferenced.
        if (convertView == null || convertView.getTag() == null || ((BaseHolder) convertView.getTag()).getType() != mRowType) {
            convertView = new ChattingItemContainer(inflater, R.layout.chatting_item_from_groupvote, false);
            GroupVoteViewHolder holder = new GroupVoteViewHolder(mRowType);
            convertView.setTag(holder.findViews(convertView, true));
        }
        return convertView;
    }

    @Override
    public int getRowType() {
        return ChattingRowType.GROUP_VATE_ROW_RECEIVED.ordinal();
    }
}
