// Stand-in for the app's backend: tasks, points and legion wars, on the in-process backend.
package com.talvarel.qiyunonline.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * Routes for tasks, points and legion wars, and the points-mall exchange; anything not routed here falls to the
 * backend's collection store. Everything is kept per tenant and keyed by employee id (the session's employeeId).
 * <ul>
 * <li>task/profiles: {uuid = employee id, emp_name, emp_org, level, exp, point, honor (an id of task/honors),
 * honor_time, is_novice}; the asking user's profile is made on first use (novice while novice tasks exist).</li>
 * <li>task/tasks: task templates {name, description, category (newbie/daily/reward/...), type (quantitative/
 * qualitative), amount (headcount, -1 no limit), begin_time, end_time, owner (employee id), point (int), kpi {value,
 * unit}, sub_tasks [{uuid, name}], receive_members}.</li>
 * <li>task/employee-tasks: received tasks (the app's ProcessingTask) {emp_id, instance_id, task, point {point}, kpi,
 * sub_tasks, commit_records, total_commit_value, task_status (processing/finished; expired is computed from the
 * deadline)}. A commit is kept as a finished record; reaching the kpi (or finishing every sub-task) finishes the task
 * and adds its points and experience to the profile (level = 1 + exp / 100).</li>
 * <li>task/my-honors, task/my-achievements: {emp_id, name, icon, ...}; task/honors: honor definitions.</li>
 * <li>task/teams: legions {name, leader, members [employee ids], point, win, loss, draw}; task/pks: wars {name,
 * description, point, kpi_value, kpi_unit, begin_time, end_time, status, teams [team ids]}; task/pk-commits:
 * {pk_id, team_id, emp_id, value}. A legion's commit_value and ranking in a war are summed from the pk-commits; for a
 * team task (teams/{team}/pks/{task uuid}) each member's contribution is what they committed on their instance of it.</li>
 * <li>mall/mall/order: exchange orders; the points (integral x quantity of the stored goods) come off the task
 * profile and the stock, refused when the points or the stock are short.</li>
 * </ul>
 */
final class TaskRoutes {

    private static final String NO_DEADLINE = "0001-01-01T00:00:00Z";

    private TaskRoutes() {
    }

