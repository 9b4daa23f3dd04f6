// Stand-in for the app's backend: shared files, OSS init and the OSS object store, on the in-process backend.
package com.talvarel.qiyunonline.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes for shared files, OSS init and the OSS object store; anything not routed here falls to the backend's
 * collection store.
 * <p>
 * OSS: {@code POST /oss_callback/inits} hands out STS-like credentials, the bucket {@link #BUCKET}, an object path
 * {@code oss/<object_type>/<tenant>[/<instance>]} and, for uploads, a server callback. The domain is this backend
 * by the name "localhost": the Aliyun SDK 2.9.5 takes a host outside aliyuncs.com for a CNAME bound to the bucket, so
 * it puts objects to and signs GET URLs for {@code /<key>} (with an IP host it would go path-style but needs a Host
 * header the app never configures). Every key starts with "oss/", and a thumbnail URL, whose first "oss" the app
 * turns into "img", reads {@code /img/<rest>} with the image style ("@..." suffix) dropped. After a PUT carrying x-oss-callback the store posts the callback body to its URL, and the
 * callback's answer (the object's metadata) is the PUT's body.
 * <p>
 * Shared files live in the collection "file_share/share/files" (oss_info held as a JSON string, as the app parses
 * it); org folders can be seeded in "file_share/share/folders" ({name, owner_type "org", owner_id, tenant_id}).
 * Reads are kept in "file_share/share/files-read" ({file_id, user_id, owner_type, owner_id}); an upload into the
 * company or an org folder leaves a "filemsg" message in "messagev2/messages", which the message tips count.
 */
final class FileRoutes {

    static final String BUCKET = "qiyun-files";

    /** Stored objects: "bucket/key" -> bytes and content type. */
    static final class StoredObject {
        byte[] bytes;
        String contentType;
        String etag;
    }

    /** Credentials handed out by inits, by access key id. */
    static final class Grant {
        Backend.Session session;
        String securityToken;
        String objectPath;
        String objectType;
        String instanceId;
        Instant expires;
    }

    private FileRoutes() {
    }

    /** The object store on 127.0.0.1:80, when that port could be bound (null otherwise). */
    private static com.sun.net.httpserver.HttpServer port80;
    private static boolean port80Tried;

