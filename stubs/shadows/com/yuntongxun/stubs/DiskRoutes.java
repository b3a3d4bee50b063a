package com.yuntongxun.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the app server's cloud drive and conference document routes, added to AppServer:
 * /disk/info, /disk/file/{list,delete,share,save,rupload,download}, /conf/file/{list,delete,share,save,rupload}
 * and /api/extra/file/rupload (conference recordings). It keeps the files it is sent, in memory, and
 * answers from them. Uploads are multipart POSTs with one file part; the reply carries the new FilePubId.
 */
public final class DiskRoutes {
    public static final long TOTAL_SIZE = 1024L * 1024 * 1024;

    /** One stored file. Name is kept URL-encoded, as the app decodes it. */
    public static final class StoredFile {
        public String filePubId, name, userId, confId, createdAt;
        public int category;
        public byte[] data;
    }

    private final AppServer server;
    private final AtomicLong ids = new AtomicLong(1000);
    /** Every stored file by FilePubId. */
    public final Map<String, StoredFile> files = new ConcurrentHashMap<>();
    /** Drive listing per user, newest first. */
    public final Map<String, List<StoredFile>> disks = new ConcurrentHashMap<>();
    /** Document library per conference, newest first. */
    public final Map<String, List<StoredFile>> confs = new ConcurrentHashMap<>();

    /** While set, replies wait for it, as a slow network would: a test opens it once its screen is laid out. */
    public volatile java.util.concurrent.CountDownLatch hold;

    private DiskRoutes(AppServer server) {
        this.server = server;
    }

    private static final Map<AppServer, DiskRoutes> installed = new ConcurrentHashMap<>();

    /** Adds the routes to server once and returns them. */
    public static synchronized DiskRoutes install(AppServer server) {
        DiskRoutes r = installed.get(server);
        if (r != null) {
            return r;
        }
        r = new DiskRoutes(server);
        installed.put(server, r);
        server.context("/disk/", r::handle);
        server.context("/conf/file/", r::handle);
        server.context("/api/extra/file/", r::handle);
        return r;
    }

