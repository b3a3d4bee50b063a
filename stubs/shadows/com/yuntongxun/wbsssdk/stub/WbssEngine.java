/*
 * Keeps rooms, documents and per-page stroke lists in static fields shared by the whole process,
 * with the entry points synchronized on the class. Each request bumps serial, posts its result
 * events to the main looper for the registered room or document callback, and returns reply text
 * carrying that serial. Strokes live only in memory. render redraws a page PNG from them whenever
 * a page's content or the shown page changes, and does nothing until setSDKVars has given a data
 * path.
 */
package com.yuntongxun.wbsssdk.stub;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the whiteboard engine behind the JNI classes of wbsssdk/core/jni (libwbss, which is
 * a drawing engine and a room server at once, and is not in this project). ShadowJCommon,
 * ShadowJRoom and ShadowJDocument forward the native methods here. In one process it keeps rooms,
 * documents and per-page strokes; each String request answers "retvalue:0, serialNum:N" (or a
 * non-zero retvalue when refused at once) and the result follows on the main looper through the
 * callback the SDK registered (RoomImpl.onRoomCallBack, DocumentImpl.onDocumentCallBack), with the
 * event codes and JSON that those classes parse. Page images, strokes included, are written as
 * PNGs under the data folder handed over in setSDKVars:
 * roomdata/ROOM/DOC/ROOM-DOC_PAGE.png; document 0 is the blank board of 10 pages.
 * Result 200 means success; the refusal codes are this stand-in's own, besides 368126 for
 * "nothing to undo", which the UI checks.
 */
public class WbssEngine {

    public static final int OK = 200;
    public static final int ERR_NO_ROOM = 368101;
    public static final int ERR_NOT_IN_ROOM = 368103;
    public static final int ERR_PAGE = 368104;
    public static final int ERR_FILE = 368105;
    public static final int ERR_NO_DOC = 368106;
    public static final int ERR_SERVER = 368107;
    public static final int ERR_NOTHING_TO_UNDO = 368126;
    public static final int BOARD_PAGES = 10;
    private static final int LASER_SHAPE = 12;

    static class Stroke {
        final List<float[]> points = new ArrayList<>();
        int color;
        int size;
    }

    static class Doc {
        int id;
        String fileName;
        int pages;
        int bgColor = Color.WHITE;
        final Map<Integer, List<Stroke>> strokes = new LinkedHashMap<>();
        final Map<Integer, List<Stroke>> undone = new LinkedHashMap<>();

        List<Stroke> page(Map<Integer, List<Stroke>> m, int page) {
            List<Stroke> l = m.get(page);
            if (l == null) {
                l = new ArrayList<>();
                m.put(page, l);
            }
            return l;
        }
    }

    static class Room {
        int id;
        int curDoc;
        int curPage = 1;
        int nextDocId = 1;
        final Map<Integer, Doc> docs = new LinkedHashMap<>();
        final List<String> members = new ArrayList<>();

        Doc doc() {
            return docs.get(curDoc);
        }
    }

    /**
     * The object and method name each event is invoked on by reflection; while no target is
     * registered, post drops the event.
     */
    private static Object roomTarget, docTarget;
    private static String roomMethod, docMethod;
    private static int serial;
    private static int nextRoomId = 1000;
    private static final Map<Integer, Room> rooms = new LinkedHashMap<>();
    /**
     * The room that touches, undo, redo, page images and relative page turns act on; creating or
     * joining a room switches to it, and leaving or deleting it clears it.
     */
    private static Room current;
    private static String userId, dataPath;
    private static int width = 800, height = 600;
    private static int color = Color.RED, size = 3, shape = 1;
    private static boolean eraser;
    /**
     * The stroke between touchDown and touchUp; a touchMove without a preceding touchDown is
     * ignored.
     */
    private static Stroke drawing;

    // ---------------------------------------------------------------- common

    static synchronized void setRoomCallBack(Object target, String method) {
        roomTarget = target;
        roomMethod = method;
    }

    static synchronized void setDocCallBack(Object target, String method) {
        docTarget = target;
        docMethod = method;
    }

