/*
 * Binds a plain text message row: the shared header, then the message content in a CCPTextView
 * made tappable for links. Text rows call no IMultiItemMsgView callback; taps on links are handled
 * by the text view itself.
 */
package com.yuntongxun.plugin.im.ui.multi.adapter;

import android.content.Context;
import android.text.method.LinkMovementMethod;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.plugin.biaoqingmm.CCPTextView;
import com.yuntongxun.plugin.common.adapter.recyclerview.base.ViewHolder;
import com.yuntongxun.plugin.common.common.utils.RongXInUtils;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.ui.multi.MultiMsgItem;

public class TxtMultiMsgDelegate extends MultiMsgDelegate {
    public TxtMultiMsgDelegate(Context context, IMultiItemMsgView msgView) {
        super(context,msgView);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.multi_msg_txt_item;
    }

    @Override
    public boolean isForViewType(MultiMsgItem item, int position) {
        if (item != null){
            // Matches the TXT ordinal only. A non-numeric type throws NumberFormatException.
            return ECMessage.Type.TXT.ordinal() == Integer.parseInt(item.getType());
        }
        return false;
    }

    @Override
    public void convert(ViewHolder holder, MultiMsgItem item, int position) {
        super.convert(holder, item, position);
        CCPTextView msg = (CCPTextView) holder.getView(R.id.tv_content);
        if (item != null){
            msg.setText(item.getContent());
            // LinkMovementMethod lets clickable spans in the text receive taps. setUrlClickAction
            // then runs on the same view once the text and movement method are in place.
            msg.setMovementMethod(LinkMovementMethod.getInstance());
            RongXInUtils.setUrlClickAction(msg.getContext(), msg);
        }
    }

    @Override
    public void convert(ViewHolder holder, MultiMsgItem item, int position, Object payload) {

    }


}
