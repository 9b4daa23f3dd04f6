/*
 * Drives the legion-war and points-mall flows through the app's real screens under Robolectric,
 * against a shared in-process Backend that each test seeds with JSON records. setUp logs in a
 * fresh employee, and seed stamps every record with that token's tenant so the screens see it.
 * seedWar builds two legions, a running war between them and per-member commits. Tests open the
 * task tab, move its pager, click rows and follow the activity each click starts, using helpers
 * imported from TaskJobsTest. waitFor polls until asynchronous loads fill the views. tearDown
 * calls FlowManager.destroy so each test starts with a fresh DBFlow setup.
 */
package com.talvarel.qiyunonline.task;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.databinding.DataBindingUtil;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.databinding.ActivityConfirmExchangeBinding;
import com.talvarel.qiyunonline.message.model.CustomMessage;
import com.talvarel.qiyunonline.message.processor.TeamPkMsgProcessor;
import com.talvarel.qiyunonline.server.Backend;
import com.talvarel.qiyunonline.task.model.GoodsDetails;
import com.talvarel.qiyunonline.task.ui.ConfirmExchangeActivity;
import com.talvarel.qiyunonline.task.ui.ExchangeProductSuccessfullyActivity;
import com.talvarel.qiyunonline.task.ui.ExchangeRecordActivity;
import com.talvarel.qiyunonline.task.ui.GoodsDetailsActivity;
import com.talvarel.qiyunonline.task.ui.LegionBattlefieldActivity_;
import com.talvarel.qiyunonline.task.ui.LegionDetailsActivity_;
import com.talvarel.qiyunonline.task.ui.LegionPkRecordsFragment;
import com.talvarel.qiyunonline.task.ui.LegionRankFragment;
import com.talvarel.qiyunonline.task.ui.RankListActivity;
import com.talvarel.qiyunonline.task.ui.LegionWarFragment;
import com.talvarel.qiyunonline.task.ui.LegionWarStartDialogActivity;
import com.talvarel.qiyunonline.task.ui.MyLegionActivity;
import com.talvarel.qiyunonline.task.ui.MyLegionFragment;
import com.talvarel.qiyunonline.task.ui.MyLegionPkRecordsActivity;
import com.talvarel.qiyunonline.task.ui.MyLegionPkRecordsFragment;
import com.talvarel.qiyunonline.task.ui.MyLegionRecordActivity_;
import com.talvarel.qiyunonline.task.ui.TaskPointFragment;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static com.talvarel.qiyunonline.task.TaskJobsTest.count;
import static com.talvarel.qiyunonline.task.TaskJobsTest.open;
import static com.talvarel.qiyunonline.task.TaskJobsTest.openTaskTab;
import static com.talvarel.qiyunonline.task.TaskJobsTest.pages;
import static com.talvarel.qiyunonline.task.TaskJobsTest.row;
import static com.talvarel.qiyunonline.task.TaskJobsTest.text;
import static com.talvarel.qiyunonline.task.TaskJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The legion-war and points-mall jobs, from the screens that open them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LegionJobsTest {

    /**
     * Shared by every test in the class; each setUp increments it so mobile numbers differ between
     * tests in one run.
     */
    private static final AtomicInteger SEQ = new AtomicInteger();
    private Backend backend;
    private Application app;
    private Token token;
    private JsonObject mine;
    private JsonObject rival;
    private JsonObject war;

    @Before
    public void setUp() {
        backend = Backend.shared();
        // The Backend instance is shared, so the call log is emptied here; a test that checks
        // backend.calls then sees only its own requests.
        backend.calls.clear();
        app = RuntimeEnvironment.getApplication();
        // The mobile number is "13500" plus a number formatted with at least six digits. For
        // example, SEQ 1 with a nanoTime remainder of 993 gives 6007 + 993 = 7000, which becomes
        // "13500007000".
        token = TaskJobsTest.logIn(backend, "13500" + String.format("%06d", SEQ.incrementAndGet() * 6007 + (int) (System.nanoTime() % 9000)), "周军");
    }

    @After
    public void tearDown() {
        FlowManager.destroy();
    }

    /**
     * Lets tests write JSON with single quotes inside Java strings: every apostrophe becomes a
     * double quote, including any inside values. tenant_id is added so the record belongs to the
     * logged-in tenant. Later tests rely on the returned object following the stored record: the
     * exchange test reads its stock_count, and the countdown test changes its end_time.
     */
    JsonObject seed(String service, String path, String json) {
        JsonObject o = JsonParser.parseString(json.replace('\'', '"')).getAsJsonObject();
        o.addProperty("tenant_id", token.tenantId);
        return backend.add(service, path, o);
    }

    /** My legion (me and a colleague) against a rival in this week's war; the rival leads. */
    void seedWar() {
        // Three profiles: the logged-in employee, a colleague in the same legion, and the rival
        // legion's only member.
        seed("task", "profiles", "{'uuid':'" + token.employeeId + "','emp_name':'周军','level':2,'exp':100,'point':40,'is_novice':false}");
        seed("task", "profiles", "{'uuid':'e-mate','emp_name':'吴刚','level':3,'exp':200,'point':70,'is_novice':false}");
        seed("task", "profiles", "{'uuid':'e-rival','emp_name':'郑强','level':4,'exp':300,'point':90,'is_novice':false}");
        // My legion has 300 points and the rival has 500, so the rival ranks above mine wherever
        // points decide the order.
        mine = seed("task", "teams", "{'name':'猛虎','leader':'e-mate','members':['" + token.employeeId + "','e-mate'],'point':300,'win':2,'loss':1,'draw':0}");
        rival = seed("task", "teams", "{'name':'雄鹰','leader':'e-rival','members':['e-rival'],'point':500,'win':3,'loss':0,'draw':0}");
        // The war is processing and ends three days from now. Truncating to seconds keeps
        // Instant.toString free of a fractional part. Its teams list holds the ids of both
        // legions.
        war = seed("task", "pks", "{'name':'销售周赛','description':'比签单','point':100,'kpi_value':20,'kpi_unit':'单','status':'processing',"
                + "'begin_time':'2026-01-05T00:00:00Z','end_time':'" + Instant.now().plus(3, ChronoUnit.DAYS).truncatedTo(ChronoUnit.SECONDS) + "','teams':['" + id(mine) + "','" + id(rival) + "']}");
        // Commits give my legion 4 + 6 = 10 and the rival 15. The details page later shows the
        // colleague's 6 and my records page shows my 4, each with the kpi_unit appended.
        seed("task", "pk-commits", "{'pk_id':'" + id(war) + "','team_id':'" + id(mine) + "','emp_id':'" + token.employeeId + "','value':4}");
        seed("task", "pk-commits", "{'pk_id':'" + id(war) + "','team_id':'" + id(mine) + "','emp_id':'e-mate','value':6}");
        seed("task", "pk-commits", "{'pk_id':'" + id(war) + "','team_id':'" + id(rival) + "','emp_id':'e-rival','value':15}");
    }

    /**
     * Teams and pks are seeded without a uuid, so this reads the uuid that backend.add has put on
     * the stored record.
     */
    static String id(JsonObject o) {
        return o.get("uuid").getAsString();
    }

    /** The legion-war page of the task tab, loaded. */
    View warPage(TaskPointFragment tab) {
        ((ViewPager) tab.getView().findViewById(R.id.viewPager)).setCurrentItem(1);
        // Index 1 of the tab's pager is the war page. Its LegionWarFragment is found among the
        // child fragments.
        View page = pages(tab.getChildFragmentManager(), LegionWarFragment.class).get(0).getView();
        // A loaded war page has four rows: the war header, the two legions, and a footer holding
        // the other-battlefields, my-records and pk-records buttons.
        waitFor(() -> count(page, R.id.recyclerView) == 4);
        return page;
    }

    /**
     * Removes and returns the next activity started through the application, so each call sees a
     * different start.
     */
    Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    // ---- jobs ----

    @Test
    public void thisWeeksWarRanksTheLegionsAndBadgesMine() {
        // The rival leads on both team points (500 vs 300) and commits (15 vs 10), so it takes row
        // 1 and my legion row 2.
        seedWar();
        View page = warPage(openTaskTab(token));

        assertEquals("销售周赛", text(row(page, R.id.recyclerView, 0), R.id.tv_task_name));
        View first = row(page, R.id.recyclerView, 1);
        View second = row(page, R.id.recyclerView, 2);
        assertEquals("雄鹰", text(first, R.id.title));
        // The tv_my badge shows only on the legion whose members include the logged-in employee.
        assertEquals(View.GONE, first.findViewById(R.id.tv_my).getVisibility());
        assertEquals("猛虎", text(second, R.id.title));
        assertEquals(View.VISIBLE, second.findViewById(R.id.tv_my).getVisibility());
    }

    @Test
    public void aLegionRowShowsItsMembersContributionAndTheFooterOtherBattlefields() {
        seedWar();
        // This second war includes only a third legion and has no begin or end time. It should
        // appear as the single group under other battlefields, while the current war is not listed
        // there.
        JsonObject other = seed("task", "teams", "{'name':'飞龙','leader':'e-x','members':['e-x'],'point':10,'win':0,'loss':0,'draw':0}");
        seed("task", "pks", "{'name':'客服周赛','point':50,'kpi_value':10,'kpi_unit':'次','status':'processing','teams':['" + id(other) + "']}");
        View page = warPage(openTaskTab(token));

        // Row 2 is my legion, so clicking it opens that legion's details with its two members.
        row(page, R.id.recyclerView, 2).performClick();
        Activity details = open(LegionDetailsActivity_.class);
        View content = details.getWindow().getDecorView();
        waitFor(() -> count(content, R.id.recyclerView) == 2);
        assertEquals("吴刚", text(row(content, R.id.recyclerView, 0), R.id.tv_name));
        // The colleague's 6 commits come first, shown as the value followed by the war's kpi_unit.
        assertEquals("6单", text(row(content, R.id.recyclerView, 0), R.id.tv_nums));

        // The war page stays attached while the details activity is open, so its footer row can
        // still be clicked.
        row(page, R.id.recyclerView, 3).findViewById(R.id.other_Battlefield).performClick();
        Activity battlefields = open(LegionBattlefieldActivity_.class);
        ExpandableListView groups = (ExpandableListView) battlefields.findViewById(R.id.expandablelistview);
        // The adapter is null until the battlefield list has loaded, hence the null check before
        // counting groups.
        waitFor(() -> groups.getExpandableListAdapter() != null && groups.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals("客服周赛", ((TextView) groups.getExpandableListAdapter().getGroupView(0, true, null, groups)
                .findViewById(R.id.tv_legion)).getText().toString());
    }

    @Test
    public void myLegionListsItsMembersAndItsRecords() {
        seedWar();
        TaskPointFragment tab = openTaskTab(token);
        // The tab's menu item starts MyLegionActivity, whose first MyLegionFragment should list
        // both members.
        tab.onMenuItemClick(new RoboMenuItem(R.id.action_my_legion));
        FragmentActivity legion = open(MyLegionActivity.class);
        View v = pages(legion, MyLegionFragment.class).get(0).getView();
        waitFor(() -> count(v, R.id.recyclerView) == 2);
        assertEquals("猛虎", text(v, R.id.tv_legion_name));

        // Reuses the same tab to switch to the war page and reach the footer buttons.
        View page = warPage(tab);
        row(page, R.id.recyclerView, 3).findViewById(R.id.my_records).performClick();
        Activity records = open(MyLegionRecordActivity_.class);
        View r = records.getWindow().getDecorView();
        waitFor(() -> count(r, R.id.recyclerView) == 1);
        // My records hold only my own commit: 4, shown with the unit.
        assertEquals("4单", text(row(r, R.id.recyclerView, 0), R.id.tv_integral));

        row(page, R.id.recyclerView, 3).findViewById(R.id.pk_records).performClick();
        FragmentActivity pk = open(MyLegionPkRecordsActivity.class);
        FragmentManager pkPages = pages(pk, MyLegionPkRecordsFragment.class).get(0).getChildFragmentManager();
        // The pk-records screen nests its list fragment inside MyLegionPkRecordsFragment, so the
        // search goes through that fragment's child manager.
        waitFor(() -> pages(pkPages, LegionPkRecordsFragment.class).size() == 1);
    }

    @Test
    public void theLegionRankingShowsMyLegionsPlace() {
        seedWar();
        openTaskTab(token).onMenuItemClick(new RoboMenuItem(R.id.action_rank));
        FragmentActivity ranks = open(RankListActivity.class);
        ((ViewPager) ranks.findViewById(R.id.viewPager)).setCurrentItem(3);
        View v = pages(ranks, LegionRankFragment.class).get(0).getView();
        // Both legions are listed, with the rival first. The header outside the list shows my
        // legion in place 2.
        waitFor(() -> count(v, R.id.level_list) == 2);
        assertEquals("雄鹰", text(row(v, R.id.level_list, 0), R.id.tv_name));
        assertEquals("2", text(v, R.id.tv_rank));
        assertEquals("猛虎", text(v, R.id.tv_name));
    }

    @Test
    public void warStartedPopupTurnsTheTaskTabToTheWar() {
        seedWar();
        TaskPointFragment tab = openTaskTab(token);
        // Builds a team_pk notice for the logged-in tenant and runs it through the processor.
        // Processing it starts the war-started popup.
        CustomMessage message = new CustomMessage();
        message.bizType = "notice";
        message.bizSubType = "team_pk";
        message.tenantId = token.tenantId;
        TeamPkMsgProcessor processor = new TeamPkMsgProcessor(app);
        processor.setMessage(message);
        processor.process();

        Activity popup = open(LegionWarStartDialogActivity.class);
        // Pressing the popup's positive button should switch the already open task tab to page 1
        // and finish the popup.
        popup.findViewById(android.R.id.button1).performClick();
        waitFor(() -> ((ViewPager) tab.getView().findViewById(R.id.viewPager)).getCurrentItem() == 1);
        assertTrue(popup.isFinishing());
    }

    @Test
    public void exchangingGoodsTakesThePointsAndListsTheRecord() {
        // The profile holds 100 points and the cup costs 30, with 5 in stock.
        seed("task", "profiles", "{'uuid':'" + token.employeeId + "','emp_name':'周军','level':2,'exp':100,'point':100,'is_novice':false}");
        JsonObject cup = seed("mall", "mall/goods", "{'name':'保温杯','integral':30,'price':0,'stock_count':5,'status':'enable','imgs':'//img/cup.png','url':'http://mall/'}");
        // Fetches the goods through the app's own mall service, blocking on the first emission, so
        // the extra carries the shape the screens expect.
        GoodsDetails goods = ApiManager.getMallService().getGoodsList().toBlocking().first().getItems().get(0);
        Activity details = Robolectric.buildActivity(GoodsDetailsActivity.class,
                new Intent(app, GoodsDetailsActivity.class).putExtra("good", goods)).setup().get();
        // The details page shows the available points from the profile: 100.
        waitFor(() -> "100".equals(text(details.getWindow().getDecorView(), R.id.available_score)));
        details.findViewById(R.id.immediately_exchange).performClick();

        Activity confirm = open(ConfirmExchangeActivity.class);
        View c = confirm.getWindow().getDecorView();
        ActivityConfirmExchangeBinding binding = DataBindingUtil.findBinding(confirm.findViewById(R.id.quantity));
        // One tap on increase raises the quantity to 2, so the total is 2 × 30 = 60.
        binding.increase.performClick();
        assertEquals("60", text(c, R.id.totalRequiredScore));
        binding.confirmExchange.performClick();

        // peek leaves the started intent queued, so open can still take it afterwards.
        waitFor(() -> {
            Intent i = shadowOf(confirm).peekNextStartedActivity();
            return i != null && i.getComponent().getClassName().equals(ExchangeProductSuccessfullyActivity.class.getName());
        });
        // After the exchange the stored points are 100 − 60 = 40 and the stock is 5 − 2 = 3.
        assertEquals(40, PreferencesUtils.getInt(app, "point"));
        assertEquals(3, cup.get("stock_count").getAsInt());
        Activity done = open(ExchangeProductSuccessfullyActivity.class);
        done.findViewById(R.id.exchange_records).performClick();
        Activity records = open(ExchangeRecordActivity.class);
        View r = records.getWindow().getDecorView();
        waitFor(() -> count(r, R.id.recyclerView) == 1);
        assertEquals("保温杯", text(row(r, R.id.recyclerView, 0), R.id.product_name));
        // The server profile agrees with the locally stored 40 points.
        assertEquals(40, ApiManager.getTaskService().getProfile("").toBlocking().first().point);
    }

    // ---- rules, branches, errors ----

    @Test
    public void goodsAboveMyPointsCannotBeExchanged() {
        // The profile holds 20 points, less than the 30 the goods cost. The details page should
        // relabel its exchange button as not enough points and disable it.
        seed("task", "profiles", "{'uuid':'" + token.employeeId + "','emp_name':'周军','level':1,'exp':0,'point':20,'is_novice':false}");
        seed("mall", "mall/goods", "{'name':'耳机','integral':30,'stock_count':5,'status':'enable','imgs':'//img/a.png','url':'http://mall/'}");
        GoodsDetails goods = ApiManager.getMallService().getGoodsList().toBlocking().first().getItems().get(0);
        Activity details = Robolectric.buildActivity(GoodsDetailsActivity.class,
                new Intent(app, GoodsDetailsActivity.class).putExtra("good", goods)).setup().get();
        Button exchange = (Button) details.findViewById(R.id.immediately_exchange);
        waitFor(() -> exchange.getText().toString().equals(app.getString(R.string.point_not_enough)));
        assertFalse(exchange.isEnabled());
    }

    @Test
    public void theServerRefusesAQuantityBeyondMyPoints() {
        // The profile holds 50 points. The confirm screen is built directly, bypassing the details
        // page's check. Quantity 2 costs 60, more than 50, so the refusal has to come from the
        // server.
        seed("task", "profiles", "{'uuid':'" + token.employeeId + "','emp_name':'周军','level':1,'exp':0,'point':50,'is_novice':false}");
        seed("mall", "mall/goods", "{'name':'耳机','integral':30,'stock_count':5,'status':'enable','imgs':'//img/a.png','url':'http://mall/'}");
        GoodsDetails goods = ApiManager.getMallService().getGoodsList().toBlocking().first().getItems().get(0);
        Activity confirm = Robolectric.buildActivity(ConfirmExchangeActivity.class,
                new Intent(app, ConfirmExchangeActivity.class).putExtra("good", goods)).setup().get();
        ActivityConfirmExchangeBinding binding = DataBindingUtil.findBinding(confirm.findViewById(R.id.quantity));
        binding.increase.performClick();
        binding.confirmExchange.performClick();

        waitFor(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the points stay at 50 and no exchange record exists.
        assertEquals(50, ApiManager.getTaskService().getProfile("").toBlocking().first().point);
        assertTrue(ApiManager.getMallService().getExchangeRecords().toBlocking().first().getItems().isEmpty());
    }

    @Test
    public void aWarEndingInAMonthCountsDownItsDays() {
        seedWar();
        // Moves the end of the war to 30 days after now. By the time the page renders slightly
        // less than 30 days remain, so the whole-day count shown is 29.
        war.addProperty("end_time", Instant.now().plus(30, ChronoUnit.DAYS).truncatedTo(ChronoUnit.SECONDS).toString());
        View header = row(warPage(openTaskTab(token)), R.id.recyclerView, 0);
        waitFor(() -> text(header, R.id.tv_remind_time).startsWith("剩余29天"));
    }

    @Test
    public void withoutAWarThisWeekTheEmptyViewOffersTheRecords() {
        // No war is seeded, so the war page should show its empty view.
        TaskPointFragment tab = openTaskTab(token);
        ((ViewPager) tab.getView().findViewById(R.id.viewPager)).setCurrentItem(1);
        View page = pages(tab.getChildFragmentManager(), LegionWarFragment.class).get(0).getView();
        // The test also waits for the pk-details request. The empty view then reflects a finished
        // load, not the page's first state.
        waitFor(() -> page.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE
                && backend.calls.stream().anyMatch(c -> c.endsWith("/task/team/pk-details")));
        // The empty view carries its own my-records button, which opens the records activity.
        page.findViewById(R.id.emptyView).findViewById(R.id.my_records).performClick();
        assertEquals(MyLegionRecordActivity_.class.getName(), next().getComponent().getClassName());
    }
}
