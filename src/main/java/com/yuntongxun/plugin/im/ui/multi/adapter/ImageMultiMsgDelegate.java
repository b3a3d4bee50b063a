/*
 * Binds an image message row. After the shared header, the remote image is loaded into the content
 * view with a load-failure drawable. A tap on the image itself, not the whole row, reports the
 * tapped view and the position to IMultiItemMsgView.onImageClick.
 */
package com.yuntongxun.plugin.im.ui.multi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.plugin.common.adapter.recyclerview.base.ViewHolder;
import com.yuntongxun.plugin.common.common.utils.GlideHelper;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.ui.multi.MultiMsgItem;

public class ImageMultiMsgDelegate extends MultiMsgDelegate {
    public ImageMultiMsgDelegate(Context context, IMultiItemMsgView msgView) {
        super(context, msgView);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.multi_msg_img_item;
    }

    @Override
    public boolean isForViewType(MultiMsgItem item, int position) {
        if (item != null){
            // Matches only items whose type parses to the ordinal of ECMessage.Type.IMAGE. A
            // non-numeric type throws NumberFormatException.
            return ECMessage.Type.IMAGE.ordinal() == Integer.parseInt(item.getType());
        }
        return false;
    }

    @Override
    public void convert(final ViewHolder holder, MultiMsgItem item, final int position) {
        super.convert(holder, item, position);
        final ImageView img = (ImageView) holder.getView(R.id.iv_img_content);
        if (item != null) {
            GlideHelper.displayImage(context,item.getRemoteUrl(),img,R.drawable.circle_image_load_fail);
            // The listener is set only for a non-null item. The clicked ImageView itself is passed
            // on together with the bound position.
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (msgView != null) {
                        msgView.onImageClick(v, position);
                    }

                }
            });
        }
    }

    @Override
    public void convert(ViewHolder holder, MultiMsgItem item, int position, Object payload) {

    }
}