    public String partialUrl() {
        return "https://" + server.host() + ":" + server.port() + "/disk/file/download";
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        java.util.concurrent.CountDownLatch h = hold;
        if (h != null) {
            try {
                h.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        String path = ex.getRequestURI().getPath();
        List<String[]> q = query(ex.getRequestURI().getRawQuery());
        String userId = first(q, "UserId");
        if (path.startsWith("/disk/file/download")) {
            StoredFile f = files.get(String.valueOf(first(q, "FilePubId")));
            ex.sendResponseHeaders(f == null ? 404 : 200, f == null ? -1 : f.data.length);
            if (f != null) ex.getResponseBody().write(f.data);
            ex.close();
            return;
        }
        JsonObject r = AppServer.status(AppServer.OK, "ok");
        List<StoredFile> disk = disks.computeIfAbsent(String.valueOf(userId), k -> new CopyOnWriteArrayList<>());
        String confId = first(q, "ConfId");
        List<StoredFile> conf = confId == null ? new ArrayList<>()
                : confs.computeIfAbsent(confId, k -> new CopyOnWriteArrayList<>());
        switch (path) {
            case "/disk/info": {
                long used = 0;
                for (StoredFile f : disk) used += f.data.length;
                JsonObject info = new JsonObject();
                info.addProperty("UsedSize", used);
                info.addProperty("TotalSize", TOTAL_SIZE);
                r.add("DiskInfo", info);
                break;
            }
            case "/disk/file/rupload":
            case "/conf/file/rupload":
            case "/api/extra/file/rupload": {
                StoredFile f = fromMultipart(ex, body);
                if (f == null) {
                    r = AppServer.status("100400", "no file part");
                    break;
                }
                f.userId = userId;
                String category = first(q, "Category");
                f.category = category != null ? Integer.parseInt(category) : categoryOf(f.name);
                if (path.startsWith("/conf/")) {
                    f.confId = confId;
                    conf.add(0, f);
                } else {
                    disk.add(0, f);
                }
                files.put(f.filePubId, f);
                r.addProperty("FilePubId", f.filePubId);
                break;
            }
            case "/disk/file/list":
            case "/conf/file/list": {
                String category = first(q, "Category");
                List<StoredFile> all = new ArrayList<>();
                for (StoredFile f : path.startsWith("/conf/") ? conf : disk) {
                    if (category == null || Integer.parseInt(category) == f.category) all.add(f);
                }
                int size = Integer.parseInt(orElse(first(q, "PageSize"), "20"));
                int from = Integer.parseInt(orElse(first(q, "PageNo"), "0")) * size;
                JsonArray out = new JsonArray();
                for (int i = from; i < Math.min(all.size(), from + size); i++) out.add(info(all.get(i)));
                r.addProperty("PartialUrl", partialUrl());
                r.add(path.startsWith("/conf/") ? "ConfFileInfos" : "FileInfos", out);
                break;
            }
            case "/disk/file/delete":
            case "/conf/file/delete": {
                JsonArray done = new JsonArray();
                for (String id : all(q, "FilePubId")) {
                    StoredFile f = files.get(id);
                    if (f != null && (path.startsWith("/conf/") ? conf.remove(f) : disk.remove(f))) {
                        files.remove(id);
                        done.add(id);
                    }
                }
                r.add("SuccessFilePubIds", done);
                break;
            }
            case "/disk/file/share":
            case "/conf/file/share": {
                JsonArray out = new JsonArray();
                for (String id : all(q, "FilePubId")) {
                    StoredFile f = files.get(id);
                    if (f != null) out.add(info(f));
                }
                r.add(path.startsWith("/conf/") ? "ConfFileInfos" : "FileInfos", out);
                break;
            }
            case "/disk/file/save": {
                for (String id : all(q, "FilePubId")) {
                    StoredFile f = files.get(id);
                    if (f == null) continue;
                    StoredFile copy = copyOf(f, userId);
                    disk.add(0, copy);
                    files.put(copy.filePubId, copy);
                }
                break;
            }
            case "/conf/file/save": {
                String to = first(q, "ToConfId");
                List<StoredFile> target = confs.computeIfAbsent(String.valueOf(to), k -> new CopyOnWriteArrayList<>());
                for (String id : all(q, "FilePubId")) {
                    StoredFile f = files.get(id);
                    if (f == null) continue;
                    StoredFile copy = copyOf(f, userId);
                    copy.confId = to;
                    target.add(0, copy);
                    files.put(copy.filePubId, copy);
                }
                break;
            }
            default:
                r = AppServer.status("100404", "no such path " + path);
        }
        byte[] out = new Gson().toJson(r).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private JsonObject info(StoredFile f) {
        JsonObject o = new JsonObject();
        o.addProperty("FilePubId", f.filePubId);
        o.addProperty("Name", f.name);
        o.addProperty("Size", f.data.length);
        o.addProperty("Category", f.category);
        o.addProperty("CreatedAt", f.createdAt);
        o.addProperty("UserId", f.userId);
        o.addProperty("ShareUrl", partialUrl() + "/" + f.name + "?FilePubId=" + f.filePubId);
        return o;
    }

    private StoredFile copyOf(StoredFile f, String userId) {
        StoredFile c = new StoredFile();
        c.filePubId = String.valueOf(ids.incrementAndGet());
        c.name = f.name;
        c.data = f.data;
        c.category = f.category;
        c.userId = userId;
        c.createdAt = now();
        return c;
    }

    /** Reads the first part of a multipart/form-data body. */
    private StoredFile fromMultipart(HttpExchange ex, byte[] body) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) return null;
        byte[] end = ("\r\n--" + type.substring(b + 9)).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int headEnd = text.indexOf("\r\n\r\n");
        int dataEnd = text.indexOf(new String(end, StandardCharsets.ISO_8859_1), headEnd);
        if (headEnd < 0 || dataEnd < 0) return null;
        String head = text.substring(0, headEnd);
        int fn = head.indexOf("filename=\"");
        StoredFile f = new StoredFile();
        String raw = fn < 0 ? "file" : head.substring(fn + 10, head.indexOf('"', fn + 10));
        f.name = URLEncoder.encode(URLDecoder.decode(raw, "UTF-8"), "UTF-8");
        f.data = java.util.Arrays.copyOfRange(body, headEnd + 4, dataEnd);
        f.filePubId = String.valueOf(ids.incrementAndGet());
        f.createdAt = now();
        return f;
    }

    private static int categoryOf(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        return n.endsWith(".png") || n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".gif") ? 2 : 1;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private static List<String[]> query(String raw) throws IOException {
        List<String[]> out = new ArrayList<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) out.add(new String[]{pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8")});
        }
        return out;
    }

    private static String first(List<String[]> q, String name) {
        List<String> all = all(q, name);
        return all.isEmpty() ? null : all.get(0);
    }

    private static List<String> all(List<String[]> q, String name) {
        List<String> out = new ArrayList<>();
        for (String[] p : q) if (p[0].equals(name)) out.add(p[1]);
        return out;
    }

    private static String orElse(String v, String fallback) {
        return v == null ? fallback : v;
    }
}
