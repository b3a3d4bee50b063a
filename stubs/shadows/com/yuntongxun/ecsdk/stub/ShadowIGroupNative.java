/*
 * Holds all groups in the shared GROUPS map, in creation order, with ids numbered from nextId as
 * "g800001", "g800002" and so on; reset clears both. Each request first picks a status: ownerOnly
 * lets only the signed-in owner make changes, and the other checks test whether the group exists
 * and who belongs to it. The request then changes the group only when the status is 200, and calls
 * answer, which posts the result event with a fresh serial before the request returns. The list
 * queries keep insertion order and page by skipping entries up to and including the last id given.
 * The settings for speaking and message rules are not stored.
 */
package com.yuntongxun.ecsdk.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Stand-in for the native side of com.yuntongxun.ecsdk.core.jni.IGroupNative (the group server
 * behind libserphone), as a Robolectric shadow. It keeps the groups that are created, with their
 * members and the card names they set, for the account that ShadowNativeInterface signed in;
 * each request answers "retvalue:0,serialNum:N" and its result reaches
 * GroupGateway.onGroupServiceCallback(event, json, status, serial) with the event code that
 * GroupGateway reads (0 create ... 19 member role). The members that an invitation brings in are
 * told to the signed-in inviter as the server's batch-invite notice (a group notice, msgType 9,
 * auditType 14 with admin and memberList, as MessageConverter reads it), pushed through the IM
 * stand-in; notice pushes any other notice of a group the same way.
 */
@Implements(className = "com.yuntongxun.ecsdk.core.jni.IGroupNative", isInAndroidSdk = false)
public class ShadowIGroupNative {

    static final String GROUP = "group";
    static final int OK = 200;
    static final int GROUP_NON_EXISTENT = 590010;
    static final int NON_GROUP_MEMBER = 560072;
    static final int MEMBER_ALREADY_EXIST = 590017;
    /** Member roles as GroupParser reads them: 1 owner, 2 manager, 3 member. */
    static final int ROLE_OWNER = 1;
    static final int ROLE_MEMBER = 3;

    static final class Group {
        String id;
        String name;
        String owner;
        String declared;
        String province;
        String city;
        String domain;
        int type;
        int scope;
        int permission;
        boolean discuss;
        final Map<String, Integer> members = new LinkedHashMap<>();
        /** The card names that members set for this group. */
        final Map<String, String> cards = new LinkedHashMap<>();
    }

    static final Map<String, Group> GROUPS = new LinkedHashMap<>();
    private static int nextId;

    @Resetter
    public static void reset() {
        GROUPS.clear();
        nextId = 0;
    }

    @Implementation
    public static void setGroupCallBackParams(Object obj, String uri, String cbName) {
        NativeEngine.register(GROUP, obj, uri);
    }

    private static String me() {
        return ShadowNativeInterface.getConnectedUser();
    }

    /** Answers the request now and posts its result event. */
    private static String answer(int event, String json, int status) {
        int serial = NativeEngine.nextSerial();
        NativeEngine.post(GROUP, event, json, status, serial);
        return NativeEngine.accepted(serial);
    }

    private static int ownerOnly(Group g) {
        if (g == null) {
            return GROUP_NON_EXISTENT;
        }
        return Objects.equals(g.owner, me()) ? OK : NON_GROUP_MEMBER;
    }

    @Implementation
    public static String createGroup(String name, int type, String province, String city, int scope,
                                     String declared, int permission, int confirm, String domain, boolean discuss) {
        Group g = new Group();
        g.id = "g" + (800000 + ++nextId);
        g.name = name;
        g.type = type;
        g.province = province;
        g.city = city;
        g.scope = scope;
        g.declared = declared;
        g.permission = permission;
        g.domain = domain;
        g.discuss = discuss;
        g.owner = me();
        g.members.put(g.owner, ROLE_OWNER);
        GROUPS.put(g.id, g);
        return answer(0, g.id, OK);
    }

    @Implementation
    public static String dismissGroup(String groupId) {
        Group g = GROUPS.get(groupId);
        int status = ownerOnly(g);
        if (status == OK) {
            GROUPS.remove(groupId);
        }
        return answer(1, "", status);
    }

