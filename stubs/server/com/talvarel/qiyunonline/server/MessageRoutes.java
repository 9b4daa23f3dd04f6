// Stand-in for the app's backend: message tips, messages and announcements, on the in-process backend.
package com.talvarel.qiyunonline.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Routes for message tips, messages and announcements; anything not routed here falls to the backend's collection
 * store.
 * <p>
 * Messages live in "messagev2/messages" (type sysmsg, filemsg or reward; a filemsg names its folder, "department" or
 * "public"; tenant_id; read). Announcements live in "announcement/announcements" with their scope and the employee
 * ids that have read them ("readers"); read and unread counts are worked out from the scope's audience: the company's
 * employees (hr/simple-employees plus the accounts of the company) for "all", the employees of the named
 * organizations for "org", the named employees for "emp".
 */
final class MessageRoutes {

    private MessageRoutes() {
    }

    static void install(Backend b) {
        // ---- messagev2 ----
        b.route("GET", "/messagev2/tips/?", call -> {
            JsonObject tips = new JsonObject();
            int sys = 0, reward = 0, department = 0, publicFolder = 0;
            for (JsonObject m : messages(b, call, null)) {
                if (bool(m, "read")) continue;
                String type = str(m, "type");
                if ("sysmsg".equals(type)) sys++;
                else if ("reward".equals(type)) reward++;
                else if ("filemsg".equals(type)) {
                    if ("public".equals(str(m, "folder"))) publicFolder++;
                    else department++;
                }
            }
            tips.add("sysmsg", count(sys));
            tips.add("reward", count(reward));
            JsonObject file = new JsonObject();
            file.add("department", count(department));
            file.add("public", count(publicFolder));
            tips.add("filemsg", file);
            tips.add("announcement", count(unreadAnnouncements(b, call)));
            return new Backend.Reply(200, tips);
        });
        // One category, newest first, paged by offset and limit.
        b.route("GET", "/messagev2/messages/?", call -> {
            String type = call.query.get("type");
            if (type == null || type.isEmpty()) return error(400, "invalid_type", "消息类型不能为空");
            List<JsonObject> found = messages(b, call, type);
            found.sort(Comparator.comparing((JsonObject m) -> str(m, "created_at")).reversed());
            return new Backend.Reply(200, page(found, call));
        });
        // Marks every message of the category read for the company.
        b.route("POST", "/messagev2/tips/clear/?", call -> {
            String target = call.str("target");
            if (target == null || target.isEmpty()) return error(400, "invalid_target", "消息类型不能为空");
            for (JsonObject m : messages(b, call, target)) m.addProperty("read", true);
            return new Backend.Reply(204, (JsonElement) null);
        });

        // ---- announcement ----
        b.route("GET", "/announcement/announcements/?", call -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject a : announcements(b, call)) found.add(view(b, call, a));
            found.sort(Comparator.comparing((JsonObject a) -> str(a, "created_at")).reversed());
            return new Backend.Reply(200, page(found, call));
        });
        b.route("GET", "/announcement/announcements/+([^/]+)", call -> {
            JsonObject a = find(b, call, call.match.group(1));
            return a == null ? error(404, "not_found", "公告不存在") : new Backend.Reply(200, view(b, call, a));
        });
        b.route("POST", "/announcement/announcements/?", call -> {
            JsonObject in = call.json();
            String title = str(in, "title");
            String content = str(in, "content");
            if (title == null || title.trim().isEmpty() || content == null || content.trim().isEmpty()) {
                return error(400, "invalid_announcement", "公告标题和内容不能为空");
            }
            if (!in.has("scope") || !in.get("scope").isJsonArray() || in.getAsJsonArray("scope").size() == 0) {
                return error(400, "invalid_scope", "请选择公告范围");
            }
            JsonObject a = new JsonObject();
            a.addProperty("title", title);
            a.addProperty("content", content);
            a.add("scope", in.get("scope"));
            a.add("attachments", in.has("attachments") ? in.get("attachments") : new JsonArray());
            a.addProperty("tenant_id", call.session.tenantId);
            a.addProperty("create_user", call.session.account.employeeId);
            a.addProperty("created_at", now());
            JsonArray readers = new JsonArray();
            readers.add(call.session.account.employeeId);
            a.add("readers", readers);
            b.add("announcement", "announcements", a);
            return new Backend.Reply(201, view(b, call, a));
        });
        b.route("GET", "/announcement/announcements-read/([^/]+)", call -> {
            JsonObject a = find(b, call, call.match.group(1));
            if (a == null) return error(404, "not_found", "公告不存在");
            if (!readers(a).contains(call.session.account.employeeId)) {
                a.getAsJsonArray("readers").add(call.session.account.employeeId);
            }
            return new Backend.Reply(204, (JsonElement) null);
        });
        b.route("GET", "/announcement/announcements-noread-count/?", call ->
                new Backend.Reply(200, count(unreadAnnouncements(b, call))));
    }

    private static List<JsonObject> messages(Backend b, Backend.Call call, String type) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject m : b.collection("messagev2", "messages")) {
            String tenant = str(m, "tenant_id");
            if (tenant != null && !tenant.equals(call.session.tenantId)) continue;
            if (type != null && !type.equals(str(m, "type"))) continue;
            found.add(m);
        }
        return found;
    }

    private static List<JsonObject> announcements(Backend b, Backend.Call call) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject a : b.collection("announcement", "announcements")) {
            String tenant = str(a, "tenant_id");
            if (tenant != null && !tenant.equals(call.session.tenantId)) continue;
            if (audience(b, call, a).contains(call.session.account.employeeId)
                    || call.session.account.employeeId.equals(str(a, "create_user"))) {
                found.add(a);
            }
        }
        return found;
    }

    private static JsonObject find(Backend b, Backend.Call call, String id) {
        for (JsonObject a : announcements(b, call)) {
            if (id.equals(str(a, "uuid"))) return a;
        }
        return null;
    }

    private static int unreadAnnouncements(Backend b, Backend.Call call) {
        int n = 0;
        for (JsonObject a : announcements(b, call)) {
            if (!readers(a).contains(call.session.account.employeeId)) n++;
        }
        return n;
    }

    /** The announcement as the asking employee sees it: counts over its audience and its own read status. */
    private static JsonObject view(Backend b, Backend.Call call, JsonObject a) {
        JsonObject v = a.deepCopy();
        v.remove("readers");
        Set<String> audience = audience(b, call, a);
        Set<String> readers = readers(a);
        int read = 0;
        for (String e : audience) if (readers.contains(e)) read++;
        v.addProperty("read_count", read);
        v.addProperty("no_read_count", audience.size() - read);
        v.addProperty("status", readers.contains(call.session.account.employeeId) ? "read" : "unread");
        return v;
    }

    private static Set<String> audience(Backend b, Backend.Call call, JsonObject a) {
        Set<String> out = new LinkedHashSet<>();
        JsonElement scope = a.get("scope");
        if (scope == null || !scope.isJsonArray()) return out;
        for (JsonElement s : scope.getAsJsonArray()) {
            JsonObject o = s.getAsJsonObject();
            String type = str(o, "type");
            Set<String> values = new LinkedHashSet<>();
            if (o.has("value") && o.get("value").isJsonArray()) {
                for (JsonElement e : o.getAsJsonArray("value")) values.add(e.getAsString());
            }
            if ("emp".equals(type)) {
                out.addAll(values);
                continue;
            }
            for (JsonObject e : b.collection("hr", "simple-employees")) {
                String tenant = str(e, "tenant_id");
                if (tenant != null && !tenant.equals(call.session.tenantId)) continue;
                if ("all".equals(type) || ("org".equals(type) && values.contains(str(e, "organization_id")))) {
                    out.add(str(e, "employee_id"));
                }
            }
            if ("all".equals(type)) {
                for (Backend.Account account : b.accounts.values()) {
                    if (account.tenants.contains(call.session.tenantId)) out.add(account.employeeId);
                }
            }
        }
        return out;
    }

    private static Set<String> readers(JsonObject a) {
        Set<String> out = new LinkedHashSet<>();
        if (a.has("readers")) for (JsonElement e : a.getAsJsonArray("readers")) out.add(e.getAsString());
        return out;
    }

    private static JsonObject page(List<JsonObject> items, Backend.Call call) {
        int offset = parse(call.query.get("offset"), 0);
        int limit = parse(call.query.get("limit"), Integer.MAX_VALUE);
        List<JsonObject> slice = offset >= items.size() ? new ArrayList<>()
                : items.subList(offset, (int) Math.min(items.size(), (long) offset + limit));
        JsonObject o = Backend.list(slice);
        o.addProperty("total_count", items.size());
        return o;
    }

    private static JsonObject count(int n) {
        JsonObject o = new JsonObject();
        o.addProperty("count", n);
        return o;
    }

    static String now() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }

    private static int parse(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static boolean bool(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    /** An error as the app's APIError reads it: a numeric code, a title and the message it shows. */
    private static Backend.Reply error(int status, String title, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", status);
        o.addProperty("title", title);
        o.addProperty("message", message);
        return new Backend.Reply(status, o);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
