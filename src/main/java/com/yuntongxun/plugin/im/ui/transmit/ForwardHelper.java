/*
 * Forwards chat messages in two stages. IMPluginManager.returnIds lets the user pick target ids,
 * and the callback then sends to each one. sendTo re-addresses a copy of each message as a fresh
 * outgoing message from the local user. sendMergedTo writes the whole selection to one record file
 * and sends that file once to each target. forwardMessagesToChat picks between the two by how many
 * messages were selected. A single lazily created instance serves the process.
 */
package com.yuntongxun.plugin.im.ui.transmit;

import android.content.Context;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECMessageBody;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECPreviewMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.utils.Base64;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.FileAccessor;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.common.utils.UserData;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.dao.dbtools.DBECGroupTools;
import com.yuntongxun.plugin.im.manager.IMPluginHelper;
import com.yuntongxun.plugin.im.manager.IMPluginManager;
import com.yuntongxun.plugin.im.manager.OnReturnIdsCallback;
import com.yuntongxun.plugin.im.presentercore.view.IChattingView;
import com.yuntongxun.plugin.im.ui.chatting.helper.IMChattingHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Forwards messages: the app picks the chats (IMPluginManager.returnIds opens its picker), then
 * each message goes out again, as a new message of the local user, to every chat picked; several
 * selected in a chat go out as one merged message (a chat record).
 */
public class ForwardHelper {

    private static ForwardHelper instance;

    /**
     * Created on first call and then reused.
     */
    public static ForwardHelper getInstance() {
        if (instance == null) {
            instance = new ForwardHelper();
        }
        return instance;
    }

    public void forwardMessage(Context context, RXMessage message) {
        forwardMessages(context, Collections.singletonList(message));
    }

    public void forwardMessages(Context context, List<RXMessage> messages) {
        // The caller's list is copied before the asynchronous pick, so later changes to it do not
        // alter what is sent.
        final ArrayList<RXMessage> selection = new ArrayList<>(messages);
        IMPluginManager.getInstance().returnIds(context, selection, new OnReturnIdsCallback() {
            @Override
            public void onIdsReturned(String... userIds) {
                sendTo(selection, userIds);
            }
        });
    }

    /**
     * The messages selected in the chat sessionId; the chat's view refreshes once they went out.
     * Several messages go out merged, as one chat record (sendMergedTo); a single one as itself.
     */
    public void forwardMessagesToChat(final Context context, final String sessionId, List<RXMessage> messages,
                                      final IChattingView view) {
        final ArrayList<RXMessage> selection = new ArrayList<>(messages);
        IMPluginManager.getInstance().returnIds(context, selection, new OnReturnIdsCallback() {
            @Override
            public void onIdsReturned(String... userIds) {
                // Two or more messages go out as one merged record; exactly one goes out as
                // itself.
                if (selection.size() > 1) {
                    sendMergedTo(context, sessionId, selection, userIds);
                } else {
                    sendTo(selection, userIds);
                }
                // Leaves selection mode after sending, whichever path ran.
                if (view != null) {
                    view.exitSelectionMode();
                }
            }
        });
    }

    /** A file that is on this device. */
    public void forwardLocalFile(Context context, RXMessage message) {
        // forwardLocalFile, forwardRemoteFile and forwardFileMessage all take the same path as
        // forwardMessage.
        forwardMessage(context, message);
    }

    /** A file that was not downloaded: it goes out with its remote address. */
    public void forwardRemoteFile(Context context, RXMessage message) {
        forwardMessage(context, message);
    }

    public void forwardFileMessage(Context context, RXMessage message) {
        forwardMessage(context, message);
    }

    /**
     * Before a failed message is sent again: a merged message sent to the file transfer chat is
     * sent by the local user to the local user, and a chat record's title and summary, which
     * RXMessage.readBody decoded, go out encoded again.
     */
    public void rebuildMergedMessage(RXMessage message, boolean isFileTransfer) {
        if (isFileTransfer && message.getMessageType() == UserData.messagType.MultiMsg) {
            // Only a merged message headed for the file-transfer chat is re-addressed to the local
            // account; other types keep their receiver.
            message.setReceiver(AppMgr.getAccount());
        }
        if (message.isCustomType501()) {
            message.setUserData(recordUserData(message));
        }
    }

    private void sendTo(List<RXMessage> messages, String... userIds) {
        // A null id array sends nothing and shows no toast; empty ids inside the array are skipped
        // one by one.
        if (userIds == null) {
            return;
        }
        for (String userId : userIds) {
            if (TextUtil.isEmpty(userId)) {
                continue;
            }
            for (RXMessage message : messages) {
                ECMessage forward = message.toECMessage();
                if (message.isCustomType501()) {
                    // a chat record's title and summary, which RXMessage.readBody decoded, go out encoded again
                    forward.setUserData(recordUserData(message));
                }
                // The copy's local id and message id are cleared, so it is not taken for the
                // stored original.
                forward.setId(-1);
                forward.setMsgId(null);
                forward.setTo(userId);
                // The target id becomes both the receiver and the session, so the copy lands in
                // that chat and not in the source chat.
                forward.setSessionId(userId);
                forward.setForm(AppMgr.getAccount());
                forward.setDirection(ECMessage.Direction.SEND);
                forward.setMsgStatus(ECMessage.MessageStatus.SENDING);
                // The copy takes the current time, not the original's send time.
                forward.setMsgTime(System.currentTimeMillis());
                IMChattingHelper.getInstance().sendECMessage(forward);
            }
        }
        ConfToasty.info("已发送");
    }

