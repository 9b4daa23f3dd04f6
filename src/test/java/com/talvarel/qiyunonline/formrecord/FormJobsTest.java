/*
 * Robolectric tests that drive the employee profile form against the shared Backend, which each
 * test seeds and then reads back. setUp registers a fresh account, logs in with the SMS code the
 * Backend recorded, saves the token and starts FlowManager with a per-user DBContext. Each test
 * adds one form section to "hr/fields" and an employee record to "hr/formrecords", then opens
 * MyProfileActivity_, works its widgets and taps commit. It then polls with waitFor until the
 * record JsonObject that backend.add returned shows the submitted values. tearDown clears the
 * shared fields collection and destroys FlowManager, so the next setUp can initialise it again.
 */
package com.talvarel.qiyunonline.formrecord;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.talvarel.qiyunonline.AppContext;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.AuthSMS;
import com.talvarel.qiyunonline.auth.model.AuthToken;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.file.ShadowInetAddresses;
import com.talvarel.qiyunonline.file.UploadFileService;
import com.talvarel.qiyunonline.formrecord.model.GetApproversByRecord;
import com.talvarel.qiyunonline.profile.MyProfileActivity_;
import com.talvarel.qiyunonline.provider.DBContext;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Forms: the employee form (Me tab → basic information), its widgets, tabular rows, files and the approver pick. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowInetAddresses.class)
public class FormJobsTest {

    /**
     * Static counter that grows once per setUp, so each test in the same JVM gets a different
     * mobile number.
     */
    private static int next = 0;
    private Backend backend;
    private Application app;
    private Token token;

    @Before
    public void setUp() {
        backend = Backend.shared();
        backend.calls.clear();
        app = RuntimeEnvironment.getApplication();
        // For example, when next is 3 the number is "1392000" + "0003" + one digit taken from
        // nanoTime, 12 characters in all; the last digit varies numbers between runs.
        String mobile = "1392000" + String.format("%04d", next++) + (System.nanoTime() % 10);
        backend.addAccount(mobile, "韩梅梅", "表单公司" + mobile);
        // Blocking on the SMS request ensures backend.smsCodes holds this mobile's code before it
        // is read below.
        ApiManager.getAuthService().getSmsCode(new AuthSMS(mobile)).toBlocking().subscribe();
        AuthToken request = new AuthToken();
        request.setGrantType("smscode");
        request.setUser(mobile);
        request.setCode(backend.smsCodes.get(mobile));
        token = ApiManager.getAuthService().getToken(request).toBlocking().first();
        token.save(AppContext.getInstance());
        // The database is keyed by the logged-in user id, so it can only be set up once the token
        // is known.
        FlowManager.init(new FlowConfig.Builder(new DBContext(app, token.userId)).build());
        // Clearing the fields means the section added by the test is the only one the profile
        // screen renders.
        backend.collection("hr", "fields").clear();
    }

    @After
    public void tearDown() {
        backend.collection("hr", "fields").clear(); // the employee form is shared by the other areas' tests
        // Pairs with FlowManager.init in setUp; without it the next test's init would meet a live
        // instance.
        FlowManager.destroy();
    }

    @Test
    public void editsTheEmployeeFormAndSubmitsIt() {
        // is_required makes the name mandatory; the "mobile" type gives the second field a
        // phone-number check.
        section("non-tabular", field("name", "姓名", "text", "", "{\"is_required\":true}"),
                field("mobile", "手机", "mobile", "", "{}"));
        JsonObject record = record("张三", "13800000000");

        Activity activity = openProfile();
        EditText name = input(activity, "姓名");
        assertEquals("张三", name.getText().toString());
        name.setText("张三丰");
        activity.findViewById(R.id.btn_commit).performClick();
        // The profile screen finishing is the sign that the update request went through.
        waitFor(() -> activity.isFinishing());

        assertEquals(app.getString(R.string.profile_update_request_committed), ShadowToast.getTextOfLatestToast());
        assertEquals("张三丰", record.get("name").getAsString());
        // The untouched mobile is still sent unchanged alongside the edited name.
        assertEquals("13800000000", record.get("mobile").getAsString());
    }

