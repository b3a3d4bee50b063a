/*
 * Base for every row delegate in the merged-message list. It keeps the context and click host, and
 * fills the common header: sender avatar, translated sender name and formatted time. Subclasses
 * call super.convert before binding their own views, so each row layout must contain avatar_iv,
 * tv_name and tv_time.
 */
package com.yuntongxun.plugin.im.ui.multi.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.adapter.recyclerview.base.ItemViewDelegate;
import com.yuntongxun.plugin.common.adapter.recyclerview.base.ViewHolder;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.common.RongXinTimeUtils;
import com.yuntongxun.plugin.im.manager.IMPluginHelper;
import com.yuntongxun.plugin.im.ui.multi.MultiMsgItem;

public abstract class MultiMsgDelegate implements ItemViewDelegate<MultiMsgItem> {
    protected Context context;
    /**
     * May be null, so every subclass checks it before forwarding a click.
     */
    protected IMultiItemMsgView msgView;

    public MultiMsgDelegate(Context context, IMultiItemMsgView msgView) {
        this.context = context;
        this.msgView = msgView;
    }

    @Override
    public void convert(ViewHolder holder, MultiMsgItem item, int position) {
        ImageView avatar = (ImageView) holder.getView(R.id.avatar_iv);
        TextView name = (TextView) holder.getView(R.id.tv_name);
        TextView time = (TextView) holder.getView(R.id.tv_time);
        if (item != null) {
            IMPluginHelper.loadImage(context, avatar, item.getAccount());
            // The name is resolved through the application context rather than the row's context.
            name.setText(IMPluginHelper.translate(RongXinApplicationContext.getContext(),item.getAccount()));
            // An empty time leaves tv_time as it is. Otherwise getTime must be numeric text, or
            // parseLong throws NumberFormatException.
            if (!TextUtil.isEmpty(item.getTime())) {
                time.setText(RongXinTimeUtils.formatTime(context, Long.parseLong(item.getTime()), false));
            }
        }
    }
}
