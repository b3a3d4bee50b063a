/*
 * Binds a short video message as a still picture. bindSightViews looks up the thumbnail view and
 * the click area, and sets type 15 for received rows and 14 for sent rows. bindData takes the
 * local thumbnail file when it exists and otherwise the thumbnail URL, and loads it with Glide
 * behind a placeholder. It tags the click area with the message, the value 9 and the position, so
 * that the page's listeners can play the video.
 */
package com.yuntongxun.plugin.im.ui.chatting.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yuntongxun.ecsdk.im.ECVideoMessageBody;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.ui.MessagePageAble;
import com.yuntongxun.plugin.im.ui.chatting.model.ViewHolderTag;

import java.io.File;

/**
 * A small video: its first picture with a play mark; a click plays it.
 */
public class SightViewHolder extends BaseHolder {

    private ImageView thumbView;
    private View contentArea;

    public SightViewHolder(int type) {
        super(type);
    }

    public BaseHolder bindSightViews(View view, boolean isLeft) {
        super.bindViews(view);
        userNameView = (TextView) view.findViewById(R.id.chatting_user_tv);
        maskView = view.findViewById(R.id.chatting_maskview);
        checkBox = (CheckBox) view.findViewById(R.id.chatting_checkbox);
        thumbView = (ImageView) view.findViewById(R.id.chatting_content_iv);
        contentArea = view.findViewById(R.id.chatting_click_area);
        if (isLeft) {
            type = 15;
        } else {
            // Only sent rows have an upload progress bar; received rows leave it unset.
            progressBar = (ProgressBar) view.findViewById(R.id.uploading_pb);
            type = 14;
        }
        return this;
    }

    public void bindData(MessagePageAble page, RXMessage msg, int position, SightViewHolder holder) {
        // The cast requires a video body; any other body type throws ClassCastException.
        ECVideoMessageBody body = (ECVideoMessageBody) msg.getBody();
        String thumb = body.getLocalThumb();
        // An empty local thumbnail path or a missing file falls back to the server's thumbnail
        // URL.
        if (TextUtil.isEmpty(thumb) || !new File(thumb).exists()) {
            thumb = body.getThumbnailUrl();
        }
        Glide.with(page.getHostActivity()).load(thumb).placeholder(R.drawable.ytx_chatting_video_placeholder)
                .into(thumbView);
        contentArea.setTag(ViewHolderTag.create(msg, 9, position));
        contentArea.setOnClickListener(page.getItemClickListener());
        contentArea.setOnLongClickListener(page.getItemLongClickListener());
    }
}
