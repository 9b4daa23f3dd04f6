/*
 * Exercises the work dashboard fragment inside MainActivity under Robolectric, against the shared
 * Backend. openDashboard logs in, points the tenant's UI config at the work tab and clears the
 * attendance collections. When asked, it also seeds an office at LAT/LNG with range 300 and a
 * shift covering the whole day. It then grants location permissions, builds MainActivity and polls
 * until a WorkFragment has a view. Tests feed location fixes from at() straight into
 * onLocationChanged, find entries by their visible labels through label and entry, and check
 * dashboard text, started activities, toasts and backend records.
 */
package com.talvarel.qiyunonline.work;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.approval.view.ApprovalActivity;
import com.talvarel.qiyunonline.attendance.view.AttendanceSignActivity;
import com.talvarel.qiyunonline.auth.StartSupport;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.contact.EnterpriseContactsActivity;
import com.talvarel.qiyunonline.file.view.FileHomePageActivity;
import com.talvarel.qiyunonline.logmanager.WorkLogListActivity;
import com.talvarel.qiyunonline.mainpage.MainActivity;
import com.talvarel.qiyunonline.server.Backend;
import com.talvarel.qiyunonline.task.ui.TaskListActivity;
import com.talvarel.qiyunonline.work.view.WorkFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.talvarel.qiyunonline.auth.StartSupport.logIn;
import static com.talvarel.qiyunonline.auth.StartSupport.toast;
import static com.talvarel.qiyunonline.auth.StartSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The work dashboard on the main page's first tab: what it shows, its six entries, the one-tap office clock-in. */
@RunWith(RobolectricTestRunner.class)
public class WorkJobsTest {

    /**
     * Office coordinates, used both for the seeded location and for the fixes fed to the fragment.
     */
    private static final double LAT = 31.2304;
    private static final double LNG = 121.4737;

    private Backend backend;
    private Application app;
    private Token token;

    @Before
    public void setUp() {
        backend = Backend.shared();
        backend.calls.clear();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        FlowManager.destroy();
    }

    /** Logs in a user of a tenant whose UI config names the work tab, and opens the main page on it. */
    private WorkFragment openDashboard(String mobile, boolean officeSet) {
        token = logIn(backend, mobile);
        // The config is stored on the backend first and then cached for the token, so the main
        // page opens on the work tab.
        StartSupport.uiConfig(backend, token.tenantId, "work", null);
        StartSupport.cacheUiConfig(token);
        // The collections are cleared on every open because the Backend is shared. An office
        // seeded by an earlier test would otherwise turn the "not set" cases into "not at work".
        backend.collection("attendance", "locations").clear();
        backend.collection("attendance", "shifts").clear();
        if (officeSet) {
            JsonObject location = new JsonObject();
            location.addProperty("name", "总部");
            location.addProperty("latitude", LAT);
            location.addProperty("longitude", LNG);
            // A latitude offset of 0.0005° is about 56 m and 0.02° about 2.2 km. The near test
            // stays inside this range; the far test shows 2.2 in its distance text.
            location.addProperty("range", 300);
            backend.add("attendance", "locations", location);
            JsonObject period = new JsonObject();
            // The single period runs 00:00–23:59, so the shift is open whatever time the test
            // runs.
            period.addProperty("uuid", "p1");
            period.addProperty("start", "00:00");
            period.addProperty("end", "23:59");
            JsonArray periods = new JsonArray();
            periods.add(period);
            JsonObject shift = new JsonObject();
            shift.add("periods", periods);
            shift.add("workdays", new JsonArray());
            backend.add("attendance", "shifts", shift);
        }
        // Granted before MainActivity is built, so the dashboard's location start-up is not
        // blocked on permissions.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fragment can attach after setup returns, so the test polls until one with a view
        // exists.
        waitFor(() -> work(main) != null);
        return work(main);
    }

