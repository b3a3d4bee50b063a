/*
 * Binds a link message row. It fills the shared header, uses the item's content as the title, and
 * loads a thumbnail from getLinkThumbUrl with the app launcher icon as the fallback image. A tap
 * anywhere on the row passes the item's remote URL to IMultiItemMsgView.onLinkClick.
 */
package com.yuntongxun.plugin.im.ui.multi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.plugin.common.adapter.recyclerview.base.ViewHolder;
import com.yuntongxun.plugin.common.common.utils.DemoUtils;
import com.yuntongxun.plugin.common.common.utils.GlideHelper;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.ui.multi.MultiMsgItem;

public class LinkMultiMsgDelegate extends MultiMsgDelegate {
    public LinkMultiMsgDelegate(Context context, IMultiItemMsgView msgView) {
        super(context, msgView);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.multi_msg_address_item;
    }

    @Override
    public boolean isForViewType(MultiMsgItem item, int position) {
        if (item != null) {
            // Two type codes land here: the RICH_TEXT ordinal and the literal 8. Both checks go
            // through Integer.parseInt, so a non-numeric type throws NumberFormatException.
            return ECMessage.Type.RICH_TEXT.ordinal() == Integer.parseInt(item.getType())
                    || 8 == Integer.parseInt(item.getType());
        }
        return false;
    }

    @Override
    public void convert(ViewHolder holder, final MultiMsgItem item, int position) {
        super.convert(holder, item, position);
        TextView title = (TextView) holder.getView(R.id.chatting_url_title_tv);
        ImageView iconView = (ImageView) holder.getView(R.id.cdn_icon);
        if (item != null) {
            title.setText(item.getContent());
            GlideHelper.displayImage(context, item.getLinkThumbUrl(), iconView, DemoUtils.getLauncherIcon(context));

        }
        // The row listener is set even for a null item. The null check inside the click handler
        // then makes such a tap do nothing.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (msgView != null && item != null) {
                    // item is final and captured, so the URL read here comes from the item bound
                    // when this listener was set.
                    msgView.onLinkClick(item.getRemoteUrl());
                }
            }
        });
    }

    @Override
    public void convert(ViewHolder holder, MultiMsgItem item, int position, Object payload) {

    }
}
