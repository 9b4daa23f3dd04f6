// Stand-in for the app's backend: profile, social security and settings, on the in-process backend.
package com.talvarel.qiyunonline.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes for profile, social security and settings; anything not routed here falls to the backend's collection store.
 * Social security records live at smartpayroll/social-security (one per employee_id); employee update logs at
 * hr/employee-update-logs (employee_id, update_request_id, status auditing/confirmed/rejected). Career steps
 * (hr/reshuffle_logs) and labour files (hr/employee-files) are the plain store.
 */
final class ProfileRoutes {

    private ProfileRoutes() {
    }

    static void install(Backend b) {
        b.route("GET", "/smartpayroll/social/security", call -> {
            for (JsonObject s : b.collection("smartpayroll", "social-security")) {
                if (call.session.account.employeeId.equals(s.get("employee_id").getAsString())) {
                    JsonObject out = s.deepCopy();
                    // each item's total is what the company and the employee pay together
                    for (JsonElement e : out.getAsJsonArray("insurance_item")) {
                        JsonObject item = e.getAsJsonObject();
                        item.addProperty("total", item.getAsJsonObject("company").get("value").getAsDouble()
                                + item.getAsJsonObject("personal").get("value").getAsDouble());
                    }
                    return new Backend.Reply(200, out);
                }
            }
            return WalletRoutes.error(404, "没有社保信息");
        });
        // The logs of one update request still under audit, grouped as the app reads them.
        b.route("GET", "/hr/employee-update-logs/op/get-auditing-update", call -> {
            JsonArray logs = new JsonArray();
            for (JsonObject l : logs(b, call.query.get("employee_id"), call.query.get("update_request_id"))) logs.add(l);
            JsonObject group = new JsonObject();
            group.addProperty("employee_id", call.query.get("employee_id"));
            group.addProperty("update_request_id", call.query.get("update_request_id"));
            group.add("update_logs", logs);
            List<JsonObject> out = new ArrayList<>();
            if (logs.size() > 0) out.add(group);
            return new Backend.Reply(200, Backend.list(out));
        });
        b.route("POST", "/hr/employee-update-logs/op/approval-update", call -> {
            JsonObject in = call.json();
            String action = call.str("action");
            if (!"confirmed".equals(action) && !"rejected".equals(action)) return WalletRoutes.error(422, "action");
            int changed = 0;
            for (JsonObject l : logs(b, call.str("employee_id"), call.str("update_request_id"))) {
                for (JsonElement id : in.getAsJsonArray("update_log_ids")) {
                    if (id.getAsString().equals(l.get("uuid").getAsString())) {
                        l.addProperty("status", action);
                        l.addProperty("auditor_id", call.session.account.employeeId);
                        changed++;
                    }
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("success", changed > 0);
            return new Backend.Reply(200, o);
        });
        // Sends the rejected items back to the employee: the request is marked for re-update.
        b.route("POST", "/hr/employee-update-requests/op/reupdate", call -> {
            boolean rejected = false;
            for (JsonObject l : b.collection("hr", "employee-update-logs")) {
                if (same(l, "employee_id", call.str("employee_id")) && same(l, "update_request_id", call.str("update_request_id"))
                        && "rejected".equals(l.get("status").getAsString())) rejected = true;
            }
            if (rejected) {
                JsonObject r = new JsonObject();
                r.addProperty("employee_id", call.str("employee_id"));
                r.addProperty("update_request_id", call.str("update_request_id"));
                r.addProperty("status", "reupdate");
                b.add("hr", "employee-update-requests/reupdates", r);
            }
            JsonObject o = new JsonObject();
            o.addProperty("success", rejected);
            return new Backend.Reply(200, o);
        });
    }

    private static List<JsonObject> logs(Backend b, String employeeId, String requestId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : b.collection("hr", "employee-update-logs")) {
            if (same(l, "employee_id", employeeId) && same(l, "update_request_id", requestId)) out.add(l);
        }
        return out;
    }

    private static boolean same(JsonObject o, String key, String value) {
        return o.has(key) && value != null && value.equals(o.get(key).getAsString());
    }
}
