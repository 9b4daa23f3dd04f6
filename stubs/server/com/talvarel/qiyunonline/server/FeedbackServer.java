// Stand-in for the ticket (feedback) server the feedback SDK com.cyvelix talks to, run in-process on 127.0.0.1.
package com.talvarel.qiyunonline.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps users (by user token), tickets with their replies, and uploaded attachments, and answers the SDK's
 * /apiv2 calls as {"error":0,"message":"","data":{...}}; files of attachments are served back at their content_url.
 */
public class FeedbackServer {

    private static FeedbackServer shared;

    /** Starts the server once per JVM and points the SDK's help address (cyvelix.host) at it. */
    public static synchronized FeedbackServer shared() {
        if (shared == null) {
            shared = new FeedbackServer();
            System.setProperty("cyvelix.host", shared.base);
        }
        return shared;
    }

    public final String base;
    private final HttpServer server;
    private final AtomicInteger ids = new AtomicInteger(500);

    public final Map<String, String> users = new ConcurrentHashMap<>();          // user token -> name
    public final Map<Integer, JsonObject> tickets = new ConcurrentHashMap<>();   // id -> request + "comments"
    public final Map<String, JsonObject> attachments = new ConcurrentHashMap<>(); // token -> attachment
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();          // token -> bytes

    private FeedbackServer() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", this::handle);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "feedback-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public void addUser(String userToken, String name) {
        users.put(userToken, name);
    }

    /** A ticket opened by the user, with its first comment. */
    public int addTicket(String userToken, String title, String content) {
        int id = ids.incrementAndGet();
        JsonObject t = new JsonObject();
        t.addProperty("id", id);
        t.addProperty("title", title);
        t.addProperty("status", "open");
        t.addProperty("created_at", now());
        t.addProperty("updated_at", now());
        t.addProperty("owner", userToken);
        t.add("comments", new JsonArray());
        tickets.put(id, t);
        addComment(t, users.get(userToken), content, new JsonArray());
        return id;
    }

    public JsonObject addComment(JsonObject ticket, String author, String content, JsonArray atts) {
        JsonObject c = new JsonObject();
        c.addProperty("id", String.valueOf(ids.incrementAndGet()));
        c.addProperty("content", content);
        c.addProperty("author_name", author);
        c.addProperty("created_at", now());
        c.add("attachments", atts);
        ticket.getAsJsonArray("comments").add(c);
        ticket.addProperty("updated_at", now());
        return c;
    }

