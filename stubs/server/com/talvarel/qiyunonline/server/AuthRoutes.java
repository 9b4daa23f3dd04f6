// Stand-in for the app's auth service (SMS codes, tokens, users, tenants, IM tokens) on the in-process backend.
package com.talvarel.qiyunonline.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** The routes under /auth/v1/ that the app calls before it holds a service catalog. */
final class AuthRoutes {

    private AuthRoutes() {
    }

    static void install(Backend b) {
        b.route("POST", "/auth/v1/auth/sms_verification", call -> {
            String mobile = call.str("mobile");
            if (mobile == null || mobile.isEmpty()) return Backend.error(400, "invalid_mobile", "mobile required");
            // The code is only stored against the mobile number and never sent by SMS, so a caller
            // reads it from smsCodes instead.
            b.newSmsCode(mobile);
            return new Backend.Reply(201, (com.google.gson.JsonElement) null);
        });
        b.route("POST", "/auth/v1/auth/sms_verification/op/validate", call -> {
            String code = b.smsCodes.get(String.valueOf(call.str("mobile")));
            if (code == null || !code.equals(call.str("code"))) return Backend.error(400, "invalid_code", "验证码错误");
            return new Backend.Reply(200, (com.google.gson.JsonElement) null);
        });
        b.route("POST", "/auth/v1/auth/tokens", call -> {
            String grant = String.valueOf(call.str("grant_type"));
            Backend.Session session;
            switch (grant) {
                case "smscode": {
                    String mobile = call.str("user");
                    Backend.Account a = mobile == null ? null : b.accounts.get(mobile);
                    String code = mobile == null ? null : b.smsCodes.get(mobile);
                    if (a == null) return Backend.error(400, "user_not_found", "用户不存在");
                    if (code == null || !code.equals(call.str("code"))) return Backend.error(400, "invalid_code", "验证码错误");
                    b.smsCodes.remove(mobile);
                    session = b.newSession(a, a.tenants.get(0));
                    break;
                }
                case "password": {
                    Backend.Account a = b.accounts.get(String.valueOf(call.str("user")));
                    if (a == null) return Backend.error(400, "user_not_found", "用户不存在");
                    if (a.password == null || !a.password.equals(call.str("password"))) {
                        return Backend.error(400, "invalid_password", "密码错误");
                    }
                    session = b.newSession(a, a.tenants.get(0));
                    break;
                }
                case "refresh_token": {
                    Backend.Session old = b.sessions.get("refresh:" + call.str("refresh_token"));
                    // a bad refresh token is refused with 400, not 401, so the app's authenticator is not re-entered;
                    // a good one stays usable until it expires, as calls that failed together each renew with it
                    if (old == null || old.refreshExpiresAt < System.currentTimeMillis()) {
                        return Backend.error(400, "invalid_grant", "refresh token invalid");
                    }
                    String tenant = call.str("account");
                    if (tenant == null || !old.account.tenants.contains(tenant)) tenant = old.tenantId;
                    b.sessions.remove(old.accessToken);
                    session = b.newSession(old.account, tenant);
                    break;
                }
                default:
                    return Backend.error(400, "unsupported_grant_type", grant);
            }
            return new Backend.Reply(201, b.tokenJson(session));
        });
        b.route("PATCH", "/auth/v1/users/([^/]+)", call -> {
            Backend.Session s = session(b, call);
            if (s == null) return Backend.error(401, "unauthorized", "token invalid");
            if (!s.account.userId.equals(call.match.group(1))) return Backend.error(403, "forbidden", "not your user");
            String password = call.str("password");
            if (password != null) s.account.password = password;
            return new Backend.Reply(200, b.tokenJson(s));
        });
        b.route("POST", "/auth/v1/auth/im_tokens", call -> {
            Backend.Session s = session(b, call);
            if (s == null) return Backend.error(401, "unauthorized", "token invalid");
            JsonObject o = new JsonObject();
            o.addProperty("token", "im-" + s.accessToken);
            o.addProperty("user_id", s.account.userId);
            return new Backend.Reply(201, o);
        });
        b.route("GET", "/auth/v1/tenants", call -> {
            Backend.Session s = session(b, call);
            if (s == null) return Backend.error(401, "unauthorized", "token invalid");
            List<JsonObject> mine = new ArrayList<>();
            for (String id : s.account.tenants) {
                JsonObject t = b.tenants.get(id).deepCopy();
                t.addProperty("employee_status", s.account.employeeStatus);
                mine.add(t);
            }
            return new Backend.Reply(200, Backend.list(mine));
        });
    }

    private static Backend.Session session(Backend b, Backend.Call call) {
        String h = call.headers.get("authorization");
        Backend.Session s = h == null ? null : b.sessions.get(h.replaceFirst("^Bearer ", ""));
        return s == null || s.expired ? null : s;
    }
}
