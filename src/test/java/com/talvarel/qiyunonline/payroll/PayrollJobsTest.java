/*
 * Drives the payroll screens end to end against the fake Backend. Each test logs in a fresh
 * account, seeds safety-code and salary rows into the backend's smartpayroll collections, builds
 * the activities with Robolectric and follows the intents they start. Input goes through
 * CpTestSupport.type on the on-screen keypad. Results are read from toasts, started intents, view
 * text collected by texts, and the rows left in the backend. Because the backend answers on other
 * threads, loading screens are polled with waitFor, which gives up after five seconds without
 * failing, so the assertions after a wait are what fail. The database that logIn opens is
 * destroyed after each test.
 */
package com.talvarel.qiyunonline.payroll;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.profile.PersonalHomePageFragment;
import com.talvarel.qiyunonline.server.Backend;
import com.talvarel.qiyunonline.utils.CommonUtils;
import com.talvarel.qiyunonline.utils.PreferencesUtils;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.talvarel.qiyunonline.payroll.CpTestSupport.nextStarted;
import static com.talvarel.qiyunonline.payroll.CpTestSupport.texts;
import static com.talvarel.qiyunonline.payroll.CpTestSupport.toast;
import static com.talvarel.qiyunonline.payroll.CpTestSupport.type;
import static com.talvarel.qiyunonline.payroll.CpTestSupport.waitFor;
import static com.talvarel.qiyunonline.payroll.CpTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Payroll: the payslip behind the safety code, setting and resetting the code, the salary statistics. */
@RunWith(RobolectricTestRunner.class)
public class PayrollJobsTest {

    /**
     * Obtained from Backend.shared() in every setUp, which clears only its call log and never its
     * collections, so lookups such as storedCode filter rows by this account's employee_id.
     */
    private Backend backend;
    private Application app;
    private Token token;

    @Before
    public void setUp() {
        backend = Backend.shared();
        backend.calls.clear();
        app = RuntimeEnvironment.getApplication();
        // logIn numbers each mobile from a static counter, so every test logs in with a new mobile
        // number and so a new account.
        token = CpTestSupport.logIn(backend);
    }

    @After
    public void tearDown() {
        // Closes the database that logIn opened with FlowManager.init, so the next test's logIn
        // can initialise it again for its own user.
        FlowManager.destroy();
    }

    /**
     * The backend row holds the SHA-1 of the code, the same form that
     * safetyCodeIsSetFromMeTabWhenNoneIsSet finds stored after setting a code through the app.
     */
    private void seedCode(String code) {
        JsonObject o = new JsonObject();
        o.addProperty("employee_id", token.employeeId);
        o.addProperty("password", CommonUtils.getSha1(code));
        backend.add("smartpayroll", "safety-codes", o);
    }

    /**
     * Amounts go in as display strings and company_assume is always 1,200.00. The single detail
     * line 基本工资 carries shouldPay, so the March payslip's texts output contains 基本工资|9,500.00|.
     */
    private void seedSalary(String yearMonth, String shouldPay, String realPay) {
        JsonObject o = new JsonObject();
        o.addProperty("employee_id", token.employeeId);
        o.addProperty("year_month", yearMonth);
        o.addProperty("should_pay", shouldPay);
        o.addProperty("real_pay", realPay);
        o.addProperty("company_assume", "1,200.00");
        JsonArray details = new JsonArray();
        JsonObject line = new JsonObject();
        line.addProperty("name", "基本工资");
        line.addProperty("value", shouldPay);
        details.add(line);
        o.add("details", details);
        backend.add("smartpayroll", "salary-rows", o);
    }

    /**
     * Returns the stored hash of the first safety-code row for this account's employee, or null
     * when there is none; differingSecondEntryIsRefused reads null as nothing saved.
     */
    private String storedCode() {
        for (JsonObject o : backend.collection("smartpayroll", "safety-codes")) {
            if (token.employeeId.equals(o.get("employee_id").getAsString())) return o.get("password").getAsString();
        }
        return null;
    }

    /** The Me tab's payroll row, as MainActivity's pager shows it. */
    private Intent openPayrollFromMeTab() {
        // A bare FragmentActivity hosts the fragment. commitNow attaches it synchronously so
        // getView is non-null, and idling the looper runs its posted work before the click.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PersonalHomePageFragment me = new PersonalHomePageFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        ShadowLooper.idleMainLooper();
        me.getView().findViewById(R.id.my_payroll).performClick();
        // The started screen depends on the backend: PayrollVerificationActivity when a safety
        // code is seeded, SetSafetyCodeActivity when none is, as the two tests using this method
        // assert.
        return nextStarted();
    }

