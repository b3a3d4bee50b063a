/*
 * Builds and fills the chat list row for a picture message the local user sent, and supplies its
 * long-press menu. createItemView inflates the sending-side picture layout unless the recycled
 * view's holder already has this row's type. bindHolder binds the content and then the send
 * status.
 */
package com.yuntongxun.plugin.im.ui.chatting.model;

import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.ui.MessagePageAble;
import com.yuntongxun.plugin.im.ui.chatting.holder.BaseHolder;
import com.yuntongxun.plugin.im.ui.chatting.holder.ImageRowViewHolder;
import com.yuntongxun.plugin.im.ui.chatting.view.ChattingItemContainer;

public class ImageTxRow extends BaseChattingRow {

	public ImageTxRow(int type) {
		super(type);
	}

	@Override
	public View createItemView(LayoutInflater inflate, View convertView) {
		if (convertView == null || ((BaseHolder) convertView.getTag()).getType() != mRowType) {
			convertView = new ChattingItemContainer(inflate,
					R.layout.ytx_chatting_item_to_picture, true);
			ImageRowViewHolder holder = new ImageRowViewHolder(mRowType);
			convertView.setTag(holder.findViews(convertView, false, false));
		}
		return convertView;
	}

	@Override
	public void bindHolder(MessagePageAble messagePageAble, BaseHolder holder,
			RXMessage item, int position) {
		ImageRowViewHolder holdRow = (ImageRowViewHolder) holder;
		holdRow.bindMessage(messagePageAble, item, position);
		// Send status is bound after the content, using the page's item click listener.
		bindSendStatus(position, holdRow, item, messagePageAble.getItemClickListener());
	}

	@Override
	public int getRowType() {
		return ChattingRowType.IMAGE_ROW_TRANSMIT.ordinal();
	}

	@Override
	public boolean buildContextMenu(ContextMenu menu, View view, RXMessage message) {
		ViewHolderTag holderTag = (ViewHolderTag) view.getTag();
		// Forward (id 2) is always added. Revoke (id 5) needs a SUCCESS status, an age under
		// 120000 ms (2*60*1000) measured from getCreatedTime, and isCustomType300 false; an image
		// sent 60 s ago qualifies (60000 < 120000), while one sent 3 minutes ago does not.
		menu.add(holderTag.position, 2,
				menu.size(), R.string.app_forward);
        // 判断发送成功后才可以撤回消息
        if (message.getStatus() == ECMessage.MessageStatus.SUCCESS &&
                System.currentTimeMillis() - message.getCreatedTime() < 2 * 60 * 1000 && !message.isCustomType300()) {
            menu.add(holderTag.position, 5,
                    menu.size(), R.string.app_revoke);
        }
		return false;
	}
}