    @Test
    public void widgetChecksStopTheSubmit() {
        section("non-tabular", field("name", "姓名", "text", "", "{\"is_required\":true}"),
                field("mobile", "手机", "mobile", "", "{}"));
        JsonObject record = record("", "");
        Activity activity = openProfile();

        activity.findViewById(R.id.btn_commit).performClick();
        // The empty required name is refused on the device with a toast, before any request.
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        input(activity, "姓名").setText("李四");
        // "12345" passes the name check but fails the mobile format check.
        input(activity, "手机").setText("12345");
        activity.findViewById(R.id.btn_commit).performClick();
        assertEquals(app.getString(R.string.invalid_mobile), ShadowToast.getTextOfLatestToast());
        // Draining the looper gives any stray request a chance to land; the name staying "" proves
        // nothing was sent.
        ShadowLooper.idleMainLooper();
        assertEquals("", record.get("name").getAsString());
    }

    @Test
    public void serverRefusesAHiddenRequiredField() {
        // A hidden field is not on screen, so only the server can reject it as empty.
        JsonObject hidden = field("id_no", "身份证号", "text", "", "{\"is_required\":true}");
        hidden.addProperty("visible", "n");
        section("non-tabular", field("name", "姓名", "text", "", "{}"), hidden);
        record("王五", "");
        Activity activity = openProfile();

        activity.findViewById(R.id.btn_commit).performClick();
        // Unlike the device checks, this toast comes back asynchronously, so the test polls for
        // it.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("身份证号不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void hiddenFieldWithoutOptionsLeavesTheFormShown() {
        // A null options string is stored as JSON null, not "{}"; the screen must still render.
        JsonObject hidden = field("remark", "备注", "text", "", null);
        hidden.addProperty("visible", "n");
        section("non-tabular", field("name", "姓名", "text", "", "{}"), hidden);
        record("王五", "");
        Activity activity = openProfile();

        assertEquals("王五", input(activity, "姓名").getText().toString());
    }

    @Test
    public void picklistDropdownShowsItsCascadedField() {
        // show_field links the dropdown to maiden_name, which show_has_types shows only when "女"
        // is picked.
        section("non-tabular", field("gender", "性别", "dropdown", "picklist",
                        "{\"choices\":[\"男\",\"女\"],\"show_field\":\"maiden_name\"}"),
                field("maiden_name", "曾用名", "text", "", "{\"show_has_types\":[\"女\"]}"));
        JsonObject record = record("", "");
        Activity activity = openProfile();
        // The label's parent is the whole field row, whose visibility the cascade toggles.
        View maiden = (View) labelView(activity, "曾用名").getParent();
        assertEquals(View.GONE, maiden.getVisibility());

        label(activity, "性别").performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Index 1 is "女", the second choice in the list.
        dialog.getListView().performItemClick(dialog.getListView().getChildAt(1), 1, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The visibility change runs on the main looper after the dialog closes.
        ShadowLooper.idleMainLooper();

        assertEquals(View.VISIBLE, maiden.getVisibility());
        activity.findViewById(R.id.btn_commit).performClick();
        // record() sets no gender key, so its appearance marks the submit as done.
        waitFor(() -> record.has("gender"));
        assertEquals("女", record.get("gender").getAsString());
    }

    @Test
    public void leaveTypeOffersTheEnabledTypes() {
        // Suffixing the tenant id keeps these names apart from leave types added by other tests on
        // the shared Backend.
        String annual = "年假" + token.tenantId;
        String disabled = "调休" + token.tenantId;
        for (String name : new String[]{annual, disabled}) {
            JsonObject t = new JsonObject();
            t.addProperty("name", name);
            t.addProperty("enabled", name.equals(annual) ? "y" : "n");
            backend.add("attendance", "leave/types", t);
        }
        section("non-tabular", field("leave_type", "请假类型", "text", "", "{}"));
        JsonObject record = record("", "");
        Activity activity = openProfile();
        // Though declared as "text", the leave_type row holds a spinner, found by id within that
        // row.
        android.widget.Spinner spinner = ((View) labelView(activity, "请假类型").getParent()).findViewById(R.id.spinner);
        // The adapter is set only after the leave types load asynchronously.
        waitFor(() -> spinner.getAdapter() != null);

        List<String> shown = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) shown.add((String) spinner.getAdapter().getItem(i));
        // Only the type with enabled "y" is offered; the "n" one is filtered out.
        assertTrue(shown.contains(annual) && !shown.contains(disabled));
        spinner.setSelection(shown.indexOf(annual));
        activity.findViewById(R.id.btn_commit).performClick();
        waitFor(() -> record.has("leave_type"));
        assertEquals(annual, record.get("leave_type").getAsString());
    }

