/*
 * Renders system notice rows from a directly inflated layout, with a SystemViewHolder holding the
 * time and content text views. During binding, a group-invite notice whose user data still lists
 * invited members is rewritten once into a readable sentence. Its user data is then reset and the
 * message is saved back to the database, so later binds simply show the stored text.
 */
package com.yuntongxun.plugin.im.ui.chatting.model;

import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.utils.UserData;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.dao.dbtools.DBECMessageTools;
import com.yuntongxun.plugin.im.manager.IMPluginHelper;
import com.yuntongxun.plugin.im.manager.IMPluginManager;
import com.yuntongxun.plugin.im.ui.MessagePageAble;
import com.yuntongxun.plugin.im.ui.chatting.holder.BaseHolder;
import com.yuntongxun.plugin.im.ui.chatting.holder.SystemViewHolder;

public class ChattingSystemRow extends BaseChattingRow {

    public ChattingSystemRow(int viewType) {
        super(viewType);
    }

    @Override
    public View createItemView(LayoutInflater inflater, View convertView) {
        if (convertView == null || convertView.getTag() == null
                || ((BaseHolder) convertView.getTag()).getType() != this.mRowType) {
            // Inflated directly with no parent rather than wrapped in a ChattingItemContainer,
            // unlike the other rows here.
            convertView = inflater
                    .inflate(R.layout.ytx_chatting_item_system, null);
            SystemViewHolder holder = new SystemViewHolder(this.mRowType);
            holder.setTimeView((TextView)convertView.findViewById(R.id.chatting_time_tv));
            holder.contentTv = (TextView) convertView
                    .findViewById(R.id.chatting_content_itv);
            convertView.setTag(holder);
        }
        return convertView;
    }

    @Override
    public void bindHolder(MessagePageAble adapter, BaseHolder holder, RXMessage message, int position) {
        SystemViewHolder vHolder = (SystemViewHolder) holder;

        if (message != null) {
            final ECTextMessageBody body = (ECTextMessageBody) message.getBody();

            String userDate = message.getUserData();
            if(!TextUtils.isEmpty(userDate)) {
                // Both keys must be present. The rewrite drops GroupInviteMember, so a message
                // that has already been rewritten skips this branch on later binds.
                if(UserData.build(userDate).containsKey("GroupNotice")
                        && UserData.build(userDate).containsKey("GroupInviteMember")) {
                    // The rewrite happens only when the current account resolves to an employee
                    // record.
                    if(IMPluginManager.getInstance().queryEmployee(AppMgr.getAccount()) != null) {
                        appendGroupInviteNotice(message, body);
                    }
                }
            }
            vHolder.contentTv.setText(body.getMessage());
            vHolder.contentTv.invalidate();
        }
    }

    private void appendGroupInviteNotice(RXMessage message, ECTextMessageBody body) {
        // Uses the shared UserData instance, loaded with this message's user data, to read the
        // list of invited members.
        UserData userData = UserData.getInstance();
        userData.setUserData(message.getUserData());
        String invites = userData.getValueByKey("GroupInviteMember");
        String[] strArray = invites.split("、");
        StringBuffer buffer = new StringBuffer();
        // Turns e.g. "a、b、c" into inviter a, then "邀请", then b and c joined by "、", then "加入群聊".
        // The inviter reads "我" when it is the current account, and every other id goes through
        // IMPluginHelper.translate. A single entry yields just the inviter, "邀请" and "加入群聊".
        for(int i = 0 ; i < strArray.length ; i++) {
            if(i == 0) {
                if(strArray[0].equals(AppMgr.getAccount())) {
                    buffer.append("我");
                } else {
                    buffer.append(IMPluginHelper.translate(RongXinApplicationContext.getContext(), strArray[0]));
                }
                buffer.append("邀请");
            } else {
                String name = IMPluginHelper.translate(RongXinApplicationContext.getContext(), strArray[i]);
                buffer.append((name + ((i == strArray.length - 1)? "" : "、")));
            }
        }
        buffer.append("加入群聊");

        body.setMessage(buffer.toString());

        // Cleared first so that the rebuilt user data holds only GroupNotice (the message id) and
        // readInfo (the current account), dropping GroupInviteMember.
        message.setUserData("");
        userData = UserData.build(message.getUserData())
                .appendUserData("GroupNotice", message.getMessageId())
                .appendUserData("readInfo", AppMgr.getAccount());

        message.setUserData(userData.create());

        // Persists both the changed text and the new user data, so the rewrite outlives this row.
        DBECMessageTools.getInstance().updateMessage(message);
    }

    @Override
    public int getRowType() {
        return ChattingRowType.CHATTING_SYSTEM.ordinal();
    }

    @Override
    public boolean buildContextMenu(ContextMenu menu, View view, RXMessage message) {
        return false;
    }
}
