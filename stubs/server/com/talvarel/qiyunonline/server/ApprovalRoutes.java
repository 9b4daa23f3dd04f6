// Stand-in for the app's backend: approvals (automation), on the in-process backend.
package com.talvarel.qiyunonline.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Routes for approvals (automation); anything not routed here falls to the backend's collection store.
 * Approval types live in the store at automation/approval/types (seeded; an "approvers" array of employee ids gives
 * the chain a new record gets). Instances live at automation/approval/instances: user_id (submitter), status
 * (approving / approved / rejected / cancelled), tasks [{uuid, assignees (employee id), assignee_type, status
 * approving / waiting / approved / rejected / cancelled, specify_next}], cc [employee ids]. Replies live at
 * automation/approval/replies. The caller's view (current_approver_status) is computed per request.
 */
final class ApprovalRoutes {

    static final String TYPES = "approval/types";
    static final String INSTANCES = "approval/instances";
    static final String REPLIES = "approval/replies";

    private ApprovalRoutes() {
    }

    static void install(Backend b) {
        b.route("GET", "/automation/approval/instances", call -> {
            String me = call.session.account.employeeId;
            String role = call.query.get("approvalRole");
            String status = call.query.get("status");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject i : b.collection("automation", INSTANCES)) {
                if (!matchesForm(i, call.query.get("form"))) continue;
                if ("submitter".equals(role)) {
                    if (!call.session.account.userId.equals(str(i, "user_id"))) continue;
                    if (!empty(status) && !status.equals(str(i, "status"))) continue;
                } else if ("approving".equals(status)) {
                    if (myTask(i, me, "approving") == null) continue;
                } else {
                    // processed: a step of mine is closed
                    if (myTask(i, me, "approved") == null && myTask(i, me, "rejected") == null) continue;
                }
                out.add(row(i, me));
            }
            return page(out, call);
        });
        b.route("GET", "/automation/approval/cc/instances", call -> {
            String me = call.session.account.employeeId;
            String status = call.query.get("status");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject i : b.collection("automation", INSTANCES)) {
                if (!contains(i.getAsJsonArray("cc"), me) || !matchesForm(i, call.query.get("form"))) continue;
                if (!empty(status) && !status.equals(str(i, "status"))) continue;
                out.add(row(i, me));
            }
            return page(out, call);
        });
        b.route("GET", "/automation/approval/waiting-approve/count", call -> {
            int n = 0;
            for (JsonObject i : b.collection("automation", INSTANCES)) {
                if (myTask(i, call.session.account.employeeId, "approving") != null) n++;
            }
            JsonObject o = new JsonObject();
            o.addProperty("count", n);
            return new Backend.Reply(200, o);
        });
        b.route("GET", "/automation/approval/instances/([^/]+)", call -> {
            JsonObject i = find(b, call.match.group(1));
            return i == null ? error(404, "审批不存在") : new Backend.Reply(200, view(i, call.session.account.employeeId));
        });
        b.route("GET", "/automation/approval/instances/([^/]+)/replies", call -> {
            if (find(b, call.match.group(1)) == null) return error(404, "审批不存在");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : b.collection("automation", REPLIES)) {
                if (call.match.group(1).equals(str(r, "process_instance_id"))) out.add(r);
            }
            return page(out, call);
        });
        b.route("POST", "/automation/approval/instances/([^/]+)/op/reply", call -> {
            JsonObject i = find(b, call.match.group(1));
            if (i == null) return error(404, "审批不存在");
            String text = call.str("reply");
            if (empty(text)) return error(422, "评论内容为空");
            JsonObject r = new JsonObject();
            r.addProperty("comment", text);
            r.addProperty("user_id", call.session.account.userId);
            r.addProperty("tenant_id", call.session.tenantId);
            r.addProperty("process_instance_id", str(i, "uuid"));
            r.addProperty("created_at", now());
            return new Backend.Reply(201, b.add("automation", REPLIES, r));
        });
        b.route("POST", "/automation/approval/instances/([^/]+)/op/approve", call -> close(b, call, true));
        b.route("POST", "/automation/approval/instances/([^/]+)/op/reject", call -> close(b, call, false));
        b.route("POST", "/automation/approval/instances/([^/]+)/op/cancel", call -> {
            JsonObject i = find(b, call.match.group(1));
            if (i == null) return error(404, "审批不存在");
            if (!call.session.account.userId.equals(str(i, "user_id"))) return error(403, "只有提交人可以撤回");
            if (!"approving".equals(str(i, "status"))) return error(409, "审批已结束");
            i.addProperty("status", "cancelled");
            i.addProperty("finished_at", now());
            for (JsonElement t : i.getAsJsonArray("tasks")) {
                String s = str(t.getAsJsonObject(), "status");
                if ("approving".equals(s) || "waiting".equals(s)) t.getAsJsonObject().addProperty("status", "cancelled");
            }
            touch(i);
            return new Backend.Reply(200, view(i, call.session.account.employeeId));
        });
        b.route("POST", "/automation/tasks/([^/]+)/transfer", call -> {
            String to = call.str("employee_id");
            if (empty(to)) return error(422, "未指定转交人");
            for (JsonObject i : b.collection("automation", INSTANCES)) {
                for (JsonElement e : i.getAsJsonArray("tasks")) {
                    JsonObject t = e.getAsJsonObject();
                    if (!call.match.group(1).equals(str(t, "uuid"))) continue;
                    if (!"approving".equals(str(t, "status")) || !call.session.account.employeeId.equals(str(t, "assignees"))) {
                        return error(403, "当前没有待你审批的任务");
                    }
                    t.addProperty("assignees", to);
                    t.addProperty("updated_at", now());
                    touch(i);
                    return new Backend.Reply(204, (JsonElement) null);
                }
            }
            return error(404, "任务不存在");
        });
        b.route("POST", "/automation/approval/op/simpleGetApproversByRecord", call -> {
            JsonObject type = type(b, call.str("form_name"));
            if (type == null) return error(404, "审批类型不存在");
            JsonObject o = new JsonObject();
            o.addProperty("process_id", str(type, "uuid"));
            JsonArray approvers = new JsonArray();
            if (type.has("approvers")) {
                for (JsonElement e : type.getAsJsonArray("approvers")) {
                    JsonObject a = new JsonObject();
                    a.addProperty("uuid", e.getAsString());
                    a.addProperty("name", nameOf(b, e.getAsString()));
                    a.addProperty("user_id", userIdOf(b, e.getAsString()));
                    a.addProperty("tenant_id", call.session.tenantId);
                    approvers.add(a);
                }
            }
            o.add("approvers", approvers);
            return new Backend.Reply(200, o);
        });
        // A record of an approval form starts an instance (the chain: extra.first_approver, else the type's approvers);
        // the record is kept in automation/formrecords under its form name, as FormRoutes keeps other services' records.
        b.route("POST", "/automation/formrecords", call -> {
            JsonObject record = call.json();
            record.addProperty("form", call.query.get("form"));
            record.addProperty("tenant_id", call.session.tenantId);
            record.addProperty("user_id", call.session.account.userId);
            record.addProperty("created_at", now());
            b.add("automation", "formrecords", record);
            JsonObject type = type(b, call.query.get("form"));
            if (type == null) return new Backend.Reply(201, record);
            List<String> chain = new ArrayList<>();
            JsonElement extra = record.get("extra");
            if (extra != null && extra.isJsonObject() && extra.getAsJsonObject().has("first_approver")) {
                chain.add(employeeIdOf(b, extra.getAsJsonObject().get("first_approver").getAsString()));
            } else if (type.has("approvers")) {
                for (JsonElement e : type.getAsJsonArray("approvers")) chain.add(e.getAsString());
            }
            if (chain.isEmpty()) return error(422, "没有审批人");
            JsonObject i = new JsonObject();
            i.addProperty("title", call.session.account.name + "的" + str(type, "name"));
            i.addProperty("form_name", str(type, "form_name"));
            i.addProperty("form_record_id", str(record, "uuid"));
            i.addProperty("approval_type_id", str(type, "uuid"));
            i.addProperty("approval_type_name", str(type, "name"));
            i.addProperty("user_id", call.session.account.userId);
            i.addProperty("user_name", call.session.account.name);
            i.addProperty("tenant_id", call.session.tenantId);
            i.addProperty("status", "approving");
            i.addProperty("created_at", now());
            i.add("approval_type", new JsonObject());
            i.add("cc", type.has("cc") ? type.get("cc") : new JsonArray());
            JsonArray tasks = new JsonArray();
            for (String emp : chain) {
                tasks.add(task(emp, call.session.tenantId, tasks.size() == 0 ? "approving" : "waiting"));
            }
            i.add("tasks", tasks);
            b.add("automation", INSTANCES, i);
            return new Backend.Reply(201, record);
        });
    }

    /** approve or reject the caller's open step named by task_id. */
    private static Backend.Reply close(Backend b, Backend.Call call, boolean approve) {
        JsonObject i = find(b, call.match.group(1));
        if (i == null) return error(404, "审批不存在");
        String me = call.session.account.employeeId;
        JsonObject t = myTask(i, me, "approving");
        if (t == null || !str(t, "uuid").equals(call.str("task_id"))) return error(403, "当前没有待你审批的任务");
        t.addProperty("status", approve ? "approved" : "rejected");
        t.addProperty("result", approve ? "agree" : "reject");
        t.addProperty("comment", call.str("comment"));
        t.addProperty("actual_executor", me);
        t.addProperty("updated_at", now());
        JsonArray tasks = i.getAsJsonArray("tasks");
        if (!approve) {
            i.addProperty("status", "rejected");
            i.addProperty("result", "reject");
            i.addProperty("finished_at", now());
        } else {
            String next = call.str("next_approver");
            if (!empty(next)) {
                int at = indexOf(tasks, t) + 1;
                JsonArray copy = new JsonArray();
                for (int k = 0; k < tasks.size(); k++) {
                    if (k == at) copy.add(task(employeeIdOf(b, next), call.session.tenantId, "waiting"));
                    copy.add(tasks.get(k));
                }
                if (at == tasks.size()) copy.add(task(employeeIdOf(b, next), call.session.tenantId, "waiting"));
                i.add("tasks", copy);
                tasks = copy;
            }
            JsonObject waiting = null;
            for (JsonElement e : tasks) {
                if ("waiting".equals(str(e.getAsJsonObject(), "status"))) {
                    waiting = e.getAsJsonObject();
                    break;
                }
            }
            if (waiting != null) {
                waiting.addProperty("status", "approving");
                waiting.addProperty("updated_at", now());
            } else {
                i.addProperty("status", "approved");
                i.addProperty("result", "agree");
                i.addProperty("finished_at", now());
            }
        }
        touch(i);
        return new Backend.Reply(200, view(i, me));
    }

    /** The app reads the error body's code as a number, so the status goes there. */
    private static Backend.Reply error(int status, String message) {
        return Backend.error(status, String.valueOf(status), message);
    }

    /** A list row: the rows carry the open step as wait_task, and no task array. */
    private static JsonObject row(JsonObject i, String me) {
        JsonObject v = view(i, me);
        JsonElement tasks = v.remove("tasks");
        v.remove("cc");
        // when a step last moved: the latest task change, else the submission
        String moved = str(i, "created_at");
        if (tasks != null) {
            for (JsonElement e : tasks.getAsJsonArray()) {
                String t = str(e.getAsJsonObject(), "updated_at");
                if (t != null && (moved == null || t.compareTo(moved) > 0)) moved = t;
            }
        }
        v.addProperty("task_finished_at", moved);
        if (tasks != null) {
            for (JsonElement e : tasks.getAsJsonArray()) {
                JsonObject t = e.getAsJsonObject();
                if (!"approving".equals(str(t, "status"))) continue;
                JsonObject w = new JsonObject();
                w.addProperty("assignees", str(t, "assignees"));
                w.addProperty("assignee_alias", str(t, "assignee_alias"));
                w.addProperty("assignee_type", str(t, "assignee_type"));
                v.add("wait_task", w);
            }
        }
        return v;
    }

    private static JsonObject task(String employeeId, String tenantId, String status) {
        JsonObject t = new JsonObject();
        t.addProperty("uuid", UUID.randomUUID().toString());
        t.addProperty("assignees", employeeId);
        t.addProperty("assignee_type", "employee");
        t.addProperty("tenant_id", tenantId);
        t.addProperty("status", status);
        t.addProperty("created_at", now());
        t.addProperty("updated_at", now());
        return t;
    }

    /** The instance as the caller sees it: current_approver_status tells what the caller may do. */
    private static JsonObject view(JsonObject i, String me) {
        JsonObject v = i.deepCopy();
        String mine = "";
        JsonObject open = myTask(i, me, "approving");
        if (open != null) {
            mine = open.has("specify_next") && open.get("specify_next").getAsBoolean()
                    ? "approving_and_specify_approver" : "approving";
        } else if (myTask(i, me, "rejected") != null) {
            mine = "rejected";
        } else if (myTask(i, me, "approved") != null) {
            mine = "approved";
        }
        v.addProperty("current_approver_status", mine);
        if (!v.has("approval_type")) v.add("approval_type", new JsonObject());
        if (!v.has("tasks")) v.add("tasks", new JsonArray());
        return v;
    }

    private static JsonObject myTask(JsonObject i, String employeeId, String status) {
        if (!i.has("tasks")) return null;
        for (JsonElement e : i.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject();
            if (status.equals(str(t, "status")) && String.valueOf(str(t, "assignees")).contains(employeeId)) return t;
        }
        return null;
    }

    private static JsonObject find(Backend b, String id) {
        for (JsonObject i : b.collection("automation", INSTANCES)) {
            if (id.equals(str(i, "uuid"))) return i;
        }
        return null;
    }

    private static JsonObject type(Backend b, String formName) {
        if (formName == null) return null;
        for (JsonObject t : b.collection("automation", TYPES)) {
            if (formName.equals(str(t, "form_name"))) return t;
        }
        return null;
    }

    private static Backend.Account accountOf(Backend b, String id) {
        for (Backend.Account a : b.accounts.values()) {
            if (id.equals(a.employeeId) || id.equals(a.userId)) return a;
        }
        return null;
    }

    private static JsonObject employeeOf(Backend b, String id) {
        for (JsonObject e : b.collection("hr", "simple-employees")) {
            if (id.equals(str(e, "employee_id")) || id.equals(str(e, "user_id"))) return e;
        }
        return null;
    }

    /** user id or employee id -> employee id, from the auth accounts or the hr employees. */
    private static String employeeIdOf(Backend b, String id) {
        Backend.Account a = accountOf(b, id);
        if (a != null) return a.employeeId;
        JsonObject e = employeeOf(b, id);
        return e == null ? id : str(e, "employee_id");
    }

    private static String userIdOf(Backend b, String id) {
        Backend.Account a = accountOf(b, id);
        if (a != null) return a.userId;
        JsonObject e = employeeOf(b, id);
        return e == null ? id : str(e, "user_id");
    }

    private static String nameOf(Backend b, String id) {
        Backend.Account a = accountOf(b, id);
        if (a != null) return a.name;
        JsonObject e = employeeOf(b, id);
        return e == null ? null : str(e, "user_name");
    }

    private static boolean matchesForm(JsonObject i, String form) {
        return empty(form) || form.equals(str(i, "form_name"));
    }

    private static boolean contains(JsonArray a, String v) {
        if (a == null) return false;
        for (JsonElement e : a) if (v.equals(e.getAsString())) return true;
        return false;
    }

    private static int indexOf(JsonArray a, JsonObject o) {
        for (int k = 0; k < a.size(); k++) if (a.get(k) == o) return k;
        return -1;
    }

    private static Backend.Reply page(List<JsonObject> items, Backend.Call call) {
        int offset = parse(call.query.get("offset"), 0);
        int limit = parse(call.query.get("limit"), 0);
        if (limit <= 0) limit = Integer.MAX_VALUE;
        List<JsonObject> pageItems = offset >= items.size() ? new ArrayList<>()
                : items.subList(offset, (int) Math.min(items.size(), (long) offset + limit));
        JsonObject o = Backend.list(pageItems);
        o.addProperty("total_count", items.size());
        return new Backend.Reply(200, o);
    }

    private static int parse(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static void touch(JsonObject o) {
        o.addProperty("updated_at", now());
    }

    static String now() {
        return Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString();
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