    /**
     * One file message to every chat picked: the file holds the Base64 of a JSON array, one
     * object a message (MultiMsgPresenter.loadMultiMsgItems reads it), and the user data is
     * "customtype=501," and the Base64 of the title and the summary lines (merge_title,
     * merge_messageDes), which the chat decodes when it reads the message back; the summary is
     * kept short, as the SDK refuses user data of 4096 characters or more.
     */
    private void sendMergedTo(Context context, String sessionId, List<RXMessage> messages, String... userIds) {
        if (userIds == null) {
            return;
        }
        // The file is named by the current millisecond, so two merges never reuse a name unless
        // they start in the same millisecond.
        File record = new File(FileAccessor.getMultiMessagePathName(),
                System.currentTimeMillis() + "_multi.chatting_item_file_txt");
        String userData;
        JSONArray items = new JSONArray();
        StringBuilder messageDes = new StringBuilder();
        try (FileOutputStream out = new FileOutputStream(record)) {
            for (RXMessage message : messages) {
                items.put(mergeItemOf(message));
                // Once the fifth item is added, the length is 5, so that message and all later
                // ones are only written to the file and get no summary line.
                if (items.length() > 4) {
                    continue; // the bubble sums up the first four, each in a short line; the file keeps all
                }
                if (messageDes.length() > 0) {
                    // The marker sits only between lines, never before the first one.
                    messageDes.append("[rx_str_merge_des]");
                }
                String line = IMPluginHelper.translate(context, message.getSender()) + ":" + message.getDisplayText();
                // Lines are cut by code points so that a surrogate pair is never split. A
                // 45-code-point line keeps its first 30 and gains "…"; a 30-code-point line stays
                // whole.
                messageDes.append(line.codePointCount(0, line.length()) > 30 ? line.substring(0, line.offsetByCodePoints(0, 30)) + "…" : line);
            }
            // The file holds Base64 text of the JSON array, not the raw JSON.
            out.write(Base64.encode(items.toString().getBytes()).getBytes());
            JSONObject merge = new JSONObject();
            merge.put("merge_title", mergeTitle(context, sessionId));
            merge.put("merge_messageDes", messageDes.toString());
            userData = recordUserData(merge.toString());
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            ConfToasty.error("发送失败");
            return;
        }
        for (String userId : userIds) {
            if (TextUtil.isEmpty(userId)) {
                continue;
            }
            // Every target gets its own message pointing at the same file. The length is read
            // after the try block has closed the stream, so it covers all the written bytes.
            ECMessage merged = IMChattingHelper.getInstance()
                    .createFileECMessage(userId, record.length(), record.getAbsolutePath(), false);
            merged.setUserData(userData);
            IMChattingHelper.getInstance().sendECMessage(merged);
        }
        ConfToasty.info("已发送");
    }

    /** A record's user data as it goes out again: readBody left it "customtype=501," and the decoded JSON. */
    private static String recordUserData(RXMessage record) {
        // Takes everything after the first comma and encodes it again. For "customtype=501,{...}"
        // the result is "customtype=501," plus the Base64 of "{...}". With no comma, indexOf gives
        // -1 and the whole string is encoded.
        return recordUserData(record.getUserData().substring(record.getUserData().indexOf(",") + 1));
    }

    /** A chat record's user data as it goes out: "customtype=501," and the Base64 of its title and summary (JSON). */
    private static String recordUserData(String merge) {
        return "customtype=501," + Base64.encode(merge.getBytes());
    }

    /** "A和B的聊天记录" for a chat with a friend, "<group>的聊天记录" for a group. */
    private String mergeTitle(Context context, String sessionId) {
        if (BackwardSupportUtil.isGroupId(sessionId)) {
            ECGroup group = DBECGroupTools.getInstance().getGroup(sessionId);
            // A group missing from the local table falls back to its raw id in the title.
            return (group != null ? group.getName() : sessionId) + "的聊天记录";
        }
        return IMPluginHelper.translate(context, AppMgr.getAccount()) + "和"
                + IMPluginHelper.translate(context, sessionId) + "的聊天记录";
    }

    /** The keys MultiMsgPresenter.loadMultiMsgItems reads; a card keeps its ShareCard user data. */
    private JSONObject mergeItemOf(RXMessage message) throws JSONException {
        JSONObject item = new JSONObject();
        // The type is stored as the enum ordinal in string form, and the time and file size as
        // strings too.
        item.put("merge_type", String.valueOf(message.getType().ordinal()));
        item.put("merge_account", message.getSender());
        item.put("merge_time", String.valueOf(message.getServerTime()));
        item.put("merge_messageId", message.getMsgId());
        item.put("merge_userData", message.getUserData());
        ECMessageBody body = message.getBody();
        if (body instanceof ECTextMessageBody) {
            item.put("merge_content", ((ECTextMessageBody) body).getMessage());
        } else if (body instanceof ECPreviewMessageBody) {
            item.put("merge_content", ((ECPreviewMessageBody) body).getTitle());
            item.put("merge_url", ((ECPreviewMessageBody) body).getUrl());
            item.put("merge_linkThumUrl", ((ECPreviewMessageBody) body).getThumbnailFileUrl());
        } else if (body instanceof ECFileMessageBody) {
            ECFileMessageBody file = (ECFileMessageBody) body;
            item.put("merge_title", file.getFileName());
            item.put("merge_url", file.getRemoteUrl());
            item.put("merge_local_url", file.getLocalUrl());
            item.put("merge_fileSize", String.valueOf(file.getLength()));
        }
        return item;
    }
}
