// Stand-in for the app's backend: e-contracts and real-name verification, on the in-process backend.
package com.talvarel.qiyunonline.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.Map;

/**
 * Routes for e-contracts and real-name verification; anything not routed here falls to the backend's collection store.
 * <p>
 * Contracts are rows of the store's {@code contract/contracts} (listed and read by the store itself). The real-name
 * state of each employee is a row of {@code contract/per-auth}: {@code id_verify_status} ("inactive" until the face
 * matches the uploaded ID portrait, then "active"), {@code is_pwd_set}, the sign password and the uploaded copies.
 * The ID card's contents are what HR registered for the employee in {@code contract/id-cards} ({@code employee_id},
 * {@code name}, {@code id_card_number}, ...): no OCR runs here, an employee without a registered card is not recognised.
 */
final class ContractRoutes {

    static final String SERVICE = "contract";

    private ContractRoutes() {
    }

    static void install(Backend b) {
        b.route("GET", "/contract/per-auth/status/?", call -> new Backend.Reply(200, status(auth(b, call))));
        b.route("POST", "/contract/per-auth/sign-pwd-set/?", call -> {
            JsonObject auth = auth(b, call);
            String pwd = call.str("sign_pwd");
            if (pwd == null || pwd.length() < 6 || pwd.length() > 15) {
                return fail(400, "签署密码须为6-15位");
            }
            auth.addProperty("sign_pwd", pwd);
            auth.addProperty("is_pwd_set", 1);
            return new Backend.Reply(201, status(auth));
        });
        b.route("POST", "/contract/per-auth/sign-pwd-verify/?", call -> {
            JsonObject auth = auth(b, call);
            if (!auth.has("sign_pwd")) return fail(400, "尚未设置签署密码");
            if (!auth.get("sign_pwd").getAsString().equals(call.str("sign_pwd"))) {
                return fail(400, "签署密码错误");
            }
            auth.addProperty("pwd_verified_at", Instant.now().toString());
            return new Backend.Reply(200, status(auth));
        });
        b.route("POST", "/contract/per-auth/id-card-upload/?", call -> {
            JsonObject auth = auth(b, call);
            JsonObject body = call.json();
            for (String key : new String[]{"front_card_copy", "back_card_copy", "portrait"}) {
                JsonElement e = body.get(key);
                if (e == null || e.isJsonNull() || e.getAsString().isEmpty()) {
                    return fail(400, "身份证照片不完整");
                }
                auth.add(key, e);
            }
            JsonObject card = find(b.collection(SERVICE, "id-cards"), "employee_id", call.session.account.employeeId);
            if (card == null) return fail(422, "身份证识别失败，请重新拍摄");
            JsonObject info = card.deepCopy();
            info.remove("employee_id");
            info.remove("uuid");
            info.remove("created_at");
            info.remove("updated_at");
            auth.add("id_card_info", info);
            JsonObject out = status(auth);
            out.add("id_card_info", info);
            return new Backend.Reply(201, out);
        });
        b.route("POST", "/contract/per-auth/id-card-face-verify/?", call -> {
            JsonObject auth = auth(b, call);
            String face = call.str("face_copy");
            // the face must be the portrait cut from the uploaded ID card
            if (face != null && auth.has("portrait") && face.equals(auth.get("portrait").getAsString())) {
                auth.addProperty("id_verify_status", "active");
            }
            return new Backend.Reply(200, status(auth));
        });
        b.route("POST", "/contract/per-auth/live-face-verify/?", call -> {
            JsonObject auth = auth(b, call);
            JsonObject body = call.json();
            JsonObject contract = find(b.collection(SERVICE, "contracts"), "uuid", call.str("contract_id"));
            boolean images = body.has("images") && body.get("images").isJsonObject()
                    && body.getAsJsonObject("images").size() > 0;
            boolean ok = contract != null && mine(contract, call) && images
                    && "await-emp-sign".equals(str(contract, "status"))
                    && "active".equals(auth.get("id_verify_status").getAsString());
            if (ok) contract.addProperty("face_verified", true);
            JsonObject out = new JsonObject();
            out.addProperty("result", ok ? "success" : "failure");
            return new Backend.Reply(200, out);
        });
        b.route("POST", "/contract/contracts/([^/]+)/op/emp-sign/?", call -> {
            JsonObject contract = find(b.collection(SERVICE, "contracts"), "uuid", call.match.group(1));
            if (contract == null || !mine(contract, call)) return fail(404, "合同不存在");
            if (!"await-emp-sign".equals(str(contract, "status"))) return fail(400, "合同不是待签署状态");
            if (!contract.has("face_verified")) return fail(403, "请先完成人脸识别");
            if (!auth(b, call).has("pwd_verified_at")) return fail(403, "请先验证签署密码");
            JsonObject values = call.json().getAsJsonObject("field_values");
            JsonObject stored = contract.has("field_values") && contract.get("field_values").isJsonObject()
                    ? contract.getAsJsonObject("field_values") : new JsonObject();
            if (values != null) for (Map.Entry<String, JsonElement> e : values.entrySet()) stored.add(e.getKey(), e.getValue());
            contract.add("field_values", stored);
            contract.addProperty("status", "emp-signed");
            contract.addProperty("emp_sign_time", Instant.now().toString().replaceAll("\\.\\d+", ""));
            contract.remove("face_verified");
            auth(b, call).remove("pwd_verified_at");
            return new Backend.Reply(200, contract);
        });
        // download token of a signed contract's PDF (pdf_path "oss://<key>", the key in the OSS store of FileRoutes):
        // only for a contract of the caller
        b.route("POST", "/oss_callback/tokens/?", call -> {
            String path = call.str("object_path");
            JsonObject contract = find(b.collection(SERVICE, "contracts"), "pdf_path", path);
            if (path == null || !path.startsWith("oss://") || contract == null || !mine(contract, call)) {
                return fail(404, "文件不存在");
            }
            JsonObject o = new JsonObject();
            o.addProperty("access_key_id", "STS." + call.session.accessToken.substring(0, 8));
            o.addProperty("access_key_secret", call.session.accessToken);
            o.addProperty("security_token", call.session.accessToken);
            o.addProperty("expiration", Instant.now().plusSeconds(900).toString().replaceAll("\\.\\d+", ""));
            // named by host, not by IP: the Aliyun SDK reads an IP endpoint path-style and then sends no Host header;
            // with a host name it reads /<key>, which the object store serves
            o.addProperty("domain", b.base().replace("127.0.0.1", "localhost"));
            o.addProperty("bucket", FileRoutes.BUCKET);
            o.addProperty("object_path", path);
            return new Backend.Reply(201, o);
        });
    }

