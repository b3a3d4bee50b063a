/*
 * Turns one JSON string into a NotifyMessage. Plain fields are copied, the content and domain
 * fields are Base64-decoded to UTF-8 text, and the creation time is parsed as a long. Only
 * malformed JSON makes the whole parse return null; a bad single field falls back to a default or
 * to its raw text.
 */
package com.yuntongxun.ecsdk.livemessage;

import android.util.Base64;

import com.yuntongxun.ecsdk.core.log.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a live chat room message from the engine's JSON, which uses the keys of an IM push:
 * msgType, msgSender, msgSenderNick, msgReceiver, msgContent and msgDomain (both Base64) and
 * msgDateCreated.
 */
public final class NotifyParser {

    private static final String TAG = Logger2.getTag(NotifyParser.class);

    private NotifyParser() {
    }

    /** The message, or null when the JSON cannot be read. */
    public static NotifyMessage parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            NotifyMessage message = new NotifyMessage();
            // Missing keys give 0 or null rather than an exception, so a partial message still
            // parses.
            message.type = object.optInt("msgType", 0);
            message.sender = object.optString("msgSender", null);
            message.nickName = object.optString("msgSenderNick", null);
            message.receiver = object.optString("msgReceiver", null);
            message.text = decode(object.optString("msgContent", null));
            message.userData = decode(object.optString("msgDomain", null));
            try {
                // A missing time reads as "0", and a non-numeric one such as "abc" is caught and
                // also becomes 0.
                message.time = Long.parseLong(object.optString("msgDateCreated", "0"));
            } catch (NumberFormatException e) {
                message.time = 0L;
            }
            return message;
        } catch (JSONException e) {
            Logger2.e(TAG, e, "parse live message fail");
            return null;
        }
    }

    private static String decode(String base64) {
        // Null and empty strings are returned unchanged without decoding.
        if (base64 == null || base64.length() == 0) {
            return base64;
        }
        try {
            return new String(Base64.decode(base64, Base64.DEFAULT), "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            // Text that is not valid Base64 is returned exactly as it arrived rather than dropped.
            return base64;
        }
    }
}