    /** The five values arrive in the order CommonImpl.setServerConfig passes them. */
    static synchronized void setSDKVars(String user, String auth, String appId, String dbPath, String restServers) {
        userId = user;
        dataPath = dbPath;
        String ip = null;
        int port = 0;
        try {
            // Only the first restServers entry is used, for example "host:8883" gives ip "host"
            // and port 8883, and an entry without a colon gives port 0.
            String server = new JSONObject(restServers).getJSONArray("restServers").getString(0);
            int colon = server.lastIndexOf(':');
            ip = colon < 0 ? server : server.substring(0, colon);
            port = colon < 0 ? 0 : Integer.parseInt(server.substring(colon + 1));
        } catch (JSONException | RuntimeException e) {
            docEvent(278, ERR_SERVER, "{}", 0);
            return;
        }
        docEvent(277, OK, json("serverIp", ip, "port", port), 0);
    }

    // ---------------------------------------------------------------- rooms

    /** The creator is in the room at once, as the UI assumes; its first page is shown. */
    static synchronized String createRoom(int type, int memberLimit, String roomName, int timeLimit) {
        int sn = ++serial;
        Room room = new Room();
        room.id = nextRoomId++;
        Doc board = new Doc();
        board.pages = BOARD_PAGES;
        room.docs.put(0, board);
        room.members.add(userId);
        rooms.put(room.id, room);
        current = room;
        roomEvent(256, OK, room.id, "", sn);
        showPage(room);
        return reply(sn);
    }

    /** memberId is what the SDK passes in that slot (the room password); membership goes by the
     * user set in setSDKVars. */
    static synchronized String joinRoom(int roomId, String memberId, int role) {
        int sn = ++serial;
        Room room = rooms.get(roomId);
        int result = room == null ? ERR_NO_ROOM : OK;
        String json = "";
        if (result == OK) {
            if (!room.members.contains(userId)) {
                room.members.add(userId);
            }
            current = room;
            json = roomState(room);
        }
        roomEvent(258, result, roomId, json, sn);
        if (result == OK) {
            showPage(room);
        }
        return reply(sn);
    }

    static synchronized String leaveRoom(int roomId) {
        int sn = ++serial;
        Room room = rooms.get(roomId);
        int result = room == null ? ERR_NO_ROOM : !room.members.remove(userId) ? ERR_NOT_IN_ROOM : OK;
        if (result == OK && current == room) {
            current = null;
        }
        roomEvent(259, result, roomId, "", sn);
        return reply(sn);
    }

    static synchronized String deleteRoom(int roomId) {
        int sn = ++serial;
        Room room = rooms.remove(roomId);
        if (room != null && current == room) {
            current = null;
        }
        roomEvent(257, room == null ? ERR_NO_ROOM : OK, roomId, "", sn);
        return reply(sn);
    }

    static synchronized String clearRoom(int roomId) {
        int sn = ++serial;
        Room room = rooms.get(roomId);
        if (room != null) {
            for (Doc doc : room.docs.values()) {
                doc.strokes.clear();
                doc.undone.clear();
            }
            render(room, room.curDoc, room.curPage);
        }
        roomEvent(10043, room == null ? ERR_NO_ROOM : OK, roomId, "", sn);
        return reply(sn);
    }

    static synchronized String getRoomMember(int roomId) {
        int sn = ++serial;
        Room room = rooms.get(roomId);
        JSONArray users = new JSONArray();
        if (room != null) {
            for (String member : room.members) {
                users.put(json("userId", member, "onLine", true, "roleId", 1));
            }
        }
        roomEvent(10000, room == null ? ERR_NO_ROOM : OK, roomId, "{\"userInfo\":" + users + "}", sn);
        return reply(sn);
    }

    static synchronized String changeMemberAuth(int roomId, String memberId, int type, int auth) {
        int sn = ++serial;
        Room room = rooms.get(roomId);
        roomEvent(10001, room == null ? ERR_NO_ROOM : room.members.contains(memberId) ? OK : ERR_NOT_IN_ROOM,
                roomId, "", sn);
        return reply(sn);
    }

    static synchronized int setLineColor(int alpha, int r, int g, int b) {
        color = Color.argb(alpha, r, g, b);
        return 0;
    }

    static synchronized int setLineShape(int newShape) {
        shape = newShape;
        return 0;
    }

    static synchronized int setLineSize(int newSize) {
        size = newSize;
        return 0;
    }

    static synchronized int getPen() {
        eraser = false;
        return 0;
    }

    static synchronized int setEraser() {
        eraser = true;
        return 0;
    }

    // ---------------------------------------------------------------- drawing

    static synchronized int glInit(int w, int h) {
        // A zero or negative size keeps the previous one, 800 by 600 at first; the size applies
        // only to images rendered afterwards.
        if (w > 0 && h > 0) {
            width = w;
            height = h;
        }
        return 0;
    }

