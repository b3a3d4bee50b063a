/*
 * Turns JSON text from the live chat room service into ECLiveChatRoom and ECLiveChatRoomMember
 * objects. Each parse method starts from a new entity and copies only the keys present, so missing
 * keys keep the entity's defaults. A JSONException is logged, and the partly filled result is
 * still returned, never null. Extension fields go through decodeBase64 and enter times through
 * formatTime. A member state of 1 sets the mute flag and 3 sets the blacklist flag. Logging
 * helpers add a shared prefix to messages.
 */
package com.yuntongxun.ecsdk.core;

import android.text.TextUtils;
import android.util.Base64;

import com.yuntongxun.ecsdk.ECLiveChatRoom;
import com.yuntongxun.ecsdk.ECLiveChatRoomMember;
import com.yuntongxun.ecsdk.ECLiveEnums;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Live chat room parse utilities
 * Parsing returns a string converted to an entity
 */
public class LiveChatRoomParser {

    public static final String TAG = Logger2.getTag(LiveChatRoomParser.class);

    /**
     * Epoch milliseconds become local-time text in the default zone and locale, e.g. 1000 gives
     * "1970-01-01 00:00:01" in UTC; zero gives "". A new formatter is made on each call, so no
     * formatter is shared between threads.
     */
    public static String formatTime(long time) {
        return time == 0 ? "" : new SimpleDateFormat("yyyy" + "-" +
                "MM" +
                "-" + "dd" + " " + "HH" + ":" + "mm" + ":" + "ss").format(new Date(time));
    }

    /**
     * Null to empty string
     */
    public static String nullToEmpty(String source) {
        return source == null ? "" : source;
    }

    /**
     * Resolves a live chat room into an entity object
     */
    public static ECLiveChatRoom parseRoom(String source) {
        ECLiveChatRoom room = new ECLiveChatRoom();
        try {
            // A null or empty source returns a room with every field at its default.
            if (!StringUtils.isNullOrEmpty(source)) {
                JSONObject json = new JSONObject(source);
                if (json.has("creator")) {
                    room.creator = json.getString("creator");
                }
                if (json.has("roomnickname")) {
                    room.roomName = json.getString("roomnickname");
                }
                if (json.has("roomext")) {
                    String ext = json.getString("roomext");
                    // An empty "roomext" value decodes to null, not "", because decodeBase64
                    // returns null for empty input.
                    room.roomExt = ext == null ? "" : decodeBase64(ext);
                }
                if (json.has("announcement")) {
                    room.announcement = json.getString("announcement");
                }
                if (json.has("broadcasturl")) {
                    room.pullUrl = json.getString("broadcasturl");
                }
                if (json.has("onlinecount")) {
                    room.onLineCount = json.getInt("onlinecount");
                }
                if (json.has("inallmutemode")) {
                    int mode = json.getInt("inallmutemode");
                    // Only 1 turns all-mute on; any other value, e.g. 0 or 2, maps to OFF.
                    room.mode = mode == 1 ? ECLiveEnums.ECAllMuteMode.ECAllMuteMode_ON : ECLiveEnums.ECAllMuteMode.ECAllMuteMode_OFF;
                }
            }
        } catch (JSONException e) {
            logDebug(TAG, "parseLiveChatRoom error");

        }
        return room;
    }

