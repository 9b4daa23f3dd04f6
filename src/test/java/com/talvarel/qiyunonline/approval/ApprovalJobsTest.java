/*
 * Drives the approval screens through Robolectric against the shared Backend object. Each test
 * seeds approval types and instances straight into the backend's automation collections and logs
 * in over the auth service. It then opens an activity with the intent extras that screen reads,
 * and polls with waitFor until the asynchronous replies reach the views. Assertions read the UI
 * (adapters, menus, toasts, dialogs, started intents) and also the JSON objects returned by
 * backend.add. The screens' requests change those objects in place, so a test can check an
 * instance's status right after a tap. setUp empties the three approval collections and the call
 * log while accounts persist across tests, and tearDown destroys the database that logIn opened.
 */
package com.talvarel.qiyunonline.approval;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.talvarel.qiyunonline.AppContext;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.approval.view.ApprovalActivity;
import com.talvarel.qiyunonline.approval.view.ApprovalDetailActivity;
import com.talvarel.qiyunonline.approval.view.ApprovalListActivity;
import com.talvarel.qiyunonline.approval.view.CreateApprovalActivity;
import com.talvarel.qiyunonline.auth.model.AuthSMS;
import com.talvarel.qiyunonline.auth.model.AuthToken;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.contact.ContactsActivity_;
import com.talvarel.qiyunonline.formrecord.PickApproverActivity_;
import com.talvarel.qiyunonline.formrecord.model.FormRecord;
import com.talvarel.qiyunonline.message.model.PushData;
import com.talvarel.qiyunonline.message.processor.ApprovalProcessor;
import com.talvarel.qiyunonline.module.library.widget.ProgressRelativeLayout;
import com.talvarel.qiyunonline.provider.DBContext;
import com.talvarel.qiyunonline.provider.User;
import com.talvarel.qiyunonline.provider.UserDataSource;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The approval jobs, from the screens the Work tab and the push processors open, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalJobsTest {

    /**
     * Mobile numbers that key the three accounts in backend.accounts and serve as the login user
     * names.
     */
    private static final String A = "13900000701";
    private static final String B = "13900000702";
    private static final String C = "13900000703";

    private Backend backend;
    private Application app;
    /**
     * Refetched in setUp for every test; every seeded instance copies c, and pickC always answers
     * with c.
     */
    private Backend.Account a;
    private Backend.Account b;
    private Backend.Account c;

    @Before
    public void setUp() {
        // Backend.shared() hands every test the same object, so anything a test relies on must be
        // reset here; calls is emptied so contains checks only see this test's requests.
        backend = Backend.shared();
        backend.calls.clear();
        app = RuntimeEnvironment.getApplication();
        // account() creates an account only when its mobile is missing, so later tests reuse the
        // same userId and employeeId.
        a = account(A, "张三");
        b = account(B, "李四");
        c = account(C, "王五");
        // Emptying these makes collection(...).get(0) in a test return the object that test's
        // screen created.
        backend.collection("automation", "approval/types").clear();
        backend.collection("automation", "approval/instances").clear();
        backend.collection("automation", "approval/replies").clear();
    }

    @After
    public void tearDown() {
        // Releases the per-user database that logIn opened, so the next test's logIn can init its
        // own.
        FlowManager.destroy();
    }

    private Backend.Account account(String mobile, String name) {
        // Accounts are never removed, so this branch runs once per mobile for the whole shared
        // backend.
        if (!backend.accounts.containsKey(mobile)) backend.addAccount(mobile, name, "审批公司");
        return backend.accounts.get(mobile);
    }

    /** Logs in as the account (as FoundationTest does) and stores the three colleagues in the local database. */
    private Token logIn(String mobile) {
        // The code request makes the backend record a code in smsCodes, which the token request
        // below reads back; the order matters.
        ApiManager.getAuthService().getSmsCode(new AuthSMS(mobile)).toBlocking().subscribe();
        AuthToken request = new AuthToken();
        request.setGrantType("smscode");
        request.setUser(mobile);
        request.setCode(backend.smsCodes.get(mobile));
        Token token = ApiManager.getAuthService().getToken(request).toBlocking().first();
        // Saving makes this the token Token.getToken returns, which pickC and the screens'
        // requests depend on.
        token.save(AppContext.getInstance());
        // FlowManager is destroyed before init so a second login within a test opens that user's
        // database instead of keeping the first.
        FlowManager.destroy();
        FlowManager.init(new FlowConfig.Builder(new DBContext(app, token.userId)).build());
        // All three colleagues are saved whoever logs in, so lookups by employeeId (pickC, names
        // in the chain) resolve for any role.
        UserDataSource.saveUsers(app, Arrays.asList(user(a, token), user(b, token), user(c, token)));
        return token;
    }

    /**
     * Builds the local User row for an account under the logged-in tenant, with status in-service.
     */
    private static User user(Backend.Account acc, Token token) {
        User u = new User();
        u.setEmployeeId(acc.employeeId);
        u.setUserId(acc.userId);
        u.setUserName(acc.name);
        u.setTenantId(token.tenantId);
        u.setStatus("in-service");
        return u;
    }

    /**
     * Seeds a type whose approvers are employee ids; an empty approvers list is what sends the
     * create screen to the approver picker instead of the confirm dialog.
     */
    private JsonObject type(String name, String formName, String category, String... approvers) {
        JsonObject t = new JsonObject();
        t.addProperty("name", name);
        t.addProperty("form_name", formName);
        t.addProperty("category", category);
        JsonArray list = new JsonArray();
        for (String e : approvers) list.add(e);
        t.add("approvers", list);
        // backend.add returns the stored object, so edits to it after this call are what the
        // screens see.
        return backend.add("automation", "approval/types", t);
    }

    /** An instance submitted by `by`, whose open step is `approver`'s. */
    private JsonObject instance(Backend.Account by, Backend.Account approver, boolean specifyNext) {
        // No uuid is set here; backend.add assigns one, which detail() then reads.
        JsonObject i = new JsonObject();
        i.addProperty("title", by.name + "的请假");
        i.addProperty("form_name", "leave");
        i.addProperty("user_id", by.userId);
        i.addProperty("user_name", by.name);
        i.addProperty("status", "approving");
        i.add("approval_type", new JsonObject());
        // Every instance copies c, which is how C's menu count reaches 2 in the home test with two
        // instances seeded.
        JsonArray cc = new JsonArray();
        cc.add(c.employeeId);
        i.add("cc", cc);
        JsonObject t = new JsonObject();
        // nanoTime keeps task uuids distinct even for the twelve instances seeded in one loop.
        t.addProperty("uuid", "task-" + System.nanoTime());
        // A single employee id; the approve and transfer checks compare the logged-in user against
        // this value.
        t.addProperty("assignees", approver.employeeId);
        t.addProperty("assignee_type", "employee");
        t.addProperty("tenant_id", by.tenants.get(0));
        t.addProperty("status", "approving");
        // With specify_next true, agree opens the contacts picker for the next approver instead of
        // the confirm dialog.
        t.addProperty("specify_next", specifyNext);
        t.addProperty("updated_at", "2026-01-05T09:00:00Z");
        JsonArray tasks = new JsonArray();
        tasks.add(t);
        i.add("tasks", tasks);
        i.addProperty("created_at", "2026-01-05T08:00:00Z");
        return backend.add("automation", "approval/instances", i);
    }

    /**
     * Polls up to 250 rounds of 20 ms, about five seconds, idling the main looper each round so
     * replies posted from background threads reach the views.
     */
    private static void waitFor(BooleanSupplier done) {
        for (int n = 0; n < 250 && !done.getAsBoolean(); n++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Rethrown unchecked so waitFor needs no throws clause in its callers.
                throw new IllegalStateException(e);
            }
        }
        // A last idle and check turns a timeout into an assertion failure with the message timed
        // out.
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Returns only after the chain adapter has a row, which means the instance has loaded and the
     * menu and approve bar are set.
     */
    private ApprovalDetailActivity detail(JsonObject instance) {
        Intent intent = new Intent(app, ApprovalDetailActivity.class).putExtra("uuid", instance.get("uuid").getAsString());
        ApprovalDetailActivity activity = Robolectric.buildActivity(ApprovalDetailActivity.class, intent).setup().get();
        RecyclerView chain = activity.findViewById(R.id.approval_chain);
        waitFor(() -> chain.getAdapter().getItemCount() > 0);
        return activity;
    }

    /**
     * Presses OK on the latest AlertDialog; the caller must already have made that dialog show.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The contact picker answers with C. */
    private void pickC(Activity activity, Intent picker) {
        ArrayList<User> picked = new ArrayList<>();
        // Looks C up under the current token's tenant, so logIn must have run first.
        picked.add(UserDataSource.getUserByEmployeeId(app, Token.getToken(app).tenantId, c.employeeId));
        // receiveResult matches on the exact intent the activity started for result, so the picker
        // intent must be the one just taken from the shadow.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("selected_members", picked));
    }

    private static String status(JsonObject instance) {
        return instance.get("status").getAsString();
    }

    /**
     * k indexes tasks in order; step 0 is the one instance() seeds, and a next approver is
     * appended as step 1.
     */
    private static JsonObject task(JsonObject instance, int k) {
        return instance.getAsJsonArray("tasks").get(k).getAsJsonObject();
    }

    // ---- jobs ----

    @Test
    public void homeShowsStartableTypesWaitingBadgeAndCcCount() {
        // As C: A's instance awaits C, giving the waiting badge 1, and both instances copy C,
        // giving the menu title count 2.
        logIn(C);
        // Two types are seeded but the grid is asserted to hold one, so the hr-category type is
        // left out of the startable list.
        type("请假", "leave", "automation");
        type("入职", "onboard", "hr");
        instance(a, c, false);
        instance(b, a, false); // copied to C

        ApprovalActivity activity = Robolectric.buildActivity(ApprovalActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // All three signals arrive from separate requests, so the wait covers grid, menu title and
        // badge together.
        waitFor(() -> grid.getAdapter() != null && shadowOf(activity).getOptionsMenu() != null
                && "抄送我的(2)".equals(String.valueOf(shadowOf(activity).getOptionsMenu().getItem(0).getTitle()))
                && hasText((ViewGroup) activity.findViewById(R.id.wait_approve).getParent(), "1"));

        assertEquals(1, grid.getAdapter().getItemCount());
        // RecyclerView binds view holders only during layout, so measuring and laying out first
        // lets findViewHolderForAdapterPosition return one.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateApprovalActivity.class.getName(), next.getComponent().getClassName());
        // The tapped type reaches the create screen as a serialized FormRecord keyed formRecord.
        assertEquals("leave", ((FormRecord) next.getSerializableExtra("formRecord")).getFormName());
    }

    /**
     * Depth-first search for a shown TextView whose text equals the given text exactly; hidden
     * views are skipped so a GONE badge does not match.
     */
    private static boolean hasText(ViewGroup group, String text) {
        for (int k = 0; k < group.getChildCount(); k++) {
            View v = group.getChildAt(k);
            if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return true;
            if (v instanceof ViewGroup && hasText((ViewGroup) v, text)) return true;
        }
        return false;
    }

    @Test
    public void listsShowTheFirstPageOfEachRole() {
        logIn(A);
        // Twelve instances by A awaiting B plus one by B awaiting A, so A's submitted list has 12
        // rows and the to-approve list 1.
        for (int k = 0; k < 12; k++) instance(a, b, false);
        instance(b, a, false);

        ApprovalActivity home = Robolectric.buildActivity(ApprovalActivity.class).setup().get();
        home.submittedByMe(null);
        Intent mine = shadowOf(home).getNextStartedActivity();
        // The submitted list is opened with approval_type 1; the to-approve list below uses 2.
        assertEquals(1, mine.getIntExtra("approval_type", 0));
        ApprovalListActivity list = Robolectric.buildActivity(ApprovalListActivity.class, mine).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // The first page holds 10 of the 12; scrolling to row 9 loads the remaining 2.
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        rows.scrollToPosition(9);
        waitFor(() -> rows.getAdapter().getItemCount() == 12); // the next page, on reaching the end

        Intent waiting = new Intent(app, ApprovalListActivity.class).putExtra("approval_type", 2);
        ApprovalListActivity toApprove = Robolectric.buildActivity(ApprovalListActivity.class, waiting).setup().get();
        RecyclerView rows2 = toApprove.findViewById(R.id.recycler_view);
        waitFor(() -> rows2.getAdapter().getItemCount() == 1);
    }

    @Test
    public void createApprovalConfirmsServerApproversAndStartsTheInstance() {
        logIn(A);
        JsonObject t = type("请假", "leave", "automation", b.employeeId);
        // Gson maps the seeded JSON onto FormRecord by field name, giving the same record the home
        // grid would pass.
        FormRecord record = new Gson().fromJson(t, FormRecord.class);
        Intent intent = new Intent(app, CreateApprovalActivity.class).putExtra("formRecord", record);
        CreateApprovalActivity activity = Robolectric.buildActivity(CreateApprovalActivity.class, intent).setup().get();
        // Waiting for the fields request keeps the commit click after the form has loaded.
        waitFor(() -> backend.calls.contains("GET /automation/fields"));

        activity.findViewById(R.id.btn_commit).performClick();
        // With approvers set on the type, commit asks for confirmation in an AlertDialog before
        // sending.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        confirm();
        waitFor(activity::isFinishing);

        assertEquals("审批已提交", ShadowToast.getTextOfLatestToast());
        JsonObject created = backend.collection("automation", "approval/instances").get(0);
        assertEquals(a.userId, created.get("user_id").getAsString());
        // The first step's assignee comes from the type's approvers list.
        assertEquals(b.employeeId, task(created, 0).get("assignees").getAsString());
    }

    @Test
    public void createApprovalWithoutServerApproversAsksForTheFirstApprover() {
        logIn(A);
        // No approvers are passed, so the type carries an empty list.
        FormRecord record = new Gson().fromJson(type("报销", "expense", "automation"), FormRecord.class);
        Intent intent = new Intent(app, CreateApprovalActivity.class).putExtra("formRecord", record);
        CreateApprovalActivity activity = Robolectric.buildActivity(CreateApprovalActivity.class, intent).setup().get();
        waitFor(() -> backend.calls.contains("GET /automation/fields"));

        activity.findViewById(R.id.btn_commit).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PickApproverActivity_.class.getName(), next.getComponent().getClassName());

        PickApproverActivity_ pick = Robolectric.buildActivity(PickApproverActivity_.class, next).setup().get();
        android.widget.GridView grid = pick.findViewById(R.id.gridview);
        // Commit stays disabled until an approver has been picked.
        assertTrue(!pick.findViewById(R.id.btn_commit).isEnabled());
        // Tapping the first grid cell opens the contacts screen to choose the approver.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, grid.getAdapter().getItemId(0));
        Intent picker = shadowOf(pick).getNextStartedActivity();
        assertEquals(ContactsActivity_.class.getName(), picker.getComponent().getClassName());
        pickC(pick, picker);
        pick.findViewById(R.id.btn_commit).performClick();
        waitFor(pick::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        JsonObject created = backend.collection("automation", "approval/instances").get(0);
        assertEquals("expense", created.get("form_name").getAsString());
        // The picked C becomes the first step's assignee.
        assertEquals(c.employeeId, task(created, 0).get("assignees").getAsString());
    }

    @Test
    public void detailShowsChainAndRevokeForTheSubmitter() {
        logIn(A);
        // A submitted and B holds the open step, so A sees no approve bar and revoke as the first
        // menu item.
        ApprovalDetailActivity activity = detail(instance(a, b, false));

        assertEquals("张三的请假", ((TextView) activity.findViewById(R.id.approval_title)).getText().toString());
        RecyclerView chain = activity.findViewById(R.id.approval_chain);
        assertEquals(2, chain.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.approve_layout).getVisibility());
        assertEquals(activity.getString(R.string.approval_revoke), String.valueOf(shadowOf(activity).getOptionsMenu().getItem(0).getTitle()));
    }

    @Test
    public void detailThatArrivesWhileInTheBackgroundShowsWithItsAttachments() {
        logIn(A);
        // Attachments are added after seeding; this works because the backend keeps this same
        // object.
        JsonObject i = instance(a, b, false);
        JsonObject file = new JsonObject();
        file.addProperty("name", "病假条.pdf");
        file.addProperty("mime_type", "application/pdf");
        file.addProperty("path", "approval/sick-note.pdf");
        JsonArray files = new JsonArray();
        files.add(file);
        i.add("attachments", files);
        Intent intent = new Intent(app, ApprovalDetailActivity.class).putExtra("uuid", i.get("uuid").getAsString());
        ActivityController<ApprovalDetailActivity> controller = Robolectric.buildActivity(ApprovalDetailActivity.class, intent).setup();
        // Pausing, saving state and stopping before the reply arrives checks that a reply landing
        // on a stopped screen still fills the chain and attachments.
        controller.pause().saveInstanceState(new Bundle()).stop(); // the user leaves before the reply
        RecyclerView chain = controller.get().findViewById(R.id.approval_chain);
        waitFor(() -> chain.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.attachment_layout).getVisibility());
    }

    @Test
    public void approvalPushOpensTheDetail() {
        // No login is needed: the processor only posts a notification whose content intent opens
        // the detail for approval_instance_id.
        PushData push = new PushData();
        push.bizType = "approval";
        push.content = new HashMap<>();
        push.content.put("approval_instance_id", "inst-7");
        push.content.put("title", "张三的请假");
        new ApprovalProcessor(app, push).process();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(ApprovalDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("inst-7", open.getStringExtra("uuid"));
    }

    @Test
    public void unknownApprovalShowsTheErrorState() {
        logIn(A);
        Intent intent = new Intent(app, ApprovalDetailActivity.class).putExtra("uuid", "missing");
        ApprovalDetailActivity activity = Robolectric.buildActivity(ApprovalDetailActivity.class, intent).setup().get();
        // The error state belongs to the ProgressRelativeLayout that is input_layout's parent.
        ProgressRelativeLayout state = (ProgressRelativeLayout) ((ViewGroup) activity.findViewById(android.R.id.content)
                .findViewById(R.id.input_layout).getParent());
        waitFor(state::isError);
    }

    @Test
    public void commentIsSentAndShownInTheChain() {
        logIn(A);
        ApprovalDetailActivity activity = detail(instance(a, b, false));
        ((TextView) activity.findViewById(R.id.et_input)).setText("请尽快");
        activity.findViewById(R.id.btn_send).performClick();
        RecyclerView chain = activity.findViewById(R.id.approval_chain);
        // Sending the comment adds one row to the chain, 2 becoming 3.
        waitFor(() -> chain.getAdapter().getItemCount() == 3);

        JsonObject reply = backend.collection("automation", "approval/replies").get(0);
        assertEquals("请尽快", reply.get("comment").getAsString());
        assertEquals(a.userId, reply.get("user_id").getAsString());
    }

    @Test
    public void approveClosesTheStepOnTheServer() {
        // Seeding needs no login, so B logs in after the instance exists.
        JsonObject i = instance(a, b, false);
        logIn(B);
        ApprovalDetailActivity activity = detail(i);
        // The open step is B's, so the approve bar shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.approve_layout).getVisibility());

        activity.findViewById(R.id.agree).performClick();
        confirm();
        waitFor(() -> activity.findViewById(R.id.approve_layout).getVisibility() == View.GONE);

        // One step with no next approver, so approving it closes the whole instance.
        assertEquals("approved", status(i));
        assertEquals("approved", task(i, 0).get("status").getAsString());
    }

    @Test
    public void approveWithNextApproverAddsTheirStep() {
        // specify_next is true, so agree goes straight to the contacts picker with no confirm
        // dialog.
        JsonObject i = instance(a, b, true);
        logIn(B);
        ApprovalDetailActivity activity = detail(i);
        activity.findViewById(R.id.agree).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactsActivity_.class.getName(), picker.getComponent().getClassName());

        pickC(activity, picker);
        // The wait also requires the screen to stay open and the chain to show the new step.
        waitFor(() -> i.getAsJsonArray("tasks").size() == 2 && !activity.isFinishing()
                && ((RecyclerView) activity.findViewById(R.id.approval_chain)).getAdapter().getItemCount() == 3);

        assertEquals("approving", status(i));
        assertEquals(c.employeeId, task(i, 1).get("assignees").getAsString());
        assertEquals("approving", task(i, 1).get("status").getAsString());
    }

    @Test
    public void rejectEndsTheApproval() {
        JsonObject i = instance(a, b, false);
        logIn(B);
        ApprovalDetailActivity activity = detail(i);
        activity.findViewById(R.id.reject).performClick();
        confirm();
        waitFor(() -> "rejected".equals(status(i)) && activity.findViewById(R.id.approve_layout).getVisibility() == View.GONE);
        assertEquals("rejected", task(i, 0).get("status").getAsString());
    }

    @Test
    public void approvingAStepThatIsNotMineIsRefused() {
        JsonObject i = instance(a, b, false);
        logIn(B);
        ApprovalDetailActivity activity = detail(i);
        // The assignee changes after the screen loaded, so the bar still shows while the server
        // refuses.
        task(i, 0).addProperty("assignees", c.employeeId); // transferred meanwhile by someone else
        activity.findViewById(R.id.agree).performClick();
        confirm();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("当前没有待你审批的任务", ShadowToast.getTextOfLatestToast());
        assertEquals("approving", status(i));
    }

    @Test
    public void submitterRevokesFromTheMenu() {
        JsonObject i = instance(a, b, false);
        logIn(A);
        ApprovalDetailActivity activity = detail(i);
        // For the submitter, Menu.FIRST is the revoke item.
        shadowOf(activity).clickMenuItem(Menu.FIRST);
        confirm();
        waitFor(() -> "cancelled".equals(status(i)));
        // After cancelling, the screen clears its menu.
        waitFor(() -> shadowOf(activity).getOptionsMenu().size() == 0);
    }

    @Test
    public void approverTransfersToAColleague() {
        JsonObject i = instance(a, b, false);
        logIn(B);
        ApprovalDetailActivity activity = detail(i);
        // For the approver, Menu.FIRST + 1 is the transfer item.
        shadowOf(activity).clickMenuItem(Menu.FIRST + 1);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactsActivity_.class.getName(), picker.getComponent().getClassName());

        pickC(activity, picker);
        // The toast names the colleague the step was transferred to.
        waitFor(() -> "审批已经转给 王五".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(c.employeeId, task(i, 0).get("assignees").getAsString());
    }
}
