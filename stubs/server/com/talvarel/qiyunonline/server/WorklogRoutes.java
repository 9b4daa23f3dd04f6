// Stand-in for the app's backend: work logs, comments, thumbs-up and grades, on the in-process backend.
package com.talvarel.qiyunonline.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Routes for work logs, comments, thumbs-up and grades; anything not routed here falls to the backend's collection store.
 * Logs are kept in "worklog/worklogs" as posted (uid, user_name and TenantId from the caller's session); each answer
 * carries the comment count and the thumbs-up computed from "worklog/comments" and "worklog/supports".
 */
final class WorklogRoutes {

    private WorklogRoutes() {
    }

    static void install(Backend b) {
        b.route("GET", "/worklog/worklogs/?", call -> {
            String userId = call.query.getOrDefault("user_id", call.session.account.userId);
            String category = call.query.getOrDefault("category", "my_worklog");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject log : b.collection("worklog", "worklogs")) {
                if (!call.session.tenantId.equals(str(log, "TenantId")) || "true".equals(str(log, "is_deleted"))) continue;
                boolean mine = userId.equals(str(log, "uid"));
                boolean atMe = false;
                for (JsonElement at : items(log, "ats")) {
                    if (userId.equals(str(at.getAsJsonObject(), "object_id"))) atMe = true;
                }
                if ("my_worklog".equals(category) ? mine : "at_worklog".equals(category) ? atMe : !mine) found.add(log);
            }
            found.sort(Comparator.comparing((JsonObject o) -> str(o, "created_at")).reversed());
            int offset = parse(call.query.get("offset"), 0);
            int limit = parse(call.query.get("limit"), Integer.MAX_VALUE);
            List<JsonObject> page = new ArrayList<>();
            for (int i = offset; i < found.size() && page.size() < limit; i++) page.add(view(b, found.get(i)));
            JsonObject answer = Backend.list(page);
            answer.addProperty("total_count", found.size());
            return new Backend.Reply(200, answer);
        });
        b.route("GET", "/worklog/worklogs/([^/]+)", call -> {
            JsonObject log = find(b, call);
            return log == null ? fail(404, "not_found", "日志不存在") : new Backend.Reply(200, view(b, log));
        });
        b.route("POST", "/worklog/worklogs/?", call -> {
            JsonObject body = call.json();
            if (blank(body, "title") || blank(body, "content")) return fail(400, "invalid_worklog", "标题和内容不能为空");
            JsonObject log = new JsonObject();
            log.addProperty("uid", call.session.account.userId);
            log.addProperty("user_name", call.session.account.name);
            log.addProperty("TenantId", call.session.tenantId);
            log.addProperty("is_deleted", false);
            log.addProperty("rate", 0);
            log.addProperty("date", body.has("date") ? str(body, "date") : stamp());
            log.addProperty("created_at", stamp());
            edit(log, body);
            b.add("worklog", "worklogs", log);
            return new Backend.Reply(201, view(b, log));
        });
        b.route("PUT", "/worklog/worklogs/([^/]+)", call -> {
            JsonObject log = find(b, call);
            if (log == null) return fail(404, "not_found", "日志不存在");
            JsonObject body = call.json();
            boolean mine = call.session.account.userId.equals(str(log, "uid"));
            if (body.has("rate") && !body.has("title")) {
                // a grade: given by someone else than the author, 1 to 5 stars
                if (mine) return fail(403, "forbidden", "不能给自己的日志评分");
                int rate = body.get("rate").getAsInt();
                if (rate < 1 || rate > 5) return fail(400, "invalid_rate", "评分须在1到5之间");
                log.addProperty("rate", rate);
                log.addProperty("graded_by", call.session.account.userId);
            } else {
                if (!mine) return fail(403, "forbidden", "只能修改自己的日志");
                if (blank(body, "title") || blank(body, "content")) return fail(400, "invalid_worklog", "标题和内容不能为空");
                edit(log, body);
            }
            log.addProperty("updated_at", stamp());
            return new Backend.Reply(200, view(b, log));
        });
        b.route("POST", "/worklog/comments/?", call -> {
            JsonObject body = call.json();
            if (blank(body, "content")) return fail(400, "invalid_comment", "评论内容不能为空");
            if (target(b, call, body) == null) return fail(404, "not_found", "日志不存在");
            JsonObject c = new JsonObject();
            c.addProperty("content", str(body, "content"));
            c.addProperty("target_id", str(body, "target_id"));
            c.addProperty("target_type", str(body, "target_type"));
            c.addProperty("user_id", call.session.account.userId);
            c.addProperty("user_name", call.session.account.name);
            c.addProperty("tenant_id", call.session.tenantId);
            c.addProperty("is_deleted", false);
            c.addProperty("created_at", stamp());
            return new Backend.Reply(201, b.add("worklog", "comments", c));
        });
        b.route("POST", "/worklog/supports/?", call -> {
            JsonObject body = call.json();
            if (target(b, call, body) == null) return fail(404, "not_found", "日志不存在");
            for (JsonObject s : b.collection("worklog", "supports")) {
                if (str(body, "target_id").equals(str(s, "target_id")) && call.session.account.userId.equals(str(s, "created_by"))) {
                    return fail(409, "already_supported", "已经点过赞了");
                }
            }
            JsonObject s = new JsonObject();
            s.addProperty("target_id", str(body, "target_id"));
            s.addProperty("target_type", str(body, "target_type"));
            s.addProperty("created_by", call.session.account.userId);
            s.addProperty("TenantId", call.session.tenantId);
            s.addProperty("is_deleted", false);
            s.addProperty("created_at", stamp());
            return new Backend.Reply(201, b.add("worklog", "supports", s));
        });
    }

    /**
     * An error body the app's APIError reads: its code is a number (the HTTP status), so the
     * message reaches the user's toast; the error name goes in title.
     */
    private static Backend.Reply fail(int status, String title, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", status);
        o.addProperty("title", title);
        o.addProperty("message", message);
        return new Backend.Reply(status, o);
    }

    /** Copies the editable fields of a post/update body onto the stored log. */
    private static void edit(JsonObject log, JsonObject body) {
        log.addProperty("title", str(body, "title"));
        log.addProperty("content", str(body, "content"));
        if (body.has("thoughts")) log.add("thoughts", body.get("thoughts"));
        JsonArray ats = new JsonArray();
        if (body.has("ats") && body.get("ats").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("ats")) {
                JsonObject p = e.getAsJsonObject();
                JsonObject at = new JsonObject();
                at.addProperty("object_id", str(p, "object_id"));
                at.addProperty("object_name", str(p, "object_name"));
                at.addProperty("object_type", str(p, "object_type"));
                at.addProperty("target_type", "worklog");
                ats.add(at);
            }
        }
        log.add("ats", wrap(ats));
        JsonArray files = body.has("attachments") && body.get("attachments").isJsonArray()
                ? body.getAsJsonArray("attachments") : new JsonArray();
        log.add("attachments", wrap(files));
    }

    /** The log as answered: stored fields plus comment count and thumbs-up. */
    private static JsonObject view(Backend b, JsonObject log) {
        JsonObject v = log.deepCopy();
        v.add("ats", wrap(items(log, "ats")));
        v.add("attachments", wrap(items(log, "attachments")));
        String id = str(log, "uuid");
        int comments = 0;
        for (JsonObject c : b.collection("worklog", "comments")) if (id.equals(str(c, "target_id"))) comments++;
        v.addProperty("comments", comments);
        JsonArray supports = new JsonArray();
        for (JsonObject s : b.collection("worklog", "supports")) if (id.equals(str(s, "target_id"))) supports.add(s);
        v.add("supports", wrap(supports));
        return v;
    }

    private static JsonObject find(Backend b, Backend.Call call) {
        String id = call.match.group(1);
        for (JsonObject log : b.collection("worklog", "worklogs")) {
            if (id.equals(str(log, "uuid")) && call.session.tenantId.equals(str(log, "TenantId"))) return log;
        }
        return null;
    }

    private static JsonObject target(Backend b, Backend.Call call, JsonObject body) {
        String id = str(body, "target_id");
        if (id == null) return null;
        for (JsonObject log : b.collection("worklog", "worklogs")) {
            if (id.equals(str(log, "uuid")) && call.session.tenantId.equals(str(log, "TenantId"))) return log;
        }
        return null;
    }

    private static JsonArray items(JsonObject log, String key) {
        JsonElement e = log.get(key);
        if (e != null && e.isJsonObject() && e.getAsJsonObject().get("items") instanceof JsonArray) {
            return e.getAsJsonObject().getAsJsonArray("items");
        }
        return new JsonArray();
    }

    private static JsonObject wrap(JsonArray items) {
        JsonObject o = new JsonObject();
        o.add("items", items);
        o.addProperty("total_count", items.size());
        return o;
    }

    private static String stamp() {
        return Instant.now().toString().replaceFirst("\\.\\d+Z$", "Z");
    }

    private static boolean blank(JsonObject o, String key) {
        String s = str(o, key);
        return s == null || s.trim().isEmpty();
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
}
