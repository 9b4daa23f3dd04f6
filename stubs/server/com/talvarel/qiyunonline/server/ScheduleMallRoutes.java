// Stand-in for the app's backend: schedules, points mall and addresses, on the in-process backend.
package com.talvarel.qiyunonline.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Routes for schedules, points mall and addresses; anything not routed here falls to the backend's collection store.
 * <p>
 * Schedules live in "schedule/events": the creator (uid, user_name), start_time, end_time and the invitees, each with
 * its own status ("pending" until it accepts or rejects). A schedule is answered with the status of the asking user:
 * "created" for its creator, its invitee status otherwise. Each list query is kept in "schedule/asked-ranges". Goods live in "mall/mall/goods"; the list holds the
 * company's goods with status "enable".
 */
final class ScheduleMallRoutes {

    private ScheduleMallRoutes() {
    }

    static void install(Backend b) {
        // ---- schedule ----
        b.route("POST", "/schedule/events/?", call -> {
            JsonObject in = call.json();
            String title = str(in, "title");
            if (title == null || title.trim().isEmpty()) return error(400, "invalid_title", "日程标题不能为空");
            OffsetDateTime start = time(str(in, "start_time"));
            OffsetDateTime end = time(str(in, "end_time"));
            if (start == null || end == null) return error(400, "invalid_time", "请选择开始和结束时间");
            if (end.isBefore(start)) return error(400, "invalid_time", "结束时间不能早于开始时间");
            JsonObject e = in.deepCopy();
            e.addProperty("uid", call.session.account.userId);
            e.addProperty("user_name", call.session.account.name);
            e.addProperty("tenant_id", call.session.tenantId);
            if (!e.has("attachments") || e.get("attachments").isJsonNull()) e.add("attachments", new JsonArray());
            JsonArray invitees = new JsonArray();
            if (in.has("invitees") && in.get("invitees").isJsonArray()) {
                for (JsonElement p : in.getAsJsonArray("invitees")) {
                    JsonObject i = p.getAsJsonObject().deepCopy();
                    i.addProperty("status", "pending");
                    i.addProperty("tenant_id", call.session.tenantId);
                    invitees.add(i);
                }
            }
            e.add("invitees", invitees);
            b.add("schedule", "events", e);
            return new Backend.Reply(201, view(call, e));
        });
        // The caller's schedules (created or invited to) overlapping [start_time, end_time], earliest first.
        b.route("GET", "/schedule/events/?", call -> {
            JsonObject asked = new JsonObject();
            call.query.forEach(asked::addProperty);
            b.collection("schedule", "asked-ranges").add(asked);
            OffsetDateTime from = time(call.query.get("start_time"));
            OffsetDateTime to = time(call.query.get("end_time"));
            if ((call.query.containsKey("start_time") && from == null) || (call.query.containsKey("end_time") && to == null)) {
                return error(400, "invalid_time", "时间格式不正确");
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject e : events(b, call)) {
                OffsetDateTime start = time(str(e, "start_time"));
                OffsetDateTime end = time(str(e, "end_time"));
                if (to != null && start != null && start.isAfter(to)) continue;
                if (from != null && end != null && end.isBefore(from)) continue;
                found.add(view(call, e));
            }
            found.sort(Comparator.comparing((JsonObject e) -> time(str(e, "start_time"))));
            int offset = parse(call.query.get("offset"), 0);
            int limit = parse(call.query.get("limit"), Integer.MAX_VALUE);
            List<JsonObject> page = offset >= found.size() ? new ArrayList<>()
                    : found.subList(offset, (int) Math.min(found.size(), (long) offset + limit));
            JsonObject o = Backend.list(page);
            o.addProperty("total_count", found.size());
            return new Backend.Reply(200, o);
        });
        b.route("GET", "/schedule/events/([^/]+)", call -> {
            JsonObject e = find(b, call, call.match.group(1));
            return e == null ? error(404, "not_found", "日程不存在") : new Backend.Reply(200, view(call, e));
        });
        b.route("POST", "/schedule/events/([^/]+)/op/(accept|reject)", call -> {
            JsonObject e = find(b, call, call.match.group(1));
            if (e == null) return error(404, "not_found", "日程不存在");
            JsonObject me = invitee(call, e);
            if (me == null) return error(403, "not_invited", "你不是该日程的受邀人");
            if (!"pending".equals(str(me, "status"))) return error(409, "already_answered", "已经答复过该日程");
            me.addProperty("status", "accept".equals(call.match.group(2)) ? "accepted" : "rejected");
            return new Backend.Reply(200, view(call, e));
        });

        // ---- mall ----
        b.route("GET", "/mall/mall/goods/?", call -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject g : b.collection("mall", "mall/goods")) {
                String tenant = str(g, "tenant_id");
                if (tenant != null && !tenant.equals(call.session.tenantId)) continue;
                if (!"enable".equals(str(g, "status"))) continue;
                found.add(g);
            }
            return new Backend.Reply(200, Backend.list(found));
        });
    }

    private static List<JsonObject> events(Backend b, Backend.Call call) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject e : b.collection("schedule", "events")) {
            String tenant = str(e, "tenant_id");
            if (tenant != null && !tenant.equals(call.session.tenantId)) continue;
            if (call.session.account.userId.equals(str(e, "uid")) || invitee(call, e) != null) found.add(e);
        }
        return found;
    }

    private static JsonObject find(Backend b, Backend.Call call, String id) {
        for (JsonObject e : events(b, call)) {
            if (id.equals(str(e, "uuid"))) return e;
        }
        return null;
    }

    private static JsonObject invitee(Backend.Call call, JsonObject e) {
        if (!e.has("invitees") || !e.get("invitees").isJsonArray()) return null;
        for (JsonElement i : e.getAsJsonArray("invitees")) {
            if (call.session.account.userId.equals(str(i.getAsJsonObject(), "uid"))) return i.getAsJsonObject();
        }
        return null;
    }

    /** The schedule with the status of the asking user. */
    private static JsonObject view(Backend.Call call, JsonObject e) {
        JsonObject v = e.deepCopy();
        JsonObject me = invitee(call, e);
        v.addProperty("status", me != null ? str(me, "status") : "created");
        return v;
    }

    private static OffsetDateTime time(String s) {
        if (s == null || s.isEmpty()) return null;
        try {
            return OffsetDateTime.parse(s);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static int parse(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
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
