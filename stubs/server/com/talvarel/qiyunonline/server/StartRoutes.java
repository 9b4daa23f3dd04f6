// Stand-in for the app's backend: config center, onboarding status and the dashboard calls of the start path, on the in-process backend.
package com.talvarel.qiyunonline.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Routes for config center and onboarding status; anything not routed here falls to the backend's collection store.
 * Seeded: config_center/config (UI config rows: uuid, code, name, view_type, extra, order, visible, parent_id,
 * tenant_id, app_id; a row without tenant_id is every tenant's). Onboarding: hr/onboard-status keeps one row per
 * employee (employee_id, status, update_request_id, update_fields), made on the first request; the dashboard's
 * sign rules, clock-in, approval count, work logs and message tips are served by their areas' route files.
 */
final class StartRoutes {

    static final String CONFIG = "config";
    static final String ONBOARD = "onboard-status";

    private StartRoutes() {
    }

    static void install(Backend b) {
        // The tenant's rows: "data" rows as data_items, the others as render_items, children under their parent.
        b.route("GET", "/config_center/config/?", call -> {
            String app = call.query.get("app");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject row : b.collection("config_center", CONFIG)) {
                String tenant = str(row, "tenant_id");
                String appId = str(row, "app_id");
                if (tenant != null && !tenant.equals(call.session.tenantId)) continue;
                if (appId != null && app != null && !appId.equals(app)) continue;
                mine.add(row);
            }
            JsonArray render = new JsonArray();
            JsonArray data = new JsonArray();
            for (JsonObject row : mine) {
                if (str(row, "parent_id") != null) continue;
                JsonObject out = row.deepCopy();
                JsonArray children = new JsonArray();
                for (JsonObject c : mine) {
                    if (str(row, "uuid").equals(str(c, "parent_id"))) children.add(c.deepCopy());
                }
                out.add("children", children);
                ("data".equals(str(row, "view_type")) ? data : render).add(out);
            }
            JsonObject o = new JsonObject();
            o.add("render_items", render);
            o.add("data_items", data);
            return new Backend.Reply(200, o);
        });
        // An employee not yet active starts "unsubmitted"; once an employee form carrying the request id has been
        // sent it is "auditing" until a reviewer (a test) sets another status on the row.
        b.route("GET", "/hr/onboard-status/?", call -> {
            Backend.Account a = call.session.account;
            JsonObject row = null;
            for (JsonObject r : b.collection("hr", ONBOARD)) {
                if (a.employeeId.equals(str(r, "employee_id"))) row = r;
            }
            if (row == null) {
                row = new JsonObject();
                row.addProperty("employee_id", a.employeeId);
                row.addProperty("status", "active".equals(a.employeeStatus) ? "audited" : "unsubmitted");
                row.addProperty("update_request_id", UUID.randomUUID().toString());
                row.add("update_fields", new JsonArray());
                b.add("hr", ONBOARD, row);
            }
            if ("unsubmitted".equals(str(row, "status")) && submitted(b, str(row, "update_request_id"))) {
                row.addProperty("status", "auditing");
            }
            return new Backend.Reply(200, row);
        });
    }

    /** Whether any stored record carries the onboarding request id the form sends back. */
    private static boolean submitted(Backend b, String requestId) {
        for (Map.Entry<String, List<JsonObject>> e : b.store.entrySet()) {
            for (JsonObject o : e.getValue()) {
                if (requestId.equals(str(o, "krhr_update_request_id"))) return true;
            }
        }
        return false;
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }
}
