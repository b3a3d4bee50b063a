package com.yuntongxun.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app server's conference room search, added to AppServer: POST /conf/room/search
 * with a SearchRoomInfo body ({"ConfRoomType", "confRoomIds", ...}) answers the company's rooms of
 * that type (and of those ids, when listed) as {"ConfRooms":[...]}. The rooms are the ones that
 * the company set up (addRoom), kept in memory.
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

    private JsonObject search(String path, String userId, JsonObject body) {
        if (!path.equals("/conf/room/search")) {
            return AppServer.status("100404", "no such path " + path);
        }
        JsonArray ids = body.has("confRoomIds") && body.get("confRoomIds").isJsonArray()
                ? body.getAsJsonArray("confRoomIds") : null;
        JsonArray found = new JsonArray();
        for (JsonObject room : rooms) {
            boolean typeMatches = !body.has("ConfRoomType")
                    || body.get("ConfRoomType").getAsInt() == room.get("confRoomType").getAsInt();
            boolean idMatches = ids == null || ids.size() == 0 || contains(ids, room.get("confRoomId").getAsString());
            if (typeMatches && idMatches) {
                found.add(room);
            }
        }
        JsonObject answer = AppServer.status(AppServer.OK, "ok");
        answer.add("ConfRooms", found);
        if (found.size() > 0) {
            answer.add("RecommendConfRoomId", found.get(0).getAsJsonObject().get("confRoomId"));
        }
        return answer;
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