    /**
     * Analytical member information
     */
    public static ECLiveChatRoomMember parseMember(String source) {
        ECLiveChatRoomMember member = null;
        // Empty input gives a blank member rather than null, the same as the non-empty path gives
        // on a parse error.
        if (TextUtils.isEmpty(source)) {
            member = new ECLiveChatRoomMember();
            return member;
        }
        member = new ECLiveChatRoomMember();
        try {
            JSONObject json = new JSONObject(source);
            // This single-member form reads fewer keys than parseMemberList: no userid, nickname
            // or infoext.
            if (json.has("entertime")) {
                String time = json.getString("entertime");
                // "entertime" is a string of epoch milliseconds; "" stays "", and "0" also gives
                // "" through formatTime.
                member.enterTime = StringUtils.isNullOrEmpty(time) ? "" : formatTime(Long.parseLong(time));
            }
            if (json.has("muteduration")) {
                member.muteDuration = json.getInt("muteduration");
            }
            if (json.has("state")) {
                int state = json.getInt("state");
                // The two flags are exclusive: state 1 gives muted, 3 gives blacklisted, and any
                // other value, e.g. 2, clears both.
                member.isMute = state == 1;
                member.isBlack = state == 3;
            }
            if (json.has("type")) {
                member.role = ECLiveEnums.ECRole.formatV(json.getInt("type"));
            }
        } catch (JSONException e) {
            logDebug(TAG, "parseMember error");
        }
        return member;
    }


    public static String decodeBase64(String source) {
        String result = null;
        // Null or empty input returns null. Otherwise the string's bytes are decoded with DEFAULT
        // flags and turned back into text with the platform charset.
        if (!StringUtils.isNullOrEmpty(source)) {
            byte [] deocde = Base64.decode(source.getBytes(), Base64.DEFAULT);
            result = new String(deocde);
        }
        return result;
    }


    /**
     * Resolve the information of a listed member
     */
    public static ArrayList<ECLiveChatRoomMember> parseMemberList(String source) {
        ArrayList<ECLiveChatRoomMember> members = new ArrayList<ECLiveChatRoomMember>();
        // Null or empty input returns an empty list, so callers can always iterate the result.
        if (TextUtils.isEmpty(source)) {
            return members;
        }
        try {
            JSONObject json = new JSONObject(source);
            if (json.has("members")) {
                JSONArray array = json.getJSONArray("members");
                if (array != null && array.length() > 0) {
                    ECLiveChatRoomMember item = null;
                    // Each array element is treated as a JSON object, and members are added in
                    // array order.
                    for(int i = 0; i < array.length(); i++) {
                        JSONObject object = (JSONObject) array.get(i);
                        item = new ECLiveChatRoomMember();

                        if (object.has("userid")) {
                            item.userId = object.getString("userid");
                        }
                        if (object.has("entertime")) {
                            String time = object.getString("entertime");
                            item.enterTime = StringUtils.isNullOrEmpty(time) ? "" : formatTime(Long.parseLong(time));
                        }
                        if (object.has("infoext")) {
                            String ext = object.getString("infoext");
                            item.infoExt = ext == null ? "" : decodeBase64(ext);
                        }
                        if (object.has("muteduration")) {
                            item.muteDuration = object.getInt("muteduration");
                        }
                        if (object.has("nickname")) {
                            item.nickName = object.getString("nickname");
                        }
                        if (object.has("state")) {
                            int state = object.getInt("state");
                            item.isMute = state == 1;
                            item.isBlack = state == 3;
                        }
                        if (object.has("type")) {
                            item.role = ECLiveEnums.ECRole.formatV(object.getInt("type"));
                        }
                        // An item is added even when it has none of the known keys, leaving all of
                        // its fields at their defaults.
                        members.add(item);
                    }
                }
            }

        } catch (JSONException e) {
            logDebug(TAG, "parseMemberList error");
        }
        return members;
    }

    public static void logDebug(String tag, String msg) {
        Logger2.debug(tag, "Livechatroom:::::: "  + msg);
    }

    /**
     * Unlike logDebug and logInfo, the message is passed on without the live chat room prefix.
     */
    public static void logError(String tag, Exception e, String msg) {
        Logger2.logException(tag, e, msg);
    }

    public static void logInfo(String tag, String msg) {
        Logger2.info(tag, "Livechatroom:::::: "  + msg);
    }

    public static String getLiveChatCode() {
        // The same constant is passed as both the return value and the serial.
        return RetValue.formatRetValueAndSerial(-201701, -201701);
    }
}
