/*
 * Loads the native libraries for the client type and declares static natives for SDK-wide setup:
 * initialization, connection, keep-alive, network, DNS and proxy settings, tracing, encryption
 * helpers, presence and device reporting. The class has no static initializer, so nothing is
 * loaded until loadLibraries is called. Native methods called before then fail to link unless the
 * libraries were loaded some other way. The libraries chosen depend on useConfLibrary and
 * ClientConfig.clientType at the moment of the call.
 */
package com.yuntongxun.ecsdk.core.jni;

import com.yuntongxun.ecsdk.core.config.ClientConfig;

public class NativeInterface {

    /**
     * Read only inside loadLibraries, so it must be set before that call; when true, it overrides
     * the client type entirely.
     */
    public static boolean useConfLibrary = false;
    public static void loadLibraries() {
        if(useConfLibrary) {
            System.loadLibrary("serphone_im_conf");
        } else {
            if(ClientConfig.clientType == ClientConfig.ClientType.IM) {
                // IM-only client: loads serphone alone, with no ECMedia library.
                System.loadLibrary("serphone");
            } else if(ClientConfig.clientType == ClientConfig.ClientType.IM_VOICE) {
                // Voice client: the same order as the default branch, with the ECMedia library
                // first and then the serphone one.
                System.loadLibrary("ECMedia_Voice");
                System.loadLibrary("serphone_voice");
            } else {
                System.loadLibrary("ECMedia");
                System.loadLibrary("serphone");
            }
        }
    }

    public static native String getRedpacketToken();

    public static native String reportDeviceInfo(String nodeId, String policy, String path, String extra, String policy2, String acct, int event, int event2);


    public static native int setHttpsPort(int sessionId, int prior, int tb);

    /**
     * ISoundTouch.start takes each job's serial number from here.
     */
    public static native int getSerialNumber();

    public static native int encryptBase64Tool(byte[] data, String from, String to);

    public static native void setPrivateCloud(String param1, String param2);

    public static native int setDNS(int sessionId, String addr, int localPort, boolean isIp);

    public static native void setNetworkType(int netType, int subType, String netInfo, String networkInfo2);

    public static native String publishPresence(int state, int type, String notes);

    public static native int setNetworkProxy(String addr, int port, int type, String authName, String password, int param);

    private static native int sendKeepAlive();

    public static native int initialize();

    public static native int setCycleKeepAlive(boolean b);

    public static native String getPersonInfo(String u);

    public static native int setInternalDNS(int codecType, String addr, int port);

    public static native int unInitialize();

    public static native int setSdkVersion(int urlVersion);

    public static native String setPersonInfo(String u, int i, String name, String sign, String pictureUrl, String local);

    public static native void setTraceFlag(boolean on, String path, int type, String filterValue, String value, int first, int calltimeout);

    public static native int setEncryptEnabled(boolean enabled);

    public static native int setTimeOutAckResp(int timeout, int ackTimeout);

    public static native String getUserState(String[] ids);

    public static native int setServerArr(String servers, int value, int type);

    public static native void setFrontToBack(boolean flag);

    public static native void setKeepAliveTimeout(int time, int timeout);

    public static native void setMediaPacketTimeout(int packetTimeout);

    public static native String getOnlineMultiDevice();

    public static native int disConnectToCCP();

    public static native String setOnlineSubState(int subState);

    public static native int decryptBase64Tool(byte[] input, String to, String from);

    public static native int enableSecureTansport(boolean enabled, boolean ssl2, boolean tlsv1);

    public static native void setCallBackParams(Object obj, String uri, String cbName);

    public static native String getVersion();

    /**
     * Twelve positional arguments, including an int token alongside a String authToken; the order
     * must match the native side.
     */
    public static native String connectToCCP(String serverIP, String serverPort, String account, int token,
                                             String authToken, int timeout, int sessionState, int otherToken, String autoDelete, String otherInfo,
                                             String customer, String prefix);

    public static native int reportDeviceToken(String type, String in_vidPath, String key, String deviceid);

}
