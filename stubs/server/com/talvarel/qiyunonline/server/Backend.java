// Stand-in for the app's REST backend (auth service and the services of its catalog), run in-process on 127.0.0.1.
package com.talvarel.qiyunonline.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps in memory what the app sends and answers from it. The auth service lives under /auth/v1/; every other
 * service of the token's service catalog lives under /{service}/ on the same server. Routes registered with
 * {@link #route} win; any other path of a catalog service is a plain collection store
 * (GET list / GET one / POST add / PUT, PATCH update / DELETE), listed in the list envelope.
 */
public class Backend {

    public static final String[] SERVICES = {"oss_callback", "hr", "automation", "worklog", "attendance", "schedule",
            "payroll", "wallet", "task", "contract", "mall", "announcement", "file_share", "messagev2", "smartpayroll",
            "config_center", "oss"};

    /** A request as the handlers see it. */
    public static class Call {
        public String method;
        public String path;
        public Map<String, String> query = new LinkedHashMap<>();
        public Map<String, String> headers = new LinkedHashMap<>();
        public byte[] raw;
        public Matcher match;
        public Session session;

        public JsonObject json() {
            if (raw == null || raw.length == 0) return new JsonObject();
            JsonElement e = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        public String str(String key) {
            JsonElement e = json().get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }
    }

    /** An answer: status and JSON (or raw bytes). */
    public static class Reply {
        public final int status;
        public final byte[] body;
        public final String type;

        public Reply(int status, JsonElement json) {
            this(status, json == null ? new byte[0] : GSON.toJson(json).getBytes(StandardCharsets.UTF_8),
                    "application/json; charset=utf-8");
        }

        public Reply(int status, byte[] body, String type) {
            this.status = status;
            this.body = body;
            this.type = type;
        }
    }

    public interface Handler {
        Reply handle(Call call) throws IOException;
    }

    /** A user of the auth service. */
    public static class Account {
        public String userId = UUID.randomUUID().toString();
        public String employeeId = UUID.randomUUID().toString();
        public String mobile;
        public String name;
        public String password;
        public String employeeStatus = "active";
        public List<String> tenants = new ArrayList<>();
    }

    /** An issued token pair. */
    public static class Session {
        public Account account;
        public String tenantId;
        public String accessToken;
        public String refreshToken;
        public long refreshExpiresAt = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(30);
        public boolean expired;
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer server;
    private final List<Object[]> routes = new CopyOnWriteArrayList<>();
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    public final Map<String, JsonObject> tenants = new ConcurrentHashMap<>();
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    public final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** Collections of the plain store: "service/path" -> items. */
    public final Map<String, List<JsonObject>> store = new ConcurrentHashMap<>();
    /** Every call received, "METHOD path", in order. */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    private final Random random = new Random();

    private static Backend shared;

    /** The one backend of this JVM, started on first use, with the app's auth and finance URL settings pointed at it. */
    public static synchronized Backend shared() {
        if (shared == null) {
            try {
                shared = new Backend();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("qiyun.auth.endpoint", shared.authBase());
            System.setProperty("qiyun.finance.url", shared.base() + "/mobile/financeIndex.html");
        }
        return shared;
    }

    public Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        AuthRoutes.install(this);
        StartRoutes.install(this);
        ContactRoutes.install(this);
        FormRoutes.install(this);
        FileRoutes.install(this);
        ApprovalRoutes.install(this);
        AttendanceRoutes.install(this);
        WorklogRoutes.install(this);
        MessageRoutes.install(this);
        ContractRoutes.install(this);
        PayrollRoutes.install(this);
        ProfileRoutes.install(this);
        WalletRoutes.install(this);
        ScheduleMallRoutes.install(this);
        TaskRoutes.install(this);
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String authBase() {
        return base() + "/auth/v1/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Registers a handler for METHOD and a path pattern (regex over the whole path). Later routes win. */
    public void route(String method, String pathRegex, Handler handler) {
        routes.add(0, new Object[]{method, Pattern.compile(pathRegex), handler, false});
    }

    /** As {@link #route}, for paths served without the app's bearer token (e.g. the OSS object store). */
    public void routePublic(String method, String pathRegex, Handler handler) {
        routes.add(0, new Object[]{method, Pattern.compile(pathRegex), handler, true});
    }

    // ---- data helpers ----

    public Account addAccount(String mobile, String name, String tenantName) {
        Account a = new Account();
        a.mobile = mobile;
        a.name = name;
        a.tenants.add(addTenant(tenantName));
        accounts.put(mobile, a);
        return a;
    }

    public String addTenant(String name) {
        for (JsonObject t : tenants.values()) {
            if (name.equals(t.get("company_name").getAsString())) return t.get("uuid").getAsString();
        }
        JsonObject t = new JsonObject();
        String id = UUID.randomUUID().toString();
        t.addProperty("uuid", id);
        t.addProperty("company_name", name);
        t.addProperty("account", name);
        t.addProperty("status", "active");
        tenants.put(id, t);
        return id;
    }

    public List<JsonObject> collection(String service, String path) {
        return store.computeIfAbsent(service + "/" + path, k -> new CopyOnWriteArrayList<>());
    }

    public JsonObject add(String service, String path, JsonObject item) {
        if (!item.has("uuid") || item.get("uuid").isJsonNull()) item.addProperty("uuid", UUID.randomUUID().toString());
        String now = Instant.now().toString();
        if (!item.has("created_at")) item.addProperty("created_at", now);
        item.addProperty("updated_at", now);
        collection(service, path).add(item);
        return item;
    }

    public String newSmsCode(String mobile) {
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(mobile, code);
        return code;
    }

    public Session newSession(Account account, String tenantId) {
        Session s = new Session();
        s.account = account;
        s.tenantId = tenantId;
        s.accessToken = UUID.randomUUID().toString();
        s.refreshToken = UUID.randomUUID().toString();
        sessions.put(s.accessToken, s);
        sessions.put("refresh:" + s.refreshToken, s);
        return s;
    }

    /** Marks every access token expired: the next service call answers 401 until the app refreshes. */
    public void expireAccessTokens() {
        for (Session s : sessions.values()) s.expired = true;
    }

    public JsonObject tokenJson(Session s) {
        JsonObject t = new JsonObject();
        t.addProperty("access_token", s.accessToken);
        t.addProperty("refresh_token", s.refreshToken);
        t.addProperty("tenant_id", s.tenantId);
        t.addProperty("user_id", s.account.userId);
        t.addProperty("employee_id", s.account.employeeId);
        t.addProperty("user_name", s.account.name);
        t.addProperty("user_mobile", s.account.mobile);
        t.addProperty("account", s.account.mobile);
        // Every token reports the fixed sex "m", a null logo, no roles and an active user status,
        // whatever the account holds.
        t.addProperty("user_sex", "m");
        JsonObject tenant = tenants.get(s.tenantId);
        t.addProperty("company_name", tenant == null ? null : tenant.get("company_name").getAsString());
        t.addProperty("company_short_name", tenant == null ? null : tenant.get("company_name").getAsString());
        t.add("company_logo", JsonNull.INSTANCE);
        t.addProperty("employee_status", s.account.employeeStatus);
        t.addProperty("has_pwd", s.account.password == null ? "n" : "y");
        // expires_in is reported, but this stub never expires an access token by time; only
        // expireAccessTokens makes service calls answer 401.
        t.addProperty("expires_in", 7200);
        t.addProperty("user_status", "active");
        t.add("roles", new JsonArray());
        JsonObject catalog = new JsonObject();
        for (String svc : SERVICES) {
            JsonObject e = new JsonObject();
            e.addProperty("public_endpoint", base() + "/" + svc);
            e.addProperty("internal_endpoint", base() + "/" + svc);
            catalog.add(svc, e);
        }
        t.add("service_catalog", catalog);
        return t;
    }

    public static JsonObject list(List<? extends JsonElement> items) {
        JsonObject o = new JsonObject();
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        o.add("items", a);
        o.addProperty("total_count", items.size());
        return o;
    }

    /** The error body the app's APIError reads: numeric code, a title (the error's name) and the message. */
    public static Reply error(int status, String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", status);
        o.addProperty("title", code);
        o.addProperty("message", message);
        return new Reply(status, o);
    }

    // ---- serving ----

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Call call = new Call();
            call.method = ex.getRequestMethod();
            call.path = ex.getRequestURI().getRawPath();
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String kv : q.split("&")) {
                    int i = kv.indexOf('=');
                    String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
                    call.query.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                }
            }
            ex.getRequestHeaders().forEach((k, v) -> call.headers.put(k.toLowerCase(), v.get(0)));
            call.raw = readAll(ex.getRequestBody());
            calls.add(call.method + " " + call.path);
            reply = dispatch(call);
        } catch (RuntimeException e) {
            reply = error(500, "internal", String.valueOf(e));
        }
        ex.getResponseHeaders().add("Content-Type", reply.type);
        if (reply.body.length == 0) {
            ex.sendResponseHeaders(reply.status, -1);
        } else {
            ex.sendResponseHeaders(reply.status, reply.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        }
        ex.close();
    }

    private Reply dispatch(Call call) throws IOException {
        boolean auth = call.path.startsWith("/auth/v1/");
        for (Object[] r : routes) {
            Matcher m = ((Pattern) r[1]).matcher(call.path);
            if ((Boolean) r[3] && r[0].equals(call.method) && m.matches()) {
                call.match = m;
                return ((Handler) r[2]).handle(call);
            }
        }
        if (!auth) {
            String h = call.headers.get("authorization");
            Session s = h == null ? null : sessions.get(h.replaceFirst("^Bearer ", ""));
            if (s == null || s.expired) return error(401, "unauthorized", "token invalid");
            call.session = s;
        }
        for (Object[] r : routes) {
            Matcher m = ((Pattern) r[1]).matcher(call.path);
            if (r[0].equals(call.method) && m.matches()) {
                call.match = m;
                return ((Handler) r[2]).handle(call);
            }
        }
        if (auth) return error(404, "not_found", call.path);
        return storeCall(call);
    }

    /** The plain collection store for /{service}/{path...}[/{uuid}]. */
    private Reply storeCall(Call call) {
        String[] parts = call.path.replaceAll("^/|/$", "").split("/", 2);
        if (parts.length < 2) return error(404, "not_found", call.path);
        String svc = parts[0];
        String rest = parts[1].replaceAll("//+", "/");
        List<JsonObject> list = store.get(svc + "/" + rest);
        if (list != null || call.method.equals("POST")) {
            if (call.method.equals("GET")) return new Reply(200, list(page(filter(list, call.query), call.query)));
            if (call.method.equals("POST")) return new Reply(201, add(svc, rest, call.json()));
            return error(405, "method", call.method);
        }
        int slash = rest.lastIndexOf('/');
        if (slash > 0) {
            List<JsonObject> parent = store.get(svc + "/" + rest.substring(0, slash));
            String id = rest.substring(slash + 1);
            if (parent != null) {
                for (JsonObject o : parent) {
                    if (o.has("uuid") && id.equals(o.get("uuid").getAsString())) {
                        switch (call.method) {
                            case "GET":
                                return new Reply(200, o);
                            case "PUT":
                            case "PATCH":
                                for (Map.Entry<String, JsonElement> e : call.json().entrySet()) o.add(e.getKey(), e.getValue());
                                o.addProperty("updated_at", Instant.now().toString());
                                return new Reply(200, o);
                            case "DELETE":
                                parent.remove(o);
                                return new Reply(204, (JsonElement) null);
                            default:
                                return error(405, "method", call.method);
                        }
                    }
                }
            }
        }
        if (call.method.equals("GET")) return new Reply(200, list(new ArrayList<>()));
        return error(404, "not_found", call.path);
    }

    private static List<JsonObject> filter(List<JsonObject> items, Map<String, String> query) {
        List<JsonObject> out = new ArrayList<>();
        outer:
        for (JsonObject o : items) {
            for (Map.Entry<String, String> q : query.entrySet()) {
                if (q.getKey().equals("updates-since")) {
                    JsonElement u = o.get("updated_at");
                    if (!q.getValue().isEmpty() && u != null && u.getAsString().compareTo(q.getValue()) <= 0) continue outer;
                    continue;
                }
                JsonElement v = o.get(q.getKey());
                if (v != null && v.isJsonPrimitive() && !v.getAsString().equals(q.getValue())) continue outer;
            }
            out.add(o);
        }
        return out;
    }

    private static List<JsonObject> page(List<JsonObject> items, Map<String, String> query) {
        int offset = parse(query.get("offset"), 0);
        int limit = parse(query.get("limit"), Integer.MAX_VALUE);
        if (offset >= items.size()) return new ArrayList<>();
        return items.subList(offset, (int) Math.min(items.size(), (long) offset + limit));
    }

    private static int parse(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