    @Test
    public void formWithNoEnabledLeaveTypeIsSubmitted() {
        // With no leave types at all, the spinner gets an empty adapter and the field is submitted
        // as "".
        backend.collection("attendance", "leave/types").clear();
        section("non-tabular", field("leave_type", "请假类型", "text", "", "{}"));
        JsonObject record = record("", "");
        Activity activity = openProfile();
        android.widget.Spinner spinner = ((View) labelView(activity, "请假类型").getParent()).findViewById(R.id.spinner);
        waitFor(() -> spinner.getAdapter() != null);

        activity.findViewById(R.id.btn_commit).performClick();
        waitFor(() -> record.has("leave_type"));
        assertEquals("", record.get("leave_type").getAsString());
    }

    @Test
    public void lookupPicksARecordOfTheRelatedForm() {
        JsonObject dept = new JsonObject();
        // The related form is named per tenant, so the lookup lists only this test's department.
        dept.addProperty("form", "department" + token.tenantId);
        dept.addProperty("dept_name", "财务部");
        String deptId = backend.add("hr", "formrecords", dept).get("uuid").getAsString();
        JsonObject lookup = field("dept", "部门", "lookup", "picklist", "{}");
        lookup.addProperty("related_form_name", "department" + token.tenantId);
        lookup.addProperty("related_field_name", "dept_name");
        section("non-tabular", lookup);
        JsonObject record = record("", "");
        Activity activity = openProfile();
        // The click listener appears once the related records have loaded.
        waitFor(() -> label(activity, "部门").hasOnClickListeners());

        label(activity, "部门").performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(dialog.getListView().getChildAt(0), 0, 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The row shows the related_field_name value of the picked record.
        assertEquals("财务部", label(activity, "部门").getText().toString());
        activity.findViewById(R.id.btn_commit).performClick();
        waitFor(() -> record.has("dept_ID"));

        // The pick is submitted under the field name plus "_ID", holding the related record's
        // uuid.
        assertEquals(deptId, record.get("dept_ID").getAsString());
    }

    @Test
    public void tabularRowIsAddedAndSubmitted() {
        // section() names a tabular section "edu", which is the key checked below.
        section("tabular", field("school", "学校", "text", "", "{\"is_required\":true}"));
        JsonObject record = record("", "");
        ActivityController<MyProfileActivity_> controller = openProfileController();
        Activity activity = controller.get();

        activity.findViewById(R.id.add).performClick();
        // The add button starts TabularActivity_ for a result; that intent is reused to build the
        // row screen.
        Intent add = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(TabularActivity_.class.getName(), add.getComponent().getClassName());
        TabularActivity_ row = Robolectric.buildActivity(TabularActivity_.class, add).setup().get();
        ((EditText) row.findViewById(R.id.input)).setText("北京大学");
        done(row);
        assertTrue(row.isFinishing());
        // The row's result is handed back by hand, since Robolectric does not route it between
        // activities.
        shadowOf(activity).receiveResult(add, Activity.RESULT_OK, shadowOf(row).getResultIntent());
        ShadowLooper.idleMainLooper();

        activity.findViewById(R.id.btn_commit).performClick();
        waitFor(() -> record.has("tabular_sections"));
        // Tabular rows are submitted as an array per section under tabular_sections.
        assertEquals("北京大学", record.getAsJsonObject("tabular_sections").getAsJsonArray("edu")
                .get(0).getAsJsonObject().get("school").getAsString());
    }

    @Test
    public void filesOfAFileFieldAreUploadedAndSubmitted() throws Exception {
        section("non-tabular", field("name", "姓名", "text", "", "{}"), field("diploma", "学历证书", "file_upload", "", "{}"));
        JsonObject record = record("赵六", "");
        Activity activity = openProfileController().get();

        ViewGroup container = activity.findViewById(R.id.container);
        container.getChildAt(container.getChildCount() - 1).performClick(); // the files section comes last
        Intent open = shadowOf(activity).getNextStartedActivityForResult().intent;
        ActivityController<FileUploadWidgetActivity_> filesController = Robolectric.buildActivity(FileUploadWidgetActivity_.class, open).setup();
        FileUploadWidgetActivity_ files = filesController.get();
        // The picker is the first fragment of the file screen.
        PickFileFragment picker = (PickFileFragment) files.getSupportFragmentManager().getFragments().get(0);
        File local = new File(app.getCacheDir(), "证书.jpg");
        // A small file in the cache directory is enough to be picked and uploaded.
        Files.write(local.toPath(), "JPEG".getBytes(StandardCharsets.UTF_8));
        picker.onPhotoSelected(Uri.fromFile(local));
        // The test runs a pause and resume after the pick, and only then expects the upload
        // service to have been started.
        filesController.pause().resume();
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        // Robolectric does not run started services itself, so the upload intent is handled here
        // by hand.
        Robolectric.buildIntentService(UploadFileService.class, shadowOf(app).getNextStartedService()).create().handleIntent().destroy();
        // The picker lists the file once the upload has finished.
        waitFor(() -> picker.getFiles().size() == 1);

        done(files);
        shadowOf(activity).receiveResult(open, Activity.RESULT_OK, shadowOf(files).getResultIntent());
        activity.findViewById(R.id.btn_commit).performClick();
        waitFor(() -> record.has("diploma"));

        String diploma = record.get("diploma").getAsString();
        // The submitted value holds the stored path, under oss/form/, the tenant id and the file
        // name.
        assertTrue(diploma, diploma.contains("oss/form/" + token.tenantId + "/证书.jpg"));
    }

    @Test
    public void firstApproverIsChosenAndTheRecordPosted() {
        GetApproversByRecord body = new GetApproversByRecord();
        // Service, form name and recordData travel with the picker screen; recordData's fields end
        // up at the top level of the posted record.
        body.service = "hr";
        body.formName = "overtime";
        body.recordData = new HashMap<>();
        body.recordData.put("hours", "3");
        ActivityController<PickApproverActivity_> controller = Robolectric.buildActivity(PickApproverActivity_.class,
                PickApproverActivity_.intent(app).formRecord(body).get()).setup();
        PickApproverActivity_ activity = controller.get();
        android.widget.GridView grid = activity.findViewById(R.id.gridview);
        // Commit stays disabled until an approver has been chosen.
        assertTrue(!activity.findViewById(R.id.btn_commit).isEnabled());

        // The first grid cell opens the member picker for a result.
        grid.performItemClick(grid.getChildAt(0), 0, grid.getAdapter().getItemId(0));
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        User approver = new User();
        approver.setUserId("approver-1");
        approver.setUserName("审批人");
        ArrayList<User> picked = new ArrayList<>();
        picked.add(approver);
        // The member picker's answer is mimicked with the "selected_members" list it would return.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("selected_members", picked));
        activity.findViewById(R.id.btn_commit).performClick();
        waitFor(() -> activity.isFinishing());

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JsonObject posted = backend.collection("hr", "formrecords").stream()
                .filter(r -> "overtime".equals(r.has("form") ? r.get("form").getAsString() : null)
                        && r.getAsJsonObject("extra").get("first_approver").getAsString().equals("approver-1"))
                .findFirst().get();
        assertEquals("3", posted.get("hours").getAsString());
    }

    // ---- helpers ----

    private Activity openProfile() {
        return openProfileController().get();
    }

    private ActivityController<MyProfileActivity_> openProfileController() {
        // Builds and runs the profile screen through setup, then waits until it has loaded.
        ActivityController<MyProfileActivity_> c = Robolectric.buildActivity(MyProfileActivity_.class,
                MyProfileActivity_.intent(app).get()).setup();
        // Ready means the container has rows and the Backend has logged the GET of this employee's
        // record.
        waitFor(() -> c.get().findViewById(R.id.container) != null
                && ((ViewGroup) c.get().findViewById(R.id.container)).getChildCount() > 0
                && backend.calls.contains("GET /hr/formrecords/" + token.employeeId));
        // A further 300 ms of polling lets work that follows those two signs run before a test
        // touches the views.
        long settle = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > settle);
        return c;
    }

