/*
 * Runs an HTTPS server on a loopback port, created once per JVM by start(), that answers account,
 * profile, feedback and version requests from the maps and lists it keeps and serves stored files
 * under /files/. The constructor creates a key store with keytool, sets it as this JVM's trust
 * store and then registers the routes. Each route added with route() reads the JSON body and the
 * UserId query parameter before its handler runs, and any RuntimeException from a handler is
 * answered as status 100500.
 */
package com.yuntongxun.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.yuntongxun.plugin.common.RXConfig;
import com.yuntongxun.plugin.common.common.utils.ECPreferences;
import com.yuntongxun.plugin.common.common.utils.YHSettingUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's HTTP server (the service behind RXConfig.baseUrl): a small working
 * replacement on the JDK's own HTTPS server, bound to loopback. It keeps what it is sent (accounts,
 * profiles, feedback, published versions, files) and answers from that; sign-in is a plain check of
 * the stored password digest. The certificate is made with the JDK's keytool at the first start and
 * set as this JVM's trust store, standing in for a certificate the device trusts.
 * Routes: /auth, /profile, /feedback, /version, and GET /files/NAME for stored files. Other parts
 * add theirs with route(prefix, handler); the JDK server picks the longest matching prefix.
 */
public final class AppServer {

    /** One POST route: the request's path, its UserId query parameter and its JSON body. */
    public interface Route {
        JsonObject handle(String path, String userId, JsonObject body) throws IOException;
    }

    public static final String OK = "000000";
    private static final String PASS = "standin";
    private static AppServer instance;

    private final HttpsServer server;
    private final Random random = new Random();
    /** Accounts by UserId: Mobile, Password (md5 hex), NickName, Email, Photo, PhotoUrl, Gender, FirstLogin, ClientSecretKey. */
    public final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    /** SMS codes by mobile, as sent by /auth/regist/new and /auth/password/reset. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Feedback bodies received, with the sender's UserId added. */
    public final List<JsonObject> feedback = new CopyOnWriteArrayList<>();
    /** Published app versions, newest last, in the form /version/latest answers. */
    public final List<JsonObject> versions = new CopyOnWriteArrayList<>();
    /** Files served by GET /files/NAME. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();

    /** Starts the server once per JVM (class loader) and returns it. */
    public static synchronized AppServer start() throws Exception {
        if (instance == null) {
            instance = new AppServer();
        }
        return instance;
    }

    /** The server started in this JVM, null before start. */
    public static synchronized AppServer running() {
        return instance;
    }

