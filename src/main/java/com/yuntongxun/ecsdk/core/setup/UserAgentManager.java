/*
 * Keeps one process-wide manager that opens a per-user configuration store and exposes login and
 * server settings through static methods. init or autoInit creates the singleton and opens the
 * store through initDatabase. Server settings are then loaded unless user mode is active, the
 * listener is notified, and the ready flag is computed from the stored secret. The typed getters
 * read through getConfigValue, which returns null until a store exists. Setters and a few getters
 * dereference the instance directly, so init or autoInit must succeed first. release closes the
 * store and drops the singleton, after which isInitialized reports false.
 */
package com.yuntongxun.ecsdk.core.setup;

import android.text.TextUtils;
import android.util.Log;

import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.booter.ECSdkPrefs;
import com.yuntongxun.ecsdk.core.config.ConfigFactory;
import com.yuntongxun.ecsdk.core.config.ConfigHolder;
import com.yuntongxun.ecsdk.core.connect.SdkContext;
import com.yuntongxun.ecsdk.core.data.DataPaths;
import com.yuntongxun.ecsdk.core.data.ECSqlUtil;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.storage.DefaultKeyValueStorage;
import com.yuntongxun.ecsdk.core.storage.SdkConfigStorage;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.exception.ECClientException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UserAgentManager {
    private static final String TAG = com.yuntongxun.ecsdk.core.log.Logger2.getLogTag(UserAgentManager.class);
    /**
     * Single shared manager, created lazily by init or autoInit and cleared by release or by a
     * failed autoInit.
     */
    private static UserAgentManager instance = null;
    /**
     * Set at the end of init or autoInit to true only when the secret from getStoredValue is null
     * or empty. release does not reset it, so isReady also checks isInitialized.
     */
    private static boolean ready = false;
    /**
     * Config holder opened by initDatabase; its key-value storage backs every per-user getter and
     * setter.
     */
    private ConfigHolder engine;

    private interface ServerConfig {

        /** string  */
        static final int UNIQUE_ID = 3;
        /** string  */
        static final int LVS_SERVER = 5;
        /** string  */
        static final int PASSWORD = 4;
        /** string  */
        static final int TOKEN = 16;
        /** int  */
        static final int LVS_PORT = 6;
        /** int  */
        static final int CLIENT_TYPE = 7;
        /** int  */
        static final int AUTH_TYPE = 9;

        /**
         * UID and SESSIONID hold strings, as the setters and the casts in getUid and getSessionId
         * show.
         */
        static final int UID = 2;
        static final int SESSIONID = 17;

        /**
         * The visibility and sign keys are read as Integer, except USER_SIGN, which is read as
         * Boolean; none of them is written in this class. USER_SECRET is read from the SDK-wide
         * store, not the per-user one.
         */
        static final int USER_VISIBLE = 10;
        static final int USER_SIGN = 11;
        static final int SERVER_VISIBLE = 12;
        static final int SERVER_SIGN = 13;
        static final int USER_SECRET = 25;
    }

    /**
     * Private so that instances come only from init or autoInit.
     */
    private UserAgentManager() {
        Log.d(TAG, "UserAgent INIT");
    }

    /**
     * Cached base URL. setServer sets it, and getLvsServer fills it lazily. Once set, it is
     * returned as-is until setServer replaces it or the instance is dropped.
     */
    private String serverUrl = null;

    /**
     * Callback run after the store is opened and the server config is loaded.
     */
    public interface UserAgentListener {
        void onUserAgentInit();
    }

    /**
     * Opens the store named appKey + "_" + userId (key abc and user 1001 give abc_1001), then
     * writes the auth parameters into it. The boolean from initDatabase is not checked, so a null
     * engine makes the storage lookup throw. Any failure while opening or writing is rethrown as
     * ECClientException with only the message, and the listener is not called. A repeat call
     * reuses the instance but replaces its engine; listener must be non-null.
     */
    public static UserAgentManager init(YuntxAuthParameters params, UserAgentListener listener)
            throws ECClientException {
        if (params == null) {
            throw new ECClientException("sdk need params is null.");
        }

        if (instance == null) {
            instance = new UserAgentManager();
        }

        UserAgentManager manager = instance;
        try {
            com.yuntongxun.ecsdk.core.log.Logger2.d(TAG, "userAgent init 222");
            // A null user ID becomes empty, so the store name still has the form appKey_.
            String userId = StringUtils.nullAsEmpty(params.getUserId());
            com.yuntongxun.ecsdk.core.log.Logger2.d(TAG, "userAgent init  userid" + userId);
            manager.initDatabase(params.getAppKey() + "_" + userId);
            com.yuntongxun.ecsdk.core.log.Logger2.d(TAG, "userAgent init " + instance.engine);
            DefaultKeyValueStorage storage = instance.engine.getConfigStorage();
            storage.set(ServerConfig.UID, userId);
            storage.set(ServerConfig.UNIQUE_ID, StringUtils.nullAsEmpty(params.getAppKey()));
            storage.set(ServerConfig.PASSWORD, StringUtils.nullAsEmpty(params.getAuthToken()));
            storage.set(ServerConfig.CLIENT_TYPE, params.getLoginMode());
            storage.set(ServerConfig.TOKEN, params.getAuthExtra());
            storage.set(ServerConfig.AUTH_TYPE, params.getAuthType());
            initServerConfig();
        } catch (Exception e) {
            com.yuntongxun.ecsdk.core.log.Logger2.logException(TAG, e, "[init] get Exception");
            com.yuntongxun.ecsdk.core.log.Logger2.d(TAG, "userAgent init exception " + instance.engine);
            throw new ECClientException(e.getMessage());
        }

        com.yuntongxun.ecsdk.core.log.Logger2.d(TAG, "listener.onUserAgentInit");
        listener.onUserAgentInit();
        // ready is computed after the listener runs, so isReady called inside onUserAgentInit
        // still sees the earlier value.
        ready = StringUtils.isNullOrEmpty(getStoredValue());
        return instance;
    }


    /**
     * Reopens the store for the last saved login account without writing auth parameters again.
     * The saved account is the exact name initDatabase received, so after init this reopens the
     * same appKey_userId store. The listener fires only when this call created the instance. It
     * throws only when no account was saved; if the store cannot be opened, it returns null and
     * clears the singleton.
     */
    public static UserAgentManager autoInit(UserAgentListener listener) throws ECClientException {
        String userId = ECSdkPrefs.getLoginAccount(SdkContext.getContext());
        if (StringUtils.isNullOrEmpty(userId)) {
            throw new ECClientException("auto init fail , userid null.");
        }
        boolean loadConfig = false;
        if (instance == null) {
            instance = new UserAgentManager();
            loadConfig = true;
        }

        UserAgentManager manager = null;
        if (instance.initDatabase(userId)) {
            initServerConfig();
            if (loadConfig) {
                listener.onUserAgentInit();
            }
            ready = StringUtils.isNullOrEmpty(getStoredValue());
            manager = instance;
        } else {
            // Dropping the instance makes isInitialized false, and the typed getters fall back to
            // empty values.
            instance = null;
        }
        return manager;
    }


	/**
	 * Shared null-guarded read for the typed getters: it returns null when the instance, engine or
	 * storage is missing, and callers map that to empty string, zero or false.
	 */
	private static Object getConfigValue(int key) {
        if (instance != null && instance.engine != null && instance.engine.getConfigStorage() != null) {
            return instance.engine.getConfigStorage().get(key);
        } else {
            return null;
        }
    }

    /**
     * Needs an existing instance; it does nothing when the engine or its storage is null.
     */
    public static void setSessionId(String sessionId) {
        if (instance.engine != null) {
            DefaultKeyValueStorage storage = instance.engine.getConfigStorage();
            if (storage != null) {
                storage.set(ServerConfig.SESSIONID, sessionId);
            }
        }
    }

    public static void setServer(String server, int port, int isSsl) {
    	if (instance.engine != null) {
			DefaultKeyValueStorage storage = instance.engine.getConfigStorage();
			storage.set(ServerConfig.LVS_SERVER, StringUtils.nullAsEmpty(server));
			storage.set(ServerConfig.LVS_PORT, port);
			if (isSsl == 1) {
				instance.serverUrl = "https://" + server + ":" + port;
			} else {
				instance.serverUrl = "http://" + server + ":" + port;
			}
		}
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    /**
     * userAgent software is ready
     * If not Registered or Data not complete.
     * The Instance may be null or not ready
     * @return
     */
    public static boolean isReady() {
        return isInitialized() && ready;
    }


    /**
     * Converts the ID to a numeric uin and stores it under key 16 of the SDK-wide store, then
     * opens a new config holder and saves the ID as the login account. Returns true only when a
     * holder exists and its status is nonzero. Any exception is logged and yields false, and
     * engine keeps its last assigned value.
     */
    private boolean initDatabase(String userId) {
    	boolean result = false;
		try {
            com.yuntongxun.ecsdk.core.log.Logger2.d(TAG, "lhs  initDatabase" + userId);
            int uin = ECSqlUtil.toUin(userId);
            com.yuntongxun.ecsdk.core.log.Logger2.d(TAG, "convert userid to uin " + uin);
            SdkConfigStorage.getInstance().set(16, uin);

            engine = ConfigFactory.create();
            com.yuntongxun.ecsdk.core.log.Logger2.d(TAG, "initDatabase begin = " + engine);
            // The account is saved before the status check, so autoInit later reuses this ID even
            // if opening failed.
            ECSdkPrefs.saveLoginAccount(SdkContext.getContext(), userId);
            if (engine != null && engine.getStatus() != 0) {
				result = true;
			}

		} catch (Exception e) {
            com.yuntongxun.ecsdk.core.log.Logger2.d(TAG, "initDatabase  end= " + engine);
        }
		return result;
    }

    /**
     * Throws when no instance or engine exists, because it has no null guard.
     */
    public static DefaultKeyValueStorage getConfigStorage() {
        com.yuntongxun.ecsdk.core.log.Logger2.d(TAG, "getConfigStorage = " + instance.engine);
        return instance.engine.getConfigStorage();
    }

    /**
     * Returns the account saved by initDatabase, which after init is appKey_userId, so it can
     * differ from getUid.
     */
    public static String getUserId() {
        return ECSdkPrefs.getLoginAccount(SdkContext.getContext());
    }


    /**
     * userAgent is UserMode
     * @return
     */
    public static boolean isUserModeActive() {
        return ServerConfigManager.isInUserMode(SdkContext.getContext());
    }

    /**
     * userAgent is connect to public server
     * @return
     */
    public static boolean isAutoLoginEnabled() {
        return ServerConfigManager.isConnectPublic(SdkContext.getContext());
    }

    /**
     * Compares the current account#uid pair (key abc and user 1001 give abc#1001) with the pair in
     * the account record file. An empty record gets the current pair written and returns null. A
     * different pair is overwritten, and the earlier pair is returned. An equal pair returns null.
     * Any exception, such as a missing file, is logged and yields null without writing.
     */
    public static String checkBeforeUserAcc(){
        String cur = getAccount() + "#" + getUid();
        File file = DataPaths.getAccountRecordFile();
        InputStream istrm = null;
        OutputStream ostrm = null;
        try {
            istrm = new FileInputStream(file);
            // A single read of at most 100 bytes; a longer stored pair is cut off and so never
            // equals the current one.
            byte[] bytes = new byte[100];

            istrm.read(bytes);

            int length = 0;

            // Stops at the first zero byte. Since the buffer starts zeroed, this also marks the
            // end when fewer than 100 bytes were read.
            for (; length < bytes.length; length++) {

                if (bytes[length] == 0) {

                    break;

                }

            }

            String bef = new String(bytes, 0, length);

            Logger2.d(TAG, "checkBeforeuseracc cur : %s    bef : %s len : %d", cur, bef, length);

            if(TextUtils.isEmpty(bef)){
                Logger2.d(TAG, "checkBeforeuseracc : null");
                ostrm = new FileOutputStream(file);
                ostrm.write(cur.getBytes());
                ostrm.flush();
                return null;
            }


            if(!bef.equals(cur)){
                Logger2.d(TAG, "checkBeforeuseracc : not equal");
                ostrm = new FileOutputStream(file);
                ostrm.write(cur.getBytes());
                ostrm.flush();
                return bef;
            }else {
                Logger2.d(TAG, "checkBeforeuseracc : equal");
            }

        } catch (Exception ecception) {

            Logger2.logException(TAG,ecception,"checkBeforeuseracc Exception:");

        } finally {

            if (istrm != null) {

                try {

                    istrm.close();

                } catch (IOException e) {

                    Logger2.logException(TAG, e, "checkBeforeuseracc close reader Exception:");

                }

            }

            if (ostrm != null) {

                try {

                    ostrm.close();

                } catch (IOException e) {

                    Logger2.logException(TAG, e, "checkBeforeuseracc close writer Exception:");

                }

            }

        }
        return null;
    }

    /**
     * userId
     * @return
     */
    public static String getUid() {
        return StringUtils.nullAsEmpty((String) getConfigValue(ServerConfig.UID));
    }

    /**
     * appKey
     * @return
     */
    public static String getAccount() {
        return StringUtils.nullAsEmpty((String) getConfigValue(ServerConfig.UNIQUE_ID));
    }

    /**
     * authToken
     * @return
     */
    public static String getPassword() {
        return StringUtils.nullAsEmpty((String) getConfigValue(ServerConfig.PASSWORD));
    }

    /**
     * authExtra
     * @return
     */
    public static String getToken() {
        return StringUtils.nullAsEmpty((String) getConfigValue(ServerConfig.TOKEN));
    }

    /**
     * @see ECInitParams.LoginMode
     * @return
     */
    public static int getClientType() {
        return StringUtils.nullAsZero((Integer) getConfigValue(ServerConfig.CLIENT_TYPE));
    }


    /**
     * @see ECInitParams.LoginMode
     */
    public static void resetClientType() {
        // Overwrites the stored login mode with 2; needs an existing instance.
        if (instance.engine != null) {
            DefaultKeyValueStorage storage = instance.engine.getConfigStorage();
            storage.set(ServerConfig.CLIENT_TYPE, Integer.valueOf(2));
        }
    }

    /**
     * For User Mode may be ref
     *
     * @return
     * @see ECInitParams.LoginAuthType
     */
    public static ECInitParams.LoginAuthType getLoginAuthType() {
        // A missing entry reaches fromId as 0; the fallback of 1 appears only in the log line.
        Integer authType = (Integer) getConfigValue(ServerConfig.AUTH_TYPE);
        com.yuntongxun.ecsdk.core.log.Logger2.d(TAG,"authType %s ",authType != null ? authType:1);
        return ECInitParams.LoginAuthType.fromId(StringUtils.nullAsZero(authType));
    }

    public static String getLvsServer() {
        String regServer = null;
        try {
            if (isInitialized()) {
                if (!StringUtils.isNullOrEmpty(instance.serverUrl)) {
                    return instance.serverUrl;
                }
                DefaultKeyValueStorage storage = instance.engine.getConfigStorage();
                if (storage == null) {
                    com.yuntongxun.ecsdk.core.log.Logger2.d(TAG, "configStorage = " + storage);
                    return regServer;
                }
                String ip = (String) storage.get(ServerConfig.LVS_SERVER);
                if (ip == null) {
                    ip = "";
                }

                Integer port = (Integer) storage.get(ServerConfig.LVS_PORT);
                if (port == null) {
                    port = 0;
                }
                instance.serverUrl = "http://" + ip + ":"+ port;
                return instance.serverUrl;
            }
        } catch (Exception e) {
            com.yuntongxun.ecsdk.core.log.Logger2.d(TAG, "getLVSServer = " + instance.engine);
        }
        return regServer;
    }

    public static String getSessionId() {
        return StringUtils.nullAsEmpty((String) getConfigValue(ServerConfig.SESSIONID));
    }

    public static int getUserVisible() {
        return StringUtils.toInt((Object)(Integer)getConfigValue(ServerConfig.USER_VISIBLE));
    }

    public static boolean getUserSign() {
        return StringUtils.nullAsFalse((Boolean)getConfigValue(ServerConfig.USER_SIGN));
    }

    public static int getServerVisible() {
        return StringUtils.toInt((Object)(Integer)getConfigValue(ServerConfig.SERVER_VISIBLE));
    }

    public static int getServerSign() {
        return StringUtils.toInt((Object)(Integer)getConfigValue(ServerConfig.SERVER_SIGN));
    }

    /**
     * Reads the SDK-wide store with an empty default, so it works without a per-user store; init
     * and autoInit use it to set ready.
     */
    public static String getStoredValue(){
        return (String)SdkConfigStorage.getInstance().get(ServerConfig.USER_SECRET,"");
    }

    /**
     * Both defaults come from the SDK-wide store, keys 23 and 24, falling back to the built-in
     * literal when no entry exists.
     */
    public static String getDefaultAccount() {
        return StringUtils.nullAsEmpty((String)SdkConfigStorage.getInstance().get(23, "sampleaccount"));
    }

    public static String getDefaultPassword() {
        return StringUtils.nullAsEmpty((String)SdkConfigStorage.getInstance().get(24, "PLACEHOLDER_PASSWORD"));
    }




    /**
     * Closes and then shuts down the engine and clears the singleton. ready and the saved login
     * account are kept, so autoInit can reopen the same store.
     */
    public static void release() {
        if (instance != null) {
            if (instance.engine != null) {
                instance.engine.close();
                instance.engine.shutdown();
            }
            instance.engine = null;
            instance = null;
        }
    }

    /**
     * Loads server settings through ServerConfigLoader only outside user mode; in user mode it
     * just logs.
     */
    private static void initServerConfig() {
        if (!(ServerConfigManager.isInUserMode(SdkContext.getContext()))) {
            com.yuntongxun.ecsdk.core.log.Logger2.d(TAG,"init Server form config ");
            ServerConfigLoader.loadServerConfig();
        } else {
            com.yuntongxun.ecsdk.core.log.Logger2.d(TAG,"init Server form user mode.");
        }
    }
}
