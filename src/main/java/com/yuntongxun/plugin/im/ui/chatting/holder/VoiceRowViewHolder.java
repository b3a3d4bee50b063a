/*
 * Binds a voice message row, plain or burn-after-reading. bindVoiceViews looks up the shared views
 * and the voice views, and picks the holder type from the side and the burn flag: 5 or 38 for
 * received rows, 6 or 39 for sent rows. bindData shows the duration, and animates the waves only
 * on the row whose position matches the player's current voice position. It shows the unread dot
 * on received messages that are not yet read, and attaches the page's listeners.
 */
package com.yuntongxun.plugin.im.ui.chatting.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;
import com.yuntongxun.plugin.common.common.utils.MediaPlayTools;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.ui.MessagePageAble;
import com.yuntongxun.plugin.im.ui.chatting.model.ViewHolderTag;
import com.yuntongxun.plugin.im.ui.chatting.view.VoiceAnimView;

/**
 * A voice message (also burn after reading): its length, the waves that move while it plays,
 * the unread dot of a received one; a click plays it.
 */
public class VoiceRowViewHolder extends BaseHolder {

    public VoiceAnimView voiceView;
    public ProgressBar sendingView;
    private TextView durationView;
    private ImageView unreadView;
    private View contentArea;

    public VoiceRowViewHolder(int type) {
        super(type);
    }

    public BaseHolder bindVoiceViews(View view, boolean isLeft, boolean isBurn) {
        super.bindViews(view);
        userNameView = (TextView) view.findViewById(R.id.chatting_user_tv);
        maskView = view.findViewById(R.id.chatting_maskview);
        checkBox = (CheckBox) view.findViewById(R.id.chatting_checkbox);
        voiceView = (VoiceAnimView) view.findViewById(R.id.chatting_voice_anim);
        durationView = (TextView) view.findViewById(R.id.chatting_voice_duration_tv);
        contentArea = view.findViewById(R.id.chatting_voice_area);
        if (isLeft) {
            // Only received layouts look up the unread dot, so on sent rows it stays null.
            unreadView = (ImageView) view.findViewById(R.id.chatting_voice_unread_iv);
            type = isBurn ? 38 : 5;
        } else {
            sendingView = (ProgressBar) view.findViewById(R.id.uploading_pb);
            // The sending bar is also stored as the base progress bar, so the shared send-status
            // binding shows and hides this same view.
            progressBar = sendingView;
            type = isBurn ? 39 : 6;
        }
        return this;
    }

    public void bindData(VoiceRowViewHolder holder, RXMessage msg, int position, MessagePageAble page, boolean isLeft) {
        ECVoiceMessageBody body = (ECVoiceMessageBody) msg.getBody();
        // A double quote mark is appended to the duration number, so a duration of 5 is shown as 5
        // followed by that mark.
        durationView.setText(body.getDuration() + "\"");
        // Comparing with the player's stored position makes a recycled row stop animating once it
        // shows a message other than the one playing.
        boolean playing = MediaPlayTools.getInstance().mVoicePosition == position;
        voiceView.setVoiceFrom(isLeft);
        voiceView.setPlaying(playing);
        if (unreadView != null) {
            // The dot shows only for received messages whose status is not READ; any other status,
            // or a sent row, hides it.
            unreadView.setVisibility(isLeft && msg.getStatus() != ECMessage.MessageStatus.READ ? View.VISIBLE : View.GONE);
        }
        // The tag carries the message, the value 2 and the position, which the page's click
        // listener uses to play the voice.
        contentArea.setTag(ViewHolderTag.create(msg, 2, position));
        contentArea.setOnClickListener(page.getItemClickListener());
        contentArea.setOnLongClickListener(page.getItemLongClickListener());
    }
}