    private static String activityOf(Intent intent) {
        // Compares by the component's class name, so only intents that name their target class can
        // match.
        return intent.getComponent().getClassName();
    }

    @Test
    public void payslipOpensFromMeTabAfterTheSafetyCode() {
        // Two months are seeded so that March, the later one, is shown first and February is
        // reached only through the history list.
        seedCode("2580");
        seedSalary("2026-02", "9,000.00", "7,800.00");
        seedSalary("2026-03", "9,500.00", "8,100.00");

        Intent next = openPayrollFromMeTab();
        assertEquals(PayrollVerificationActivity.class.getName(), activityOf(next));
        // Building the activity with the captured intent passes on whatever extras the Me tab set.
        PayrollVerificationActivity verify = Robolectric.buildActivity(PayrollVerificationActivity.class, next).setup().get();
        // no fingerprint sensor on this device: the fingerprint choice stays hidden
        assertEquals(View.INVISIBLE, verify.findViewById(R.id.fl_verification).getVisibility());
        // With the mapping in type, 2580 presses row 0 column 1, row 1 column 1 and row 2 column
        // 1, then row 3 column 1 for the 0. No confirm key is pressed afterwards, so the check
        // runs on the fourth digit.
        type((ViewGroup) verify.findViewById(R.id.keyboard), "2580");

        // A correct code starts the payslip and finishes the verification screen.
        Intent detail = nextStarted();
        assertEquals(PayrollDetailActivity.class.getName(), activityOf(detail));
        assertTrue(verify.isFinishing());
        PayrollDetailActivity payslip = Robolectric.buildActivity(PayrollDetailActivity.class, detail).setup().get();
        TextView name = (TextView) payslip.findViewById(R.id.tv_payroll_name);
        // The payslip name fills only after the backend replies, so the test polls for it before
        // reading.
        waitFor(() -> name.length() > 0);
        View screen = payslip.getWindow().getDecorView();
        String shown = texts(screen);
        // The year_month 2026-03 is shown as 2026年03月工资条.
        assertEquals("2026年03月工资条", name.getText().toString());
        // texts lays out the decor view and joins the visible texts with |, so 基本工资|9,500.00|
        // means the item name is directly followed by its value.
        assertTrue(shown, shown.contains("基本工资|9,500.00|") && shown.contains("8,100.00") && shown.contains("1,200.00"));

        // the history lists both months; the earlier one shows its own lines
        RecyclerView history = (RecyclerView) payslip.findViewById(R.id.history_list);
        // withText finds the inner TextView. Climbing parents until the RecyclerView's direct
        // child gives the row's item view, and that view is what gets clicked.
        View row = withText(history, "2026年02月工资条");
        while (row.getParent() != history) row = (View) row.getParent();
        row.performClick();
        // This is read straight after the click with no looper idling, so the switch to February
        // must happen within the click itself.
        shown = texts(screen);
        assertEquals("2026年02月工资条", name.getText().toString());
        assertTrue(shown, shown.contains("基本工资|9,000.00|") && shown.contains("7,800.00"));
    }