    private static JsonObject auth(Backend b, Backend.Call call) {
        Backend.Account a = call.session.account;
        JsonObject auth = find(b.collection(SERVICE, "per-auth"), "employee_id", a.employeeId);
        if (auth == null) {
            auth = new JsonObject();
            auth.addProperty("employee_id", a.employeeId);
            auth.addProperty("user_id", a.userId);
            auth.addProperty("tenant_id", call.session.tenantId);
            auth.addProperty("id_verify_status", "inactive");
            auth.addProperty("is_pwd_set", 0);
            b.add(SERVICE, "per-auth", auth);
        }
        return auth;
    }

    private static JsonObject status(JsonObject auth) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"tenant_id", "employee_id", "user_id", "id_verify_status", "is_pwd_set"}) {
            o.add(k, auth.get(k));
        }
        return o;
    }

    private static boolean mine(JsonObject contract, Backend.Call call) {
        return call.session.account.employeeId.equals(str(contract, "employee_id"));
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject find(Iterable<JsonObject> items, String key, String value) {
        if (value == null) return null;
        for (JsonObject o : items) {
            if (value.equals(str(o, key))) return o;
        }
        return null;
    }

    /** An error answer as the app's APIError reads it: a numeric code and the message it toasts. */
    private static Backend.Reply fail(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", status);
        o.addProperty("message", message);
        return new Backend.Reply(status, o);
    }
}
