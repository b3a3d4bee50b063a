/*
 * Binds an image message that also carries text in its user data under Rich_text. findViews sets
 * type 26 for received rows and 27 for sent rows. bindMessage loads the picture with Glide, from
 * the local file when it exists and otherwise from the remote URL, and sets the text beneath it.
 * The click area carries the message tag and both of the page's listeners.
 */
package com.yuntongxun.plugin.im.ui.chatting.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.ui.MessagePageAble;
import com.yuntongxun.plugin.im.ui.chatting.model.ViewHolderTag;

import java.io.File;

/**
 * A picture sent with a text (user data Rich_text): the picture over its text; a click opens
 * the picture.
 */
public class RichImageHolder extends BaseHolder {

    private ImageView imageView;
    private TextView textView;
    private View contentArea;

    public RichImageHolder(int type) {
        super(type);
    }

    public BaseHolder findViews(View view, boolean isLeft) {
        super.bindViews(view);
        userNameView = (TextView) view.findViewById(R.id.chatting_user_tv);
        maskView = view.findViewById(R.id.chatting_maskview);
        checkBox = (CheckBox) view.findViewById(R.id.chatting_checkbox);
        imageView = (ImageView) view.findViewById(R.id.chatting_content_iv);
        textView = (TextView) view.findViewById(R.id.chatting_content_itv);
        contentArea = view.findViewById(R.id.chatting_click_area);
        if (isLeft) {
            type = 26;
        } else {
            progressBar = (ProgressBar) view.findViewById(R.id.uploading_pb);
            type = 27;
        }
        return this;
    }

    public void bindMessage(MessagePageAble page, RXMessage msg, int position) {
        // The cast requires an image body; any other body type throws ClassCastException.
        ECImageMessageBody body = (ECImageMessageBody) msg.getBody();
        String image = body.getLocalUrl();
        // An empty local path or a deleted local file falls back to the remote URL, so the picture
        // still loads from the server.
        if (TextUtil.isEmpty(image) || !new File(image).exists()) {
            image = body.getRemoteUrl();
        }
        // The placeholder shows until Glide finishes, so a recycled row does not keep showing the
        // previous message's picture meanwhile.
        Glide.with(page.getHostActivity()).load(image).placeholder(R.drawable.ytx_chatting_video_placeholder)
                .into(imageView);
        textView.setText(msg.getUserDataValue("Rich_text"));
        // The tag carries the message, the value 3 and the position, which the page's click
        // listener uses to open the picture.
        contentArea.setTag(ViewHolderTag.create(msg, 3, position));
        contentArea.setOnClickListener(page.getItemClickListener());
        contentArea.setOnLongClickListener(page.getItemLongClickListener());
    }
}
