/*
 * Renders a group-vote message as a card with an image, a title and two options, each read from a
 * named user-data key of the message. findViews looks the card's child views up inside the vote
 * layout and records the side-specific views. bindMessage fills these views and attaches the tag
 * and the shared click and long-press listeners to the vote layout, so those listeners receive
 * this message and its position.
 */
package com.yuntongxun.plugin.im.ui.chatting.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yuntongxun.plugin.common.common.utils.GlideHelper;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.ui.MessagePageAble;
import com.yuntongxun.plugin.im.ui.chatting.helper.IMChattingHelper;
import com.yuntongxun.plugin.im.ui.chatting.model.ViewHolderTag;

public class GroupVoteViewHolder
        extends BaseHolder {
    private ViewGroup itemContainer;
    public View contentArea;

    public View voteLayout;
    private TextView titleText;
    private TextView option1Text;
    private TextView option2Text;
    private ImageView voteImage;

    public GroupVoteViewHolder(int _type) {
        super(_type);
    }

    public BaseHolder findViews(View rootView, boolean isLeft) {
        super.bindViews(rootView);
        itemContainer = (ViewGroup) rootView.findViewById(R.id.chatting_item);
        timeView = (TextView) rootView.findViewById(R.id.chatting_time_tv);
        userNameView = (TextView) rootView.findViewById(R.id.chatting_user_tv);
        checkBox = (CheckBox) rootView.findViewById(R.id.chatting_checkbox);
        maskView = rootView.findViewById(R.id.chatting_maskview);
        contentArea = rootView.findViewById(R.id.chatting_content_area);
        voteLayout = rootView.findViewById(R.id.gourpvote_content);
        voteImage = (ImageView) voteLayout.findViewById(R.id.iv_groupvote);
        titleText = (TextView) voteLayout.findViewById(R.id.tv_title);
        option1Text = (TextView) voteLayout.findViewById(R.id.cb_option1);
        option2Text = (TextView) voteLayout.findViewById(R.id.cb_option2);
        // Left rows set type 24; right rows add the state icon and progress bar and set type 25.
        if (isLeft) {
            type = 24;
        } else {
            stateView = (ImageView) rootView.findViewById(R.id.chatting_state_iv);
            progressBar = (ProgressBar) rootView.findViewById(R.id.uploading_pb);
            type = 25;
        }
        return this;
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

    public void bindMessage(MessagePageAble list, RXMessage msg, int position) {
        // The container and avatar are set visible on every bind before the null check, so even a
        // null message leaves both shown.
        itemContainer.setVisibility(View.VISIBLE);
        getAvatarView().setVisibility(View.VISIBLE);
        if (msg == null) {
            return;
        }
        // Each value is looked up by key in the message's user data. The image goes through
        // GlideHelper, with the group-vote selector drawable passed as its resource argument.
        String imgUrl = IMChattingHelper.getUserDataValue(msg, "GroupVoting_ImageUrl");
        GlideHelper.displayImage(list.getHostActivity(), imgUrl, voteImage, R.drawable.chattingfooter_groupvote_selector);
        String title = IMChattingHelper.getUserDataValue(msg, "GroupVoting_Title");
        titleText.setText(title);
        String option1 = IMChattingHelper.getUserDataValue(msg, "GroupVoting_Option1");
        option1Text.setText(option1);
        String option2 = IMChattingHelper.getUserDataValue(msg, "GroupVoting_Option2");
        option2Text.setText(option2);
        View.OnClickListener clickListener = list.getItemClickListener();
        // Tag code 13 plus the position lets the shared listeners identify this vote card.
        ViewHolderTag locationTag = ViewHolderTag.create(msg, 13, position);
        getVoteLayout().setTag(locationTag);
        getVoteLayout().setOnClickListener(clickListener);
        View.OnLongClickListener longClickListener = list.getItemLongClickListener();
        getVoteLayout().setOnLongClickListener(longClickListener);
    }

    private View getVoteLayout() {
        return voteLayout;
    }
}
