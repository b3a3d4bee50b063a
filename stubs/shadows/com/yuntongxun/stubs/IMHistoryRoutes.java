/*
 * Answers the history request from the messages recorded by ShadowIMNativeInterface. history first
 * checks the path, then the signature. It then keeps each recorded message that is in the
 * requested chat, comes after msgId, is older than endTime and has the asked msgType, and stops
 * adding once pageSize is reached. install wraps history so that any RuntimeException, a malformed
 * body included, becomes status 100500.
 */
package com.yuntongxun.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yuntongxun.ecsdk.stub.ShadowIMNativeInterface;
import com.yuntongxun.plugin.common.common.utils.MD5Util;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the IM platform's REST history API, served by AppServer (its sign-in answers its
 * own address as RestHost): POST /2013-12-26/Application/{appId}/IM/ClientHistroyMsg?sig=SIG with the
 * Authorization header Base64(appId:time). It checks sig = MD5(appId + appToken + time) upper-cased
 * against the app token the login hands out, then answers a page of the messages the engine
 * stand-in has carried: one chat (userName with talker) or one group (groupId), older than msgId or
 * than endTime ("yyyy-MM-dd HH:mm:ss"), newest first for order 2, at most pageSize.
 */
public final class IMHistoryRoutes {

    /** The app token that AppServer's sign-in hands out. */
    static final String APP_TOKEN = "standin-token";

    public static void install(AppServer server) {
        server.context("/2013-12-26/Application/", exchange -> {
            JsonObject answer;
            try {
                answer = history(exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery(),
                        exchange.getRequestHeaders().getFirst("Authorization"),
                        JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject());
            } catch (RuntimeException e) {
                answer = status("100500", String.valueOf(e));
            }
            AppServer.answer(exchange, answer);
        });
    }

    static JsonObject history(String path, String query, String authorization, JsonObject body) {
        String appId = path.split("/")[3];
        String[] auth = authorization == null ? new String[0]
                : new String(Base64.getMimeDecoder().decode(authorization), StandardCharsets.UTF_8).split(":");
        String sig = query == null ? "" : query.replaceAll(".*sig=([^&]*).*", "$1");
        if (!path.endsWith("/IM/ClientHistroyMsg")) {
            return status("111404", "no such path " + path);
        }
        if (auth.length != 2 || !auth[0].equals(appId) || !MD5Util.md5(appId + APP_TOKEN + auth[1]).toUpperCase().equals(sig)) {
            return status("111105", "sig error");
        }
        String me = AppServer.str(body, "userName");
        String talker = AppServer.str(body, "talker");
        String groupId = AppServer.str(body, "groupId");
        String msgId = AppServer.str(body, "msgId");
        String msgType = AppServer.str(body, "msgType");
        long end = Long.MAX_VALUE;
        if (AppServer.str(body, "endTime") != null) {
            try {
                end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(AppServer.str(body, "endTime")).getTime();
            } catch (ParseException e) {
                return status("111106", "bad endTime");
            }
        }
        boolean newestFirst = body.has("order") && body.get("order").getAsInt() == 2;
        int pageSize = body.has("pageSize") ? body.get("pageSize").getAsInt() : 20;

        List<JSONObject> all = ShadowIMNativeInterface.history();
        if (newestFirst) {
            Collections.reverse(all);
        }
        boolean after = msgId == null;
        JsonArray page = new JsonArray();
        for (JSONObject m : all) {
            String from = m.optString("msgSender");
            String to = m.optString("msgReceiver");
            boolean inChat = groupId != null ? groupId.equals(to)
                    : (from.equals(me) && to.equals(talker)) || (from.equals(talker) && to.equals(me));
            boolean beforeEnd = Long.parseLong(m.optString("msgDateCreated")) / 1000 < end / 1000;
            if (inChat && after && beforeEnd && (msgType == null || msgType.equals(m.optString("msgType")))
                    && page.size() < pageSize) {
                JsonObject h = new JsonObject();
                h.addProperty("msgId", m.optString("msgId"));
                h.addProperty("version", m.optString("version"));
                h.addProperty("msgSender", from);
                h.addProperty("msgReceiver", to);
                h.addProperty("msgType", m.optInt("msgType"));
                h.addProperty("msgContent", m.optString("msgContent"));
                h.addProperty("extOpts", m.optString("extOpts"));
                h.addProperty("msgDomain", m.optString("msgDomain"));
                h.addProperty("msgDateCreated", m.optString("msgDateCreated"));
                page.add(h);
            }
            after |= inChat && m.optString("msgId").equals(msgId);
        }
        JsonObject r = status("000000", "ok");
        r.add("result", page);
        return r;
    }

    private static JsonObject status(String code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("statusCode", code);
        r.addProperty("statusMsg", msg);
        return r;
    }
}
