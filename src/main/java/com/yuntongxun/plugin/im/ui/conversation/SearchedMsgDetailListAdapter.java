/*
 * Renders message search results as conversation_item rows, showing each message's text and an
 * avatar and name chosen from its recipient id. The list comes from setMessages. A null list or a
 * position outside it gives a count of zero or a null message, so no lookup throws. Each row's
 * looked-up views are cached in a ViewHolder kept as the view's tag.
 */
package com.yuntongxun.plugin.im.ui.conversation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.plugin.biaoqingmm.CCPTextView;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.dbtools.DBECGroupTools;
import com.yuntongxun.plugin.im.manager.IMPluginHelper;

import java.util.List;

public class SearchedMsgDetailListAdapter extends BaseAdapter {
    String targetId;

    private Context context;

    List<ECMessage> messages;

    public SearchedMsgDetailListAdapter(Context context, String targetId) {
        this.targetId = targetId;
        this.context = context;
    }

    /**
     * Only the reference is stored and nothing here calls notifyDataSetChanged, so the list
     * redraws only when the caller triggers it.
     */
    public void setMessages(List<ECMessage> newMessages) {
        this.messages = newMessages;
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    /**
     * Guards both ends: with three messages, position 3 or -1 returns null instead of throwing.
     */
    public ECMessage getMessage(int position) {
        return position >= 0 && messages != null && messages.size() > position
                ? messages.get(position) : null;
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow a message when setMessages supplies a
        // reordered list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view that has no tag is treated like a missing one and re-inflated, so the
        // cast in the else branch only meets views built here.
        if (convertView == null || convertView.getTag() == null) {
            convertView = View.inflate(context, R.layout.conversation_item, null);
            holder = new ViewHolder();
            holder.avatar = convertView.findViewById(R.id.avatar_iv);
            holder.avatarProspect = convertView.findViewById(R.id.avatar_prospect_iv);
            holder.nickname = convertView.findViewById(R.id.nickname_tv);
            holder.tipCount = convertView.findViewById(R.id.tipcnt_tv);
            holder.updateTime = convertView.findViewById(R.id.update_time_tv);
            holder.lastMsg = convertView.findViewById(R.id.last_msg_tv);
            holder.imageInputText = convertView.findViewById(R.id.image_input_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The input indicator is hidden on every bind, since it has no role in search results.
        holder.imageInputText.setVisibility(View.GONE);

        ECMessage message = getMessage(position);
        if (message != null) {
            // A body that is not ECTextMessageBody throws ClassCastException here; it is caught
            // and logged, so the avatar and name below are still bound.
            try {
                ECTextMessageBody body = (ECTextMessageBody) message.getBody();
                holder.lastMsg.setText(body.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
            }
            String to = message.getTo();
            // Recipient ids starting with "g" or "G" are treated as groups: the group drawable is
            // shown and the name comes from the locally stored group, which is skipped when none
            // is found.
            if (to.toLowerCase().startsWith("g")) {
                holder.avatar.setImageResource(R.drawable.group_head);
                ECGroup group = DBECGroupTools.getInstance().getGroup(to);
                if (group != null) {
                    holder.nickname.setText(group.getName());
                }
            } else {
                // For non-group recipients the avatar is loaded for the targetId given to the
                // constructor, not for the message's recipient, and the nickname is not set.
                IMPluginHelper.loadImage(context, holder.avatar, targetId);
            }
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView avatar;
        ImageView avatarProspect;
        TextView nickname;
        TextView tipCount;
        TextView updateTime;
        CCPTextView lastMsg;
        ImageView imageInputText;
    }
}
