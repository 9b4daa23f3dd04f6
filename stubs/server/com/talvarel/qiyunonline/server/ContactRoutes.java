// Stand-in for the app's backend: contacts and organization (hr), on the in-process backend.
package com.talvarel.qiyunonline.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Routes for contacts and organization (hr); anything not routed here falls to the backend's collection store. */
final class ContactRoutes {

    private ContactRoutes() {
    }

    static void install(Backend b) {
        // The caller's company directory: employees of "hr/simple-employees" whose tenant_id is the session's tenant
        // (an employee stored without one belongs to the asking company and is answered with its tenant_id),
        // changed after updates-since when given.
        b.route("GET", "/hr/simple-employees/?", call -> {
            String since = call.query.get("updates-since");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject e : b.collection("hr", "simple-employees")) {
                String tenant = str(e, "tenant_id");
                if (tenant != null && !tenant.equals(call.session.tenantId)) continue;
                String updated = str(e, "updated_at");
                if (since != null && !since.isEmpty() && updated != null && updated.compareTo(since) <= 0) continue;
                JsonObject copy = e.deepCopy();
                copy.addProperty("tenant_id", call.session.tenantId);
                found.add(copy);
            }
            return new Backend.Reply(200, Backend.list(found));
        });
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
