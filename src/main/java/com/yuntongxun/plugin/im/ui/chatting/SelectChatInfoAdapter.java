/*
 * Lists a fixed array of chat messages for one contact or group, with the target's avatar and name
 * on every row and the search keyword colored green in each message text. chatType chooses how
 * targetId is resolved: 1 uses the contact helpers and 2 the stored group. Any other value leaves
 * the row as it was inflated or recycled.
 */
package com.yuntongxun.plugin.im.ui.chatting;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.common.base.RongXinPortraitureUtils;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.dao.dbtools.DBECGroupTools;
import com.yuntongxun.plugin.im.manager.IMPluginHelper;

import java.util.ArrayList;

public class SelectChatInfoAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<RXMessage> messages;
    /**
     * Shared holder: getView sets it for the row being bound, and highlightKeyword writes through
     * it, so highlightKeyword has to run inside getView.
     */
    private ViewHolder holder;
    private int chatType;//是群聊还是单聊
    private String targetId;
    private String keyword;//关键字

    public SelectChatInfoAdapter(Context context, ArrayList<RXMessage> messages, int chatType, String targetId, String keyword) {
        this.context = context;
        this.messages = messages;
        this.chatType = chatType;
        this.targetId = targetId;
        this.keyword = keyword;
    }

    @Override
    public int getCount() {
        // An empty list reports 0.
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        // A position past the end falls back to the first message.
        return position < messages.size() ? messages.get(position) : messages.get(0);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.activity_select_chat_listview, null);
            holder = new ViewHolder();
            holder.avatarView = (ImageView)convertView.findViewById(R.id.avatar_iv);
            holder.nameView = (TextView)convertView.findViewById(R.id.name_tv);
            holder.messageView = (TextView)convertView.findViewById(R.id.chat_msg);
            convertView.setTag(holder);
        }

        // One-to-one target: the avatar and the translated name both come from targetId.
        if(chatType == 1) {
            IMPluginHelper.loadImage(context, holder.avatarView, targetId);
            String nameStr = IMPluginHelper.translate(context, targetId);
            holder.nameView.setText(nameStr);
            highlightKeyword(position);
        }

        if(chatType == 2) {
            // The group name comes from the local group table.
            String nameStr = DBECGroupTools.getInstance().getGroup(targetId).getName();
            RongXinPortraitureUtils.loadGroupPortraiture(context, holder.avatarView, targetId);
            holder.nameView.setText(nameStr);
            highlightKeyword(position);

        }
        return convertView;
    }
    private void highlightKeyword(int position) {
        String bodyText = ((RXMessage) getItem(position)).getBody().toString();
        // Keeps the body's string form from index 19 up to, but not including, its last character.
        String messageText = bodyText.substring(19,bodyText.length() - 1);
        if (keyword != null) {
            int index = messageText.indexOf(keyword);
            ForegroundColorSpan span = new ForegroundColorSpan(Color.GREEN);
            SpannableStringBuilder builder = new SpannableStringBuilder(messageText);
            // Both branches color keyword.length() characters from the match: for "see you soon"
            // and the keyword "you", index 4 gives a span from 4 to 7.
            if(index == 0){
                builder.setSpan(span,0,keyword.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }else{

                builder.setSpan(span,index,keyword.length() + index,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            }
            holder.messageView.setText(builder);
        }

    }

    class ViewHolder {
        ImageView avatarView;
        TextView nameView;
        TextView messageView;

    }
}
