/*
 * Builds a ConnectorInfo from a JSON string by copying each known key into a public field, leaving
 * absent keys at their defaults. Parsing also has side effects: it sets the link id as the
 * user-agent session id, caches the timestamp and red-packet token in ValueCache, and tells the
 * current CallStateListener whether the red-packet plugin is on. isApple and toString only read
 * what parse filled in.
 */
package com.yuntongxun.ecsdk.core.jni;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.ValueCache;
import com.yuntongxun.ecsdk.core.connect.CallStateListener;
import com.yuntongxun.ecsdk.core.connect.SdkContext;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.setup.UserAgentManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectorInfo {
    private static final String TAG = Logger2.getLogTag(ConnectorInfo.class);

    public int authState;

    public String kickoffText;

    public int collect;
    /**
     * SDK 连接ID
     * */
    public String connectorId;

    public int version;

    public int historyVersion;

    public int personalVersion;

    public String softVersion;

    /**
     * Null unless the response carries updateMode, whose integer parse maps by ordinal.
     */
    public UpdateMode updateMode;

    public String updateDesc;


    /**
     * Any positive value makes isApple true.
     */
    public int appleFlag;

    public String linkId;

    public enum UpdateMode {
        NONE,
        UPDATE_FREEDOM,
        UPDATE_FORCE
    }

    private ConnectorInfo() { }

    /**
     * Never returns null: null or empty input gives an all-default instance. A JSONException stops
     * reading at the failing key but still returns the fields filled so far, skipping every cache
     * and plugin step after it.
     */
    public static ConnectorInfo parse(String raw_response) {
        boolean redPacketIsOpen = false;
        ConnectorInfo info = new ConnectorInfo();
        if(StringUtils.isNullOrEmpty(raw_response)) {
            return info;
        }

        JSONObject object = null;
        try {
            object = new JSONObject(raw_response);

            if (object.has("connectorId")) {
                info.connectorId = object.getString("connectorId");
            }
            if(object.has("version")) {
                info.version = object.getInt("version");
            }

            if(object.has("historyver")) {
                info.historyVersion = object.getInt("historyver");
            }
            if(object.has("collect")) {
                info.collect = object.getInt("collect");
            }

            if(object.has("authState")) {
                info.authState = object.getInt("authState");
            }

            if(object.has("kickoffText")) {
                info.kickoffText = object.getString("kickoffText");
            }

            if(object.has("pversion")) {
                info.personalVersion = object.getInt("pversion");
            }

            if(object.has("softVersion")) {
                info.softVersion = object.getString("softVersion");
            }

            if(object.has("updateMode")) {
                // The integer is used as an ordinal, so 0 is NONE, 1 is UPDATE_FREEDOM and 2 is
                // UPDATE_FORCE. It must lie in 0 to 2, because the ArrayIndexOutOfBoundsException
                // raised otherwise is not a JSONException and is not caught here.
                int mode = object.getInt("updateMode");
                info.updateMode = UpdateMode.values()[mode];
            }

            if(object.has("updatedesc")) {
                info.updateDesc = object.getString("updatedesc");
            }

            if(object.has("apple")) {
                info.appleFlag = object.getInt("apple");
            }

            if(object.has("linkid")) {
                info.linkId = object.getString("linkid");
                // An empty linkid is still stored in the field but is not pushed as the session
                // id.
                if(!StringUtils.isNullOrEmpty(info.linkId)) {
                    UserAgentManager.setSessionId(info.linkId);
                }
            }

            if(object.has("timestamp")) {
                ValueCache.putValue("timestamp", object.getString("timestamp"));
            }

            // The key's presence alone turns the red-packet plugin on, even when its value is
            // empty.
            if (object.has("redPacketToken")) {
                ValueCache.putValue("redPacketToken", object.getString("redPacketToken"));
                redPacketIsOpen = true;
                ValueCache.putValue("hasRedPacket", Boolean.TRUE);
            }
            // The second plugin flag is always false.
            Logger2.info(TAG, "initPlugin redPacket =" + redPacketIsOpen + ",bqmm = " + false);
            CallStateListener mCallStateListener = SdkContext.getCallStateListener();
            // Without a listener the plugin state is only logged, and parsing still returns
            // normally.
            if (mCallStateListener == null) {
                Logger2.error(TAG, "notify ui error");
            } else {
                try {
                    mCallStateListener.notifyPluginInit(redPacketIsOpen, false);
                } catch (RemoteException e) {
                    Logger2.printErrStackTrace(TAG, e, "initPlugin found exception");
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Zero or negative counts as false, and so does the default when the apple key is absent.
     */
    public final boolean isApple() {
        return appleFlag > 0;
    }

    @Override
    public String toString() {
        // historyVersion, updateDesc, appleFlag and linkId are left out of this text.
        return "Connector{" +
                "authState=" + authState +
                ", kickoffText='" + kickoffText + '\'' +
                ", collect=" + collect +
                ", connectorId='" + connectorId + '\'' +
                ", version=" + version +
                ", mPersonalVersion=" + personalVersion +
                ", softVersion=" + softVersion +
                ", updateMode=" + updateMode +
                '}';
    }
}
