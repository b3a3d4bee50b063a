/*
 * Converts push notices and stored JSON payloads into SDK message objects. A raw notice string
 * goes through parseNotice into a PushMessageParser. Its fields (domain, sender, msgId,
 * dateCreated, version) then feed the converters that build group notices, anonymity changes, and
 * delete, revoke and read notifications. Sync payloads are split into per-message JSON and matched
 * against pending offline messages by version, and location bodies are written to and read from
 * JSON under lat, lon, title and poi. All methods are static and share no state besides the log
 * tag; JSON errors are logged rather than thrown, and most converters then return null.
 */
package com.yuntongxun.ecsdk.core;

import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.notify.OfflineSyncController;
import com.yuntongxun.ecsdk.core.config.ConfigFactory;
import com.yuntongxun.ecsdk.core.config.ConfigHolder;
import com.yuntongxun.ecsdk.core.util.JsonListUtils;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.core.storage.ContactStorage;
import com.yuntongxun.ecsdk.core.setup.DeviceIdHelper;
import com.yuntongxun.ecsdk.core.setup.UserAgentManager;
import com.yuntongxun.ecsdk.im.ECLocationMessageBody;
import com.yuntongxun.ecsdk.im.ECMessageDeleteNotify;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.ECMessageReadNotify;
import com.yuntongxun.ecsdk.im.ECMessageRevokeNotify;
import com.yuntongxun.ecsdk.im.group.ECAgreePushMembersMsg;
import com.yuntongxun.ecsdk.im.group.ECAnonymityMsg;
import com.yuntongxun.ecsdk.im.group.ECBatchInvitePushManagerMsg;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageConverter {
    private static final String TAG = Logger2.getTag(MessageConverter.class);

    /**
     * Returns null only for null or empty input. A JSONException during parsing is logged and the
     * parser is still returned, so callers get a non-null object even when the JSON is malformed
     * and must not take a non-null result as proof of a good parse.
     */
    public static PushMessageParser parseNotice(String notice) {
        if (StringUtils.isNullOrEmpty(notice)) {
            return null;
        }

        PushMessageParser parser = new PushMessageParser();
        try {
            parser.parse(notice);
        } catch (JSONException e) {
            Logger2.printException(TAG, e, "get JSONException");
        }
        return parser;
    }

    /**
     * Maps the audit type to a concrete notice subclass and copies only the fields that subclass
     * uses. Any other audit type, including 9, leaves the result null. The fields common to every
     * notice (message id, sender, group id and name, time, discuss flag) are not set here;
     * convertGroupNotice stamps them afterwards.
     */
    private static ECGroupNoticeMessage createGroupNotice(GroupInfo groupInfo) {
        ECGroupNoticeMessage noticeMessage = null;
        switch (groupInfo.auditType) {
            case 1:
                //申请加入群组
                ECProposerMsg proposer = new ECProposerMsg();
                noticeMessage = proposer;
                proposer.setProposer(groupInfo.member);
                proposer.setNickName(groupInfo.nickName);
                proposer.setDeclared(groupInfo.declared);
                break;
            case 2:
                //邀请加入群组
                ECInviterMsg inviterMsg = new ECInviterMsg();
                noticeMessage = inviterMsg;
                inviterMsg.setAdmin(groupInfo.member);
                // The invited member is the local user, filled in only when a config holder with
                // login info exists; otherwise it stays unset and the notice is still returned.
                if(ConfigFactory.getHolder() != null && ConfigFactory.getHolder().getLoginInfo() != null) {
                    inviterMsg.setMember(UserAgentManager.getUid());
                }
                inviterMsg.setNickName(groupInfo.nickName);
                inviterMsg.setConfirm(groupInfo.confirm);
                inviterMsg.setDeclared(groupInfo.declared);
                break;
            case 3:
                //加入群组通知
                ECJoinGroupMsg joinGroupMsg = new ECJoinGroupMsg();
                noticeMessage = joinGroupMsg;
                joinGroupMsg.setMember(groupInfo.member);
                joinGroupMsg.setNickName(groupInfo.nickName);
                joinGroupMsg.setDeclared(groupInfo.declared);
                break;
            case 4:
                //解散群组通知
                ECDismissGroupMsg dismissGroupMsg = new ECDismissGroupMsg();
                noticeMessage = dismissGroupMsg;
                dismissGroupMsg.setAdmin(groupInfo.member);
                dismissGroupMsg.setNickname(groupInfo.nickName);
                break;
            case 5:
                //退出群组通知
                ECQuitGroupMsg quitGroupMsg = new ECQuitGroupMsg();
                noticeMessage = quitGroupMsg;
                quitGroupMsg.setMember(groupInfo.member);
                quitGroupMsg.setNickName(groupInfo.nickName);
                break;
            case 6:
                //移除成员通知
                ECRemoveMemberMsg removeMemberMsg = new ECRemoveMemberMsg();
                noticeMessage = removeMemberMsg;
                removeMemberMsg.setMember(groupInfo.member);
                removeMemberMsg.setNickName(groupInfo.nickName);
                break;
            case 7:
                //申请加入回复
                ECReplyJoinGroupMsg replyJoinGroupMsg = new ECReplyJoinGroupMsg();
                noticeMessage = replyJoinGroupMsg;
                replyJoinGroupMsg.setMember(groupInfo.member);
                replyJoinGroupMsg.setNickName(groupInfo.nickName);
                replyJoinGroupMsg.setConfirm(groupInfo.confirm);
                replyJoinGroupMsg.setAdmin(groupInfo.admin);
                break;
            case 8:
                //邀请回复
                ECReplyInviteGroupMsg replyInviteGroupMsg = new ECReplyInviteGroupMsg();
                noticeMessage = replyInviteGroupMsg;
                replyInviteGroupMsg.setMember(groupInfo.member);
                replyInviteGroupMsg.setNickName(groupInfo.nickName);
                replyInviteGroupMsg.setConfirm(groupInfo.confirm);
                replyInviteGroupMsg.setAdmin(groupInfo.admin);
                replyInviteGroupMsg.setAdminNickName(groupInfo.adminNickName);
                replyInviteGroupMsg.setVer(groupInfo.ver);
                break;
            case 10:
                //修改群组信息
                ECModifyGroupMsg modifyGroupMsg = new ECModifyGroupMsg();
                noticeMessage = modifyGroupMsg;
                modifyGroupMsg.setMember(groupInfo.member);
                modifyGroupMsg.setModifyDoc(groupInfo.ext);
                modifyGroupMsg.setNickName(groupInfo.nickName);
                break;
            case 11:
                //修改群成员信息
                ECModifyGroupMemberMsg modifyGroupMemberMsg = new ECModifyGroupMemberMsg();
                noticeMessage = modifyGroupMemberMsg;
                modifyGroupMemberMsg.setMember(groupInfo.member);
                modifyGroupMemberMsg.setModifyDoc(groupInfo.ext);
                modifyGroupMemberMsg.setNickName(groupInfo.nickName);
                break;
            case 12:
                //修改管理员
                ECChangeAdminMsg changeAdminMsg = new ECChangeAdminMsg();
                noticeMessage = changeAdminMsg;
                changeAdminMsg.setMember(groupInfo.member);
                changeAdminMsg.setNickName(groupInfo.nickName);
                break;
            case 13:
                //修改成员权限
                ECChangeMemberRoleMsg changeMemberRoleMsg = new ECChangeMemberRoleMsg();
                noticeMessage = changeMemberRoleMsg;
                changeMemberRoleMsg.setMember(groupInfo.member);
                changeMemberRoleMsg.setNickName(groupInfo.nickName);
                changeMemberRoleMsg.setRoleMsg(groupInfo.ext);
                break;
            case 14:
                //邀请多人加群
                ECBatchInviterMsg batchInviterMsg = new ECBatchInviterMsg();
                // memberList is expected to be a JSON array of objects with optional member and
                // nickName keys. Each element becomes one ECInviteMember even when both keys are
                // missing, so [{"member":"a"},{}] gives two entries, the second blank.
                batchInviterMsg.setAdmin(groupInfo.admin);
                String inviteMemberlistJson = groupInfo.memberList;
                ArrayList<ECInviteMember> inviteMembers = new ArrayList<ECInviteMember>();
                if(!StringUtils.isNullOrEmpty(inviteMemberlistJson)){
                    try {
                        JSONArray  inviteMemberArray = new JSONArray(inviteMemberlistJson);
                        if (inviteMemberArray.length() > 0) {
                            for (int i = 0; i < inviteMemberArray.length(); i++) {
                                JSONObject inviteMemberJSON = (JSONObject) inviteMemberArray.get(i);
                                ECInviteMember inviteMember = new ECInviteMember();
                                if(inviteMemberJSON != null && inviteMemberJSON.has("member")){
                                    inviteMember.setMember(inviteMemberJSON.getString("member"));
                                }
                                if(inviteMemberJSON != null && inviteMemberJSON.has("nickName")){
                                    inviteMember.setNickName(inviteMemberJSON.getString("nickName"));
                                }
                                inviteMembers.add(inviteMember);
                            }
                        }
                    } catch (JSONException e) {
                        // On a JSONException the entries parsed before the error are kept, and the
                        // notice is still built with that partial list.
                        Logger2.printError(TAG, "getjsonexception conver batchinvitemsg ", e);
                    }
                }
                // A null or empty memberList yields an empty list, never null.
                batchInviterMsg.setList(inviteMembers);
                batchInviterMsg.setDeclared(groupInfo.declared);
                noticeMessage = batchInviterMsg;
                break;
            case 15:
                //成员同意邀请～广播
                ECAgreePushMembersMsg agreePushMembersMsg = new ECAgreePushMembersMsg();
                // Cases 15 and 16 parse memberList exactly as case 14 does, but they also carry
                // the nickname, confirm flag and admin, and use member rather than admin as the
                // leading field.
                agreePushMembersMsg.setMember(groupInfo.member);
                ArrayList<ECInviteMember> agreePushInviteMembers = new ArrayList<ECInviteMember>();
                String agreeMembersJson = groupInfo.memberList;
                if(!StringUtils.isNullOrEmpty(agreeMembersJson)){
                    try {
                        JSONArray  agreePushArray = new JSONArray(agreeMembersJson);
                        if (agreePushArray.length() > 0) {
                            for (int i = 0; i < agreePushArray.length(); i++) {
                                JSONObject inviteMemberJSON = (JSONObject) agreePushArray.get(i);
                                ECInviteMember inviteMember = new ECInviteMember();
                                if(inviteMemberJSON != null && inviteMemberJSON.has("member")){
                                    inviteMember.setMember(inviteMemberJSON.getString("member"));
                                }
                                if(inviteMemberJSON != null && inviteMemberJSON.has("nickName")){
                                    inviteMember.setNickName(inviteMemberJSON.getString("nickName"));
                                }
                                agreePushInviteMembers.add(inviteMember);
                            }
                        }
                    } catch (JSONException e) {
                        Logger2.printError(TAG, "getjsonexception conver 15 batchinvitemsg ", e);
                    }
                }
                agreePushMembersMsg.setList(agreePushInviteMembers);
                agreePushMembersMsg.setDeclared(groupInfo.declared);
                agreePushMembersMsg.setNickName(groupInfo.nickName);
                //邀请者是否同意
                agreePushMembersMsg.setConfirm(groupInfo.confirm);
                agreePushMembersMsg.setAdmin(groupInfo.admin);
                noticeMessage = agreePushMembersMsg;
                break;
            case 16:
                //批量邀请推送给管理员
                ECBatchInvitePushManagerMsg batchInvitePushManagerMsg = new ECBatchInvitePushManagerMsg();
                batchInvitePushManagerMsg.setMember(groupInfo.member);
                ArrayList<ECInviteMember> batchMembers = new ArrayList<ECInviteMember>();
                String batchInviteJson = groupInfo.memberList;
                if(!StringUtils.isNullOrEmpty(batchInviteJson)){
                    try {
                        JSONArray  agreePushArray = new JSONArray(batchInviteJson);
                        if (agreePushArray.length() > 0) {
                            for (int i = 0; i < agreePushArray.length(); i++) {
                                JSONObject inviteMemberJSON = (JSONObject) agreePushArray.get(i);
                                ECInviteMember inviteMember = new ECInviteMember();
                                if(inviteMemberJSON != null && inviteMemberJSON.has("member")){
                                    inviteMember.setMember(inviteMemberJSON.getString("member"));
                                }
                                if(inviteMemberJSON != null && inviteMemberJSON.has("nickName")){
                                    inviteMember.setNickName(inviteMemberJSON.getString("nickName"));
                                }
                                batchMembers.add(inviteMember);
                            }
                        }
                    } catch (JSONException e) {
                        Logger2.printError(TAG, "getjsonexception conver 16 batchinvitemsg ", e);
                    }
                }
                batchInvitePushManagerMsg.setList(batchMembers);
                batchInvitePushManagerMsg.setDeclared(groupInfo.declared);
                batchInvitePushManagerMsg.setNickName(groupInfo.nickName);
                batchInvitePushManagerMsg.setConfirm(groupInfo.confirm);
                batchInvitePushManagerMsg.setAdmin(groupInfo.admin);
                noticeMessage = batchInvitePushManagerMsg;
                break;
        }
        return noticeMessage;
    }

    /**
     * Fills a GroupInfo from the parser's domain JSON, then takes the envelope fields from the
     * parser: msgId becomes serverGroupId, sender becomes groupNumber, and version becomes
     * memberCount. After createGroupNotice has chosen the subclass, the shared fields are stamped
     * onto it. An unhandled audit type therefore returns null with nothing set.
     */
    public static ECGroupNoticeMessage convertGroupNotice(PushMessageParser parser) {
        GroupInfo groupInfo = new GroupInfo();
        groupInfo.updateFromJson(parser.domain);
        groupInfo.serverGroupId = parser.msgId;
        groupInfo.groupNumber = parser.sender;
        // A non-positive dateCreated falls back to the current time, so a notice whose envelope
        // carries 0 is dated when it is converted.
        groupInfo.createTime = parser.dateCreated > 0 ? parser.dateCreated : StringUtils.currentTime();
        groupInfo.memberCount = parser.version;
        ECGroupNoticeMessage noticeMessage = createGroupNotice(groupInfo);
        if (noticeMessage != null) {
            noticeMessage.setMsgId(groupInfo.serverGroupId);
            noticeMessage.setSender(groupInfo.groupNumber);
            noticeMessage.setGroupId(groupInfo.groupId);
            noticeMessage.setGroupName(groupInfo.groupName);
            noticeMessage.setDateCreated(groupInfo.createTime);
            noticeMessage.setIsDiscuss(groupInfo.target);
        }
        return noticeMessage;
    }

    /**
     * Writes the coordinates, title and poi under the same keys that parseLocation reads, so the
     * two round-trip. On a JSONException it returns a single space rather than null or empty. That
     * happens, for example, when a coordinate is NaN or infinite, which JSONObject.put rejects.
     */
    public static String locationToJson(ECLocationMessageBody locationMessageBody){
        JSONObject json = new JSONObject();
        String txtContent;
        try {
            json.put("lat", locationMessageBody.getLatitude());
            json.put("lon",locationMessageBody.getLongitude());
            json.put("title",locationMessageBody.getTitle());
            json.put("poi", locationMessageBody.getPoi());
            txtContent = json.toString();
        } catch (JSONException e) {
            Logger2.printException(TAG, e, "get JSONException on toLocation");
            txtContent = " ";
        }
        return txtContent;
    }

    /**
     * Inserts only when no contact with the same user id is already stored, so repeated calls do
     * not duplicate it. Nothing happens when no config holder exists. Any exception, including one
     * from a null personInfo, is logged and swallowed, so callers cannot tell whether the insert
     * happened.
     */
    public static void saveContact(PersonInfo personInfo, String tag) {
        try {
            ConfigHolder holder = ConfigFactory.getHolder();
            if(holder != null){
                ContactStorage cs = holder.getContactStorage();
                if(!cs.contains(personInfo.getUserId())) {
                    cs.insert(personInfo, tag);
                }
            }
        } catch (Exception e) {
            Logger2.printException(TAG, e, "get Exception on insertContact");
        }
    }

    /**
     * Any other type, including null, gives false.
     */
    public static boolean isMediaType(ECMessage.Type type){
        return type == ECMessage.Type.FILE || type == ECMessage.Type.IMAGE || type == ECMessage.Type.VOICE || type == ECMessage.Type.RICH_TEXT || type == ECMessage.Type.VIDEO;
    }

    /**
     * Unlike convertGroupNotice, the date is taken from the parser as is, with no fallback to the
     * current time. The parser's sender is used as the member, while the group id, anonymity flag
     * and discuss target come from the domain JSON.
     */
    public static ECGroupNoticeMessage createAnonymityMsg(PushMessageParser parser) {
        GroupInfo groupInfo = new GroupInfo();
        groupInfo.updateFromJson(parser.domain);

        ECAnonymityMsg anonymityMsg = new ECAnonymityMsg();
        anonymityMsg.setGroupId(groupInfo.groupId);
        anonymityMsg.setDateCreated(parser.dateCreated);
        anonymityMsg.setMember(parser.sender);
        anonymityMsg.setIsAnonymity(groupInfo.anonymity);
        anonymityMsg.setMsgId(parser.msgId);
        anonymityMsg.setIsDiscuss(groupInfo.target);
        return anonymityMsg;
    }

    /**
     * Returns null for null or empty input and for malformed JSON. It returns an empty list when
     * there is no messages key. Each element of messages is re-serialised and handed to
     * parseOfflineMsg, and elements that yield no pending message are dropped: three elements of
     * which only two versions are known give a list of two. A JSONException on any element aborts
     * the whole call with null and discards what was already collected.
     */
    public static List<OfflineMessage> parseSyncMsgs(String notice) {
        try {
            if (StringUtils.isNullOrEmpty(notice)) {
                return null;
            }

            List<OfflineMessage> offlineMessages = new ArrayList<OfflineMessage>();
            JSONObject body = new JSONObject(notice);
            OfflineMessage message = null;
            if (body.has("messages")) {
                JSONArray messageArray = body.getJSONArray("messages");
                for (int i = 0; i < messageArray.length(); i++) {
                    message = parseOfflineMsg(messageArray.getJSONObject(i).toString());
                    if(message != null){
                        offlineMessages.add(message);
                    }
                }
            }

            return offlineMessages;
        } catch (JSONException e) {
            Logger2.printException(TAG, e, "get JSONException on getSyncMsg");
        }
        return null;
    }

    /**
     * Starts from a body whose latitude and longitude are -1, so absent or unreadable coordinates
     * stay at -1; empty input returns that default body unchanged. Each key is optional. A
     * JSONException stops parsing but keeps the values set before it: a valid lat with a
     * non-numeric lon leaves lat set, lon at -1, and title and poi unset.
     */
    public static ECLocationMessageBody parseLocation(String location){
        ECLocationMessageBody locationMessageBody = new ECLocationMessageBody(-1,-1);
        if(TextUtils.isEmpty(location)) {
            return locationMessageBody;
        }
        try {
            JSONObject locationJson = new JSONObject(location);

            if(locationJson.has("lat")){
                locationMessageBody.setLatitude(locationJson.getDouble("lat"));
            }

            if(locationJson.has("lon")){
                locationMessageBody.setLongitude(locationJson.getDouble("lon"));
            }

            if(locationJson.has("title")){
                locationMessageBody.setTitle(locationJson.getString("title"));
            }

            if(locationJson.has("poi")){
                locationMessageBody.setPoi(locationJson.getString("poi"));
            }

        } catch (JSONException e) {
            Logger2.printException(TAG, e, "get JSONException on toLocationMessageBody");
        }

        return locationMessageBody;
    }

    /**
     * Needs a parser with a non-empty domain; otherwise it returns null. The deleted message id
     * comes from the lowercase msgid key of the domain JSON and stays unset if that key is absent.
     * The parser's sender becomes the member, and malformed domain JSON yields null.
     */
    public static ECMessageNotify createDeleteNotify(PushMessageParser parser) {
        if (parser == null || StringUtils.isNullOrEmpty(parser.domain)) {
            return null;
        }

        ECMessageDeleteNotify delNotify = null;
        try {
            delNotify = new ECMessageDeleteNotify(null);
            // This log runs before setMember, so it shows the member of the freshly constructed
            // notify, not parser.sender.
            Logger2.debug("convertDelMsg", "convertDelMsg " + delNotify.getMember());

            delNotify.setDateCreated(parser.dateCreated);
            JSONObject delJson = new JSONObject(parser.domain);
            if (delJson.has("msgid")) {
                delNotify.setMsgId(delJson.getString("msgid"));
            }
            delNotify.setMember(parser.sender);
        } catch (JSONException e) {
            Logger2.printException(TAG, e, "get JSONException on dispatchDelMsg");
            delNotify = null;
        }
        return delNotify;
    }

    /**
     * Passes the payload's integer version to OfflineSyncController.removePendingMessage, and uses
     * the result only when one is returned. The full JSON string is then stored as its content and
     * fetch is set to 1. Without a version key, when no message is returned, or on malformed JSON,
     * the result is null.
     */
    private static OfflineMessage parseOfflineMsg(String notice) {
        OfflineMessage offlineMsg = null;
        if (StringUtils.isNullOrEmpty(notice)) {
            return offlineMsg;
        }
        try {
            JSONObject body = new JSONObject(notice);
            if (JsonListUtils.hasKey(body, "version")) {
                offlineMsg = OfflineSyncController.removePendingMessage(body.getInt("version"));

                if(offlineMsg != null){
                    offlineMsg.content = notice;
                    offlineMsg.fetch = 1;
                }
            }
        } catch (JSONException e) {
            Logger2.printException(TAG, e, "handleOfflineMsg :: get JSONException");
        }
        return offlineMsg;
    }

    /**
     * The session id defaults to the sender and is replaced by groupid when present. The revoked
     * message id depends on where the revoke came from. When deviceno equals this device's id, the
     * msgId key is used as is. Otherwise, including when deviceno is absent, the id is built as
     * dateCreated|version with any missing part left empty: "123" and "45" give "123|45", and
     * neither key gives "|". Any JSONException, such as a same-device payload without msgId,
     * returns null.
     */
    public static ECMessageNotify createRevokeNotify(PushMessageParser parser){
        if(parser == null || StringUtils.isNullOrEmpty(parser.domain)) {
            return null;
        }

        ECMessageRevokeNotify revokeMessage = null;
        try {
            revokeMessage = new ECMessageRevokeNotify(null);
            revokeMessage.setDateCreated(parser.dateCreated);
            revokeMessage.setSessionId(parser.sender);
            JSONObject revokeMsgJson = new JSONObject(parser.domain);
            if(revokeMsgJson.has("groupid")){
                revokeMessage.setSessionId(revokeMsgJson.getString("groupid"));
            }
            String deviceId = DeviceIdHelper.resolveDeviceId();
            if(revokeMsgJson.has("deviceno")){
                boolean isSameDevice = revokeMsgJson.getString("deviceno").equals(deviceId) ;
                if(isSameDevice){
                    revokeMessage.setMsgId(revokeMsgJson.getString("msgId"));
                }else{
                    String timestamp = "";
                    if(revokeMsgJson.has("dateCreated")){
                        timestamp = revokeMsgJson.getString("dateCreated");
                    }
                    String version = "";
                    if(revokeMsgJson.has("version")){
                        version = revokeMsgJson.getString("version");
                    }

                    // The format matches the no-deviceno branch below, so both paths produce ids
                    // of the same shape.
                    revokeMessage.setMsgId(timestamp + "|" + version);
                }
            } else {
                String timestamp = "";
                if(revokeMsgJson.has("dateCreated")){
                    timestamp = revokeMsgJson.getString("dateCreated");
                }
                String version = "";
                if(revokeMsgJson.has("version")){
                    version = revokeMsgJson.getString("version");
                }
                revokeMessage.setMsgId(timestamp + "|" + version);
            }

            // The revoker is always the parser's sender, even when the session id was replaced by
            // a group id.
            revokeMessage.setRevoker(parser.sender);

        } catch (JSONException e) {
            Logger2.printException(TAG, e, "get JSONException on dispatchRevokeMsg");
            revokeMessage = null;
        }
        return revokeMessage;
    }

    /**
     * Requires both sender and domain to be non-empty, unlike the delete and revoke converters,
     * which check only the domain. The sender is both the notify's sender and its default session,
     * and groupid overrides the session. The message id is chosen exactly as in
     * createRevokeNotify, and any JSON error returns null.
     */
    public static ECMessageNotify createReadNotify(PushMessageParser parser) {
        if (parser == null || StringUtils.isNullOrEmpty(parser.sender)
                || StringUtils.isNullOrEmpty(parser.domain)) {
            return null;
        }

        ECMessageReadNotify readMessage = new ECMessageReadNotify(null);
        readMessage.setDateCreated(parser.dateCreated);
        readMessage.setSender(parser.sender);
        readMessage.setSessionId(parser.sender);
        try {
            JSONObject readMsgJson = new JSONObject(parser.domain);
            if(readMsgJson.has("groupid")){
                readMessage.setSessionId(readMsgJson.getString("groupid"));
            }
            String deviceId = DeviceIdHelper.resolveDeviceId();
            if(readMsgJson.has("deviceno")){
                boolean isSameDevice = readMsgJson.getString("deviceno").equals(deviceId) ;
                if(isSameDevice){
                    readMessage.setMsgId(readMsgJson.getString("msgId"));
                }else{
                    String timestamp = "";
                    if(readMsgJson.has("dateCreated")){
                        timestamp = readMsgJson.getString("dateCreated");
                    }
                    String version = "";
                    if(readMsgJson.has("version")){
                        version = readMsgJson.getString("version");
                    }

                    readMessage.setMsgId(timestamp + "|" + version);
                }
            } else {
                String timestamp = "";
                if(readMsgJson.has("dateCreated")){
                    timestamp = readMsgJson.getString("dateCreated");
                }
                String version = "";
                if(readMsgJson.has("version")){
                    version = readMsgJson.getString("version");
                }
                readMessage.setMsgId(timestamp + "|" + version);
            }
        } catch (JSONException e) {
            Logger2.printException(TAG, e, "get JSONException on dispatchReadMsg");
            return null;
        }

        return readMessage;
    }
}
