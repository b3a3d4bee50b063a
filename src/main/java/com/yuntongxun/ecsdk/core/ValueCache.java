/*
 * Holds process-wide values in one static map: restoreFromJson loads a timestamp and token,
 * buildRedPacketData serialises them with UserAgentManager's uid and account, and isExpired checks
 * the timestamp against a one-day window. Strings and Booleans share the map, so read each key
 * with the getter for its stored type.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.setup.UserAgentManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ValueCache {

	private static final String TAG = Logger2.getLogTag(ValueCache.class);

	private static final HashMap<String, Object> values = new HashMap<String, Object>();
	/**
	 * 86,400,000 ms, one day.
	 */
	public static final Long CACHE_TIME_MS = 24 * 60 * 60 * 1000L;

	public static String buildRedPacketData() {
		Logger2.debug(TAG, "buildRedPacketData");
		JSONObject json = new JSONObject();
		try {
			// A missing key yields "" from getValue, so timestamp and imToken become empty strings
			// rather than absent.
			json.put("timestamp", "" + getValue("timestamp"));
			json.put("imToken", getValue("redPacketToken"));
			json.put("userName", UserAgentManager.getUid());
			json.put("appId", UserAgentManager.getAccount());
		} catch (JSONException e) {
			Logger2.error(TAG, e, "buildRedData");
		}
		return json.toString();
	}

	public static void restoreFromJson(String jsonData) {
		// Null or empty input leaves the cache untouched; keys absent from the JSON keep their old
		// values.
		if (!StringUtils.isNullOrEmpty(jsonData)) {
			JSONObject json = null;
			try {
				json = new JSONObject(jsonData);
				if (json.has("timestamp")) {
					putValue("timestamp", json.getString("timestamp"));
				}
				if (json.has("redPacketToken")) {
					putValue("redPacketToken", json.getString("redPacketToken"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	public static void putValue(String key, Boolean b) {
		Logger2.debug(TAG, "putValue set key %s for value %s", key, b);
		values.put(key, b);
	}

	public static void putValue(String key, String value) {
		Logger2.debug(TAG, "putValue set key %s for value %s", key, value);
		values.put(key, value);
	}

	// True when no timestamp is cached or it differs from the given time by more than CACHE_TIME_MS.
	public static boolean isExpired(Long cacheCurTime) {
		// Starts as expired, so a missing or empty timestamp reports true.
		boolean isExist = true;
		Object obj = getValue("timestamp");
		String oNow = (String) obj;
		if (!StringUtils.isNullOrEmpty(oNow)) {
			Long cacheTime = Long.parseLong(oNow);
			Logger2.debug(TAG, "curTime = " + cacheCurTime);
			Logger2.debug(TAG, "cacheTime = " + cacheTime);
			// Example: cached 1000 and given 86,401,000 differ by exactly 86,400,000, so not
			// expired; one more millisecond makes it expired.
			if (Math.abs(cacheCurTime - cacheTime) <= CACHE_TIME_MS) {
				isExist = false;
			} else {
				isExist = true;
			}
		}
		return isExist;
	}

	public static String getValue(String key) {
		Logger2.debug(TAG, "getValue by key %s", key);
		Object obj = values.get(key);
		// Missing keys and stored nulls both return ""; a Boolean under the key makes the cast
		// throw ClassCastException.
		return obj == null ? "" : (String) obj;
	}

	public static Boolean getBoolean(String key) {
		Logger2.debug(TAG, "get Boolean Value by key is %s", key);
		Object obj = values.get(key);
		// Returns null for a missing key, so callers that unbox must check it.
		return (Boolean) obj;
	}

}