    private AppServer() throws Exception {
        // One key store per test JVM: test classes run in parallel JVMs.
        File store = new File(System.getProperty("java.io.tmpdir"), "appserver-standin-" + ProcessHandle.current().pid() + ".p12");
        store.deleteOnExit();
        if (!store.exists()) {
            String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
            Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "appserver", "-keyalg", "EC",
                    "-groupname", "secp256r1", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1,dns:localhost",
                    "-validity", "36500", "-storetype", "PKCS12", "-storepass", PASS, "-keypass", PASS,
                    "-keystore", store.getPath()).redirectErrorStream(true).start();
            p.getInputStream().readAllBytes();
            if (p.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            ks.load(in, PASS.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASS.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASS);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        route("/auth/", this::auth);
        route("/profile/", this::profile);
        route("/feedback/upload", (path, userId, body) -> {
            JsonObject kept = body.deepCopy();
            kept.addProperty("UserId", userId);
            feedback.add(kept);
            return status(OK, "ok");
        });
        route("/version/latest", (path, userId, body) -> {
            JsonObject r = status(OK, "ok");
            JsonArray list = new JsonArray();
            String current = str(body.getAsJsonObject("Version"), "AppVersion");
            for (JsonObject v : versions) {
                if (current == null || compareVersions(str(v, "AppVersion"), current) > 0) {
                    list.add(v);
                }
            }
            r.add("Versions", list);
            r.addProperty("EnvChanged", 0);
            return r;
        });
        server.createContext("/files/", exchange -> {
            byte[] data = files.get(exchange.getRequestURI().getPath().substring("/files/".length()));
            exchange.sendResponseHeaders(data == null ? 404 : 200, data == null ? -1 : data.length);
            if (data != null) {
                exchange.getResponseBody().write(data);
            }
            exchange.close();
        });
        server.start();
    }

    /**
     * Points the app at this server through its own settings, as the login screen's hidden
     * server setting does: prefs net_set_ip and net_set_port, from which the base URL is rebuilt.
     */
    public AppServer pointApp() {
        ECPreferences.getSharedPreferencesEditor().putString("net_set_ip", host())
                .putString("net_set_port", String.valueOf(port())).commit();
        RXConfig.BASE_URL = "https://" + YHSettingUtils.getNetIP() + ":" + YHSettingUtils.getNetPort() + "/";
        return this;
    }

    public String host() {
        return "127.0.0.1";
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Serves POST requests under prefix with handler, answering its object as JSON. */
    public void route(String prefix, Route handler) {
        server.createContext(prefix, exchange -> {
            JsonObject answer;
            try {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JsonElement parsed = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body);
                answer = handler.handle(exchange.getRequestURI().getPath(), query(exchange, "UserId"),
                        parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject());
            } catch (RuntimeException e) {
                answer = status("100500", String.valueOf(e));
            }
            answer(exchange, answer);
        });
    }

    /** Answers the exchange with the object as JSON. */
    static void answer(HttpExchange exchange, JsonObject answer) throws IOException {
        byte[] out = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    /** Serves any request under prefix with a raw JDK handler (file uploads and downloads). */
    public void context(String prefix, com.sun.net.httpserver.HttpHandler handler) {
        server.createContext(prefix, handler);
    }

    /** Creates an account as /auth/regist/complete does; returns its UserId. */
    public String register(String mobile, String passwordMd5, String nickName) {
        JsonObject user = new JsonObject();
        String userId = "u" + mobile;
        user.addProperty("UserId", userId);
        user.addProperty("Mobile", mobile);
        user.addProperty("Password", passwordMd5);
        user.addProperty("NickName", nickName);
        user.addProperty("FirstLogin", nickName == null ? 1 : 0);
        user.addProperty("UserType", 1);
        user.addProperty("ClientSecretKey", UUID.randomUUID().toString().replace("-", ""));
        users.put(userId, user);
        return userId;
    }

    public JsonObject userByMobile(String mobile) {
        for (JsonObject u : users.values()) {
            if (u.get("Mobile").getAsString().equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    /** Publishes a version that /version/latest offers to older clients; the APK is served from /files. */
    public void publish(String appVersion, boolean force, String updateLog, byte[] apk) {
        String name = "app-" + appVersion + ".apk";
        files.put(name, apk);
        JsonObject v = new JsonObject();
        v.addProperty("AppVersion", appVersion);
        v.addProperty("AppType", 1);
        v.addProperty("IsNew", 1);
        v.addProperty("ForceInstall", force ? 1 : 0);
        v.addProperty("UpdateLog", updateLog);
        v.addProperty("DownloadSize", String.valueOf(apk.length));
        v.addProperty("DownloadUrl", "https://" + host() + ":" + port() + "/files/" + name);
        versions.add(v);
    }

    private JsonObject auth(String path, String userId, JsonObject body) {
        String mobile = str(body, "Mobile");
        if (mobile == null || mobile.isEmpty()) {
            return status("111001", "手机号不能为空");
        }
        JsonObject user = userByMobile(mobile);
        switch (path) {
            case "/auth/regist/new":
            case "/auth/password/reset":
                if ((user != null) == path.equals("/auth/regist/new")) {
                    return status(user != null ? "111002" : "111003", user != null ? "该手机号已注册" : "该手机号未注册");
                }
                smsCodes.put(mobile, String.format("%06d", random.nextInt(1000000)));
                return status(OK, "ok");
            case "/auth/regist/complete":
            case "/auth/password/reset/do":
                if (!str(body, "SmsCode", "").equals(smsCodes.get(mobile))) {
                    return status("111004", "验证码错误");
                }
                if (path.equals("/auth/regist/complete")) {
                    register(mobile, str(body, "Password"), null);
                } else {
                    user.addProperty("Password", str(body, "NewPassword"));
                }
                smsCodes.remove(mobile);
                return status(OK, "ok");
            case "/auth/login":
                if (user == null || !user.get("Password").getAsString().equals(str(body, "Password"))) {
                    return status("111005", "手机号或密码错误");
                }
                JsonObject r = status(OK, "ok");
                r.addProperty("AppId", "standin-app");
                r.addProperty("AppToken", IMHistoryRoutes.APP_TOKEN);
                r.addProperty("RestHost", host() + ":" + port());
                r.addProperty("EnvHash", "standin-env");
                for (String k : new String[]{"ConnectorAddrs", "LvsAddrs", "FileServerAddrs", "WbssAddrs"}) {
                    JsonArray a = new JsonArray();
                    a.add(host() + ":" + port());
                    r.add(k, a);
                }
                r.addProperty("ClientSecretKey", str(user, "ClientSecretKey"));
                r.add("Profile", profileOf(user));
                user.addProperty("FirstLogin", 0);
                return r;
            default:
                return status("100404", "no such path " + path);
        }
    }

    private JsonObject profile(String path, String userId, JsonObject body) {
        JsonObject user = userId == null ? null : users.get(userId);
        if (user == null) {
            return status("111006", "用户不存在");
        }
        switch (path) {
            case "/profile/password/reset":
                if (!user.get("Password").getAsString().equals(str(body, "Password"))) {
                    return status("111007", "原密码错误");
                }
                user.addProperty("Password", str(body, "NewPassword"));
                user.addProperty("ClientSecretKey", UUID.randomUUID().toString().replace("-", ""));
                JsonObject r = status(OK, "ok");
                r.addProperty("ClientSecretKey", str(user, "ClientSecretKey"));
                return r;
            case "/profile/info/update":
                JsonObject p = body.getAsJsonObject("Profile");
                for (String k : new String[]{"NickName", "Photo", "Email", "Gender"}) {
                    if (p != null && p.has(k)) {
                        user.add(k, p.get(k));
                    }
                }
                return status(OK, "ok");
            case "/profile/environment/get":
                JsonObject env = new JsonObject();
                env.addProperty("AppId", "standin-app");
                env.addProperty("AppToken", IMHistoryRoutes.APP_TOKEN);
                env.addProperty("EnvHash", "standin-env");
                env.addProperty("UserId", userId);
                env.addProperty("ClientSecretKey", str(user, "ClientSecretKey"));
                JsonArray wbss = new JsonArray();
                wbss.add(host() + ":" + port());
                env.add("WbssAddrs", wbss);
                JsonObject e = status(OK, "ok");
                e.add("Env", env);
                return e;
            default:
                return status("100404", "no such path " + path);
        }
    }

    /** An account's profile as the sign-in answer gives it. */
    public static JsonObject profileOf(JsonObject user) {
        JsonObject p = new JsonObject();
        for (String k : new String[]{"UserId", "NickName", "Mobile", "Email", "Gender", "PhotoUrl", "FirstLogin", "UserType", "CompanyUserId"}) {
            if (user.has(k) && !user.get(k).isJsonNull()) {
                p.add(k, user.get(k));
            }
        }
        return p;
    }

    public static JsonObject status(String code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("StatusCode", code);
        r.addProperty("StatusMsg", msg);
        return r;
    }

    public static String str(JsonObject o, String key) {
        return str(o, key, null);
    }

    public static String str(JsonObject o, String key, String fallback) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? fallback : o.get(key).getAsString();
    }

    private static String query(HttpExchange exchange, String name) throws IOException {
        String q = exchange.getRequestURI().getRawQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                }
            }
        }
        return null;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0)
                    - (i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