    /**
     * Returns the first WorkFragment with a created view, or null while none has one.
     */
    private static WorkFragment work(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof WorkFragment && f.getView() != null) return (WorkFragment) f;
        }
        return null;
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given string; the first match
     * in child order wins.
     */
    private static TextView label(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = label(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The tappable entry holding the label. */
    private View entry(WorkFragment work, int labelRes) {
        // The label text itself usually has no click listener, so the search climbs parents until
        // it reaches the view that handles taps. The result is null when no label matches.
        View v = label(work.getView(), app.getString(labelRes));
        while (v != null && !v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }

    private static String text(WorkFragment work, int id) {
        return ((TextView) work.getView().findViewById(id)).getText().toString();
    }

    /**
     * Error code 0 builds a good fix; the tests pass a nonzero code when they want a failed one.
     */
    private static AMapLocation at(double lat, double lng, int error) {
        AMapLocation l = new AMapLocation("gps");
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setCity("上海市");
        l.setDistrict("黄浦区");
        l.setErrorCode(error);
        return l;
    }

    @Test
    public void dashboardShowsCompanyAttendanceApprovalAndAtWorklogCounts() {
        // The account starts with one approval waiting for this employee.
        backend.addAccount("13500000041", "赵一", "数据科技");
        Backend.Account me = backend.accounts.get("13500000041");
        StartSupport.waitingApproval(backend, me.employeeId);
        // A worklog by another user, in this tenant, whose ats entry has this user as object_id.
        // It should count as one mention on the log entry.
        JsonObject at = new JsonObject();
        at.addProperty("user_id", me.userId);
        at.addProperty("object_id", me.userId);
        JsonArray ats = new JsonArray();
        ats.add(at);
        JsonObject log = new JsonObject();
        log.addProperty("uid", "someone-else");
        log.addProperty("TenantId", me.tenants.get(0));
        JsonObject atList = new JsonObject();
        atList.add("items", ats);
        log.add("ats", atList);
        backend.add("worklog", "worklogs", log);

        WorkFragment work = openDashboard("13500000041", true);
        // Approval count, log mention and attendance status load separately, so the test waits for
        // all three before asserting.
        waitFor(() -> "1".equals(text(work, R.id.approval_count))
                && StartSupport.texts(entry(work, R.string.work_entry_log)).contains("1")
                && app.getString(R.string.attendance_not_wprk).equals(text(work, R.id.attendance_status)));

        assertEquals("数据科技", text(work, R.id.company_name));
        assertEquals("1", text(work, R.id.approval_count));
        assertEquals(View.VISIBLE, work.getView().findViewById(R.id.approval_red_dot).getVisibility());
        // No clock-in has happened, so the sign-in time shows its default text.
        assertEquals(app.getString(R.string.attendance_default), text(work, R.id.sign_in_time));
        List<String> logEntry = StartSupport.texts(entry(work, R.string.work_entry_log));
        assertTrue(logEntry.toString(), logEntry.contains("1"));
        // The dashboard's counts should include a request to the tips endpoint.
        assertTrue(backend.calls.contains("GET /messagev2/tips"));
    }

    @Test
    public void withoutAnOfficeTheDashboardSaysTheAttendancePlaceIsNotSet() {
        WorkFragment work = openDashboard("13500000042", false);
        waitFor(() -> app.getString(R.string.not_set_attendance_place).equals(text(work, R.id.attendance_status)));
        assertEquals(app.getString(R.string.not_set_attendance_place), text(work, R.id.attendance_status));
    }

    @Test
    public void withoutAnOfficeLocationFixesLeaveTheDashboardAsItIs() {
        WorkFragment work = openDashboard("13500000046", false);
        waitFor(() -> app.getString(R.string.not_set_attendance_place).equals(text(work, R.id.attendance_status)));
        // Without an office, neither a good fix nor a failed one may change the status or show the
        // clock-in cover.
        work.onLocationChanged(at(LAT, LNG, 0));
        work.onLocationChanged(at(0, 0, 12));
        assertEquals(app.getString(R.string.not_set_attendance_place), text(work, R.id.attendance_status));
        assertEquals(View.GONE, work.getView().findViewById(R.id.cover).getVisibility());
    }

    @Test
    public void theSixEntriesOpenTheirScreens() {
        WorkFragment work = openDashboard("13500000043", false);
        int[] labels = {R.string.work_entry_attendance, R.string.work_entry_approval, R.string.work_entry_log,
                R.string.work_entry_file, R.string.work_entry_contact, R.string.work_entry_task};
        Class<?>[] screens = {AttendanceSignActivity.class, ApprovalActivity.class, WorkLogListActivity.class,
                FileHomePageActivity.class, EnterpriseContactsActivity.class, TaskListActivity.class};
        // Drops activities queued during setup, so each getNextStartedActivity in the loop matches
        // the entry just clicked.
        shadowOf(app).clearNextStartedActivities();
        // labels and screens are parallel arrays: entry i must start screens[i].
        for (int i = 0; i < labels.length; i++) {
            View entry = entry(work, labels[i]);
            assertNotNull(app.getString(labels[i]), entry);
            entry.performClick();
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void oneTapClockInAtTheOffice() {
        WorkFragment work = openDashboard("13500000044", true);
        waitFor(() -> app.getString(R.string.attendance_not_wprk).equals(text(work, R.id.attendance_status)));
        // The fix is about 56 m north of the office, inside its range. The one-tap cover shows and
        // the distance reads as already arrived.
        work.onLocationChanged(at(LAT + 0.0005, LNG, 0));
        waitFor(() -> work.getView().findViewById(R.id.cover).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.already_arrive), text(work, R.id.distance));

        // Tapping sign in should toast success and switch the status to working.
        work.getView().findViewById(R.id.action_sign_in).performClick();
        waitFor(() -> app.getString(R.string.sign_success).equals(toast())
                && app.getString(R.string.attendance_working).equals(text(work, R.id.attendance_status)));

        assertEquals(app.getString(R.string.sign_success), toast());
        // The newest attendance record is the last in the collection. It belongs to this employee
        // and has type "0".
        JsonObject record = backend.collection("attendance", "attendances").get(
                backend.collection("attendance", "attendances").size() - 1);
        assertEquals(token.employeeId, record.get("employee_id").getAsString());
        assertEquals("0", record.get("type").getAsString());
        assertEquals(app.getString(R.string.attendance_working), text(work, R.id.attendance_status));
    }

    @Test
    public void farFromTheOfficeTheDistanceShowsAndLocationOffAsksToTurnItOn() {
        WorkFragment work = openDashboard("13500000045", true);
        waitFor(() -> app.getString(R.string.attendance_not_wprk).equals(text(work, R.id.attendance_status)));
        // A fix about 2.2 km away shows that distance and keeps the cover hidden.
        work.onLocationChanged(at(LAT + 0.02, LNG, 0));
        assertTrue(text(work, R.id.distance).contains("2.2"));
        assertEquals(View.GONE, work.getView().findViewById(R.id.cover).getVisibility());

        // With GPS turned off, a failed fix should raise a dialog asking the user to turn location
        // on.
        shadowOf((android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE))
                .setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, false);
        work.onLocationChanged(at(0, 0, 12));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }
}
