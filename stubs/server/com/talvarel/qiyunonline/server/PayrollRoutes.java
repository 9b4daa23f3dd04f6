// Stand-in for the app's backend: payroll and salary statistics, on the in-process backend.
package com.talvarel.qiyunonline.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Routes for payroll and salary statistics; anything not routed here falls to the backend's collection store.
 * <p>
 * State lives in the store of the "smartpayroll" service: {@code safety-codes} holds one row per employee
 * ({@code employee_id}, {@code password} = the SHA-1 hex the app sends), {@code salary-rows} the employee's monthly
 * payslips ({@code employee_id}, {@code year_month} "yyyy-MM", {@code should_pay}, {@code real_pay},
 * {@code company_assume}, {@code details} [{name, value}]). The payslip list and the statistics are read from them.
 */
final class PayrollRoutes {

    static final String SERVICE = "smartpayroll";
    static final String CODES = "safety-codes";
    static final String ROWS = "salary-rows";

    private PayrollRoutes() {
    }

    static void install(Backend b) {
        b.route("GET", "/smartpayroll/salary/bar/password/?", call -> {
            JsonObject o = new JsonObject();
            o.addProperty("setpwd", code(b, call) != null);
            return new Backend.Reply(200, o);
        });
        b.route("POST", "/smartpayroll/salary/bar/password/?", call -> {
            String sha1 = call.str("password");
            if (sha1 == null || !sha1.matches("[0-9a-f]{40}")) {
                return fail(400, "安全码格式不正确");
            }
            JsonObject row = code(b, call);
            if (row == null) {
                row = new JsonObject();
                row.addProperty("employee_id", call.session.account.employeeId);
                b.add(SERVICE, CODES, row);
            }
            row.addProperty("password", sha1);
            return new Backend.Reply(201, (JsonElement) null);
        });
        b.route("POST", "/smartpayroll/salary/bar/verifypwd/?", call -> {
            JsonObject row = code(b, call);
            if (row == null) return fail(400, "尚未设置安全码");
            if (!row.get("password").getAsString().equals(call.str("password"))) {
                return fail(400, "安全码错误");
            }
            return new Backend.Reply(200, (JsonElement) null);
        });
        b.route("GET", "/smartpayroll/salary/emp/bar/list/?", call -> {
            List<JsonObject> rows = rows(b, call);
            rows.sort((x, y) -> y.get("year_month").getAsString().compareTo(x.get("year_month").getAsString()));
            int offset = parse(call.query.get("offset"), 0);
            int limit = parse(call.query.get("limit"), Integer.MAX_VALUE);
            List<JsonObject> page = new ArrayList<>();
            for (int i = offset; i < rows.size() && page.size() < limit; i++) {
                JsonObject r = rows.get(i);
                JsonObject o = new JsonObject();
                String[] ym = r.get("year_month").getAsString().split("-");
                o.addProperty("id", r.get("uuid").getAsString());
                o.addProperty("name", ym[0] + "年" + ym[1] + "月工资条");
                o.add("should_pay", r.get("should_pay"));
                o.add("real_pay", r.get("real_pay"));
                o.add("company_assume", r.get("company_assume"));
                o.add("details", r.has("details") ? r.get("details") : new JsonArray());
                // the newest payslip is the current one; the others are earlier months
                o.addProperty("isPrevious", i == 0 ? "n" : "y");
                page.add(o);
            }
            JsonObject list = Backend.list(page);
            list.addProperty("total_count", rows.size());
            return new Backend.Reply(200, list);
        });
        b.route("POST", "/smartpayroll/salary/bar/list/?", call -> {
            String start = call.str("start_date");
            String end = call.str("end_date");
            if (start == null || end == null || start.length() < 7 || end.length() < 7) {
                return fail(400, "请选择起止月份");
            }
            String from = start.substring(0, 7);
            String to = end.substring(0, 7);
            if (from.compareTo(to) > 0) return fail(400, "开始时间必须早于结束时间");
            List<JsonObject> rows = rows(b, call);
            rows.sort((x, y) -> x.get("year_month").getAsString().compareTo(y.get("year_month").getAsString()));
            JsonArray out = new JsonArray();
            for (JsonObject r : rows) {
                String ym = r.get("year_month").getAsString();
                if (ym.compareTo(from) < 0 || ym.compareTo(to) > 0) continue;
                JsonObject o = new JsonObject();
                o.addProperty("year_month", ym);
                o.addProperty("should_pay", amount(r.get("should_pay")));
                o.addProperty("real_pay", amount(r.get("real_pay")));
                out.add(o);
            }
            return new Backend.Reply(200, out);
        });
    }

    private static JsonObject code(Backend b, Backend.Call call) {
        for (JsonObject o : b.collection(SERVICE, CODES)) {
            if (call.session.account.employeeId.equals(o.get("employee_id").getAsString())) return o;
        }
        return null;
    }

    private static List<JsonObject> rows(Backend b, Backend.Call call) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : b.collection(SERVICE, ROWS)) {
            if (call.session.account.employeeId.equals(o.get("employee_id").getAsString())) mine.add(o);
        }
        return mine;
    }

    private static BigDecimal amount(JsonElement e) {
        if (e == null || e.isJsonNull()) return BigDecimal.ZERO;
        return new BigDecimal(e.getAsString().replace(",", ""));
    }

    private static int parse(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** An error answer as the app's APIError reads it: a numeric code and the message it toasts. */
    private static Backend.Reply fail(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", status);
        o.addProperty("message", message);
        return new Backend.Reply(status, o);
    }
}