    static void install(Backend b) {
        // ---- profile ----
        b.route("GET", "/task/person/details/?", call -> {
            String other = call.query.get("other");
            String emp = other == null || other.isEmpty() ? me(call) : other;
            JsonObject p = profile(b, call, emp);
            return p == null ? fail(404, "not_found", "profile") : ok(profileView(b, call, p));
        });

        // ---- tasks ----
        b.route("GET", "/task/tasks/reward/?", call -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : templates(b, call)) {
                if ("reward".equals(str(t, "category")) && !ended(t)) out.add(offer(b, call, t));
            }
            return ok(Backend.list(out));
        });
        b.route("POST", "/task/receive/tasks/?", call -> {
            JsonObject t = find(templates(b, call), call.str("task_id"));
            if (t == null) return fail(404, "not_found", "任务不存在");
            if (ended(t)) return fail(400, "task_expired", "任务已结束");
            JsonArray members = arr(t, "receive_members");
            for (JsonElement m : members) {
                if (m.getAsString().equals(me(call))) return fail(409, "already_received", "任务已领取");
            }
            int amount = t.has("amount") ? t.get("amount").getAsInt() : -1;
            if (amount >= 0 && members.size() >= amount) return fail(409, "no_places", "名额已满");
            profile(b, call, me(call));
            members.add(me(call));
            receive(b, call, t);
            return new Backend.Reply(201, (JsonElement) null);
        });
        b.route("POST", "/task/receive/novice-tasks/?", call -> {
            JsonObject p = profile(b, call, me(call));
            if (!p.get("is_novice").getAsBoolean()) return fail(409, "not_novice", "novice tasks received");
            for (JsonObject t : templates(b, call)) {
                if ("newbie".equals(str(t, "category"))) receive(b, call, t);
            }
            p.addProperty("is_novice", false);
            return new Backend.Reply(201, (JsonElement) null);
        });
        b.route("GET", "/task/tasks/(processing|finished|expired)/?", call -> {
            String other = call.query.get("other");
            String emp = other == null || other.isEmpty() ? me(call) : other;
            String want = call.match.group(1);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject i : b.collection("task", "employee-tasks")) {
                if (!emp.equals(str(i, "emp_id")) || !call.session.tenantId.equals(str(i, "tenant_id"))) continue;
                if (want.equals(status(i))) out.add(instanceView(i));
            }
            return ok(Backend.list(out));
        });
        b.route("POST", "/task/commit/tasks/?", call -> {
            JsonObject in = call.json();
            JsonObject i = find(b.collection("task", "employee-tasks"), str(in, "instance_id"));
            if (i == null || !me(call).equals(str(i, "emp_id"))) return fail(404, "not_found", "任务不存在");
            if (!"processing".equals(status(i))) return fail(400, "task_closed", "任务已结束");
            String description = str(in, "description");
            if (description == null || description.isEmpty()) return fail(400, "invalid", "请填写任务说明");
            JsonObject record = new JsonObject();
            record.addProperty("uuid", UUID.randomUUID().toString());
            record.addProperty("created_time", Instant.now().toString().replaceAll("\\.\\d+", ""));
            record.addProperty("employee_task_id", str(i, "uuid"));
            record.addProperty("description", description);
            record.addProperty("status", "finished");
            record.add("attachments", in.has("attachments") ? in.get("attachments") : new JsonArray());
            boolean done;
            if ("quantitative".equals(str(i.getAsJsonObject("task"), "type"))) {
                int value = in.has("value") ? in.get("value").getAsInt() : 0;
                if (value <= 0) return fail(400, "invalid", "请输入有效的数值");
                record.addProperty("value", value);
                arr(i, "commit_records").add(record);
                int total = i.get("total_commit_value").getAsInt() + value;
                i.addProperty("total_commit_value", total);
                done = total >= i.getAsJsonObject("kpi").get("value").getAsInt();
            } else {
                JsonArray ids = in.has("sub_instance_ids") && in.get("sub_instance_ids").isJsonArray()
                        ? in.getAsJsonArray("sub_instance_ids") : new JsonArray();
                if (ids.size() == 0) return fail(400, "invalid", "请选择要完成的子任务");
                for (JsonElement id : ids) {
                    JsonObject sub = find(list(arr(i, "sub_tasks")), id.getAsString());
                    if (sub == null) return fail(400, "invalid", "sub task " + id.getAsString());
                    sub.addProperty("status", "finished");
                    arr(sub, "sub_commit_records").add(record);
                }
                done = true;
                for (JsonElement s : arr(i, "sub_tasks")) done &= "finished".equals(str(s.getAsJsonObject(), "status"));
                if (arr(i, "sub_tasks").size() == 0) arr(i, "commit_records").add(record);
            }
            if (done) {
                i.addProperty("task_status", "finished");
                i.addProperty("finished_time", Instant.now().toString().replaceAll("\\.\\d+", ""));
                JsonObject p = profile(b, call, me(call));
                int points = i.getAsJsonObject("point").get("point").getAsInt();
                p.addProperty("point", p.get("point").getAsInt() + points);
                p.addProperty("exp", p.get("exp").getAsInt() + points);
                p.addProperty("level", 1 + p.get("exp").getAsInt() / 100);
            }
            return ok(instanceView(i));
        });

        // ---- honors, achievements, rankings ----
        b.route("GET", "/task/my-(honors|achievements)/?", call -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject h : b.collection("task", "my-" + call.match.group(1))) {
                if (me(call).equals(str(h, "emp_id"))) out.add(clean(h.deepCopy()));
            }
            return ok(Backend.list(out));
        });
        b.route("GET", "/task/top/(level|point|reward|achievements|honors)/?", call -> {
            String type = call.match.group(1);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : b.collection("task", "profiles")) {
                if (!call.session.tenantId.equals(str(p, "tenant_id"))) continue;
                if ("honors".equals(type) && str(p, "honor") == null) continue;
                out.add(rankView(b, p));
            }
            Comparator<JsonObject> by;
            switch (type) {
                case "level":
                    by = Comparator.comparingInt((JsonObject o) -> o.get("level").getAsInt())
                            .thenComparingInt(o -> o.get("exp").getAsInt());
                    break;
                case "honors":
                    by = Comparator.comparing((JsonObject o) -> str(o, "honor_time"));
                    break;
                case "point":
                    by = Comparator.comparingInt(o -> o.get("point").getAsInt());
                    break;
                default:
                    by = Comparator.comparingInt(o -> o.get("reward".equals(type) ? "reward_task" : "achievements").getAsInt());
            }
            out.sort(by.reversed());
            return ok(Backend.list(out));
        });

        // ---- legions ----
        b.route("GET", "/task/top/legions/?", call -> ok(Backend.list(legionsRanked(b, call))));
        b.route("GET", "/task/team/details/?", call -> {
            JsonObject team = myTeam(b, call);
            if (team == null) return fail(404, "no_legion", "您还没有加入军团");
            JsonObject v = clean(team.deepCopy());
            List<JsonObject> ranked = legionsRanked(b, call);
            for (JsonObject r : ranked) if (str(r, "uuid").equals(str(team, "uuid"))) v.add("ranking", r.get("ranking"));
            JsonArray members = new JsonArray();
            for (JsonElement m : arr(team, "members")) {
                JsonObject p = profile(b, call, m.getAsString());
                if (p != null) members.add(memberView(b, call, p, p.get("point").getAsInt()));
            }
            v.add("members", members);
            v.addProperty("meber_acount", members.size());
            return ok(v);
        });
        b.route("GET", "/task/team/pk-details/?", call -> {
            JsonObject team = myTeam(b, call);
            for (JsonObject pk : pks(b, call)) {
                if ("processing".equals(str(pk, "status")) && team != null && inPk(pk, team)) return ok(pkView(b, call, pk));
            }
            JsonObject none = new JsonObject();
            none.add("legions", new JsonArray());
            return ok(none);
        });
        b.route("GET", "/task/team/(pks|my-pks|other-pks)/?", call -> {
            JsonObject team = myTeam(b, call);
            boolean other = "other-pks".equals(call.match.group(1));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject pk : pks(b, call)) {
                if ((team != null && inPk(pk, team)) != other) out.add(pkView(b, call, pk));
            }
            out.sort(Comparator.comparing((JsonObject o) -> String.valueOf(str(o, "begin_time"))).reversed());
            return ok(Backend.list(out));
        });
        b.route("GET", "/task/teams/([^/]+)/pks/([^/]+)/?", call -> {
            JsonObject team = find(teams(b, call), call.match.group(1));
            JsonObject pk = find(pks(b, call), call.match.group(2));
            List<JsonObject> instances = instancesOf(b, call, call.match.group(2));
            if (team == null || pk == null && instances.isEmpty()) return fail(404, "not_found", "legion or war");
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement m : arr(team, "members")) {
                JsonObject p = profile(b, call, m.getAsString());
                if (p != null) out.add(memberView(b, call, p, pk != null ? contribution(b, pk, team, m.getAsString())
                        : committed(instances, m.getAsString())));
            }
            out.sort(Comparator.comparingInt((JsonObject o) -> o.get("point").getAsInt()).reversed());
            return ok(Backend.list(out));
        });

        // ---- workflow tasks (automation/tasks): assigned to me (assignees holds my employee id) or created by me ----
        b.route("GET", "/automation/tasks/?", call -> {
            String role = call.query.get("taskRole");
            if (!"assignee".equals(role) && !"creator".equals(role)) return fail(400, "invalid", "taskRole");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : b.collection("automation", "tasks")) {
                if (!call.session.tenantId.equals(str(t, "tenant_id"))) continue;
                boolean mine = "creator".equals(role) ? call.session.account.userId.equals(str(t, "created_by"))
                        : java.util.Arrays.asList(String.valueOf(str(t, "assignees")).split(",")).contains(me(call));
                if (mine) out.add(t);
            }
            out.sort(Comparator.comparing((JsonObject o) -> String.valueOf(str(o, "created_at"))).reversed());
            int offset = Math.max(0, parse(call.query.get("offset"), 0));
            int limit = parse(call.query.get("limit"), out.size());
            JsonObject page = Backend.list(out.subList(Math.min(offset, out.size()), Math.min(out.size(), offset + limit)));
            page.addProperty("total_count", out.size());
            return ok(page);
        });

        // ---- points mall exchange ----
        b.route("POST", "/mall/mall/order/?", call -> {
            JsonObject in = call.json();
            JsonObject goods = find(b.collection("mall", "mall/goods"), str(in, "goods_id"));
            if (goods == null || !"enable".equals(str(goods, "status"))) return fail(404, "not_found", "商品已下架");
            int num = in.has("goods_num") ? in.get("goods_num").getAsInt() : 0;
            if (num <= 0) return fail(400, "invalid", "兑换数量无效");
            int stock = goods.has("stock_count") ? goods.get("stock_count").getAsInt() : Integer.MAX_VALUE;
            if (stock < num) return fail(400, "stock_not_enough", "库存不足");
            int cost = goods.get("integral").getAsInt() * num;
            JsonObject p = profile(b, call, me(call));
            if (p.get("point").getAsInt() < cost) return fail(400, "point_not_enough", "积分不足");
            p.addProperty("point", p.get("point").getAsInt() - cost);
            if (goods.has("stock_count")) goods.addProperty("stock_count", stock - num);
            goods.addProperty("exchanged_num", (goods.has("exchanged_num") ? goods.get("exchanged_num").getAsInt() : 0) + num);
            JsonObject order = new JsonObject();
            order.addProperty("goods_id", str(goods, "uuid"));
            order.addProperty("goods_name", str(goods, "name"));
            order.add("goods_imgs", goods.get("imgs"));
            order.addProperty("goods_num", num);
            order.addProperty("integral", cost);
            order.addProperty("price", (goods.has("price") ? goods.get("price").getAsDouble() : 0) * num);
            order.addProperty("employee_id", me(call));
            order.addProperty("tenant_id", call.session.tenantId);
            order.addProperty("delivery_method", str(in, "delivery_method"));
            order.addProperty("remarks", str(in, "remarks"));
            order.addProperty("status", "approving");
            order.addProperty("created_at", Instant.now().toString().replaceAll("\\.\\d+", ""));
            return new Backend.Reply(201, b.add("mall", "mall/order", order));
        });
        b.route("GET", "/mall/mall/order/?", call -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : b.collection("mall", "mall/order")) {
                if (me(call).equals(str(o, "employee_id"))) {
                    JsonObject v = clean(o.deepCopy());
                    out.add(v);
                }
            }
            return ok(Backend.list(out));
        });
    }

    // ---- profiles ----

    private static String me(Backend.Call call) {
        return call.session.account.employeeId;
    }

    /** The stored profile of an employee of the caller's tenant; the caller's own is made on first use. */
    static JsonObject profile(Backend b, Backend.Call call, String emp) {
        for (JsonObject p : b.collection("task", "profiles")) {
            if (emp.equals(str(p, "uuid")) && call.session.tenantId.equals(str(p, "tenant_id"))) return p;
        }
        if (!emp.equals(me(call))) return null;
        JsonObject p = new JsonObject();
        p.addProperty("uuid", emp);
        p.addProperty("tenant_id", call.session.tenantId);
        p.addProperty("emp_name", call.session.account.name);
        p.addProperty("emp_mobile", call.session.account.mobile);
        p.addProperty("level", 1);
        p.addProperty("exp", 0);
        p.addProperty("point", 0);
        boolean novice = false;
        for (JsonObject t : templates(b, call)) novice |= "newbie".equals(str(t, "category"));
        p.addProperty("is_novice", novice);
        return b.add("task", "profiles", p);
    }

    private static JsonObject profileView(Backend b, Backend.Call call, JsonObject p) {
        JsonObject v = clean(p.deepCopy());
        JsonObject honor = find(b.collection("task", "honors"), str(p, "honor"));
        v.addProperty("honor", honor == null ? null : str(honor, "name"));
        JsonObject team = teamOf(b, call, str(p, "uuid"));
        v.addProperty("legion", team == null ? null : str(team, "name"));
        JsonArray achievements = new JsonArray();
        for (JsonObject a : b.collection("task", "my-achievements")) {
            if (str(p, "uuid").equals(str(a, "emp_id"))) achievements.add(a);
        }
        v.add("achievements", achievements);
        return v;
    }

    private static JsonObject rankView(Backend b, JsonObject p) {
        JsonObject v = clean(p.deepCopy());
        JsonObject honor = find(b.collection("task", "honors"), str(p, "honor"));
        if (honor == null) {
            honor = new JsonObject();
            honor.addProperty("name", "");
        }
        v.add("honor_def", honor);
        int rewards = 0;
        for (JsonObject i : b.collection("task", "employee-tasks")) {
            if (str(p, "uuid").equals(str(i, "emp_id")) && "finished".equals(status(i))
                    && "reward".equals(str(i.getAsJsonObject("task"), "category"))) rewards++;
        }
        v.addProperty("reward_task", rewards);
        int achievements = 0;
        for (JsonObject a : b.collection("task", "my-achievements")) {
            if (str(p, "uuid").equals(str(a, "emp_id"))) achievements++;
        }
        v.addProperty("achievements", achievements);
        return v;
    }

    private static JsonObject memberView(Backend b, Backend.Call call, JsonObject p, int point) {
        JsonObject v = rankView(b, p);
        JsonObject team = teamOf(b, call, str(p, "uuid"));
        v.addProperty("legion", team == null ? null : str(team, "name"));
        v.addProperty("point", point);
        return v;
    }

    // ---- tasks ----

    private static List<JsonObject> templates(Backend b, Backend.Call call) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : b.collection("task", "tasks")) {
            String tenant = str(t, "tenant_id");
            if (tenant == null || tenant.equals(call.session.tenantId)) out.add(t);
        }
        return out;
    }

    /** A template as the reward hall lists it: the app's ProcessingTask with the owner's profile. */
    private static JsonObject offer(Backend b, Backend.Call call, JsonObject t) {
        JsonObject o = new JsonObject();
        o.add("task", taskPart(t));
        JsonObject owner = str(t, "owner") == null ? null : profile(b, call, str(t, "owner"));
        o.add("owner", owner == null ? new JsonObject() : rankView(b, owner));
        o.add("point", pointPart(t));
        o.add("kpi", t.has("kpi") ? t.get("kpi") : null);
        o.add("receive_members", arr(t, "receive_members"));
        return o;
    }

    private static void receive(Backend b, Backend.Call call, JsonObject t) {
        JsonObject i = offer(b, call, t);
        String id = UUID.randomUUID().toString();
        i.addProperty("uuid", id);
        i.addProperty("instance_id", id);
        i.addProperty("emp_id", me(call));
        i.addProperty("tenant_id", call.session.tenantId);
        JsonArray subs = new JsonArray();
        for (JsonElement s : arr(t, "sub_tasks")) {
            JsonObject sub = s.getAsJsonObject().deepCopy();
            if (!sub.has("uuid")) sub.addProperty("uuid", UUID.randomUUID().toString());
            sub.addProperty("status", "processing");
            sub.add("sub_commit_records", new JsonArray());
            subs.add(sub);
        }
        i.add("sub_tasks", subs);
        i.add("commit_records", new JsonArray());
        i.addProperty("total_commit_value", 0);
        i.addProperty("task_status", "processing");
        b.add("task", "employee-tasks", i);
    }

    private static JsonObject taskPart(JsonObject t) {
        JsonObject task = t.deepCopy();
        task.remove("point");
        task.remove("kpi");
        task.remove("sub_tasks");
        task.remove("receive_members");
        if (!task.has("end_time")) task.addProperty("end_time", NO_DEADLINE);
        if (!task.has("begin_time")) task.add("begin_time", t.get("created_at"));
        return clean(task);
    }

    private static JsonObject pointPart(JsonObject t) {
        JsonObject point = new JsonObject();
        point.addProperty("point", t.has("point") ? t.get("point").getAsInt() : 0);
        return point;
    }

    /** processing, finished, or expired when still open past its deadline. */
    private static String status(JsonObject i) {
        String s = str(i, "task_status");
        return "processing".equals(s) && ended(i.getAsJsonObject("task")) ? "expired" : s;
    }

    private static JsonObject instanceView(JsonObject i) {
        JsonObject v = clean(i.deepCopy());
        if (v.has("task") && v.get("task").isJsonObject()) clean(v.getAsJsonObject("task"));
        v.addProperty("task_status", status(i));
        return v;
    }

    private static boolean ended(JsonObject t) {
        OffsetDateTime end = time(str(t, "end_time"));
        return end != null && end.getYear() > 1 && end.toInstant().isBefore(Instant.now());
    }

    // ---- legions ----

    private static List<JsonObject> teams(Backend b, Backend.Call call) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : b.collection("task", "teams")) {
            if (call.session.tenantId.equals(str(t, "tenant_id"))) out.add(t);
        }
        return out;
    }

    private static JsonObject teamOf(Backend b, Backend.Call call, String emp) {
        for (JsonObject t : teams(b, call)) {
            for (JsonElement m : arr(t, "members")) if (m.getAsString().equals(emp)) return t;
        }
        return null;
    }

    private static JsonObject myTeam(Backend b, Backend.Call call) {
        return teamOf(b, call, me(call));
    }

    /** The tenant's legions by points, each with its 1-based ranking. */
    private static List<JsonObject> legionsRanked(Backend b, Backend.Call call) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : teams(b, call)) out.add(clean(t.deepCopy()));
        out.sort(Comparator.comparingInt((JsonObject o) -> o.get("point").getAsInt()).reversed());
        for (int k = 0; k < out.size(); k++) out.get(k).addProperty("ranking", k + 1);
        return out;
    }

    private static List<JsonObject> pks(Backend b, Backend.Call call) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : b.collection("task", "pks")) {
            if (call.session.tenantId.equals(str(p, "tenant_id"))) out.add(p);
        }
        return out;
    }

    private static boolean inPk(JsonObject pk, JsonObject team) {
        for (JsonElement t : arr(pk, "teams")) if (t.getAsString().equals(str(team, "uuid"))) return true;
        return false;
    }

    private static int contribution(Backend b, JsonObject pk, JsonObject team, String emp) {
        int sum = 0;
        for (JsonObject c : b.collection("task", "pk-commits")) {
            if (str(pk, "uuid").equals(str(c, "pk_id")) && str(team, "uuid").equals(str(c, "team_id"))
                    && (emp == null || emp.equals(str(c, "emp_id")))) sum += c.get("value").getAsInt();
        }
        return sum;
    }

    /** The received instances of one task in the caller's tenant. */
    private static List<JsonObject> instancesOf(Backend b, Backend.Call call, String taskId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : b.collection("task", "employee-tasks")) {
            if (call.session.tenantId.equals(str(i, "tenant_id")) && taskId.equals(str(i.getAsJsonObject("task"), "uuid"))) out.add(i);
        }
        return out;
    }

    private static int committed(List<JsonObject> instances, String emp) {
        int sum = 0;
        for (JsonObject i : instances) if (emp.equals(str(i, "emp_id"))) sum += i.get("total_commit_value").getAsInt();
        return sum;
    }

    /** A war with its legions ranked by what their members committed, and what the caller committed. */
    private static JsonObject pkView(Backend b, Backend.Call call, JsonObject pk) {
        JsonObject v = clean(pk.deepCopy());
        v.remove("teams");
        v.addProperty("pk_id", str(pk, "uuid"));
        v.addProperty("pk_result", str(pk, "status"));
        if (!v.has("end_time")) v.addProperty("end_time", NO_DEADLINE);
        List<JsonObject> legions = new ArrayList<>();
        int mine = 0;
        for (JsonElement id : arr(pk, "teams")) {
            JsonObject team = find(teams(b, call), id.getAsString());
            if (team == null) continue;
            JsonObject l = clean(team.deepCopy());
            l.addProperty("commit_value", contribution(b, pk, team, null));
            legions.add(l);
            mine += contribution(b, pk, team, me(call));
        }
        legions.sort(Comparator.comparingInt((JsonObject o) -> o.get("commit_value").getAsInt()).reversed());
        JsonArray a = new JsonArray();
        for (int k = 0; k < legions.size(); k++) {
            legions.get(k).addProperty("ranking", k + 1);
            a.add(legions.get(k));
        }
        v.add("legions", a);
        v.addProperty("personal_commit_value", String.valueOf(mine));
        return v;
    }

    // ---- helpers ----

    /** An error as the app's APIError reads it: a numeric code and a message to show. */
    private static Backend.Reply fail(int status, String error, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", status);
        o.addProperty("error", error);
        o.addProperty("message", message);
        return new Backend.Reply(status, o);
    }

    /** Times as the app parses them: without fractional seconds. */
    private static JsonObject clean(JsonObject o) {
        for (String key : new String[]{"created_at", "updated_at", "begin_time"}) {
            String t = str(o, key);
            if (t != null) o.addProperty(key, t.replaceAll("\\.\\d+", ""));
        }
        return o;
    }

    private static Backend.Reply ok(JsonElement json) {
        return new Backend.Reply(200, json);
    }

    private static JsonObject find(List<JsonObject> items, String id) {
        if (id == null) return null;
        for (JsonObject o : items) if (id.equals(str(o, "uuid"))) return o;
        return null;
    }

    private static List<JsonObject> list(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    private static JsonArray arr(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    private static int parse(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static OffsetDateTime time(String s) {
        if (s == null || s.isEmpty()) return null;
        try {
            return OffsetDateTime.parse(s);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
