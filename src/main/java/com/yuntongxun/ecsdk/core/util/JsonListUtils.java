/*
 * Each parser takes one JSON string and builds the SDK's model objects from it. Fields are read
 * with opt calls, so a missing field gives a default rather than an error. Enum fields arrive as
 * ordinals and pass through byOrdinal, which maps anything out of range to a fallback. Parse
 * failures are logged and give null or the list built so far, except in parseStringList, which
 * passes the JSONException to its caller.
 */
package com.yuntongxun.ecsdk.core.util;

import com.yuntongxun.ecsdk.ECDeviceType;
import com.yuntongxun.ecsdk.ECMultiDeviceState;
import com.yuntongxun.ecsdk.ECNetworkType;
import com.yuntongxun.ecsdk.ECPresenceType;
import com.yuntongxun.ecsdk.ECReadMessageMember;
import com.yuntongxun.ecsdk.ECUserState;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.core.log.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the engine's lists and records:
 * <ul>
 * <li>person info (event 23): {"userid","nickName","sex" (1 male, 2 female),"birth","sign","region","version"}</li>
 * <li>user states (event 30): {"states":[{"useracc","online" (1/0),"network" (ECNetworkType ordinal),
 * "device" (ECDeviceType ordinal),"presence" (ECPresenceType ordinal),"nickName","timestamp","userData"}]};
 * a push may carry one such object alone</li>
 * <li>device states (event 36): {"devices":[{"device","online"}]}</li>
 * <li>read receipts: {"haveread":[...],"unread":[...]}, each an account or {"useracc","time"}</li>
 * </ul>
 */
public final class JsonListUtils {

    private static final String TAG = Logger2.getTag(JsonListUtils.class);

    private JsonListUtils() {
    }

    /**
     * True only when the key is present and its value is not JSON null.
     */
    public static boolean hasKey(JSONObject object, String key) {
        return object != null && key != null && object.has(key) && !object.isNull(key);
    }

    private static <T extends Enum<T>> T byOrdinal(T[] values, int ordinal, T fallback) {
        // Example: network 99, or a missing network read as -1, gives the fallback, here
        // ECNetworkType_NONE; a null fallback leaves the field null.
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : fallback;
    }

    public static PersonInfo parsePersonInfo(String json) {
        if (StringUtils.isNullOrEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            PersonInfo info = new PersonInfo();
            info.setUserId(object.optString("userid", null));
            info.setNickName(object.optString("nickName", null));
            int sex = object.optInt("sex", 0);
            // Sex 1 and 2 pick the first and second constant of PersonInfo.Sex; 0, a missing sex
            // or any other number leaves the sex unset.
            if (sex == 1 || sex == 2) {
                info.setSex(PersonInfo.Sex.values()[sex - 1]);
            }
            info.setBirth(object.optString("birth", null));
            info.setSign(object.optString("sign", null));
            info.setRegion(object.optString("region", null));
            // A missing version reads as 0.
            info.setVersion(object.optInt("version", 0));
            return info;
        } catch (JSONException e) {
            Logger2.e(TAG, e, "parse person info fail");
            return null;
        }
    }

    private static ECUserState toUserState(JSONObject object) {
        ECUserState state = new ECUserState();
        state.setUserId(object.optString("useracc", null));
        // Only exactly 1 counts as online; 0, 2 or a missing field is offline.
        state.setIsOnline(object.optInt("online", 0) == 1);
        state.setNetworkType(byOrdinal(ECNetworkType.values(), object.optInt("network", -1), ECNetworkType.ECNetworkType_NONE));
        state.setDeviceType(byOrdinal(ECDeviceType.values(), object.optInt("device", -1), ECDeviceType.UN_KNOW));
        // Presence is set only when the key exists, and an out-of-range value then sets it to
        // null.
        if (object.has("presence")) {
            state.setPresenceType(byOrdinal(ECPresenceType.values(), object.optInt("presence", -1), null));
        }
        state.setNickName(object.optString("nickName", null));
        state.setTimestamp(object.optString("timestamp", null));
        state.setUserData(object.optString("userData", null));
        return state;
    }

    /** The states in the JSON; a push may be one state object on its own. Null when unreadable. */
    public static ECUserState[] parseUserStates(String json, boolean isPush) {
        if (StringUtils.isNullOrEmpty(json)) {
            return null;
        }
        try {
            JSONObject root = new JSONObject(json);
            JSONArray array = root.optJSONArray("states");
            if (array == null) {
                // Without a states array, a push whose root itself has useracc gives that one
                // state; anything else gives an empty array, not null.
                return isPush && root.has("useracc") ? new ECUserState[]{toUserState(root)} : new ECUserState[0];
            }
            // Example: {"states":[{"useracc":"a","online":1}]} gives one online state with network
            // NONE and device UN_KNOW.
            ECUserState[] states = new ECUserState[array.length()];
            for (int i = 0; i < array.length(); i++) {
                // A non-object element throws JSONException, so one bad entry makes the whole call
                // return null.
                states[i] = toUserState(array.getJSONObject(i));
            }
            return states;
        } catch (JSONException e) {
            Logger2.e(TAG, e, "parse user states fail");
            return null;
        }
    }

    public static List<ECMultiDeviceState> parseDeviceStates(String json) {
        // Never returns null; null or empty input gives an empty list.
        List<ECMultiDeviceState> states = new ArrayList<ECMultiDeviceState>();
        if (StringUtils.isNullOrEmpty(json)) {
            return states;
        }
        try {
            JSONArray array = new JSONObject(json).optJSONArray("devices");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                ECMultiDeviceState state = new ECMultiDeviceState();
                state.setDeviceType(byOrdinal(ECDeviceType.values(), object.optInt("device", -1), ECDeviceType.UN_KNOW));
                state.setIsOnline(object.optInt("online", 0) == 1);
                states.add(state);
            }
        } catch (JSONException e) {
            // Devices parsed before a bad element stay in the returned list.
            Logger2.e(TAG, e, "parse device states fail");
        }
        return states;
    }

    /** The members under the key of a read-receipt answer. */
    public static ArrayList<ECReadMessageMember> parseStringList(String json, String key) throws JSONException {
        ArrayList<ECReadMessageMember> members = new ArrayList<ECReadMessageMember>();
        // A missing key gives an empty list; invalid JSON throws to the caller.
        JSONArray array = new JSONObject(json).optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            ECReadMessageMember member = new ECReadMessageMember();
            Object item = array.get(i);
            if (item instanceof JSONObject) {
                member.setAccount(((JSONObject) item).optString("useracc", null));
                member.setTimestamp(((JSONObject) item).optString("time", null));
            } else {
                // A plain element is turned into text, so 123 becomes account "123"; an object
                // element without useracc gets a null account.
                member.setAccount(String.valueOf(item));
            }
            members.add(member);
        }
        return members;
    }
}
