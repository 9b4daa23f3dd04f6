// Stand-in for the app's backend: the wallet (payments always answer unpaid), on the in-process backend.
package com.talvarel.qiyunonline.server;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.UUID;

/**
 * Routes for the wallet (payments always answer unpaid); anything not routed here falls to the backend's collection
 * store. Wallets live in the store at wallet/per/wallets (one per owner and tenant), cards at
 * wallet/per/wallets/{id}/bank-cards, requests the app sends (withdrawals, transfers) at wallet/per/wallets/{id}/requests.
 * No money moves: withdrawals and transfers are kept with status "unpaid" and balances stay as they are; only a test's
 * own call sets a wallet active or gives it a balance.
 */
final class WalletRoutes {

    static final String WALLETS = "per/wallets";

    private WalletRoutes() {
    }

    static void install(Backend b) {
        // the finance row's web page: a plain stand-in page, served without the app's token as a WebView asks for it
        b.routePublic("GET", "/mobile/financeIndex.html", call -> new Backend.Reply(200,
                "<html><head><meta charset=\"utf-8\"><title>理财</title></head><body><h1>理财</h1></body></html>"
                        .getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/html; charset=utf-8"));
        b.route("GET", "/wallet/my-wallet", call -> {
            JsonObject w = walletOf(b, call);
            return w == null ? error(404, "no wallet") : new Reply200(view(w));
        });
        b.route("POST", "/wallet/per/wallets", call -> {
            JsonObject in = call.json();
            if (walletOf(b, call) != null) return error(409, "wallet exists");
            String error = missing(in, "username", "id_card_no", "bind_mobile", "pay_pwd");
            if (error != null) return error(422, error);
            if (!in.get("pay_pwd").getAsString().matches("\\d{6}")) return error(422, "pay_pwd");
            in.addProperty("owner_id", call.session.account.userId);
            in.addProperty("tenant_id", call.session.tenantId);
            in.addProperty("type", "1");
            in.addProperty("status", "await-auth");
            in.addProperty("money_balance", 0);
            in.addProperty("xindou_balance", 0);
            return new Reply200(201, view(b.add("wallet", WALLETS, in)));
        });
        b.route("POST", "/wallet/per/wallets/([^/]+)/materials", call -> {
            JsonObject w = own(b, call);
            if (w == null) return error(404, "wallet");
            String error = missing(call.json(), "front_id_card_copy", "back_id_card_copy");
            if (error != null) return error(422, error);
            w.add("front_id_card_copy", call.json().get("front_id_card_copy"));
            w.add("back_id_card_copy", call.json().get("back_id_card_copy"));
            w.addProperty("status", "authing");
            return new Reply200(view(w));
        });
        b.route("POST", "/wallet/per/wallets/([^/]+)/bank-cards", call -> {
            JsonObject w = own(b, call);
            if (w == null) return error(404, "wallet");
            JsonObject in = call.json();
            String error = missing(in, "username", "bank_card_no", "bind_mobile");
            if (error != null) return error(422, error);
            if (!in.get("bank_card_no").getAsString().matches("\\d{16,19}")) return error(422, "bank_card_no");
            in.addProperty("wallet_id", id(w));
            in.addProperty("tenant_id", call.session.tenantId);
            in.addProperty("status", "unverified");
            b.newSmsCode(in.get("bind_mobile").getAsString());
            return new Reply200(201, b.add("wallet", "cards", in));
        });
        b.route("GET", "/wallet/per/wallets/([^/]+)/bank-cards", call -> {
            JsonObject w = own(b, call);
            if (w == null) return error(404, "wallet");
            List<JsonObject> out = new java.util.ArrayList<>();
            for (JsonObject c : b.collection("wallet", "cards")) {
                if (id(w).equals(c.get("wallet_id").getAsString()) && "active".equals(c.get("status").getAsString())) out.add(c);
            }
            return new Reply200(Backend.list(out));
        });
        b.route("POST", "/wallet/per/wallets/([^/]+)/bank-cards/([^/]+)/op/auth-verify", call -> {
            JsonObject w = own(b, call);
            JsonObject card = w == null ? null : card(b, w, call.match.group(2));
            if (card == null) return error(404, "card");
            if (!smsOk(b, card, call.str("sms_code"))) return error(400, "验证码错误");
            card.addProperty("status", "active");
            return new Reply200(card);
        });
        b.route("POST", "/wallet/per/wallets/([^/]+)/op/withdraw-cash", call -> {
            JsonObject w = own(b, call);
            if (w == null) return error(404, "wallet");
            JsonObject in = call.json();
            Backend.Reply refused = checkPay(w, in.has("pay_pwd") ? in.get("pay_pwd").getAsString() : null,
                    in.has("amount") ? in.get("amount").getAsDouble() : 0, "money_balance");
            if (refused != null) return refused;
            if (!in.has("bank_card_id") || card(b, w, in.get("bank_card_id").getAsString()) == null) {
                return error(404, "card");
            }
            return new Reply200(201, request(b, w, in, "withdraw-cash"));
        });
        b.route("POST", "/wallet/per/wallets/([^/]+)/transfer", call -> {
            JsonObject w = own(b, call);
            if (w == null) return error(404, "wallet");
            JsonObject in = call.json();
            Backend.Reply refused = checkPay(w, call.str("pay_pwd"),
                    in.has("amount") ? in.get("amount").getAsDouble() : 0, "money_balance");
            if (refused != null) return refused;
            return new Reply200(201, request(b, w, in, "transfer"));
        });
        b.route("POST", "/wallet/wallets/([^/]+)/op/change-pwd", call -> {
            JsonObject w = own(b, call);
            if (w == null) return error(404, "wallet");
            if (!w.get("pay_pwd").getAsString().equals(call.str("old_pay_pwd"))) {
                return error(400, "原支付密码错误");
            }
            String pwd = call.str("new_pay_pwd");
            if (pwd == null || !pwd.matches("\\d{6}")) return error(422, "new_pay_pwd");
            w.addProperty("pay_pwd", pwd);
            return new Backend.Reply(204, (com.google.gson.JsonElement) null);
        });
        b.route("POST", "/wallet/per/wallets/([^/]+)/pay-pwd-reset/op/bank-card-bind", call -> {
            JsonObject w = own(b, call);
            if (w == null) return error(404, "wallet");
            JsonObject in = call.json();
            if (!w.get("id_card_no").getAsString().equals(call.str("id_card_no"))
                    || !w.get("username").getAsString().equals(call.str("username"))) {
                return error(400, "身份信息不符");
            }
            JsonObject card = call.str("bank_account_id") == null ? null : card(b, w, call.str("bank_account_id"));
            if (card != null && !card.get("bank_card_no").getAsString().equals(call.str("bank_card_no"))) {
                return error(400, "银行卡号不符");
            }
            if (card == null) {
                in.addProperty("wallet_id", id(w));
                in.addProperty("status", "unverified");
                card = b.add("wallet", "cards", in);
            } else {
                card.add("bind_mobile", in.get("bind_mobile"));
            }
            b.newSmsCode(card.get("bind_mobile").getAsString());
            w.remove("reset_card");
            return new Reply200(201, card);
        });
        b.route("POST", "/wallet/per/wallets/([^/]+)/pay-pwd-reset/op/auth-verify", call -> {
            JsonObject w = own(b, call);
            JsonObject card = w == null || call.str("bank_account_id") == null ? null : card(b, w, call.str("bank_account_id"));
            if (card == null) return error(404, "card");
            if (!smsOk(b, card, call.str("sms_code"))) return error(400, "验证码错误");
            card.addProperty("status", "active");
            w.addProperty("reset_card", id(card));
            return new Reply200(card);
        });
        b.route("POST", "/wallet/per/wallets/([^/]+)/pay-pwd-reset/op/reset", call -> {
            JsonObject w = own(b, call);
            if (w == null) return error(404, "wallet");
            String pwd = call.str("pay_pwd");
            if (!w.has("reset_card") || !w.get("reset_card").getAsString().equals(call.str("bank_account_id"))) {
                return error(403, "请先验证银行卡");
            }
            if (pwd == null || !pwd.matches("\\d{6}")) return error(422, "pay_pwd");
            w.addProperty("pay_pwd", pwd);
            w.remove("reset_card");
            JsonObject o = new JsonObject();
            o.addProperty("success", "true");
            return new Reply200(o);
        });
    }

    /** The wallet of the caller (owner and tenant of the session), or null. */
    static JsonObject walletOf(Backend b, Backend.Call call) {
        for (JsonObject w : b.collection("wallet", WALLETS)) {
            if (call.session.account.userId.equals(w.get("owner_id").getAsString())
                    && call.session.tenantId.equals(w.get("tenant_id").getAsString())) return w;
        }
        return null;
    }

    /** The wallet named in the path when it is the caller's own. */
    private static JsonObject own(Backend b, Backend.Call call) {
        JsonObject w = walletOf(b, call);
        return w != null && id(w).equals(call.match.group(1)) ? w : null;
    }

    private static JsonObject card(Backend b, JsonObject wallet, String cardId) {
        for (JsonObject c : b.collection("wallet", "cards")) {
            if (id(c).equals(cardId) && id(wallet).equals(c.get("wallet_id").getAsString())) return c;
        }
        return null;
    }

    private static boolean smsOk(Backend b, JsonObject card, String code) {
        String sent = b.smsCodes.get(card.get("bind_mobile").getAsString());
        return sent != null && sent.equals(code);
    }

    /** Refuses a payment from an inactive wallet, with a wrong password, or above the balance. */
    private static Backend.Reply checkPay(JsonObject w, String payPwd, double amount, String balance) {
        if (!"active".equals(w.get("status").getAsString())) return error(403, "钱包未开通");
        if (!w.get("pay_pwd").getAsString().equals(payPwd)) return error(400, "支付密码错误");
        if (amount <= 0 || amount > w.get(balance).getAsDouble()) return error(400, "余额不足");
        return null;
    }

    /** Keeps a payment request as sent, unpaid: no balance changes. */
    private static JsonObject request(Backend b, JsonObject w, JsonObject in, String kind) {
        in.remove("pay_pwd");
        in.addProperty("kind", kind);
        in.addProperty("wallet_id", id(w));
        in.addProperty("status", "unpaid");
        in.addProperty("trans_no", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        return b.add("wallet", WALLETS + "/" + id(w) + "/requests", in);
    }

    /** An error as the app's APIError reads it: numeric code and message. */
    static Backend.Reply error(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", status);
        o.addProperty("message", message);
        return new Backend.Reply(status, o);
    }

    private static String missing(JsonObject in, String... keys) {
        for (String k : keys) {
            if (!in.has(k) || in.get(k).isJsonNull() || in.get(k).getAsString().trim().isEmpty()) return k;
        }
        return null;
    }

    private static String id(JsonObject o) {
        return o.get("uuid").getAsString();
    }

    /** A copy without the payment password. */
    private static JsonObject view(JsonObject w) {
        JsonObject v = w.deepCopy();
        v.remove("pay_pwd");
        v.remove("reset_card");
        return v;
    }

    private static final class Reply200 extends Backend.Reply {
        Reply200(com.google.gson.JsonElement json) {
            super(200, json);
        }

        Reply200(int status, com.google.gson.JsonElement json) {
            super(status, json);
        }
    }
}
