package com.yuntongxun.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.yuntongxun.ecsdk.stub.ShadowCShareMeetingCore;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app server's conference room search, added to AppServer: POST /conf/room/search
 * with a SearchRoomInfo body ({"ConfRoomType", "confRoomIds", ...}) answers the company's rooms of
 * that type (and of those ids, when listed) as {"ConfRooms":[...]}. The rooms are the ones that
 * the company set up (addRoom), kept in memory. Each room lists as "occupies" the bookings of it
 * (held by the conference engine's stand-in, as the real servers share them) that overlap the asked
 * StartTime..EndTime; the recommended room is the first that is free over that range.
 */
public final class ConfRoutes {

    /** The company's rooms, in the order they were set up. */
    public final List<JsonObject> rooms = new CopyOnWriteArrayList<>();

    private static final Map<AppServer, ConfRoutes> installed = new ConcurrentHashMap<>();

    /** Adds the routes to server once and returns them. */
    public static synchronized ConfRoutes install(AppServer server) {
        ConfRoutes routes = installed.get(server);
        if (routes == null) {
            routes = new ConfRoutes();
            installed.put(server, routes);
            server.route("/conf/room/", routes::search);
        }
        return routes;
    }

    /** Sets up a room of the company: type 1 for network conference rooms, 3 for physical rooms. */
    public JsonObject addRoom(String confRoomId, String confRoomName, int confRoomType, int maxMember, int maxDuration) {
        JsonObject room = new JsonObject();
        room.addProperty("confRoomId", confRoomId);
        room.addProperty("confRoomName", confRoomName);
        room.addProperty("confRoomType", confRoomType);
        room.addProperty("maxMember", maxMember);
        room.addProperty("maxDuration", maxDuration);
        room.addProperty("multiTerminal", 1);
        room.addProperty("capacity", maxMember);
        rooms.add(room);
        return room;
    }

    /** Whether the running server's company room confRoomId allows calling out (its allowCallOut is 1). */
    public static boolean allowsCallOut(String confRoomId) {
        ConfRoutes routes = AppServer.running() == null ? null : installed.get(AppServer.running());
        for (JsonObject room : routes == null ? new ArrayList<JsonObject>() : routes.rooms) {
            if (room.get("confRoomId").getAsString().equals(confRoomId) && room.has("allowCallOut")) {
                return room.get("allowCallOut").getAsInt() == 1;
            }
        }
        return false;
    }

    private JsonObject search(String path, String userId, JsonObject body) {
        if (!path.equals("/conf/room/search")) {
            return AppServer.status("100404", "no such path " + path);
        }
        JsonArray ids = body.has("confRoomIds") && body.get("confRoomIds").isJsonArray()
                ? body.getAsJsonArray("confRoomIds") : null;
        JsonArray found = new JsonArray();
        String recommended = null;
        for (JsonObject stored : rooms) {
            JsonObject room = stored.deepCopy();
            boolean typeMatches = !body.has("ConfRoomType")
                    || body.get("ConfRoomType").getAsInt() == room.get("confRoomType").getAsInt();
            boolean idMatches = ids == null || ids.size() == 0 || contains(ids, room.get("confRoomId").getAsString());
            if (typeMatches && idMatches) {
                JsonArray occupies = occupies(room.get("confRoomId").getAsString(),
                        time(body, "StartTime", 0), time(body, "EndTime", Long.MAX_VALUE));
                room.add("occupies", occupies);
                if (recommended == null && occupies.size() == 0) {
                    recommended = room.get("confRoomId").getAsString();
                }
                found.add(room);
            }
        }
        JsonObject answer = AppServer.status(AppServer.OK, "ok");
        answer.add("ConfRooms", found);
        if (recommended != null) {
            answer.addProperty("RecommendConfRoomId", recommended);
        }
        return answer;
    }

    private static final String ZONE = "yyyy-MM-dd'T'HH:mm:ssZ";
    private static final String LOCAL = "yyyy-MM-dd HH:mm:ss";

    /** A zone time of the body in milliseconds, or otherwise when absent or unreadable. */
    private static long time(JsonObject body, String name, long otherwise) {
        try {
            return body.has(name) && !body.get(name).isJsonNull()
                    ? new SimpleDateFormat(ZONE, Locale.ROOT).parse(body.get(name).getAsString()).getTime() : otherwise;
        } catch (ParseException e) {
            return otherwise;
        }
    }

    /** The bookings of a room that overlap from..to, by start, as {"confId","vStartTimeRFC3339","vEndTimeRFC3339"}. */
    private static JsonArray occupies(String confRoomId, long from, long to) {
        List<long[]> spans = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        try {
            for (JSONObject booking : ShadowCShareMeetingCore.bookings()) {
                long start = new SimpleDateFormat(LOCAL, Locale.ROOT).parse(booking.getString("reserveStartTime")).getTime();
                long end = new SimpleDateFormat(LOCAL, Locale.ROOT).parse(booking.getString("endTime")).getTime();
                if (confRoomId.equals(booking.optString("confRoomId")) && start < to && end > from) {
                    int at = 0;
                    while (at < spans.size() && spans.get(at)[0] <= start) {
                        at++;
                    }
                    spans.add(at, new long[]{start, end});
                    ids.add(at, booking.getString("confId"));
                }
            }
        } catch (JSONException | ParseException e) {
            throw new IllegalStateException(e);
        }
        JsonArray occupies = new JsonArray();
        SimpleDateFormat zone = new SimpleDateFormat(ZONE, Locale.ROOT);
        for (int i = 0; i < spans.size(); i++) {
            JsonObject occupy = new JsonObject();
            occupy.addProperty("confId", ids.get(i));
            occupy.addProperty("vStartTimeRFC3339", zone.format(new Date(spans.get(i)[0])));
            occupy.addProperty("vEndTimeRFC3339", zone.format(new Date(spans.get(i)[1])));
            occupies.add(occupy);
        }
        return occupies;
    }

    private static boolean contains(JsonArray ids, String id) {
        for (JsonElement e : ids) {
            if (id.equals(e.getAsString())) {
                return true;
            }
        }
        return false;
    }
}
