/*
 * Turns SDK group notice messages into stored records. insertNoticeMessage drops some notices and,
 * for long nicknames with no local profile, waits for an online profile lookup. saveNoticeMessage
 * then builds a system chat row and an RXGroupNotice according to the notice type, and on the way
 * updates local group, member and conversation state and asks for member or group detail
 * refreshes. Each saved notice goes to the shared instance's listener and to the listener the
 * caller passed. formatNoticeText swaps a group id tag for the group's name, and
 * startGroupMemberSync starts the member sync service and broadcasts a member change.
 */
package com.yuntongxun.plugin.im.ui.group;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.group.ECBatchInviterMsg;
import com.yuntongxun.ecsdk.im.group.ECChangeAdminMsg;
import com.yuntongxun.ecsdk.im.group.ECChangeMemberRoleMsg;
import com.yuntongxun.ecsdk.im.group.ECDismissGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;
import com.yuntongxun.ecsdk.im.group.ECInviteMember;
import com.yuntongxun.ecsdk.im.group.ECInviterMsg;
import com.yuntongxun.ecsdk.im.group.ECJoinGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECModifyGroupMemberMsg;
import com.yuntongxun.ecsdk.im.group.ECModifyGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECProposerMsg;
import com.yuntongxun.ecsdk.im.group.ECQuitGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECRemoveMemberMsg;
import com.yuntongxun.ecsdk.im.group.ECReplyInviteGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECReplyJoinGroupMsg;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.common.utils.UserData;
import com.yuntongxun.plugin.contact.ContactManager;
import com.yuntongxun.plugin.contact.dao.DBProfileTools;
import com.yuntongxun.plugin.contact.dao.bean.Contact;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXGroup;
import com.yuntongxun.plugin.im.dao.bean.RXGroupMember;
import com.yuntongxun.plugin.im.dao.bean.RXGroupNotice;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.dao.dbtools.DBECGroupTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBECMessageTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBRXConversationTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBRXGroupMemberTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBRXGroupNoticeTools;
import com.yuntongxun.plugin.im.manager.IMPluginHelper;
import com.yuntongxun.plugin.im.service.GroupSyncService;
import com.yuntongxun.plugin.im.ui.group.model.GroupMemberService;
import com.yuntongxun.plugin.im.ui.group.model.GroupService;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupNoticeHelper {
    private static final String TAG = LogUtil.getLogUtilsTag(GroupNoticeHelper.class);
    private static GroupNoticeHelper instance;
    /**
     * Listener held by the shared instance; dispatchNotice reads it for every notice that
     * saveNoticeMessage completes.
     */
    private OnPushGroupNoticeMessageListener listener;

    /**
     * Receives each RXGroupNotice after it has been built and its database insert attempted,
     * including when that insert threw.
     */
    public interface OnPushGroupNoticeMessageListener {
        void onPushGroupNotice(RXGroupNotice notice);
    }

    /**
     * Lazily creates the one shared instance that static code uses to reach the listener field.
     */
    private static GroupNoticeHelper getInstance() {
        if (instance == null) {
            instance = new GroupNoticeHelper();
        }
        return instance;
    }

    // Replaces a <groupId>...</groupId> tag in the text with the group's name
    public static CharSequence formatNoticeText(String text) {
        // Null text is returned unchanged as null.
        if (text != null) {
            String admin;
            int ts;
            int te;
            int le;
            ECGroup group;
            String gid;
            int gts;
            int gte;
            int lge;
            if (text.indexOf("<admin>") != -1 && text.indexOf("</admin>") != -1) {
                ts = text.indexOf("<admin>");
                te = text.indexOf("</admin>");
                le = "<admin>".length();
                admin = text.substring(ts + le, te);
                text.substring(ts, te + "</admin>".length());
            }
            if (text.indexOf("<member>") != -1 && text.indexOf("</member>") != -1) {
                ts = text.indexOf("<member>");
                te = text.indexOf("</member>");
                le = "<member>".length();
                admin = text.substring(ts + le, te);
                text.substring(ts, te + "</member>".length());
            }
            // Only the first <groupId> pair is located, but String.replace swaps every copy of
            // that exact tag. For example, "Moved to <groupId>g1</groupId>" becomes "Moved to
            // Team" when the local group g1 is named Team.
            if (text.indexOf("<groupId>") != -1 && text.indexOf("</groupId>") != -1) {
                gts = text.indexOf("<groupId>");
                gte = text.indexOf("</groupId>");
                lge = "<groupId>".length();
                gid = text.substring(gts + lge, gte);
                group = DBECGroupTools.getInstance().getGroup(gid);
                // A group missing from the local table gives an empty name, so the tag is simply
                // removed from the text.
                admin = group != null ? group.getName() : "";
                String gs = text.substring(gts, gte + "</groupId>".length());
                text = text.replace(gs, admin);
            }
        }
        return text;
    }

    /**
     * Entry point for incoming group notices. The notice is either dropped, saved right away, or
     * saved from the callback of an online profile search.
     */
    public static void insertNoticeMessage(final ECGroupNoticeMessage message, final OnPushGroupNoticeMessageListener
            listener) {
        LogUtil.d(TAG, "[insertNoticeMessage] instanceMsg " + message.getGroupName() + " " + message.getType());
        // Dismiss notices whose admin is the current account are dropped: nothing is stored and no
        // listener is called. All other notices go on to be saved.
        if (!(message instanceof ECDismissGroupMsg) || !((ECDismissGroupMsg) message).getAdmin().equals(AppMgr
                .getAccount())) {

            // account receives the nickname carried by the five message kinds below. Any other
            // kind leaves it empty, so it skips the lookup and is saved directly.
            String account = "";
            if (message instanceof ECInviterMsg) {
                ECInviterMsg inviterMsg = (ECInviterMsg) message;
                account = inviterMsg.getNickName();
            } else if (message instanceof ECModifyGroupMsg) {
                ECModifyGroupMsg modifyGroupMsg = (ECModifyGroupMsg) message;
                account = modifyGroupMsg.getNickName();
            } else if (message instanceof ECRemoveMemberMsg) {
                ECRemoveMemberMsg removeMemberMsg = (ECRemoveMemberMsg) message;
                account = removeMemberMsg.getNickName();
            } else if (message instanceof ECQuitGroupMsg) {
                ECQuitGroupMsg quitGroupMsg = (ECQuitGroupMsg) message;
                account = quitGroupMsg.getNickName();
            } else if (message instanceof ECReplyInviteGroupMsg) {
                ECReplyInviteGroupMsg replyInviteGroupMsg = (ECReplyInviteGroupMsg) message;
                account = replyInviteGroupMsg.getNickName();
            }
            // Unknown profiles are looked up online before the notice is saved
            if (!TextUtil.isEmpty(account) && account.length() > 20) {
                // The search starts only when the local profile table has no entry. Both callbacks
                // save, so the notice is saved whether or not the search succeeds. The return
                // stops a second, immediate save.
                if (DBProfileTools.getInstance().queryProfileByAccount(account) == null) {
                    ContactManager.getManager().searchProfileOnLine(account, new ContactManager
                            .OnLoadContactOnlineListener() {
                        @Override
                        public void onLoadComplete(Contact c) {
                            saveNoticeMessage(message, listener);
                        }

                        @Override
                        public void onLoadFailed() {
                            saveNoticeMessage(message, listener);
                        }
                    });
                    return;
                }
            }
            saveNoticeMessage(message, listener);
        }
    }

    /**
     * Works in two phases. First it builds a text RXMessage for the chat and inserts it when its
     * text is non-empty. Then it builds an RXGroupNotice with a tip and a confirm value, inserts
     * it and dispatches it. MODIFY_GROUP_MEMBER and CHANGE_ADMIN return after the first chain and
     * store neither record.
     */
    private static void saveNoticeMessage(ECGroupNoticeMessage message, OnPushGroupNoticeMessageListener listener) {
        RXMessage rxMsg = new RXMessage();
        rxMsg.setType(ECMessage.Type.TXT);
        rxMsg.setSender("10089");
        // The group id fills both the message id field and the receiver, while msgId keeps the SDK
        // notice id.
        rxMsg.setMessageId(message.getGroupId());
        rxMsg.setDirection(ECMessage.Direction.RECEIVE);
        rxMsg.setMsgStatus(ECMessage.MessageStatus.RECEIVE);
        rxMsg.setMsgTime(message.getDateCreated());
        rxMsg.setReceiver(message.getGroupId());
        rxMsg.setMsgId(message.getMsgId());
        // Appended to only in the INVITE_ALL branch. Its emptiness later decides whether
        // GroupInviteMember is added to the user data.
        StringBuffer invitebuffer = new StringBuffer();
        ECGroupNoticeMessage.ECGroupMessageType type = message.getType();
        // Starts with null text; only the types handled in this first chain set text on it.
        ECTextMessageBody msgBody = new ECTextMessageBody(null);
        if (type == ECGroupNoticeMessage.ECGroupMessageType.JOIN) {
            ECJoinGroupMsg joinGroupMsg = (ECJoinGroupMsg) message;
            msgBody.setMessage("" + IMPluginHelper.translate(RongXinApplicationContext.getContext(), joinGroupMsg
                    .getMember()) + " 加入了群聊");
        } else if (type == ECGroupNoticeMessage.ECGroupMessageType.REMOVE_MEMBER) {
            ECRemoveMemberMsg rm = (ECRemoveMemberMsg) message;
            // The removed member being the current account gets a second-person text instead of a
            // name.
            if (AppMgr.getAccount().equals(rm.getMember())) {
                msgBody.setMessage("您被群管理员移除出群聊");
            } else {
                String displayName = IMPluginHelper.translate(RongXinApplicationContext.getContext(), rm
                        .getMember());
                // The nickname replaces the translated name only when that name contains "名字" and
                // a nickname is present; QUIT uses the same test.
                if (displayName.contains("名字") && (!TextUtil.isEmpty(rm.getNickName()))) {
                    displayName = rm.getNickName();
                }
                msgBody.setMessage(displayName + " 被群管理员移除出群聊");
            }
        } else if (type == ECGroupNoticeMessage.ECGroupMessageType.DISMISS) {
            msgBody.setMessage("群管理员解散了群聊");
        } else if (type == ECGroupNoticeMessage.ECGroupMessageType.QUIT) {
            ECQuitGroupMsg qm = (ECQuitGroupMsg) message;
            String displayName = IMPluginHelper.translate(RongXinApplicationContext.getContext(), qm
                    .getMember());
            if (displayName.contains("名字") && (!TextUtil.isEmpty(qm.getNickName()))) {
                displayName = qm.getNickName();
            }
            msgBody.setMessage("" + displayName + " 退出了群聊");
        } else if (type == ECGroupNoticeMessage.ECGroupMessageType.MODIFY_GROUP) {
            ECModifyGroupMsg mg = (ECModifyGroupMsg) message;
            String displayName = IMPluginHelper.translate(RongXinApplicationContext.getContext(), mg
                    .getMember());
            // Unlike REMOVE_MEMBER and QUIT, this branch and INVITE test whether the translated
            // name starts with "名字" rather than contains it.
            if (displayName.startsWith("名字") && !TextUtil.isEmpty(mg.getNickName())) {
                displayName = mg.getNickName();
            }
            String text = displayName + " 修改了群名称";
            // The default text reports a name change. If modifyDoc parses as JSON with a
            // "groupDeclared" key, the text reports an announcement change instead. Malformed JSON
            // is printed and the default text is kept.
            try {
                String modifyDoc = mg.getModifyDoc();
                if (!TextUtils.isEmpty(modifyDoc)) {
                    JSONObject jb = new JSONObject(modifyDoc);
                    if (jb.has("groupDeclared")) {
                        text = displayName + " 修改了群公告";
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The stored group takes the name carried by the notice, but only if the group already
            // exists locally.
            RXGroup group = DBECGroupTools.getInstance().getGroup(mg.getGroupId());
            if (group != null) {
                group.setName(mg.getGroupName());
                DBECGroupTools.getInstance().updateGroup(group);
            }
            msgBody.setMessage(text);
        } else if (type == ECGroupNoticeMessage.ECGroupMessageType.INVITE) {
            ECInviterMsg im = (ECInviterMsg) message;
            String displayName = IMPluginHelper.translate(RongXinApplicationContext.getContext(), im
                    .getAdmin());
            msgBody.setMessage((displayName.startsWith("名字") ? im.getNickName() : displayName) + " 邀请你加入群聊");
        } else if (type == ECGroupNoticeMessage.ECGroupMessageType.INVITE_ALL) {
            ECBatchInviterMsg b = (ECBatchInviterMsg) message;
            String displayName;
            // When the current account did the inviting, "我" is used in place of a translated
            // name.
            if (b.getAdmin().equals(AppMgr.getAccount())) {
                displayName = "我";
            } else {
                displayName = IMPluginHelper.translate(RongXinApplicationContext.getContext(), b.getAdmin());
            }
            List<ECInviteMember> list = b.getList();
            StringBuffer all = new StringBuffer();
            // invitebuffer holds the accounts of the inviter and then the invitees, separated by "、"
            // (ChattingSystemRow reads them so); "all" forms the sentence. With admin A and members B
            // and C, invitebuffer is "A、B、C"
            // and the body is "A邀请B、C加入群聊". An empty list leaves the trailing "、" on invitebuffer.
            invitebuffer.append(b.getAdmin() + "、");
            all.append(displayName + "邀请");
            for (int i = 0; i < list.size(); i++) {
                String member;
                if (!TextUtil.isEmpty(list.get(i).getNickName())) {
                    member = list.get(i).getNickName();
                } else {
                    member = IMPluginHelper.translate(RongXinApplicationContext.getContext(), list
                            .get(i).getMember());
                }
                String separator = i == list.size() - 1 ? "" : "、";
                String invite = member + separator;
                invitebuffer.append(list.get(i).getMember() + separator);
                all.append(invite);
            }
            msgBody.setMessage(all.append("加入群聊").toString());
        } else if (type == ECGroupNoticeMessage.ECGroupMessageType.CHANGE_MEMBER_ROLE) {
            ECChangeMemberRoleMsg msg = (ECChangeMemberRoleMsg) message;
            Context context = RongXinApplicationContext.getContext();
            // Picks one string resource when the member whose role changed is the current account,
            // and otherwise one formatted with that member's translated name.
            msgBody.setMessage(msg.getMember().equals(AppMgr.getAccount()) ? context.getString(R.string
                    .ytx_str_group_admin_change_to_you) : context.getString(R.string.ytx_str_group_admin_change,
                    IMPluginHelper.translate(RongXinApplicationContext.getContext(), msg.getMember())));
        } else if (type == ECGroupNoticeMessage.ECGroupMessageType.MODIFY_GROUP_MEMBER) {
            ECModifyGroupMemberMsg modifyMsg = (ECModifyGroupMemberMsg) message;
            // A nickname change by the current account returns at once. For any other member, that
            // member's data is refreshed and the method returns before the body is stored, so
            // neither type saves a chat row or a notice.
            if (!modifyMsg.getMember().equals(AppMgr.getAccount())) {
                msgBody.setMessage(modifyMsg.getNickName() + "修改群昵称");
            } else {
                return;
            }
            GroupMemberService.refreshGroupMember(modifyMsg.getGroupId(), modifyMsg.getMember());
            return;
        } else if (type == ECGroupNoticeMessage.ECGroupMessageType.CHANGE_ADMIN) {
            // Sets role 1 on the local member record if it exists. No chat row or notice is
            // stored.
            ECChangeAdminMsg adminMsg = (ECChangeAdminMsg) message;
            RXGroupMember member = DBRXGroupMemberTools.getInstance().getMember(message.getGroupId(),
                    adminMsg.getMember());
            if (member != null) {
                member.setRole(1);
                DBRXGroupMemberTools.getInstance().update(member);
            }
            return;
        }
        rxMsg.setBody(msgBody);
        // The status set to RECEIVE above is replaced with SUCCESS before the row is stored.
        rxMsg.setMsgStatus(ECMessage.MessageStatus.SUCCESS);
        // Every row carries GroupNotice (the group id) and readInfo (the current account). Only
        // INVITE_ALL rows also carry GroupInviteMember.
        if (TextUtil.isEmpty(invitebuffer.toString())) {
            rxMsg.setUserData(UserData.build(rxMsg.getUserData()).appendUserData("GroupNotice", message.getGroupId())
                    .appendUserData("readInfo", AppMgr.getAccount()).create());
        } else {
            rxMsg.setUserData(UserData.build(rxMsg.getUserData()).appendUserData("GroupNotice", message.getGroupId())
                    .appendUserData("readInfo", AppMgr.getAccount())
                    .appendUserData("GroupInviteMember", invitebuffer.toString()).create());
        }
        // Only text that TextUtil.isEmpty treats as non-empty is inserted. The first chain sets no
        // text for PROPOSE, REPLY_JOIN or REPLY_INVITE, yet their notice records below are still
        // stored.
        if (!TextUtil.isEmpty(msgBody.getMessage())) {
            DBECMessageTools.getInstance().insertMessage(rxMsg);
        }
        RXGroupNotice groupNotice = new RXGroupNotice();
        // The notice id is the MD5 of the current time in milliseconds.
        groupNotice.setNoticeId(TextUtil.MD5("" + System.currentTimeMillis()));
        // The enum's ordinal is stored, so the stored number follows the SDK enum's declaration
        // order.
        groupNotice.setType(message.getType().ordinal());
        // Default confirm value; only the PROPOSE and INVITE branches change the local variable.
        int confirm = 2;
        String tip = "";
        if (type == ECGroupNoticeMessage.ECGroupMessageType.JOIN) {
            ECJoinGroupMsg joinGroupMsg = (ECJoinGroupMsg) message;
            tip = "[" + IMPluginHelper
                    .translate(RongXinApplicationContext.getContext(), joinGroupMsg.getMember()) + "] 加入了群聊";
            groupNotice.setMember(joinGroupMsg.getMember());
            groupNotice.setNickName(joinGroupMsg.getNickName());
            groupNotice.setDeclared(joinGroupMsg.getDeclared());
            GroupMemberService.refreshGroupMembers(joinGroupMsg.getGroupId());
        } else if (type == ECGroupNoticeMessage.ECGroupMessageType.PROPOSE) {
            ECProposerMsg proposerMsg = (ECProposerMsg) message;
            tip = "[" + IMPluginHelper.translate(RongXinApplicationContext.getContext(), proposerMsg.getProposer()) +
                    "]申请加入群聊" + message.getGroupName();
            groupNotice.setMember(proposerMsg.getProposer());
            groupNotice.setNickName(proposerMsg.getNickName());
            groupNotice.setDeclared(proposerMsg.getDeclared());
            // A join request is stored with confirm 1.
            confirm = 1;
            GroupMemberService.refreshGroupMembers(proposerMsg.getGroupId());
        } else if (type == ECGroupNoticeMessage.ECGroupMessageType.INVITE) {
            ECInviterMsg inviterMsg = (ECInviterMsg) message;
            String displayName = IMPluginHelper.translate(RongXinApplicationContext.getContext(), inviterMsg
                    .getAdmin());
            tip = "[" + (displayName.startsWith("名字") ? inviterMsg.getNickName() : displayName) + "]邀请你加入群聊 [" +
                    message
                            .getGroupName() + "]";
            ECGroup group = new ECGroup();
            group.setGroupId(message.getGroupId());
            group.setName(message.getGroupName());
            GroupService.fetchGroupDetail(message.getGroupId(), true);
            groupNotice.setAdmin(inviterMsg.getAdmin());
            groupNotice.setNickName(inviterMsg.getNickName());
            groupNotice.setConfirm(inviterMsg.getConfirm());

            groupNotice.setDeclared(inviterMsg.getDeclared());
            // An invite whose own confirm is 2 gives 1 here; any other value gives 2.
            confirm = ((ECInviterMsg) message).getConfirm() == 2 ? 1 : 2;
            GroupMemberService.refreshGroupMembers(inviterMsg.getGroupId());
        } else if (type == ECGroupNoticeMessage.ECGroupMessageType.REPLY_JOIN) {
            ECReplyJoinGroupMsg msg = (ECReplyJoinGroupMsg) message;
            // When the nickname translates to empty text, the member account becomes the nickname
            // stored on the notice.
            if (TextUtils.isEmpty(IMPluginHelper.translate(RongXinApplicationContext
                    .getContext(), msg.getNickName()))) {
                msg.setNickName(msg.getMember());
            }
            if (AppMgr.getAccount().equals(msg.getMember())) {
                // The current account's own request gets a second-person tip. Approval (confirm 2)
                // also sets the group flag to true; a rejection leaves the flag unchanged.
                tip = msg.getConfirm() == 2 ? "管理员通过了您的加群请求" : "管理员拒绝了您的加群请求";
                if (msg.getConfirm() == 2) {
                    DBECGroupTools.getInstance().setGroupFlag(message.getGroupId(), true);
                }
            } else {
                String displayName = IMPluginHelper.translate(RongXinApplicationContext.getContext(), msg.getMember());
                tip = msg.getConfirm() == 2 ? ("管理员通过了[" + displayName + "]的加群请求") : ("管理员拒绝了[" + displayName
                        + "]的加群请求");
            }
            groupNotice.setMember(msg.getMember());
            groupNotice.setNickName(msg.getNickName());
            groupNotice.setConfirm(msg.getConfirm());
            groupNotice.setAdmin(msg.getAdmin());
        } else if (type == ECGroupNoticeMessage.ECGroupMessageType.REMOVE_MEMBER) {
            ECRemoveMemberMsg msg = (ECRemoveMemberMsg) message;
            if (TextUtils.isEmpty(IMPluginHelper.translate(RongXinApplicationContext
                    .getContext(), msg.getNickName()))) {
                msg.setNickName(msg.getMember());
            }
            // A missing group name is filled from the local group, or else from the group id, so
            // the notice always has a group name.
            if (TextUtils.isEmpty(message.getGroupName())) {
                ECGroup group = DBECGroupTools.getInstance().getGroup(message.getGroupId());
                if (group != null) {
                    message.setGroupName(group.getName());
                } else {
                    message.setGroupName(message.getGroupId());
                }
            }
            if (AppMgr.getAccount().equals(msg.getMember())) {
                tip = "您被群管理员移除出群聊";
                // Removing the current account sets the local group flag to false.
                DBECGroupTools.getInstance().setGroupFlag(message.getGroupId(), false);
            } else {
                tip = "[" + IMPluginHelper.translate(RongXinApplicationContext.getContext(), msg.getMember()) +
                        "]被群管理员移除出群聊";
            }
            groupNotice.setMember(msg.getMember());
            groupNotice.setNickName(msg.getNickName());
        } else if (type == ECGroupNoticeMessage.ECGroupMessageType.DISMISS) {
            ECDismissGroupMsg msg = (ECDismissGroupMsg) message;
            groupNotice.setAdmin(msg.getAdmin());
            groupNotice.setNickName(msg.getNickname());
            tip = "群管理员解散了群聊";
        } else if (type == ECGroupNoticeMessage.ECGroupMessageType.QUIT) {
            ECQuitGroupMsg msg = (ECQuitGroupMsg) message;
            String displayName = IMPluginHelper.translate(RongXinApplicationContext
                    .getContext(), msg.getMember());
            if (displayName.startsWith("名字") && (!TextUtil.isEmpty(msg.getNickName()))) {
                displayName = msg.getNickName();
            }
            tip = "群成员[" + displayName + "]退出了群聊";
            if (AppMgr.getAccount().equals(msg.getMember())) {
                // When the current account is the one leaving, the conversation's group state is
                // set to false.
                DBRXConversationTools.getInstance().updateGroupState(message.getGroupId(), false);
            }
            groupNotice.setMember(msg.getMember());
            GroupMemberService.refreshGroupMembers(msg.getGroupId());
        } else if (type == ECGroupNoticeMessage.ECGroupMessageType.REPLY_INVITE) {
            ECReplyInviteGroupMsg msg = (ECReplyInviteGroupMsg) message;
            String displayName = IMPluginHelper.translate(RongXinApplicationContext
                    .getContext(), msg.getMember());
            if (displayName.startsWith("名字") && (!TextUtil.isEmpty(msg.getNickName()))) {
                displayName = msg.getNickName();
            }
            // Confirm 2 gives an "invited and joined" tip; any other value gives a refusal tip.
            tip = msg.getConfirm() == 2 ? ("群管理员邀请 [" + displayName + "]加入群聊") : (displayName + "拒绝加入群聊");
            groupNotice.setMember(msg.getMember());
            groupNotice.setNickName(msg.getNickName());
            groupNotice.setConfirm(msg.getConfirm());
            GroupMemberService.refreshGroupMembers(msg.getGroupId());
        } else if (type == ECGroupNoticeMessage.ECGroupMessageType.CHANGE_MEMBER_ROLE) {
            ECChangeMemberRoleMsg changeMemberRoleMsg = (ECChangeMemberRoleMsg) message;
            groupNotice.setMember(changeMemberRoleMsg.getMember());
            GroupMemberService.refreshGroupMembers(changeMemberRoleMsg.getGroupId());
        }

        groupNotice.setSender(message.getSender());
        // Replaces any confirm set inside the branches: 1 for PROPOSE and for INVITE with confirm
        // 2, and 2 for everything else, including REPLY_JOIN and REPLY_INVITE.
        groupNotice.setConfirm(confirm);
        groupNotice.setDateCreated(message.getDateCreated());
        groupNotice.setContent(tip);
        groupNotice.setGroupId(message.getGroupId());
        groupNotice.setGroupName(message.getGroupName());

        // Insert failures are printed and ignored, so both listeners still receive the notice.
        try {
            DBRXGroupNoticeTools.getInstance().insert(groupNotice);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The notice reaches the shared instance's listener first, then the caller's listener;
        // both are skipped when null.
        getInstance().dispatchNotice(groupNotice);
        if (listener != null) {
            listener.onPushGroupNotice(groupNotice);
        }
    }

    private void dispatchNotice(RXGroupNotice notice) {
        if (getInstance().listener != null) {
            getInstance().listener.onPushGroupNotice(notice);
        }
    }

    /**
     * Hands the sync work to GroupSyncService through intent extras. delete, insert and syncGroup
     * are passed through unchanged for the service to read.
     */
    public static void startGroupMemberSync(String groupId, String account, boolean delete, boolean insert, boolean
            syncGroup) {
        Intent intent = new Intent(RongXinApplicationContext.getContext(), GroupSyncService.class);
        intent.setAction("com.yuntongxun.plugin.im.action.groupmember_sync");
        intent.putExtra("groupId", groupId);
        intent.putExtra("member", account);
        intent.putExtra("delete", delete);
        intent.putExtra("insert", insert);
        intent.putExtra("syncGroup", syncGroup);
        RongXinApplicationContext.getContext().startService(intent);
        // Broadcast right after startService returns, without waiting for the sync to finish.
        broadcastGroupMemberChange(groupId);
    }

    private static void broadcastGroupMemberChange(String groupId) {
        // The broadcast carries no extras, so receivers are not told which group changed.
        Intent ecIntent = new Intent("com.yuntongxun.plugin.im.ACTION_GROUP_MEMBER_CHANGE");
        RongXinApplicationContext.sendBroadcast(ecIntent);
    }

}