    private static String now() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }

    private JsonObject request(JsonObject t) {
        JsonObject r = t.deepCopy();
        r.remove("comments");
        r.remove("owner");
        return r;
    }

    private static final Pattern COMMENTS = Pattern.compile("/apiv2/requests/(\\d+)/comments\\.json");
    private static final Pattern REQUEST = Pattern.compile("/apiv2/requests/(\\d+)\\.json");
    private static final Pattern FILE = Pattern.compile("/files/([^/]+)/.*");

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            Matcher file = FILE.matcher(path);
            if ("GET".equals(method) && file.matches()) {
                byte[] bytes = files.get(file.group(1));
                send(ex, bytes == null ? 404 : 200, bytes == null ? new byte[0] : bytes, "application/octet-stream");
                return;
            }
            JsonObject p = new JsonObject();
            String query = ex.getRequestURI().getRawQuery();
            byte[] raw = ESignServer.readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            addForm(p, query);
            JsonObject upload = null;
            if (type.toLowerCase().startsWith("multipart/")) {
                ESignServer.parseMultipart(p, raw, type);
                upload = fileBytes(raw, type);
            } else {
                addForm(p, new String(raw, StandardCharsets.UTF_8));
            }
            String token = ESignServer.str(p, "userToken");
            if (token == null || !users.containsKey(token)) {
                json(ex, 10001, "用户未登录", null);
                return;
            }
            Matcher m;
            if ("GET".equals(method) && (m = COMMENTS.matcher(path)).matches()) {
                JsonObject t = tickets.get(Integer.parseInt(m.group(1)));
                if (t == null || !token.equals(ESignServer.str(t, "owner"))) {
                    json(ex, 404, "工单不存在", null);
                    return;
                }
                int page = Math.max(1, intOf(p, "page", 1)), per = Math.max(1, intOf(p, "per_page", 100));
                JsonArray all = t.getAsJsonArray("comments"), list = new JsonArray();
                for (int i = (page - 1) * per; i < Math.min(all.size(), page * per); i++) list.add(all.get(i));
                JsonObject data = new JsonObject();
                data.add("comments", list);
                if (all.size() > page * per) data.addProperty("next_page", page + 1);
                data.add("request", request(t));
                json(ex, 0, "", data);
            } else if ("GET".equals(method) && (m = REQUEST.matcher(path)).matches()) {
                JsonObject t = tickets.get(Integer.parseInt(m.group(1)));
                if (t == null || !token.equals(ESignServer.str(t, "owner"))) {
                    json(ex, 404, "工单不存在", null);
                    return;
                }
                JsonObject data = new JsonObject();
                data.add("request", request(t));
                json(ex, 0, "", data);
            } else if ("PUT".equals(method) && (m = REQUEST.matcher(path)).matches()) {
                JsonObject t = tickets.get(Integer.parseInt(m.group(1)));
                if (t == null || !token.equals(ESignServer.str(t, "owner"))) {
                    json(ex, 404, "工单不存在", null);
                    return;
                }
                String content = ESignServer.str(p, "content");
                JsonArray atts = new JsonArray();
                String uploads = ESignServer.str(p, "uploads");
                if (uploads != null && !uploads.isEmpty()) {
                    for (JsonElement e : JsonParser.parseString(uploads).getAsJsonArray()) {
                        JsonObject a = attachments.get(e.getAsString());
                        if (a == null) {
                            json(ex, 400, "附件不存在", null);
                            return;
                        }
                        atts.add(a);
                    }
                }
                if ((content == null || content.trim().isEmpty()) && atts.size() == 0) {
                    json(ex, 400, "回复内容不能为空", null);
                    return;
                }
                addComment(t, users.get(token), content == null ? "" : content, atts);
                JsonObject data = new JsonObject();
                data.add("request", request(t));
                json(ex, 0, "", data);
            } else if ("POST".equals(method) && "/apiv2/attachments.json".equals(path)) {
                if (upload == null) {
                    json(ex, 400, "没有文件", null);
                    return;
                }
                String key = UUID.randomUUID().toString().replace("-", "");
                JsonObject a = new JsonObject();
                a.addProperty("id", String.valueOf(ids.incrementAndGet()));
                a.addProperty("name", ESignServer.str(upload, "name"));
                a.addProperty("token", key);
                a.addProperty("content_url", base + "/files/" + key + "/"
                        + java.net.URLEncoder.encode(ESignServer.str(upload, "name"), StandardCharsets.UTF_8).replace("+", "%20"));
                byte[] bytes = upload.get("bytes").getAsString().getBytes(StandardCharsets.ISO_8859_1);
                a.addProperty("size", String.valueOf(bytes.length));
                files.put(key, bytes);
                attachments.put(key, a);
                JsonObject data = new JsonObject();
                JsonArray list = new JsonArray();
                list.add(a);
                data.add("attachments", list);
                json(ex, 0, "", data);
            } else {
                json(ex, 404, "not found", null);
            }
        } catch (RuntimeException e) {
            json(ex, 500, String.valueOf(e), null);
        } finally {
            ex.close();
        }
    }

    /** The "upload" file part: name and bytes (as ISO-8859-1 text). */
    private static JsonObject fileBytes(byte[] raw, String type) {
        int b = type.indexOf("boundary=");
        if (b < 0) return null;
        String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        for (String part : new String(raw, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0 || !part.substring(0, headEnd).contains("name=\"upload\"")) continue;
            Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, headEnd));
            if (!f.find()) continue;
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            JsonObject o = new JsonObject();
            o.addProperty("name", new String(f.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            o.addProperty("bytes", content);
            return o;
        }
        return null;
    }

    private static void addForm(JsonObject p, String form) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            p.addProperty(java.net.URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static int intOf(JsonObject p, String key, int def) {
        try {
            return Integer.parseInt(ESignServer.str(p, key));
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static void json(HttpExchange ex, int error, String message, JsonObject data) throws IOException {
        JsonObject r = new JsonObject();
        r.addProperty("error", error);
        r.addProperty("message", message);
        if (data != null) r.add("data", data);
        send(ex, 200, r.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
