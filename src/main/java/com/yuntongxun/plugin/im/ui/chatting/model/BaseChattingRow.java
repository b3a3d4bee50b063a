/*
 * Shared base of the chat rows. bindChattingData binds, in order, the avatar, the sender's name,
 * the selection mask and the read label of a sent message. It then calls the subclass's bindHolder
 * and finally starts the burn countdown for the message. Each subclass stores its holder type in
 * mRowType, which its createItemView compares against a recycled view's holder. Sent rows call
 * bindSendStatus to show upload progress and the resend icon.
 */
package com.yuntongxun.plugin.im.ui.chatting.model;

import android.content.Intent;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.View;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.RXConfig;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.manager.IMPluginHelper;
import com.yuntongxun.plugin.im.ui.MessagePageAble;
import com.yuntongxun.plugin.im.ui.chatting.CountDownManager;
import com.yuntongxun.plugin.im.ui.chatting.ReadMemberListActivity;
import com.yuntongxun.plugin.im.ui.chatting.holder.BaseHolder;

/**
 * Base of the chat rows: binds what every row shows (avatar, member name, selection check box,
 * send state), then the row's own content through bindHolder.
 */
public abstract class BaseChattingRow implements IChattingRow {

    /**
     * The holder type this row creates; a recycled view is reused only when its holder has the
     * same type.
     */
    protected int mRowType;

    public BaseChattingRow(int type) {
        this.mRowType = type;
    }

    /** Binds the message content of the row. */
    protected abstract void bindHolder(MessagePageAble adapter, BaseHolder holder, RXMessage message, int position);

    /**
     * Adds the row's items to the long-press menu; true when the row handled the menu itself.
     */
    public abstract boolean buildContextMenu(ContextMenu menu, View view, RXMessage message);

    /**
     * Binds one message into its row view; showName shows the sender's name above a received
     * message (group chats).
     */
    public void bindChattingData(MessagePageAble page, BaseHolder holder, RXMessage message, int position,
                                 boolean showName) {
        boolean received = message.getDirection() == ECMessage.Direction.RECEIVE;
        if (holder.getAvatarView() != null) {
            // Sent messages show the local account's avatar, received ones the sender's avatar.
            String account = received ? message.getSender() : AppMgr.getAccount();
            IMPluginHelper.loadImage(page.getHostActivity(), holder.getAvatarView(), account);
        }
        if (holder.getUserNameView() != null) {
            // The name shows only for received messages, with showName set and a known sender;
            // every other case hides it, so a recycled row drops a previous name.
            if (received && showName && !TextUtils.isEmpty(message.getSender())) {
                holder.getUserNameView().setVisibility(View.VISIBLE);
                holder.getUserNameView().setText(IMPluginHelper.translate(page.getHostActivity(), message.getSender()));
            } else {
                holder.getUserNameView().setVisibility(View.GONE);
            }
        }
        holder.setMaskVisible(page.isSelectionMode());
        if (holder.getReadView() != null) {
            // Only a sent message with SUCCESS status passes true; for any other message
            // bindReadState still runs and hides the label.
            bindReadState(page, holder.getReadView(), message, !received && message.getStatus() == ECMessage.MessageStatus.SUCCESS);
        }
        // The row's own content is bound after the common parts and before the burn countdown
        // starts.
        bindHolder(page, holder, message, position);
        // An opened burn-after-reading message counts down to its deletion while it is shown.
        CountDownManager.getInstance().startBurnCountDown(message, holder);
    }

    /**
     * The read state of a sent message (RXMessage.isRead; a group message counts its unread members
     * negatively). In a group a tap opens the members who have and have not read it.
     */
    private void bindReadState(final MessagePageAble page, TextView readView, final RXMessage message, boolean show) {
        // A group is recognised from the receiver id, and this decides both the label text and
        // whether a tap does anything.
        boolean group = BackwardSupportUtil.isGroupId(message.getReceiver());
        // The label shows only when the caller allows it and the RXConfig.flagP switch is on.
        readView.setVisibility(show && RXConfig.flagP ? View.VISIBLE : View.GONE);
        // A read message shows the read label. An unread group message shows the negated
        // getReadStatus before the unread-people text, e.g. -3 is shown as 3. An unread single
        // chat shows the plain unread label.
        readView.setText(message.isRead() ? "已读" : group ? -message.getReadStatus() + "人未读" : "未读");
        // Only in a group does a tap open ReadMemberListActivity, with the whole message passed as
        // the msg extra; single chats get no listener.
        readView.setOnClickListener(!group ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page.getHostActivity().startActivity(new Intent(page.getHostActivity(), ReadMemberListActivity.class).putExtra("msg", message));
            }
        });
        readView.setClickable(group); // a null listener still leaves it clickable; outside a group the bubble takes the touch
    }

    /**
     * Shows the progress of a message being sent, or the resend icon of a failed one.
     */
    protected void bindSendStatus(int position, BaseHolder holder, RXMessage message, View.OnClickListener listener) {
        ECMessage.MessageStatus status = message.getStatus();
        if (holder.getProgressBar() != null) {
            // The bar shows only while the status is SENDING and is hidden on the next bind once
            // the status has changed.
            holder.getProgressBar().setVisibility(status == ECMessage.MessageStatus.SENDING ? View.VISIBLE : View.GONE);
        }
        // Then the state icon is bound, which shows only for failed messages.
        setItemClickListener(position, holder, message, listener);
    }

    /**
     * The state icon of a sent message: shown for a failed one, and a click on it resends.
     */
    protected void setItemClickListener(int position, BaseHolder holder, RXMessage message, View.OnClickListener listener) {
        // Layouts without a state icon have nothing to set.
        if (holder.getStateView() == null) {
            return;
        }
        if (message.getStatus() == ECMessage.MessageStatus.FAILED) {
            holder.getStateView().setVisibility(View.VISIBLE);
            holder.getStateView().setImageResource(R.drawable.ytx_msg_state_failed_resend);
            // The tag carries the message, the value 4 and the position, so the shared listener
            // can tell this click is a resend of that message.
            holder.getStateView().setTag(ViewHolderTag.create(message, 4, position));
            holder.getStateView().setOnClickListener(listener);
        } else {
            holder.getStateView().setVisibility(View.GONE);
            // Clearing the listener keeps a recycled row from resending an earlier failed message.
            holder.getStateView().setOnClickListener(null);
        }
    }
}
