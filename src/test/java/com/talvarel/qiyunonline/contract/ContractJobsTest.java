/*
 * Exercises the e-contract screens under Robolectric against the shared backend, signed in through
 * CpTestSupport.logIn. Each test seeds per-auth and contract records with seedAuth and
 * seedContract, opens a screen, clicks by text or id, and follows the started intents, results and
 * dialogs to the next screen. The object returned by backend.add is treated as live: tests add
 * fields to it after seeding and later read the signed status and field values back from it.
 * Before pressing "go to sign", tests wait for the per-auth status request and a short pause,
 * because the gates shown depend on that answer. The liveness and ID-card screens are followed up
 * to their refused licence.
 */
package com.talvarel.qiyunonline.contract;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.gson.JsonObject;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.file.ShadowInetAddresses;
import com.talvarel.qiyunonline.contract.ui.ContractSignInfoActivity_;
import com.talvarel.qiyunonline.contract.ui.FinishedContractActivity_;
import com.talvarel.qiyunonline.contract.ui.MyContractDetailsActivity_;
import com.talvarel.qiyunonline.contract.ui.MyContractsActivity_;
import com.talvarel.qiyunonline.contract.ui.SetSignedPswActivity_;
import com.talvarel.qiyunonline.faceid.livenesslib.LivenessActivity_;
import com.talvarel.qiyunonline.faceid.ui.IDCardAuthActivity_;
import com.talvarel.qiyunonline.faceid.ui.IDCardScanActivity;
import com.talvarel.qiyunonline.message.model.InitOSSRequest;
import com.talvarel.qiyunonline.message.model.InitOSSResponse;
import com.talvarel.qiyunonline.payroll.CpTestSupport;
import com.talvarel.qiyunonline.profile.SettingActivity;
import com.talvarel.qiyunonline.server.Backend;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.OSSUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import static com.talvarel.qiyunonline.payroll.CpTestSupport.find;
import static com.talvarel.qiyunonline.payroll.CpTestSupport.nextStarted;
import static com.talvarel.qiyunonline.payroll.CpTestSupport.texts;
import static com.talvarel.qiyunonline.payroll.CpTestSupport.toast;
import static com.talvarel.qiyunonline.payroll.CpTestSupport.waitFor;
import static com.talvarel.qiyunonline.payroll.CpTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E-contracts: the contract lists and their gates, the signed PDF, the fields, the sign password. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowInetAddresses.class) // OSS on the backend's IP address, as the files tests do
public class ContractJobsTest {

    private Backend backend;
    private Application app;
    private Token token;

    @Before
    public void setUp() {
        backend = Backend.shared();
        // Clearing the log makes the later checks for the status request see only this test's
        // calls.
        backend.calls.clear();
        app = RuntimeEnvironment.getApplication();
        // Every seeded record is keyed to this token's employee, tenant and user ids.
        token = CpTestSupport.logIn(backend);
    }

    @After
    public void tearDown() {
        FlowManager.destroy();
    }

    /**
     * is_pwd_set is 0 when no password is given and 1 otherwise, and sign_pwd is stored only in
     * the second case. A test that skips seedAuth has no per-auth record at all.
     */
    private JsonObject seedAuth(String idVerifyStatus, String signPwd) {
        JsonObject o = new JsonObject();
        o.addProperty("employee_id", token.employeeId);
        o.addProperty("tenant_id", token.tenantId);
        o.addProperty("user_id", token.userId);
        o.addProperty("id_verify_status", idVerifyStatus);
        o.addProperty("is_pwd_set", signPwd == null ? 0 : 1);
        if (signPwd != null) o.addProperty("sign_pwd", signPwd);
        return backend.add("contract", "per-auth", o);
    }

    /**
     * The contract number and PDF path both come from the company's hashCode, so each company's
     * contract differs. Only emp-signed rows get a pdf_path.
     */
    private JsonObject seedContract(String employeeId, String status, String company) {
        JsonObject o = new JsonObject();
        o.addProperty("employee_id", employeeId);
        o.addProperty("employee_name", "李四");
        o.addProperty("legal_entity_name", company);
        o.addProperty("contract_no", "HT-" + company.hashCode());
        o.addProperty("status", status);
        o.addProperty("start_time", "2026-01-01T12:00:00+08:00");
        o.addProperty("end_time", "2028-12-31T12:00:00+08:00");
        o.addProperty("content", "<p>劳动合同</p>");
        if ("emp-signed".equals(status)) o.addProperty("pdf_path", "oss://contract/" + company.hashCode() + ".pdf");
        return backend.add("contract", "contracts", o);
    }

