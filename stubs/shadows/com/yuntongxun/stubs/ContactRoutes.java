package com.yuntongxun.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app server's friends, recommendation and enterprise directory routes, added to
 * AppServer: /contact/{list,add,delete,update,search,enterprise,enterprise/search} and /recommend/upload. It keeps
 * each user's friends (a removed friend stays, marked SoftDeleted, so an incremental list reports
 * it), the phone books users upload, and the directory; list calls with an AfterTime answer only
 * what changed since then.
 */
public final class ContactRoutes {

    private static final String ZONE_PATTERN = "yyyy-MM-dd'T'HH:mm:ssZ";

    private final AppServer server;
    /** Friends per UserId, by FriendId: FriendId, Remark, Favorite, SoftDeleted, and the change time. */
    public final Map<String, Map<String, JsonObject>> friends = new ConcurrentHashMap<>();
    /** The phone book each UserId uploaded last (an upload is the whole book): Mobile, MobileName. */
    public final Map<String, List<JsonObject>> phoneBooks = new ConcurrentHashMap<>();
    /** The enterprise directory, in the directory tables' field names. */
    public final List<JsonObject> departments = new CopyOnWriteArrayList<>();
    public final List<JsonObject> employees = new CopyOnWriteArrayList<>();
    private final Map<JsonObject, Long> changed = new ConcurrentHashMap<>();

    private static final Map<AppServer, ContactRoutes> installed = new ConcurrentHashMap<>();

    private ContactRoutes(AppServer server) {
        this.server = server;
    }

    /** Adds the routes to server once and returns them. */
    public static synchronized ContactRoutes install(AppServer server) {
        ContactRoutes r = installed.get(server);
        if (r != null) {
            return r;
        }
        r = new ContactRoutes(server);
        installed.put(server, r);
        server.route("/contact/", r::contact);
        final ContactRoutes routes = r;
        server.route("/recommend/upload", (path, userId, body) -> {
            if (userId == null || !server.users.containsKey(userId)) {
                return AppServer.status("111006", "用户不存在");
            }
            List<JsonObject> book = new ArrayList<>();
            JsonArray list = body.getAsJsonArray("PhoneContacts");
            for (int i = 0; list != null && i < list.size(); i++) {
                book.add(list.get(i).getAsJsonObject());
            }
            routes.phoneBooks.put(userId, book);
            return AppServer.status(AppServer.OK, "ok");
        });
        return r;
    }

    public Map<String, JsonObject> friendsOf(String userId) {
        return friends.computeIfAbsent(userId, k -> new ConcurrentHashMap<>());
    }

    /** Makes friendId a friend of userId, as an add from another of the user's devices does. */
    public JsonObject friend(String userId, String friendId, String remark) {
        JsonObject f = new JsonObject();
        f.addProperty("FriendId", friendId);
        f.addProperty("Remark", remark);
        f.addProperty("Favorite", 0);
        f.addProperty("SoftDeleted", 0);
        friendsOf(userId).put(friendId, f);
        changed.put(f, System.currentTimeMillis());
        return f;
    }

    /** Adds a department (parentId 0 for the company's top level); status 0 marks it removed. */
    public JsonObject department(long departId, String name, int parentId, int status) {
        JsonObject d = new JsonObject();
        d.addProperty("departId", departId);
        d.addProperty("departName", name);
        d.addProperty("parentDepartId", parentId);
        d.addProperty("status", status);
        departments.add(d);
        changed.put(d, System.currentTimeMillis());
        return d;
    }

    /** Adds an employee of a department; status 0 marks them removed. */
    public JsonObject employee(String userId, String name, String mobile, long departId, String position, int status) {
        JsonObject e = new JsonObject();
        e.addProperty("userId", userId);
        e.addProperty("name", name);
        e.addProperty("mobile", mobile);
        e.addProperty("departId", String.valueOf(departId));
        e.addProperty("position", position);
        e.addProperty("status", status);
        employees.add(e);
        changed.put(e, System.currentTimeMillis());
        return e;
    }

