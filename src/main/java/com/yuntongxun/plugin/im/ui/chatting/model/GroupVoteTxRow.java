/*
 * Builds and fills the chat list row for a group-vote message the local user sent. createItemView
 * keeps a recycled view only when its holder type equals mRowType; otherwise it inflates the
 * sending-side group-vote layout with a new holder. The long-press menu offers only forward, with
 * no revoke.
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

public class GroupVoteTxRow extends BaseChattingRow {
    public GroupVoteTxRow(int type) {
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
        // Only non-null messages are bound; unlike the other sending rows shown, no send status is
        // bound here.
        if (message != null) {
            holdRow.bindMessage(messagePageAble, message, position);
        }
    }

    @Override
    public View createItemView(LayoutInflater inflater, View convertView) {
        // Any recycled view whose holder type differs from mRowType is replaced by the
        // sending-side layout, built with true for the container and false for findViews.
        if (convertView == null || ((BaseHolder) convertView.getTag()).getType() != mRowType) {
            convertView = new ChattingItemContainer(inflater, R.layout.chatting_item_to_groupvote, true);
            GroupVoteViewHolder holder = new GroupVoteViewHolder(mRowType);
            convertView.setTag(holder.findViews(convertView, false));
        }
        return convertView;
    }

    @Override
    public int getRowType() {
        return ChattingRowType.GROUP_VATE_ROW_TO.ordinal();
    }
}