    /**
     * Adds one section of the employee form; a "tabular" section is named "edu", any other
     * "basic".
     */
    private void section(String type, JsonObject... fields) {
        JsonObject s = new JsonObject();
        s.addProperty("form", "employee");
        s.addProperty("name", "tabular".equals(type) ? "edu" : "basic");
        s.addProperty("display_name", "tabular".equals(type) ? "教育经历" : "基本信息");
        s.addProperty("type", type);
        s.addProperty("options", "{}");
        JsonArray a = new JsonArray();
        for (JsonObject f : fields) a.add(f);
        s.add("fields", a);
        backend.add("hr", "fields", s);
    }

    /**
     * Field options are stored as a JSON string, not an object; fields start visible ("y") and get
     * a random uuid.
     */
    private static JsonObject field(String name, String displayName, String type, String displayType, String options) {
        JsonObject f = new JsonObject();
        f.addProperty("uuid", java.util.UUID.randomUUID().toString());
        f.addProperty("name", name);
        f.addProperty("display_name", displayName);
        f.addProperty("type", type);
        f.addProperty("display_type", displayType);
        f.addProperty("options", options);
        f.addProperty("visible", "y");
        return f;
    }

    private JsonObject record(String name, String mobile) {
        JsonObject r = new JsonObject();
        // Using the employee id as uuid makes this the record the profile screen fetches and
        // updates.
        r.addProperty("uuid", token.employeeId);
        r.addProperty("form", "employee");
        r.addProperty("name", name);
        r.addProperty("mobile", mobile);
        return backend.add("hr", "formrecords", r);
    }

