/*
 * Binds a link preview message. bindShareViews looks up the title, description and picture views
 * and sets type 17 for received rows and 16 for sent rows. bindData fills these views from the
 * preview body and loads the thumbnail URL with Glide behind a placeholder. It then attaches the
 * page's click and long-click listeners to the content area, tagged with the message, the value 8
 * and the position.
 */
package com.yuntongxun.plugin.im.ui.chatting.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yuntongxun.ecsdk.im.ECPreviewMessageBody;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.ui.MessagePageAble;
import com.yuntongxun.plugin.im.ui.chatting.model.ViewHolderTag;

/**
 * A shared link: its title, description and picture; a click opens the link.
 */
public class ShareViewHolder extends BaseHolder {

    private TextView titleView;
    private TextView descView;
    private ImageView iconView;
    private View contentArea;

    public ShareViewHolder(int type) {
        super(type);
    }

    public BaseHolder bindShareViews(View view, boolean isLeft) {
        super.bindViews(view);
        userNameView = (TextView) view.findViewById(R.id.chatting_user_tv);
        maskView = view.findViewById(R.id.chatting_maskview);
        checkBox = (CheckBox) view.findViewById(R.id.chatting_checkbox);
        titleView = (TextView) view.findViewById(R.id.chatting_url_title_tv);
        descView = (TextView) view.findViewById(R.id.chatting_url_desc_tv);
        iconView = (ImageView) view.findViewById(R.id.cdn_icon);
        contentArea = view.findViewById(R.id.chatting_click_area);
        if (isLeft) {
            type = 17;
        } else {
            progressBar = (ProgressBar) view.findViewById(R.id.uploading_pb);
            // Here sent rows take the lower number, 16 against 17 for received, which is the
            // reverse of the card and rich-image holders.
            type = 16;
        }
        return this;
    }

    public void bindData(MessagePageAble page, RXMessage msg, int position, ShareViewHolder holder) {
        // The cast requires a preview body; any other body type throws ClassCastException.
        ECPreviewMessageBody body = (ECPreviewMessageBody) msg.getBody();
        titleView.setText(body.getTitle());
        descView.setText(body.getDescContent());
        // Glide is bound to the host activity, so a pending load ends with that activity's
        // lifecycle.
        Glide.with(page.getHostActivity()).load(body.getThumbnailFileUrl())
                .placeholder(R.drawable.ytx_chatting_video_placeholder).into(iconView);
        // The click and long-click listeners are shared by the whole page and find the message
        // through this tag.
        contentArea.setTag(ViewHolderTag.create(msg, 8, position));
        contentArea.setOnClickListener(page.getItemClickListener());
        contentArea.setOnLongClickListener(page.getItemLongClickListener());
    }
}
