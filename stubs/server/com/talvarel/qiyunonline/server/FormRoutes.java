// Stand-in for the app's backend: form definitions, records, lookups and leave types, on the in-process backend.
package com.talvarel.qiyunonline.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.temporal.ChronoUnit;

/**
 * Routes for form definitions, records, lookups and leave types; anything not routed here falls to the backend's
 * collection store.
 * <p>
 * A form's sections live in "{service}/fields" with a "form" key (the app reads them with
 * {@code fields?form=X&sortedBySection=true}, which the store filters); records live in "{service}/formrecords" with
 * the form name under "form", so a lookup's {@code formrecords?form=related} lists the related form's records. Posting
 * or updating a record checks it against the form's required fields (options is_required) and keeps what was sent.
 * Leave types are the plain collection "attendance/leave/types". Records of approval forms (service automation) are
 * the approval routes' business.
 */
final class FormRoutes {

    private FormRoutes() {
    }

    static void install(Backend b) {
        b.route("POST", "/(?!automation/)([^/]+)/formrecords/?", call -> {
            String svc = call.match.group(1);
            String form = call.query.get("form");
            if (form == null || form.isEmpty()) return FileRoutes.fail(400, "form required");
            JsonObject record = call.json();
            String missing = missingRequired(b, svc, form, record);
            if (missing != null) return FileRoutes.fail(422, missing + "不能为空");
            record.addProperty("form", form);
            record.addProperty("status", record.has("extra") ? "approving" : "submitted");
            record.addProperty("tenant_id", call.session.tenantId);
            record.addProperty("user_id", call.session.account.userId);
            record.addProperty("created_at", now());
            return new Backend.Reply(201, b.add(svc, "formrecords", record));
        });

        b.route("PUT", "/([^/]+)/formrecords/([^/]+)", call -> {
            String svc = call.match.group(1);
            String form = call.query.get("form");
            JsonObject record = null;
            for (JsonObject r : b.collection(svc, "formrecords")) {
                if (call.match.group(2).equals(str(r, "uuid"))) record = r;
            }
            if (record == null) return FileRoutes.fail(404, "记录不存在");
            if (form != null && record.has("form") && !form.equals(str(record, "form"))) {
                return FileRoutes.fail(400, "form mismatch");
            }
            JsonObject sent = call.json();
            JsonObject merged = record.deepCopy();
            for (java.util.Map.Entry<String, JsonElement> e : sent.entrySet()) merged.add(e.getKey(), e.getValue());
            String missing = missingRequired(b, svc, form == null ? str(record, "form") : form, merged);
            if (missing != null) return FileRoutes.fail(422, missing + "不能为空");
            for (java.util.Map.Entry<String, JsonElement> e : sent.entrySet()) record.add(e.getKey(), e.getValue());
            record.addProperty("updated_at", now());
            return new Backend.Reply(200, record);
        });
    }

    /** The display name of the first required field (outside tabular sections and file fields) left empty, or null. */
    private static String missingRequired(Backend b, String svc, String form, JsonObject record) {
        for (JsonObject section : b.collection(svc, "fields")) {
            if (form == null || !form.equals(str(section, "form")) || "tabular".equals(str(section, "type"))) continue;
            if (!section.has("fields")) continue;
            for (JsonElement e : section.getAsJsonArray("fields")) {
                JsonObject field = e.getAsJsonObject();
                if ("file_upload".equals(str(field, "type")) || !required(field)) continue;
                String name = str(field, "name");
                if ("lookup".equals(str(field, "type"))) name = name + "_ID";
                JsonElement v = record.get(name);
                if (v == null || v.isJsonNull() || (v.isJsonPrimitive() && v.getAsString().trim().isEmpty())) {
                    return str(field, "display_name");
                }
            }
        }
        return null;
    }

    private static boolean required(JsonObject field) {
        String options = str(field, "options");
        if (options == null || options.isEmpty()) return false;
        JsonElement o = JsonParser.parseString(options);
        return o.isJsonObject() && o.getAsJsonObject().has("is_required")
                && o.getAsJsonObject().get("is_required").getAsBoolean();
    }

    private static String now() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
