/*
 * Robolectric tests that drive the real-name flow. IDCardAuthActivity_ finishes once the licence
 * check is refused, but its click handlers still run. The tests therefore scan both card sides
 * through faked activity results, upload them, and continue into IDCardInfoActivity and
 * IDCardAuthPassedActivity_. setUp logs in against the shared Backend and seeds an id-cards record
 * for the logged-in employee, and the server's card reading returns that record. One test removes
 * the record to force the read failure. scanAndUpload is the common first step for every test: it
 * needs a freshly built auth screen and returns the next started Intent. tearDown destroys
 * FlowManager after each test.
 */
package com.talvarel.qiyunonline.faceid;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.google.gson.JsonObject;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.file.ShadowInetAddresses;
import com.talvarel.qiyunonline.contract.ui.SetSignedPswActivity_;
import com.talvarel.qiyunonline.faceid.model.IDCardRecognizeResult;
import com.talvarel.qiyunonline.faceid.ui.IDCardAuthActivity_;
import com.talvarel.qiyunonline.faceid.ui.IDCardAuthPassedActivity_;
import com.talvarel.qiyunonline.faceid.ui.IDCardInfoActivity;
import com.talvarel.qiyunonline.faceid.ui.IDCardScanActivity;
import com.talvarel.qiyunonline.payroll.CpTestSupport;
import com.talvarel.qiyunonline.server.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;

import static com.talvarel.qiyunonline.payroll.CpTestSupport.nextStarted;
import static com.talvarel.qiyunonline.payroll.CpTestSupport.texts;
import static com.talvarel.qiyunonline.payroll.CpTestSupport.toast;
import static com.talvarel.qiyunonline.payroll.CpTestSupport.waitFor;
import static com.talvarel.qiyunonline.payroll.CpTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Real name: the ID card scan behind its refused licence, the card check and the face check. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowInetAddresses.class) // OSS on the backend's IP address, as the files tests do
public class FaceIdJobsTest {

    /**
     * One Backend instance is shared by all tests through Backend.shared(). Only its call log is
     * cleared between tests; its stored records are not.
     */
    private Backend backend;
    private Application app;
    private Token token;

    @Before
    public void setUp() {
        backend = Backend.shared();
        // Clears the recorded calls so one test's requests are not counted in the next. The
        // collections keep earlier records, which is why the assertions below filter by this
        // login's ids.
        backend.calls.clear();
        app = RuntimeEnvironment.getApplication();
        // The returned Token supplies employeeId, userId and tenantId, which the seeded record and
        // every filter below depend on.
        token = CpTestSupport.logIn(backend);
        // The card record is keyed by employee_id, so the server read finds it for this login
        // only. Its fields are the ones the info screen and IdCardInfo later show.
        JsonObject card = new JsonObject();
        card.addProperty("employee_id", token.employeeId);
        card.addProperty("name", "李四");
        card.addProperty("id_card_number", "310101199001011234");
        card.addProperty("gender", "男");
        card.addProperty("race", "汉");
        card.addProperty("address", "上海市黄浦区");
        card.addProperty("issued_by", "上海市公安局");
        card.addProperty("valid_date", "2015.01.01-2035.01.01");
        // The birthday is a nested object of strings, not a single date value.
        JsonObject birthday = new JsonObject();
        birthday.addProperty("year", "1990");
        birthday.addProperty("month", "01");
        birthday.addProperty("day", "01");
        card.add("birthday", birthday);
        // cardThatTheServerCannotReadIsReported removes exactly this record to make the read fail.
        backend.add("contract", "id-cards", card);
    }

    @After
    public void tearDown() {
        FlowManager.destroy();
    }

