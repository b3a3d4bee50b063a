/*
 * Builds the payloads the IM native layer expects and issues the calls. Each public send method
 * picks a numeric message type, passes every string through nullToEmpty, and adds an extOpts JSON
 * string assembled by the build*Extra helpers; each native reply is parsed by RetValue.parse. The
 * extOpts helpers share flags, which writes the save, hint, sync and offline-push fields, and
 * alert, which adds an optional push alert. Message ids join a per-run session string and a serial
 * with "|", and init replaces the session, so ids built before and after it differ.
 */
package com.yuntongxun.ecsdk.core.im.helper;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.core.RetValue;
import com.yuntongxun.ecsdk.core.jni.IMNativeInterface;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.im.ECCmdMessageBody;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECPreviewMessageBody;
import com.yuntongxun.ecsdk.im.ECVideoMessageBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The IM engine's requests as the SDK sends them: each message kind goes to IMNativeInterface
 * with its numeric type (the msgType that PushMessageParser reads back) and its extOpts JSON, and
 * the answer is parsed into a RetValue. Also builds the ids "session|serial" of sent messages.
 */
public final class IMRequestHelper {

    private static final String TAG = Logger2.getTag(IMRequestHelper.class);

    /** The msgType of each kind of message, as PushMessageParser maps them back. */
    public static final int MSG_TEXT = 1;
    public static final int MSG_LOCATION = 5;
    public static final int MSG_AT_TEXT = 11;
    public static final int MSG_STATE = 12;
    public static final int MSG_CMD = 26;

    /** operateMessage code of a group anonymity change, after DELETE, REVOKE and READ. */
    public static final int OPERATE_GROUP_ANONYMITY = 3;

    /** Who sends a customer-service file: the user or the agent. */
    public interface SessionType {
        int USER = 1;
        int AGENT = 2;
    }

    /**
     * Set from the clock at class load and again by init; it is read only under the class lock, in
     * buildMsgId.
     */
    private static String session = String.valueOf(System.currentTimeMillis());

    private IMRequestHelper() {
    }

    /** Starts a new id session, so ids of this run differ from earlier runs'. */
    public static synchronized void init() {
        session = String.valueOf(System.currentTimeMillis());
    }

    // --- message ids

    public static synchronized String buildMsgId(String serial) {
        // Example: with session S and serial 7, buildMsgId(7) gives "S|7". The other id builders
        // below all end here, so they share one format.
        return session + "|" + serial;
    }

    public static String buildMsgId(int serial) {
        return buildMsgId(String.valueOf(serial));
    }

    public static String buildMsgIdFromSerial(int serial) {
        return buildMsgId(serial);
    }

    public static String buildLocalMsgId(String localId) {
        return buildMsgId(localId);
    }

    public static String createMessageId(long id) {
        return buildMsgId(String.valueOf(id));
    }

    // --- extOpts

    private static JSONObject flags(JSONObject json, boolean save, boolean hint, boolean sync,
                                    ECCmdMessageBody.OFFLINE_RULE rule, String alert) throws JSONException {
        json.put("isSave", save ? 1 : 0);
        json.put("isHint", hint ? 1 : 0);
        json.put("isSyncMsg", sync ? 1 : 0);
        // The offline rule maps to its ordinal + 1, and null maps to 1, the same value as the
        // first constant. Example: a rule with ordinal 2 gives 3.
        json.put("isOfflinePush", rule == null ? 1 : rule.ordinal() + 1);
        return alert(json, alert);
    }

    private static JSONObject alert(JSONObject json, String alert) throws JSONException {
        // The key is added only when isNullOrEmpty(alert) is false, so callers can pass null to
        // leave it out.
        if (!StringUtils.isNullOrEmpty(alert)) {
            json.put("apsalert", alert);
        }
        return json;
    }

    public static String buildImageExtra(ECImageMessageBody body, String alert) {
        try {
            JSONObject json = new JSONObject();
            // Width, height and HD go in as strings, unlike the integer fields that flags adds.
            json.put("sizeW", String.valueOf(body.getWidth()));
            json.put("sizeH", String.valueOf(body.getHeight()));
            json.put("isHD", body.isHD() ? "1" : "0");
            return flags(json, body.isSave(), body.isHint(), body.isSyncMsg(), body.getOfflineRule(), alert).toString();
        } catch (JSONException e) {
            Logger2.e(TAG, e, "build image extra fail");
            // A JSON failure is logged and yields "", so the message still goes out with empty
            // extOpts.
            return "";
        }
    }

    public static String buildVideoExtra(ECVideoMessageBody body, String alert) {
        try {
            return flags(new JSONObject(), body.isSave(), body.isHint(), body.isSyncMsg(),
                    body.getOfflineRule(), alert).toString();
        } catch (JSONException e) {
            Logger2.e(TAG, e, "build video extra fail");
            return "";
        }
    }

