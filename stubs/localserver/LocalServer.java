/*
 * Stand-in for the app's backend server, which can't be had: a small HTTP server on loopback
 * (JDK com.sun.net.httpserver, JSON with Gson). It keeps members, tokens, phone codes, channels,
 * articles, comments, likes, groups, sign-ins, offers, partner posts, assistant messages and
 * uploads in memory, starts from the data file /localserver/seed.json and computes every answer
 * from that state. Every reply is {"code","msg","data"} with snake_case keys. Uploaded files are
 * kept in a temp dir and served back under /files/. The partner site's sign-in
 * (/snsapi/...) is answered too, and refuses every account, as that site would an unknown one.
 * Tests: LocalServer.start(0) gives the port on 127.0.0.1, LocalServer.stop() ends it.
 * By hand: java localserver.LocalServer [port] (default 8765).
 */
package localserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class LocalServer {

    private static LocalServer current;

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Random random = new Random();
    private HttpServer http;
    private Path dir;
    private String base;
    private int nextId;
    private String lastCode;

    // state
    private final Map<String, List<JsonObject>> t = new HashMap<>();
    private final Map<String, Set<String>> follows = new HashMap<>();   // member -> channels
    private final Map<String, Set<String>> friends = new HashMap<>();   // member -> members
    private final Set<String> likes = new HashSet<>();                  // member:article
    private final Set<String> collects = new HashSet<>();               // member:article
    private final Set<String> commentLikes = new HashSet<>();           // member:comment
    private final Map<String, String> tokens = new HashMap<>();         // token -> member
    private final Map<String, String> codes = new HashMap<>();          // phone -> code
    private JsonObject appConfig;
    private JsonObject version;

    /** Paths answered without a logged-in member; every other one needs one. */
    private static final Set<String> OPEN = Set.of("/member/getIdentifyingCode.do", "/member/verifyIdentifyingCode.do",
            "/member/register.do", "/member/loginByPhone.do", "/member/checkThirdParty.do", "/member/modifyPassword.do",
            "/member/bind51offerAccount.do", "/article/getUnregisteredRecommendArticle.do", "/appVersion/checkVersion.do",
            "/appVersion/getAppConfig.do", "/banner/getBannerList.do", "/wap/share.do", "/wap/getArticleDetail4wap.do",
            "/wap/getCreateGroup4wap.do", "/help/getHelpById.do", "/help/searchHelp.do",
            "/snsapi/login.html", "/snsapi/getOfferInfo.html");

    private static final String[] TABLES = {"members", "schools", "offers", "channels", "articles", "comments",
            "groups", "group_members", "signins", "partners", "messages", "banners", "helps", "reports", "shares"};

    // ---------------------------------------------------------------- start / stop / accessors

    /** Starts a fresh server (state from the seed) on 127.0.0.1; port 0 takes a free one. */
    public static synchronized int start(int port) throws IOException {
        stop();
        LocalServer s = new LocalServer();
        s.open(port);
        current = s;
        return s.http.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (current != null) {
            current.http.stop(0);
            try (var files = Files.walk(current.dir)) {
                files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
            } catch (IOException ignore) {
            }
            current = null;
        }
    }

    /** The last phone code the server "sent", to any phone. */
    public static synchronized String lastCode() {
        return current == null ? null : current.lastCode;
    }

    /** The phone code the server "sent" last to this phone, or null. */
    public static synchronized String codeFor(String phone) {
        return current == null ? null : current.codes.get(phone);
    }

    /** A token the server accepts for this member, as a log-in would issue it. */
    public static synchronized String tokenFor(String memberId) {
        if (current == null) return null;
        synchronized (current) {
            return current.issueToken(memberId);
        }
    }

    /** The push client id the member's device registered (sysDevice), or null. */
    public static synchronized String cidOf(String memberId) {
        if (current == null) return null;
        synchronized (current) {
            JsonObject m = current.member(memberId);
            return m == null || !m.has("cid") ? null : s(m, "cid");
        }
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        Runtime.getRuntime().addShutdownHook(new Thread(LocalServer::stop));
        System.out.println("LocalServer on http://127.0.0.1:" + port);
    }

    private void open(int port) throws IOException {
        JsonObject seed = load();
        dir = Files.createTempDirectory("localserver");
        makeSeedImages(seed);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        http.createContext("/", this::handle);
        http.start();
    }

    private JsonObject load() throws IOException {
        try (InputStream in = LocalServer.class.getResourceAsStream("/localserver/seed.json")) {
            if (in == null) throw new IOException("seed /localserver/seed.json not on the class path");
            JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (String name : TABLES) {
                List<JsonObject> rows = new ArrayList<>();
                if (seed.has(name)) for (JsonElement e : seed.getAsJsonArray(name)) rows.add(relativeTimes(e.getAsJsonObject()));
                t.put(name, rows);
                for (JsonObject r : rows) nextId = Math.max(nextId, n(r, "id"));
            }
            for (JsonObject r : rows("group_members")) if (n(r, "m_status") == 2) im(s(r, "group_id"), s(r, "member_id"), true);
            readSets(seed, "follows", follows);
            readSets(seed, "friends", friends);
            appConfig = seed.getAsJsonObject("app_config");
            version = seed.getAsJsonObject("version");
            nextId = Math.max(nextId, 1000);
            return seed;
        }
    }

    private static final Pattern RELATIVE_TIME = Pattern.compile("(now|today)([+-]\\d+)([dh])");

    /** A seed time written as now-10h or today+260d lies that far from the server's start. */
    private static JsonObject relativeTimes(JsonObject row) {
        for (Map.Entry<String, JsonElement> e : row.entrySet()) {
            Matcher m = RELATIVE_TIME.matcher(e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : "");
            if (!m.matches()) continue;
            long at = System.currentTimeMillis() + Long.parseLong(m.group(2)) * (m.group(3).equals("d") ? 86400000L : 3600000L);
            e.setValue(new JsonPrimitive(new SimpleDateFormat(m.group(1).equals("now") ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").format(new Date(at))));
        }
        return row;
    }

    private static void readSets(JsonObject seed, String key, Map<String, Set<String>> into) {
        if (!seed.has(key)) return;
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject(key).entrySet()) {
            Set<String> set = new LinkedHashSet<>();
            for (JsonElement v : e.getValue().getAsJsonArray()) set.add(v.getAsString());
            into.put(e.getKey(), set);
        }
    }

    /** Seed pictures named "/files/x.png" get a plain one-colour placeholder file. */
    private void makeSeedImages(JsonElement e) throws IOException {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) makeSeedImages(en.getValue());
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) makeSeedImages(x);
        } else if (e.isJsonPrimitive() && e.getAsString().startsWith("/files/")) {
            for (String one : e.getAsString().split("\\|")) {
                String name = one.substring(7).replaceAll("\\?.*", "");
                Path f = dir.resolve(name);
                if (Files.exists(f)) continue;
                BufferedImage img = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
                var g = img.createGraphics();
                g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f));
                g.fillRect(0, 0, 160, 160);
                g.dispose();
                ImageIO.write(img, "png", f.toFile());
            }
        }
    }

    // ---------------------------------------------------------------- HTTP

    private static class Upload {
        final String field;
        final String url;

        Upload(String field, String url) {
            this.field = field;
            this.url = url;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), StandardCharsets.UTF_8);
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring(7));
                return;
            }
            if (path.startsWith("/v2/")) path = path.substring(3);
            while (path.endsWith("?")) path = path.substring(0, path.length() - 1);
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            List<Upload> files = new ArrayList<>();
            Object out;
            synchronized (this) {
                if (type != null && type.toLowerCase().startsWith("multipart/")) parseMultipart(body, type, p, files);
                else parseForm(new String(body, StandardCharsets.UTF_8), p);
                out = route(path, p, files);
            }
            if (out == null) send(ex, 404, "application/json", gson.toJson(err(404, "no such interface: " + path)));
            else if (out instanceof String html) send(ex, 200, "text/html", html);
            else send(ex, 200, "application/json", gson.toJson(out));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json", gson.toJson(err(500, "server error: " + e)));
        }
    }

    private void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        Path f = dir.resolve(name.replace("/", "").replace("\\", ""));
        if (!Files.isRegularFile(f)) {
            send(ex, 404, "text/plain", "not found");
            return;
        }
        String lower = name.toLowerCase();
        String type = lower.endsWith(".png") ? "image/png" : lower.endsWith(".gif") ? "image/gif"
                : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
        byte[] b = Files.readAllBytes(f);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }

    private static void parseForm(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8);
            p.put(k, v);
        }
    }

    private void parseMultipart(byte[] body, String type, Map<String, String> p, List<Upload> files) throws IOException {
        String boundary = null;
        for (String part : type.split(";")) {
            part = part.trim();
            if (part.toLowerCase().startsWith("boundary=")) boundary = part.substring(9).replace("\"", "");
        }
        if (boundary == null) return;
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, sep, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int end = next - 2 >= headEnd + 4 ? next - 2 : headEnd + 4;  // drop the CRLF before the boundary
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, end);
            String name = headerValue(head, "name"), filename = headerValue(head, "filename");
            Matcher ct = Pattern.compile("(?i)content-type:\\s*([^\\s;]+)").matcher(head);
            String partType = ct.find() ? ct.group(1).toLowerCase() : "";
            if (name != null) {
                if (filename != null || !partType.isEmpty() && !partType.startsWith("text/")) {
                    if (content.length > 0) files.add(new Upload(name, store(filename == null ? "" : filename, head, content)));
                } else {
                    p.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerValue(String head, String key) {
        Matcher m = Pattern.compile("(?i)[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Saves an uploaded file and returns its stored URL, "/files/name?width=W&height=H" for pictures. */
    private String store(String filename, String head, byte[] content) throws IOException {
        String ext = filename.contains(".") ? filename.substring(filename.lastIndexOf('.')).toLowerCase() : "";
        if (!ext.matches("\\.[a-z0-9]{1,5}")) ext = head.toLowerCase().contains("image/png") ? ".png" : ".jpg";
        String name = "up" + (++nextId) + ext;
        Files.write(dir.resolve(name), content);
        BufferedImage img = null;
        try {
            img = ImageIO.read(dir.resolve(name).toFile());
        } catch (IOException ignore) {
        }
        return img == null ? "/files/" + name : "/files/" + name + "?width=" + img.getWidth() + "&height=" + img.getHeight();
    }

    // ---------------------------------------------------------------- helpers

    private static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement e) return e;
        if (v instanceof Number num) return new JsonPrimitive(num);
        if (v instanceof Boolean b) return new JsonPrimitive(b);
        if (v instanceof Collection<?> c) {
            JsonArray a = new JsonArray();
            for (Object x : c) a.add(el(x));
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    private static JsonObject ok(Object data) {
        return obj("code", 200, "msg", "ok", "data", data);
    }

    private static JsonObject err(int code, String msg) {
        return obj("code", code, "msg", msg, "data", null);
    }

    private static String s(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).getAsString();
    }

    private static int n(JsonObject o, String k) {
        return num(s(o, k));
    }

    private static int num(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private List<JsonObject> rows(String table) {
        return t.get(table);
    }

    private List<JsonObject> where(String table, Predicate<JsonObject> f) {
        return rows(table).stream().filter(f).collect(Collectors.toList());
    }

    private JsonObject find(String table, String key, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JsonObject r : rows(table)) if (s(r, key).equals(value)) return r;
        return null;
    }

    private JsonObject add(String table, JsonObject row) {
        row.addProperty("id", ++nextId);
        rows(table).add(row);
        return row;
    }

    private static <T> List<T> page(List<T> list, Map<String, String> p, int defSize) {
        int size = pageSize(p, defSize), pageNo = num(p.getOrDefault("currentPage", ""));
        if (pageNo <= 0) pageNo = 1;
        int from = Math.min((pageNo - 1) * size, list.size());
        return list.subList(from, Math.min(from + size, list.size()));
    }

    /** The page size the app asked for, or defSize. */
    private static int pageSize(Map<String, String> p, int defSize) {
        int size = num(p.getOrDefault("pagesize", ""));
        return size > 0 ? size : defSize;
    }

    private String url(String stored) {
        if (stored.isEmpty()) return stored;
        List<String> out = new ArrayList<>();
        for (String one : stored.split("\\|")) out.add(one.startsWith("/") ? base + one : one);
        return String.join("|", out);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
                + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
    }

    private String issueToken(String memberId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, memberId);
        return token;
    }

    /** Only a token this server issued to the member. */
    private boolean tokenValid(String token, String memberId) {
        return memberId.equals(tokens.get(token));
    }

    private boolean codeMatches(String phone, String given) {
        String code = codes.get(phone);
        return code != null && given != null && (given.equals(code) || given.equals(md5(code)));
    }

    private Set<String> set(Map<String, Set<String>> m, String key) {
        return m.computeIfAbsent(key, k -> new LinkedHashSet<>());
    }

    // ---------------------------------------------------------------- views of the state

    private JsonObject member(String id) {
        return find("members", "id", id);
    }

    private String schoolName(String schoolId) {
        return s(find("schools", "school_id", schoolId), "school_name");
    }

    /** region is "country|area", as the app sends it, or a single name. */
    private static String[] region(JsonObject m) {
        String[] parts = s(m, "region").split("\\|");
        return new String[]{parts[0], parts.length > 1 ? parts[parts.length - 1] : ""};
    }

    private JsonObject memberJson(JsonObject m, String me) {
        String[] r = region(m);
        String id = s(m, "id");
        return obj("id", n(m, "id"), "member_id", n(m, "id"), "nickname", s(m, "nickname"), "avatar", url(s(m, "avatar")),
                "sex", n(m, "sex"), "level", Math.max(1, n(m, "level")), "new_school_id", n(m, "new_school_id"),
                "new_school_name", schoolName(s(m, "new_school_id")), "countryName", r[0], "areaName", r[1],
                "country_name", r[0], "area_name", r[1], "member_introduction", s(m, "member_introduction"),
                "is_friend", set(friends, me).contains(id) ? 1 : 0);
    }

    private JsonObject simpleMember(JsonObject m) {
        return obj("id", n(m, "id"), "nickname", s(m, "nickname"), "avatar", url(s(m, "avatar")), "sex", n(m, "sex"));
    }

    private JsonObject channelJson(JsonObject c, String me) {
        String id = s(c, "id");
        int articles = where("articles", a -> s(a, "channel_id").equals(id)).size();
        int comments = where("comments", x -> s(x, "channel_id").equals(id)).size();
        int fans = (int) follows.values().stream().filter(f -> f.contains(id)).count();
        int att = set(follows, me).contains(id) ? 1 : 0;
        return obj("id", n(c, "id"), "name", s(c, "name"), "pic", url(s(c, "pic")), "desc", s(c, "desc"),
                "article_num", articles, "articleNum", articles, "comment_count", comments, "commentCount", comments,
                "count", fans, "is_attention", att, "isAttention", att);
    }

    private List<JsonObject> moderators(JsonObject c) {
        List<JsonObject> out = new ArrayList<>();
        if (c.has("moderators"))
            for (JsonElement e : c.getAsJsonArray("moderators")) {
                JsonObject m = member(e.getAsString());
                if (m == null) continue;
                int mid = n(m, "id");
                out.add(obj("id", mid, "memberId", mid, "member_id", mid, "nickname", s(m, "nickname"), "sex", n(m, "sex"),
                        "avatar", url(s(m, "avatar")), "level", Math.max(1, n(m, "level")), "name", s(c, "name"), "pic", url(s(c, "pic"))));
            }
        return out;
    }

    private boolean isModerator(JsonObject c, String me) {
        if (c == null || !c.has("moderators")) return false;
        for (JsonElement e : c.getAsJsonArray("moderators")) if (e.getAsString().equals(me)) return true;
        return false;
    }

    private JsonObject articleJson(JsonObject a, String me) {
        String id = s(a, "id");
        JsonObject c = find("channels", "id", s(a, "channel_id")), m = member(s(a, "member_id"));
        int likeNum = (int) likes.stream().filter(k -> k.endsWith(":" + id)).count();
        int commentNum = where("comments", x -> s(x, "article_id").equals(id)).size();
        int liked = likes.contains(me + ":" + id) ? 1 : 0, collected = collects.contains(me + ":" + id) ? 1 : 0;
        String pics = url(s(a, "pics"));
        String share = pics.isEmpty() ? url(s(c, "pic")) : pics.split("\\|")[0];
        return obj("id", n(a, "id"), "channel_id", n(a, "channel_id"), "channel_name", s(c, "name"), "channel_pic", url(s(c, "pic")),
                "member_id", n(a, "member_id"), "nickname", s(m, "nickname"), "avatar", url(s(m, "avatar")),
                "level", Math.max(1, n(m, "level")), "new_school_name", schoolName(s(m, "new_school_id")),
                "title", s(a, "title"), "content", s(a, "content"), "pics", pics,
                "create_time", s(a, "create_time"), "new_comment_time", s(a, "new_comment_time"),
                "comment_num", commentNum, "like_num", likeNum, "view_num", n(a, "view_num"),
                "liked", liked, "is_liked", liked, "is_collect", collected,
                "top_article", n(a, "top_article"), "essence_article", n(a, "essence_article"),
                "recommend_article", n(a, "recommend_article"), "share_pic", share);
    }

    private List<JsonObject> articles(Predicate<JsonObject> f, Comparator<JsonObject> order, Map<String, String> p, int size, String me) {
        List<JsonObject> list = where("articles", f);
        list.sort(order);
        return page(list, p, size).stream().map(a -> articleJson(a, me)).collect(Collectors.toList());
    }

    private static Comparator<JsonObject> newest(String key) {
        return Comparator.comparing((JsonObject a) -> s(a, key)).thenComparing(a -> n(a, "id")).reversed();
    }

    private JsonObject commentJson(JsonObject c, String me) {
        JsonObject m = member(s(c, "member_id"));
        String id = s(c, "id");
        return obj("id", n(c, "id"), "article_id", n(c, "article_id"), "content", s(c, "content"), "create_time", s(c, "create_time"),
                "floor", n(c, "floor"), "member_id", n(c, "member_id"), "nickname", s(m, "nickname"), "avatar", url(s(m, "avatar")),
                "new_school_name", schoolName(s(m, "new_school_id")), "level", Math.max(1, n(m, "level")),
                "to_member_name", s(c, "to_member_name"), "to_member_id", s(c, "to_member_id"), "to_floor", n(c, "to_floor"),
                "is_liked", commentLikes.contains(me + ":" + id) ? 1 : 0,
                "like_num", (int) commentLikes.stream().filter(k -> k.endsWith(":" + id)).count(), "pics", url(s(c, "pics")));
    }

    private JsonObject membership(String groupId, String memberId) {
        for (JsonObject r : rows("group_members"))
            if (s(r, "group_id").equals(groupId) && s(r, "member_id").equals(memberId)) return r;
        return null;
    }

    private List<JsonObject> groupMembers(String groupId) {
        return where("group_members", r -> s(r, "group_id").equals(groupId) && n(r, "m_status") == 2);
    }

    private JsonObject groupJson(JsonObject g, String me) {
        String id = s(g, "id");
        JsonObject mine = membership(id, me), creator = member(s(g, "creater_id"));
        return obj("id", n(g, "id"), "cur_time", now(), "name", s(g, "name"), "pic", url(s(g, "pic")), "gdesc", s(g, "gdesc"),
                "p_num", groupMembers(id).size(), "p_max", n(g, "p_max"), "type", n(g, "type"), "status", n(g, "status"),
                "creater_id", n(g, "creater_id"), "approval", n(g, "approval"), "creater_name", s(creator, "nickname"),
                "carete_time", s(g, "carete_time"), "role", mine == null ? 0 : n(mine, "role"),
                "m_status", mine == null ? 0 : n(mine, "m_status"), "score", n(g, "score"),
                "school_name", schoolName(s(g, "school_id")), "school_id", n(g, "school_id"),
                "is_guide_group", n(g, "is_guide_group"), "is_active_group", n(g, "is_active_group"), "im_group_id", n(g, "id"));
    }

    /** Row shape of the recommend / search / offer group lists. */
    private JsonObject groupRow(JsonObject g, String schoolId, String fallbackName) {
        return obj("has_group_flag", g == null ? 0 : 1, "group_id", g == null ? "" : s(g, "id"),
                "group_name", g == null ? fallbackName : s(g, "name"), "group_pic", g == null ? "" : url(s(g, "pic")),
                "group_type", g == null ? 0 : n(g, "type"), "p_num", g == null ? 0 : groupMembers(s(g, "id")).size(),
                "p_max", g == null ? 0 : n(g, "p_max"), "school_id", num(schoolId), "school_name", schoolName(schoolId),
                "im_group_id", g == null ? "" : s(g, "id"), "love_group_id", "");
    }

    private JsonObject schoolGroup(String schoolId) {
        for (JsonObject g : rows("groups")) if (n(g, "type") == 1 && s(g, "school_id").equals(schoolId)) return g;
        return null;
    }

    /** Schools of the member's offers with the given status (1 passed, 2 submitted, 0 failed). */
    private Set<String> offerSchools(String memberId, int status) {
        return where("offers", o -> s(o, "member_id").equals(memberId) && n(o, "status") == status).stream()
                .map(o -> s(o, "school_id")).collect(Collectors.toCollection(LinkedHashSet::new));
    }

    private void message(String to, int kind, int type, String text, Object... kv) {
        JsonObject m = obj(kv);
        m.addProperty("to", to);
        m.addProperty("kind", kind);
        m.addProperty("type", type);
        m.addProperty("message2", text);
        m.addProperty("create_time", now());
        m.addProperty("read", 0);
        add("messages", m);
    }

    private Object[] eventMember(JsonObject m) {
        return new Object[]{"event_member_id", s(m, "id"), "event_nickname", s(m, "nickname"), "event_avatar", s(m, "avatar")};
    }

    private static Object[] concat(Object[] a, Object... b) {
        Object[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    private JsonObject partnerJson(JsonObject pt) {
        JsonObject m = member(s(pt, "member_id"));
        return obj("id", n(pt, "id"), "member_id", n(pt, "member_id"), "nickname", s(m, "nickname"), "avatar", url(s(m, "avatar")),
                "sex", s(m, "sex"), "school_id", s(pt, "school_id"), "school_name", schoolName(s(pt, "school_id")),
                "start_city_id", s(pt, "start_city_id"), "start_city_name", s(pt, "start_city_name"),
                "end_city_id", s(pt, "end_city_id"), "end_city_name", s(pt, "end_city_name"),
                "start_date", s(pt, "start_date"), "end_date", s(pt, "end_date"),
                "flight_no", s(pt, "flight_no"), "mydescribe", s(pt, "mydescribe"));
    }

    /** Other members' trips in one section: 1 same route and overlapping dates, 2 same destination, 3 same school. */
    private List<JsonObject> partnerSection(int type, Map<String, String> p, String me) {
        String from = p.getOrDefault("start_city_id", ""), to = p.getOrDefault("end_city_id", "");
        String start = p.getOrDefault("start_date", ""), end = p.getOrDefault("end_date", "");
        if (end.isEmpty()) end = start;
        String qEnd = end, school = p.getOrDefault("school_id", "");
        Predicate<JsonObject> route = x -> s(x, "start_city_id").equals(from) && s(x, "end_city_id").equals(to)
                && s(x, "start_date").compareTo(qEnd) <= 0
                && (s(x, "end_date").isEmpty() ? s(x, "start_date") : s(x, "end_date")).compareTo(start) >= 0;
        Predicate<JsonObject> dest = x -> !route.test(x) && !to.isEmpty() && s(x, "end_city_id").equals(to);
        Predicate<JsonObject> same = x -> !route.test(x) && !dest.test(x) && !school.isEmpty() && s(x, "school_id").equals(school);
        Predicate<JsonObject> f = type == 1 ? route : type == 2 ? dest : same;
        List<JsonObject> list = where("partners", x -> !s(x, "member_id").equals(me) && f.test(x));
        list.sort(newest("start_date").reversed());
        return list;
    }

    // ---------------------------------------------------------------- routes

    private Object route(String path, Map<String, String> p, List<Upload> files) {
        String login = p.getOrDefault("login_member_id", "");
        String me = login.isEmpty() ? p.getOrDefault("member_id", "") : login;
        String token = p.get("token");
        if (!me.isEmpty() && token != null && !path.startsWith("/snsapi/")) {
            if (member(me) == null) return err(411, "该账号不存在，请重新登录");
            if (!tokenValid(token, me)) return err(402, "登录已过期，请重新登录");
        }
        String target = p.getOrDefault("member_id", me);
        JsonObject self = member(me);
        if (self == null && !OPEN.contains(path) && path.endsWith(".do")) return err(411, "请先登录");
        switch (path) {
            // ------------------------------------------------ partner site (sign-in refused)
            case "/snsapi/login.html":
            case "/snsapi/getOfferInfo.html":
                return err(404, "账号或密码错误");

            // ------------------------------------------------ members
            case "/member/getIdentifyingCode.do": {
                String phone = p.getOrDefault("phone", "").trim(), type = p.getOrDefault("type", "1");
                if (!phone.matches("\\+?\\d{5,15}")) return err(403, "请输入正确的手机号");
                boolean registered = find("members", "phone", phone) != null;
                if (registered && !type.equals("3")) return err(1001, "该手机号已注册");
                if (!registered && type.equals("3")) return err(404, "该手机号未注册");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                lastCode = code;
                return ok(obj("phone", phone, "tips", null));
            }
            case "/member/verifyIdentifyingCode.do":
                return codeMatches(p.getOrDefault("phone", ""), p.get("captcha")) ? ok(obj())
                        : err(403, "验证码错误");
            case "/member/register.do": {
                String phone = p.getOrDefault("phone", ""), nickname = p.getOrDefault("nickname", "").trim();
                String tpType = p.getOrDefault("third_party_type", "4"), tpUid = p.getOrDefault("third_party_uid", "");
                if (nickname.isEmpty()) return err(403, "请输入昵称");
                if (!phone.isEmpty() && find("members", "phone", phone) != null) return err(1001, "该手机号已注册");
                if (!phone.isEmpty() && p.containsKey("captcha") && !codeMatches(phone, p.get("captcha")))
                    return err(403, "验证码错误");
                if (!tpUid.isEmpty() && where("members", m -> s(m, "third_party_type").equals(tpType) && s(m, "third_party_uid").equals(tpUid)).size() > 0)
                    return err(1001, "该账号已注册");
                JsonObject m = add("members", obj("phone", phone, "password", p.getOrDefault("password", ""), "nickname", nickname,
                        "avatar", files.isEmpty() ? "" : files.get(0).url, "sex", num(p.getOrDefault("gender", "0")),
                        "region", p.getOrDefault("region", ""), "level", 1, "new_school_id", "",
                        "third_party_type", tpType, "third_party_uid", tpUid, "source", p.getOrDefault("source", "")));
                addOffers(s(m, "id"), p.get("offer_list"));
                boolean guided = rows("groups").stream().anyMatch(g -> n(g, "is_guide_group") == 1);
                return ok(obj("member_id", n(m, "id"), "nickname", nickname, "token", issueToken(s(m, "id")), "is_guided", guided ? 1 : 0));
            }
            case "/member/loginByPhone.do": {
                JsonObject m = find("members", "phone", p.getOrDefault("phone", ""));
                if (m == null) return err(404, "该手机号未注册");
                if (!s(m, "password").equals(p.getOrDefault("password", ""))) return err(403, "密码错误");
                return ok(obj("member_id", n(m, "id"), "nickname", s(m, "nickname"), "avatar", url(s(m, "avatar")), "token", issueToken(s(m, "id"))));
            }
            case "/member/checkThirdParty.do": {
                String type = p.getOrDefault("third_party_type", ""), uid = p.getOrDefault("third_party_uid", "");
                List<JsonObject> found = uid.isEmpty() ? List.of()
                        : where("members", m -> s(m, "third_party_type").equals(type) && s(m, "third_party_uid").equals(uid));
                return found.isEmpty() ? ok(obj("result", false))
                        : ok(obj("result", true, "member_id", n(found.get(0), "id"), "nickname", s(found.get(0), "nickname"),
                                "token", issueToken(s(found.get(0), "id"))));
            }
            case "/member/modifyPassword.do": {
                String phone = p.getOrDefault("phone", "");
                JsonObject m = find("members", "phone", phone);
                if (m == null) return err(404, "该手机号未注册");
                if (!codeMatches(phone, p.get("captcha"))) return err(403, "验证码错误");
                m.addProperty("password", p.getOrDefault("password", ""));
                return ok(obj());
            }
            case "/member/bind51offerAccount.do": {
                JsonObject m = find("members", "phone", p.getOrDefault("phone", ""));
                if (m == null) return err(404, "该手机号未注册");
                m.addProperty("third_party_type", "2");
                m.addProperty("third_party_uid", p.getOrDefault("offerKey", ""));
                addOffers(s(m, "id"), p.get("offer_list"));
                return ok(obj("member_id", n(m, "id"), "nickname", s(m, "nickname"), "token", issueToken(s(m, "id"))));
            }
            case "/member/getMemberInfo.do": {
                JsonObject m = member(target);
                return m == null ? err(404, "该用户不存在") : ok(memberJson(m, me));
            }
            case "/member/getMemberSimpleInfo.do": {
                JsonObject m = member(target);
                return m == null ? err(404, "该用户不存在") : ok(simpleMember(m));
            }
            case "/member/modifyMemberInfo.do": {
                JsonObject m = member(target);
                if (m == null) return err(404, "该用户不存在");
                if (!target.equals(me)) return err(403, "只能修改自己的资料");
                if (p.containsKey("sex")) m.addProperty("sex", num(p.get("sex")));
                if (p.containsKey("region")) m.addProperty("region", p.get("region"));
                if (p.containsKey("nickname") && !p.get("nickname").trim().isEmpty()) m.addProperty("nickname", p.get("nickname").trim());
                if (!files.isEmpty()) m.addProperty("avatar", files.get(0).url);
                return ok(obj("avatar", url(s(m, "avatar"))));
            }
            case "/member/getSchoolList.do": {
                List<JsonObject> out = new ArrayList<>();
                for (String id : offerSchools(target, 1)) {
                    JsonObject sc = find("schools", "school_id", id);
                    if (sc != null) out.add(obj("school_id", n(sc, "school_id"), "school_name", s(sc, "school_name"), "country_id", n(sc, "country_id")));
                }
                return ok(out);
            }
            case "/member/changeMemberSchool.do": {
                String id = p.getOrDefault("new_school_id", "");
                if (find("schools", "school_id", id) == null) return err(404, "该学校不存在");
                if (!offerSchools(me, 1).contains(id)) return err(403, "你在该校的offer还没有通过验证");
                self.addProperty("new_school_id", id);
                return ok(obj("new_school_id", num(id), "new_school_name", schoolName(id)));
            }
            case "/member/getMemberFriendList.do": {
                List<JsonObject> out = new ArrayList<>();
                for (String id : set(friends, target)) {
                    JsonObject m = member(id);
                    if (m != null) out.add(obj("id", n(m, "id"), "nickname", s(m, "nickname"), "avatar", url(s(m, "avatar")),
                            "level", Math.max(1, n(m, "level")), "sex", n(m, "sex"), "new_school_name", schoolName(s(m, "new_school_id"))));
                }
                return ok(obj("friend_list", out));
            }
            case "/member/addFriend.do": {
                String friend = p.getOrDefault("friend_id", "");
                if (member(friend) == null) return err(404, "该用户不存在");
                if (friend.equals(me)) return err(403, "不能添加自己为好友");
                if (set(friends, me).add(friend))
                    message(friend, 1, 4, s(self, "nickname") + "添加你为好友", eventMember(self));
                return ok(obj());
            }
            case "/member/delFriend.do":
                set(friends, me).remove(p.getOrDefault("friend_id", ""));
                return ok(obj());
            case "/memberDevice/sysDevice.do":
                if (self != null) self.addProperty("cid", p.getOrDefault("cid", ""));
                return ok(obj());

            // ------------------------------------------------ channels
            case "/channel/getChannelList.do": {
                String viewer = me;
                return ok(page(rows("channels"), p, 15).stream().map(c -> channelJson(c, viewer)).collect(Collectors.toList()));
            }
            case "/channel/getIndexChannels.do":
            case "/channel/getSelectedChannels.do": {
                Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
                for (JsonObject c : rows("channels"))
                    groups.computeIfAbsent(s(c, "group_name"), k -> new ArrayList<>()).add(channelJson(c, me));
                List<JsonObject> out = new ArrayList<>();
                groups.forEach((name, list) -> out.add(obj("group_name", name, "channels", list)));
                if (path.contains("Index")) {
                    List<JsonObject> followed = new ArrayList<>();
                    for (String id : set(follows, me)) {
                        JsonObject c = find("channels", "id", id);
                        if (c != null) followed.add(channelJson(c, me));
                    }
                    out.add(Math.min(1, out.size()), obj("group_name", "我的频道", "channels", followed));
                }
                return ok(out);
            }
            case "/channel/attentionOrCancelChannel.do": {
                String id = p.getOrDefault("channel_id", "");
                if (find("channels", "id", id) == null) return err(404, "该频道不存在");
                if (p.getOrDefault("attention", "1").equals("1")) set(follows, me).add(id);
                else set(follows, me).remove(id);
                return ok(obj());
            }
            case "/channel/getChannelInfo.do": {
                JsonObject c = find("channels", "id", p.getOrDefault("channel_id", ""));
                if (c == null) return err(404, "该频道不存在");
                JsonObject cj = channelJson(c, me);
                return ok(obj("commentCount", cj.get("comment_count"), "isAttention", cj.get("is_attention"), "moderatorList", moderators(c)));
            }

            // ------------------------------------------------ articles
            case "/article/getArticleByChannelId.do": {
                String ch = p.getOrDefault("channel_id", "");
                boolean essence = p.getOrDefault("type", "0").equals("3");
                Comparator<JsonObject> order = Comparator.comparing((JsonObject a) -> -n(a, "top_article")).thenComparing(newest("new_comment_time"));
                return ok(obj("articles", articles(a -> s(a, "channel_id").equals(ch) && (!essence || n(a, "essence_article") == 1), order, p, 15, me)));
            }
            case "/article/getArticleById.do": {
                JsonObject a = find("articles", "id", p.getOrDefault("article_id", ""));
                if (a == null) return err(404, "该帖子已被删除");
                a.addProperty("view_num", n(a, "view_num") + 1);
                JsonObject aj = articleJson(a, me);
                aj.add("isCollect", aj.get("is_collect"));
                aj.add("isLiked", aj.get("liked"));
                JsonObject c = find("channels", "id", s(a, "channel_id"));
                return ok(obj("is_moderator", isModerator(c, me) ? 1 : 0, "article", aj,
                        "links", a.has("links") && a.getAsJsonArray("links").size() > 0 ? a.get("links") : null));
            }
            case "/article/publishArticle.do": {
                String ch = p.getOrDefault("channel_id", "");
                if (find("channels", "id", ch) == null) return err(404, "该频道不存在");
                String title = p.getOrDefault("title", "").trim(), content = p.getOrDefault("content", "").trim();
                if (title.isEmpty() && content.isEmpty()) return err(403, "请输入标题或内容");
                JsonObject a = add("articles", obj("channel_id", ch, "member_id", me, "title", title, "content", content,
                        "pics", files.stream().map(f -> f.url).collect(Collectors.joining("|")),
                        "create_time", now(), "new_comment_time", now(), "view_num", 0));
                return ok(obj("article_id", n(a, "id")));
            }
            case "/article/likeAndCollect.do":
            case "/article/cancelLikeORCollect.do": {
                String id = p.getOrDefault("article_id", "");
                if (find("articles", "id", id) == null) return err(404, "该帖子已被删除");
                Set<String> set = p.getOrDefault("type", "2").equals("1") ? collects : likes;
                if (path.contains("cancel")) set.remove(me + ":" + id);
                else set.add(me + ":" + id);
                return ok(obj());
            }
            case "/article/deleteArticle.do": {
                JsonObject a = find("articles", "id", p.getOrDefault("article_id", ""));
                if (a == null) return err(404, "该帖子已被删除");
                if (!s(a, "member_id").equals(me) && !isModerator(find("channels", "id", s(a, "channel_id")), me))
                    return err(403, "你没有权限删除该帖子");
                rows("articles").remove(a);
                rows("comments").removeIf(c -> s(c, "article_id").equals(s(a, "id")));
                return ok(obj());
            }
            case "/article/getMyArticle.do":
                return ok(articles(a -> s(a, "member_id").equals(target), newest("create_time"), p, 15, me));
            case "/article/getMyCollectArticle.do":
                return ok(articles(a -> collects.contains(me + ":" + s(a, "id")), newest("create_time"), p, 15, me));
            case "/article/getRecommendArticleMain.do":
                return ok(articles(a -> n(a, "recommend_article") == 1, newest("create_time"), p, 15, me));
            case "/article/getUnregisteredRecommendArticle.do": {
                // each "next batch" asks for the following page; past the last one the batches start over
                int size = pageSize(p, 10);
                int pages = Math.max(1, (where("articles", a -> n(a, "recommend_article") == 1).size() + size - 1) / size);
                Map<String, String> batch = new HashMap<>(p);
                batch.put("currentPage", String.valueOf((Math.max(1, num(p.getOrDefault("currentPage", ""))) - 1) % pages + 1));
                return ok(articles(a -> n(a, "recommend_article") == 1, newest("create_time"), batch, 10, me));
            }
            case "/article/getNewestArticleMain.do":
                return ok(articles(a -> true, newest("new_comment_time"), p, 15, me));

            // ------------------------------------------------ comments
            case "/comment/publishComment.do": {
                JsonObject a = find("articles", "id", p.getOrDefault("article_id", ""));
                if (a == null) return err(404, "该帖子已被删除");
                String content = p.getOrDefault("content", "").trim();
                if (content.isEmpty() && files.isEmpty()) return err(403, "请输入评论内容");
                String aid = s(a, "id");
                int floor = where("comments", c -> s(c, "article_id").equals(aid)).stream().mapToInt(c -> n(c, "floor")).max().orElse(0) + 1;
                JsonObject to = find("comments", "id", p.getOrDefault("to_comment_id", ""));
                JsonObject c = add("comments", obj("article_id", aid, "channel_id", s(a, "channel_id"), "member_id", me,
                        "content", content, "pics", files.stream().map(f -> f.url).collect(Collectors.joining("|")),
                        "create_time", now(), "floor", floor, "to_member_id", p.getOrDefault("to_member_id", ""),
                        "to_member_name", p.getOrDefault("to_member_name", ""), "to_comment_id", p.getOrDefault("to_comment_id", ""),
                        "to_floor", num(p.getOrDefault("to_floor", "0"))));
                a.addProperty("new_comment_time", now());
                Object[] about = concat(eventMember(self), "article_id", aid, "article_title", s(a, "title"), "comment_content", content);
                String toMember = p.getOrDefault("to_member_id", "");
                if (!toMember.isEmpty() && !toMember.equals(me))
                    message(toMember, 2, 4, s(self, "nickname") + "回复了你的评论", concat(about, "to_comment_content", s(to, "content")));
                if (!s(a, "member_id").equals(me) && !s(a, "member_id").equals(toMember))
                    message(s(a, "member_id"), 2, 3, s(self, "nickname") + "评论了你的帖子", about);
                return ok(obj("comment_id", n(c, "id"), "floor", floor));
            }
            case "/comment/getCommentListByArticleId.do": {
                String aid = p.getOrDefault("article_id", "");
                List<JsonObject> list = where("comments", c -> s(c, "article_id").equals(aid));
                list.sort(Comparator.comparing(c -> n(c, "floor")));
                String viewer = me;
                return ok(page(list, p, 15).stream().map(c -> commentJson(c, viewer)).collect(Collectors.toList()));
            }
            case "/comment/likeOrCancel.do": {
                String id = p.getOrDefault("comment_id", "");
                if (find("comments", "id", id) == null) return err(404, "该评论已被删除");
                if (p.getOrDefault("type", "1").equals("0")) commentLikes.remove(me + ":" + id);
                else commentLikes.add(me + ":" + id);
                return ok(obj());
            }
            case "/comment/deleteComment.do": {
                JsonObject c = find("comments", "id", p.getOrDefault("comment_id", ""));
                if (c == null) return err(404, "该评论已被删除");
                JsonObject a = find("articles", "id", s(c, "article_id"));
                if (!s(c, "member_id").equals(me) && !s(a, "member_id").equals(me) && !isModerator(find("channels", "id", s(c, "channel_id")), me))
                    return err(403, "你没有权限删除该评论");
                rows("comments").remove(c);
                return ok(obj());
            }
            case "/comment/getMyComment.do": {
                List<JsonObject> list = where("comments", c -> s(c, "member_id").equals(target));
                list.sort(newest("create_time"));
                return ok(page(list, p, 15).stream().map(c -> obj("id", n(c, "id"), "article_id", n(c, "article_id"),
                        "content", s(c, "content"), "create_time", s(c, "create_time"), "pics", url(s(c, "pics")),
                        "title", s(find("articles", "id", s(c, "article_id")), "title"), "floor", n(c, "floor"),
                        "to_floor", n(c, "to_floor"), "to_member_id", s(c, "to_member_id"), "to_member_name", s(c, "to_member_name")))
                        .collect(Collectors.toList()));
            }

            // ------------------------------------------------ reports and shares
            case "/report/reportArticle.do":
            case "/report/reportGroup.do":
            case "/report/reportMember.do":
            case "/report/reportPartner.do": {
                String what = p.getOrDefault("article_id", p.getOrDefault("group_id", p.getOrDefault("target_id", "")));
                if (what.isEmpty()) return err(403, "没有可举报的内容");
                add("reports", obj("kind", path.substring(14, path.length() - 3), "target", what, "reason", p.getOrDefault("reason", ""),
                        "msg_id", p.getOrDefault("msg_id", ""), "reporter", me, "create_time", now()));
                return ok(obj());
            }
            case "/wap/share.do":
                add("shares", obj("member_id", me, "type", p.getOrDefault("type", ""), "create_time", now()));
                return ok(obj());

            // ------------------------------------------------ groups
            case "/member/getMemberGroupList.do":
                return ok(List.of(obj("group_name", "我的群组", "groups", myGroups(me, false))));
            case "/member/getMemberGroup4Center.do":
                return ok(myGroups(target, true));
            case "/group/getActiveGroupList.do":
                return ok(List.of(obj("group_name", "活跃群组", "groups",
                        where("groups", g -> n(g, "is_active_group") == 1).stream().map(g -> groupJson(g, me)).collect(Collectors.toList()))));
            case "/group/getGroupByType.do": {
                String type = p.getOrDefault("type", "0");
                List<JsonObject> list = where("groups", g -> type.equals("0") ? n(g, "status") == 1 : s(g, "type").equals(type) && n(g, "status") == 2);
                list.sort(newest("carete_time"));
                String viewer = me;
                return ok(page(list, p, 15).stream().map(g -> groupJson(g, viewer)).collect(Collectors.toList()));
            }
            case "/group/getGuidedGroup.do":
                return ok(where("groups", g -> n(g, "is_guide_group") == 1).stream().map(g -> groupRow(g, s(g, "school_id"), "")).collect(Collectors.toList()));
            case "/member/getOfferGroupList.do": {
                Set<String> schools = offerSchools(me, 1);
                schools.addAll(offerSchools(me, 2));
                return ok(schools.stream().map(id -> groupRow(schoolGroup(id), id, schoolName(id))).collect(Collectors.toList()));
            }
            case "/group/searchSchoolGrpList.do": {
                String kw = p.getOrDefault("keyword", "").trim().toLowerCase();
                List<JsonObject> schools = where("schools", sc -> !kw.isEmpty() && (s(sc, "school_id").equals(kw) || s(sc, "school_name").toLowerCase().contains(kw)));
                return ok(page(schools, p, 15).stream().map(sc -> groupRow(schoolGroup(s(sc, "school_id")), s(sc, "school_id"), s(sc, "school_name"))).collect(Collectors.toList()));
            }
            case "/member/checkIfCreateGroup.do": {
                long owned = where("group_members", r -> s(r, "member_id").equals(me) && n(r, "role") == 1).size();
                return owned < 3 ? ok(obj("create_flag", "1")) : obj("code", 200, "msg", "最多只能创建3个群", "data", obj("create_flag", "0"));
            }
            case "/group/createSnsGroup.do": {
                String name = p.getOrDefault("name", "").trim();
                if (name.isEmpty()) return err(403, "请输入群名称");
                if (where("group_members", r -> s(r, "member_id").equals(me) && n(r, "role") == 1).size() >= 3)
                    return err(403, "最多只能创建3个群");
                JsonObject g = newGroup(name, num(p.getOrDefault("type", "2")), p.getOrDefault("description", ""), me);
                return ok(obj("group_id", n(g, "id")));
            }
            case "/group/applyCreateGroup.do": {
                String school = p.getOrDefault("school_id", "");
                if (find("schools", "school_id", school) == null) return err(404, "该学校不存在");
                JsonObject g = schoolGroup(school);
                if (g == null) {
                    g = newGroup(schoolName(school), 1, "", me);
                    g.addProperty("school_id", school);
                } else if (membership(s(g, "id"), me) == null) {
                    join(g, self);
                }
                return ok(obj("group_id", n(g, "id")));
            }
            case "/group/requestGroupInfo.do": {
                JsonObject g = find("groups", "id", p.getOrDefault("group_id", ""));
                if (g == null) return err(404, "该群不存在");
                JsonObject mine = membership(s(g, "id"), me);
                List<JsonObject> list = groupMembers(s(g, "id")).stream().map(r -> {
                    JsonObject m = member(s(r, "member_id"));
                    return obj("id", n(m, "id"), "nickname", s(m, "nickname"), "avatar", url(s(m, "avatar")), "role", n(r, "role"));
                }).collect(Collectors.toList());
                return ok(obj("group_info", obj("id", n(g, "id"), "name", s(g, "name"), "pic", url(s(g, "pic")), "gdesc", s(g, "gdesc"),
                                "carete_time", s(g, "carete_time"), "school_id", n(g, "school_id"), "school_name", schoolName(s(g, "school_id")),
                                "type", n(g, "type"), "status", n(g, "status"), "p_num", list.size(), "p_max", n(g, "p_max"), "im_group_id", n(g, "id")),
                        "member_list", list, "role", mine == null ? null : n(mine, "role"), "m_status", mine == null ? null : n(mine, "m_status")));
            }
            case "/group/getGroupSimpleInfo.do": {
                JsonObject g = find("groups", "id", p.getOrDefault("group_id", ""));
                return g == null ? err(404, "该群不存在")
                        : ok(obj("id", n(g, "id"), "name", s(g, "name"), "pic", url(s(g, "pic")), "gdesc", s(g, "gdesc")));
            }
            case "/group/getMemberList.do": {
                String gid = p.getOrDefault("group_id", "");
                if (find("groups", "id", gid) == null) return err(404, "该群不存在");
                List<JsonObject> owners = new ArrayList<>(), others = new ArrayList<>();
                for (JsonObject r : groupMembers(gid)) {
                    JsonObject m = member(s(r, "member_id"));
                    (n(r, "role") == 1 ? owners : others).add(obj("id", n(m, "id"), "nickname", s(m, "nickname"), "avatar", url(s(m, "avatar")), "role", n(r, "role")));
                }
                List<JsonObject> out = new ArrayList<>();
                if (!owners.isEmpty()) out.add(obj("list_name", "群主", "lists", owners));
                if (!others.isEmpty()) out.add(obj("list_name", "群成员", "lists", others));
                return ok(out);
            }
            case "/group/changeGroupOwner.do": {
                String gid = p.getOrDefault("group_id", "");
                JsonObject mine = membership(gid, me), next = membership(gid, target);
                if (mine == null || n(mine, "role") != 1) return err(403, "只有群主才能这样做");
                if (next == null || n(next, "m_status") != 2 || target.equals(me)) return err(404, "该成员不在群里");
                mine.addProperty("role", 2);
                next.addProperty("role", 1);
                find("groups", "id", gid).addProperty("creater_id", target);
                return ok(obj());
            }
            case "/member/delGroupMember.do": {
                String gid = p.getOrDefault("group_id", "");
                JsonObject g = find("groups", "id", gid), gone = membership(gid, target), mine = membership(gid, me);
                if (g == null) return err(404, "该群不存在");
                if (gone == null) return err(404, "该成员不在群里");
                if (!target.equals(me) && (mine == null || n(mine, "role") != 1)) return err(403, "只有群主才能这样做");
                rows("group_members").remove(gone);
                im(gid, target, false);
                if (groupMembers(gid).isEmpty()) {
                    rows("groups").remove(g);
                    rows("group_members").removeIf(r -> s(r, "group_id").equals(gid));
                } else if (n(gone, "role") == 1) {
                    JsonObject heir = groupMembers(gid).get(0);
                    heir.addProperty("role", 1);
                    g.addProperty("creater_id", s(heir, "member_id"));
                }
                return ok(obj());
            }
            case "/member/addGroupMember.do":
            case "/group/addGrpMemRelation.do": {
                JsonObject g = find("groups", "id", p.getOrDefault("group_id", ""));
                if (g == null) return err(404, "该群不存在");
                if (membership(s(g, "id"), me) == null) {
                    if (groupMembers(s(g, "id")).size() >= n(g, "p_max") && n(g, "p_max") > 0) return err(403, "该群人数已满");
                    if (n(g, "type") == 1 && !offerSchools(me, 1).contains(s(g, "school_id")))
                        return err(1058, "通过该校的offer验证后才能加入该校的群");
                    join(g, self);
                }
                return ok(obj("count", groupMembers(s(g, "id")).size()));
            }
            case "/member/checkIfAddGroup.do": {
                JsonObject g = find("groups", "id", p.getOrDefault("group_id", ""));
                if (g == null) return err(404, "该群不存在");
                JsonObject mine = membership(s(g, "id"), me);
                String flag = mine != null ? (n(mine, "m_status") == 2 ? "1" : "2")
                        : n(g, "type") != 1 || offerSchools(me, 1).contains(s(g, "school_id")) ? "0"
                        : offerSchools(me, 2).contains(s(g, "school_id")) ? "4" : "3";
                return ok(obj("member_flag", flag));
            }
            case "/member/checkIfHasOffer.do":
                return ok(obj("flag", offerSchools(me, 1).isEmpty() ? "0" : "1"));
            case "/member/uploadOfferPic.do": {
                if (files.isEmpty()) return err(403, "请选择offer的图片");
                String school = p.getOrDefault("school_id", "");
                if (school.isEmpty()) school = s(find("groups", "id", p.getOrDefault("group_id", "")), "school_id");
                add("offers", obj("member_id", me, "school_id", school, "group_id", p.getOrDefault("group_id", ""),
                        "pic", files.stream().map(f -> f.url).collect(Collectors.joining("|")), "status", 2, "reason", "", "create_time", now()));
                return ok(obj());
            }
            case "/member/getOfferResultList.do": {
                List<JsonObject> list = where("offers", o -> s(o, "member_id").equals(me));
                list.sort(newest("create_time"));
                return ok(list.stream().map(o -> obj("create_time", s(o, "create_time"), "status", n(o, "status"), "reason", s(o, "reason"),
                        "school_name", schoolName(s(o, "school_id")))).collect(Collectors.toList()));
            }
            case "/group/modifyGroupPic.do": {
                String gid = p.getOrDefault("group_id", "");
                JsonObject g = find("groups", "id", gid), mine = membership(gid, me);
                if (g == null) return err(404, "该群不存在");
                if (mine == null || n(mine, "role") != 1) return err(403, "只有群主才能这样做");
                if (files.isEmpty()) return err(403, "请选择图片");
                g.addProperty("pic", files.get(0).url);
                return ok(obj("pic", url(s(g, "pic"))));
            }
            case "/member/signInGroup.do": {
                String gid = p.getOrDefault("group_id", "");
                JsonObject mine = membership(gid, me);
                if (mine == null || n(mine, "m_status") != 2) return err(403, "只有群成员才能签到");
                if (!where("signins", r -> s(r, "group_id").equals(gid) && s(r, "member_id").equals(me) && s(r, "date").equals(today())).isEmpty())
                    return err(8003, "你今天已经签到过了");
                add("signins", obj("group_id", gid, "member_id", me, "date", today(), "create_time", now()));
                return ok(obj());
            }
            case "/group/getSignInMemList.do": {
                String gid = p.getOrDefault("group_id", "");
                List<JsonObject> list = where("signins", r -> s(r, "group_id").equals(gid) && s(r, "date").equals(today()));
                String viewer = me;
                return ok(obj("sign_flag", list.stream().anyMatch(r -> s(r, "member_id").equals(viewer)) ? "1" : "0",
                        "member_list", list.stream().map(r -> {
                            JsonObject m = member(s(r, "member_id"));
                            return obj("member_id", n(m, "id"), "nickname", s(m, "nickname"), "avatar", url(s(m, "avatar")));
                        }).collect(Collectors.toList())));
            }
            case "/member/addGroupMemberSuccess.do":
            case "/member/addGroupMemberFail.do": {
                String gid = p.getOrDefault("group_id", "");
                JsonObject g = find("groups", "id", gid), mine = membership(gid, me), asked = membership(gid, target);
                if (g == null) return err(404, "该群不存在");
                if (mine == null || n(mine, "role") != 1) return err(403, "只有群主才能这样做");
                if (asked == null || n(asked, "m_status") != 1) return err(404, "该申请不存在");
                boolean yes = path.contains("Success");
                for (JsonObject m : rows("messages"))
                    if (n(m, "kind") == 3 && n(m, "type") == 1 && s(m, "group_id").equals(gid) && s(m, "event_member_id").equals(target))
                        m.addProperty("event_result", yes ? "1" : "0");
                Object[] about = {"group_id", gid, "group_name", s(g, "name"), "group_pic", s(g, "pic")};
                if (yes) {
                    asked.addProperty("m_status", 2);
                    im(gid, target, true);
                    message(target, 3, 2, "你加入“" + s(g, "name") + "”的申请已通过", about);
                    checkComplete(g);
                } else {
                    rows("group_members").remove(asked);
                    message(target, 3, 2, "你加入“" + s(g, "name") + "”的申请被拒绝了", about);
                }
                return ok(obj());
            }

            // ------------------------------------------------ partners
            case "/partner/createPartnerContent.do":
            case "/partner/updatePartnerContent.do": {
                JsonObject pt = find("partners", "member_id", me);
                if (path.contains("update") && pt == null) return err(404, "你还没有发布行程");
                if (p.getOrDefault("start_date", "").isEmpty() || p.getOrDefault("end_city_id", "").isEmpty())
                    return err(403, "请选择日期和目的地");
                if (pt == null) pt = add("partners", obj("member_id", me));
                for (String k : new String[]{"school_id", "start_date", "end_date", "start_city_id", "start_city_name",
                        "end_city_id", "end_city_name", "flight_no", "mydescribe"})
                    pt.addProperty(k, p.getOrDefault(k, ""));
                return ok(obj("id", n(pt, "id")));
            }
            case "/partner/checkIfPartnerContent.do": {
                JsonObject pt = find("partners", "member_id", me);
                JsonObject sc = pt == null ? null : find("schools", "school_id", s(pt, "school_id"));
                return ok(obj("chk_flag", pt == null ? 0 : 1, "content", pt == null ? null : obj("country_id", sc == null ? 0 : n(sc, "country_id"),
                        "end_city_id", n(pt, "end_city_id"), "start_city_id", n(pt, "start_city_id"), "school_id", n(pt, "school_id"),
                        "member_id", n(pt, "member_id"), "end_city_name", s(pt, "end_city_name"), "mydescribe", s(pt, "mydescribe"),
                        "start_city_name", s(pt, "start_city_name"), "flight_no", s(pt, "flight_no"),
                        "school_name", schoolName(s(pt, "school_id")), "start_date", s(pt, "start_date"), "end_date", s(pt, "end_date"))));
            }
            case "/partner/getPartner4NotFlightNO.do": {
                String[] titles = {"", "同路线同日期", "同目的地", "同学校"};
                List<JsonObject> out = new ArrayList<>();
                for (int type = 1; type <= 3; type++) {
                    List<JsonObject> list = partnerSection(type, p, me);
                    if (!list.isEmpty())
                        out.add(obj("title", titles[type], "type", type, "count", list.size(),
                                "partners", list.subList(0, Math.min(5, list.size())).stream().map(this::partnerJson).collect(Collectors.toList())));
                }
                return ok(out);
            }
            case "/partner/getPartner4NotFlightGroup.do": {
                int type = Math.max(1, Math.min(3, num(p.getOrDefault("type", "1"))));
                List<JsonObject> list = partnerSection(type, p, me);
                return ok(obj("count", list.size(), "partners", page(list, p, 15).stream().map(this::partnerJson).collect(Collectors.toList())));
            }
            case "/partner/getPartner4HasFlightNO.do": {
                String flight = p.getOrDefault("flight_no", "").trim(), date = p.getOrDefault("start_date", "");
                String viewer = me;
                List<JsonObject> list = where("partners", x -> !flight.isEmpty() && !s(x, "member_id").equals(viewer)
                        && s(x, "flight_no").trim().equalsIgnoreCase(flight) && s(x, "start_date").equals(date));
                return ok(obj("count", list.size(), "partners", page(list, p, 15).stream().map(this::partnerJson).collect(Collectors.toList())));
            }
            case "/partner/setPartnerConfig.do":
                if (self == null) return err(411, "请先登录");
                self.addProperty("partner_push", p.getOrDefault("type", "1"));
                return ok(obj());
            case "/partner/getPartnerConfig.do":
                return ok(obj("partner_push", self == null || s(self, "partner_push").isEmpty() ? "1" : s(self, "partner_push")));

            // ------------------------------------------------ assistant messages
            case "/message/getLatestAssistantMsg.do": {
                String who = p.getOrDefault("target_member_id", me);
                List<JsonObject> out = new ArrayList<>();
                for (int kind = 1; kind <= 3; kind++) {
                    int k = kind;
                    List<JsonObject> list = where("messages", m -> s(m, "to").equals(who) && n(m, "kind") == k);
                    if (list.isEmpty()) continue;
                    JsonObject last = list.get(list.size() - 1);
                    out.add(obj("assistant_type", kind, "message1", s(last, "message2"), "create_time", s(last, "create_time"),
                            "unread", (int) list.stream().filter(m -> n(m, "read") == 0).count()));
                }
                return ok(out);
            }
            case "/message/getSysAssistantMsg.do":
            case "/message/getChnAssistantMsg.do":
            case "/message/getGrpAssistantMsg.do": {
                int kind = path.contains("Sys") ? 1 : path.contains("Chn") ? 2 : 3;
                String who = p.getOrDefault("target_member_id", me);
                List<JsonObject> list = where("messages", m -> s(m, "to").equals(who) && n(m, "kind") == kind);
                list.sort(Comparator.comparing((JsonObject m) -> n(m, "id")).reversed());
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject m : page(list, p, 15)) {
                    m.addProperty("read", 1);
                    JsonObject o = m.deepCopy();
                    o.remove("to");
                    o.remove("kind");
                    o.remove("read");
                    for (String k : new String[]{"event_member_id", "event_nickname", "event_avatar", "event_result", "group_id",
                            "group_name", "group_pic", "article_id", "article_title", "school_id", "school_name", "comment_content",
                            "to_comment_content", "tag"})
                        o.addProperty(k, k.endsWith("avatar") || k.endsWith("pic") ? url(s(o, k)) : s(o, k));
                    out.add(o);
                }
                return ok(out);
            }

            // ------------------------------------------------ app
            case "/banner/getBannerList.do":
                return ok(rows("banners").stream().map(b -> obj("type", n(b, "type"), "pic", url(s(b, "pic")), "target", url(s(b, "target"))))
                        .collect(Collectors.toList()));
            case "/appVersion/getAppConfig.do":
                return ok(appConfig);
            case "/appVersion/checkVersion.do": {
                JsonObject v = version.deepCopy();
                v.addProperty("download_url", url(s(version, "download_url")));
                return num(p.getOrDefault("version_code", "0")) < n(version, "version_code") ? ok(v)
                        : err(404, "已经是最新版本");
            }
            case "/token/refreshToken.do":
                if (self == null || token == null) return err(402, "登录已过期，请重新登录");
                return ok(issueToken(me));

            // ------------------------------------------------ web pages
            case "/wap/getArticleDetail4wap.do": {
                JsonObject a = find("articles", "id", p.getOrDefault("article_id", ""));
                if (a == null) return html("找不到帖子", "<p>该帖子已被删除。</p>");
                JsonObject aj = articleJson(a, "");
                StringBuilder b = new StringBuilder("<p>" + esc(aj.get("nickname").getAsString()) + " · " + esc(s(a, "create_time"))
                        + " · " + esc(aj.get("channel_name").getAsString()) + "</p><p>" + esc(s(a, "content")) + "</p>");
                for (String pic : url(s(a, "pics")).split("\\|")) if (!pic.isEmpty()) b.append("<img src=\"").append(esc(pic)).append("\">");
                b.append("<p>").append(aj.get("like_num")).append("人赞 · ").append(aj.get("comment_num")).append("条评论</p>");
                return html(s(a, "title").isEmpty() ? "帖子" : s(a, "title"), b.toString());
            }
            case "/wap/getCreateGroup4wap.do": {
                JsonObject g = find("groups", "id", p.getOrDefault("group_id", ""));
                if (g == null) return html("找不到群", "<p>该群不存在。</p>");
                int count = groupMembers(s(g, "id")).size();
                String names = groupMembers(s(g, "id")).stream().map(r -> esc(s(member(s(r, "member_id")), "nickname"))).collect(Collectors.joining("、"));
                return html(s(g, "name"), "<p>" + esc(s(g, "gdesc")) + "</p><p>" + count + "/" + n(g, "p_max") + "人：" + names
                        + "</p>" + (n(g, "status") == 1 ? "<p>还差" + Math.max(0, 5 - count) + "人即可成群。</p>" : "")
                        + "<p>打开better，加入群" + n(g, "id") + "。</p>");
            }
            case "/help/getHelpById.do": {
                JsonObject h = find("helps", "id", p.getOrDefault("help_id", ""));
                return h == null ? html("帮助", "<p>没有找到该帮助页面。</p>") : html(s(h, "title"), "<p>" + esc(s(h, "content")) + "</p>");
            }
            case "/help/searchHelp.do": {
                String kw = p.getOrDefault("keyword", "").toLowerCase();
                String list = where("helps", h -> (s(h, "title") + s(h, "content")).toLowerCase().contains(kw)).stream()
                        .map(h -> "<li><a href=\"/help/getHelpById.do?help_id=" + s(h, "id") + "\">" + esc(s(h, "title")) + "</a></li>")
                        .collect(Collectors.joining());
                return html("帮助", list.isEmpty() ? "<p>没有找到相关内容。</p>" : "<ul>" + list + "</ul>");
            }
            default:
                return null;
        }
    }

    private List<JsonObject> myGroups(String memberId, boolean joinedOnly) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : where("group_members", r -> s(r, "member_id").equals(memberId) && (!joinedOnly || n(r, "m_status") == 2))) {
            JsonObject g = find("groups", "id", s(r, "group_id"));
            if (g != null) out.add(groupJson(g, memberId));
        }
        return out;
    }

    private JsonObject newGroup(String name, int type, String description, String owner) {
        JsonObject g = add("groups", obj("name", name, "pic", "", "gdesc", description, "type", type, "status", 1,
                "creater_id", owner, "approval", 0, "p_max", 500, "school_id", "",
                "carete_time", now(), "score", 0, "is_guide_group", 0, "is_active_group", 0));
        add("group_members", obj("group_id", s(g, "id"), "member_id", owner, "role", 1, "m_status", 2, "create_time", now()));
        im(s(g, "id"), owner, true);
        return g;
    }

    /** Joins directly, or asks the owner when the group wants approval. */
    private void join(JsonObject g, JsonObject m) {
        String gid = s(g, "id");
        boolean ask = n(g, "approval") == 1;
        add("group_members", obj("group_id", gid, "member_id", s(m, "id"), "role", 2, "m_status", ask ? 1 : 2, "create_time", now()));
        Object[] about = {"group_id", gid, "group_name", s(g, "name"), "group_pic", s(g, "pic")};
        String owner = s(g, "creater_id");
        if (ask) {
            message(owner, 3, 1, s(m, "nickname") + "申请加入“" + s(g, "name") + "”", concat(concat(about, eventMember(m)), "event_result", ""));
        } else {
            im(gid, s(m, "id"), true);
            if (!owner.equals(s(m, "id")))
                message(owner, 3, 3, s(m, "nickname") + "加入了“" + s(g, "name") + "”", concat(about, eventMember(m)));
            checkComplete(g);
        }
    }

    /** The IM service (stubs/com/gotye/api) learns from this server who is in a group and gets its messages. */
    private static void im(String groupId, String memberId, boolean in) {
        if (in) com.gotye.api.GotyeAPI.addGroupMember(Long.parseLong(groupId), "better_m_" + memberId);
        else com.gotye.api.GotyeAPI.removeGroupMember(Long.parseLong(groupId), "better_m_" + memberId);
    }

    /** A group that is still forming starts once it has five members. */
    private void checkComplete(JsonObject g) {
        List<JsonObject> members = groupMembers(s(g, "id"));
        if (n(g, "status") != 1 || members.size() < 5) return;
        g.addProperty("status", 2);
        for (JsonObject r : members)
            message(s(r, "member_id"), 3, 8, "“" + s(g, "name") + "”已有" + members.size() + "名成员，可以开始聊天了",
                    "group_id", s(g, "id"), "group_name", s(g, "name"), "group_pic", s(g, "pic"));
    }

    /** offer_list is the partner site's JSON list of OfferInfo; those offers count as checked. */
    private void addOffers(String memberId, String offerList) {
        if (offerList == null || offerList.trim().isEmpty()) return;
        try {
            for (JsonElement e : JsonParser.parseString(offerList).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                add("offers", obj("member_id", memberId, "school_id", s(o, "school_id"), "group_id", "", "pic", "", "status", 1,
                        "reason", "", "create_time", now(), "major_name", s(o, "major_name")));
            }
        } catch (RuntimeException ignore) {
            // not a list: no offers
        }
    }
}
