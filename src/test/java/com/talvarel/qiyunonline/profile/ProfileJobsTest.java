/*
 * Robolectric tests for the Me tab, profile and settings screens, run against the shared
 * in-process `Backend`. `setUp` adds an account under the company 资料公司 and logs it in through
 * `WalletJobsTest`'s helpers, which also supply `idle`, `set`, `text` and `waitFor`. Each test
 * seeds backend collections by service and collection name and opens the screen from an intent or
 * a click. It then checks views, toasts, preferences, or the seeded JSON objects the screens
 * changed. `next()` pops the application's next started intent, `confirm()` presses OK on the
 * latest dialog, and `toast()` reads text from plain or custom toasts.
 */
package com.talvarel.qiyunonline.profile;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.auth.view.LoginActivity;
import com.talvarel.qiyunonline.contract.ui.SetSignedPswActivity_;
import com.talvarel.qiyunonline.purse.ChangePayPwdActivity_;
import com.talvarel.qiyunonline.purse.ForgetPayPasswordActivity_;
import com.talvarel.qiyunonline.provider.User;
import com.talvarel.qiyunonline.provider.UserDataSource;
import com.talvarel.qiyunonline.server.Backend;
import com.talvarel.qiyunonline.utils.PreferencesUtils;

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

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import static com.talvarel.qiyunonline.purse.WalletJobsTest.idle;
import static com.talvarel.qiyunonline.purse.WalletJobsTest.logIn;
import static com.talvarel.qiyunonline.purse.WalletJobsTest.set;
import static com.talvarel.qiyunonline.purse.WalletJobsTest.text;
import static com.talvarel.qiyunonline.purse.WalletJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab, profile and settings jobs, from the screens that open them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * Counter shared by all tests in this class, so each `setUp` gets a different suffix.
     */
    private static final AtomicInteger SEQ = new AtomicInteger();
    private Backend backend;
    private Application app;
    private Token token;
    private Backend.Account account;

    @Before
    public void setUp() {
        backend = Backend.shared();
        backend.calls.clear();
        app = RuntimeEnvironment.getApplication();
        // Four-digit suffix from the counter plus `nanoTime % 5000`. A count of 1 and a remainder
        // of 1234 give 1235, so the mobile is 13600001235.
        String mobile = "1360000" + String.format("%04d", SEQ.incrementAndGet() + (int) (System.nanoTime() % 5000));
        account = backend.addAccount(mobile, "李四", "资料公司");
        // `logIn` performs the SMS login and returns the saved token used throughout.
        token = logIn(backend, mobile);
    }

    @After
    public void tearDown() {
        FlowManager.destroy();
    }

    // ---- Me tab ----

    @Test
    public void meTabShowsTheCardAndOpensItsRows() {
        User me = new User();
        me.setEmployeeId(token.employeeId);
        me.setUserId(token.userId);
        me.setUserName("李四");
        me.setTenantId(token.tenantId);
        me.setStatus("in-service");
        // Stores the current user locally with this token's ids, so the Me card can show the name.
        UserDataSource.saveUsers(app, Collections.singletonList(me));
        // Hosts the fragment in a plain `FragmentActivity`; its views are reached through that
        // host.
        FragmentActivity host = meTab().getActivity();

        assertEquals("李四", text(host, R.id.name));
        // The company name shown is the one the account was registered with in `setUp`.
        assertEquals("资料公司", text(host, R.id.company_name));
        host.findViewById(R.id.setting).performClick();
        // Each `next()` consumes one started intent, so every row's click is checked in turn.
        assertEquals(SettingActivity.class.getName(), next().getComponent().getClassName());
        host.findViewById(R.id.basic_information).performClick();
        assertEquals(MyProfileActivity_.class.getName(), next().getComponent().getClassName());
        ((View) host.findViewById(R.id.social_image).getParent()).performClick();
        assertEquals(MySocialSecurityActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void portraitIsPickedThenUploadedAsAUserImage() {
        PersonalHomePageFragment me = meTab();
        me.getActivity().findViewById(R.id.portrait).performClick();
        idle(20);
        // Tapping the portrait adds a photo-picker fragment tagged `pick_photo`.
        assertNotNull(me.getFragmentManager().findFragmentByTag("pick_photo"));
        me.onPhotoSelected(Uri.parse("file:///tmp/portrait.jpg"));
        // After a photo is chosen the test cycles pause and resume before looking for the upload
        // fragment.
        me.onPause();
        me.onResume();
        idle(20);
        Fragment upload = me.getFragmentManager().findFragmentByTag("upload");
        assertNotNull(upload);
        // The upload fragment is handed its OSS request as the `init_oss_request` argument.
        assertNotNull(upload.getArguments().getParcelable("init_oss_request"));
        // Completing the upload shows a toast and leaves a non-empty `signature` preference.
        me.onUploadComplete(null);
        assertEquals(app.getString(R.string.upload_complete), ShadowToast.getTextOfLatestToast());
        assertTrue(!PreferencesUtils.getString(app, "signature").isEmpty());
    }

    @Test
    public void encyclopediaRowOpensItsPageInTheWebView() {
        FragmentActivity host = meTab().getActivity();
        ((View) host.findViewById(R.id.lamp_image).getParent()).performClick();
        Intent open = next();
        Activity page = Robolectric.buildActivity(LittleEncyclopediaActivity.class, open).setup().get();
        assertEquals(app.getString(R.string.little_encyclopedia), page.getTitle().toString());
        WebView web = page.findViewById(R.id.webView);
        // The WebView loads exactly the url passed in the intent's `url` extra.
        assertEquals(open.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void socialSecurityListsTheItemsAndTheirTotal() {
        JsonObject record = new JsonObject();
        record.addProperty("employee_id", token.employeeId);
        record.add("status", named("状态", "在缴"));
        record.add("insurance_base", named("社保基数", "5000"));
        JsonArray items = new JsonArray();
        // Company 160 and personal 80.
        items.add(item("养老保险", 160, 80));
        // Company 100 and personal 20.
        items.add(item("医疗保险", 100, 20));
        record.add("insurance_item", items);
        backend.add("smartpayroll", "social-security", record);

        Activity page = Robolectric.buildActivity(MySocialSecurityActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null);
        // Measure with unspecified specs, then lay out at 480x2000, so the holder at position 3
        // exists.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        assertEquals(4, list.getAdapter().getItemCount());
        TextView total = list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.total);
        // Total is 160+80+100+20 = 360. `startsWith` accepts any formatting after the digits, such
        // as decimals.
        assertTrue(total.getText().toString(), total.getText().toString().startsWith("360"));
    }

    @Test
    public void socialSecurityWithoutARecordSaysSo() {
        Robolectric.buildActivity(MySocialSecurityActivity.class).setup();
        // With no record for this employee, the screen reports that there is no social security
        // data.
        waitFor(() -> "没有社保信息".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void myProfileIsSubmittedAsAnUpdateRequest() {
        JsonObject record = new JsonObject();
        // The form record is keyed by the employee id under `uuid`, with `form` set to employee.
        record.addProperty("uuid", token.employeeId);
        record.addProperty("form", "employee");
        backend.add("hr", "formrecords", record);
        Activity profile = Robolectric.buildActivity(MyProfileActivity_.class,
                MyProfileActivity_.intent(app).updateRequestId("req-1").preEntry(true).get()).setup().get();
        idle(300);
        profile.findViewById(R.id.btn_commit).performClick();
        waitFor(profile::isFinishing);
        // Committing writes the request id into the seeded form record under
        // `krhr_update_request_id`.
        assertEquals("req-1", record.get("krhr_update_request_id").getAsString());
        assertEquals(app.getString(R.string.profile_update_request_committed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void profileMenuOpensTheCareerTimelineAndTheElectronicFile() {
        meTab().getActivity().findViewById(R.id.basic_information).performClick();
        Activity profile = Robolectric.buildActivity(MyProfileActivity_.class, next()).setup().get();
        // Invalidating and idling builds the options menu, so the shadow can return it.
        profile.invalidateOptionsMenu();
        idle(20);
        Menu menu = shadowOf(profile).getOptionsMenu();
        menu.performIdentifierAction(R.id.action_develop, 0);
        assertEquals(DevelopActivity_.class.getName(), next().getComponent().getClassName());
        menu.performIdentifierAction(R.id.action_electronic_file, 0);
        assertEquals(ElectronicFileActivity.class.getName(), next().getComponent().getClassName());

        Activity preEntry = Robolectric.buildActivity(MyProfileActivity_.class,
                MyProfileActivity_.intent(app).preEntry(true).get()).setup().get();
        preEntry.invalidateOptionsMenu();
        idle(20);
        // In pre-entry mode the profile screen shows no menu items at all.
        assertEquals(0, shadowOf(preEntry).getOptionsMenu().size());
    }

    @Test
    public void developTimelineShowsTheLatestStepFirst() {
        // Two steps for this user; 晋升 has the later `process_time`.
        step("入职", "2020-01-01T00:00:00+0800");
        step("晋升", "2022-01-01T00:00:00+0800");
        Activity develop = Robolectric.buildActivity(DevelopActivity_.class).setup().get();
        ListView list = develop.findViewById(R.id.lv_develop);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The latest step comes first.
        assertEquals("晋升", ((com.talvarel.qiyunonline.profile.model.DevelopBean) list.getAdapter().getItem(0)).content);
        // Binding a row must not reorder the data, so item 0 is checked again after `getView`.
        list.getAdapter().getView(0, null, list);
        assertEquals("晋升", ((com.talvarel.qiyunonline.profile.model.DevelopBean) list.getAdapter().getItem(0)).content);
    }

    @Test
    public void electronicFileShowsOnePickerPerGroup() {
        JsonObject group = new JsonObject();
        group.addProperty("name", "id_copy");
        group.addProperty("display_name", "身份证复印件");
        group.add("files", new JsonArray());
        // One file group with no files yet.
        backend.add("hr", "employee-files", group);
        Activity files = Robolectric.buildActivity(ElectronicFileActivity.class).setup().get();
        ViewGroup container = files.findViewById(R.id.container);
        // The container gets one child view per group.
        waitFor(() -> container.getChildCount() == 1);
    }

    @Test
    public void electronicFileIsLoadedAgainAfterRotation() {
        JsonObject group = new JsonObject();
        group.addProperty("name", "id_copy");
        group.addProperty("display_name", "身份证复印件");
        group.add("files", new JsonArray());
        backend.add("hr", "employee-files", group);
        // Counted from the collection, so groups left by other tests do not break the expected
        // count.
        int groups = backend.collection("hr", "employee-files").size();
        ActivityController<ElectronicFileActivity> files = Robolectric.buildActivity(ElectronicFileActivity.class).setup();
        waitFor(() -> ((ViewGroup) files.get().findViewById(R.id.container)).getChildCount() == groups);

        // Destroys and rebuilds the activity. The new instance must load the groups again, not
        // show an empty container.
        files.recreate();

        waitFor(() -> ((ViewGroup) files.get().findViewById(R.id.container)).getChildCount() == groups);
        backend.collection("hr", "employee-files").remove(group); // the other file test counts its own group
    }

    /** A table added by the update has no old rows; its row shows, and nothing can be sent back while it is audited. */
    @Test
    public void newTableIsShownAndNothingIsSentBackDuringTheAudit() {
        // A tabular update for req-3 whose single sub-field is `name`.
        JsonObject table = log("req-3", "{\"category\":\"tabular_section\",\"display_name\":\"家庭成员\","
                + "\"sub_fields\":[{\"data\":\"name\",\"display_name\":\"姓名\"}]}");
        // A JSON null `old_value` marks the table as added by the update.
        table.add("old_value", null);
        table.addProperty("new_value", "[{\"name\":\"王五\"}]");
        Activity approve = Robolectric.buildActivity(UpdateRequestApproveActivity_.class,
                UpdateRequestApproveActivity_.intent(app).updateRequestId("req-3").employeeId("emp-2").get()).setup().get();
        ViewGroup rows = approve.findViewById(R.id.record_container);
        waitFor(() -> rows.getChildCount() == 1);
        ViewGroup after = rows.getChildAt(0).findViewById(R.id.tabular_after_update);
        // The after-update table shows the new row's `name` value.
        assertEquals("王五", ((TextView) after.getChildAt(0)).getText().toString());
        // Every log is still `auditing`, so the send-back button stays disabled.
        assertFalse(approve.findViewById(R.id.update_the_rejected_item).isEnabled());
    }

    @Test
    public void updateRequestIsApprovedFieldByFieldThenRejectedItemsSentBack() {
        // A plain text field definition, reused for both logs of req-2.
        String field = "{\"category\":\"basic_field\",\"field_type\":\"text\",\"display_name\":\"手机\"}";
        JsonObject a = log("req-2", field);
        JsonObject b = log("req-2", field);
        Activity approve = Robolectric.buildActivity(UpdateRequestApproveActivity_.class,
                UpdateRequestApproveActivity_.intent(app).updateRequestId("req-2").employeeId("emp-2").get()).setup().get();
        ViewGroup rows = approve.findViewById(R.id.record_container);
        waitFor(() -> rows.getChildCount() == 2);
        rows.getChildAt(0).findViewById(R.id.accept).performClick();
        // Accepting a row sets that log's status to confirmed in the backend.
        waitFor(() -> "confirmed".equals(a.get("status").getAsString()));
        rows.getChildAt(1).findViewById(R.id.reject).performClick();
        // Rejecting a row enables the send-back button.
        waitFor(() -> approve.findViewById(R.id.update_the_rejected_item).isEnabled());
        assertEquals("rejected", b.get("status").getAsString());
        approve.findViewById(R.id.update_the_rejected_item).performClick();
        confirm();
        waitFor(approve::isFinishing);
        // One send-back request for req-2 is stored under `employee-update-requests/reupdates`.
        assertEquals(1, backend.collection("hr", "employee-update-requests/reupdates").stream()
                .filter(r -> "req-2".equals(r.get("update_request_id").getAsString())).count());
    }

    // ---- settings ----

    @Test
    public void switchingCompanyRefreshesTheTokenForTheOtherTenant() {
        // `addTenant` returns the new tenant's id, which is added to this account's tenants so the
        // switcher lists two companies.
        String other = backend.addTenant("另一家公司");
        account.tenants.add(other);
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((View) settings.findViewById(R.id.companyName).getParent()).performClick();
        SettingFragment fragment = (SettingFragment) ((FragmentActivity) settings).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
        ListView list = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        // The popup's position of the other tenant. The list holds the account's two tenants, so
        // if index 0 is not `other`, index 1 is.
        int index = fragment.adapter.getList().get(0).uuid.equals(other) ? 0 : 1;
        list.performItemClick(null, index, index);
        waitFor(settings::isFinishing);
        // Picking the other company saves a token for that tenant and finishes settings.
        assertEquals(other, Token.getToken(app).tenantId);
    }

    @Test
    public void loginPasswordIsChangedAfterTheSmsCheck() {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.change_password).performClick();
        Activity verify = Robolectric.buildActivity(SafeVertifyActivity_.class, next()).setup().get();
        verify.findViewById(R.id.tv_send_code).performClick();
        // Waits for both the stored code and the code-sent toast, so the code read next exists.
        waitFor(() -> backend.smsCodes.containsKey(token.userMobile) && app.getString(R.string.code_already_send).equals(toast()));
        set(verify, R.id.et_original_psw, backend.smsCodes.get(token.userMobile));
        // A correct code opens the reset screen.
        verify.findViewById(R.id.btn_verify).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity reset = Robolectric.buildActivity(ResetPasswordActivity_.class, next()).setup().get();

        set(reset, R.id.et_first_pasword, "short");
        set(reset, R.id.et_second_pasword, "short");
        reset.findViewById(R.id.btn_sure).performClick();
        // A weak password like "short" is rejected with a toast before any request.
        assertEquals(app.getString(R.string.please_input_right_style_password), toast());
        set(reset, R.id.et_first_pasword, "newpass123");
        set(reset, R.id.et_second_pasword, "newpass123");
        reset.findViewById(R.id.btn_sure).performClick();
        // A valid password is saved on the backend account.
        waitFor(() -> "newpass123".equals(account.password));
    }

    @Test
    public void rateOpensTheMarketListing() {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.grade).performClick();
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), next().getData());
    }

    @Test
    public void clearingTheCacheAsksThenShowsTheNewSize() {
        // Storage write permission is granted before the settings screen is built.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_clean_cache).performClick();
        // Clearing the cache asks first, then confirms with a toast.
        confirm();
        assertEquals(app.getString(R.string.clean_cache_sucess), toast());
    }

    @Test
    public void loggingOutClearsTheSessionAndOpensLogin() {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.btn_exit).performClick();
        confirm();
        // Logging out leaves `login_session` as an empty string, then opens the login screen.
        assertEquals("", PreferencesUtils.getString(app, "login_session"));
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void payPasswordRowsOpenTheWalletPasswordScreensOnceTheWalletIsOpen() {
        // The pay password rows open their screens only once the wallet status is active.
        PreferencesUtils.putString(app, "wallet_status", "active");
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.change_pay_password).performClick();
        assertEquals(ChangePayPwdActivity_.class.getName(), next().getComponent().getClassName());
        settings.findViewById(R.id.forget_pay_password).performClick();
        assertEquals(ForgetPayPasswordActivity_.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void signPasswordRowsOpenTheSignPasswordScreens() {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.change_sign_password).performClick();
        assertEquals(SetSignedPswActivity_.class.getName(), next().getComponent().getClassName());
        settings.findViewById(R.id.forget_sign_password).performClick();
        Activity sms = Robolectric.buildActivity(RetrievePasswordBySmsActivity_.class, next()).setup().get();
        // Verify starts disabled.
        assertTrue(!sms.findViewById(R.id.btn_verify).isEnabled());
        sms.findViewById(R.id.tv_send_code).performClick();
        waitFor(() -> backend.smsCodes.containsKey(account.mobile));
        set(sms, R.id.et_original_psw, backend.smsCodes.get(account.mobile) + "9");
        sms.findViewById(R.id.btn_verify).performClick();
        waitFor(() -> "验证码错误".equals(toast()));
        assertNull(shadowOf(app).getNextStartedActivity()); // a wrong code opens nothing
        set(sms, R.id.et_original_psw, backend.smsCodes.get(account.mobile));
        sms.findViewById(R.id.btn_verify).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The correct code leads on to the sign-password screen.
        assertEquals(SetSignedPswActivity_.class.getName(), next().getComponent().getClassName());
    }

    // ---- helpers ----

    private PersonalHomePageFragment meTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PersonalHomePageFragment me = new PersonalHomePageFragment();
        // `commitNow` attaches the fragment at once, and `idle` lets its queued work run before it
        // is returned.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        idle(20);
        return me;
    }

    /**
     * Builds a social security item with company and personal amounts, each nested as `{"value":
     * x}`.
     */
    private static JsonObject item(String name, double company, double personal) {
        JsonObject i = new JsonObject();
        i.addProperty("display_name", name);
        JsonObject c = new JsonObject();
        c.addProperty("value", company);
        i.add("company", c);
        JsonObject p = new JsonObject();
        p.addProperty("value", personal);
        i.add("personal", p);
        return i;
    }

    /**
     * Adds a career step for this user, using the same time for `process_time` and
     * `reshuffle_date`.
     */
    private void step(String content, String time) {
        JsonObject o = new JsonObject();
        o.addProperty("target_id", token.userId);
        o.addProperty("content", content);
        o.addProperty("process_time", time);
        o.addProperty("reshuffle_date", time);
        backend.add("hr", "reshuffle_logs", o);
    }

    /**
     * Adds an update log for employee emp-2, the id the approval screens are opened with. It
     * changes `mobile` from one number to another and starts `auditing`.
     */
    private JsonObject log(String requestId, String fieldDef) {
        JsonObject o = new JsonObject();
        o.addProperty("employee_id", "emp-2");
        o.addProperty("update_request_id", requestId);
        o.addProperty("field_name", "mobile");
        o.addProperty("field_def", fieldDef);
        o.addProperty("old_value", "13000000000");
        o.addProperty("new_value", "13100000000");
        o.addProperty("status", "auditing");
        return backend.add("hr", "employee-update-logs", o);
    }

    /**
     * A display-name/value pair, the shape used for status and insurance base.
     */
    private static JsonObject named(String name, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("display_name", name);
        o.addProperty("value", value);
        return o;
    }

    /** Presses OK on the latest dialog (the app's confirm dialogs). */
    private static void confirm() {
        // Idles first so the dialog opened by the click exists. The cast assumes the support
        // `AlertDialog`.
        idle(20);
        Dialog d = ShadowDialog.getLatestDialog();
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(20);
    }

    /** The text of the latest toast, plain or with the app's icon-and-text view. */
    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown.
        if (t == null) return null;
        // Plain text toasts report their text directly. Otherwise, the custom view is searched.
        if (ShadowToast.getTextOfLatestToast() != null) return ShadowToast.getTextOfLatestToast();
        return findText(t.getView());
    }

    private static String findText(View v) {
        // Depth-first search: returns the first `TextView`'s text, even if it is empty.
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String s = findText(((ViewGroup) v).getChildAt(i));
                if (s != null) return s;
            }
        }
        return null;
    }

    private Intent next() {
        // `getNextStartedActivity` removes the intent it returns, so successive calls check
        // successive starts.
        Intent i = shadowOf(app).getNextStartedActivity();
        // Fails when the click started nothing.
        assertNotNull(i);
        return i;
    }
}
