/*
 * Binds call-notice rows. bindCallViews finds the icon, text and container views and picks type 12
 * or 13 from isCall, and bindData shows the notice text with an icon chosen by call kind and
 * direction.
 */
package com.yuntongxun.plugin.im.ui.chatting.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.ui.MessagePageAble;
import com.yuntongxun.plugin.im.ui.chatting.model.ViewHolderTag;

public class CallViewHolder extends BaseHolder {

    public ImageView iconView;

    public TextView textView;

    public View layoutView;

    public CallViewHolder(int type) {
        super(type);
    }

    public BaseHolder bindCallViews(View view, boolean isCall) {
        super.bindViews(view);
        this.iconView = ((ImageView) view.findViewById(R.id.call_icon));
        this.textView = ((TextView) view.findViewById(R.id.call_text));
        this.layoutView = view.findViewById(R.id.call_layout);
        this.maskView = view.findViewById(R.id.chatting_maskview);
        type = isCall ? 12 : 13;

        return this;
    }

    public void bindData(MessagePageAble context, RXMessage msg, int position) {
        // Received messages use the left-side icons and sent ones the right-side icons; for
        // teleconference messages the two choices are the share and no-share icons. If no call
        // kind matches, the icon is not changed.
        boolean inCalling = msg.getDirection() == ECMessage.Direction.RECEIVE;
        // The body must be an ECTextMessageBody, or the cast throws.
        ECTextMessageBody textBody = (ECTextMessageBody) msg.getBody();
        textView.setText(textBody.getMessage());
        if (msg.isVideoCall()) {
            iconView.setImageResource(inCalling ? R.drawable.video_notify_left_icon : R.drawable.video_notify_right_icon);
        } else if (msg.isVoiceCall()) {
            iconView.setImageResource(inCalling ? R.drawable.voice_notify_left_icon : R.drawable.voice_notify_right_icon);
        }else   if (msg.isTeleconfMessage()) {
            iconView.setImageResource(inCalling ? R.drawable.teleconf_share_icon : R.drawable.teleconf_no_share_icon);
        }

        View.OnClickListener listener = context.getItemClickListener();
        // The listeners go on the whole call layout, which is tagged with the message and
        // position.
        ViewHolderTag tag = ViewHolderTag.create(msg, 17, position);
        layoutView.setTag(tag);
        layoutView.setOnClickListener(listener);
        View.OnLongClickListener longClickListener = context.getItemLongClickListener();
        layoutView.setOnLongClickListener(longClickListener);
    }
}