    /**
     * Builds a 64x40 single-colour bitmap and compresses it as JPEG at quality 90. Different
     * colours give the front, portrait and back scans different bytes.
     */
    private static byte[] jpeg(int color) {
        Bitmap bitmap = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Taps a side and answers with the scanner's result, as IDCardScanActivity returns it. */
    private ShadowActivity.IntentForResult scan(IDCardAuthActivity_ auth, int side, Intent result) {
        // The side is tapped on the finishing auth screen. Its handler still starts the scanner
        // for a result.
        auth.findViewById(side).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(auth).getNextStartedActivityForResult();
        // Drops the same scanner start from the application's queue. Without this, nextStarted()
        // after the upload would return the scanner instead of the upload's result.
        shadowOf(app).getNextStartedActivity();
        // Feeds RESULT_OK with the given extras back to the auth screen, as if the scanner had
        // returned.
        shadowOf(auth).receiveResult(scan.intent, Activity.RESULT_OK, result);
        return scan;
    }

    /** After the refused licence: scans both sides and uploads them. */
    private Intent scanAndUpload(IDCardAuthActivity_ auth) {
        // The licence check completes asynchronously, so this polls until the screen finishes
        // before checking the toast.
        waitFor(auth::isFinishing);
        assertEquals("联网授权失败", toast());
        assertTrue(auth.isFinishing());
        // The front scan carries both the card image and the portrait. The back scan on the next
        // line carries only the card image.
        ShadowActivity.IntentForResult front = scan(auth, R.id.id_card_front,
                new Intent().putExtra("idcardImg", jpeg(Color.BLUE)).putExtra("portraitImg", jpeg(Color.GRAY)));
        assertEquals(IDCardScanActivity.class.getName(), front.intent.getComponent().getClassName());
        // The front is requested with side 0. The default of -1 would expose a missing extra.
        assertEquals(0, front.intent.getIntExtra("side", -1));
        scan(auth, R.id.id_card_back, new Intent().putExtra("idcardImg", jpeg(Color.GREEN)));
        // Upload is tapped only after both scans have been received.
        auth.findViewById(R.id.action_upload).performClick();
        return nextStarted();
    }

    @Test
    public void idCardScanEndsAtTheRefusedLicenceAndItsUploadWorksBehindIt() {
        // setup() runs create, start and resume, which starts the licence check that scanAndUpload
        // waits on.
        IDCardAuthActivity_ auth = Robolectric.buildActivity(IDCardAuthActivity_.class).setup().get();
        // the screen ends at the refused licence (checked in scanAndUpload); behind the licence check: the scans go to OSS and the card is read by the server
        Intent info = scanAndUpload(auth);
        assertEquals(IDCardInfoActivity.class.getName(), info.getComponent().getClassName());
        // Three OSS objects are expected: the front image, the portrait and the back image. The
        // filter on owner and personal path keeps only this login's uploads out of the shared
        // collection.
        assertEquals(3, backend.collection("oss_callback", "objects").stream()
                .filter(o -> token.userId.equals(o.get("resource_owner_id").getAsString())
                        && o.get("path").getAsString().startsWith("oss/personal/" + token.tenantId + "/")).count());
        // The parsed card comes from the id-cards record seeded in setUp, so its number matches.
        IDCardRecognizeResult.IdCardInfo card = info.getParcelableExtra(IDCardInfoActivity.ID_CARD_INFO);
        assertEquals("310101199001011234", card.idCardNumber);
        // The PORTRAIT extra is a string holding the uploaded portrait's OSS path.
        // faceThatIsNotTheCardPortraitFails replaces it.
        assertTrue(info.getStringExtra(IDCardInfoActivity.PORTRAIT).contains("oss/personal/"));
    }

    @Test
    public void confirmedCardAndMatchingFaceVerifyTheUserWhoThenSetsThePassword() {
        IDCardAuthActivity_ auth = Robolectric.buildActivity(IDCardAuthActivity_.class).setup().get();
        Intent next = scanAndUpload(auth);

        IDCardInfoActivity info = Robolectric.buildActivity(IDCardInfoActivity.class, next).setup().get();
        View root = info.getWindow().getDecorView();
        // texts collects every shown string. It is passed as the assertion message so a failure
        // prints what the screen showed.
        String shown = texts(root);
        assertTrue(shown, shown.contains("李四") && shown.contains("310101199001011234") && shown.contains("上海市公安局"));
        // The confirm button is found by its label and clicked, which runs the face check against
        // the uploaded portrait.
        withText(root, "确认并验证").performClick();
        assertEquals("验证成功", toast());
        next = nextStarted();
        assertEquals(IDCardAuthPassedActivity_.class.getName(), next.getComponent().getClassName());
        // A successful check leaves a per-auth record for this employee whose id_verify_status is
        // active.
        JsonObject auth0 = backend.collection("contract", "per-auth").stream()
                .filter(o -> token.employeeId.equals(o.get("employee_id").getAsString())).findFirst().get();
        assertEquals("active", auth0.get("id_verify_status").getAsString());

        IDCardAuthPassedActivity_ passed = Robolectric.buildActivity(IDCardAuthPassedActivity_.class, next).setup().get();
        // Tapping set_sign_psw opens the password screen and finishes the passed screen.
        passed.findViewById(R.id.set_sign_psw).performClick();
        assertEquals(SetSignedPswActivity_.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(passed.isFinishing());
    }

    @Test
    public void faceThatIsNotTheCardPortraitFails() {
        IDCardAuthActivity_ auth = Robolectric.buildActivity(IDCardAuthActivity_.class).setup().get();
        Intent next = scanAndUpload(auth);
        // Points the portrait at another OSS path, so the face comparison does not match the card
        // portrait.
        next.putExtra(IDCardInfoActivity.PORTRAIT, "{\"path\":\"oss/personal/another-face.jpg\"}");

        IDCardInfoActivity info = Robolectric.buildActivity(IDCardInfoActivity.class, next).setup().get();
        withText(info.getWindow().getDecorView(), "确认并验证").performClick();
        assertEquals("验证失败", toast());
        // After the failure the info screen stays open, so the user can try again.
        assertFalse(info.isFinishing());
    }

    @Test
    public void cardThatTheServerCannotReadIsReported() {
        // Without this employee's id-cards record the server has nothing to read, so the upload
        // step fails.
        backend.collection("contract", "id-cards").removeIf(o -> token.employeeId.equals(o.get("employee_id").getAsString()));
        IDCardAuthActivity_ auth = Robolectric.buildActivity(IDCardAuthActivity_.class).setup().get();
        scanAndUpload(auth);
        assertEquals("身份证识别失败，请重新拍摄", toast());
        // The upload button is enabled again after the failure, which allows a retry.
        assertTrue(auth.findViewById(R.id.action_upload).isEnabled());
    }
}
