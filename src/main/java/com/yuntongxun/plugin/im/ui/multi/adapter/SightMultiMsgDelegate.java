/*
 * Binds a video message row. After the shared header, a thumbnail is loaded from a URL derived
 * from the video's remote URL, with a generic file drawable passed to the loader. A tap anywhere
 * on the row reports the bound position to IMultiItemMsgView.onVideoClick.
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

public class SightMultiMsgDelegate extends MultiMsgDelegate {
    public SightMultiMsgDelegate(Context context, IMultiItemMsgView msgView) {
        super(context, msgView);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.multi_msg_video_item;
    }

    @Override
    public boolean isForViewType(MultiMsgItem item, int position) {
        if (item != null){
            // Only the VIDEO ordinal matches, and the type text must parse as an int.
            return ECMessage.Type.VIDEO.ordinal() == Integer.parseInt(item.getType());
        }
        return false;
    }

    @Override
    public void convert(ViewHolder holder, MultiMsgItem item, final int position) {
        super.convert(holder, item, position);
        ImageView videoView = (ImageView) holder.getView(R.id.video_content_iv);
        if (item != null) {
            // The thumbnail URL is the remote URL with "_thum" appended, so "abc" becomes
            // "abc_thum". A null remote URL yields "null_thum" through string concatenation.
            String thumUrl = item.getRemoteUrl()+"_thum";
            GlideHelper.displayImage(context, thumUrl, videoView,R.drawable.chatting_item_file_other);
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (msgView != null) {
                        msgView.onVideoClick(position);
                    }
                }
            });
        }
    }

    @Override
    public void convert(ViewHolder holder, MultiMsgItem item, int position, Object payload) {

    }

}