    @Implementation
    public static String quitGroup(String groupId) {
        Group g = GROUPS.get(groupId);
        int status = g == null ? GROUP_NON_EXISTENT : g.members.remove(me()) == null ? NON_GROUP_MEMBER : OK;
        if (status == OK && Objects.equals(me(), g.owner)) {
            // the owner leaving ends the group
            GROUPS.remove(groupId);
        }
        return answer(2, "", status);
    }

    @Implementation
    public static String joinGroup(String groupId, String declared) {
        Group g = GROUPS.get(groupId);
        int status = g == null ? GROUP_NON_EXISTENT : g.members.containsKey(me()) ? MEMBER_ALREADY_EXIST : OK;
        if (status == OK) {
            g.members.put(me(), ROLE_MEMBER);
        }
        return answer(3, "", status);
    }

    @Implementation
    public static String replyRequestJoinGroup(String groupId, String member, int confirm) {
        Group g = GROUPS.get(groupId);
        int status = ownerOnly(g);
        if (status == OK && confirm == 0 && !g.members.containsKey(member)) {
            g.members.put(member, ROLE_MEMBER);
        }
        return answer(4, "", status);
    }

    @Implementation
    public static String inviteJoinGroup(String groupId, String declared, String[] members, int mode) {
        Group g = GROUPS.get(groupId);
        int status = g == null ? GROUP_NON_EXISTENT : g.members.containsKey(me()) ? OK : NON_GROUP_MEMBER;
        JSONArray invited = new JSONArray();
        if (status == OK) {
            for (String m : members) {
                if (!g.members.containsKey(m)) {
                    g.members.put(m, ROLE_MEMBER);
                    JSONObject member = new JSONObject();
                    put(member, "member", m);
                    put(member, "nickName", display(g, m));
                    invited.put(member);
                }
            }
        }
        String result = answer(5, "", status);
        if (invited.length() > 0) {
            JSONObject notice = new JSONObject();
            put(notice, "auditType", 14);
            put(notice, "admin", me());
            put(notice, "memberList", invited.toString());
            put(notice, "declared", declared);
            put(notice, "groupName", g.name);
            notice(g.id, notice);
        }
        return result;
    }

    @Implementation
    public static String deleteGroupMember(String groupId, String members) {
        Group g = GROUPS.get(groupId);
        int status = ownerOnly(g);
        if (status == OK) {
            g.members.keySet().removeAll(Arrays.asList(members.split(",")));
        }
        return answer(6, "", status);
    }

    @Implementation
    public static String queryOwnGroup(String lastGroupId, int pageSize, int target) {
        JSONArray array = new JSONArray();
        boolean after = lastGroupId == null || lastGroupId.isEmpty();
        for (Group g : GROUPS.values()) {
            if (after && g.members.containsKey(me()) && array.length() < pageSize) {
                array.put(toJson(g));
            }
            after |= g.id.equals(lastGroupId);
        }
        JSONObject json = new JSONObject();
        put(json, "groups", array);
        put(json, "total", array.length());
        return answer(7, json.toString(), OK);
    }

    @Implementation
    public static String queryGroupDetail(String groupId) {
        Group g = GROUPS.get(groupId);
        return answer(8, g == null ? "" : toJson(g).toString(), g == null ? GROUP_NON_EXISTENT : OK);
    }

    @Implementation
    public static String modifyGroup(String groupId, String name, int type, String province, String city,
                                     int scope, String declared, int permission, String domain) {
        Group g = GROUPS.get(groupId);
        int status = ownerOnly(g);
        if (status == OK) {
            g.name = name;
            g.type = type;
            g.province = province;
            g.city = city;
            g.scope = scope;
            g.declared = declared;
            g.permission = permission;
        }
        return answer(9, "", status);
    }

    @Implementation
    public static String searchPubliGroups(int type, String keywords, int pageNo, int pageSize) {
        JSONArray array = new JSONArray();
        for (Group g : GROUPS.values()) {
            boolean hit = type == 1 ? g.id.equals(keywords) : g.name != null && g.name.contains(keywords);
            if (hit && array.length() < pageSize) {
                array.put(toJson(g));
            }
        }
        JSONObject json = new JSONObject();
        put(json, "groups", array);
        return answer(10, json.toString(), OK);
    }