    /** The label of a field, shown or hidden. */
    private static TextView labelView(Activity activity, String label) {
        return find(activity.getWindow().getDecorView(), label);
    }

    /**
     * Depth-first search returning the first view with id label and the given text, or null when
     * none matches.
     */
    private static TextView find(View v, String label) {
        if (v.getId() == R.id.label && label.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), label);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Taps "save" in the simple_text_menu of a screen. */
    private static void done(Activity activity) {
        // A MenuBuilder filled by the activity's own onCreateOptionsMenu gives access to the save
        // view, which is then clicked.
        android.support.v7.view.menu.MenuBuilder menu = new android.support.v7.view.menu.MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        menu.findItem(R.id.action_done).getActionView().findViewById(R.id.menu_done).performClick();
    }

    private static EditText input(Activity activity, String label) {
        // The input is looked up inside the label's row, so labels must be unique on screen.
        return (EditText) ((View) labelView(activity, label).getParent()).findViewById(R.id.input);
    }

    /** The clickable text of a dropdown or lookup. */
    private static TextView label(Activity activity, String label) {
        return (TextView) ((View) labelView(activity, label).getParent()).findViewById(R.id.text);
    }

    private static void waitFor(BooleanSupplier condition) {
        // Polls for up to 8 seconds, every 20 ms, running main-looper tasks before each check.
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupted sleep is turned into an unchecked exception so BooleanSupplier
                // callers need no throws clause.
                throw new IllegalStateException(e);
            }
        }
        // On timeout it returns without failing; the assertion that follows reports the failure
        // instead.
        ShadowLooper.idleMainLooper();
    }
}