    @Test
    public void wrongSafetyCodeIsRefused() {
        seedCode("2580");
        // Built with no intent, since only the keypad and the stored code matter here.
        PayrollVerificationActivity verify = Robolectric.buildActivity(PayrollVerificationActivity.class).setup().get();

        // 1111 presses the top-left key four times.
        type((ViewGroup) verify.findViewById(R.id.keyboard), "1111");

        // toast waits for the toast and then resets the shadow. The next two asserts show that a
        // wrong code neither moves on nor closes the screen.
        assertEquals("安全码错误", toast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(verify.isFinishing());
    }

    @Test
    public void payslipWithoutAnyMonthShowsTheEmptyView() {
        // The fresh account has no salary rows seeded, so the payslip should switch to its empty
        // view once the backend answers.
        PayrollDetailActivity payslip = Robolectric.buildActivity(PayrollDetailActivity.class).setup().get();
        waitFor(() -> payslip.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        // Asserted again because waitFor returns after five seconds without failing.
        assertEquals(View.VISIBLE, payslip.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void safetyCodeIsSetFromMeTabWhenNoneIsSet() {
        // Nothing is seeded, so the Me tab leads to setting a code rather than entering one.
        Intent next = openPayrollFromMeTab();
        assertEquals(SetSafetyCodeActivity.class.getName(), activityOf(next));
        SetSafetyCodeActivity set = Robolectric.buildActivity(SetSafetyCodeActivity.class, next).setup().get();
        // The title resource marks first-time setup; the SMS reset path passes forget_safe_code as
        // its title extra instead.
        assertEquals(app.getString(R.string.set_safe_code), set.getTitle().toString());
        ViewGroup keyboard = (ViewGroup) set.findViewById(R.id.keyboard);

        // The first entry only moves the screen to its confirm step, which shows the
        // please-set-again prompt in the title view.
        type(keyboard, "1357");
        set.findViewById(R.id.action_done).performClick();
        assertEquals(app.getString(R.string.please_set_your_safe_code_again),
                ((TextView) set.findViewById(R.id.title)).getText().toString());
        type(keyboard, "1357");
        set.findViewById(R.id.action_done).performClick();

        // no fingerprint hardware: straight on to the code check
        assertEquals(PayrollVerificationActivity.class.getName(), activityOf(nextStarted()));
        // The backend ends up holding the SHA-1 of the code, the same form that seedCode writes.
        assertEquals(CommonUtils.getSha1("1357"), storedCode());
    }

    @Test
    public void differingSecondEntryIsRefused() {
        // The second entry, 1358, differs in its last digit. The screen refuses it with a toast,
        // and the backend keeps no code for this employee.
        SetSafetyCodeActivity set = Robolectric.buildActivity(SetSafetyCodeActivity.class).setup().get();
        ViewGroup keyboard = (ViewGroup) set.findViewById(R.id.keyboard);
        type(keyboard, "1357");
        set.findViewById(R.id.action_done).performClick();
        type(keyboard, "1358");
        set.findViewById(R.id.action_done).performClick();

        assertEquals("密码不一致", toast());
        assertNull(storedCode());
    }

    @Test
    public void withAFingerprintSensorTheCodeLeadsToFingerprintUnlock() {
        // Robolectric's package manager and fingerprint shadows make the device report a sensor,
        // which the assertion below shows sends setup on to FingerprintIdentificationActivity. No
        // fingerprints are enrolled yet.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(Context.FINGERPRINT_SERVICE));
        fingerprints.setIsHardwareDetected(true);
        SetSafetyCodeActivity set = Robolectric.buildActivity(SetSafetyCodeActivity.class).setup().get();
        ViewGroup keyboard = (ViewGroup) set.findViewById(R.id.keyboard);
        // The same code is entered twice: once to set it and once to confirm it.
        for (int i = 0; i < 2; i++) {
            type(keyboard, "2468");
            set.findViewById(R.id.action_done).performClick();
        }
        Intent next = nextStarted();
        assertEquals(FingerprintIdentificationActivity.class.getName(), activityOf(next));

        FingerprintIdentificationActivity unlock = Robolectric.buildActivity(FingerprintIdentificationActivity.class, next).setup().get();
        // With nothing enrolled, the button only shows the not-enrolled toast.
        unlock.findViewById(R.id.btn_open_fingerprint).performClick();
        assertEquals(app.getString(R.string.fingerprint_recognition_not_enrolled), toast());

        fingerprints.setHasEnrolledFingerprints(true);
        // After enrolling, the button starts authentication and authenticationSucceeds invokes the
        // registered callback. Idling the looper then runs the main-thread work before the checks.
        unlock.findViewById(R.id.btn_open_fingerprint).performClick();
        fingerprints.authenticationSucceeds();
        ShadowLooper.idleMainLooper();
        // Success stores the whether_fingerprint preference and moves on to code verification.
        assertTrue(PreferencesUtils.getBoolean(app, "whether_fingerprint", false));
        assertEquals(PayrollVerificationActivity.class.getName(), activityOf(nextStarted()));
    }

    @Test
    public void safetyCodeIsResetBySms() {
        seedCode("2580");
        PayrollVerificationActivity verify = Robolectric.buildActivity(PayrollVerificationActivity.class).setup().get();
        // The forgot link is found by its visible text, not by its id.
        withText(verify.getWindow().getDecorView(), "忘记安全码？").performClick();
        Intent next = nextStarted();
        assertEquals(SmsCodeVerificateActivity.class.getName(), activityOf(next));

        SmsCodeVerificateActivity sms = Robolectric.buildActivity(SmsCodeVerificateActivity.class, next).setup().get();
        TextView send = (TextView) sms.findViewById(R.id.tv_send_code);
        // Sending shows code_already_send and starts a countdown on the send button.
        send.performClick();
        assertEquals(app.getString(R.string.code_already_send), toast());
        // Advancing the looper clock one second lets the countdown tick, so the button shows the
        // remaining seconds and cannot be clicked. Sixty more seconds run it out and restore the
        // fetch label and clickability.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(send.getText().toString(), send.getText().toString().endsWith("秒后重新获取"));
        assertFalse(send.isClickable());
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(app.getString(R.string.fetch_sms_code), send.getText().toString());
        assertTrue(send.isClickable());

        ((EditText) sms.findViewById(R.id.sms_code)).setText(backend.smsCodes.get(token.userMobile));
        withText(sms.getWindow().getDecorView(), "下一步").performClick();
        next = nextStarted();
        assertEquals(SetSafetyCodeActivity.class.getName(), activityOf(next));
        assertEquals(app.getString(R.string.forget_safe_code), next.getStringExtra("title"));
    }

    @Test
    public void salaryStatisticsOpenFromThePayslipAndFollowThePickedRange() {
        // Dates are relative to today. This month falls in the default range from January to now,
        // while the same month a year back falls outside it.
        DateTime now = DateTime.now();
        // Raw amounts such as 10000.50 and 9000 are shown grouped with two decimals, as 10,000.50
        // and 9,000.00.
        seedSalary(now.toString("yyyy-MM"), "10000.50", "8000.25");
        seedSalary(now.minusYears(1).toString("yyyy-MM"), "9000", "7000");
        PayrollDetailActivity payslip = Robolectric.buildActivity(PayrollDetailActivity.class).setup().get();
        // The statistics screen opens from the payslip's menu item, clicked through the activity
        // shadow.
        shadowOf(payslip).clickMenuItem(R.id.action_statistics);
        Intent next = nextStarted();
        assertEquals(DataStatisticsActivity.class.getName(), activityOf(next));

        // by default January to this month: only this month's row
        DataStatisticsActivity stats = Robolectric.buildActivity(DataStatisticsActivity.class, next).setup().get();
        TextView realPay = (TextView) stats.findViewById(R.id.real_pay);
        TextView shouldPay = (TextView) stats.findViewById(R.id.should_pay);
        waitFor(() -> realPay.length() > 0);
        assertEquals("8,000.25", realPay.getText().toString());
        assertEquals("10,000.50", shouldPay.getText().toString());

        // pick last year's month alone: its row only
        stats.findViewById(R.id.date).performClick();
        // The date screen is started for a result. Its request intent is taken from the shadow so
        // that the picker can be built from it.
        Intent pick = shadowOf(stats).getNextStartedActivityForResult().intent;
        SelectDateActivity select = Robolectric.buildActivity(SelectDateActivity.class, pick).setup().get();
        // Start and end are both the same month a year back, so only that month's row should
        // count.
        pickMonth(select, R.id.tv_start_date, now.minusYears(1));
        pickMonth(select, R.id.tv_end_date, now.minusYears(1));
        withText(select.getWindow().getDecorView(), "确定").performClick();
        assertTrue(select.isFinishing());
        // The two activities were built separately, so the picker's result code and intent are
        // handed to the statistics screen by hand.
        shadowOf(stats).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // Real pay changes to 7,000.00 only after the new range has been fetched, so the test
        // polls for that value.
        waitFor(() -> "7,000.00".equals(realPay.getText().toString()));
        assertEquals("7,000.00", realPay.getText().toString());
        assertEquals("9,000.00", shouldPay.getText().toString());
        String rows = texts(stats.findViewById(R.id.recyclerView));
        // The list labels its rows in yyyy年MM月 form.
        assertTrue(rows, rows.contains(now.minusYears(1).toString("yyyy年MM月")));
    }

    /**
     * Opens the field's date dialog, sets the first day of the given month and confirms with the
     * positive button.
     */
    private static void pickMonth(SelectDateActivity select, int field, DateTime month) {
        select.findViewById(field).performClick();
        com.talvarel.qiyunonline.attendance.MyDatePickerDialog dialog =
                (com.talvarel.qiyunonline.attendance.MyDatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based while Joda's getMonthOfYear is one-based, so March 2026
        // becomes updateDate(2026, 2, 1).
        dialog.getDatePicker().updateDate(month.getYear(), month.getMonthOfYear() - 1, 1);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs any work the positive button posted before the next step reads the chosen
        // date.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void selectingNoMonthsOrAnInvertedRangeIsRefused() {
        // confirm is looked up once and reused for both attempts.
        SelectDateActivity select = Robolectric.buildActivity(SelectDateActivity.class).setup().get();
        View confirm = withText(select.getWindow().getDecorView(), "确定");
        // With neither date picked, the screen asks for a time first.
        confirm.performClick();
        assertEquals("请先选择时间", toast());
        // An end one month before the start is an inverted range; it is refused and the screen
        // does not finish.
        pickMonth(select, R.id.tv_start_date, DateTime.now());
        pickMonth(select, R.id.tv_end_date, DateTime.now().minusMonths(1));
        confirm.performClick();
        assertEquals("开始时间必须早于结束时间", toast());
        assertFalse(select.isFinishing());
    }
}