    @Implementation
    public static String queryGroupMember(String groupId, String lastAccount, int pageSize) {
        Group g = GROUPS.get(groupId);
        if (g == null) {
            return answer(12, "", GROUP_NON_EXISTENT);
        }
        JSONArray array = new JSONArray();
        boolean after = lastAccount == null || lastAccount.isEmpty();
        for (Map.Entry<String, Integer> m : g.members.entrySet()) {
            if (after && array.length() < pageSize) {
                JSONObject member = new JSONObject();
                put(member, "member", m.getKey());
                put(member, "role", m.getValue());
                put(member, "display", display(g, m.getKey()));
                put(member, "speakState", 0);
                array.put(member);
            }
            after |= m.getKey().equals(lastAccount);
        }
        JSONObject json = new JSONObject();
        put(json, "members", array);
        return answer(12, json.toString(), OK);
    }

    @Implementation
    public static String replyInviteJoinGroup(String groupId, String inviter, int confirm, int version, String reason) {
        Group g = GROUPS.get(groupId);
        int status = g == null ? GROUP_NON_EXISTENT : OK;
        if (status == OK && confirm == 0 && !g.members.containsKey(me())) {
            g.members.put(me(), ROLE_MEMBER);
        }
        return answer(14, "", status);
    }

    @Implementation
    public static String queryGroupMemberCard(String groupId, String member) {
        Group g = GROUPS.get(groupId);
        Integer role = g == null ? null : g.members.get(member);
        if (role == null) {
            return answer(15, "", g == null ? GROUP_NON_EXISTENT : NON_GROUP_MEMBER);
        }
        JSONObject card = new JSONObject();
        put(card, "member", member);
        put(card, "role", role);
        put(card, "display", display(g, member));
        return answer(15, card.toString(), OK);
    }

    @Implementation
    public static String modifyMemberCard(String groupId, String member, String display, String phone,
                                          String mail, String remark) {
        Group g = GROUPS.get(groupId);
        int status = g == null ? GROUP_NON_EXISTENT : g.members.containsKey(member) ? OK : NON_GROUP_MEMBER;
        if (status == OK) {
            g.cards.put(member, display);
        }
        return answer(16, "", status);
    }

    @Implementation
    public static String forbidMemberSpeak(String groupId, String member, int status) {
        return answer(17, "", ownerOnly(GROUPS.get(groupId)));
    }

    @Implementation
    public static String setGroupMessageRule(String groupId, int rule, int push) {
        Group g = GROUPS.get(groupId);
        return answer(18, "", g == null ? GROUP_NON_EXISTENT : g.members.containsKey(me()) ? OK : NON_GROUP_MEMBER);
    }

    @Implementation
    public static String setGroupMemberRole(String groupId, String member, int role) {
        Group g = GROUPS.get(groupId);
        int status = ownerOnly(g);
        if (status == OK && g.members.containsKey(member)) {
            if (role == ROLE_OWNER) {
                // handing the group over: the old owner stays as a member
                g.members.put(g.owner, ROLE_MEMBER);
                g.owner = member;
            }
            g.members.put(member, role);
        }
        return answer(19, "", status);
    }

    /** The group server's notice of a group (domain: the notice's fields) pushed to the signed-in account. */
    public static void notice(String groupId, JSONObject domain) {
        put(domain, "groupId", groupId);
        ShadowIMNativeInterface.notice(9, "10089", "", domain.toString(), System.currentTimeMillis());
    }

    /** A member's name: the card name set for the group, or else as the app server keeps the account. */
    private static String display(Group g, String member) {
        return g.cards.containsKey(member) ? g.cards.get(member) : ShadowCShareMeetingCore.nameOf(member);
    }

    private static JSONObject toJson(Group g) {
        JSONObject json = new JSONObject();
        put(json, "groupId", g.id);
        put(json, "name", g.name);
        put(json, "owner", g.owner);
        put(json, "type", g.type);
        put(json, "province", g.province);
        put(json, "city", g.city);
        put(json, "scope", g.scope);
        put(json, "permission", g.permission);
        put(json, "declared", g.declared);
        put(json, "numbers", g.members.size());
        put(json, "isDiscuss", g.discuss);
        return json;
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
