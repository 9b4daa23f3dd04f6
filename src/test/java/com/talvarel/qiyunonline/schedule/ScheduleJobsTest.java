/*
 * Tests the schedule screens against the fake Backend. Each test logs in a new account with
 * MsTestSupport.logIn, seeds or reads rows in the backend's schedule collections, and builds the
 * underscore activity classes through their intent builders. It then waits for views to change as
 * the backend answers. Accept and reject are checked both on screen and in the invitee status of
 * the seeded event object. Posting is checked through the stored event and the detail intent it
 * starts.
 */
package com.talvarel.qiyunonline.schedule;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.file.view.FilePreviewActivity;
import com.talvarel.qiyunonline.schedule.model.PostScheduleRequest;
import com.talvarel.qiyunonline.server.Backend;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.talvarel.qiyunonline.message.MsTestSupport.logIn;
import static com.talvarel.qiyunonline.message.MsTestSupport.nextStarted;
import static com.talvarel.qiyunonline.message.MsTestSupport.find;
import static com.talvarel.qiyunonline.message.MsTestSupport.text;
import static com.talvarel.qiyunonline.message.MsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Schedule detail (accept, reject, attachments), schedule list and posting. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleJobsTest {

    private Backend backend;
    private Token token;

    @Before
    public void setUp() {
        backend = Backend.shared();
        backend.calls.clear();
        token = logIn(backend);
    }

    @After
    public void tearDown() {
        FlowManager.destroy();
    }

    /** A schedule of someone else that invites the logged-in user, with one attachment. */
    private JsonObject invitation() {
        // The organizer uid belongs to someone else and the logged-in user is the one pending
        // invitee, so the detail screen offers accept and reject. The reminder x 30m is shown as
        // 提前30分钟提醒.
        JsonObject e = new JsonObject();
        e.addProperty("title", "季度总结会");
        e.addProperty("location", "3号会议室");
        e.addProperty("start_time", "2017-07-03T09:30:00+08:00");
        e.addProperty("end_time", "2017-07-03T11:00:00+08:00");
        e.addProperty("reminder", "x 30m");
        e.addProperty("uid", "organizer");
        e.addProperty("tenant_id", token.tenantId);
        JsonArray invitees = new JsonArray();
        JsonObject me = new JsonObject();
        me.addProperty("uid", token.userId);
        me.addProperty("status", "pending");
        invitees.add(me);
        e.add("invitees", invitees);
        JsonArray attachments = new JsonArray();
        JsonObject file = new JsonObject();
        file.addProperty("name", "议程.pdf");
        file.addProperty("mime_type", "application/pdf");
        file.addProperty("path", "schedule/agenda.pdf");
        attachments.add(file);
        e.add("attachments", attachments);
        // The accept and reject tests read the changed status back from this returned object, and
        // its uuid is what opens the detail screen.
        return backend.add("schedule", "events", e);
    }

    private ScheduleDetailActivity open(String uuid) {
        // The generated builder sets the uuid extra that the detail screen loads by.
        Intent intent = ScheduleDetailActivity_.intent(RuntimeEnvironment.getApplication()).uuid(uuid).get();
        return Robolectric.buildActivity(ScheduleDetailActivity_.class, intent).setup().get();
    }

    @Test
    public void acceptingAnInvitationShowsAccepted() {
        JsonObject event = invitation();
        ScheduleDetailActivity detail = open(event.get("uuid").getAsString());
        // The action layout becomes visible only once the event has loaded with this user still
        // pending.
        waitFor(() -> detail.findViewById(R.id.action_layout).getVisibility() == View.VISIBLE);
        assertEquals("季度总结会", text(detail.getWindow().getDecorView(), R.id.schedule_content));
        assertEquals("提前30分钟提醒", text(detail.getWindow().getDecorView(), R.id.schedule_remind_before));

        detail.findViewById(R.id.btn_accept).performClick();
        waitFor(() -> detail.findViewById(R.id.status_accepted).getVisibility() == View.VISIBLE);

        // Accepting hides the accept and reject buttons.
        assertEquals(View.GONE, detail.findViewById(R.id.action_layout).getVisibility());
        assertEquals("accepted", event.getAsJsonArray("invitees").get(0).getAsJsonObject().get("status").getAsString());
    }

    @Test
    public void rejectingAnInvitationShowsRejected() {
        JsonObject event = invitation();
        ScheduleDetailActivity detail = open(event.get("uuid").getAsString());
        waitFor(() -> detail.findViewById(R.id.action_layout).getVisibility() == View.VISIBLE);

        detail.findViewById(R.id.btn_reject).performClick();
        waitFor(() -> detail.findViewById(R.id.status_rejected).getVisibility() == View.VISIBLE);

        assertEquals("rejected", event.getAsJsonArray("invitees").get(0).getAsJsonObject().get("status").getAsString());
    }

    @Test
    public void anAttachmentOpensThePreview() {
        ScheduleDetailActivity detail = open(invitation().get("uuid").getAsString());
        waitFor(() -> detail.findViewById(R.id.attachment_layout).getVisibility() == View.VISIBLE);

        GridView grid = (GridView) detail.findViewById(R.id.gridView);
        // performItemClick calls the grid's item listener for position 0 with the adapter's view,
        // without the grid being laid out.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);

        Intent preview = nextStarted();
        assertEquals(FilePreviewActivity.class.getName(), preview.getComponent().getClassName());
    }

    @Test
    public void anUnknownScheduleShowsItDoesNotExist() {
        // No event has this uuid, so after the lookup the screen should show 日程不存在.
        ScheduleDetailActivity detail = open("no-such-schedule");

        waitFor(() -> find(detail.getWindow().getDecorView(), "日程不存在") != null);
        assertNotNull(find(detail.getWindow().getDecorView(), "日程不存在"));
    }

    @Test
    public void postingAScheduleOpensItsDetails() {
        PostScheduleRequest request = request("2017-07-05T14:00:00+08:00", "2017-07-05T15:00:00+08:00");
        // No button is pressed: the screen posts the request it receives as soon as it is set up.
        Intent intent = PostScheduleActivity_.intent(RuntimeEnvironment.getApplication()).request(request).get();
        PostScheduleActivity post = Robolectric.buildActivity(PostScheduleActivity_.class, intent).setup().get();

        Intent detail = nextStarted();
        // The stored event is found by its title, and it must carry the poster's uid and the uuid
        // that the detail intent passes on.
        JsonObject stored = backend.collection("schedule", "events").stream()
                .filter(e -> "客户拜访".equals(e.get("title").getAsString())).findFirst().get();
        assertEquals(token.userId, stored.get("uid").getAsString());
        assertEquals(ScheduleDetailActivity_.class.getName(), detail.getComponent().getClassName());
        assertEquals(stored.get("uuid").getAsString(), detail.getStringExtra("uuid"));
        assertTrue(post.isFinishing());
        ScheduleDetailActivity shown = Robolectric.buildActivity(ScheduleDetailActivity_.class, detail).setup().get();
        waitFor(() -> "客户拜访".equals(text(shown.getWindow().getDecorView(), R.id.schedule_content)));
        assertEquals("客户公司", text(shown.getWindow().getDecorView(), R.id.schedule_address));
    }

    @Test
    public void aScheduleEndingBeforeItStartsIsRefused() {
        // The end is one hour before the start.
        PostScheduleRequest request = request("2017-07-05T15:00:00+08:00", "2017-07-05T14:00:00+08:00");
        Intent intent = PostScheduleActivity_.intent(RuntimeEnvironment.getApplication()).request(request).get();
        PostScheduleActivity post = Robolectric.buildActivity(PostScheduleActivity_.class, intent).setup().get();

        // The screen finishes itself on a refused request, so waiting for it to finish also waits
        // for the toast.
        waitFor(post::isFinishing);
        assertEquals("结束时间不能早于开始时间", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Only the times vary; the title, location and empty invitee and attachment lists are fixed.
     * Gson fills the request from this JSON.
     */
    private static PostScheduleRequest request(String start, String end) {
        return new Gson().fromJson("{\"title\":\"客户拜访\",\"location\":\"客户公司\",\"start_time\":\"" + start
                + "\",\"end_time\":\"" + end + "\",\"invitees\":[],\"attachments\":[]}", PostScheduleRequest.class);
    }

    /** The list asks for the schedules of the current month (nothing in its layout shows them). */
    @Test
    public void scheduleListAsksForThisMonth() {
        // The backend keeps every asked range in this collection across tests, so the size before
        // opening marks where this test's entry starts.
        List<JsonObject> asked = backend.collection("schedule", "asked-ranges");
        int before = asked.size();
        Robolectric.buildActivity(ScheduleListActivity_.class).setup();

        waitFor(() -> asked.size() > before);
        JsonObject range = asked.get(before);
        DateTime start = DateTime.parse(range.get("start_time").getAsString());
        DateTime end = DateTime.parse(range.get("end_time").getAsString());
        // The start must be midnight on the first of this month in the device zone. The end only
        // has to fall in this month, and the page size is 10.
        assertEquals(DateTime.now().withDayOfMonth(1).withTimeAtStartOfDay(), start.withZone(DateTime.now().getZone()));
        assertEquals(DateTime.now().getMonthOfYear(), end.withZone(DateTime.now().getZone()).getMonthOfYear());
        assertEquals("10", range.get("limit").getAsString());
    }
}