    static synchronized void touchDown(float x, float y) {
        drawing = new Stroke();
        drawing.color = color;
        drawing.size = size;
        drawing.points.add(new float[]{x, y});
    }

    static synchronized void touchMove(float x, float y) {
        if (drawing != null) {
            drawing.points.add(new float[]{x, y});
        }
    }

    /** Ends a stroke: a pen stroke is kept on the current page, an eraser stroke removes those it
     * crosses, a laser stroke is dropped. */
    static synchronized void touchUp(float x, float y) {
        Stroke stroke = drawing;
        drawing = null;
        if (stroke == null || current == null || shape == LASER_SHAPE) {
            return;
        }
        stroke.points.add(new float[]{x, y});
        Doc doc = current.doc();
        List<Stroke> kept = doc.page(doc.strokes, current.curPage);
        // Erased strokes are dropped, not moved to the undone list, so erasing cannot be undone,
        // and an eraser stroke that touches nothing causes no repaint.
        if (eraser) {
            List<Stroke> erased = new ArrayList<>();
            for (Stroke s : kept) {
                if (crosses(s, stroke)) {
                    erased.add(s);
                }
            }
            if (erased.isEmpty()) {
                return;
            }
            kept.removeAll(erased);
        } else {
            kept.add(stroke);
            doc.page(doc.undone, current.curPage).clear();
        }
        repaint();
    }

    static synchronized String drawUndo() {
        int sn = ++serial;
        int result = ERR_NOTHING_TO_UNDO;
        if (current != null) {
            Doc doc = current.doc();
            List<Stroke> kept = doc.page(doc.strokes, current.curPage);
            if (!kept.isEmpty()) {
                // Undo moves the page's last stroke onto its undone list and redo moves it back;
                // each reports 368126 when its list is empty.
                doc.page(doc.undone, current.curPage).add(kept.remove(kept.size() - 1));
                result = OK;
            }
        }
        docEvent(10011, result, "", sn);
        if (result == OK) {
            repaint();
        }
        return reply(sn);
    }

    static synchronized String drawRedo() {
        int sn = ++serial;
        int result = ERR_NOTHING_TO_UNDO;
        if (current != null) {
            Doc doc = current.doc();
            List<Stroke> undone = doc.page(doc.undone, current.curPage);
            if (!undone.isEmpty()) {
                doc.page(doc.strokes, current.curPage).add(undone.remove(undone.size() - 1));
                result = OK;
            }
        }
        docEvent(10013, result, "", sn);
        if (result == OK) {
            repaint();
        }
        return reply(sn);
    }

    static synchronized String clearPage(int roomId) {
        int sn = ++serial;
        Room room = rooms.get(roomId);
        if (room == null) {
            docEvent(262, ERR_NO_ROOM, "", sn);
            return reply(sn);
        }
        Doc doc = room.doc();
        doc.page(doc.strokes, room.curPage).clear();
        doc.page(doc.undone, room.curPage).clear();
        docEvent(262, OK, json("roomId", room.id, "pageIndex", room.curPage, "docId", room.curDoc), sn);
        render(room, room.curDoc, room.curPage);
        docEvent(336, OK, "", 0);
        return reply(sn);
    }

    static synchronized String setBackground(int roomId, int r, int g, int b, int a) {
        int sn = ++serial;
        Room room = rooms.get(roomId);
        if (room != null) {
            room.doc().bgColor = Color.argb(a, r, g, b);
            render(room, room.curDoc, room.curPage);
        }
        return reply(sn);
    }

    static synchronized int loadPageImage(int docId, int page) {
        // Returns 0 only when the PNG for that page of the current room already exists; it renders
        // nothing itself.
        if (current == null || !current.docs.containsKey(docId)) {
            return -1;
        }
        return pageFile(current, docId, page).exists() ? 0 : -1;
    }

    // ---------------------------------------------------------------- pages and documents

    static synchronized String gotoPage(int roomId, int page) {
        return turnTo(rooms.get(roomId), page, true);
    }

    static synchronized String gotoRelative(int step) {
        return turnTo(current, current == null ? 0 : current.curPage + step, false);
    }