    private JsonObject contact(String path, String userId, JsonObject body) {
        if (userId == null || !server.users.containsKey(userId)) {
            return AppServer.status("111006", "用户不存在");
        }
        Map<String, JsonObject> mine = friendsOf(userId);
        JsonObject c = body.getAsJsonObject("Contact");
        String friendId = AppServer.str(c, "FriendId");
        switch (path) {
            case "/contact/list": {
                long after = parseTime(AppServer.str(body, "AfterTime"));
                JsonArray list = new JsonArray();
                for (JsonObject f : mine.values()) {
                    if (changed.getOrDefault(f, 0L) >= after) {
                        list.add(f);
                    }
                }
                JsonObject r = AppServer.status(AppServer.OK, "ok");
                r.add("Contacts", list);
                return r;
            }
            case "/contact/add": {
                if (friendId == null || !server.users.containsKey(friendId)) {
                    return AppServer.status("812001", "用户不存在");
                }
                JsonObject f = mine.get(friendId);
                if (f != null && f.get("SoftDeleted").getAsInt() == 0) {
                    return AppServer.status("812006", "该联系人已添加");
                }
                f = new JsonObject();
                f.addProperty("FriendId", friendId);
                f.addProperty("Favorite", 0);
                f.addProperty("SoftDeleted", 0);
                mine.put(friendId, f);
                changed.put(f, System.currentTimeMillis());
                return AppServer.status(AppServer.OK, "ok");
            }
            case "/contact/delete":
            case "/contact/update": {
                JsonObject f = friendId == null ? null : mine.get(friendId);
                if (f == null || f.get("SoftDeleted").getAsInt() != 0) {
                    return AppServer.status("812002", "该联系人不是好友");
                }
                if (path.equals("/contact/delete")) {
                    f.addProperty("SoftDeleted", 1);
                } else {
                    if (c.has("Remark")) {
                        f.add("Remark", c.get("Remark"));
                    }
                    if (c.has("Favorite")) {
                        f.add("Favorite", c.get("Favorite"));
                    }
                }
                changed.put(f, System.currentTimeMillis());
                return AppServer.status(AppServer.OK, "ok");
            }
            case "/contact/search": {
                boolean onlyFriends = body.has("SearchFriends") && body.get("SearchFriends").getAsBoolean();
                JsonArray ids = body.getAsJsonArray("UserIds");
                JsonArray mobiles = body.getAsJsonArray("Mobiles");
                JsonArray profiles = new JsonArray();
                for (JsonObject u : server.users.values()) {
                    String id = AppServer.str(u, "UserId");
                    boolean match = contains(ids, id) || contains(mobiles, AppServer.str(u, "Mobile"));
                    JsonObject f = mine.get(id);
                    if (match && (!onlyFriends || (f != null && f.get("SoftDeleted").getAsInt() == 0))) {
                        profiles.add(profileOf(u));
                    }
                }
                JsonObject r = AppServer.status(AppServer.OK, "ok");
                r.add("Profiles", profiles);
                return r;
            }
            case "/contact/enterprise": {
                long after = parseTime(AppServer.str(body, "AfterTime"));
                JsonObject r = AppServer.status(AppServer.OK, "ok");
                r.add("Departments", changedSince(departments, after));
                r.add("Employees", changedSince(employees, after));
                return r;
            }
            case "/contact/enterprise/search": {
                String keyword = AppServer.str(body, "Keyword", "");
                int size = body.has("PageSize") ? body.get("PageSize").getAsInt() : 15;
                int skip = (Math.max(1, body.has("PageIndex") ? body.get("PageIndex").getAsInt() : 1) - 1) * size;
                JsonArray list = new JsonArray();
                for (JsonObject e : employees) {
                    boolean match = !keyword.isEmpty() && e.get("status").getAsInt() != 0
                            && (AppServer.str(e, "name", "").contains(keyword) || AppServer.str(e, "mobile", "").contains(keyword));
                    if (match && skip-- <= 0 && list.size() < size) {
                        list.add(e);
                    }
                }
                JsonObject r = AppServer.status(AppServer.OK, "ok");
                r.add("Employees", list);
                return r;
            }
            default:
                return AppServer.status("100404", "no such path " + path);
        }
    }

    /** Marks a directory row (or a friend) as changed now, after a test edits it. */
    public void touch(JsonObject row) {
        changed.put(row, System.currentTimeMillis());
    }

    private JsonArray changedSince(List<JsonObject> rows, long after) {
        JsonArray list = new JsonArray();
        for (JsonObject row : rows) {
            if (changed.getOrDefault(row, 0L) >= after) {
                list.add(row);
            }
        }
        return list;
    }

    private static JsonObject profileOf(JsonObject user) {
        JsonObject p = new JsonObject();
        for (String k : new String[]{"UserId", "NickName", "Mobile", "Email", "Gender", "PhotoUrl"}) {
            if (user.has(k) && !user.get(k).isJsonNull()) {
                p.add(k, user.get(k));
            }
        }
        return p;
    }

    private static boolean contains(JsonArray list, String value) {
        if (list == null || value == null) {
            return false;
        }
        for (JsonElement e : list) {
            if (!e.isJsonNull() && value.equals(e.getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** The app sends times as yyyy-MM-dd'T'HH:mm:ssZ; none means from the start. */
    private static long parseTime(String time) {
        if (time == null || time.isEmpty()) {
            return 0;
        }
        try {
            return new SimpleDateFormat(ZONE_PATTERN, Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
