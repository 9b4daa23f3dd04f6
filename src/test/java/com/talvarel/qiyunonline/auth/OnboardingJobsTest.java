/*
 * Robolectric tests of onboarding for an employee whose account status is "pending".
 * PreEntryActivity loads the employee's hr onboard-status row and shows a message and button for
 * that step, the company name opens a switcher popup, and UpdateProfileBeforeEntryActivity submits
 * the profile form and passes a picked avatar to UploadFileService. Tests find the row with
 * onboardRow and change it in place to stand for a later step. They then pause and resume or
 * recreate the screen so it loads the row again, and wait on the results with waitFor.
 */
package com.talvarel.qiyunonline.auth;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.auth.view.PreEntryActivity;
import com.talvarel.qiyunonline.auth.view.UpdateProfileBeforeEntryActivity;
import com.talvarel.qiyunonline.file.UploadFileService;
import com.talvarel.qiyunonline.mainpage.MainActivity;
import com.talvarel.qiyunonline.server.Backend;
import com.talvarel.qiyunonline.ui.PickFileDialog;
import com.talvarel.qiyunonline.work.view.SwitchCompanyFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

import static com.talvarel.qiyunonline.auth.StartSupport.logIn;
import static com.talvarel.qiyunonline.auth.StartSupport.toast;
import static com.talvarel.qiyunonline.auth.StartSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new employee's onboarding: status and next step, switching company, the form before entry with the avatar. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingJobsTest {

    /**
     * As in the login tests, only calls is reset, so each test signs up its own mobile number
     * (13600000031 to 13600000034).
     */
    private Backend backend;
    private Application app;

    @Before
    public void setUp() {
        backend = Backend.shared();
        backend.calls.clear();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        FlowManager.destroy();
    }

    /**
     * Adds a pending account for 小明 at 新公司, names the assertions expect, then logs in so a token
     * with employeeId and tenantId is stored.
     */
    private Token newcomer(String mobile) {
        backend.addAccount(mobile, "小明", "新公司").employeeStatus = "pending";
        return logIn(backend, mobile);
    }

    /**
     * Scans the onboard-status collection for the token's employee_id and returns null until a
     * matching row exists; tests poll it after opening PreEntryActivity.
     */
    private JsonObject onboardRow(Token token) {
        for (JsonObject r : backend.collection("hr", "onboard-status")) {
            if (token.employeeId.equals(r.get("employee_id").getAsString())) return r;
        }
        return null;
    }

    /**
     * Reads the private popupWindow field of the SwitchCompanyFragment hosted in R.id.container by
     * reflection, so renaming that field breaks this helper.
     */
    private static ListPopupWindow popup(PreEntryActivity screen) throws Exception {
        Field f = SwitchCompanyFragment.class.getDeclaredField("popupWindow");
        f.setAccessible(true);
        return (ListPopupWindow) f.get(screen.getSupportFragmentManager().findFragmentById(R.id.container));
    }

    private static String text(PreEntryActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void unsubmittedStatusAsksForTheProfileAndOpensTheForm() {
        Token token = newcomer("13600000031");
        PreEntryActivity screen = Robolectric.buildActivity(PreEntryActivity.class).setup().get();
        // Both the status row and the button label must be loaded before the welcome texts are
        // read.
        waitFor(() -> onboardRow(token) != null && text(screen, R.id.button).length() > 0);

        assertEquals(app.getString(R.string.xx_student, "小明"), text(screen, R.id.username));
        assertTrue(text(screen, R.id.content).startsWith(app.getString(R.string.welcome_join_company, "新公司")));
        assertEquals(app.getString(R.string.edit_profile_soon), text(screen, R.id.button));
        screen.findViewById(R.id.button).performClick();
        Intent form = shadowOf(app).getNextStartedActivity();
        assertEquals(UpdateProfileBeforeEntryActivity.class.getName(), form.getComponent().getClassName());
        // The form is opened with the row's update_request_id, which ties the submitted profile to
        // that request.
        assertEquals(onboardRow(token).get("update_request_id").getAsString(), form.getStringExtra("update_request_id"));
    }

    @Test
    public void probationLetsTheEmployeeEnterTheMainPage() {
        Token token = newcomer("13600000032");
        ActivityController<PreEntryActivity> c = Robolectric.buildActivity(PreEntryActivity.class).setup();
        waitFor(() -> onboardRow(token) != null);
        // Moving the row to "probation" and pausing then resuming makes the screen reload it; the
        // stored token's employeeStatus then becomes "active" and the button enters the system.
        onboardRow(token).addProperty("status", "probation");
        c.pause().resume();
        waitFor(() -> app.getString(R.string.entry_system).equals(text(c.get(), R.id.button)));

        assertEquals(app.getString(R.string.welecom_join_company_2), text(c.get(), R.id.content));
        assertEquals("active", Token.getToken(app).employeeStatus);
        c.get().findViewById(R.id.button).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void switchingCompanyLogsInToTheChosenTenant() throws Exception {
        Token token = newcomer("13600000033");
        Backend.Account account = backend.accounts.get("13600000033");
        // Adding a second tenant gives the popup two entries: the current company at 0 and 第二公司 at
        // 1.
        String other = backend.addTenant("第二公司");
        account.tenants.add(other);
        PreEntryActivity screen = Robolectric.buildActivity(PreEntryActivity.class).setup().get();
        waitFor(() -> text(screen, R.id.button).length() > 0);
        TextView company = screen.findViewById(R.id.company_name);
        assertEquals("新公司", company.getText().toString());

        company.performClick();
        ListPopupWindow popup = popup(screen);
        waitFor(popup::isShowing);
        ListView list = popup.getListView();
        assertEquals(2, list.getAdapter().getCount());
        // Clicking position 1 logs in again to the chosen tenant, so the stored tenantId, the
        // shown name and the access token all change.
        list.performItemClick(list.getChildAt(1), 1, list.getAdapter().getItemId(1));
        waitFor(() -> other.equals(Token.getToken(app).tenantId) && "第二公司".equals(company.getText().toString()));

        assertEquals(other, Token.getToken(app).tenantId);
        assertEquals("第二公司", company.getText().toString());
        assertTrue(!token.accessToken.equals(Token.getToken(app).accessToken));
    }

    @Test
    public void theFormBeforeEntryIsSubmittedAndThePickedAvatarIsUploaded() {
        Token token = newcomer("13600000034");
        // An employee form record with uuid equal to the employeeId gives the profile form a
        // record to edit.
        JsonObject employee = new JsonObject();
        employee.addProperty("uuid", token.employeeId);
        employee.addProperty("form", "employee");
        backend.add("hr", "formrecords", employee);
        PreEntryActivity pre = Robolectric.buildActivity(PreEntryActivity.class).setup().get();
        waitFor(() -> onboardRow(token) != null);
        String requestId = onboardRow(token).get("update_request_id").getAsString();
        // field_shown is an empty list, so the form opens with no extra fields to show, and the
        // request id comes from the onboard row.
        Intent start = new Intent(app, UpdateProfileBeforeEntryActivity.class)
                .putParcelableArrayListExtra("field_shown", new ArrayList<>())
                .putExtra("update_request_id", requestId);
        UpdateProfileBeforeEntryActivity screen = Robolectric.buildActivity(UpdateProfileBeforeEntryActivity.class, start)
                .setup().get();

        // The avatar opens a PickFileDialog tagged "pick_photo"; the test dismisses it and
        // delivers a file URI through onPhotoSelected.
        screen.findViewById(R.id.avatar).performClick();
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("pick_photo") != null);
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("pick_photo") instanceof PickFileDialog);
        ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("pick_photo")).dismiss();

        // a picked photo goes to the upload service as a "user_image" put (the OSS leg belongs to the file area)
        screen.onPhotoSelected(Uri.fromFile(new File(app.getCacheDir(), "avatar.jpg")));
        // The upload is handed off by starting UploadFileService, so the test only checks that
        // this service was started.
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        assertEquals(UploadFileService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Committing shows the committed toast and opens the main page.
        screen.findViewById(R.id.btn_commit).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(app.getString(R.string.profile_update_request_committed), toast());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Recreating PreEntryActivity makes it load the onboard row again, by then moved to
        // "auditing" by the submitted form.
        pre.recreate();
        waitFor(() -> "auditing".equals(onboardRow(token).get("status").getAsString()));
        assertEquals("auditing", onboardRow(token).get("status").getAsString());
    }
}
