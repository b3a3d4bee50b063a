/*
 * Builds and fills the chat list row for a received file message, with a long-press menu that
 * holds only forward. createItemView inflates the receiving-side file layout unless the recycled
 * view already carries a holder of this row's type. bindHolder passes the message straight to that
 * holder and binds no send status.
 */
package com.yuntongxun.plugin.im.ui.chatting.model;

import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;

import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.ui.MessagePageAble;
import com.yuntongxun.plugin.im.ui.chatting.holder.BaseHolder;
import com.yuntongxun.plugin.im.ui.chatting.holder.FileRowViewHolder;
import com.yuntongxun.plugin.im.ui.chatting.view.ChattingItemContainer;

public class FileRxRow extends BaseChattingRow {
    public FileRxRow(int type) {
        super(type);
    }

    @Override
    public View createItemView(LayoutInflater inflater, View convertView) {
        // The null-tag test runs before the cast, so a recycled view with no tag is replaced
        // rather than dereferenced; a tag whose holder has another row type is replaced as well.
        if (convertView == null || convertView.getTag() == null || ((BaseHolder) convertView.getTag()).getType() != mRowType) {
            convertView = new ChattingItemContainer(inflater, R.layout.ytx_chatting_item_file_from, false);
            FileRowViewHolder holder = new FileRowViewHolder(mRowType);
            convertView.setTag(holder.findViews(convertView, true));
        }
        return convertView;
    }

    @Override
    public void bindHolder(MessagePageAble messagePageAble, BaseHolder holder, RXMessage message, int position) {
        FileRowViewHolder holdRow = (FileRowViewHolder) holder;
        holdRow.bindMessage(messagePageAble, message, position);
    }

    @Override
    public int getRowType() {
        return ChattingRowType.FILE_ROW_RECEIVED.ordinal();
    }

    @Override
    public boolean buildContextMenu(ContextMenu menu, View view, RXMessage message) {
        ViewHolderTag holderTag = (ViewHolderTag) view.getTag();
        // Forward uses item id 2, grouped under the row's list position and appended at the end of
        // the menu.
        menu.add(holderTag.position, 2, menu.size(), R.string.app_forward);
        return false;
    }
}
