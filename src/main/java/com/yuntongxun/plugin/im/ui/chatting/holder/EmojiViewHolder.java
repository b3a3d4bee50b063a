/*
 * Holder for emoji message rows. findViews looks up the name view, checkbox and mask and, for
 * outgoing rows, the state icon and progress bar. bindMessage reads the message's emoji value from
 * its user data.
 */
package com.yuntongxun.plugin.im.ui.chatting.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yuntongxun.plugin.common.common.utils.UserData;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.ui.MessagePageAble;
import com.yuntongxun.plugin.im.ui.chatting.model.ViewHolderTag;

import java.util.ArrayList;
import java.util.List;

public class EmojiViewHolder
        extends BaseHolder {

    public EmojiViewHolder(int _type) {
        super(_type);
    }

    public BaseHolder findViews(View rootView, boolean isLeft) {
        super.bindViews(rootView);
        userNameView = (TextView) rootView.findViewById(R.id.chatting_user_tv);
        checkBox = (CheckBox) rootView.findViewById(R.id.chatting_checkbox);
        maskView = rootView.findViewById(R.id.chatting_maskview);
        // Left rows set type 19; right rows add the state icon and progress bar and set type 18.
        if (isLeft) {
            type = 19;
        } else {
            stateView = (ImageView) rootView.findViewById(R.id.chatting_state_iv);
            progressBar = (ProgressBar) rootView.findViewById(R.id.uploading_pb);
            type = 18;
        }
        return this;
    }


    public void bindMessage(MessagePageAble list, RXMessage msg, int position) {
        List<String> emojis = new ArrayList<String>();
        // UserData is one shared instance, so setUserData must run before getValueByKey; the key
        // is read from whatever user data was loaded last. A missing SmileyEmoji key leaves the
        // list empty.
        UserData data = UserData.getInstance();
        data.setUserData(msg.getUserData());
        String emojiUserData = data.getValueByKey("SmileyEmoji");
        if (emojiUserData != null) {
            emojis.add(emojiUserData);
        }
        ViewHolderTag tag = ViewHolderTag.create(msg, 10, position);
        View.OnLongClickListener longClickListener = list.getItemLongClickListener();
    }
}