    public static String buildVoiceExtra(String alert) {
        try {
            // With no alert this returns "{}" rather than ""; alertJson below returns "" for that
            // case instead.
            return alert(new JSONObject(), alert).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    public static String buildFileExtra(ECFileMessageBody body, String alert) {
        try {
            JSONObject json = new JSONObject();
            // Prefers the original length when it is positive. Example: an original length of 0
            // with length 2048 gives "2048"; an original length of 5000 gives "5000".
            long length = body.getOriginFileLength() > 0 ? body.getOriginFileLength() : body.getLength();
            json.put("originFileLen", String.valueOf(length));
            return flags(json, body.isSave(), body.isHint(), body.isSyncMsg(), body.getOfflineRule(), alert).toString();
        } catch (JSONException e) {
            Logger2.e(TAG, e, "build file extra fail");
            return "";
        }
    }

    public static String buildPreviewExtra(ECPreviewMessageBody body, String alert) {
        try {
            JSONObject json = new JSONObject();
            // Null title, description or url pass through nullToEmpty; preview extOpts carries no
            // save, hint, sync or offline-push fields.
            json.put("title", StringUtils.nullToEmpty(body.getTitle()));
            json.put("desc", StringUtils.nullToEmpty(body.getDescContent()));
            json.put("url", StringUtils.nullToEmpty(body.getUrl()));
            return alert(json, alert).toString();
        } catch (JSONException e) {
            Logger2.e(TAG, e, "build preview extra fail");
            return "";
        }
    }

    // --- requests

    private static RetValue send(int msgType, String to, String content, String userData,
                                 boolean anonymity, String extOpts) {
        // Every string goes through nullToEmpty before the native call, so callers may pass null
        // for any text argument.
        return RetValue.parse(IMNativeInterface.sendMessage(msgType, StringUtils.nullToEmpty(to),
                StringUtils.nullToEmpty(content), StringUtils.nullToEmpty(userData), anonymity,
                StringUtils.nullToEmpty(extOpts)));
    }

    private static String alertJson(String alert) {
        // Example: an alert of null or "" gives "" as extOpts; an alert of "hi" gives
        // {"apsalert":"hi"}.
        return StringUtils.isNullOrEmpty(alert) ? "" : buildVoiceExtra(alert);
    }

    public static RetValue sendText(String to, String text, String userData, boolean anonymity, String alert) {
        return send(MSG_TEXT, to, text, userData, anonymity, alertJson(alert));
    }

    /** A group text that names members; extOpts carries "isat" and the members' accounts. */
    public static RetValue sendAtText(String to, String text, String userData, boolean anonymity,
                                      String[] atMembers, String alert) {
        String extOpts = "";
        try {
            JSONObject json = new JSONObject();
            json.put("isat", 1);
            JSONArray members = new JSONArray();
            // A null atMembers array throws NullPointerException here, outside the JSONException
            // catch.
            for (String member : atMembers) {
                members.put(member);
            }
            json.put("atAccountList", members);
            extOpts = alert(json, alert).toString();
        } catch (JSONException e) {
            // On failure extOpts stays "", so the text still goes out with the @ message type but
            // without the member list.
            Logger2.e(TAG, e, "build at extra fail");
        }
        return send(MSG_AT_TEXT, to, text, userData, anonymity, extOpts);
    }

    public static RetValue sendState(String to, String state, String userData, boolean anonymity, String extOpts) {
        // State, command and location requests pass extOpts through unchanged; sendCmd puts
        // pushInfo in that slot.
        return send(MSG_STATE, to, state, userData, anonymity, extOpts);
    }

    public static RetValue sendCmd(String to, String cmd, String userData, boolean anonymity, String pushInfo) {
        return send(MSG_CMD, to, cmd, userData, anonymity, pushInfo);
    }

    public static RetValue sendLocation(String to, String location, ECMessage.Type type, String userData,
                                        boolean anonymity, String extOpts) {
        return send(MSG_LOCATION, to, location, userData, anonymity, extOpts);
    }

    /**
     * Uploads a file and sends it as a message. IMNativeInterface.uploadFile takes, in order:
     * local path, receiver, user data, extOpts, file name, open id, session type (as text, ""
     * for chat), file type, message type, session type (as int, 0 for chat), "", "", 0,
     * anonymity, "", "".
     */
    public static RetValue sendFile(String localUrl, String to, String userData, int fileType, boolean anonymity,
                                    String extOpts, String fileName, int msgType, String openId) {
        // Receiver, user data, extOpts, name and open id are forwarded; the session slots are
        // fixed to "" and 0 for chat, and anonymity comes from the caller.
        return RetValue.parse(IMNativeInterface.uploadFile(StringUtils.nullToEmpty(localUrl),
                StringUtils.nullToEmpty(to), StringUtils.nullToEmpty(userData), StringUtils.nullToEmpty(extOpts),
                StringUtils.nullToEmpty(fileName), StringUtils.nullToEmpty(openId), "", fileType, msgType, 0,
                "", "", 0, anonymity, "", ""));
    }

    /** A customer-service file, sent by the user or the agent (see SessionType). */
    public static RetValue sendFileMessage(String localUrl, String to, String userData, int fileType,
                                           int sessionType, String openId) {
        // Unlike sendFile, the name comes from localUrl, extOpts is empty, fileType fills both the
        // file-type and message-type slots, sessionType fills both session slots as text and as
        // int, and anonymity is always false.
        String name = StringUtils.getFileName(localUrl);
        return RetValue.parse(IMNativeInterface.uploadFile(StringUtils.nullToEmpty(localUrl),
                StringUtils.nullToEmpty(to), StringUtils.nullToEmpty(userData), "", name,
                StringUtils.nullToEmpty(openId), String.valueOf(sessionType), fileType, fileType, sessionType,
                "", "", 0, false, "", ""));
    }

    public static RetValue downloadFile(String fileUrl, String fileId, String localUrl, int fileType) {
        return RetValue.parse(IMNativeInterface.downloadFile(StringUtils.nullToEmpty(fileUrl),
                StringUtils.nullToEmpty(fileId), StringUtils.nullToEmpty(localUrl), fileType, 0));
    }

    /** Turns a group's anonymity on or off; the result comes back on the IM channel. */
    public static RetValue setGroupAnonymity(String groupId, boolean anonymity) {
        // The group id is the target, and the on/off value travels as the text "1" or "0" with
        // operation code OPERATE_GROUP_ANONYMITY.
        return RetValue.parse(IMNativeInterface.operateMessage(StringUtils.nullToEmpty(groupId),
                anonymity ? "1" : "0", OPERATE_GROUP_ANONYMITY));
    }
}
