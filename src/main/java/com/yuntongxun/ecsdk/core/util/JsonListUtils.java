package com.yuntongxun.ecsdk.core.util;

import com.yuntongxun.ecsdk.ECDeviceType;
import com.yuntongxun.ecsdk.ECMultiDeviceState;
import com.yuntongxun.ecsdk.ECNetworkType;
import com.yuntongxun.ecsdk.ECPresenceType;
import com.yuntongxun.ecsdk.ECUserState;
import com.yuntongxun.ecsdk.PersonInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The engine's JSON for person info (event 23), user states (event 30) and the account's online
 * devices (event 36). Enum fields travel as ordinals (the presence type as its name); a payload
 * that does not parse gives null.
 */
public final class JsonListUtils {

    private JsonListUtils() {
    }

    public static boolean hasKey(JSONObject json, String key) {
        return json != null && json.has(key) && !json.isNull(key);
    }

    /** {"nickname","sex" (1 male, 2 female),"birth","sign","region","version"} */
    public static PersonInfo parsePersonInfo(String json) {
        try {
            JSONObject object = new JSONObject(json);
            PersonInfo info = new PersonInfo();
            info.setNickName(object.optString("nickname", null));
            info.setSex(object.optInt("sex", 1) == 2 ? PersonInfo.Sex.FEMALE : PersonInfo.Sex.MALE);
            info.setBirth(object.optString("birth", null));
            info.setSign(object.optString("sign", null));
            info.setRegion(object.optString("region", null));
            info.setVersion(object.optInt("version", 0));
            return info;
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    /**
     * An array of {"useracc","state" (1 online),"network","device","presence","nickname",
     * "timestamp","userdata"}; a pushed update (push true) may also come as one object.
     */
    public static ECUserState[] parseUserStates(String json, boolean push) {
        try {
            JSONArray array = push && json.trim().startsWith("{")
                    ? new JSONArray().put(new JSONObject(json)) : new JSONArray(json);
            ECUserState[] states = new ECUserState[array.length()];
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                ECUserState state = new ECUserState();
                state.setUserId(object.optString("useracc", null));
                state.setIsOnline(object.optInt("state", 0) == 1);
                state.setNetworkType(enumAt(ECNetworkType.values(), object.optInt("network", 0)));
                state.setDeviceType(enumAt(ECDeviceType.values(), object.optInt("device", 0)));
                if (hasKey(object, "presence")) {
                    state.setPresenceType(ECPresenceType.valueOf(object.getString("presence")));
                }
                state.setNickName(object.optString("nickname", null));
                state.setTimestamp(object.optString("timestamp", null));
                state.setUserData(object.optString("userdata", null));
                states[i] = state;
            }
            return states;
        } catch (JSONException | IllegalArgumentException | NullPointerException e) {
            return null;
        }
    }

    /** An array of {"device","isonline" (1 online)}. */
    public static List<ECMultiDeviceState> parseDeviceStates(String json) {
        try {
            JSONArray array = new JSONArray(json);
            List<ECMultiDeviceState> states = new ArrayList<ECMultiDeviceState>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                ECMultiDeviceState state = new ECMultiDeviceState();
                state.setDeviceType(enumAt(ECDeviceType.values(), object.optInt("device", 0)));
                state.setIsOnline(object.optInt("isonline", 0) == 1);
                states.add(state);
            }
            return states;
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    private static <T> T enumAt(T[] values, int ordinal) {
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : values[0];
    }
}
