package com.yuntongxun.ecsdk.stub;

import android.util.Base64;

import com.yuntongxun.stubs.AppServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Stand-in for the native side of com.yuntongxun.ecsdk.core.jni.IMNativeInterface (the IM server
 * behind libserphone), as a Robolectric shadow. Each request answers "retvalue:0,serialNum:N";
 * its result reaches IMChatService.onIMServiceCallBack(event, json, status, serial, extra) with
 * the result events of ChatServiceImpl. A message is kept under the next message version; one
 * sent to the signed-in account itself comes back as a push (event 0) in the JSON that
 * PushMessageParser reads, and sync requests (event 21) answer from the kept messages. An uploaded
 * file is kept under "files/N/name" and served by the app server stand-in's /files/ route;
 * downloads are served only from the file server that the sign-in named. notice pushes a server
 * notice (such as a conference event) to the signed-in account the same way, and receive a
 * message from another account. A read report (operate 3 with a message's server id) is kept;
 * readBy tells the sender of a message that someone read it (a push of msgType 24, as
 * MessageConverter.createReadNotify reads it). Every message and notice takes the next version
 * of the one sequence.
 */
@Implements(className = "com.yuntongxun.ecsdk.core.jni.IMNativeInterface", isInAndroidSdk = false)
public class ShadowIMNativeInterface {

    static final String IM = "im";
    static final int OK = 200;
    /** Result events, as ChatServiceImpl.dispatchCallBack reads them. */
    static final int EVENT_PUSH = 0;
    static final int EVENT_SEND_MESSAGE = 1;
    static final int EVENT_UPLOAD_FILE = 2;
    static final int EVENT_DOWNLOAD_FILE = 3;
    static final int EVENT_OPERATE_MESSAGE = 5;
    static final int EVENT_MESSAGE_RECEIPT = 6;
    static final int EVENT_TOP_CONTACTS = 7;
    static final int EVENT_SET_TOP_CONTACT = 8;
    static final int EVENT_PUSH_DISPLAY = 9;
    static final int EVENT_REDPACKET_TOKEN = 10;
    static final int EVENT_SYNC = 21;
    /** operateMessage's code of a read report, and the msgType of the notice that tells the sender. */
    static final int OPERATE_READ = 3;
    static final int MSG_READ_NOTIFY = 24;

    /** Every message the server has taken, by version. */
    private static final Map<Integer, JSONObject> MESSAGES = new TreeMap<>();
    private static final Set<String> TOP_CONTACTS = new LinkedHashSet<>();
    /** The bytes of every uploaded file, by its path on the file server. */
    private static final Map<String, byte[]> FILES = new HashMap<>();
    /** The server ids of the messages that this account reported read, one entry a report. */
    private static final java.util.List<String> READ = new java.util.ArrayList<>();
    /** The messages sent by the signed-in account, and who read each, by the serial of its id ("session|serial"). */
    private static final Map<String, JSONObject> SENT = new HashMap<>();
    private static final Map<String, Set<String>> READERS = new HashMap<>();
    private static int version;

    @Resetter
    public static void reset() {
        MESSAGES.clear();
        TOP_CONTACTS.clear();
        FILES.clear();
        READ.clear();
        SENT.clear();
        READERS.clear();
        version = 0;
    }

    /** The messages the server has taken, oldest first (the platform's message history). */
    public static java.util.List<JSONObject> history() {
        return new java.util.ArrayList<>(MESSAGES.values());
    }

    @Implementation
    public static void setIMCallBackParams(Object sdk, String methodName, String signature) {
        NativeEngine.register(IM, sdk, methodName);
    }

    private static String answer(int event, String json, int status) {
        int serial = NativeEngine.nextSerial();
        NativeEngine.post(IM, event, json, status, serial, "");
        return NativeEngine.accepted(serial);
    }

    /** A message addressed to the signed-in account itself comes back to it as a push. */
    private static void pushIfToSelf(JSONObject msg) {
        String me = ShadowNativeInterface.getConnectedUser();
        if (me != null && me.equals(msg.optString("msgReceiver"))) {
            NativeEngine.post(IM, EVENT_PUSH, msg.toString(), OK, 0, "");
        }
    }

    /** Keeps a message from the signed-in account under the next version. */
    private static JSONObject deliverLater(int msgType, String receiver, String content, String userData, String extOpts) {
        String me = ShadowNativeInterface.getConnectedUser();
        JSONObject msg = new JSONObject();
        try {
            msg.put("msgId", Integer.toString(NativeEngine.nextSerial()));
            msg.put("msgType", msgType);
            msg.put("msgSender", me);
            msg.put("msgReceiver", receiver);
            msg.put("msgContent", base64(content));
            msg.put("msgDomain", base64(userData));
            msg.put("extOpts", base64(extOpts));
            msg.put("msgDateCreated", Long.toString(System.currentTimeMillis()));
            msg.put("version", ++version);
            msg.put("mcmEvent", 0);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        MESSAGES.put(version, msg);
        return msg;
    }

    /**
     * A notice from the server to the signed-in account (msgType 50 carries a conference event,
     * its content the event's JSON; msgType 9 a group notice, its user data the notice's fields),
     * kept under the next version and pushed like a message, dated sentAt (ms), when it was sent.
     */
    static void notice(int msgType, String sender, String content, String userData, long sentAt) {
        String me = ShadowNativeInterface.getConnectedUser();
        if (me != null) {
            JSONObject msg = deliverLater(msgType, me, content, userData, "");
            try {
                msg.put("msgSender", sender).put("msgDateCreated", Long.toString(sentAt));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            pushIfToSelf(msg);
        }
    }

    /**
     * A message from another account reaches the signed-in one: kept and pushed under the version
     * that it names, or the next one when it names none or an older one.
     */
    public static void receive(JSONObject msg) {
        version = Math.max(version + 1, msg.optInt("version"));
        try {
            msg.put("version", version);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        MESSAGES.put(version, msg);
        NativeEngine.post(IM, EVENT_PUSH, msg.toString(), OK, 0, "");
    }

    private static String base64(String text) {
        return text == null || text.isEmpty() ? "" : Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
    }

    @Implementation
    public static String sendMessage(int msgType, String receiver, String content, String userData,
                                     boolean anonymity, String extOpts) {
        if (ShadowNativeInterface.getConnectedUser() == null) {
            return NativeEngine.refused(170003);
        }
        JSONObject msg = deliverLater(msgType, receiver, content, userData, extOpts);
        String result = answer(EVENT_SEND_MESSAGE, "", OK);
        SENT.put(result.substring(result.lastIndexOf(':') + 1), msg);
        pushIfToSelf(msg);
        return result;
    }

    /**
     * Uploads the file and sends it as a message: the result (event 2) carries the file's path on
     * the file server, which the SDK resolves against its file server address.
     */
    @Implementation
    public static String uploadFile(String localPath, String receiver, String userData, String extOpts,
                                    String fileName, String openId, String sessionTypeText, int fileType,
                                    int msgType, int sessionType, String s1, String s2, int i1,
                                    boolean anonymity, String s3, String s4) {
        if (ShadowNativeInterface.getConnectedUser() == null) {
            return NativeEngine.refused(170003);
        }
        byte[] data;
        try {
            data = Files.readAllBytes(new File(localPath).toPath());
        } catch (IOException e) {
            return answer(EVENT_UPLOAD_FILE, "", 171250);
        }
        String name = fileName == null || fileName.isEmpty() ? new File(localPath).getName() : fileName;
        String path = "files/" + NativeEngine.nextSerial() + "/" + name;
        FILES.put(path, data);
        if (AppServer.running() != null) {
            AppServer.running().files.put(path.substring("files/".length()), data);
        }
        JSONObject msg = deliverLater(fileType, receiver, "", userData, extOpts);
        try {
            msg.put("msgFileUrl", path);
            msg.put("msgFileName", name);
            msg.put("msgFileSize", Integer.toString(data.length));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        String result = answer(EVENT_UPLOAD_FILE, path, OK);
        SENT.put(result.substring(result.lastIndexOf(':') + 1), msg);
        pushIfToSelf(msg);
        return result;
    }

    /** Writes an uploaded file to localPath; the result is event 3. */
    @Implementation
    public static String downloadFile(String url, String fileId, String localPath, int fileType, int flag) {
        // only an address on the file server named at sign-in: "https://host:port/" + path
        String server = ShadowNativeInterface.getFileServer() + "/";
        byte[] data = url == null || !url.startsWith(server) ? null : FILES.get(url.substring(server.length()));
        if (data == null) {
            return answer(EVENT_DOWNLOAD_FILE, url, 171251);
        }
        try {
            Files.write(new File(localPath).toPath(), data);
        } catch (IOException e) {
            return answer(EVENT_DOWNLOAD_FILE, url, 171252);
        }
        return answer(EVENT_DOWNLOAD_FILE, url, OK);
    }

    @Implementation
    public static String operateMessage(String msgVersion, String msgId, int operate) {
        // a group's anonymity switch takes the same code, with "0" or "1" as its message
        if (operate == OPERATE_READ && (msgId == null || msgId.isEmpty())) {
            READ.add(msgVersion);
        }
        return answer(EVENT_OPERATE_MESSAGE, "", OK);
    }

    /** The server ids of the messages that this account reported read, one entry a report. */
    public static java.util.List<String> read() {
        return new java.util.ArrayList<>(READ);
    }

    /**
     * The reader reads the message that the signed-in account sent from this device under msgId:
     * the server tells the sender, under its next version, naming the device as the SDK knows it.
     */
    public static void readBy(String reader, String msgId) {
        READERS.computeIfAbsent(msgId.substring(msgId.lastIndexOf('|') + 1), k -> new LinkedHashSet<>()).add(reader);
        JSONObject notice = new JSONObject();
        try {
            JSONObject domain = new JSONObject();
            domain.put("msgId", msgId);
            domain.put("deviceno", com.yuntongxun.ecsdk.core.setup.DeviceIdHelper.resolveDeviceId());
            notice.put("msgId", Integer.toString(NativeEngine.nextSerial()));
            notice.put("msgType", MSG_READ_NOTIFY);
            notice.put("msgSender", reader);
            notice.put("msgReceiver", ShadowNativeInterface.getConnectedUser());
            notice.put("msgDomain", base64(domain.toString()));
            notice.put("msgDateCreated", Long.toString(System.currentTimeMillis()));
            notice.put("version", ++version);
            notice.put("mcmEvent", 0);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        NativeEngine.post(IM, EVENT_PUSH, notice.toString(), OK, 0, "");
    }

    /**
     * Who has read the signed-in account's group message (its id, or the serial after its '|'):
     * the readers readBy told of, and the group's other members as unread.
     */
    @Implementation
    public static String queryMessageReceipt(String msgId, String msgVersion) {
        String id = msgVersion == null || msgVersion.isEmpty() ? msgId : msgVersion;
        String serial = id.substring(id.lastIndexOf('|') + 1);
        Set<String> readers = READERS.getOrDefault(serial, new LinkedHashSet<>());
        JSONObject sent = SENT.get(serial);
        ShadowIGroupNative.Group group = sent == null ? null : ShadowIGroupNative.GROUPS.get(sent.optString("msgReceiver"));
        JSONArray unread = new JSONArray();
        for (String member : group == null ? new LinkedHashSet<String>() : group.members.keySet()) {
            if (!member.equals(sent.optString("msgSender")) && !readers.contains(member)) {
                unread.put(member);
            }
        }
        JSONObject json = new JSONObject();
        try {
            json.put("haveread", new JSONArray(readers));
            json.put("unread", unread);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return answer(EVENT_MESSAGE_RECEIPT, json.toString(), OK);
    }

    @Implementation
    public static void cancelSendMessage(int msgId) {
    }

    /** Answers a sync request with the kept messages of the versions asked for. */
    @Implementation
    public static int syncMessage(String versions) {
        JSONArray array = new JSONArray();
        for (String v : versions.split(",")) {
            JSONObject msg = v.trim().isEmpty() ? null : MESSAGES.get(Integer.parseInt(v.trim()));
            if (msg != null) {
                array.put(msg);
            }
        }
        JSONObject json = new JSONObject();
        try {
            json.put("messages", array);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        NativeEngine.post(IM, EVENT_SYNC, json.toString(), OK, 0, "");
        return 0;
    }

    @Implementation
    public static String setPushDisplayDetail(int detail) {
        return answer(EVENT_PUSH_DISPLAY, "", OK);
    }

    @Implementation
    public static String getTopContact() {
        JSONObject json = new JSONObject();
        try {
            json.put("contacts", new JSONArray(TOP_CONTACTS));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return answer(EVENT_TOP_CONTACTS, json.toString(), OK);
    }

    @Implementation
    public static String setTopContact(String contact, boolean isTop) {
        if (isTop) {
            TOP_CONTACTS.add(contact);
        } else {
            TOP_CONTACTS.remove(contact);
        }
        return answer(EVENT_SET_TOP_CONTACT, "", OK);
    }

    @Implementation
    public static String getRedpacketToken() {
        return answer(EVENT_REDPACKET_TOKEN, "", OK);
    }

    /**
     * The server's notice of some of the app server's accounts (by UserId) to the signed-in one:
     * a conference event (note type 30) whose confAppParam holds InnerType (1 recommended
     * contacts, 2 a person's info changed) and their Profiles as the SDK parses them.
     */
    public static void profileNotice(int innerType, String... userIds) {
        AppServer server = AppServer.running();
        try {
            JSONArray profiles = new JSONArray();
            for (String id : userIds) {
                JSONObject profile = new JSONObject(AppServer.profileOf(server.users.get(id)).toString());
                profiles.put(profile.put("UpdatedAt", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                        java.util.Locale.ROOT).format(new java.util.Date())));
            }
            JSONObject param = new JSONObject().put("InnerType", innerType).put("Profiles", profiles);
            notice(50, "system", new JSONObject().put("noteType", 30).put("confAppParam", param).toString(),
                    "", System.currentTimeMillis());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
