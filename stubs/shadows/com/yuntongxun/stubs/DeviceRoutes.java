package com.yuntongxun.stubs;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app server's hardware terminal lookup, added to AppServer: POST /conf/device/code
 * with {"ConnectCode"} answers the terminal that shows that code as {"Data": "<its QR code info as
 * JSON>"}, or status 812036 for a code that no terminal shows. The terminals are the ones set up
 * (addTerminal), kept in memory.
 */
public final class DeviceRoutes {

    /** QR code info of each terminal, by the connect code it shows. */
    public final Map<String, JsonObject> terminals = new ConcurrentHashMap<>();

    private static final Map<AppServer, DeviceRoutes> installed = new ConcurrentHashMap<>();

    /** Adds the route to server once and returns it. */
    public static synchronized DeviceRoutes install(AppServer server) {
        DeviceRoutes routes = installed.get(server);
        if (routes == null) {
            routes = new DeviceRoutes();
            installed.put(server, routes);
            server.route("/conf/device/", routes::lookUp);
        }
        return routes;
    }

    /** A terminal (its IM account) in a room, showing connectCode; confId is its running conference, or null. */
    public void addTerminal(String connectCode, String hardwareUserId, String confRoomId, String confId) {
        JsonObject info = new JsonObject();
        info.addProperty("qrCodeType", 1);
        info.addProperty("userId", hardwareUserId);
        info.addProperty("confRoomId", confRoomId);
        if (confId != null) {
            info.addProperty("confId", confId);
        }
        terminals.put(connectCode, info);
    }

    private JsonObject lookUp(String path, String userId, JsonObject body) {
        if (!path.equals("/conf/device/code")) {
            return AppServer.status("100404", "no such path " + path);
        }
        JsonObject terminal = body.has("ConnectCode") ? terminals.get(body.get("ConnectCode").getAsString()) : null;
        if (terminal == null) {
            return AppServer.status("812036", "connect code not found");
        }
        JsonObject answer = AppServer.status(AppServer.OK, "ok");
        answer.addProperty("Data", terminal.toString());
        return answer;
    }
}
