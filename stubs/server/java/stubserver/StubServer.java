// Stand-in for the app's servers (the app.php API and the API on port 20010): see the class comment.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's two servers (the "app.php" API and the API on port 20010), which can't be
 * had here. It listens on the address of the system property stub.host (default 127.0.0.1), port 80
 * for www.news.example and www.runsync.example, port 443 (TLS, for the run upload to
 * www.runsync.example) and port 20010 for wakeup.example and api.example; the JVM maps those names
 * to that address with -Djdk.net.hosts.file (target/test-classes/hosts). Port 443 uses the
 * self-signed key the build makes (system property stub.keystore, default target/stub-tls.p12),
 * which the test JVM trusts (pom.xml argLine).
 * Accounts, sessions, readings, runs, comments and friends are kept in memory; articles, the app
 * version and the firmware come from the data files in stubs/server/data (system property
 * stub.data).
 *
 * Start: java -Dstub.host=127.0.0.1 -cp target/test-classes:$(cat target/cp.txt) stubserver.StubServer
 * In tests: StubServer.start() (once per JVM; the state is kept in the JVM, shared by every
 * class loader that loads this class).
 *
 * Endpoints (paths are "app.php/Controller/action/key/value/..."; path pairs, query and form or
 * multipart fields are all read as parameters):
 * - POST /user/register  JSON {"phone","code","password","registerType"} -> {"errcode":200,"msg","uid"}
 *   (400 for a missing phone or password, 409 for a phone already registered)
 * - POST app.php/Index/login  username, openid, headimg, platform -> {"bool":1,"msg","PHPSESSID"}
 *   (one account per platform + openid, made on its first login)
 * - GET  app.php/Index/logout/sid/S -> {"bool":1,"msg"}; an unknown or ended session gives bool 0
 *   here and on every call that takes sid (bool false where the bean's bool is boolean)
 * - GET  app.php/Api/{step,calorie,heartRate,sleep,bloodOxygen,fatigue,bloodPressure} mac, param1..3,
 *   cstime -> {"bool":1,"msg"} when stored, 3 for a reading of that mac and time already stored
 * - POST app.php/Running/addrunning (multipart; GET with path pairs too) sid, startpoint, endpoint,
 *   pathline, distance, duration, averagespeed, date, calorie -> {"bool":1,"msg"} (the stored row's
 *   "tls" says whether it came over port 443)
 * - GET  app.php/Running/getrunning/sid/S/page/P/pagesize/N (P from 1, newest first)
 *   -> {"bool":1,"count","data":[...]}; 3 and "data":[] when the user has no runs
 * - GET  app.php/Running/total_running/sid/S -> {"bool":1,"data":"<metres>"}; 3 and "0" for none
 * - GET  app.php/Running/running_del/sid/S -> {"bool":1,"msg"}
 * - GET  app.php/Discover/appIndex -> {"hot":{"num","info"}}; getclasss/classid/C -> {"num","info"}
 *   (page 0); appendPage/page/P/classid/C -> page P (pages of "pagesize" from 0; num = page count;
 *   classid 0: the hot articles, the discover tab's further pages);
 *   articledetail/aid/A -> HTML page
 * - POST app.php/Reply/addreply aid, content, sid -> {"bool":1,"msg"}; GET app.php/Reply/getreply/aid/A
 *   -> [{"username","content","retime":"<unix seconds>","headimg"}] newest first
 * - GET  app.php/Friends/searchfriend/key/K/sid/S -> {"bool":true,"msg","data":[{"uid","username","headimg"}]}
 *   (accounts whose name or phone contains K, not the caller); POST app.php/Makefriend/addfriend sid,
 *   touid -> {"bool":true,"msg"}; GET app.php/Friends/friendslist/sid/S -> same shape as the search
 * - GET  app.php/Api/updateandroid_two?package=P -> {"bool":true,"data":{"version","url","name","version_name"}}
 * - FIRMWARE (for engine.FirmwareUpdateEngine): GET http://www.news.example/app.php/Api/firmware?type=<band type>
 *   -> {"bool":true,"newdata":{"version":"3.07","msg":"...","url":"http://www.news.example/files/firmware/band_<type>_v3.07.zip"}}
 *   ({"bool":false} for a type with no firmware); the url serves the DFU zip (files under data/files).
 * - GET  http://www.news.example/avatar/<any>.png: one avatar picture for the sign-in stand-in's accounts
 * - GET  http://api.example:20010/qrcode/getQrcode?mac=M -> {"errcode":200,"qrticket":"<ticket made from M>"}
 */
public class StubServer {

    private static final String KEY = "stubserver.state";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("stub server on " + host() + " ports 80, 443 and 20010");
    }

    /** Starts the server once per JVM; later calls do nothing. */
    public static synchronized void start() throws IOException {
        Map<String, Object> s = state();
        synchronized (s) {
            if (s.containsKey("started")) return;
            StubServer server = new StubServer();
            for (int port : new int[]{80, 20010, 443}) {
                HttpServer http;
                if (port == 443) {
                    HttpsServer https = HttpsServer.create(new InetSocketAddress(host(), port), 50);
                    https.setHttpsConfigurator(new HttpsConfigurator(tls()));
                    http = https;
                } else {
                    http = HttpServer.create(new InetSocketAddress(host(), port), 50);
                }
                http.createContext("/", server::handle);
                http.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stub-server");
                    t.setDaemon(true);
                    return t;
                }));
                http.start();
            }
            s.put("started", Boolean.TRUE);
        }
    }

    static String host() {
        return System.getProperty("stub.host", "127.0.0.1");
    }

    /** The TLS context of port 443, from the build's key (store password "stubpass"). */
    private static SSLContext tls() throws IOException {
        char[] pass = "stubpass".toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub-tls.p12"))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, pass);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, pass);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            return tls;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    // ---- state: JDK types only, kept in the system properties so every class loader sees it ----

    @SuppressWarnings("unchecked")
    private static Map<String, Object> state() {
        synchronized (System.getProperties()) {
            Object s = System.getProperties().get(KEY);
            if (s == null) {
                s = new ConcurrentHashMap<String, Object>();
                System.getProperties().put(KEY, s);
            }
            return (Map<String, Object>) s;
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, String>> table(String name) {
        return (List<Map<String, String>>) state().computeIfAbsent(name, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> sessions() {
        return (Map<String, String>) state().computeIfAbsent("sessions", k -> new ConcurrentHashMap<String, String>());
    }

    /** Rows stored so far: "accounts", "readings" (field kind), "runs", "comments", "friends". */
    public static List<Map<String, String>> rows(String table) {
        synchronized (table(table)) {
            return new ArrayList<>(table(table));
        }
    }

    /** The uid of a session, or null when it is unknown or ended. */
    public static String uidOf(String sid) {
        return sid == null ? null : sessions().get(sid);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> p = new HashMap<>();
            String rawPath = ex.getRequestURI().getRawPath().replaceAll("/+", "/").replaceFirst("^/", "");
            if (ex.getRequestURI().getRawQuery() != null) form(ex.getRequestURI().getRawQuery(), p);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                form(new String(body, StandardCharsets.UTF_8), p);
            } else if (type != null && type.startsWith("multipart/form-data")) {
                multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), p);
            }
            String[] seg = rawPath.split("/");
            if (rawPath.startsWith("app.php/") && seg.length >= 3) {
                for (int i = 3; i + 1 < seg.length; i += 2) p.put(dec(seg[i]), dec(seg[i + 1]));
                route(ex, seg[1] + "/" + seg[2], p);
            } else if (rawPath.equals("user/register")) {
                register(ex, new String(body, StandardCharsets.UTF_8));
            } else if (rawPath.equals("qrcode/getQrcode")) {
                qrcode(ex, p.get("mac"));
            } else if (rawPath.startsWith("files/") && !rawPath.contains("..") || rawPath.startsWith("avatar/")) {
                File f = new File(dataDir(), rawPath.startsWith("avatar/") ? "files/avatar.png" : dec(rawPath));
                if (f.isFile()) send(ex, 200, contentType(f.getName()), Files.readAllBytes(f.toPath()));
                else send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void route(HttpExchange ex, String action, Map<String, String> p) throws IOException {
        switch (action) {
            case "Index/login": json(ex, login(p)); return;
            case "Index/logout": {
                String uid = p.get("sid") == null ? null : sessions().remove(p.get("sid"));
                json(ex, bool(uid == null ? 0 : 1, uid == null ? "not logged in" : "logged out"));
                return;
            }
            case "Api/step": case "Api/calorie": case "Api/heartRate": case "Api/sleep":
            case "Api/bloodOxygen": case "Api/fatigue": case "Api/bloodPressure":
                json(ex, reading(action.substring(4), p)); return;
            case "Api/updateandroid_two": json(ex, appVersion(p.get("package"))); return;
            case "Api/firmware": json(ex, firmware(p.get("type"))); return;
            case "Running/addrunning": json(ex, addRun(p, ex instanceof HttpsExchange)); return;
            case "Running/getrunning": json(ex, getRuns(p)); return;
            case "Running/total_running": json(ex, totalRun(p)); return;
            case "Running/running_del": json(ex, delRuns(p)); return;
            case "Discover/appIndex": {
                List<Map<String, Object>> hot = new ArrayList<>();
                for (Map<String, Object> a : articles()) if (Boolean.TRUE.equals(a.get("hot"))) hot.add(a);
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("hot", page(hot, 0));
                json(ex, r);
                return;
            }
            case "Discover/getclasss": json(ex, page(ofClass(p.get("classid")), 0)); return;
            case "Discover/appendPage": json(ex, page(ofClass(p.get("classid")), num(p.get("page")))); return;
            case "Discover/articledetail": articlePage(ex, p.get("aid")); return;
            case "Reply/addreply": json(ex, addReply(p)); return;
            case "Reply/getreply": json(ex, replies(p.get("aid"))); return;
            case "Friends/searchfriend": json(ex, searchFriends(p)); return;
            case "Makefriend/addfriend": json(ex, addFriend(p)); return;
            case "Friends/friendslist": json(ex, friends(p)); return;
            default: send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---- accounts ----

    private void register(HttpExchange ex, String body) throws IOException {
        Map<String, Object> in = GSON.fromJson(body, new TypeToken<Map<String, Object>>() {}.getType());
        String phone = in == null || in.get("phone") == null ? "" : String.valueOf(in.get("phone"));
        String password = in == null || in.get("password") == null ? "" : String.valueOf(in.get("password"));
        Map<String, Object> r = new LinkedHashMap<>();
        List<Map<String, String>> accounts = table("accounts");
        synchronized (accounts) {
            if (phone.isEmpty() || password.isEmpty()) {
                r.put("errcode", 400);
                r.put("msg", "phone and password are required");
            } else if (find(accounts, "phone", phone) != null) {
                r.put("errcode", 409);
                r.put("msg", "phone already registered");
            } else {
                Map<String, String> a = new HashMap<>();
                a.put("uid", String.valueOf(accounts.size() + 1));
                a.put("phone", phone);
                a.put("password", password);
                a.put("code", in.get("code") == null ? "" : String.valueOf(in.get("code")));
                a.put("username", phone);
                accounts.add(a);
                r.put("errcode", 200);
                r.put("msg", "registered");
                r.put("uid", a.get("uid"));
            }
        }
        json(ex, r);
    }

    private Map<String, Object> login(Map<String, String> p) {
        String openid = p.get("openid"), platform = p.get("platform");
        if (openid == null || openid.isEmpty()) return bool(0, "openid is required");
        List<Map<String, String>> accounts = table("accounts");
        Map<String, String> a;
        synchronized (accounts) {
            a = null;
            for (Map<String, String> x : accounts)
                if (openid.equals(x.get("openid")) && String.valueOf(platform).equals(x.get("platform"))) a = x;
            if (a == null) {
                a = new HashMap<>();
                a.put("uid", String.valueOf(accounts.size() + 1));
                a.put("openid", openid);
                a.put("platform", String.valueOf(platform));
                accounts.add(a);
            }
            if (p.get("username") != null) a.put("username", p.get("username"));
            if (p.get("headimg") != null) a.put("headimg", p.get("headimg"));
        }
        byte[] b = new byte[13];
        new SecureRandom().nextBytes(b);
        StringBuilder sid = new StringBuilder();
        for (byte x : b) sid.append(String.format("%02x", x));
        sessions().put(sid.toString(), a.get("uid"));
        Map<String, Object> r = bool(1, "logged in");
        r.put("PHPSESSID", sid.toString());
        return r;
    }

    private static Map<String, String> account(String uid) {
        synchronized (table("accounts")) {
            return find(table("accounts"), "uid", uid);
        }
    }

    // ---- uploads ----

    private Map<String, Object> reading(String kind, Map<String, String> p) {
        String mac = p.get("mac"), time = p.get("cstime");
        if (mac == null || mac.isEmpty() || time == null || time.isEmpty() || p.get("param1") == null)
            return bool(0, "mac, param1 and cstime are required");
        List<Map<String, String>> readings = table("readings");
        synchronized (readings) {
            for (Map<String, String> x : readings)
                if (kind.equals(x.get("kind")) && mac.equals(x.get("mac")) && time.equals(x.get("cstime")))
                    return bool(3, "already stored");
            Map<String, String> row = new HashMap<>();
            row.put("kind", kind);
            row.put("mac", mac);
            row.put("cstime", time);
            for (String k : new String[]{"param1", "param2", "param3"}) if (p.get(k) != null) row.put(k, p.get(k));
            readings.add(row);
        }
        return bool(1, "stored");
    }

    // ---- running ----

    private static final String[] RUN_FIELDS = {"startpoint", "endpoint", "pathline", "distance", "duration",
            "averagespeed", "date", "calorie"};

    private Map<String, Object> addRun(Map<String, String> p, boolean tls) {
        String uid = uidOf(p.get("sid"));
        if (uid == null) return bool(0, "not logged in");
        List<Map<String, String>> runs = table("runs");
        synchronized (runs) {
            Map<String, String> row = new HashMap<>();
            row.put("id", String.valueOf(state().merge("runId", 1, (a, b) -> (Integer) a + 1)));
            row.put("uid", uid);
            for (String k : RUN_FIELDS) row.put(k, p.get(k) == null ? "" : p.get(k));
            row.put("tls", String.valueOf(tls));
            runs.add(row);
        }
        return bool(1, "saved");
    }

    private List<Map<String, String>> runsOf(String uid) {
        List<Map<String, String>> mine = new ArrayList<>();
        synchronized (table("runs")) {
            for (Map<String, String> r : table("runs")) if (uid.equals(r.get("uid"))) mine.add(0, r);
        }
        return mine;
    }

    private Map<String, Object> getRuns(Map<String, String> p) {
        String uid = uidOf(p.get("sid"));
        if (uid == null) return bool(0, "not logged in");
        List<Map<String, String>> mine = runsOf(uid);
        int page = Math.max(1, num(p.get("page"))), size = Math.max(1, num(p.get("pagesize")));
        List<Map<String, String>> data = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
            Map<String, String> d = new LinkedHashMap<>(mine.get(i));
            d.remove("uid");
            d.remove("tls");
            data.add(d);
        }
        Map<String, Object> r = bool(mine.isEmpty() ? 3 : 1, mine.isEmpty() ? "no data" : "ok");
        r.put("count", mine.size());
        r.put("data", data);
        return r;
    }

    private Map<String, Object> totalRun(Map<String, String> p) {
        String uid = uidOf(p.get("sid"));
        if (uid == null) return bool(0, "not logged in");
        BigDecimal sum = BigDecimal.ZERO;
        List<Map<String, String>> mine = runsOf(uid);
        for (Map<String, String> r : mine) {
            try {
                sum = sum.add(new BigDecimal(r.get("distance")));
            } catch (NumberFormatException ignored) {
            }
        }
        Map<String, Object> r = bool(mine.isEmpty() ? 3 : 1, null);
        r.remove("msg");
        r.put("data", sum.stripTrailingZeros().toPlainString());
        return r;
    }

    private Map<String, Object> delRuns(Map<String, String> p) {
        String uid = uidOf(p.get("sid"));
        if (uid == null) return bool(0, "not logged in");
        synchronized (table("runs")) {
            table("runs").removeIf(r -> uid.equals(r.get("uid")));
        }
        return bool(1, "deleted");
    }

    // ---- discover, news, comments ----

    private List<Map<String, Object>> articles() {
        return GSON.<List<Map<String, Object>>>fromJson(GSON.toJsonTree(newsData().get("articles")),
                new TypeToken<List<Map<String, Object>>>() {}.getType());
    }

    private Map<String, Object> newsData() {
        return GSON.fromJson(readData("news.json"), new TypeToken<Map<String, Object>>() {}.getType());
    }

    private List<Map<String, Object>> ofClass(String classid) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> a : articles())
            if (String.valueOf(num(classid)).equals(String.valueOf(((Number) a.get("classid")).intValue()))
                    || num(classid) == 0 && Boolean.TRUE.equals(a.get("hot"))) list.add(a);
        return list;
    }

    /** One page (from 0) of articles as {"num": page count, "info": [...]}. */
    private Map<String, Object> page(List<Map<String, Object>> list, int page) {
        int size = ((Number) newsData().get("pagesize")).intValue();
        List<Map<String, Object>> info = new ArrayList<>();
        for (int i = page * size; i >= 0 && i < Math.min(list.size(), (page + 1) * size); i++) {
            Map<String, Object> a = new LinkedHashMap<>();
            for (String k : new String[]{"articleid", "title", "thumb", "addtime"}) a.put(k, list.get(i).get(k));
            info.add(a);
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("num", (list.size() + size - 1) / size);
        r.put("info", info);
        return r;
    }

    private void articlePage(HttpExchange ex, String aid) throws IOException {
        for (Map<String, Object> a : articles()) {
            if (String.valueOf(a.get("articleid")).equals(aid)) {
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + a.get("title")
                        + "</title></head><body><h1>" + a.get("title") + "</h1><p><small>" + a.get("addtime")
                        + "</small></p><img src=\"" + a.get("thumb") + "\"/>" + a.get("content") + "</body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        send(ex, 404, "text/html; charset=utf-8", "<html><body>No such article</body></html>".getBytes(StandardCharsets.UTF_8));
    }

    private Map<String, Object> addReply(Map<String, String> p) {
        String uid = uidOf(p.get("sid"));
        if (uid == null) return bool(0, "not logged in");
        if (p.get("aid") == null || p.get("content") == null || p.get("content").isEmpty())
            return bool(2, "aid and content are required");
        Map<String, String> row = new HashMap<>();
        row.put("aid", p.get("aid"));
        row.put("uid", uid);
        row.put("content", p.get("content"));
        row.put("retime", String.valueOf(System.currentTimeMillis() / 1000));
        table("comments").add(row);
        return bool(1, "comment saved");
    }

    private List<Map<String, String>> replies(String aid) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> c : rows("comments")) {
            if (!c.get("aid").equals(aid)) continue;
            Map<String, String> a = account(c.get("uid"));
            Map<String, String> r = new LinkedHashMap<>();
            r.put("username", a == null ? "" : a.get("username"));
            r.put("content", c.get("content"));
            r.put("retime", c.get("retime"));
            r.put("headimg", a == null ? null : a.get("headimg"));
            list.add(0, r);
        }
        return list;
    }

    // ---- friends ----

    private static Map<String, String> friend(Map<String, String> a) {
        Map<String, String> f = new LinkedHashMap<>();
        f.put("uid", a.get("uid"));
        f.put("username", a.get("username"));
        f.put("headimg", a.get("headimg"));
        return f;
    }

    private Map<String, Object> searchFriends(Map<String, String> p) {
        String uid = uidOf(p.get("sid"));
        if (uid == null) return flag(false, "not logged in");
        String key = p.get("key") == null ? "" : p.get("key").toLowerCase();
        List<Map<String, String>> data = new ArrayList<>();
        for (Map<String, String> a : rows("accounts")) {
            if (uid.equals(a.get("uid"))) continue;
            if (String.valueOf(a.get("username")).toLowerCase().contains(key)
                    || (a.get("phone") != null && a.get("phone").contains(key))) data.add(friend(a));
        }
        Map<String, Object> r = flag(true, data.isEmpty() ? "no match" : "ok");
        r.put("data", data);
        return r;
    }

    private Map<String, Object> addFriend(Map<String, String> p) {
        String uid = uidOf(p.get("sid"));
        if (uid == null) return flag(false, "not logged in");
        String to = p.get("touid");
        if (to == null || account(to) == null || to.equals(uid)) return flag(false, "no such user");
        List<Map<String, String>> friends = table("friends");
        synchronized (friends) {
            for (Map<String, String> f : friends)
                if (uid.equals(f.get("uid")) && to.equals(f.get("touid"))) return flag(true, "already friends");
            Map<String, String> row = new HashMap<>();
            row.put("uid", uid);
            row.put("touid", to);
            friends.add(row);
        }
        return flag(true, "friend added");
    }

    private Map<String, Object> friends(Map<String, String> p) {
        String uid = uidOf(p.get("sid"));
        if (uid == null) return flag(false, "not logged in");
        List<Map<String, String>> data = new ArrayList<>();
        for (Map<String, String> f : rows("friends")) {
            if (uid.equals(f.get("uid"))) {
                Map<String, String> a = account(f.get("touid"));
                if (a != null) data.add(friend(a));
            }
        }
        Map<String, Object> r = flag(true, "ok");
        r.put("data", data);
        return r;
    }

    // ---- versions, firmware, WeChat sport ----

    private Map<String, Object> appVersion(String pkg) {
        Map<String, Object> versions = GSON.fromJson(readData("app_version.json"), new TypeToken<Map<String, Object>>() {}.getType());
        Object v = pkg == null ? null : versions.get(pkg);
        Map<String, Object> r = flag(v != null, null);
        r.remove("msg");
        if (v != null) r.put("data", v);
        return r;
    }

    private Map<String, Object> firmware(String type) {
        Map<String, Map<String, String>> all = GSON.fromJson(readData("firmware.json"),
                new TypeToken<Map<String, Map<String, String>>>() {}.getType());
        Map<String, String> f = type == null ? null : all.get(type);
        Map<String, Object> r = flag(f != null, null);
        r.remove("msg");
        if (f != null) {
            Map<String, String> n = new LinkedHashMap<>();
            n.put("version", f.get("version"));
            n.put("msg", f.get("msg"));
            n.put("url", "http://www.news.example/files/firmware/" + f.get("file"));
            r.put("newdata", n);
        }
        return r;
    }

    private void qrcode(HttpExchange ex, String mac) throws IOException {
        Map<String, Object> r = new LinkedHashMap<>();
        if (mac == null || !mac.matches("([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2}")) {
            r.put("errcode", 400);
            r.put("msg", "a band mac address is required");
        } else {
            try {
                byte[] d = MessageDigest.getInstance("SHA-256").digest(mac.toUpperCase().getBytes(StandardCharsets.UTF_8));
                StringBuilder t = new StringBuilder("http://api.example:20010/qrcode/bind?ticket=");
                for (int i = 0; i < 12; i++) t.append(String.format("%02x", d[i]));
                t.append("&mac=").append(mac.toUpperCase().replace(":", ""));
                r.put("errcode", 200);
                r.put("qrticket", t.toString());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        json(ex, r);
    }

    // ---- helpers ----

    private static Map<String, Object> bool(int bool, String msg) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("bool", bool);
        r.put("msg", msg);
        return r;
    }

    private static Map<String, Object> flag(boolean bool, String msg) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("bool", bool);
        r.put("msg", msg);
        return r;
    }

    private static Map<String, String> find(List<Map<String, String>> rows, String key, String value) {
        for (Map<String, String> r : rows) if (value != null && value.equals(r.get(key))) return r;
        return null;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static File dataDir() {
        return new File(System.getProperty("stub.data", "stubs/server/data"));
    }

    private static String readData(String name) {
        try {
            return new String(Files.readAllBytes(new File(dataDir(), name).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static void form(String q, Map<String, String> p) {
        for (String kv : q.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            p.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
        }
    }

    private static void multipart(byte[] body, String boundary, Map<String, String> p) {
        String all = new String(body, StandardCharsets.UTF_8);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part.substring(0, h));
            if (!m.find()) continue;
            String v = part.substring(h + 4);
            if (v.endsWith("\r\n")) v = v.substring(0, v.length() - 2);
            p.put(m.group(1), v);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String contentType(String name) {
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".zip")) return "application/zip";
        return "application/octet-stream";
    }

    private static void json(HttpExchange ex, Object o) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }
}
