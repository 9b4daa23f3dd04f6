/*
 * Drives the messages feature end to end under Robolectric against an in-process Backend. Each
 * test logs in a fresh account, seeds messages or announcements through the helpers at the bottom,
 * builds the activities, waits for asynchronous loads with waitFor, and then asserts on view text,
 * toasts, started intents and what the backend stored. setUp must run logIn before any helper
 * runs, because the helpers stamp token.tenantId and the database is opened for token.userId.
 * tearDown destroys that database so the next test's logIn can open its own.
 */
package com.talvarel.qiyunonline.message;

import android.app.Application;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.mainpage.MainActivity;
import com.talvarel.qiyunonline.provider.Organization;
import com.talvarel.qiyunonline.message.model.param.MessageTips;
import com.talvarel.qiyunonline.message.view.AnnouncementDetailsActivity;
import com.talvarel.qiyunonline.message.view.AnnouncementListActivity;
import com.talvarel.qiyunonline.message.view.PostAnnouncementActivity;
import com.talvarel.qiyunonline.message.view.SystemMessageListActivity;
import com.talvarel.qiyunonline.server.Backend;
import com.talvarel.qiyunonline.utils.ApiManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.talvarel.qiyunonline.message.MsTestSupport.logIn;
import static com.talvarel.qiyunonline.message.MsTestSupport.text;
import static com.talvarel.qiyunonline.message.MsTestSupport.uiConfig;
import static com.talvarel.qiyunonline.message.MsTestSupport.waitFor;
import static com.talvarel.qiyunonline.message.MsTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages tab, message lists, announcements. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    /**
     * The in-process server shared by all tests; data is seeded with add, and what the app wrote
     * is read back with collection and calls.
     */
    private Backend backend;
    private Application app;
    /**
     * Session of the account created in setUp: tenantId scopes the seeded data, and employeeId is
     * what the app records as author or reader.
     */
    private Token token;

    @Before
    public void setUp() {
        backend = Backend.shared();
        // The backend outlives each test, so its request log is emptied here; without this, the
        // tips-request check in openMessagesTab could match a request from an earlier test.
        backend.calls.clear();
        app = RuntimeEnvironment.getApplication();
        token = logIn(backend);
    }

    @After
    public void tearDown() {
        // logIn opens a database per user, and destroying it here lets the next test's logIn
        // initialise FlowManager afresh.
        FlowManager.destroy();
    }

    /** MainActivity with the Messages tab (and Me, always there), once the tab has loaded its announcement card. */
    private View openMessagesTab() {
        // The config entries are inserted before the activity is built, so they are already stored
        // when setup() runs.
        uiConfig(token.tenantId, "notify", "mine");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        // Both conditions are needed: the card view can exist before the tips request has gone
        // out, and callers go on to read counts that come from that request.
        waitFor(() -> root.findViewById(R.id.announcement_title) != null && backend.calls.stream().anyMatch(c -> c.startsWith("GET /messagev2/tips")));
        return root;
    }

    @Test
    public void messagesTabShowsUnreadCountsAndTheLatestAnnouncement() {
        // Seeds two system messages, one file message in the public folder and one announcement.
        message("sysmsg", "审批已通过", null);
        message("sysmsg", "合同已签署", null);
        message("filemsg", "新文件", "public");
        announcement("五一放假通知", "5月1日至3日放假");

        View root = openMessagesTab();
        // Waits on the title and the system count only; the other counts are asserted afterwards.
        waitFor(() -> "五一放假通知".equals(text(root, R.id.announcement_title)) && "2".equals(text(root, R.id.system_message_count)));

        assertEquals("五一放假通知", text(root, R.id.announcement_title));
        // The seeded announcement starts with an empty readers array, so the read count is zero.
        assertEquals("0人已读", text(root, R.id.read_number));
        assertEquals("2", text(root, R.id.system_message_count));
        assertEquals("1", text(root, R.id.file_message_count));
        assertEquals("1", text(root, R.id.announcement_count));
        // No reward message was seeded, so the reward badge is expected to be hidden rather than
        // showing a count.
        assertEquals(View.GONE, root.findViewById(R.id.reward_count).getVisibility());
    }

    @Test
    public void systemMessagesOpenFromTheTabAndTheirTipsAreCleared() {
        message("sysmsg", "审批已通过", null);
        // A reward message is seeded alongside, so the test can check that clearing the system
        // tips leaves the reward count alone.
        message("reward", "获得10积分", null);
        View root = openMessagesTab();

        root.findViewById(R.id.system_message_entry).performClick();
        // The tab entry starts the list screen by intent; the test builds that activity itself
        // from the captured intent.
        Intent intent = nextStarted();
        assertEquals("sysmsg", intent.getStringExtra("messageType"));
        SystemMessageListActivity list = Robolectric.buildActivity(SystemMessageListActivity.class, intent).setup().get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.messageList);
        // The list must hold the single sysmsg entry, not the reward one, and the clear request
        // must have been sent before the tips are read back.
        waitFor(() -> rows.getAdapter().getItemCount() == 1 && backend.calls.contains("POST /messagev2/tips/clear"));

        assertEquals("系统消息", list.getTitle().toString());
        assertEquals(1, rows.getAdapter().getItemCount());
        // Reads the tips straight from the server through the app's API service and blocks, so the
        // counts reflect what the clear request changed.
        MessageTips left = ApiManager.getMessageV2Service().getMessageTips().toBlocking().first();
        assertEquals(0, left.sysMsg.count);
        assertEquals(1, left.reward.count);
    }

    @Test
    public void aCategoryWithoutMessagesShowsTheEmptyView() {
        // This account has no reward messages, so this list loads empty.
        Intent intent = new Intent(app, SystemMessageListActivity.class).putExtra("messageType", "reward");
        SystemMessageListActivity list = Robolectric.buildActivity(SystemMessageListActivity.class, intent).setup().get();

        waitFor(() -> list.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, list.findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void announcementsListThenDetailsMarkItRead() {
        // The returned object is read again at the end, after the details screen has marked the
        // announcement read.
        JsonObject a = announcement("年会通知", "周五晚上年会");
        View root = openMessagesTab();

        root.findViewById(R.id.announcement_entry).performClick();
        AnnouncementListActivity list = Robolectric.buildActivity(AnnouncementListActivity.class, nextStarted()).setup().get();
        RecyclerView cards = (RecyclerView) list.findViewById(R.id.recycler_view);
        // Waits until the one card is laid out, because getChildAt needs a bound child view to
        // click.
        waitFor(() -> cards.getChildCount() == 1);
        cards.getChildAt(0).performClick();

        Intent open = nextStarted();
        assertEquals(AnnouncementDetailsActivity.class.getName(), open.getComponent().getClassName());
        AnnouncementDetailsActivity details = Robolectric.buildActivity(AnnouncementDetailsActivity.class, open).setup().get();
        View page = details.getWindow().getDecorView();
        // The read count moves from 0 to 1 once opening the details has registered this reader.
        waitFor(() -> "1人已读".equals(text(page, R.id.read_number)));

        assertEquals("年会通知", text(page, R.id.announcement_title));
        assertEquals("1人已读", text(page, R.id.read_number));
        assertTrue(a.getAsJsonArray("readers").toString().contains(token.employeeId));
    }

    /** A notification opens the details with the announcement id only; an id the server does not know shows its error. */
    @Test
    public void detailsByIdAreFetchedAndAnUnknownIdIsReported() {
        JsonObject a = announcement("停电通知", "周六停电");
        // Only the uuid is passed, so the screen has to fetch the announcement itself.
        Intent byId = new Intent(app, AnnouncementDetailsActivity.class).putExtra("id", a.get("uuid").getAsString());
        AnnouncementDetailsActivity details = Robolectric.buildActivity(AnnouncementDetailsActivity.class, byId).setup().get();
        waitFor(() -> "停电通知".equals(text(details.getWindow().getDecorView(), R.id.announcement_title)));
        assertEquals("停电通知", text(details.getWindow().getDecorView(), R.id.announcement_title));

        // An id the backend does not hold, so the screen has nothing to show and reports this with
        // a toast.
        Intent unknown = new Intent(app, AnnouncementDetailsActivity.class).putExtra("id", "gone");
        Robolectric.buildActivity(AnnouncementDetailsActivity.class, unknown).setup();
        waitFor(() -> "公告不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("公告不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void postingAnAnnouncementToTheWholeCompany() {
        // Menu.FIRST is the post action on the list screen and the publish action on the post
        // screen.
        AnnouncementListActivity list = Robolectric.buildActivity(AnnouncementListActivity.class).setup().get();
        shadowOf(list).clickMenuItem(Menu.FIRST);
        PostAnnouncementActivity post = Robolectric.buildActivity(PostAnnouncementActivity.class, nextStarted()).setup().get();

        ((EditText) post.findViewById(R.id.title)).setText("端午放假");
        ((EditText) post.findViewById(R.id.content)).setText("6月18日放假一天");
        ((CompoundButton) post.findViewById(R.id.scope)).setChecked(true);
        // Publishing with the scope switch checked is expected to send an "all" scope; the
        // activity finishes once the post succeeds.
        shadowOf(post).clickMenuItem(Menu.FIRST);
        waitFor(post::isFinishing);

        assertTrue(post.isFinishing());
        JsonObject stored = backend.collection("announcement", "announcements").stream()
                .filter(o -> "端午放假".equals(o.get("title").getAsString())).findFirst().get();
        assertEquals("all", stored.getAsJsonArray("scope").get(0).getAsJsonObject().get("type").getAsString());
        // The author is the employee who posted, not the "someone-else" user that the announcement
        // helper sets.
        assertEquals(token.employeeId, stored.get("create_user").getAsString());
        RecyclerView cards = (RecyclerView) list.findViewById(R.id.recycler_view);
        // The list screen is still alive and reloads, so the new announcement appears as its only
        // card.
        waitFor(() -> cards.getAdapter().getItemCount() == 1);
        assertEquals(1, cards.getAdapter().getItemCount());
    }

    /** The user's sales department, stored where the post screen lists organizations from. */
    private Organization salesOrganization() {
        Organization sales = new Organization();
        // Deriving the uuid from the user id keeps it distinct for each test account.
        sales.uuid = "org-" + token.userId;
        sales.tenantId = token.tenantId;
        sales.name = "销售部";
        sales.status = "active";
        // Inserted into the per-user database that logIn opened.
        sales.insert();
        return sales;
    }

    @Test
    public void postingToAnOrganizationSendsItsScope() {
        Organization sales = salesOrganization();
        PostAnnouncementActivity post = Robolectric.buildActivity(PostAnnouncementActivity.class).setup().get();
        ((EditText) post.findViewById(R.id.title)).setText("销售例会");
        ((EditText) post.findViewById(R.id.content)).setText("周一九点");

        post.findViewById(R.id.organizations).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Clicks row 0, the only organization stored, which selects it and writes its name into
        // the field.
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
        assertEquals("销售部", text(post.getWindow().getDecorView(), R.id.organizations));
        shadowOf(post).clickMenuItem(Menu.FIRST);
        waitFor(post::isFinishing);

        JsonObject stored = backend.collection("announcement", "announcements").stream()
                .filter(o -> "销售例会".equals(o.get("title").getAsString())).findFirst().get();
        JsonObject scope = stored.getAsJsonArray("scope").get(0).getAsJsonObject();
        // An organization scope has the type "org", with the chosen uuids in its value array.
        assertEquals("org", scope.get("type").getAsString());
        assertEquals(sales.uuid, scope.getAsJsonArray("value").get(0).getAsString());
    }

    /** The organizations are the only scope: ticking one enables publishing. */
    @Test
    public void tickingAnOrganizationEnablesPublish() {
        Organization sales = salesOrganization();
        PostAnnouncementActivity post = Robolectric.buildActivity(PostAnnouncementActivity.class).setup().get();
        ((EditText) post.findViewById(R.id.title)).setText("销售例会");
        ((EditText) post.findViewById(R.id.content)).setText("周一九点");
        // Title and content alone leave publish disabled while no organization is ticked.
        assertFalse(shadowOf(post).getOptionsMenu().findItem(Menu.FIRST).isEnabled());

        post.findViewById(R.id.organizations).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);

        assertTrue(shadowOf(post).getOptionsMenu().findItem(Menu.FIRST).isEnabled());
    }

    /** Rotating the screen with a title typed brings the title back. */
    @Test
    public void aTypedTitleSurvivesRotation() {
        ActivityController<PostAnnouncementActivity> post = Robolectric.buildActivity(PostAnnouncementActivity.class).setup();
        ((EditText) post.get().findViewById(R.id.title)).setText("端午放假");

        // recreate destroys the activity and rebuilds it from saved instance state, as rotation
        // does; get() then returns the new instance.
        post.recreate();

        assertEquals("端午放假", ((EditText) post.get().findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void anAnnouncementNeedsATitle() {
        PostAnnouncementActivity post = Robolectric.buildActivity(PostAnnouncementActivity.class).setup().get();
        ((EditText) post.findViewById(R.id.content)).setText("没有标题");

        // publish is called directly instead of through the menu; the empty title must stop it
        // with a toast and keep the screen open.
        post.publish();

        assertEquals("公告标题不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(post.isFinishing());
    }

    /**
     * Seeds a message of the given type for the account's tenant; folder is added only when it is
     * non-null.
     */
    private JsonObject message(String type, String title, String folder) {
        JsonObject m = new JsonObject();
        m.addProperty("type", type);
        m.addProperty("title", title);
        m.addProperty("tenant_id", token.tenantId);
        if (folder != null) m.addProperty("folder", folder);
        return backend.add("messagev2", "messages", m);
    }

    /**
     * Seeds an announcement scoped to the whole company, written by another user and read by no
     * one.
     */
    private JsonObject announcement(String title, String content) {
        JsonObject a = new JsonObject();
        a.addProperty("title", title);
        a.addProperty("content", content);
        a.addProperty("tenant_id", token.tenantId);
        a.addProperty("create_user", "someone-else");
        JsonArray scope = new JsonArray();
        JsonObject all = new JsonObject();
        all.addProperty("type", "all");
        scope.add(all);
        a.add("scope", scope);
        a.add("readers", new JsonArray());
        return backend.add("announcement", "announcements", a);
    }
}
