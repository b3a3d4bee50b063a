/*
 * Binds a text chat message into a list row. findViews looks up the row's child views once per
 * inflated layout and records which side the layout is for. bindMessage later fills the text view
 * and wires tap, long-press and link handling for one message. The text view and its parent bubble
 * get the same ViewHolderTag, so the shared click listeners from MessagePageAble can tell which
 * message and row position was touched. getContentText and getProgressBar look views up from the
 * root view when their fields are still null.
 */
package com.yuntongxun.plugin.im.ui.chatting.holder;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.plugin.biaoqingmm.CCPTextView;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.ui.MessagePageAble;
import com.yuntongxun.plugin.im.ui.chatting.ChattingListAdapter;
import com.yuntongxun.plugin.im.ui.chatting.model.ViewHolderTag;

/**
 * 聊天列表文本描述类型的 cell 的 ViewHolder
 */
public class DescriptionViewHolder extends BaseHolder {

    private ViewGroup itemContainer;
    private CCPTextView contentText;

    public View contentArea;

    public DescriptionViewHolder(int _type) {
        super(_type);
    }

    public BaseHolder findViews(View rootView, boolean isLeft) {
        super.bindViews(rootView);
        itemContainer = (ViewGroup) rootView.findViewById(R.id.chatting_item);
        timeView = (TextView) rootView.findViewById(R.id.chatting_time_tv);
        userNameView = (TextView) rootView.findViewById(R.id.chatting_user_tv);
        contentText = (CCPTextView) rootView.findViewById(R.id.chatting_content_itv);

        checkBox = (CheckBox) rootView.findViewById(R.id.chatting_checkbox);
        maskView = rootView.findViewById(R.id.chatting_maskview);
        contentArea = rootView.findViewById(R.id.chatting_content_area);
        // Incoming (left) rows set type 7 and skip the send-state icon and upload progress bar;
        // outgoing rows look those two views up and set type 8.
        if (isLeft) {
            type = 7;
        } else {
            stateView = (ImageView) rootView.findViewById(R.id.chatting_state_iv);
            progressBar = (ProgressBar) rootView.findViewById(R.id.uploading_pb);
            type = 8;
        }
        return this;
    }

    public CCPTextView getContentText() {
        // Falls back to a lookup from the root view when the field is still null, so the getter
        // also works when findViews has not filled it.
        if (contentText == null) {
            contentText = (CCPTextView) getRootView().findViewById(R.id.chatting_content_itv);
        }
        return contentText;
    }

    @Override
    public ProgressBar getProgressBar() {
        // Outgoing rows get the bar in findViews; otherwise it is found here, and stays null if
        // the layout has no uploading_pb view, as findViewById returns null then.
        if (progressBar == null) {
            progressBar = (ProgressBar) getRootView().findViewById(R.id.uploading_pb);
        }
        return progressBar;
    }

    public void bindMessage(MessagePageAble messagePageable, RXMessage msg, int position) {
        // A null message returns at once, so the row keeps whatever it was last bound to.
        if (msg == null) {
            return;
        }

        // The body is cast to ECTextMessageBody, so only text messages may reach this holder; any
        // other body type throws ClassCastException.
        ECTextMessageBody txtBody = (ECTextMessageBody) msg.getBody();
        getContentText().setText(txtBody.getMessage());
        // LinkMovementMethod lets link spans inside the text react to taps, rather than only the
        // view as a whole.
        getContentText().setMovementMethod(LinkMovementMethod.getInstance());
        linkifyUrls(getContentText().getContext(), getContentText());
        BaseAdapter adapter = messagePageable.getAdapter();
        // The preview listener is set only when the adapter is a ChattingListAdapter; with any
        // other adapter the text view keeps whatever preview listener it had before.
        if (adapter instanceof ChattingListAdapter) {
            ChattingListAdapter chattingListAdapter = (ChattingListAdapter) adapter;
            getContentText().setPreviewListener(chattingListAdapter.getPreviewListener());
        }
        // The shared click listeners read back tag code 0, the message and the position from
        // whichever view was touched.
        ViewHolderTag tag = ViewHolderTag.create(msg, 0, position);
        getContentText().setTag(tag);
        getContentText().setOnClickListener(messagePageable.getItemClickListener());
        getContentText().setOnLongClickListener(messagePageable.getItemLongClickListener());
        // The bubble drawn around the text (its padding, a sent text's 未读 line) takes the same tap and long press.
        View bubble = (View) getContentText().getParent();
        bubble.setTag(tag);
        bubble.setOnClickListener(messagePageable.getItemClickListener());
        bubble.setOnLongClickListener(messagePageable.getItemLongClickListener());
    }
}