    private static String turnTo(Room room, int page, boolean jump) {
        int sn = ++serial;
        if (room == null) {
            docEvent(260, ERR_NO_ROOM, "", sn);
            return reply(sn);
        }
        Doc doc = room.doc();
        // Pages count from 1, so on the 10-page board page 11 is refused, and the event carries
        // the unchanged current page.
        if (page < 1 || page > doc.pages) {
            docEvent(260, ERR_PAGE, json("pageIndex", room.curPage, "pageNum", doc.pages), sn);
            return reply(sn);
        }
        room.curPage = page;
        docEvent(260, OK, json("pageIndex", page, "pageNum", doc.pages), sn);
        // the page-change notice that the room's members get
        docEvent(276, OK, json("roomId", room.id, "docId", room.curDoc, "pageIndex", page, "pageNum", doc.pages,
                "userId", userId), 0);
        showPage(room);
        return reply(sn);
    }

    static synchronized String uploadDocument(int roomId, int type, String path) {
        Room room = rooms.get(roomId);
        File file = type == 3 ? fetch(path) : new File(path);
        if (room == null) {
            return reply(ERR_NO_ROOM, ++serial);
        }
        if (!file.isFile()) {
            return reply(ERR_FILE, ++serial);
        }
        int sn = ++serial;
        Doc doc = new Doc();
        doc.id = room.nextDocId++;
        doc.fileName = file.getName();
        doc.pages = countPages(file);
        room.docs.put(doc.id, doc);
        long length = file.length();
        docEvent(265, OK, json("rateSize", length, "fileSize", length), sn);
        docEvent(264, OK, "", sn);
        docEvent(10048, OK, "{\"process\":1.0}", sn);
        for (int p = 1; p <= doc.pages; p++) {
            render(room, doc.id, p);
        }
        docEvent(275, OK, json("reqId", sn, "roomId", room.id, "docId", doc.id, "pageNum", doc.pages,
                "fileName", doc.fileName), 0);
        docEvent(273, OK, json("roomId", room.id, "docId", doc.id, "pageNum", doc.pages), 0);
        room.curDoc = doc.id;
        room.curPage = 1;
        showPage(room);
        return reply(sn);
    }

    static synchronized String shareDoc(int roomId, int docId, int page) {
        int sn = ++serial;
        Room room = rooms.get(roomId);
        Doc doc = room == null ? null : room.docs.get(docId);
        if (doc == null) {
            docEvent(263, room == null ? ERR_NO_ROOM : ERR_NO_DOC, "", sn);
            return reply(sn);
        }
        room.curDoc = docId;
        room.curPage = page >= 1 && page <= doc.pages ? page : 1;
        docEvent(263, OK, json("index", room.curPage, "pagenum", doc.pages), sn);
        showPage(room);
        return reply(sn);
    }

    static synchronized String removeDoc(int roomId, int docId) {
        int sn = ++serial;
        Room room = rooms.get(roomId);
        // The board, document 0, cannot be removed; removing the shown document goes back to page
        // 1 of the board.
        Doc doc = room == null || docId == 0 ? null : room.docs.remove(docId);
        if (doc == null) {
            docEvent(10032, room == null ? ERR_NO_ROOM : ERR_NO_DOC, "", sn);
            return reply(sn);
        }
        if (room.curDoc == docId) {
            room.curDoc = 0;
            room.curPage = 1;
        }
        docEvent(10032, OK, json("index", room.curPage, "pagenum", room.doc().pages), sn);
        showPage(room);
        return reply(sn);
    }

    static synchronized String syncPage(int roomId) {
        int sn = ++serial;
        docEvent(261, rooms.containsKey(roomId) ? OK : ERR_NO_ROOM, "", sn);
        return reply(sn);
    }

    static synchronized String downloadPage(int roomId, int docId, int page) {
        int sn = ++serial;
        Room room = rooms.get(roomId);
        Doc doc = room == null ? null : room.docs.get(docId);
        if (doc != null && page >= 1 && page <= doc.pages) {
            render(room, docId, page);
        }
        docEvent(10049, OK, "{\"process\":1.0}", sn);
        return reply(sn);
    }

    /** Fill mode has no result event. */
    static synchronized String accept() {
        return reply(++serial);
    }

    /** Zoom, scale and move change only the display, which this stand-in does not keep. */
    static synchronized String viewChange(int event) {
        int sn = ++serial;
        docEvent(event, current == null ? ERR_NOT_IN_ROOM : OK, "", sn);
        return reply(sn);
    }

    static synchronized String save(String roomId, int docId) {
        int sn = ++serial;
        Room room = current;
        docEvent(10045, OK, json("roomId", room == null ? 0 : room.id, "docId", docId,
                "pageIndex", room == null ? 0 : room.curPage, "result", room == null ? -1 : 0), sn);
        return reply(sn);
    }

    // ---------------------------------------------------------------- helpers