    /**
     * texts from CpTestSupport gives one string here, so each company is checked as a substring.
     * The wait ends only when every name given has appeared.
     */
    private MyContractsActivity_ openContracts(String... companies) {
        MyContractsActivity_ list = Robolectric.buildActivity(MyContractsActivity_.class).setup().get();
        View root = list.getWindow().getDecorView();
        waitFor(() -> {
            String shown = texts(root);
            for (String c : companies) if (!shown.contains(c)) return false;
            return true;
        });
        return list;
    }

    /** The contract's details (opened after the face check), then "sign". */
    private MyContractDetailsActivity_ openAndSign(String uuid) {
        // The sign button is enabled only after the details load, so the click waits for
        // isEnabled.
        Intent open = MyContractDetailsActivity_.intent(app).uuid(uuid).type("await-emp-sign").get();
        MyContractDetailsActivity_ details = Robolectric.buildActivity(MyContractDetailsActivity_.class, open).setup().get();
        View sign = details.findViewById(R.id.action_sign);
        waitFor(sign::isEnabled);
        sign.performClick();
        return details;
    }

    /**
     * Screens use either the support or the framework AlertDialog, so the positive button is read
     * through the matching type. The idle runs whatever the click posts.
     */
    private static void clickPositive(Dialog dialog) {
        View button = dialog instanceof android.support.v7.app.AlertDialog
                ? ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        button.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void contractsAreListedAndSigningPassesTheGatesToTheRefusedLivenessCheck() {
        seedAuth("active", "abc123");
        seedContract(token.employeeId, "await-emp-sign", "甲公司");
        seedContract(token.employeeId, "emp-signed", "乙公司");
        // A contract of another employee, which the list must not show.
        seedContract("someone-else", "await-emp-sign", "丙公司");
        MyContractsActivity_ list = openContracts("甲公司", "乙公司");
        String shown = texts(list.getWindow().getDecorView());
        assertFalse(shown.contains("丙公司"));
        assertTrue(shown, shown.contains("开始时间：2026年01月01日"));
        // The click below acts on this status answer, so the test waits for the request and then
        // pauses as noted.
        waitFor(() -> backend.calls.contains("GET /contract/per-auth/status"));
        long settled = System.currentTimeMillis() + 300; // the status answer is delivered on the main looper
        waitFor(() -> System.currentTimeMillis() > settled);

        withText(list.getWindow().getDecorView(), app.getString(R.string.go_to_sign)).performClick();
        // Signing starts the liveness screen for a result, with objectType personal.
        ShadowActivity.IntentForResult live = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(LivenessActivity_.class.getName(), live.intent.getComponent().getClassName());
        assertEquals("personal", live.intent.getStringExtra("objectType"));

        // the liveness detector's Megvii licence is refused: the check ends there, and signing with it
        LivenessActivity_ liveness = Robolectric.buildActivity(LivenessActivity_.class, live.intent).setup().get();
        waitFor(liveness::isFinishing);
        assertEquals(app.getString(R.string.license_refused), toast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(liveness).getResultCode());
        // Robolectric does not pass the result back by itself, so the cancel is handed to the list
        // by hand, and the list toasts the failure.
        shadowOf(list).receiveResult(live.intent, Activity.RESULT_CANCELED, null);
        assertEquals("活体检测失败", toast());
    }

    /** A new user sets the sign password, then My contracts leads to real-name verification, up to its licence. */
    @Test
    public void unverifiedUserSetsTheSignPasswordAndIsSentToRealNameWhoseLicenceIsRefused() {
        // No seedAuth here, so the user has no per-auth record and no sign password.
        seedContract(token.employeeId, "await-emp-sign", "甲公司");
        SetSignedPswActivity_ set = Robolectric.buildActivity(SetSignedPswActivity_.class).setup().get();
        ((EditText) set.findViewById(R.id.first_psw)).setText("abc123");
        ((EditText) set.findViewById(R.id.second_psw)).setText("abc123");
        set.findViewById(R.id.action_next).performClick();
        // Two matching six-character passwords lead straight to My contracts.
        Intent contracts = nextStarted();
        assertEquals(MyContractsActivity_.class.getName(), contracts.getComponent().getClassName());

        MyContractsActivity_ list = openContracts("甲公司");
        waitFor(() -> backend.calls.contains("GET /contract/per-auth/status"));
        long settled = System.currentTimeMillis() + 300; // the status answer is delivered on the main looper
        waitFor(() -> System.currentTimeMillis() > settled);
        withText(list.getWindow().getDecorView(), app.getString(R.string.go_to_sign)).performClick();
        // Without real-name verification the list shows a not_real_name dialog, whose positive
        // button opens ID-card verification.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(app.getString(R.string.not_real_name)));
        clickPositive(dialog);
        Intent next = nextStarted();
        assertEquals(IDCardAuthActivity_.class.getName(), next.getComponent().getClassName());

        IDCardAuthActivity_ auth = Robolectric.buildActivity(IDCardAuthActivity_.class, next).setup().get();
        // The verification screen finishes on its own once its licence is refused.
        waitFor(auth::isFinishing);
        assertEquals("联网授权失败", toast());
        assertTrue(auth.isFinishing());

        // the scan screen, opened at once, can't capture before its own licence and ends at the same refusal
        ShadowToast.reset();
        IDCardScanActivity scan = Robolectric.buildActivity(IDCardScanActivity.class).setup().get();
        // Capture is disabled right after setup, before any licence answer.
        assertFalse(scan.findViewById(R.id.action_capture).isEnabled());
        waitFor(scan::isFinishing);
        assertEquals("联网授权失败", toast());
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scan).getResultCode());
    }

    @Test
    public void verifiedUserWithoutSignPasswordIsSentToSetIt() {
        // Verified, but no sign password stored.
        seedAuth("active", null);
        seedContract(token.employeeId, "await-emp-sign", "甲公司");
        MyContractsActivity_ list = openContracts("甲公司");
        waitFor(() -> backend.calls.contains("GET /contract/per-auth/status"));
        long settled = System.currentTimeMillis() + 300; // the status answer is delivered on the main looper
        waitFor(() -> System.currentTimeMillis() > settled);
        // An extra idle runs anything the pause left posted.
        ShadowLooper.idleMainLooper();
        withText(list.getWindow().getDecorView(), app.getString(R.string.go_to_sign)).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(app.getString(R.string.not_set_sign_psw)));
        clickPositive(dialog);
        // The not_set_sign_psw dialog's positive button opens the password screen.
        assertEquals(SetSignedPswActivity_.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The signed PDF, put into the OSS store as the e-sign service leaves it there. */
    private String uploadPdf() throws Exception {
        InitOSSResponse init = ApiManager.getMetadataService()
                .initOSSRx(new InitOSSRequest("put_object", "contract", "")).toBlocking().first();
        File pdf = new File(app.getCacheDir(), "signed.pdf");
        String body = "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
                + "2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 200]>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n";
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            // The body is ASCII, and ISO-8859-1 writes each character as one byte, so the PDF
            // bytes are exactly the text.
            out.write(body.getBytes(StandardCharsets.ISO_8859_1));
        }
        OSSUtil.putObject(app, init, pdf.getPath(), null);
        return "oss://" + init.getObjectPath() + "/signed.pdf";
    }

    @Test
    public void signedContractOpensItsPdf() throws Exception {
        JsonObject signed = seedContract(token.employeeId, "emp-signed", "乙公司");
        // The uploaded path replaces the hash-based one on the live record before the list is
        // opened.
        signed.addProperty("pdf_path", uploadPdf());
        MyContractsActivity_ list = openContracts("乙公司");
        withText(list.getWindow().getDecorView(), app.getString(R.string.go_to_check)).performClick();
        Intent next = nextStarted();
        assertEquals(FinishedContractActivity_.class.getName(), next.getComponent().getClassName());
        // The check screen is opened with the record's pdf_path, unchanged, as its path extra.
        assertEquals(signed.get("pdf_path").getAsString(), next.getStringExtra("path"));

        FinishedContractActivity_ pdf = Robolectric.buildActivity(FinishedContractActivity_.class, next).setup().get();
        PDFView view = (PDFView) pdf.findViewById(R.id.pdfView);
        // The view gets a child only once the file has been fetched and read.
        waitFor(() -> view.getChildCount() > 0);
        // the plain PDF stand-in shows the pages, or a line naming the page count it read from the file
        String shown = texts(view);
        assertTrue(shown, view.getChildAt(0) instanceof android.widget.ScrollView || shown.contains("共 1 页"));
    }

    @Test
    public void pdfOfSomeoneElsesContractIsRefused() {
        JsonObject other = seedContract("someone-else", "emp-signed", "丁公司");
        // The path comes from seedContract, and the file-not-found toast is expected right after
        // setup, with no wait.
        Intent intent = FinishedContractActivity_.intent(app).path(other.get("pdf_path").getAsString()).get();
        Robolectric.buildActivity(FinishedContractActivity_.class, intent).setup();
        assertEquals("文件不存在", toast());
    }

    @Test
    public void fieldsAreFilledBeforeSigningWithThePassword() {
        seedAuth("active", "abc123");
        JsonObject contract = seedContract(token.employeeId, "await-emp-sign", "甲公司");
        // Marked face-verified, so the sign click leads straight to the fields form.
        contract.addProperty("face_verified", true);
        // Gson's lenient parser accepts the unquoted keys and single quotes. Fields with
        // input_owner 0 are for the employee. The 1 field, 岗位, must not be shown.
        contract.add("template_setting", com.google.gson.JsonParser.parseString("{fields:[{input_owner:'0',name:'住址',"
                + "type:'text'},{input_owner:'0',name:'期望薪资',type:'decimal'},{input_owner:'0',name:'入职日期',type:'date'},"
                + "{input_owner:'1',name:'岗位',type:'text'}]}"));
        String uuid = contract.get("uuid").getAsString();

        MyContractDetailsActivity_ details = openAndSign(uuid);
        ShadowActivity.IntentForResult fill = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(ContractSignInfoActivity_.class.getName(), fill.intent.getComponent().getClassName());

        ContractSignInfoActivity_ form = Robolectric.buildActivity(ContractSignInfoActivity_.class, fill.intent).setup().get();
        ShadowLooper.idleMainLooper();
        View root = form.getWindow().getDecorView();
        String shown = texts(root);
        assertTrue(shown, shown.contains("住址") && shown.contains("入职日期") && !shown.contains("岗位"));
        View next = withText(root, app.getString(R.string.next));
        // Pressing next with everything empty toasts the first required field, 住址.
        next.performClick();
        assertEquals("住址不能为空", toast());

        // Each label's parent row holds that field's input or date view.
        View address = withText(root, "住址");
        ((EditText) ((View) address.getParent()).findViewById(R.id.input)).setText("上海市");
        ((EditText) ((View) withText(root, "期望薪资").getParent()).findViewById(R.id.input)).setText("8000.5");
        ((View) withText(root, "入职日期").getParent()).findViewById(R.id.time).performClick();
        ShadowLooper.idleMainLooper();
        Dialog picker = ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so month 6 is July, which the stored value shows as 07.
        find(picker.getWindow().getDecorView(), DatePicker.class).updateDate(2026, 6, 1);
        clickPositive(picker);
        next.performClick();
        assertTrue(form.isFinishing());

        // The form's result is handed back to the details screen, which then asks for the sign
        // password.
        shadowOf(details).receiveResult(fill.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        Dialog password = ShadowDialog.getLatestDialog();
        find(password.getWindow().getDecorView(), EditText.class).setText("abc123");
        clickPositive(password);
        waitFor(details::isFinishing);
        assertEquals(app.getString(R.string.contract_sign_success), toast());
        // On success the live record's status is emp-signed, and field_values holds each entered
        // value under its field name.
        assertEquals("emp-signed", contract.get("status").getAsString());
        JsonObject values = contract.getAsJsonObject("field_values");
        assertEquals("上海市", values.get("住址").getAsString());
        assertEquals("8000.5", values.get("期望薪资").getAsString());
        assertTrue(values.get("入职日期").getAsString().startsWith("2026-07-01T"));
    }

    @Test
    public void wrongSignPasswordDoesNotSign() {
        seedAuth("active", "abc123");
        JsonObject contract = seedContract(token.employeeId, "await-emp-sign", "甲公司");
        contract.addProperty("face_verified", true);
        openAndSign(contract.get("uuid").getAsString());
        Dialog password = ShadowDialog.getLatestDialog();
        // One character off the stored password. The error toast follows at once, and the status
        // stays unchanged.
        find(password.getWindow().getDecorView(), EditText.class).setText("abc124");
        clickPositive(password);
        assertEquals("签署密码错误", toast());
        assertEquals("await-emp-sign", contract.get("status").getAsString());
    }

    @Test
    public void signPasswordIsSetFromSettingsAndLeadsToMyContracts() {
        seedAuth("active", null);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.change_sign_password).performClick();
        Intent next = nextStarted();
        assertEquals(SetSignedPswActivity_.class.getName(), next.getComponent().getClassName());

        SetSignedPswActivity_ set = Robolectric.buildActivity(SetSignedPswActivity_.class, next).setup().get();
        EditText first = (EditText) set.findViewById(R.id.first_psw);
        EditText second = (EditText) set.findViewById(R.id.second_psw);
        // Five characters fail the format check.
        first.setText("abc12");
        second.setText("abc12");
        set.findViewById(R.id.action_next).performClick();
        assertEquals(app.getString(R.string.please_input_right_style_password_for_sign), toast());
        // Now the first is valid but the second is not the same, so the mismatch message shows,
        // and nothing is started app-wide.
        first.setText("abc123");
        set.findViewById(R.id.action_next).performClick();
        assertEquals(app.getString(R.string.same), toast());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Matching valid passwords start My contracts, toast success and finish the screen.
        second.setText("abc123");
        set.findViewById(R.id.action_next).performClick();
        assertEquals(MyContractsActivity_.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("设置签署密码成功", toast());
        assertTrue(set.isFinishing());
    }

}
