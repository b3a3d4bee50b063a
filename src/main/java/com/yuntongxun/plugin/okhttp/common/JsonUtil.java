/*
 * Reads one top-level value from a JSON object string and returns it as text, with "" and null
 * marking different failure cases.
 */
package com.yuntongxun.plugin.okhttp.common;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type Json util.
 */
public class JsonUtil {

    /**
     * 通过key获取json中的某个参数
     *
     * @param jsonData json格式的数据
     * @param key      要获取的参数的key
     * @return 返回key对应的参数的值
     */
    public static String getJsonValue(String jsonData, String key) {
        // Null or empty input skips all work and returns null. A parse error, or a key that is
        // present in the text but is not a top-level key, is caught below and also returns null.
        if (!TextUtils.isEmpty(jsonData)) {
            // A plain substring test runs before parsing. Key "id" with {"uid":1} passes this
            // test, but getString("id") then throws, so the result is null rather than "".
            boolean hasKey = jsonData.contains(key);
            if (hasKey) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(jsonData);
                    // Values that are not strings come back as their text form, so {"n":1} with
                    // key "n" gives "1".
                    return jsonObject.getString(key);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else{
                return "";
            }
        }
        return null;

    }
}
