/*
 * Shows a merged-messages card with a title and a multi-line summary taken from JSON in the
 * message's user data. findViews looks up the title, text and body views plus the side-specific
 * views. bindMessage parses the JSON, fills the two texts and puts the tag and the shared click
 * and long-press listeners on the body view.
 */
package com.yuntongxun.plugin.im.ui.chatting.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.ui.MessagePageAble;
import com.yuntongxun.plugin.im.ui.chatting.model.ViewHolderTag;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiMessageViewHolder
        extends BaseHolder {
    public View bodyView;
    public TextView messageText;
    public TextView titleText;

    public MultiMessageViewHolder(int _type) {
        super(_type);
    }

    @Override
    public ProgressBar getProgressBar() {
        // Found lazily when findViews did not set it, as on left rows; stays null if the layout
        // has no uploading_pb view.
        if (progressBar == null) {
            progressBar = (ProgressBar) getRootView().findViewById(R.id.uploading_pb);
        }
        return progressBar;
    }

    public BaseHolder findViews(View rootView, boolean isLeft) {
        super.bindViews(rootView);
        timeView = (TextView) rootView.findViewById(R.id.chatting_time_tv);
        userNameView = (TextView) rootView.findViewById(R.id.chatting_user_tv);
        checkBox = (CheckBox) rootView.findViewById(R.id.chatting_checkbox);
        maskView = rootView.findViewById(R.id.chatting_maskview);
        titleText = (TextView) rootView.findViewById(R.id.tv_title);
        messageText = (TextView) rootView.findViewById(R.id.tv_msg);
        bodyView = rootView.findViewById(R.id.chatting_multi_item_body);
        // Left rows set type 34; right rows add the state icon and progress bar and set type 35.
        if (isLeft) {
            type = 34;
        } else {
            stateView = (ImageView) rootView.findViewById(R.id.chatting_state_iv);
            progressBar = (ProgressBar) rootView.findViewById(R.id.uploading_pb);
            type = 35;
        }
        return this;
    }

    public void bindMessage(MessagePageAble list, RXMessage msg, int position) {
        if (msg == null) {
            return;
        }
        String userData = msg.getUserData();
        // Everything up to and including the first comma is dropped before parsing. For example,
        // in prefix,{...} only {...} is parsed. With no comma, indexOf gives -1 and the whole
        // string is kept.
        int index = userData.indexOf(",");
        userData = userData.substring(index + 1, userData.length());
        try {
            JSONObject jsonObjectData = new JSONObject(userData);
            String mergeTile = jsonObjectData.getString("merge_title");
            titleText.setText(mergeTile);
            String sourDes = jsonObjectData.getString("merge_messageDes");
            // Each [rx_str_merge_des] marker in the description becomes a line break.
            String messagesDes = sourDes.replace("[rx_str_merge_des]", "\n");
            messageText.setText(messagesDes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Tag code 18 plus the position identifies this card to the shared listeners.
        ViewHolderTag tag = ViewHolderTag.create(msg, 18, position);
        bodyView.setTag(tag);
        bodyView.setOnClickListener(list.getItemClickListener());
        bodyView.setOnLongClickListener(list.getItemLongClickListener());
    }
}
