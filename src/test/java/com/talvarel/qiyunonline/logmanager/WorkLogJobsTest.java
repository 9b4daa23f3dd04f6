/*
 * Robolectric tests that drive the work-log screens (the three-tab list, the post/edit screen and
 * the detail screen) against the in-process `Backend` returned by `Backend.shared()`. `setUp`
 * registers two accounts, logs the first in with an SMS code, saves its token and opens its
 * database. The tests then seed logs straight into the backend's `worklog`/`worklogs` collection
 * and click through the real activities. Afterwards they check the views or the backend's stored
 * JSON. Helpers find a tab's fragment by its argument and force a layout pass so row view holders
 * exist. `waitFor` polls a condition, idling the main looper between checks, so results that come
 * back asynchronously can land before the assertion.
 */
package com.talvarel.qiyunonline.logmanager;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.talvarel.qiyunonline.AppContext;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.AuthSMS;
import com.talvarel.qiyunonline.auth.model.AuthToken;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.auth.model.source.LoginRepository;
import com.talvarel.qiyunonline.contact.ContactsActivity;
import com.talvarel.qiyunonline.contact.ContactsActivity_;
import com.talvarel.qiyunonline.message.view.EditTextActivity_;
import com.talvarel.qiyunonline.provider.User;
import com.talvarel.qiyunonline.server.Backend;
import com.talvarel.qiyunonline.utils.ApiManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The work-log jobs from the Work tab's "日志" entry (WorkLogListActivity), against the worklog service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WorkLogJobsTest {

    /**
     * The shared backend keeps its state across tests, so each test builds a fresh mobile number
     * instead of reusing accounts.
     */
    private Backend backend;
    private Application app;
    private Token token;
    /**
     * Second account; its logs fill the team tab, and its user id is the one mentioned or stored
     * in `ats`.
     */
    private Backend.Account colleague;

    @Before
    public void setUp() {
        backend = Backend.shared();
        // The call log is cleared so it records only this test's requests.
        backend.calls.clear();
        app = RuntimeEnvironment.getApplication();
        // Adds `nanoTime % 1e9` to 15000000000. For example, a remainder of 123456789 gives
        // 15123456789.
        String mobile = String.valueOf(15000000000L + System.nanoTime() % 1000000000L);
        backend.addAccount(mobile, "张三", "日志" + mobile);
        // The colleague's number is the same digits with "1" appended. Both accounts get the same
        // third argument.
        colleague = backend.addAccount(mobile + "1", "李四", "日志" + mobile);
        ApiManager.getAuthService().getSmsCode(new AuthSMS(mobile)).toBlocking().subscribe();
        AuthToken request = new AuthToken();
        request.setGrantType("smscode");
        request.setUser(mobile);
        request.setCode(backend.smsCodes.get(mobile));
        // `first()` blocks until the token arrives; the token's `userId` and `tenantId` are used
        // by every seeded log.
        token = ApiManager.getAuthService().getToken(request).toBlocking().first();
        token.save(AppContext.getInstance());
        // Opens the local database for this user, so screens that read the logged-in user find it.
        new LoginRepository().initDatabase(token.userId);
    }

    @After
    public void tearDown() {
        // Tears down DBFlow, so the next test's `initDatabase` starts from a fresh setup.
        FlowManager.destroy();
    }

    @Test
    public void listsMineAtMeAndTeamPagedByTen() {
        // Twelve own logs, titled 日志10 to 日志21, whose timestamps rise with the title number. The
        // two colleague logs below are newer still.
        for (int i = 10; i < 22; i++) log(token.userId, "张三", "日志" + i, null, i);
        log(colleague.userId, "李四", "提到你", token.userId, 30);
        log(colleague.userId, "李四", "周报", null, 31);

        WorkLogListActivity list = Robolectric.buildActivity(WorkLogListActivity.class).setup().get();
        RecyclerView mine = tab(list, "my_worklog");
        waitFor(() -> rows(mine).size() == 10);
        // Newest first: the first page of ten runs from 日志21 down to 日志12.
        assertEquals("日志21", rows(mine).get(0));
        waitFor(() -> rows(mine).size() == 12); // the last rows in sight ask for the next page
        // The second page adds 日志11 and 日志10, so index 11 is the oldest.
        assertEquals("日志10", rows(mine).get(11));

        RecyclerView atMe = tab(list, "at_worklog");
        // Only the colleague log whose `ats` holds this user's id shows under the at-me tab.
        waitFor(() -> rows(atMe).equals(List.of("提到你")));
        RecyclerView team = tab(list, "team_worklog");
        // The team tab shows both colleague logs, newest (second 31) before 提到你 (second 30), and
        // none of the user's own.
        waitFor(() -> rows(team).equals(List.of("周报", "提到你")));
    }

    @Test
    public void emptyTabShowsTheEmptyView() {
        WorkLogListActivity list = Robolectric.buildActivity(WorkLogListActivity.class).setup().get();
        // Nothing is seeded here, so the at-me tab loads an empty result.
        View atMe = fragment(list, "at_worklog").getView();
        waitFor(() -> atMe.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void postsANewLogMentioningAColleague() {
        WorkLogListActivity list = Robolectric.buildActivity(WorkLogListActivity.class).setup().get();
        // The first menu item opens the post screen. Robolectric only records the intent, so the
        // next line builds that activity from it.
        shadowOf(list).clickMenuItem(android.view.Menu.FIRST);
        Intent next = shadowOf(list).getNextStartedActivity();
        PostWorkLogActivity_ post = Robolectric.buildActivity(PostWorkLogActivity_.class, next).setup().get();
        // Runs the post screen's queued main-thread work before its done button is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(post.findViewById(R.id.menu_done).isEnabled());

        edit(post, R.id.worklog_title_layout, "周一日志");
        edit(post, R.id.worklog_content_layout, "完成了通讯录");
        assertTrue(post.findViewById(R.id.menu_done).isEnabled());

        RecyclerView people = post.findViewById(R.id.at_people_layout).findViewById(R.id.recyclerView);
        layout(people);
        people.findViewHolderForAdapterPosition(people.getAdapter().getItemCount() - 1).itemView.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(post).getNextStartedActivityForResult();
        assertEquals(ContactsActivity_.class.getName(), pick.intent.getComponent().getClassName());
        User mentioned = new User();
        mentioned.setUserId(colleague.userId);
        mentioned.setUserName("李四");
        ArrayList<User> picked = new ArrayList<>(List.of(mentioned));
        // Hands the picker result back as the contacts screen would, with the chosen users under
        // `SELECTED_MEMBERS`.
        shadowOf(post).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(ContactsActivity.SELECTED_MEMBERS, picked));

        post.findViewById(R.id.menu_done).performClick();
        waitFor(post::isFinishing);
        JsonObject stored = backend.collection("worklog", "worklogs").stream()
                .filter(o -> token.userId.equals(o.get("uid").getAsString())).findFirst().get();
        assertEquals("周一日志", stored.get("title").getAsString());
        assertEquals("完成了通讯录", stored.get("content").getAsString());
        assertEquals(colleague.userId, stored.getAsJsonObject("ats").getAsJsonArray("items").get(0)
                .getAsJsonObject().get("object_id").getAsString());
        // After posting, the screen starts `WorkLogListActivity` again.
        Intent back = shadowOf(post).getNextStartedActivity();
        assertEquals(WorkLogListActivity.class.getName(), back.getComponent().getClassName());
        // The test reuses the list activity it built first, and its mine tab must now show only
        // the new log.
        waitFor(() -> rows(tab(list, "my_worklog")).equals(List.of("周一日志")));
    }

    @Test
    public void editsOwnLogKeepingItsAttachment() {
        JsonObject seeded = log(token.userId, "张三", "旧标题", null, 10);
        attach(seeded, "a.pdf");

        WorkLogDetailActivity detail = openFromTab("my_worklog");
        assertTrue(((RatingBar) detail.findViewById(R.id.rating_bar)).isIndicator()); // no grading one's own log
        shadowOf(detail).clickMenuItem(android.view.Menu.FIRST);
        Intent next = shadowOf(detail).getNextStartedActivity();
        PostWorkLogActivity_ post = Robolectric.buildActivity(PostWorkLogActivity_.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        // The edit screen opens pre-filled with the stored title.
        assertEquals("旧标题", ((TextView) post.findViewById(R.id.worklog_title)).getText().toString());

        edit(post, R.id.worklog_title_layout, "新标题");
        post.findViewById(R.id.menu_done).performClick();
        waitFor(() -> "新标题".equals(seeded.get("title").getAsString()));
        // The edit request must keep the existing attachment list, not replace it with an empty
        // one.
        JsonArray files = seeded.getAsJsonObject("attachments").getAsJsonArray("items");
        assertEquals("a.pdf", files.get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void aSecondTapOnRemoveTakesOutNoOtherMentionOrAttachment() {
        // Seeds two mentions (the colleague, then u-other) and two attachments (a.pdf, then
        // b.pdf).
        JsonObject seeded = log(token.userId, "张三", "旧标题", colleague.userId, 10);
        JsonObject other = new JsonObject();
        other.addProperty("object_id", "u-other");
        seeded.getAsJsonObject("ats").getAsJsonArray("items").add(other);
        attach(seeded, "a.pdf");
        attach(seeded, "b.pdf");
        WorkLogDetailActivity detail = openFromTab("my_worklog");
        shadowOf(detail).clickMenuItem(android.view.Menu.FIRST);
        PostWorkLogActivity_ post = Robolectric.buildActivity(PostWorkLogActivity_.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();

        // The two lists use different child ids (`recyclerView` and `recycler_view`) inside their
        // layouts.
        for (RecyclerView rv : new RecyclerView[]{post.findViewById(R.id.at_people_layout).findViewById(R.id.recyclerView),
                post.findViewById(R.id.attachment_layout).findViewById(R.id.recycler_view)}) {
            layout(rv);
            // The remove button is fetched once, so the second click below lands on the same row's
            // button before any rebind.
            View remove = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_remove);
            remove.performClick();
            remove.performClick(); // again before the row has gone
        }
        post.findViewById(R.id.menu_done).performClick();
        waitFor(post::isFinishing);
        JsonArray ats = seeded.getAsJsonObject("ats").getAsJsonArray("items");
        // Two double taps must take out only the first item of each list, leaving u-other and
        // b.pdf.
        assertEquals(1, ats.size());
        assertEquals("u-other", ats.get(0).getAsJsonObject().get("object_id").getAsString());
        JsonArray files = seeded.getAsJsonObject("attachments").getAsJsonArray("items");
        assertEquals(1, files.size());
        assertEquals("b.pdf", files.get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void colleagueLogIsCommentedThumbedUpAndGraded() {
        JsonObject seeded = log(colleague.userId, "李四", "周报", null, 10);
        WorkLogListActivity list = Robolectric.buildActivity(WorkLogListActivity.class).setup().get();
        RecyclerView team = tab(list, "team_worklog");
        waitFor(() -> rows(team).size() == 1);
        team.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        // Built from the intent the list row started, so the detail screen opens on that log.
        WorkLogDetailActivity detail = Robolectric.buildActivity(WorkLogDetailActivity.class, next).setup().get();

        ((EditText) detail.findViewById(R.id.et_comment)).setText("写得好");
        detail.findViewById(R.id.btn_send_comment).performClick();
        ListView comments = detail.findViewById(R.id.comment_list);
        waitFor(() -> comments.getAdapter().getCount() == 1);
        // A comment row shows the commenter's name and text, joined by a full-width colon.
        assertEquals("张三：写得好", comments.getAdapter().getItem(0));

        TextView thumbs = detail.findViewById(R.id.work_log_thumb_up_count);
        thumbs.performClick();
        waitFor(() -> "1".equals(thumbs.getText().toString()));
        // After one thumb-up the count reads 1 and the control is disabled.
        assertFalse(thumbs.isEnabled());

        RatingBar rating = detail.findViewById(R.id.rating_bar);
        // Sets the bar to 4 before invoking the listener, so the bar and the listener's rating
        // argument agree.
        rating.setRating(4);
        rating.getOnRatingBarChangeListener().onRatingChanged(rating, 4, true); // the user's tap
        // The grade is written to the backend's stored log under `rate`.
        waitFor(() -> seeded.get("rate").getAsInt() == 4);
        waitFor(() -> app.getString(R.string.grade_success).equals(ShadowToast.getTextOfLatestToast()));

        layout(team); // the list's row is bound again on the next layout
        View row = team.findViewHolderForAdapterPosition(0).itemView;
        // The list row, rebound by the layout above, reflects the comment and thumb-up made on the
        // detail screen.
        assertEquals("1", ((TextView) row.findViewById(R.id.work_log_comment_count)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.work_log_thumb_up_count)).getText().toString());
    }

    @Test
    public void thumbUpFromTheListCountsOnce() {
        log(colleague.userId, "李四", "周报", null, 10);
        WorkLogListActivity list = Robolectric.buildActivity(WorkLogListActivity.class).setup().get();
        RecyclerView team = tab(list, "team_worklog");
        waitFor(() -> rows(team).size() == 1);
        TextView thumbs = team.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.work_log_thumb_up_count);
        thumbs.performClick();
        // Waits for the success toast before re-laying out, so the rebound row shows the updated
        // count.
        waitFor(() -> app.getString(R.string.thumb_up_success).equals(ShadowToast.getTextOfLatestToast()));
        layout(team);
        TextView shown = team.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.work_log_thumb_up_count);
        assertEquals("1", shown.getText().toString());
        assertFalse(shown.isEnabled());
        // Exactly one support record from this user must exist, so a thumb-up is stored once.
        assertEquals(1, backend.collection("worklog", "supports").stream()
                .filter(s -> token.userId.equals(s.get("created_by").getAsString())).count());
    }

    @Test
    public void blankCommentIsNotSent() {
        log(colleague.userId, "李四", "周报", null, 10);
        WorkLogDetailActivity detail = openFromTab("team_worklog");
        int calls = backend.calls.size();
        ((EditText) detail.findViewById(R.id.et_comment)).setText("   ");
        detail.findViewById(R.id.btn_send_comment).performClick();
        // Three spaces count as blank: a local toast is shown and no comment request is sent.
        assertEquals(app.getString(R.string.comment_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(backend.calls.subList(calls, backend.calls.size()).contains("POST /worklog/comments"));
    }

    @Test
    public void commentOnADeletedLogShowsTheServerMessage() {
        JsonObject seeded = log(colleague.userId, "李四", "周报", null, 10);
        WorkLogDetailActivity detail = openFromTab("team_worklog");
        // Deletes the log from the backend after the detail screen has loaded it, so the comment
        // post fails.
        backend.collection("worklog", "worklogs").remove(seeded);
        ((EditText) detail.findViewById(R.id.et_comment)).setText("还在吗");
        detail.findViewById(R.id.btn_send_comment).performClick();
        // The server's error text is what the toast shows.
        waitFor(() -> "日志不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The failed comment is not added to the list.
        assertEquals(0, ((ListView) detail.findViewById(R.id.comment_list)).getAdapter().getCount());
    }

    // ---- helpers ----

    /** A log as the worklog service keeps it, written by uid, mentioning atId when given. */
    private JsonObject log(String uid, String name, String title, String atId, int second) {
        // Builds the JSON shape the worklog service stores: author, tenant, title, content,
        // timestamps, a zero rate, and item-wrapped `ats` and `attachments`.
        JsonObject o = new JsonObject();
        o.addProperty("uid", uid);
        o.addProperty("user_name", name);
        o.addProperty("TenantId", token.tenantId);
        o.addProperty("title", title);
        o.addProperty("content", title + "的内容");
        // `second` fills the seconds field with two digits; 5 gives ...:05Z. It must stay within 0
        // to 59 for a valid stamp, and the tests use 10 to 31. Tab ordering follows these stamps.
        String stamp = String.format("2026-01-01T00:00:%02dZ", second);
        o.addProperty("date", stamp);
        o.addProperty("created_at", stamp);
        o.addProperty("rate", 0);
        JsonArray ats = new JsonArray();
        // A null `atId` leaves `ats.items` empty rather than missing.
        if (atId != null) {
            JsonObject at = new JsonObject();
            at.addProperty("object_id", atId);
            ats.add(at);
        }
        o.add("ats", items(ats));
        o.add("attachments", items(new JsonArray()));
        // The returned object is what tests later mutate or read back.
        return backend.add("worklog", "worklogs", o);
    }

    /** Adds a PDF of that name to the log's attachments. */
    private static void attach(JsonObject log, String name) {
        JsonObject file = new JsonObject();
        file.addProperty("name", name);
        file.addProperty("mime_type", "application/pdf");
        // Appends in place to the log's `items` array, so the app sees the attachment on its next
        // read without another backend call.
        log.getAsJsonObject("attachments").getAsJsonArray("items").add(file);
    }

    /**
     * Wraps an array as `{"items": [...]}`, the shape used for both `ats` and `attachments`.
     */
    private static JsonObject items(JsonArray a) {
        JsonObject o = new JsonObject();
        o.add("items", a);
        return o;
    }

    /**
     * Expects exactly one row in the given tab, taps it, and builds the detail activity from the
     * intent the tap started.
     */
    private WorkLogDetailActivity openFromTab(String type) {
        WorkLogListActivity list = Robolectric.buildActivity(WorkLogListActivity.class).setup().get();
        RecyclerView rv = tab(list, type);
        waitFor(() -> rows(rv).size() == 1);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        return Robolectric.buildActivity(WorkLogDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    /** Types text through the editor screen the row opens, as its result comes back. */
    private static void edit(Activity post, int row, String text) {
        // Clicking a field row starts `EditTextActivity_` for a result. The text is returned under
        // the `content` extra, as that editor would return it.
        post.findViewById(row).performClick();
        ShadowActivity.IntentForResult editor = shadowOf(post).getNextStartedActivityForResult();
        assertEquals(EditTextActivity_.class.getName(), editor.intent.getComponent().getClassName());
        shadowOf(post).receiveResult(editor.intent, Activity.RESULT_OK, new Intent().putExtra("content", text));
    }

    private static Fragment fragment(WorkLogListActivity list, String type) {
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            // Tabs are told apart by their `arg_log_type` argument. Fragments without arguments
            // are skipped.
            if (f.getArguments() != null && type.equals(f.getArguments().getString("arg_log_type"))) return f;
        }
        // Fails the test when no tab carries that type.
        throw new AssertionError("no tab " + type);
    }

    private static RecyclerView tab(WorkLogListActivity list, String type) {
        return fragment(list, type).getView().findViewById(R.id.log_list);
    }

    /**
     * Measures and lays out at a fixed 1080x4000 so the adapter binds rows. Without it,
     * `findViewHolderForAdapterPosition` can return null.
     */
    private static void layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
    }

    /** The titles the list shows. */
    private static List<String> rows(RecyclerView rv) {
        // Laying out here also shows the last rows, which is what makes the mine tab request its
        // next page.
        layout(rv);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(i);
            // Rows laid out beyond the 4000-pixel height have no holder and are skipped. The
            // result can then be shorter than the adapter's count.
            if (holder != null) out.add(((TextView) holder.itemView.findViewById(R.id.work_log_title)).getText().toString());
        }
        return out;
    }

    private static void waitFor(BooleanSupplier condition) {
        // Up to 250 checks about 20 ms apart, roughly five seconds in all, idling the main looper
        // before each sleep.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupted sleep ends the test instead of retrying silently.
                throw new IllegalStateException(e);
            }
        }
        // One last idle and check, so a condition met during the final sleep still passes.
        ShadowLooper.idleMainLooper();
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