    /**
     * The OSS domain handed out. The SDK 2.9.5 signs GET URLs for the endpoint's host without its port, so where
     * 127.0.0.1:80 can be bound it serves the object store there too (forwarding to this backend) and the domain is
     * "http://localhost"; otherwise the backend's own port (uploads work, presigned downloads do not).
     */
    static synchronized String ossDomain(Backend b) {
        if (!port80Tried) {
            port80Tried = true;
            try {
                com.sun.net.httpserver.HttpServer s = com.sun.net.httpserver.HttpServer.create(
                        new java.net.InetSocketAddress("127.0.0.1", 80), 0);
                s.createContext("/", ex -> forward(b.base(), ex));
                s.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "oss-80");
                    t.setDaemon(true);
                    return t;
                }));
                s.start();
                port80 = s;
            } catch (IOException | RuntimeException e) {
                port80 = null;
            }
        }
        return port80 != null ? "http://localhost" : b.base().replace("127.0.0.1", "localhost");
    }

    /** Passes a request on port 80 to the backend and its answer back. */
    private static void forward(String base, com.sun.net.httpserver.HttpExchange ex) throws IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            HttpURLConnection c = (HttpURLConnection) new URL(base + ex.getRequestURI().toString()).openConnection();
            c.setRequestMethod(ex.getRequestMethod());
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                String name = h.getKey();
                if (name.equalsIgnoreCase("host") || name.equalsIgnoreCase("content-length")
                        || name.equalsIgnoreCase("connection") || name.equalsIgnoreCase("transfer-encoding")) {
                    continue;
                }
                for (String v : h.getValue()) c.addRequestProperty(name, v);
            }
            if (body.length > 0 || "PUT".equals(ex.getRequestMethod()) || "POST".equals(ex.getRequestMethod())) {
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = c.getResponseCode();
            InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
            byte[] answer = in == null ? new byte[0] : readAll(in);
            String type = c.getContentType();
            if (type != null) ex.getResponseHeaders().set("Content-Type", type);
            boolean head = "HEAD".equals(ex.getRequestMethod());
            ex.sendResponseHeaders(status, head || answer.length == 0 ? -1 : answer.length);
            if (!head && answer.length > 0) ex.getResponseBody().write(answer);
        } finally {
            ex.close();
        }
    }

    static void install(Backend b) {
        Map<String, StoredObject> objects = new ConcurrentHashMap<>();
        Map<String, Grant> grants = new ConcurrentHashMap<>();

        // ---- OSS init and callback ----

        b.route("POST", "/oss_callback/inits", call -> {
            String action = call.str("action");
            String type = call.str("object_type");
            if (type == null || type.isEmpty()) return fail(400, "object_type required");
            if (!"put_object".equals(action) && !"get_object".equals(action)) {
                return fail(400, String.valueOf(action));
            }
            String instance = call.str("instance_id");
            Grant g = new Grant();
            g.session = call.session;
            g.securityToken = UUID.randomUUID().toString();
            g.objectType = type;
            g.instanceId = instance == null ? "" : instance;
            g.objectPath = "oss/" + type + "/" + call.session.tenantId + (g.instanceId.isEmpty() ? "" : "/" + g.instanceId);
            g.expires = Instant.now().plus(1, ChronoUnit.HOURS);
            String keyId = "STS." + UUID.randomUUID().toString().replace("-", "");
            grants.put(keyId, g);

            JsonObject o = new JsonObject();
            o.addProperty("access_key_id", keyId);
            o.addProperty("access_key_secret", UUID.randomUUID().toString());
            o.addProperty("security_token", g.securityToken);
            o.addProperty("expiration", g.expires.truncatedTo(ChronoUnit.SECONDS).toString());
            o.addProperty("domain", ossDomain(b));
            o.addProperty("bucket", BUCKET);
            o.addProperty("object_path", g.objectPath);
            if ("put_object".equals(action)) {
                JsonObject cb = new JsonObject();
                cb.addProperty("callbackUrl", b.base() + "/oss_callback/callbacks");
                cb.addProperty("callbackBody", "bucket=${bucket}&object=${object}&etag=${etag}&size=${size}"
                        + "&mimeType=${mimeType}&object_type=" + enc(type) + "&instance_id=" + enc(g.instanceId)
                        + "&tenant_id=" + enc(call.session.tenantId) + "&owner_id=" + enc(call.session.account.userId));
                cb.addProperty("callbackBodyType", "application/x-www-form-urlencoded");
                o.add("callback", cb);
            }
            return new Backend.Reply(201, o);
        });

        // Called by the object store (no bearer): records the stored object and answers its metadata.
        b.routePublic("POST", "/oss_callback/callbacks", call -> {
            Map<String, String> form = form(new String(call.raw, StandardCharsets.UTF_8));
            String key = form.get("object");
            if (key == null || !objects.containsKey(form.get("bucket") + "/" + key)) {
                return fail(400, String.valueOf(key));
            }
            JsonObject m = new JsonObject();
            String now = now();
            m.addProperty("created_at", now);
            m.addProperty("domain", b.base());
            m.addProperty("type", form.get("object_type"));
            m.addProperty("bucket", form.get("bucket"));
            m.addProperty("path", key);
            m.addProperty("etag", form.get("etag"));
            m.addProperty("size", Long.parseLong(form.getOrDefault("size", "0")));
            m.addProperty("mime_type", form.get("mimeType"));
            m.addProperty("InstanceId", form.get("instance_id"));
            m.addProperty("tenant_id", form.get("tenant_id"));
            m.addProperty("resource_owner", "user");
            m.addProperty("resource_owner_id", form.get("owner_id"));
            m.addProperty("status", "active");
            b.add("oss_callback", "objects", m);
            m.addProperty("updated_at", now);
            return new Backend.Reply(200, m);
        });

        // ---- the object store ----

        Backend.Handler put = call -> {
            String key = decode(call.match.group(call.match.groupCount()));
            if (call.match.groupCount() == 2) key = "oss/" + key;
            // Real OSS checks the request signature, which is computed with the access key secret.
            // This stub never looks at the signature. It matches only the access key id taken from
            // the Authorization header and the security token. The secret handed out by inits is
            // not even kept, so a wrongly signed upload still succeeds here.
            Grant g = grants.get(accessKeyId(call.headers.get("authorization")));
            if (g == null || !g.securityToken.equals(call.headers.get("x-oss-security-token"))) {
                return ossError(403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist in our records.");
            }
            if (Instant.now().isAfter(g.expires)) return ossError(403, "SecurityTokenExpired", "The security token has expired.");
            if (!key.startsWith(g.objectPath + "/")) return ossError(403, "AccessDenied", "You have no right to access this object.");
            StoredObject o = new StoredObject();
            o.bytes = call.raw == null ? new byte[0] : call.raw;
            o.contentType = call.headers.getOrDefault("content-type", "application/octet-stream");
            o.etag = md5(o.bytes);
            objects.put(BUCKET + "/" + key, o);

            String callback = call.headers.get("x-oss-callback");
            if (callback == null) return new Backend.Reply(200, new byte[0], "text/plain");
            JsonObject spec = JsonParser.parseString(new String(Base64.getMimeDecoder().decode(callback),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            // Real OSS replaces more system variables in callbackBody, for example the image info
            // fields. It also fills custom ${x:...} variables sent in x-oss-callback-var. This
            // stub replaces only bucket, object, etag, size and mimeType. Any other placeholder is
            // posted to the callback URL unchanged.
            String body = spec.get("callbackBody").getAsString()
                    .replace("${bucket}", enc(BUCKET))
                    .replace("${object}", enc(key))
                    .replace("${etag}", enc(o.etag))
                    .replace("${size}", String.valueOf(o.bytes.length))
                    .replace("${mimeType}", enc(o.contentType));
            String type = spec.has("callbackBodyType") ? spec.get("callbackBodyType").getAsString()
                    : "application/x-www-form-urlencoded";
            return postCallback(spec.get("callbackUrl").getAsString(), type, body);
        };
        b.routePublic("PUT", "/" + BUCKET + "/(.+)", put);
        b.routePublic("PUT", "/(oss)/(.+)", put);

        Backend.Handler get = call -> {
            String key = decode(call.match.group(call.match.groupCount()));
            if (call.match.groupCount() == 2) {
                // /oss/<rest> or /img/<rest>: a signed or public URL; the image style suffix is not applied
                key = "oss/" + key.replaceFirst("@[^/]*$", "");
            }
            // Real OSS refuses a GET or HEAD on a private object unless the request is signed. It
            // also checks that the Signature parameter matches. Here a request without
            // OSSAccessKeyId is served with no check at all. A signed URL is checked only for a
            // known key id and its Expires time; its Signature is never compared.
            String signer = call.query.get("OSSAccessKeyId");
            if (signer != null) {
                Grant g = grants.get(signer);
                if (g == null) return ossError(403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist in our records.");
                String expires = call.query.get("Expires");
                if (expires != null && Long.parseLong(expires) * 1000 < System.currentTimeMillis()) {
                    return ossError(403, "AccessDenied", "Request has expired.");
                }
            }
            StoredObject o = objects.get(BUCKET + "/" + key);
            if (o == null) return ossError(404, "NoSuchKey", "The specified key does not exist.");
            // Real OSS honours a Range header with a 206 partial answer. This stub never reads
            // that header and always sends the whole object with status 200. A HEAD request gets
            // an empty body rather than the headers the real service would return for the object.
            return new Backend.Reply(200, call.method.equals("HEAD") ? new byte[0] : o.bytes, o.contentType);
        };
        for (String method : new String[]{"GET", "HEAD"}) {
            b.routePublic(method, "/" + BUCKET + "/(.+)", get);
            b.routePublic(method, "/(oss|img)/(.+)", get);
        }

        // ---- shared files ----

        b.route("GET", "/file_share/share/folders", call -> {
            Backend.Session s = call.session;
            List<JsonObject> folders = new ArrayList<>();
            JsonObject tenant = b.tenants.get(s.tenantId);
            folders.add(folder(tenant == null ? "公司文件" : tenant.get("company_name").getAsString(), "tenant", s.tenantId));
            for (JsonObject f : b.collection("file_share", "share/folders")) {
                if (s.tenantId.equals(str(f, "tenant_id")) || str(f, "tenant_id") == null) {
                    folders.add(folder(str(f, "name"), str(f, "owner_type"), str(f, "owner_id")));
                }
            }
            folders.add(folder("我的文件", "emp", s.account.employeeId));
            for (JsonObject f : folders) {
                List<JsonObject> files = files(b, s, str(f, "owner_type"), str(f, "owner_id"));
                f.addProperty("file_count", files.size());
                JsonObject last = files.stream().max(Comparator.comparing(x -> str(x, "created_at"))).orElse(null);
                if (last != null) {
                    f.addProperty("recently_upload_user", str(last, "employee_id"));
                    f.addProperty("recently_upload_time", str(last, "created_at"));
                }
                boolean unread = files.stream().anyMatch(x -> unread(b, x, s));
                f.addProperty("status", unread ? "unread" : "read");
            }
            return new Backend.Reply(200, Backend.list(folders));
        });

        b.route("GET", "/file_share/share/files", call -> {
            String ownerType = call.query.get("owner_type");
            String ownerId = call.query.get("owner_id");
            if (ownerType == null || ownerId == null) return fail(400, "owner_type and owner_id required");
            if (!ownerType.matches("tenant|org|emp")) return fail(400, "未知的文件夹类型");
            List<JsonObject> files = files(b, call.session, ownerType, ownerId);
            String category = call.query.get("mime_type");
            if (category != null && !category.isEmpty()) files.removeIf(f -> !category.equals(category(str(f, "mime_type"))));
            String order = call.query.getOrDefault("order_by", "created_at");
            Comparator<JsonObject> c;
            switch (order) {
                case "name":
                    c = Comparator.comparing(f -> String.valueOf(str(f, "name")));
                    break;
                case "size":
                    c = Comparator.comparingLong((JsonObject f) -> f.get("size").getAsLong()).reversed();
                    break;
                case "created_at":
                    c = Comparator.comparing((JsonObject f) -> str(f, "created_at")).reversed();
                    break;
                default:
                    return fail(400, order);
            }
            files.sort(c);
            return new Backend.Reply(200, page(files, call.query));
        });

        b.route("POST", "/file_share/share/files", call -> {
            JsonObject req = call.json();
            JsonElement info = req.get("oss_info");
            String ownerType = str(req, "owner_type");
            String ownerId = str(req, "owner_id");
            if (info == null || !info.isJsonObject() || ownerType == null || ownerId == null) {
                return fail(400, "oss_info, owner_type and owner_id required");
            }
            if (!mayUpload(call.session, ownerType, ownerId)) return fail(403, "不能上传到该文件夹");
            JsonObject meta = info.getAsJsonObject();
            String path = str(meta, "path");
            JsonObject f = new JsonObject();
            f.addProperty("created_at", now());
            f.addProperty("name", path == null ? "" : path.substring(path.lastIndexOf('/') + 1));
            f.addProperty("owner_type", ownerType);
            f.addProperty("owner_id", ownerId);
            f.addProperty("employee_id", call.session.account.employeeId);
            f.addProperty("oss_info", meta.toString());
            f.addProperty("mime_type", str(meta, "mime_type"));
            f.addProperty("tenant_id", call.session.tenantId);
            f.addProperty("size", meta.has("size") ? meta.get("size").getAsLong() : 0);
            f.addProperty("status", "active");
            b.add("file_share", "share/files", f);
            if (!"emp".equals(ownerType)) {
                // tells the company (public) or the department that a file arrived: the "filemsg" message tips
                JsonObject m = new JsonObject();
                m.addProperty("type", "filemsg");
                m.addProperty("folder", "tenant".equals(ownerType) ? "public" : "department");
                m.addProperty("tenant_id", call.session.tenantId);
                m.addProperty("target_type", ownerType);
                m.addProperty("target_id", ownerId);
                m.addProperty("title", "新文件");
                m.addProperty("content", call.session.account.name + "上传了" + str(f, "name"));
                m.addProperty("created_at", now());
                m.addProperty("read", false);
                b.add("messagev2", "messages", m);
            }
            return new Backend.Reply(201, answer(f));
        });

        b.route("PUT", "/file_share/share/files/([^/]+)", call -> {
            JsonObject f = find(b, call.session, call.match.group(1));
            if (f == null) return fail(404, "文件不存在");
            String name = call.str("name");
            if (name == null || name.trim().isEmpty()) return fail(400, "文件名不能为空");
            if (!mayEdit(call.session, f)) return fail(403, "没有权限修改该文件");
            f.addProperty("name", name.trim());
            f.addProperty("updated_at", now());
            return new Backend.Reply(200, answer(f));
        });

        b.route("DELETE", "/file_share/share/files/([^/]+)", call -> {
            JsonObject f = find(b, call.session, call.match.group(1));
            if (f == null) return fail(404, "文件不存在");
            if (!mayEdit(call.session, f)) return fail(403, "没有权限删除该文件");
            b.collection("file_share", "share/files").remove(f);
            return new Backend.Reply(204, (JsonElement) null);
        });

        b.route("POST", "/file_share/share/files-read/([^/]+)", call -> {
            String id = call.match.group(1);
            if (find(b, call.session, id) == null) return fail(404, "文件不存在");
            String user = call.session.account.userId;
            List<JsonObject> reads = b.collection("file_share", "share/files-read");
            reads.removeIf(r -> id.equals(str(r, "file_id")) && user.equals(str(r, "user_id")));
            JsonObject r = call.json();
            r.addProperty("file_id", id);
            r.addProperty("user_id", user);
            r.addProperty("created_at", now());
            b.add("file_share", "share/files-read", r);
            return new Backend.Reply(201, (JsonElement) null);
        });

        b.route("GET", "/file_share/share/recently-read", call -> {
            List<JsonObject> files = new ArrayList<>();
            List<JsonObject> reads = new ArrayList<>(b.collection("file_share", "share/files-read"));
            // last read first
            for (int i = reads.size() - 1; i >= 0; i--) {
                if (!call.session.account.userId.equals(str(reads.get(i), "user_id"))) continue;
                JsonObject f = find(b, call.session, str(reads.get(i), "file_id"));
                if (f != null) files.add(f);
            }
            return new Backend.Reply(200, page(files, call.query));
        });
    }

    private static boolean unread(Backend b, JsonObject f, Backend.Session s) {
        if (s.account.employeeId.equals(str(f, "employee_id"))) return false;
        for (JsonObject r : b.collection("file_share", "share/files-read")) {
            if (s.account.userId.equals(str(r, "user_id")) && String.valueOf(str(f, "uuid")).equals(str(r, "file_id"))) {
                return false;
            }
        }
        return true;
    }

    private static boolean mayUpload(Backend.Session s, String ownerType, String ownerId) {
        switch (ownerType) {
            case "tenant":
                return s.tenantId.equals(ownerId);
            case "emp":
                return s.account.employeeId.equals(ownerId);
            case "org":
                return true;
            default:
                return false;
        }
    }

    /** The uploader (by employee or by the stored object's owner) may rename or delete a file. */
    private static boolean mayEdit(Backend.Session s, JsonObject f) {
        if (s.account.employeeId.equals(str(f, "employee_id"))) return true;
        JsonObject meta = ossInfo(f);
        return meta != null && s.account.userId.equals(str(meta, "resource_owner_id"));
    }

    private static List<JsonObject> files(Backend b, Backend.Session s, String ownerType, String ownerId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : b.collection("file_share", "share/files")) {
            String t = str(f, "tenant_id");
            if ((t == null || t.equals(s.tenantId)) && ownerType.equals(str(f, "owner_type"))
                    && ownerId.equals(str(f, "owner_id"))) {
                out.add(f);
            }
        }
        return out;
    }

    private static JsonObject find(Backend b, Backend.Session s, String id) {
        for (JsonObject f : b.collection("file_share", "share/files")) {
            String t = str(f, "tenant_id");
            if (id.equals(str(f, "uuid")) && (t == null || t.equals(s.tenantId))) return f;
        }
        return null;
    }

    /** A file as the app reads it: oss_info as a JSON string. */
    private static JsonObject answer(JsonObject f) {
        JsonObject o = f.deepCopy();
        JsonElement info = o.get("oss_info");
        if (info != null && info.isJsonObject()) o.addProperty("oss_info", info.toString());
        return o;
    }

    private static JsonObject ossInfo(JsonObject f) {
        JsonElement info = f.get("oss_info");
        if (info == null || info.isJsonNull()) return null;
        if (info.isJsonObject()) return info.getAsJsonObject();
        JsonElement e = JsonParser.parseString(info.getAsString());
        return e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static JsonObject page(List<JsonObject> files, Map<String, String> query) {
        int offset = parse(query.get("offset"), 0);
        int limit = parse(query.get("limit"), Integer.MAX_VALUE);
        JsonArray items = new JsonArray();
        for (int i = offset; i < files.size() && i - offset < limit; i++) items.add(answer(files.get(i)));
        JsonObject o = new JsonObject();
        o.add("items", items);
        o.addProperty("total_count", files.size());
        return o;
    }

    private static JsonObject folder(String name, String ownerType, String ownerId) {
        JsonObject f = new JsonObject();
        f.addProperty("name", name);
        f.addProperty("owner_type", ownerType);
        f.addProperty("owner_id", ownerId);
        return f;
    }

    /** The server's grouping of mime types for the list filter. */
    static String category(String mime) {
        if (mime == null) return "other";
        if (mime.contains("image")) return "image";
        if (mime.contains("audio")) return "audio";
        if (mime.contains("video")) return "video";
        if (mime.contains("excel") || mime.contains("msword") || mime.contains("powerpoint") || mime.contains("pdf")
                || mime.contains("text")) {
            return "document";
        }
        return "other";
    }

    private static Backend.Reply postCallback(String url, String type, String body) throws IOException {
        // Real OSS signs its callback request: it adds an authorization header and an
        // x-oss-pub-key-url header, so the receiving server can check the call came from OSS. This
        // stub posts the body with only a Content-Type header and no signature. A callback server
        // that checks that signature would reject these calls.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        int status = c.getResponseCode();
        if (status / 100 != 2) {
            // Any answer outside 2xx gives the same CallbackFailed message here, whatever the
            // callback server actually returned. Real OSS reports the cause of a failed callback
            // in that message. A 2xx answer is passed back as JSON without checking that it
            // parses, unlike real OSS, which requires the callback answer to be valid JSON.
            return ossError(203, "CallbackFailed", "Response body is not valid json format.");
        }
        try (InputStream in = c.getInputStream()) {
            return new Backend.Reply(200, readAll(in), "application/json; charset=utf-8");
        }
    }

    /** An error as the app's APIError reads it (numeric code, message shown in a toast). */
    static Backend.Reply fail(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", status);
        o.addProperty("message", message);
        return new Backend.Reply(status, o);
    }

    private static Backend.Reply ossError(int status, String code, String message) {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n  <Code>" + code + "</Code>\n  <Message>"
                + message + "</Message>\n  <RequestId>" + UUID.randomUUID() + "</RequestId>\n  <HostId>127.0.0.1</HostId>\n</Error>";
        return new Backend.Reply(status, xml.getBytes(StandardCharsets.UTF_8), "application/xml");
    }

    private static String accessKeyId(String authorization) {
        if (authorization == null || !authorization.startsWith("OSS ")) return "";
        String v = authorization.substring(4);
        int colon = v.lastIndexOf(':');
        return colon < 0 ? v : v.substring(0, colon);
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> m = new LinkedHashMap<>();
        for (String kv : body.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    private static String decode(String rawPath) throws IOException {
        return URLDecoder.decode(rawPath.replace("+", "%2B"), "UTF-8");
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02X", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String now() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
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
