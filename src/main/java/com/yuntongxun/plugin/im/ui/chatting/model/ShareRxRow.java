/*
 * Builds and fills the chat list row for a received share message, and supplies a long-press menu
 * with forward. createItemView inflates the receiving-side app-message layout and tags the view
 * with the result of bindShareViews, unless the recycled view's holder already has this row's
 * type. bindHolder fills the row through the holder's bindData and binds no send status.
 */
package com.yuntongxun.plugin.im.ui.chatting.model;

import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;

import com.yuntongxun.plugin.common.common.helper.FileTransferHelper;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.ui.MessagePageAble;
import com.yuntongxun.plugin.im.ui.chatting.holder.BaseHolder;
import com.yuntongxun.plugin.im.ui.chatting.holder.ShareViewHolder;
import com.yuntongxun.plugin.im.ui.chatting.view.ChattingItemContainer;

public class ShareRxRow extends BaseChattingRow {
    public ShareRxRow(int type) {
        super(type);
    }

    @Override
    public boolean buildContextMenu(ContextMenu menu, View view, RXMessage message) {
        ViewHolderTag holderTag = (ViewHolderTag) view.getTag();
        // Forward is item id 2, grouped under the row's list position and appended at the current
        // menu size.
        menu.add(holderTag.position, 2,
                menu.size(), R.string.app_forward);
        if (!FileTransferHelper.getInstance().isWorkFileShare(message.getUserData())) {
        }
        return false;
    }

    @Override
    protected void bindHolder(MessagePageAble messagePageAble, BaseHolder holder, RXMessage item, int position) {
        ShareViewHolder pHolder = (ShareViewHolder) holder;
        // bindData receives the same holder twice: once as the call target and again as its last
        // argument.
        pHolder.bindData(messagePageAble, item, position, pHolder);
    }

    @Override
    public View createItemView(LayoutInflater inflater, View convertView) {
        // The null-tag test runs before the cast, so an untagged recycled view is rebuilt rather
        // than dereferenced.
        if (convertView == null || convertView.getTag() == null || ((BaseHolder) convertView.getTag()).getType() != mRowType) {
            convertView = new ChattingItemContainer(inflater, R.layout.chatting_item_from_appmsg, false);
            ShareViewHolder holder = new ShareViewHolder(mRowType);
            convertView.setTag(holder.bindShareViews(convertView, true));
        }
        return convertView;
    }

    @Override
    public int getRowType() {
        return ChattingRowType.SHARE_ROW_RECEIVED.ordinal();
    }
}
