/*
 * Robolectric tests that drive the task and points screens end to end: each test seeds JSON
 * records into the shared Backend, opens real activities and fragments, clicks views, and then
 * checks what the screens show and how the Backend's records or recorded calls changed. setUp logs
 * in a new mobile number so each test gets its own account and company, and tearDown releases the
 * DBFlow setup that logIn created. The helpers build the home screen from a saved UIConfig, find
 * pages by fragment type, lay out RecyclerView rows so their holders exist, and poll the main
 * looper with waitFor until asynchronous replies have landed. logIn must run before openHome,
 * because UIConfig.save writes through the database that logIn opens.
 */
package com.talvarel.qiyunonline.task;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.talvarel.qiyunonline.AppContext;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.AuthSMS;
import com.talvarel.qiyunonline.auth.model.AuthToken;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.mainpage.MainActivity;
import com.talvarel.qiyunonline.provider.DBContext;
import com.talvarel.qiyunonline.server.Backend;
import com.talvarel.qiyunonline.message.model.CustomMessage;
import com.talvarel.qiyunonline.message.processor.TaskHonorMsgProcessor;
import com.talvarel.qiyunonline.message.processor.TaskPointProcessor;
import com.talvarel.qiyunonline.task.model.ProcessingTask;
import com.talvarel.qiyunonline.task.ui.GetHonorDialogActivity;
import com.talvarel.qiyunonline.task.ui.HistoryTaskActivity_;
import com.talvarel.qiyunonline.task.ui.HistoryTaskFragment;
import com.talvarel.qiyunonline.task.ui.LevelListFragment;
import com.talvarel.qiyunonline.task.ui.OthersTaskFragment;
import com.talvarel.qiyunonline.task.ui.TaskListFragment;
import com.talvarel.qiyunonline.task.ui.MyAchievementActivity_;
import com.talvarel.qiyunonline.task.ui.MyHonorsActivity_;
import com.talvarel.qiyunonline.task.ui.RankListActivity;
import com.talvarel.qiyunonline.task.ui.RewardHallFragment;
import com.talvarel.qiyunonline.task.ui.SubTaskDetailsActivity_;
import com.talvarel.qiyunonline.task.ui.SubmitTaskActivity_;
import com.talvarel.qiyunonline.task.ui.TaskDetailsActivity_;
import com.talvarel.qiyunonline.task.ui.TaskListActivity;
import com.talvarel.qiyunonline.task.ui.TaskPointDialogActivity;
import com.talvarel.qiyunonline.task.ui.TaskPointFragment;
import com.talvarel.qiyunonline.task.ui.ViewOthersTaskActivity_;
import com.talvarel.qiyunonline.utils.PreferencesUtils;
import com.talvarel.qiyunonline.work.view.WorkFragment;
import com.talvarel.qiyunonline.provider.UIConfig;
import com.talvarel.qiyunonline.utils.ApiManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.LongSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The task and points jobs, from the screens that open them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TaskJobsTest {

    /**
     * Static so it keeps counting across test instances, because JUnit builds a new instance for
     * each test; this makes each setUp produce a different mobile number.
     */
    private static final AtomicInteger SEQ = new AtomicInteger();
    private Backend backend;
    private Application app;
    private Token token;

    @Before
    public void setUp() {
        // The same Backend serves every test and its seeded records are not cleared here; tests
        // stay apart because each account gets its own company and seed stamps every record with
        // this test's tenant_id.
        backend = Backend.shared();
        // Emptied so that counts of recorded calls, as in the reload and empty-commit tests, start
        // from this test's own requests.
        backend.calls.clear();
        app = RuntimeEnvironment.getApplication();
        // Example: with SEQ at 1 and a nanoTime remainder of 1234, the value is 7919 + 1234 =
        // 9153, formatted as 009153, giving 13600009153; the number stays six digits while the sum
        // is below 1,000,000.
        token = logIn(backend, "13600" + String.format("%06d", SEQ.incrementAndGet() * 7919 + (int) (System.nanoTime() % 9000)), "李勇");
    }

    @After
    public void tearDown() {
        // Releases the DBFlow setup so the next test's logIn can init it again against another
        // user's database.
        FlowManager.destroy();
    }

    /** Logs in, stores the session and opens the user's database, as the login does. */
    static Token logIn(Backend backend, String mobile, String name) {
        backend.addAccount(mobile, name, "任务公司" + mobile); // a company of its own: no data of other tests
        // The blocking subscribe waits for the SMS request to finish, so the Backend has stored
        // the code before it is read from smsCodes below.
        ApiManager.getAuthService().getSmsCode(new AuthSMS(mobile)).toBlocking().subscribe();
        AuthToken request = new AuthToken();
        request.setGrantType("smscode");
        request.setUser(mobile);
        request.setCode(backend.smsCodes.get(mobile));
        // first() blocks until the token reply arrives, so the steps below always have a user id
        // and tenant id to work with.
        Token token = ApiManager.getAuthService().getToken(request).toBlocking().first();
        token.save(AppContext.getInstance());
        // Each user gets a database named from token.userId; this runs after the previous test's
        // destroy, and everything that saves models afterwards, such as UIConfig in openHome,
        // depends on it.
        FlowManager.init(new FlowConfig.Builder(new DBContext(AppContext.getInstance(), token.userId)).build());
        return token;
    }

    /** Opens the home screen with the task tab turned on in the tenant's UI config; returns the tab. */
    static TaskPointFragment openTaskTab(Token token) {
        // Takes the first TaskPointFragment, which openHome has already waited for, so the list is
        // never empty here.
        return pages(openHome(token, "task"), TaskPointFragment.class).get(0);
    }

    /** Opens the task tab on its reward hall page; returns the hall. */
    static Fragment openRewardHall(Token token) {
        // The reward hall is the third page of the tab's pager; it is nested in the tab, so it is
        // searched in the tab's child fragment manager rather than the activity's.
        TaskPointFragment tab = openTaskTab(token);
        ((ViewPager) tab.getView().findViewById(R.id.viewPager)).setCurrentItem(2);
        return pages(tab.getChildFragmentManager(), RewardHallFragment.class).get(0);
    }

    static FragmentActivity openHome(Token token, String tab) {
        // The home screen shows a tab only for a visible UIConfig row of the tenant, so one is
        // written before MainActivity is built.
        UIConfig config = new UIConfig();
        // The uuid is built from the tab code and tenant, for example ui-task-<tenantId>, so each
        // tenant gets its own config row.
        config.uuid = "ui-" + tab + "-" + token.tenantId;
        config.code = tab;
        config.tenantId = token.tenantId;
        config.visible = true;
        config.save();
        // setup() runs the activity through create, start and resume, so its fragments are added
        // before the wait below.
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only task and work are told apart: any code other than task waits for a WorkFragment.
        Class<? extends Fragment> type = "task".equals(tab) ? TaskPointFragment.class : WorkFragment.class;
        waitFor(() -> !pages(main, type).isEmpty());
        return main;
    }

    static <T extends Fragment> List<T> pages(FragmentActivity activity, Class<T> type) {
        return pages(activity.getSupportFragmentManager(), type);
    }

    /**
     * Results keep the manager's order, and tests that take index 0 or 1, such as the
     * created-tasks page or the history pages, rely on that order.
     */
    static <T extends Fragment> List<T> pages(FragmentManager fm, Class<T> type) {
        List<T> out = new ArrayList<>();
        // isInstance also accepts subclasses of the requested type.
        for (Fragment f : fm.getFragments()) if (type.isInstance(f)) out.add(type.cast(f));
        return out;
    }

    /**
     * Polls for up to five seconds, idling the main looper each round so callbacks posted by
     * background replies run before the condition is checked.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            // An interrupt ends the wait early without asserting anything.
            try { Thread.sleep(20); } catch (InterruptedException e) { return; }
        }
        // A last idle and check after the deadline, so a result that arrived during the final
        // sleep still passes; otherwise the test fails with timed out.
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", condition.getAsBoolean());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int count(View root, int id) {
        RecyclerView rv = (RecyclerView) root.findViewById(id);
        // Returns -1 when the view or its adapter is missing, so conditions such as count == 1
        // stay false until the list is bound instead of throwing.
        return rv == null || rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    /** A row of a list, laid out first so that its view holders exist. */
    static View row(View root, int id, int position) {
        RecyclerView rv = (RecyclerView) root.findViewById(id);
        // Without an exact measure and layout the RecyclerView has no child views and
        // findViewHolderForAdapterPosition returns null; a 1080 by 1920 area fits the few rows
        // these tests use.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        // A position that is not laid out on screen gives a null holder and a NullPointerException
        // here.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    Intent next() {
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // read once, either here or by open.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Builds the screen the last click started. */
    static <T extends Activity> T open(Class<T> type) {
        // Consumes the queued intent just as next() does, so calling next() first would make this
        // build the wrong screen or fail.
        return Robolectric.buildActivity(type, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    JsonObject seed(String service, String path, String json) {
        // Single quotes become double quotes so JSON can be written inline in Java strings; a
        // value can therefore never contain an apostrophe.
        JsonObject o = JsonParser.parseString(json.replace('\'', '"')).getAsJsonObject();
        o.addProperty("tenant_id", token.tenantId);
        // Tests change the returned object after seeding, for example adding sub_tasks or
        // commit_records, and expect later replies to show the change, so they rely on add keeping
        // this same instance.
        return backend.add(service, path, o);
    }

    /** A task the given employee received, as the server keeps it. */
    JsonObject assigned(String emp, String name, String type, String status, String end) {
        // The same id serves as uuid and instance_id of the received task.
        String id = UUID.randomUUID().toString();
        return seed("task", "employee-tasks", "{'uuid':'" + id + "','instance_id':'" + id + "','emp_id':'" + emp
                + "','task':{'uuid':'" + UUID.randomUUID() + "','name':'" + name + "','description':'说明','category':'daily',"
                + "'type':'" + type + "','begin_time':'2026-01-01T08:00:00Z','end_time':'" + end + "'},"
                + "'point':{'point':20},'kpi':{'value':10,'unit':'个'},'sub_tasks':[],'commit_records':[],"
                + "'total_commit_value':0,'task_status':'" + status + "','finished_time':'2026-02-01T10:00:00Z'}");
    }

    /** A quantitative task without deadline that I received. */
    JsonObject mine(String name, String status) {
        return assigned(token.employeeId, name, "quantitative", status, "0001-01-01T00:00:00Z");
    }

    /** A reward task with three places, owned by e-boss. */
    JsonObject rewardTask() {
        return seed("task", "tasks", "{'name':'拉新','description':'带来客户','category':'reward','type':'quantitative',"
                + "'amount':3,'owner':'e-boss','point':30,'kpi':{'value':5,'unit':'人'},'begin_time':'2026-01-01T08:00:00Z'}");
    }

    JsonObject profile(String emp, String name, int level, int point) {
        // Experience is derived from the level: level 3 gives (3 - 1) * 100 = 200.
        return seed("task", "profiles", "{'uuid':'" + emp + "','emp_name':'" + name + "','emp_org':'研发部','level':" + level
                + ",'exp':" + (level - 1) * 100 + ",'point':" + point + ",'is_novice':false}");
    }

    JsonObject myProfile() {
        // get() throws if no profile of this employee exists, so callers seed one first or rely on
        // an earlier request having created it.
        return backend.collection("task", "profiles").stream().filter(p -> token.employeeId.equals(p.get("uuid").getAsString())).findFirst().get();
    }

    // ---- jobs ----

    @Test
    public void taskTabShowsMyLevelAndPointsAndRedrawsTheScore() {
        // Seeds level 3 and 120 points, which the header must show.
        profile(token.employeeId, "李勇", 3, 120);
        View v = openTaskTab(token).getView();
        waitFor(() -> text(v, R.id.name).equals("李勇"));
        assertEquals(app.getString(R.string.task_level, 3), text(v, R.id.level));
        // endsWith is used because the score text carries a label before the number.
        assertTrue(text(v, R.id.score).endsWith("120"));

        // The next assertion runs without waitFor, so it expects the score to redraw at once when
        // the point preference is written.
        PreferencesUtils.putInt(app, "point", 80);
        assertTrue(text(v, R.id.score).endsWith("80"));
    }

    @Test
    public void newcomerReceivesTheNoviceTasksFromTheDialog() {
        // A newbie-category task, which makes the tab offer the novice dialog to this new account.
        seed("task", "tasks", "{'name':'完善资料','category':'newbie','type':'qualitative','point':5}");
        View v = openTaskTab(token).getView();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(() -> app.getString(R.string.receive_newbie_task_successfully).equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> count(v, R.id.list) == 1);
        // Receiving the novice tasks also clears the is_novice flag in the stored profile.
        assertFalse(myProfile().get("is_novice").getAsBoolean());
    }

    @Test
    public void taskInProgressOpensItsDetails() {
        // One processing task, so the tab's list must hold exactly one row.
        mine("拜访客户", "processing");
        View v = openTaskTab(token).getView();
        waitFor(() -> count(v, R.id.list) == 1);
        row(v, R.id.list, 0).performClick();

        // The click only queues an intent, so the details screen is built from it by hand.
        Intent intent = next();
        assertEquals(TaskDetailsActivity_.class.getName(), intent.getComponent().getClassName());
        Activity details = Robolectric.buildActivity(TaskDetailsActivity_.class, intent).setup().get();
        assertEquals("拜访客户", text(details.getWindow().getDecorView(), R.id.task_name));
        assertEquals(app.getString(R.string.task_doing), text(details.getWindow().getDecorView(), R.id.task_status));
    }

    @Test
    public void workTaskListShowsMyAssignedAndCreatedTasks() {
        // Of three automation tasks, the first is assigned to me, the second was created by me,
        // and the third is neither mine nor created by me, so each list must show exactly one.
        seed("automation", "tasks", "{'title':'交周报','assignees':'" + token.employeeId + "','status':'processing','created_by':'x'}");
        seed("automation", "tasks", "{'title':'排班','assignees':'e-other','status':'finished','created_by':'" + token.userId + "'}");
        seed("automation", "tasks", "{'title':'别人的','assignees':'e-other','status':'processing','created_by':'x'}");
        WorkFragment work = pages(openHome(token, "work"), WorkFragment.class).get(0);
        // Stands in for tapping the work-task entry; it queues the TaskListActivity intent that
        // open consumes.
        work.workTaskClick();
        FragmentActivity screen = open(TaskListActivity.class);
        View v = screen.getWindow().getDecorView();
        waitFor(() -> count(v, R.id.list) == 1);
        assertEquals("交周报", text(row(v, R.id.list, 0), R.id.tv_title));

        row(v, R.id.list, 0).performClick();
        // Clicking an assigned task must show a dialog rather than start another screen.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((ViewPager) screen.findViewById(R.id.viewPager)).setCurrentItem(1);
        // The second TaskListFragment in manager order is taken to be the created-by-me page.
        View created = pages(screen, TaskListFragment.class).get(1).getView();
        waitFor(() -> count(created, R.id.list) == 1);
        assertEquals("排班", text(row(created, R.id.list, 0), R.id.tv_title));
    }

    @Test
    public void committingTheKpiFinishesTheTaskAndAddsThePoints() {
        // Starts at 0 points, so the 20 checked below all come from this commit.
        profile(token.employeeId, "李勇", 1, 0);
        mine("拜访客户", "processing");
        // Loaded through the task service so the details screen receives a task shaped as the app
        // parses it.
        ProcessingTask task = ApiManager.getTaskService().getMyTasksProcessing().toBlocking().first().getItems().get(0);
        Activity details = Robolectric.buildActivity(TaskDetailsActivity_.class,
                TaskDetailsActivity_.intent(app).task(task).get()).setup().get();
        // Row 0 of a quantitative task's details is the part that holds the commit button.
        row(details.getWindow().getDecorView(), R.id.recyclerView, 0).findViewById(R.id.commit_task).performClick();

        Activity submit = open(SubmitTaskActivity_.class);
        ((EditText) submit.findViewById(R.id.commitPoint)).setText("10");
        ((EditText) submit.findViewById(R.id.remark)).setText("拜访了十家");
        submit.findViewById(R.id.submit).performClick();

        waitFor(() -> "任务提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(submit.isFinishing());
        // 20 is the task's seeded point award, added to the profile once the KPI is met.
        assertEquals(20, myProfile().get("point").getAsInt());
        // The task has moved to the finished list and carries the remark as its first commit
        // record.
        assertTrue(ApiManager.getTaskService().getMyTasksFinished().toBlocking().first().getItems().get(0)
                .commitRecords.get(0).description.equals("拜访了十家"));
    }

    @Test
    public void committingASubTaskMarksItFinished() {
        JsonObject i = assigned(token.employeeId, "开店", "qualitative", "processing", "0001-01-01T00:00:00Z");
        // Added after seeding but before the fetch below, so the loaded task carries both
        // sub-tasks.
        i.add("sub_tasks", JsonParser.parseString("[{\"uuid\":\"s1\",\"name\":\"选址\",\"status\":\"processing\"},"
                + "{\"uuid\":\"s2\",\"name\":\"装修\",\"status\":\"processing\"}]"));
        ProcessingTask task = ApiManager.getTaskService().getMyTasksProcessing().toBlocking().first().getItems().get(0);
        Activity submit = Robolectric.buildActivity(SubmitTaskActivity_.class,
                SubmitTaskActivity_.intent(app).task(task).get()).setup().get();
        // Tapping the first sub-task row selects it as the one this commit is for.
        row(submit.findViewById(R.id.container), R.id.recyclerView, 0).performClick();
        ((EditText) submit.findViewById(R.id.remark)).setText("选好了");
        submit.findViewById(R.id.submit).performClick();

        waitFor(() -> "任务提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // Only the chosen sub-task is finished; with the second still processing, the parent task
        // stays processing too.
        assertEquals("finished", i.getAsJsonArray("sub_tasks").get(0).getAsJsonObject().get("status").getAsString());
        assertEquals("processing", i.getAsJsonArray("sub_tasks").get(1).getAsJsonObject().get("status").getAsString());
        assertEquals("processing", i.get("task_status").getAsString());
    }

    @Test
    public void aCommitRecordOpensItsDetails() {
        JsonObject i = mine("拜访客户", "processing");
        JsonArray records = new JsonArray();
        records.add(JsonParser.parseString("{\"uuid\":\"r1\",\"created_time\":\"2026-02-01T10:00:00Z\",\"value\":3,\"description\":\"第一批\",\"status\":\"finished\"}"));
        // One finished commit record, shown as the first row of the details list.
        i.add("commit_records", records);
        ProcessingTask task = ApiManager.getTaskService().getMyTasksProcessing().toBlocking().first().getItems().get(0);
        Activity details = Robolectric.buildActivity(TaskDetailsActivity_.class,
                TaskDetailsActivity_.intent(app).task(task).get()).setup().get();
        row(details.getWindow().getDecorView(), R.id.recyclerView, 0).performClick();

        Activity record = open(SubTaskDetailsActivity_.class);
        assertEquals("第一批", text(record.getWindow().getDecorView(), R.id.remark));
    }

    @Test
    public void teamTaskDetailsShowTheLegionMembersPoints() {
        profile(token.employeeId, "李勇", 1, 0);
        profile("e-mate", "周平", 2, 100);
        // The legion has two members, me and e-mate, and the received task is linked to it through
        // belong_legion_id.
        JsonObject legion = seed("task", "teams", "{'name':'猛虎','leader':'e-mate','members':['" + token.employeeId
                + "','e-mate'],'point':0,'win':0,'loss':0,'draw':0}");
        JsonObject mine = mine("团队签单", "processing");
        // Changing the category to team makes the details show each member's progress instead of a
        // plain form.
        mine.getAsJsonObject("task").addProperty("category", "team");
        mine.addProperty("belong_legion_id", legion.get("uuid").getAsString());
        mine.addProperty("total_commit_value", 4);
        JsonObject mate = assigned("e-mate", "团队签单", "quantitative", "processing", "0001-01-01T00:00:00Z");
        // The mate's task shares the same task object, and so the same team category and KPI unit,
        // as mine.
        mate.add("task", mine.get("task"));
        mate.addProperty("total_commit_value", 6);
        View v = openTaskTab(token).getView();
        waitFor(() -> count(v, R.id.list) == 1);
        row(v, R.id.list, 0).performClick();

        View details = open(TaskDetailsActivity_.class).getWindow().getDecorView();
        waitFor(() -> count(details, R.id.recyclerView) == 3); // two members and the commit footer
        assertEquals("周平", text(row(details, R.id.recyclerView, 0), R.id.tv_name));
        // 6 is the mate's total_commit_value joined with the KPI unit; my own 4 is in the next
        // row.
        assertEquals("6个", text(row(details, R.id.recyclerView, 0), R.id.tv_nums));
        assertEquals("4个", text(row(details, R.id.recyclerView, 1), R.id.tv_nums));
        // The third row is the footer, and its commit button must start the submit screen.
        row(details, R.id.recyclerView, 2).findViewById(R.id.commit_task).performClick();
        assertEquals(SubmitTaskActivity_.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void rewardHallReceivesATask() {
        // The owner's profile is seeded so the hall row has someone to show as owner.
        profile("e-boss", "王总", 5, 900);
        JsonObject reward = rewardTask();
        Fragment hall = openRewardHall(token);
        waitFor(() -> count(hall.getView(), R.id.listview) == 1);
        row(hall.getView(), R.id.listview, 0).findViewById(R.id.tv_already_receive).performClick();

        // After receiving, the button text changes to the already-received wording.
        waitFor(() -> text(row(hall.getView(), R.id.listview, 0), R.id.tv_already_receive).equals(app.getString(R.string.already_receive)));
        // The server adds my employee id to the task's receive_members, and the task then appears
        // among my processing tasks.
        assertEquals(token.employeeId, reward.getAsJsonArray("receive_members").get(0).getAsString());
        assertEquals("拉新", ApiManager.getTaskService().getMyTasksProcessing().toBlocking().first().getItems().get(0).task.name);
    }

    @Test
    public void twoTaskUpdatesInARowListEachTaskOnce() throws InterruptedException {
        mine("拜访客户", "processing");
        profile("e-boss", "王总", 5, 900);
        rewardTask();
        Fragment hall = openRewardHall(token);
        View tab = hall.getParentFragment().getView();
        // Both lists are loaded first, so the reload count below starts from a steady state.
        waitFor(() -> count(tab, R.id.list) == 1 && count(hall.getView(), R.id.listview) == 1);

        // Counts requests for the processing list and the reward list, the two lists that reload
        // on a task event.
        LongSupplier loads = () -> backend.calls.stream().filter(c -> c.endsWith("tasks/processing") || c.endsWith("tasks/reward")).count();
        long asked = loads.getAsLong();
        // Two events in a row start overlapping reloads of both lists.
        EventBus.getDefault().post(new ProcessingTask());
        EventBus.getDefault().post(new ProcessingTask());
        // Four loads, two lists times two events, must be asked for before the replies are
        // awaited.
        waitFor(() -> loads.getAsLong() >= asked + 4);
        for (int i = 0; i < 25; i++) { // both replies of each list come back
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // After both rounds of replies, each list still has one row, so no task is listed twice.
        assertEquals(1, count(tab, R.id.list));
        assertEquals(1, count(hall.getView(), R.id.listview));
    }

    @Test
    public void historyListsFinishedAndExpiredTasks() {
        mine("已交", "finished");
        // Still processing but with an end time in the past, so it counts as expired.
        assigned(token.employeeId, "过期了", "quantitative", "processing", "2020-01-01T00:00:00Z");
        openTaskTab(token).onMenuItemClick(new RoboMenuItem(R.id.action_history_task));

        FragmentActivity history = open(HistoryTaskActivity_.class);
        List<HistoryTaskFragment> pages = pages(history, HistoryTaskFragment.class);
        // The first history page lists finished tasks and the second lists expired ones.
        waitFor(() -> count(pages.get(0).getView(), R.id.recyclerView) == 1 && count(pages.get(1).getView(), R.id.recyclerView) == 1);
        assertEquals("已交", text(row(pages.get(0).getView(), R.id.recyclerView, 0), R.id.title));
        assertEquals("过期了", text(row(pages.get(1).getView(), R.id.recyclerView, 0), R.id.title));
    }

    @Test
    public void rankingsOrderColleaguesAndShowMyRank() {
        profile(token.employeeId, "李勇", 2, 50);
        JsonObject honor = seed("task", "honors", "{'name':'销冠'}");
        // Linking the honor makes its name show before the colleague's name in the ranking.
        profile("e-top", "赵敏", 7, 10).addProperty("honor", honor.get("uuid").getAsString());
        openTaskTab(token).onMenuItemClick(new RoboMenuItem(R.id.action_rank));

        FragmentActivity ranks = open(RankListActivity.class);
        View level = pages(ranks, LevelListFragment.class).get(0).getView();
        waitFor(() -> count(level, R.id.level_list) == 2);
        // The colleague ranks first although they have fewer points, so the order follows level;
        // the pattern allows any text between honor and name.
        assertTrue(text(row(level, R.id.level_list, 0), R.id.tv_name).matches("销冠.*赵敏"));
        assertEquals("2", text(level, R.id.tv_rank));
        row(level, R.id.level_list, 0).findViewById(R.id.iv_portrait).performClick();
        // Tapping the portrait starts a screen for that colleague's userId.
        assertEquals("e-top", next().getStringExtra("userId"));
    }

    @Test
    public void myHonorsAndAchievementsAreListed() {
        seed("task", "my-honors", "{'emp_id':'" + token.employeeId + "','name':'销售之星','icon':'//img/h.png'}");
        seed("task", "my-achievements", "{'emp_id':'" + token.employeeId + "','name':'初出茅庐','description':'完成首个任务'}");
        // Belongs to another employee, so my achievements list must still have only one row.
        seed("task", "my-achievements", "{'emp_id':'e-other','name':'别人的'}");
        TaskPointFragment tab = openTaskTab(token);

        tab.onMenuItemClick(new RoboMenuItem(R.id.action_my_honor));
        Activity honors = open(MyHonorsActivity_.class);
        // The honors intent has already been consumed by open, so this open gets the achievements
        // screen.
        tab.onMenuItemClick(new RoboMenuItem(R.id.action_my_achievement));
        Activity achievements = open(MyAchievementActivity_.class);
        waitFor(() -> count(honors.getWindow().getDecorView(), R.id.recyclerView) == 1
                && count(achievements.getWindow().getDecorView(), R.id.recyclerView) == 1);
        assertEquals("初出茅庐", text(row(achievements.getWindow().getDecorView(), R.id.recyclerView, 0), R.id.tv_name));
    }

    @Test
    public void aColleaguesProfileShowsTheirTasks() {
        profile("e-col", "孙丽", 4, 300);
        assigned("e-col", "整理合同", "quantitative", "processing", "0001-01-01T00:00:00Z");
        mine("我的任务", "processing");
        FragmentActivity other = (FragmentActivity) Robolectric.buildActivity(ViewOthersTaskActivity_.class,
                ViewOthersTaskActivity_.intent(app).userId("e-col").get()).setup().get();
        View v = other.getWindow().getDecorView();
        waitFor(() -> text(v, R.id.name).equals("孙丽"));
        View processing = pages(other, OthersTaskFragment.class).get(0).getView();
        waitFor(() -> count(processing, R.id.list) == 1);
        assertEquals("整理合同", text(row(processing, R.id.list, 0), R.id.title));
    }

    @Test
    public void pushedNoticesOpenTheHonorAndPointsPopups() {
        CustomMessage message = new CustomMessage();
        message.bizType = "notice";
        message.bizSubType = "task_point";
        message.tenantId = token.tenantId;
        // The notice content carries the number of points, which the popup must display.
        message.content.put("content", "50");
        TaskPointProcessor points = new TaskPointProcessor(app);
        points.setMessage(message);
        points.process();
        // Processing the notice started the points popup, which is built from the queued intent.
        Activity dialog = open(TaskPointDialogActivity.class);
        assertTrue(text(dialog.getWindow().getDecorView(), R.id.points).contains("50"));

        // The same message is reused; only its subtype and content change for the honor notice.
        message.bizSubType = "honor_notice";
        message.content.put("content", "http://img/honor.png");
        TaskHonorMsgProcessor honor = new TaskHonorMsgProcessor(app);
        honor.setMessage(message);
        honor.process();
        Activity honorDialog = open(GetHonorDialogActivity.class);
        // Tapping the get button closes the honor popup.
        honorDialog.findViewById(R.id.get).performClick();
        assertTrue(honorDialog.isFinishing());
    }

    // ---- rules, branches, errors ----

    @Test
    public void aFullRewardTaskIsRefusedWithTheServersMessage() {
        profile("e-boss", "王总", 5, 900);
        // Only one place, already taken by another employee, so the task is full.
        seed("task", "tasks", "{'name':'拉新','category':'reward','type':'quantitative','amount':1,'owner':'e-boss',"
                + "'point':30,'kpi':{'value':5,'unit':'人'},'receive_members':['e-early']}");
        Fragment hall = openRewardHall(token);
        waitFor(() -> count(hall.getView(), R.id.listview) == 1);
        row(hall.getView(), R.id.listview, 0).findViewById(R.id.tv_already_receive).performClick();

        // The toast shows the server's refusal text as it comes back.
        waitFor(() -> "名额已满".equals(ShadowToast.getTextOfLatestToast()));
        // A refused request leaves me with no processing task.
        assertTrue(ApiManager.getTaskService().getMyTasksProcessing().toBlocking().first().getItems().isEmpty());
    }

    @Test
    public void aCommitWithoutAValueIsNotSent() {
        mine("拜访客户", "processing");
        ProcessingTask task = ApiManager.getTaskService().getMyTasksProcessing().toBlocking().first().getItems().get(0);
        // Calls made before the submit screen opens are left out of the check below.
        int before = backend.calls.size();
        Activity submit = Robolectric.buildActivity(SubmitTaskActivity_.class,
                SubmitTaskActivity_.intent(app).task(task).get()).setup().get();
        ((EditText) submit.findViewById(R.id.remark)).setText("没填数");
        submit.findViewById(R.id.submit).performClick();

        // Checked without waiting, so the screen must show this toast as part of the click itself.
        assertEquals(app.getString(R.string.input_commit_task_value), ShadowToast.getTextOfLatestToast());
        // No commit request was recorded, so the value check happens before anything is sent.
        assertFalse(backend.calls.subList(before, backend.calls.size()).stream().anyMatch(c -> c.contains("commit/tasks")));
    }

    @Test
    public void aCommitToAnExpiredTaskIsRefused() {
        JsonObject i = mine("拜访客户", "processing");
        // The task is loaded before its end time changes, so the copy on the screen has no
        // deadline while the server's record has expired, and the refusal must come from the
        // server.
        ProcessingTask task = ApiManager.getTaskService().getMyTasksProcessing().toBlocking().first().getItems().get(0);
        i.getAsJsonObject("task").addProperty("end_time", "2020-01-01T00:00:00Z");
        Activity submit = Robolectric.buildActivity(SubmitTaskActivity_.class,
                SubmitTaskActivity_.intent(app).task(task).get()).setup().get();
        ((EditText) submit.findViewById(R.id.commitPoint)).setText("3");
        ((EditText) submit.findViewById(R.id.remark)).setText("晚了");
        submit.findViewById(R.id.submit).performClick();

        waitFor(() -> "任务已结束".equals(ShadowToast.getTextOfLatestToast()));
        // On refusal the screen stays open and the submit button is enabled, so the user can try
        // again.
        assertFalse(submit.isFinishing());
        assertTrue(submit.findViewById(R.id.submit).isEnabled());
    }
}