    private static void showPage(Room room) {
        render(room, room.curDoc, room.curPage);
        docEvent(337, OK, json("roomId", room.id, "docId", room.curDoc, "pageIndex", room.curPage), 0);
    }

    private static void repaint() {
        render(current, current.curDoc, current.curPage);
        docEvent(336, OK, "", 0);
    }

    private static String roomState(Room room) {
        JSONArray docs = new JSONArray();
        for (Doc doc : room.docs.values()) {
            docs.put(json("id", doc.id, "filename", doc.fileName == null ? JSONObject.NULL : doc.fileName,
                    "pages", doc.pages));
        }
        return "{\"curDocid\":\"" + room.curDoc + "\",\"curPage\":\"" + room.curPage + "\",\"docs\":" + docs + "}";
    }

    /** A network document (type 3) is fetched from its address, as the engine's server does. */
    private static File fetch(String url) {
        try {
            String name = URLDecoder.decode(url.replaceAll("\\?.*", "").replaceAll(".*/", ""), "UTF-8");
            File file = new File(dataPath != null ? dataPath : System.getProperty("java.io.tmpdir"), "netdocs/" + name);
            file.getParentFile().mkdirs();
            try (InputStream in = new URL(url).openStream()) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            return file;
        } catch (IOException e) {
            return new File(url);
        }
    }

    /** A PDF counts its page objects; any other file is one page. */
    static int countPages(File file) {
        if (!file.getName().toLowerCase().endsWith(".pdf")) {
            return 1;
        }
        try (InputStream in = Files.newInputStream(file.toPath())) {
            String text = new String(readAll(in), StandardCharsets.ISO_8859_1);
            // Counts "/Type /Page" markers that are not followed by s or a word character, which
            // leaves out /Pages. For example, three matches split the text into four parts, giving
            // 3 pages, and a PDF with no match counts as 1.
            int pages = text.split("/Type\\s*/Page(?![s\\w])", -1).length - 1;
            return Math.max(pages, 1);
        } catch (IOException e) {
            return 1;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static boolean crosses(Stroke kept, Stroke rubber) {
        // A stroke is erased when any eraser point lies within the eraser size plus 10 of any of
        // its points, so a size of 3 reaches 13.
        float reach = rubber.size + 10;
        for (float[] a : kept.points) {
            for (float[] b : rubber.points) {
                if (Math.hypot(a[0] - b[0], a[1] - b[1]) <= reach) {
                    return true;
                }
            }
        }
        return false;
    }

    static File pageFile(Room room, int docId, int page) {
        return new File(dataPath, "roomdata/" + room.id + "/" + docId + "/" + room.id + "-" + docId + "_" + page + ".png");
    }

    /** Writes a page image: the document's background, a frame, and the kept strokes. */
    private static void render(Room room, int docId, int page) {
        Doc doc = room.docs.get(docId);
        if (dataPath == null || doc == null) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(doc.bgColor);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        if (docId != 0) {
            paint.setColor(Color.LTGRAY);
            paint.setStrokeWidth(2);
            canvas.drawRect(8, 8, width - 8, height - 8, paint);
        }
        for (Stroke s : doc.page(doc.strokes, page)) {
            Path path = new Path();
            path.moveTo(s.points.get(0)[0], s.points.get(0)[1]);
            for (float[] p : s.points) {
                path.lineTo(p[0], p[1]);
            }
            paint.setColor(s.color);
            paint.setStrokeWidth(s.size);
            canvas.drawPath(path, paint);
        }
        File file = pageFile(room, docId, page);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject json(Object... pairs) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                o.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    private static String reply(int sn) {
        return reply(0, sn);
    }

    private static String reply(int ret, int sn) {
        return String.format("retvalue:%d, serialNum:%d", ret, sn);
    }

    private static void roomEvent(int event, int result, int roomId, String json, int sn) {
        post(roomTarget, roomMethod, new Class<?>[]{int.class, int.class, int.class, String.class, int.class},
                event, result, roomId, json, sn);
    }

    private static void docEvent(int event, int result, Object json, int sn) {
        post(docTarget, docMethod, new Class<?>[]{int.class, int.class, String.class, int.class},
                event, result, String.valueOf(json), sn);
    }

    /** Delivers a callback after the current request has returned, as the engine's thread would. */
    private static void post(final Object target, final String method, final Class<?>[] types, final Object... args) {
        if (target == null) {
            return;
        }
        // Events run in posting order on the main looper, so the callback sees them only after the
        // request has returned and the looper runs.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method m = target.getClass().getMethod(method, types);
                    m.invoke(target, args);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
