/*
 * Turns room JSON into ECWbssRoomMember objects. parseRoomMember reads the "userInfo" array of a
 * response and hands each element, re-serialised as a string, to getRoomMember. getRoomMember
 * fills one member, or yields null on bad JSON.
 */
package com.yuntongxun.wbsssdk.core.parser;

import com.yuntongxun.wbsssdk.ECWbssRoomMember;
import com.yuntongxun.wbsssdk.utils.ECSDKUtils;
import com.yuntongxun.wbsssdk.utils.ECWbssLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:房间类接口解析
 */

public class RoomParser extends BaseParser{
    private static final String TAG = ECWbssLogger.getLogger(RoomParser.class);

    /**
     * Returns null when ECSDKUtils.isNullOrNil rejects the input or when any read fails. Absent
     * keys are skipped, so those fields keep whatever a new ECWbssRoomMember starts with.
     */
    public static ECWbssRoomMember getRoomMember(String userInfo){
        ECWbssRoomMember member = null;
        if (!ECSDKUtils.isNullOrNil(userInfo)) {
            JSONObject jsonObject = null;
            try {
                member = new ECWbssRoomMember();
                jsonObject = new JSONObject(userInfo);
                if (jsonObject.has("userId")) {
                    member.setUserId(jsonObject.getString("userId"));
                }
                if (jsonObject.has("onLine")) {
                    member.setOnLine(jsonObject.getBoolean("onLine"));
                }
                if (jsonObject.has("roleId")) {
                    member.setRole(jsonObject.getInt("roleId"));
                }
            } catch (JSONException e) {
                ECWbssLogger.printErrStackTrace(TAG, e, "get JSONException");
                // A value of the wrong type, such as "onLine":"x", makes getBoolean throw, so the
                // half-filled member is dropped rather than returned.
                member = null;
            }
        }
        return member;
    }


    /**
     * Gives null for empty input, malformed JSON, a missing "userInfo" key, or an array element
     * that is not an object. An empty array gives an empty list.
     */
    public static List<ECWbssRoomMember> parseRoomMember(String result ) {
        try{
            if (!ECSDKUtils.isNullOrNil(result)) {

                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("userInfo")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("userInfo");
                    List<ECWbssRoomMember> roomMembers = new ArrayList<ECWbssRoomMember>();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        String roomMemberInfo = jsonArray.getJSONObject(i).toString();
                        //json字符串转ECWbssRoomMember
                        ECWbssRoomMember member = getRoomMember(roomMemberInfo);
                        //加入results集合列表中
                        if(member != null){
                            roomMembers.add(member);
                        }
                    }
                    return roomMembers;
                }else{
                    return null;
                }
            }
        }catch (JSONException e) {
            ECWbssLogger.printErrStackTrace(TAG , e, "get JSONException");
            return null;
        }
        return null;
    }
}
