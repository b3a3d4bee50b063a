/*
 * Turns JSON response strings from group queries into ECGroup and ECGroupMember objects. The list
 * methods read the top-level object, serialize each array element back to a string and hand it to
 * the single-item parsers. Those parsers copy only the keys that are present and clamp numeric
 * codes for permission, scope and role before using them as enum indexes. Parsing a group list
 * also records the server's total in a static field that every caller shares.
 */
package com.yuntongxun.ecsdk.core;

import android.text.TextUtils;
import android.util.Base64;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupParser {
    private static final String TAG = Logger2.getTag(GroupParser.class);
    /**
     * Holds the last "total" seen by parseGroups and is never reset, so a response without "total"
     * leaves the previous count in place, and concurrent callers overwrite each other's value.
     */
    public static int totalCount = 0;

    /**
     * Returns null for null or empty input, otherwise a list that may be partial: if a
     * JSONException occurs mid-array, the groups added before it are kept and the error is only
     * logged.
     */
    public static List<ECGroup> parseGroups(String input) {
        if (TextUtils.isEmpty(input)) {
            return null;
        }
        List<ECGroup> groups = new ArrayList<>();
        try {
            JSONObject respJson = new JSONObject(input);
            JSONArray array;
            if (respJson.has("groups")) {
                array = respJson.getJSONArray("groups");
                for (int i = 0; i < array.length(); i++) {
                    // Each element is turned back into a string and parsed again, so parseGroup
                    // never gets empty input here and does not return null.
                    ECGroup group = parseGroup(array.getJSONObject(i).toString());
                    groups.add(group);
                }
            }
            if (respJson.has("total")) {
                totalCount = respJson.getInt("total");
            }
        } catch (JSONException e) {
            Logger2.log(TAG, "[getGroups] parser groups error : " + e.getMessage());
        }
        return groups;
    }

    /**
     * Works like parseGroups but on the "members" array, tagging each member with groupId only
     * when that id is non-empty; null input gives null, and a JSON error gives a possibly partial
     * list.
     */
    public static List<ECGroupMember> parseGroupMembers(String groupId, String input) {
        JSONObject respJson;
        Logger2.log(TAG, "[getGroupMembers] groupId is  : " + groupId + " input is " + input);
        if (TextUtils.isEmpty(input)) {
            return null;
        }
        List<ECGroupMember> groupMembers = new ArrayList<>();
        try {
            respJson = new JSONObject(input);
            if (respJson.has("members")) {
                JSONArray array = respJson.getJSONArray("members");
                for (int i = 0; i < array.length(); i++) {
                    ECGroupMember member = parseGroupMember(array.getJSONObject(i).toString());
                    if (!StringUtils.isNullOrEmpty(groupId)) {
                        member.setBelong(groupId);
                    }
                    groupMembers.add(member);
                }
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            Logger2.log(TAG, "[getGroupMembers] parser groupmember error : " + e.getMessage());
        }
        Logger2.log(TAG, "[getGroupMembers] groups size is  : " + groupMembers.size());
        return groupMembers;
    }

    /**
     * Lets JSONException reach the caller instead of catching it, and returns null only for null
     * or empty input.
     */
    public static ECGroup parseGroup(String input) throws JSONException {
        if (StringUtils.isNullOrEmpty(input)) {
            return null;
        }
        ECGroup group = new ECGroup();
        JSONObject obj = new JSONObject(input);
        if (obj.has("groupId")) {
            group.setGroupId(obj.getString("groupId"));
        }
        if (obj.has("name")) {
            group.setName(obj.getString("name"));
        }
        if (obj.has("city")) {
            group.setCity(obj.getString("city"));
        }
        if (obj.has("province")) {
            group.setProvince(obj.getString("province"));
        }
        if (obj.has("owner")) {
            group.setOwner(obj.getString("owner"));
        }
        if (obj.has("groupDomain")) {
            String groupDomain = obj.getString("groupDomain");
            if (!TextUtils.isEmpty(groupDomain)) {
                group.setGroupDomain(groupDomain);
            }
        }
        if (obj.has("remark")) {
            String remake = obj.getString("remark");
            if (!StringUtils.isNullOrEmpty(remake)) {
                // The remark is Base64-decoded with flag 0 (DEFAULT) and rebuilt as a String in
                // the platform charset; an empty remark is passed on without decoding.
                byte[] temp = Base64.decode(remake.getBytes(), 0);
                remake = new String(temp);
            }
            group.setGroupDomain(remake);
        }
        if (obj.has("permission")) {
            // Values above 3 are clamped to 3 before indexing Permission.values(), e.g. 7 becomes
            // index 3; lower values are used unchanged.
            int permission = obj.getInt("permission") > 3 ? 3 : obj.getInt("permission");
            group.setPermission(ECGroup.Permission.values()[permission]);
        }
        if (obj.has("declared")) {
            group.setDeclare(obj.getString("declared"));
        }
        if (obj.has("scope")) {
            // Same upper clamp for scope at 5, so 9 maps to Scope.values()[5].
            int scope = obj.getInt("scope") > 5 ? 5 : obj.getInt("scope");
            group.setScope(ECGroup.Scope.values()[scope]);
        }
        if (obj.has("type")) {
            group.setGroupType(obj.getInt("type"));
        }
        if (obj.has("numbers")) {
            int count = obj.getInt("numbers");
            group.setCount(count);
        }
        if (obj.has("createdate")) {
            String dateCreateed = obj.getString("createdate");
            group.setDateCreated(dateCreateed);
        }
        // isNotice and anonymity arrive as ints where only 1 means true, while isDiscuss is read
        // as a JSON boolean.
        if (obj.has("isNotice")) {
            group.setIsNotice(obj.getInt("isNotice") == 1);
        }
        if (obj.has("isDiscuss")) {
            group.setIsDiscuss(obj.getBoolean("isDiscuss"));
        }
        if (obj.has("anonymity")) {
            group.setAnonymity(obj.getInt("anonymity") == 1);
        }
        return group;
    }

    public static ECGroupMember parseGroupMember(String input) throws JSONException {
        if (StringUtils.isNullOrEmpty(input)) {
            return null;
        }
        ECGroupMember member = new ECGroupMember();
        JSONObject obj = new JSONObject(input);
        if (obj.has("member")) {
            member.setVoipAccount(obj.getString("member"));
        }
        if (obj.has("phone")) {
            member.setTel(obj.getString("phone"));
        }
        if (obj.has("remark")) {
            member.setRemark(obj.getString("remark"));
        }
        if (obj.has("display")) {
            member.setDisplayName(obj.getString("display"));
        }
        // nickName is read after display, so when both keys exist nickName wins.
        if (obj.has("nickName")) {
            member.setDisplayName(obj.getString("nickName"));
        }
        if (obj.has("speakState")) {
            member.setBan(StringUtils.intToBoolean(obj.getInt("speakState")));
        }
        if (obj.has("role")) {
            // Role is clamped to 1..3 and shifted to a zero-based index: 0 or -2 give
            // Role.values()[0], 2 gives [1], 5 gives [2].
            int gRole = obj.getInt("role");
            if (gRole <= 0) {
                gRole = 1;
            }
            if (gRole > 3) {
                gRole = 3;
            }
            member.setRole(ECGroupMember.Role.values()[gRole - 1]);
        }
        if (obj.has("sex")) {
            member.setSex(obj.getInt("sex"));
        }
        if (obj.has("mail")) {
            member.setEmail(obj.getString("mail"));
        }
        return member;
    }
}
