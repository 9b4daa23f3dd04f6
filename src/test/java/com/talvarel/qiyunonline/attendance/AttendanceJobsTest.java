/*
 * Drives the attendance screens with Robolectric against the shared Backend object. setUp logs one
 * account in over the auth service and empties the four attendance collections. Each test seeds
 * locations, shifts, clock-ins or exceptions as JSON before opening a screen, so what a row shows
 * follows from the seeded clock times. Screens load asynchronously: tests poll with waitFor, then
 * read laid-out rows, toasts, dialogs and started intents, and check what was sent by reading the
 * backend's collections. Seeded times use today's date in the system time zone. tearDown destroys
 * the database and clears FileProvider's static root cache between tests.
 */
package com.talvarel.qiyunonline.attendance;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.talvarel.qiyunonline.AppContext;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.approval.view.CreateApprovalActivity;
import com.talvarel.qiyunonline.attendance.model.ClockInResponse;
import com.talvarel.qiyunonline.attendance.model.UnusualAttendaceDetails;
import com.talvarel.qiyunonline.attendance.view.AttendanceMonthRecordsActivity;
import com.talvarel.qiyunonline.attendance.view.AttendanceSignActivity;
import com.talvarel.qiyunonline.attendance.view.OutSignInActivity;
import com.talvarel.qiyunonline.attendance.view.ShowCameraActivity;
import com.talvarel.qiyunonline.attendance.view.WaterMarkCameraActivity;
import com.talvarel.qiyunonline.auth.model.AuthSMS;
import com.talvarel.qiyunonline.auth.model.AuthToken;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.file.ShadowInetAddresses;
import com.talvarel.qiyunonline.file.UploadFileService;
import com.talvarel.qiyunonline.server.Backend;
import com.talvarel.qiyunonline.utils.ApiManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The attendance jobs, from the screen the Work tab opens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceJobsTest {

    private Backend backend;
    private Application app;
    /**
     * Token of the logged-in account; its employeeId and userId tag seeded clock-ins and
     * exceptions so the screens treat them as this user's.
     */
    private Token token;

    @Before
    public void setUp() {
        backend = Backend.shared();
        // The backend is shared by all tests, so the call log and every attendance collection are
        // emptied first.
        backend.calls.clear();
        app = RuntimeEnvironment.getApplication();
        backend.collection("attendance", "locations").clear();
        backend.collection("attendance", "shifts").clear();
        backend.collection("attendance", "attendances").clear();
        backend.collection("attendance", "exceptions").clear();
        String mobile = "13900000801";
        // Created once and reused by later tests, keeping the same userId and employeeId.
        if (!backend.accounts.containsKey(mobile)) backend.addAccount(mobile, "赵六", "考勤公司");
        // The code request stores a code in smsCodes that the token request then submits, so the
        // two calls must run in this order.
        ApiManager.getAuthService().getSmsCode(new AuthSMS(mobile)).toBlocking().subscribe();
        AuthToken request = new AuthToken();
        request.setGrantType("smscode");
        request.setUser(mobile);
        request.setCode(backend.smsCodes.get(mobile));
        token = ApiManager.getAuthService().getToken(request).toBlocking().first();
        // Saving the token makes it the one the screens' requests carry.
        token.save(AppContext.getInstance());
    }

    @After
    public void tearDown() throws Exception {
        FlowManager.destroy();
        // FileProvider caches its roots (this test's data dir) in a static map the next test would inherit
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Seeds location loc-1 and shift s-1 with one 09:00 to 18:00 period p-1 on days 1 through 7,
     * so today has an on-duty and an off-duty row. Returns the stored shift, so a test can edit
     * its period in place.
     */
    private JsonObject seedRule() {
        JsonObject location = new JsonObject();
        location.addProperty("uuid", "loc-1");
        location.addProperty("name", "总部");
        location.addProperty("address", "人民路1号");
        backend.add("attendance", "locations", location);
        JsonObject period = new JsonObject();
        period.addProperty("uuid", "p-1");
        period.addProperty("start", "09:00");
        period.addProperty("end", "18:00");
        JsonArray periods = new JsonArray();
        periods.add(period);
        JsonObject shift = new JsonObject();
        shift.addProperty("uuid", "s-1");
        shift.add("periods", periods);
        JsonArray days = new JsonArray();
        for (int d = 1; d <= 7; d++) days.add(d);
        shift.add("days", days);
        return backend.add("attendance", "shifts", shift);
    }

    /** A clock-in of this user, today at hh:mm local time. */
    private void seedRecord(String inOutType, String type, int hour, int minute) {
        // inOutType "1" marks a field clock-in and "0" an office one, and type "0" is the on-duty
        // row and "1" the off-duty one, as the tests below use them.
        JsonObject r = new JsonObject();
        r.addProperty("employee_id", token.employeeId);
        r.addProperty("in_out_type", inOutType);
        r.addProperty("type", type);
        r.addProperty("period_id", "p-1");
        r.addProperty("location", "总部");
        r.addProperty("address", "人民路1号");
        // Formatted with the system zone's offset, so hour 9 and minute 30 are 09:30 in whatever
        // zone the tests run.
        String at = LocalDate.now().atTime(hour, minute).atZone(ZoneId.systemDefault())
                .format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
        r.addProperty("sign_time", at);
        r.addProperty("created_at", at);
        backend.add("attendance", "attendances", r);
    }

    /**
     * Replaces all approval types with one resign-request type that already has an approver, so
     * the chooser lists exactly one entry and commit goes to the confirmation dialog.
     */
    private void resignType() {
        JsonObject type = new JsonObject();
        type.addProperty("name", "补签申请");
        type.addProperty("form_name", "resign_request");
        type.addProperty("category", "automation");
        JsonArray approvers = new JsonArray();
        approvers.add("emp-hr");
        type.add("approvers", approvers);
        // Only the types are cleared; approval/instances keeps whatever earlier tests created.
        backend.collection("automation", "approval/types").clear();
        backend.add("automation", "approval/types", type);
    }

    /**
     * Up to 250 rounds of 20 ms, about five seconds, idling the main looper each round so replies
     * from background threads reach the views; a last check fails with timed out.
     */
    private static void waitFor(BooleanSupplier done) {
        for (int n = 0; n < 250 && !done.getAsBoolean(); n++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * RecyclerView binds holders only during layout, so the list is laid out 2000 pixels tall
     * first; a position still unbound gives a null holder.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Returns once the adapter is set, which happens after the rule has loaded.
     */
    private AttendanceSignActivity signScreen() {
        AttendanceSignActivity activity = Robolectric.buildActivity(AttendanceSignActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null);
        return activity;
    }

    // ---- jobs ----

    @Test
    public void signScreenClocksInForTheFirstOpenRow() {
        seedRule();
        AttendanceSignActivity activity = signScreen();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The two rows come from the single seeded period, and the footer is the third item.
        assertEquals(3, list.getAdapter().getItemCount()); // on duty, off duty, footer
        // --:-- marks a row with no clock-in yet.
        assertEquals("--:--", text(row(list, 0), R.id.sign_time));

        row(list, 0).findViewById(R.id.rl_sign).performClick();
        waitFor(() -> "打卡成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> !"--:--".equals(text(row(list, 0), R.id.sign_time)));

        // The clock-in is sent with the seeded period, the on-duty type and the seeded location's
        // uuid.
        JsonObject sent = backend.collection("attendance", "attendances").get(0);
        assertEquals("p-1", sent.get("period_id").getAsString());
        assertEquals("0", sent.get("type").getAsString());
        assertEquals("loc-1", sent.get("location_id").getAsString());
    }

    @Test
    public void lateClockInShowsTheMinutesLate() {
        seedRule();
        // 09:30 against the 09:00 start gives the 30 minutes shown.
        seedRecord("0", "0", 9, 30);
        RecyclerView list = signScreen().findViewById(R.id.recyclerView);
        assertEquals("迟到30分钟", text(row(list, 0), R.id.describe));
    }

    @Test
    public void missedClockInOffersTheResignForm() {
        // Editing the returned shift changes what the backend serves, since it keeps this same
        // object.
        JsonObject period = seedRule().getAsJsonArray("periods").get(0).getAsJsonObject();
        period.addProperty("start", "00:00");
        period.addProperty("end", "00:01"); // closed for the day: both rows are missed
        resignType();
        AttendanceSignActivity activity = signScreen();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals("漏打卡", text(row(list, 0), R.id.describe));

        // The resign form is started through the application, so its intent is read from the
        // application's shadow.
        row(list, 0).findViewById(R.id.action).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CreateApprovalActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withoutAnAttendancePlaceThePromptSaysSo() {
        // No rule is seeded, so there is no location and the prompt says none is set.
        AttendanceSignActivity activity = signScreen();
        assertEquals("未设置考勤地点", text(activity.getWindow().getDecorView(), R.id.tv_prompt));
    }

    @Test
    public void footerOpensFieldHubWhoseFootprintTabShowsNewClockIns() {
        seedRule();
        AttendanceSignActivity activity = signScreen();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Position 2 is the footer, whose out_sign button opens the field hub.
        row(list, 2).findViewById(R.id.out_sign).performClick();
        Intent hub = shadowOf(app).getNextStartedActivity();
        assertEquals(FieldSignInActivity_.class.getName(), hub.getComponent().getClassName());

        FieldSignInActivity_ fieldHub = Robolectric.buildActivity(FieldSignInActivity_.class, hub).setup().get();
        View dot = fieldHub.findViewById(R.id.red_point);
        // The check follows the post with no wait, so the hub is expected to handle the event on
        // the posting thread.
        EventBus.getDefault().post(new ClockInResponse());
        assertEquals(View.VISIBLE, dot.getVisibility());
    }

    @Test
    @Config(shadows = ShadowInetAddresses.class)
    public void fieldClockInSendsPlacePhotoAndRemark() throws Exception {
        // Place name, address and coordinates arrive as extras, as the field hub would pass them.
        Intent intent = new Intent(app, OutSignInActivity.class)
                .putExtra("location", "客户A").putExtra("address", "滨江路8号")
                .putExtra("longitude", 120.5).putExtra("latitude", 30.25);
        OutSignInActivity activity = Robolectric.buildActivity(OutSignInActivity.class, intent).setup().get();
        // External storage is reported mounted before the camera tap.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ((TextView) activity.findViewById(R.id.remark)).setText("拜访客户");

        activity.findViewById(R.id.camera).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(WaterMarkCameraActivity.class.getName(), camera.getComponent().getClassName());
        // The remark typed so far is handed on for the watermark.
        assertEquals("拜访客户", camera.getStringExtra("remark"));
        // the camera screen saves its watermarked shot under the name it was given
        Files.write(new File(app.getCacheDir(), camera.getStringExtra("originalFileName")).toPath(),
                new byte[]{1, 2, 3});
        // The result carries no data; the screen finds the photo by the file name it chose.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        // Robolectric only records started services, so the upload IntentService is run by hand on
        // the recorded intent.
        Robolectric.buildIntentService(UploadFileService.class,
                shadowOf(app).getNextStartedService()).create().handleIntent().destroy();
        // The upload fragment is removed once the upload finishes, so commit now sends the
        // uploaded file's info.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("upload") == null);

        activity.findViewById(R.id.commit).performClick();
        waitFor(activity::isFinishing);
        JsonObject sent = backend.collection("attendance", "attendances").get(0);
        assertEquals("1", sent.get("in_out_type").getAsString());
        assertEquals("客户A", sent.get("location").getAsString());
        assertEquals("拜访客户", sent.get("remark").getAsString());
        // The photo is referenced by the uploaded path, under the attendance prefix.
        assertTrue(sent.getAsJsonArray("oss_info").get(0).getAsJsonObject().get("path").getAsString().startsWith("oss/attendance/"));
    }

    @Test
    public void missedClockInIsHandledWithTheResignForm() {
        resignType();
        Intent intent = new Intent(app, UnusualAttendanceSubmitActivity_.class).putExtra("type", "no_sign_in");
        UnusualAttendanceSubmitActivity_ activity = Robolectric.buildActivity(UnusualAttendanceSubmitActivity_.class, intent).setup().get();
        // a tap does nothing until the types have arrived
        waitFor(() -> {
            activity.findViewById(R.id.rl_handle_in_type).performClick();
            return ShadowDialog.getLatestDialog() != null;
        });
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // resignType left exactly one type, so the chooser has one entry.
        assertEquals(1, chooser.getListView().getAdapter().getCount());
        shadowOf(chooser.getListView()).performItemClick(0);
        waitFor(() -> activity.findViewById(R.id.btn_commit) != null);
        activity.findViewById(R.id.btn_commit).performClick();
        // the approvers' confirmation follows the progress dialog
        waitFor(() -> ShadowDialog.getLatestDialog() != chooser && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the instance is started the screen finishes and opens the records calendar.
        waitFor(activity::isFinishing);

        assertEquals(CalendarActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // approval/instances is not cleared between tests, so the instance is found by this
        // account's userId rather than by position.
        JsonObject started = backend.collection("automation", "approval/instances").stream()
                .filter(i -> token.userId.equals(i.get("user_id").getAsString())).findFirst().get();
        assertEquals("resign_request", started.get("form_name").getAsString());
    }

    @Test
    public void fieldClockInWithoutAPlaceShowsTheServerError() {
        // No place extras are passed, so the request goes out without a location and the server's
        // message is toasted.
        OutSignInActivity activity = Robolectric.buildActivity(OutSignInActivity.class).setup().get();
        activity.findViewById(R.id.commit).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("位置为空", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.collection("attendance", "attendances").isEmpty());
    }

    @Test
    public void fieldClockInPhotoIsUploadedAfterTheScreenIsRecreated() throws Exception {
        // Only the place name is passed; the photo flow does not need the rest.
        ActivityController<OutSignInActivity> controller = Robolectric.buildActivity(OutSignInActivity.class,
                new Intent(app, OutSignInActivity.class).putExtra("location", "客户A")).setup();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        controller.get().findViewById(R.id.camera).performClick();
        // The request code is kept so the result can be delivered to the recreated activity.
        ShadowActivity.IntentForResult camera = shadowOf(controller.get()).getNextStartedActivityForResult();
        Files.write(new File(app.getCacheDir(), camera.intent.getStringExtra("originalFileName")).toPath(),
                new byte[]{1, 2, 3});
        controller.recreate(); // rotated while the camera screen is open
        // The recreated activity must take the result and start the upload on its own.
        shadowOf(controller.get()).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        waitFor(() -> controller.get().getSupportFragmentManager().findFragmentByTag("upload") != null);
    }

    @Test
    public void footprintListsThisMonthsFieldClockInsTenAtATime() {
        // Twelve field clock-ins at 08:00 through 08:11 today.
        for (int k = 0; k < 12; k++) seedRecord("1", "0", 8, k);
        seedRecord("0", "0", 9, 0); // office clock-in: not a footprint
        FieldSignInActivity_ hub = Robolectric.buildActivity(FieldSignInActivity_.class).setup().get();
        ViewPager pager = hub.findViewById(R.id.viewPager);
        // Tab 1 is the footprint page; idling lets the pager create it.
        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        // Searching inside swipe_refresh_layout reaches the footprint page's list.
        RecyclerView list = hub.findViewById(R.id.swipe_refresh_layout).findViewById(R.id.recyclerView);
        // The first page holds 10 of the 12 field clock-ins, and the office one is excluded.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        assertEquals("总部", text(row(list, 0), R.id.tv_location));
    }

    @Test
    public void calendarShowsTodaysTimelineAndTheMonthsLateClockIns() {
        seedRule();
        seedRecord("0", "0", 9, 30);
        AttendanceSignActivity sign = signScreen();
        shadowOf(sign).clickMenuItem(R.id.action_records);
        Intent next = shadowOf(sign).getNextStartedActivity();
        assertEquals(CalendarActivity.class.getName(), next.getComponent().getClassName());

        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, next).setup().get();
        RecyclerView timeline = calendar.findViewById(R.id.recyclerView);
        waitFor(() -> timeline.getAdapter() != null && timeline.getAdapter().getItemCount() >= 2);
        // The first timeline entry is the seeded clock-in.
        assertEquals("打卡", text(row(timeline, 0), R.id.type));

        ExpandableListView groups = calendar.findViewById(R.id.expandablelistview);
        waitFor(() -> groups.getExpandableListAdapter() != null && groups.getExpandableListAdapter().getGroupCount() > 0);
        // The 09:30 clock-in against the 09:00 start is late, and it is the only child of the
        // first group.
        assertEquals(1, groups.getExpandableListAdapter().getChildrenCount(0)); // the one late clock-in, grouped first
    }

    @Test
    public void abnormalStatisticsOfAMonthWithoutExceptionsListNothing() {
        seedRule();
        seedRecord("0", "0", 9, 30);
        AttendanceSignActivity sign = signScreen();
        shadowOf(sign).clickMenuItem(R.id.action_records);
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class,
                shadowOf(sign).getNextStartedActivity()).setup().get();
        ExpandableListView groups = calendar.findViewById(R.id.expandablelistview);
        waitFor(() -> groups.getExpandableListAdapter() != null);

        // With shifts cleared, the previous month has no rule, so its statistics come back empty
        // and the adapter is removed.
        backend.collection("attendance", "shifts").clear(); // no rule last month, so nothing abnormal
        calendar.findViewById(R.id.previous).performClick();
        waitFor(() -> groups.getExpandableListAdapter() == null);
    }

    /** An exception of the given user on the first of this month plus monthsBack, 09:30 for 09:00. */
    private JsonObject seedException(String userId, int monthsBack, String status) {
        // Times carry the system zone offset as in seedRecord; duration 30 matches the 09:00 to
        // 09:30 gap.
        JsonObject e = new JsonObject();
        e.addProperty("user_id", userId);
        e.addProperty("type", "later");
        e.addProperty("status", status);
        e.addProperty("duration", 30);
        LocalDate day = LocalDate.now().withDayOfMonth(1).minusMonths(monthsBack);
        e.addProperty("date", day.atStartOfDay(ZoneId.systemDefault()).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME));
        e.addProperty("exp_sign_in_time", day.atTime(9, 0).atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME));
        e.addProperty("sign_in_time", day.atTime(9, 30).atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME));
        return backend.add("attendance", "exceptions", e);
    }

    @Test
    public void calendarListsTheMonthsExceptionsAndOpensOneToHandle() {
        // Four exceptions, of which this month's two for this user are listed; the previous
        // month's is left for the previous button.
        JsonObject pending = seedException(token.userId, 0, "pending");
        seedException(token.userId, 0, "approved");
        seedException(token.userId, 1, "pending");
        seedException("another-user", 0, "pending");
        CalendarActivity calendar = exceptionsPage(2);
        ListView list = calendar.findViewById(android.R.id.list);
        View row = list.getChildAt(0);
        // The row shows expected and actual times, the type, and the 30-minute duration.
        assertEquals("09:00-09:30 迟到 共30分钟", text(row, R.id.tv_attendance_time));
        // The second row is the approved exception, which offers no handle action.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tv_attendance_handle).getVisibility());

        row.findViewById(R.id.tv_attendance_handle).performClick();
        Intent submit = shadowOf(app).getNextStartedActivity();
        assertEquals(UnusualAttendanceSubmitActivity_.class.getName(), submit.getComponent().getClassName());
        // The exception travels to the submit screen as a parcelable holding its uuid.
        assertEquals(pending.get("uuid").getAsString(),
                submit.<UnusualAttendaceDetails>getParcelableExtra("unusualAttendaceDetails").uuid);

        calendar.findViewById(R.id.previous).performClick();
        // The previous month holds the one pending exception seeded a month back.
        waitFor(() -> list.getAdapter().getCount() == 1);
    }

    /** Opens the records calendar from the sign screen on its exceptions page, once it lists count rows. */
    private CalendarActivity exceptionsPage(int count) {
        // Tab 2 of the calendar pager is the exceptions page; idling lets the pager create it
        // before the list is read.
        AttendanceSignActivity sign = signScreen();
        shadowOf(sign).clickMenuItem(R.id.action_records);
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class,
                shadowOf(sign).getNextStartedActivity()).setup().get();
        ((ViewPager) calendar.findViewById(R.id.viewPager)).setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        ListView list = calendar.findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter().getCount() == count);
        // ListView creates child rows only on layout, so getChildAt works on the returned
        // calendar's list.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return calendar;
    }

    /** A missed clock-in of this user on the first of this month, without the shift's times. */
    private JsonObject seedMissedClockIn() {
        // The stored exception is edited after seeding, since the backend keeps this same object.
        JsonObject e = seedException(token.userId, 0, "pending");
        e.addProperty("type", "no_sign_in");
        e.remove("exp_sign_in_time");
        return e;
    }

    @Test
    public void calendarListsAMissedClockInWithoutShiftTimes() {
        seedMissedClockIn();
        ListView list = exceptionsPage(1).findViewById(android.R.id.list);
        // With no expected time the time text stays empty.
        assertEquals("", text(list.getChildAt(0), R.id.tv_attendance_time));
    }

    @Test
    public void missedClockInWithoutShiftTimesOpensToBeHandled() {
        resignType();
        // Gson maps the seeded JSON onto the parcelable details by field name.
        UnusualAttendaceDetails details = new Gson().fromJson(seedMissedClockIn(), UnusualAttendaceDetails.class);
        Intent intent = new Intent(app, UnusualAttendanceSubmitActivity_.class).putExtra("type", "no_sign_in")
                .putExtra("unusualAttendaceDetails", details);
        UnusualAttendanceSubmitActivity_ activity = Robolectric.buildActivity(UnusualAttendanceSubmitActivity_.class, intent).setup().get();
        // The date is shown as LocalDate's ISO form, year-month-day, for the first of this month.
        assertEquals(LocalDate.now().withDayOfMonth(1).toString(), text(activity.getWindow().getDecorView(), R.id.tv_attendance_date));
        assertEquals("", text(activity.getWindow().getDecorView(), R.id.tv_attendance_time));
    }

    @Test
    public void monthlyRecordsMarkTodaysLateClockIn() {
        seedRule();
        seedRecord("0", "0", 9, 30);
        // The off-duty clock-in at 18:05 is after the 18:00 end, so it is not abnormal.
        seedRecord("0", "1", 18, 5);
        AttendanceSignActivity sign = signScreen();
        shadowOf(sign).clickMenuItem(R.id.action_month_records);
        AttendanceMonthRecordsActivity month = Robolectric.buildActivity(AttendanceMonthRecordsActivity.class,
                shadowOf(sign).getNextStartedActivity()).setup().get();
        RecyclerView list = month.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null);
        // One late day this month, from the 09:30 clock-in.
        assertEquals("1", text(row(list, 0), R.id.tv_attendance_days));
        int last = list.getAdapter().getItemCount() - 1; // today
        list.scrollToPosition(last);
        View today = row(list, last);
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("MM月dd日")), text(today, R.id.tv_date));
        assertEquals("迟到", text(today, R.id.toWorkAbnormalOne));
        // The off-duty slot is hidden, not removed, when it has nothing abnormal.
        assertEquals(View.INVISIBLE, today.findViewById(R.id.off_work_abnormal).getVisibility());
    }

    @Test
    public void watermarkCameraShotIsConfirmedIntoTheGivenFile() {
        // Camera and storage permissions are granted up front so the screen opens the camera at
        // once.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers one back-facing camera at index 0 for the screen to open.
        ShadowCamera.addCameraInfo(0, back); // the device's back camera
        Intent intent = new Intent(app, WaterMarkCameraActivity.class).putExtra("originalFileName", "shot.jpg")
                .putExtra("user_name", "赵六").putExtra("cur_address", "客户A滨江路8号").putExtra("remark", "拜访");
        WaterMarkCameraActivity camera = Robolectric.buildActivity(WaterMarkCameraActivity.class, intent).setup().get();
        android.view.SurfaceView preview = camera.findViewById(R.id.sfv_camera);
        // The fake holder does not create a surface by itself, so its callbacks are fired by hand
        // to start the preview.
        shadowOf(preview).getFakeSurfaceHolder().getCallbacks().forEach(c -> c.surfaceCreated(preview.getHolder()));
        camera.findViewById(R.id.btn_takePic).performClick();
        // Idling delivers the picture callback, which starts the preview screen.
        ShadowLooper.idleMainLooper();
        Intent show = shadowOf(camera).getNextStartedActivity();
        assertEquals(ShowCameraActivity.class.getName(), show.getComponent().getClassName());
        assertEquals("拜访", show.getStringExtra("remark"));

        ShowCameraActivity confirm = Robolectric.buildActivity(ShowCameraActivity.class, show).setup().get();
        assertEquals("客户A滨江路8号", text(confirm.getWindow().getDecorView(), R.id.tv_address));
        confirm.findViewById(R.id.sure).performClick();
        // Confirming writes the watermarked shot to the cache file named by originalFileName.
        assertTrue(new File(app.getCacheDir(), "shot.jpg").length() > 0);
        // The preview's result is handed back to the camera screen, which then finishes with
        // RESULT_OK.
        shadowOf(camera).receiveResult(show, Activity.RESULT_OK, shadowOf(confirm).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertTrue(camera.isFinishing());
    }

    @Test
    public void watermarkCameraTakesOneShotForTwoQuickTaps() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A default CameraInfo is enough here, since only the tap handling is checked.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        WaterMarkCameraActivity camera = Robolectric.buildActivity(WaterMarkCameraActivity.class,
                new Intent(app, WaterMarkCameraActivity.class).putExtra("originalFileName", "shot.jpg")).setup().get();
        android.view.SurfaceView preview = camera.findViewById(R.id.sfv_camera);
        shadowOf(preview).getFakeSurfaceHolder().getCallbacks().forEach(c -> c.surfaceCreated(preview.getHolder()));
        camera.findViewById(R.id.btn_takePic).performClick();
        camera.findViewById(R.id.btn_takePic).performClick(); // before the preview screen has opened
        ShadowLooper.idleMainLooper();
        assertEquals(ShowCameraActivity.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
        // A second started activity would mean the second tap took another shot.
        assertNull(shadowOf(camera).getNextStartedActivity());
    }
}
