package com.yuntongxun.ecsdk.stub;

import com.yuntongxun.stubs.AppServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Stand-in for the native side of com.yuntongxun.ecsdk.core.jni.NativeInterface (connection,
 * configuration, presence and person info in libserphone), as a Robolectric shadow. Settings are
 * accepted and kept; requests answer "retvalue:0,serialNum:N" and their result reaches the
 * callback that setCallBackParams registered (CoreCallbackHandler.eventCallBack) with the same
 * serial, built from the request's own input. connectToCCP signs in whatever account it is given:
 * event 1, status 200, with a connector for that account, then names the file server as the
 * server's LVS answer does (event 27: host, status 1 for https, the port in place of the serial):
 * the app server stand-in, whose /files/ route serves the files; disConnectToCCP answers with
 * event 19.
 */
@Implements(className = "com.yuntongxun.ecsdk.core.jni.NativeInterface", isInAndroidSdk = false)
public class ShadowNativeInterface {

    static final String CORE = "core";
    private static String userId;
    private static boolean connected;
    private static String fileServer;
    private static String[] personInfo;

    @Resetter
    public static void reset() {
        userId = null;
        connected = false;
        fileServer = null;
        personInfo = null;
        NativeEngine.reset();
    }

    /** The account that the last connectToCCP signed in, null after disConnectToCCP. */
    public static String getConnectedUser() {
        return connected ? userId : null;
    }

    /** The text fields of the last setPersonInfo: nickName, birth, sign, region, phoneNumber; null before one. */
    public static String[] getSentPersonInfo() {
        return personInfo;
    }

    /** "https://host:port" of the file server named at sign-in, null when none was named. */
    static String getFileServer() {
        return fileServer;
    }

    @Implementation
    public static void setCallBackParams(Object obj, String uri, String cbName) {
        // the target object, the name of its Java callback method and its JNI signature
        NativeEngine.register(CORE, obj, uri);
    }

    @Implementation
    public static String getVersion() {
        // MediaConfig.parseConfig: "type" 2 is MediaType.ALL (IM, voice, video and meetings)
        return "{\"version\":\"5.4.10\",\"type\":2}";
    }

    @Implementation
    public static int initialize() {
        return 0;
    }

    @Implementation
    public static int unInitialize() {
        connected = false;
        return 0;
    }

    @Implementation
    public static String connectToCCP(String userId, String password, String appKey, int terminal,
                                      String deviceId, int netType, int clientType, int authType,
                                      String accountSig, String packageName, String locale, String deviceInfo) {
        ShadowNativeInterface.userId = userId;
        connected = true;
        int serial = NativeEngine.nextSerial();
        JSONObject connector = new JSONObject();
        try {
            connector.put("connectorId", appKey + "#" + userId + "@" + deviceId);
            connector.put("version", 0);
            connector.put("historyver", 0);
            connector.put("pversion", 0);
            connector.put("softVersion", "5.4.10");
            connector.put("updateMode", 0);
            connector.put("authState", 0);
            connector.put("linkid", Integer.toString(serial));
            connector.put("timestamp", Long.toString(System.currentTimeMillis()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        NativeEngine.post(CORE, 1, connector.toString(), 200, serial);
        AppServer server = AppServer.running();
        if (server != null) {
            fileServer = "https://" + server.host() + ":" + server.port();
            NativeEngine.post(CORE, 27, server.host(), 1, server.port());
        }
        return NativeEngine.accepted(serial);
    }

    @Implementation
    public static int disConnectToCCP() {
        connected = false;
        // event 19: the server's answer to the logout, status 200
        NativeEngine.post(CORE, 19, "", 200, 0);
        return 0;
    }

    @Implementation
    public static String setPersonInfo(String nickName, int sex, String birth, String sign, String region, String phoneNumber) {
        personInfo = new String[]{nickName, birth, sign, region, phoneNumber};
        int serial = NativeEngine.nextSerial();
        NativeEngine.post(CORE, 22, "1", 200, serial);
        return NativeEngine.accepted(serial);
    }

    @Implementation
    public static String publishPresence(int state, int type, String notes) {
        int serial = NativeEngine.nextSerial();
        NativeEngine.post(CORE, 34, "", 200, serial);
        return NativeEngine.accepted(serial);
    }

    @Implementation
    public static String setOnlineSubState(int subState) {
        int serial = NativeEngine.nextSerial();
        NativeEngine.post(CORE, 97003, "", 200, serial);
        return NativeEngine.accepted(serial);
    }

    @Implementation
    public static int getSerialNumber() {
        return NativeEngine.nextSerial();
    }

    @Implementation
    public static String getRedpacketToken() {
        return "";
    }

    @Implementation
    public static String reportDeviceInfo(String nodeId, String policy, String path, String extra, String policy2,
                                          String acct, int event, int event2) {
        int serial = NativeEngine.nextSerial();
        NativeEngine.post(CORE, 32, "", 200, serial);
        return NativeEngine.accepted(serial);
    }

    @Implementation
    public static int reportDeviceToken(String type, String path, String key, String deviceId) {
        return 0;
    }
}
