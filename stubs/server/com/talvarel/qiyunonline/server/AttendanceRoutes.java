// Stand-in for the app's backend: attendance rules, clock-ins and statistics, on the in-process backend.
package com.talvarel.qiyunonline.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Routes for attendance rules, clock-ins and statistics; anything not routed here falls to the backend's collection
 * store. Seeded: attendance/locations (uuid, name, ...) and attendance/shifts (uuid, periods [{uuid, start "HH:mm",
 * end "HH:mm"}], days [ISO day-of-week numbers, default Monday to Friday]); the first of each is the tenant's rule.
 * Clock-ins the app sends are kept at attendance/attendances (in_out_type "0" office, "1" field; type "0" on duty, "1" off duty; sign_time ISO). Rules,
 * daily events, abnormal and month statistics are computed from those records in the JVM's time zone.
 * Seeded too: attendance/exceptions (uuid, user_id, type, status, date and the sign times, ISO without millis), listed
 * per user and date range; the plain store updates one by uuid.
 */
final class AttendanceRoutes {

    static final String RECORDS = "attendances";
    private static final String NO_TIME = "0001-01-01T00:00:00Z";

    private AttendanceRoutes() {
    }

    static void install(Backend b) {
        b.route("GET", "/attendance/attendances/sign/rules", call -> {
            JsonObject shift = first(b, "shifts");
            JsonObject location = first(b, "locations");
            JsonObject o = new JsonObject();
            LocalDate today = LocalDate.now();
            o.addProperty("shift_id", shift == null ? null : str(shift, "uuid"));
            o.addProperty("is_day_off", !workday(shift, today));
            o.add("location", location);
            JsonArray rules = new JsonArray();
            if (shift != null) {
                for (JsonObject row : evaluate(b, shift, call.session.account.employeeId, today)) rules.add(row);
            }
            o.add("rule_details", rules);
            return new Backend.Reply(200, o);
        });
        b.route("POST", "/attendance/attendances/in/v2", call -> {
            JsonObject in = call.json();
            JsonObject location = byId(b, "locations", in.has("location_id") ? call.str("location_id") : null);
            if (location == null) return error(422, "考勤地点不存在");
            JsonObject shift = byId(b, "shifts", call.str("shift_id"));
            if (shift != null && period(shift, call.str("period_id")) == null) return error(422, "班次不存在");
            String type = call.str("type");
            if (!"0".equals(type) && !"1".equals(type)) return error(422, "打卡类型错误");
            in.addProperty("in_out_type", "0");
            in.addProperty("location", str(location, "name"));
            in.addProperty("address", str(location, "address"));
            return new Backend.Reply(201, record(b, call, in));
        });
        b.route("POST", "/attendance/attendances/out", call -> {
            JsonObject in = call.json();
            if (empty(call.str("location")) && empty(call.str("address"))) return error(422, "位置为空");
            in.addProperty("in_out_type", "1");
            in.addProperty("type", "0");
            return new Backend.Reply(201, record(b, call, in));
        });
        b.route("GET", "/attendance/attendances", call -> {
            String from = call.query.get("start_sign_time");
            String to = call.query.get("end_sign_time");
            String emp = call.query.get("employee_id");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : b.collection("attendance", RECORDS)) {
                if (!empty(emp) && !emp.equals(str(r, "employee_id"))) continue;
                if (!empty(call.query.get("in_out_type")) && !call.query.get("in_out_type").equals(str(r, "in_out_type"))) continue;
                LocalDate day = time(r).toLocalDate();
                if (!empty(from) && day.isBefore(date(from))) continue;
                if (!empty(to) && day.isAfter(date(to))) continue;
                out.add(r);
            }
            out.sort(Comparator.comparing((JsonObject r) -> time(r)).reversed());
            int offset = parse(call.query.get("offset"), 0);
            int limit = parse(call.query.get("limit"), Integer.MAX_VALUE);
            List<JsonObject> page = offset >= out.size() ? new ArrayList<>()
                    : out.subList(offset, (int) Math.min(out.size(), (long) offset + limit));
            JsonObject o = Backend.list(page);
            o.addProperty("total_count", out.size());
            return new Backend.Reply(200, o);
        });
        b.route("GET", "/attendance/exceptions", call -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : b.collection("attendance", "exceptions")) {
                LocalDate day = date(str(e, "date"));
                if (call.query.get("user_id").equals(str(e, "user_id")) && !day.isBefore(date(call.query.get("start_date")))
                        && !day.isAfter(date(call.query.get("end_date")))) out.add(e);
            }
            return new Backend.Reply(200, Backend.list(out));
        });
        b.route("GET", "/attendance/attendances/statistic/daily/([^/]+)", call -> {
            LocalDate day = date(call.query.get("date"));
            String emp = call.match.group(1);
            JsonArray events = new JsonArray();
            for (JsonObject r : records(b, emp, day)) {
                JsonObject e = new JsonObject();
                e.addProperty("type", "sign_details");
                e.addProperty("start_time", str(r, "sign_time"));
                JsonObject d = new JsonObject();
                d.addProperty("location", str(r, "location"));
                d.addProperty("comment", str(r, "remark"));
                e.add("detail", d);
                events.add(e);
            }
            JsonObject shift = first(b, "shifts");
            if (shift != null && workday(shift, day)) {
                for (JsonObject row : evaluate(b, shift, emp, day)) {
                    JsonObject e = abnormalEvent(row, day);
                    if (e != null) events.add(e);
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("total_count", events.size());
            o.add("events", events);
            return new Backend.Reply(200, o);
        });
        b.route("GET", "/attendance/attendances/statistic/abnormal/([^/]+)", call -> {
            String emp = call.match.group(1);
            JsonObject shift = first(b, "shifts");
            String[] types = {"late_details", "leave_early_details", "miss_details"};
            String[] names = {"迟到", "早退", "漏打卡"};
            JsonArray[] groups = {new JsonArray(), new JsonArray(), new JsonArray()};
            int days = 0;
            int count = 0;
            for (LocalDate day : range(call.query.get("start_sign_time"), call.query.get("end_sign_time"))) {
                if (records(b, emp, day).stream().anyMatch(r -> "0".equals(str(r, "in_out_type")))) days++;
                if (shift == null || !workday(shift, day)) continue;
                for (JsonObject row : evaluate(b, shift, emp, day)) {
                    JsonObject e = abnormalEvent(row, day);
                    if (e == null) continue;
                    int g = java.util.Arrays.asList(types).indexOf(str(e, "type"));
                    JsonObject item = new JsonObject();
                    item.addProperty("date", day.toString());
                    item.addProperty("sign_date", day.toString());
                    item.addProperty("sign_time", str(row, "sign_time"));
                    item.addProperty("sign_type", str(row, "sign_type"));
                    item.addProperty("late_minutes", "late".equals(str(row, "sign_result")) ? row.get("result_value").getAsInt() : 0);
                    item.addProperty("leave_early_minutes", "leave-early".equals(str(row, "sign_result")) ? row.get("result_value").getAsInt() : 0);
                    item.addProperty("earliest_sign_time", str(row, "earliest_sign_time"));
                    groups[g].add(item);
                    count++;
                }
            }
            JsonArray items = new JsonArray();
            for (int g = 0; g < types.length; g++) {
                if (groups[g].size() == 0) continue;
                JsonObject x = new JsonObject();
                x.addProperty("name", names[g]);
                x.addProperty("type", types[g]);
                x.addProperty("total", String.valueOf(groups[g].size()));
                x.add("items", groups[g]);
                items.add(x);
            }
            JsonObject o = new JsonObject();
            o.addProperty("total_count", items.size());
            o.addProperty("attendance_days", days);
            o.addProperty("attendance_count", count);
            o.add("items", items);
            return new Backend.Reply(200, o);
        });
        b.route("GET", "/attendance/attendances/employee/month-statistic", call -> {
            int year = parse(call.query.get("year"), LocalDate.now().getYear());
            int month = parse(call.query.get("month"), LocalDate.now().getMonthValue());
            String emp = call.session.account.employeeId;
            JsonObject shift = first(b, "shifts");
            LocalDate start = LocalDate.of(year, month, 1);
            JsonArray items = new JsonArray();
            int workdays = 0;
            int attended = 0;
            for (LocalDate day = start; day.getMonthValue() == month && !day.isAfter(LocalDate.now()); day = day.plusDays(1)) {
                if (!workday(shift, day)) continue;
                workdays++;
                List<JsonObject> rows = shift == null ? new ArrayList<>() : evaluate(b, shift, emp, day);
                JsonObject item = new JsonObject();
                item.addProperty("attendance_date", iso(day.atStartOfDay(ZonedDateTime.now().getZone())));
                item.add("to_work", half(rows, "0"));
                item.add("off_work", half(rows, "1"));
                if (!NO_TIME.equals(str(item.getAsJsonObject("to_work"), "sign_time"))) attended++;
                items.add(item);
            }
            JsonObject o = new JsonObject();
            o.addProperty("all_days", String.valueOf(attended));
            o.addProperty("month_days", String.valueOf(workdays));
            o.add("items", items);
            return new Backend.Reply(200, o);
        });
    }

    /** The month row's half for sign type "0" (first on-duty) or "1" (last off-duty). */
    private static JsonObject half(List<JsonObject> rows, String signType) {
        JsonObject h = new JsonObject();
        h.addProperty("type", signType);
        h.addProperty("sign_time", NO_TIME);
        h.addProperty("in_out_type", "0");
        JsonArray status = new JsonArray();
        JsonObject pick = null;
        for (JsonObject r : rows) {
            if (!signType.equals(str(r, "sign_type"))) continue;
            if (pick == null || "1".equals(signType)) pick = r;
        }
        if (pick != null) {
            if (!empty(str(pick, "sign_time"))) h.addProperty("sign_time", str(pick, "sign_time"));
            String result = str(pick, "sign_result");
            if ("late".equals(result)) status.add("迟到");
            if ("leave-early".equals(result)) status.add("早退");
            if ("miss".equals(result)) status.add("漏打卡");
        }
        h.add("status", status);
        return h;
    }

    private static JsonObject abnormalEvent(JsonObject row, LocalDate day) {
        String result = str(row, "sign_result");
        String type = "late".equals(result) ? "late_details" : "leave-early".equals(result) ? "leave_early_details"
                : "miss".equals(result) ? "miss_details" : null;
        if (type == null) return null;
        JsonObject e = new JsonObject();
        e.addProperty("type", type);
        String t = str(row, "sign_time");
        e.addProperty("start_time", empty(t) ? iso(day.atTime(LocalTime.parse(str(row, "earliest_sign_time")))
                .atZone(ZoneId.systemDefault())) : t);
        JsonObject d = new JsonObject();
        d.addProperty("late_minutes", "late".equals(result) ? row.get("result_value").getAsInt() : 0);
        d.addProperty("leave_early_minutes", "leave-early".equals(result) ? row.get("result_value").getAsInt() : 0);
        e.add("detail", d);
        return e;
    }

    /**
     * The rule rows of one day: per period an on-duty row (first office clock-in, late after the start) and an
     * off-duty row (last office clock-off, early before the end); a row of a past day or a closed period without a
     * clock-in is "miss".
     */
    static List<JsonObject> evaluate(Backend b, JsonObject shift, String employeeId, LocalDate day) {
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> records = records(b, employeeId, day);
        ZonedDateTime now = ZonedDateTime.now();
        for (JsonElement pe : shift.getAsJsonArray("periods")) {
            JsonObject p = pe.getAsJsonObject();
            LocalTime start = LocalTime.parse(str(p, "start"));
            LocalTime end = LocalTime.parse(str(p, "end"));
            for (String signType : new String[]{"0", "1"}) {
                JsonObject row = new JsonObject();
                row.addProperty("period_id", str(p, "uuid"));
                row.addProperty("sign_type", signType);
                row.addProperty("earliest_sign_time", ("0".equals(signType) ? start : end).toString());
                if ("0".equals(signType)) row.addProperty("latest_sign_time", end.toString());
                JsonObject hit = null;
                for (JsonObject r : records) {
                    if (!"0".equals(str(r, "in_out_type")) || !signType.equals(str(r, "type"))
                            || !str(p, "uuid").equals(str(r, "period_id"))) continue;
                    if (hit == null || ("1".equals(signType) ? time(r).isAfter(time(hit)) : time(r).isBefore(time(hit)))) hit = r;
                }
                int value = 0;
                String result = null;
                if (hit != null) {
                    LocalTime at = time(hit).toLocalTime().truncatedTo(ChronoUnit.MINUTES);
                    row.addProperty("sign_time", str(hit, "sign_time"));
                    row.addProperty("is_resign", hit.has("is_resign") && hit.get("is_resign").getAsBoolean());
                    if ("0".equals(signType) && at.isAfter(start)) {
                        result = "late";
                        value = (int) ChronoUnit.MINUTES.between(start, at);
                    } else if ("1".equals(signType) && at.isBefore(end)) {
                        result = "leave-early";
                        value = (int) ChronoUnit.MINUTES.between(at, end);
                    } else {
                        result = "normal";
                    }
                } else if (workday(shift, day) && day.atTime(end).atZone(ZoneId.systemDefault()).isBefore(now)) {
                    result = "miss";
                }
                row.addProperty("sign_result", result);
                row.addProperty("result_value", value);
                rows.add(row);
            }
        }
        return rows;
    }

    /** The app reads the error body's code as a number, so the status goes there. */
    private static Backend.Reply error(int status, String message) {
        return Backend.error(status, String.valueOf(status), message);
    }

    /** ISO with seconds and offset, no fraction: what the app's parsers read. */
    static String iso(ZonedDateTime t) {
        return t.truncatedTo(ChronoUnit.SECONDS).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
    }

    private static JsonObject record(Backend b, Backend.Call call, JsonObject in) {
        in.addProperty("employee_id", call.session.account.employeeId);
        in.addProperty("user_id", call.session.account.userId);
        in.addProperty("employee_name", call.session.account.name);
        in.addProperty("tenant_id", call.session.tenantId);
        String now = iso(ZonedDateTime.now());
        in.addProperty("sign_time", now);
        in.addProperty("created_at", now);
        return b.add("attendance", RECORDS, in);
    }

    private static List<JsonObject> records(Backend b, String employeeId, LocalDate day) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : b.collection("attendance", RECORDS)) {
            if (employeeId.equals(str(r, "employee_id")) && time(r).toLocalDate().equals(day)) out.add(r);
        }
        out.sort(Comparator.comparing(AttendanceRoutes::time));
        return out;
    }

    private static List<LocalDate> range(String from, String to) {
        LocalDate start = empty(from) ? LocalDate.now().withDayOfMonth(1) : date(from);
        LocalDate end = empty(to) ? LocalDate.now() : date(to);
        if (end.isAfter(LocalDate.now())) end = LocalDate.now();
        List<LocalDate> out = new ArrayList<>();
        for (LocalDate d = start; !d.isAfter(end); d = d.plusDays(1)) out.add(d);
        return out;
    }

    /** The shift's "days" (ISO day-of-week numbers), Monday to Friday when not given. */
    private static boolean workday(JsonObject shift, LocalDate day) {
        int dow = day.getDayOfWeek().getValue();
        if (shift == null || !shift.has("days")) return dow <= 5;
        for (JsonElement e : shift.getAsJsonArray("days")) if (e.getAsInt() == dow) return true;
        return false;
    }

    /** A sign time in the JVM's zone. */
    static ZonedDateTime time(JsonObject r) {
        return OffsetDateTime.parse(str(r, "sign_time"), DateTimeFormatter.ISO_OFFSET_DATE_TIME)
                .atZoneSameInstant(ZoneId.systemDefault());
    }

    /** "yyyy-MM-dd" or an ISO date-time, as a local date. */
    private static LocalDate date(String s) {
        if (s.length() <= 10) return LocalDate.parse(s);
        return OffsetDateTime.parse(s).atZoneSameInstant(ZoneId.systemDefault()).toLocalDate();
    }

    private static JsonObject first(Backend b, String path) {
        List<JsonObject> list = b.collection("attendance", path);
        return list.isEmpty() ? null : list.get(0);
    }

    private static JsonObject byId(Backend b, String path, String id) {
        if (id == null) return null;
        for (JsonObject o : b.collection("attendance", path)) if (id.equals(str(o, "uuid"))) return o;
        return null;
    }

    private static JsonObject period(JsonObject shift, String id) {
        for (JsonElement e : shift.getAsJsonArray("periods")) {
            if (String.valueOf(id).equals(str(e.getAsJsonObject(), "uuid"))) return e.getAsJsonObject();
        }
        return null;
    }

    private static int parse(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
