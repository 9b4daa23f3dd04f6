/*
 * Robolectric tests for launch routing through StartActivity, the intro pager, login by SMS code
 * or by password, the data sync after login, and the set-password screen, all run against the
 * shared Backend object. Each test seeds accounts or collection rows in backend and builds an
 * activity. It then checks the next started activity through next(), the stored Token, the last
 * toast, and the calls backend recorded. Asynchronous work is awaited with waitFor, which polls a
 * condition. Timers such as the launch-image delay and the SMS countdown are instead driven by
 * advancing the main looper by a set time.
 */
package com.talvarel.qiyunonline.auth;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.auth.model.source.LoginRepository;
import com.talvarel.qiyunonline.auth.view.LoginActivity;
import com.talvarel.qiyunonline.auth.view.LoginResetSecretActivity;
import com.talvarel.qiyunonline.auth.view.SplashActivity;
import com.talvarel.qiyunonline.auth.view.StartActivity;
import com.talvarel.qiyunonline.mainpage.MainActivity;
import com.talvarel.qiyunonline.provider.Organization;
import com.talvarel.qiyunonline.provider.Organization_Table;
import com.talvarel.qiyunonline.provider.Tips;
import com.talvarel.qiyunonline.provider.UIConfig;
import com.talvarel.qiyunonline.provider.UserDataSource;
import com.talvarel.qiyunonline.server.Backend;
import com.talvarel.qiyunonline.utils.FileUtils;
import com.talvarel.qiyunonline.utils.PreferencesUtils;

import io.rong.imlib.RongIMClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.talvarel.qiyunonline.auth.StartSupport.logIn;
import static com.talvarel.qiyunonline.auth.StartSupport.toast;
import static com.talvarel.qiyunonline.auth.StartSupport.uiConfig;
import static com.talvarel.qiyunonline.auth.StartSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Launch routing, the intro, login by SMS code or password, and setting a password after the first SMS login. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * Only calls is reset in setUp, so accounts from earlier tests stay in backend; each test
     * therefore uses its own mobile number, 13900000011 through 13900000016.
     */
    private Backend backend;
    private Application app;

    @Before
    public void setUp() {
        backend = Backend.shared();
        // Clearing the recorded calls lets a test take calls.size() as a "before" mark and inspect
        // only the requests its own actions caused.
        backend.calls.clear();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Shuts DBFlow down after each test so its database state does not carry into the next
        // test's application.
        FlowManager.destroy();
    }

    /**
     * Blocks on the first emission of the repository's observable for the tenant's UI configs,
     * which come keyed by config name ("work", "launch").
     */
    private static java.util.Map<String, UIConfig> configs(String tenantId) {
        return com.talvarel.qiyunonline.uiconfig.data.UIConfigRepository.getInstance().getUiConfig(tenantId).toBlocking().first();
    }

    /**
     * getNextStartedActivity consumes the recorded intent, so each call returns the following
     * start, or null once none is left; tests that only need to know whether a start happened use
     * peekNextStartedActivity instead.
     */
    private String next() {
        Intent i = shadowOf(app).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void firstLaunchShowsTheFivePageIntroWhoseEnterOpensLogin() {
        // No first_launch preference exists yet, so reading it with default true counts as a first
        // launch; StartActivity must route to the splash and write the flag as false.
        Robolectric.buildActivity(StartActivity.class).setup();
        assertEquals(SplashActivity.class.getName(), next());
        assertFalse(PreferencesUtils.getBoolean(app, "first_launch", true));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewPager pager = splash.findViewById(R.id.viewPager);
        assertEquals(5, pager.getAdapter().getCount());
        // Enter opens login and finishes the splash, so Back from login does not return to the
        // intro.
        splash.findViewById(R.id.action_enter).performClick();
        assertEquals(LoginActivity.class.getName(), next());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterLaunchWithoutSessionOpensLogin() {
        // With the intro flag cleared and no token stored, StartActivity has no session to refresh
        // and goes straight to login.
        PreferencesUtils.putBoolean(app, "first_launch", false);
        Robolectric.buildActivity(StartActivity.class).setup();
        assertEquals(LoginActivity.class.getName(), next());
    }

    @Test
    public void storedSessionIsRefreshedAndTheMainPageOpensAfterTheLaunchImage() throws Exception {
        PreferencesUtils.putBoolean(app, "first_launch", false);
        // logIn stores a token whose tenantId keys the two UI config rows: "work" with no body,
        // and "launch" with a 2-second display and an empty image_url.
        Token old = logIn(backend, "13900000011");
        uiConfig(backend, old.tenantId, "work", null);
        uiConfig(backend, old.tenantId, "launch", "{\"show_secs\":2,\"image_url\":\"\"}");
        // A 4x8 JPEG is written to the tenant's internal launch_image.jpeg before start, so that
        // its deletion can be observed once the refreshed launch row names no image.
        File image = FileUtils.getTenantInternalFile(app, old.tenantId, "launch_image.jpeg");
        image.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(image)) {
            android.graphics.Bitmap.createBitmap(4, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }

        Robolectric.buildActivity(StartActivity.class).setup();
        // Waits for three results of the start-up refresh: a new access token, both config rows
        // stored locally (size 2), and the cached image deleted.
        waitFor(() -> !old.accessToken.equals(Token.getToken(app).accessToken)
                && configs(old.tenantId).size() == 2 && !image.exists());

        assertEquals(old.tenantId, Token.getToken(app).tenantId);
        assertTrue(configs(old.tenantId).containsKey("launch"));
        // the launch row names no image: the cached one is removed for the next start
        assertFalse(image.exists());
        // No activity has started yet because the launch image is held for show_secs; advancing
        // the looper 2 seconds matches that value and releases the start of MainActivity.
        assertNull(next());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), next());
    }

    @Test
    public void smsLoginSendsTheCodeCountsDownAndOpensTheSetPasswordScreen() {
        // An empty stored mobile leaves the field blank, so the next button starts disabled.
        PreferencesUtils.putString(app, "mobile", "");
        Backend.Account account = backend.addAccount("13900000012", "李四", "云端公司");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        EditText mobile = login.findViewById(R.id.mobile);
        View nextButton = login.findViewById(R.id.next);
        assertFalse(nextButton.isEnabled());

        // Seven digits are not accepted as a mobile; the click only raises the illegal-mobile
        // toast and the pager stays put.
        mobile.setText("1390000");
        nextButton.performClick();
        assertEquals(app.getString(R.string.login_illegal_mobile), toast());

        // Spaces are dropped. The code-sent message later names "13900000012", and the pager moves
        // to page 1, the code entry page.
        mobile.setText("139 0000 0012");
        nextButton.performClick();
        ViewPager pager = login.findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
        // Sending the code is asynchronous. The test waits until backend holds a code for the
        // number and the resend action is disabled for its countdown.
        waitFor(() -> backend.smsCodes.containsKey("13900000012")
                && !login.findViewById(R.id.action).isEnabled());
        TextView codeSend = login.findViewById(R.id.code_send);
        assertEquals(app.getString(R.string.login_verification_code_has_been_send, "13900000012"), codeSend.getText().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // One second after sending, the countdown label contains a 5.
        assertTrue(((TextView) login.findViewById(R.id.action)).getText().toString().contains("5"));

        // Marks the call count so that sent holds only the requests made from code entry onward.
        int before = backend.calls.size();
        ((EditText) login.findViewById(R.id.sms_code)).setText(backend.smsCodes.get("13900000012"));
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);

        assertEquals(LoginResetSecretActivity.class.getName(), next());
        Token token = Token.getToken(app);
        assertEquals(account.userId, token.userId);
        // The account has no password yet ("n"), which is why the set-password screen opens
        // instead of the main page.
        assertEquals("n", token.hasPassword);
        List<String> sent = backend.calls.subList(before, backend.calls.size());
        assertTrue(sent.toString(), sent.contains("GET /config_center/config"));
        waitFor(() -> RongIMClient.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED,
                RongIMClient.getInstance().getCurrentConnectionStatus());
    }

    @Test
    public void loginSyncFillsContactsAndOrganizationsAndFlagsNewcomers() {
        Token token = logIn(backend, "13900000016");
        backend.add("hr", "simple-employees", employee("e-16a", "陈一", token.tenantId));
        JsonObject org = new JsonObject();
        org.addProperty("form", "organization");
        org.addProperty("name", "研发部");
        org.addProperty("tenant_id", token.tenantId);
        backend.add("hr", "formrecords", org);

        // The first sync copies the one employee into local users and the one organization form
        // record into the Organization table for the tenant.
        new LoginRepository().sync(token.tenantId);
        waitFor(() -> UserDataSource.queryUsersByTenantId(app, token.tenantId).size() == 1 && !orgs(token).isEmpty());
        assertEquals("陈一", UserDataSource.queryUsersByTenantId(app, token.tenantId).get(0).getUserName());
        assertEquals("研发部", orgs(token).get(0).name);

        List<Integer> newcomers = new ArrayList<>();
        // Subscribing before the second sync collects each newcomer count; adding one employee and
        // syncing again must emit 1 and mark "e-16b" as a new employee.
        Tips.getInstance().getNewEmployee().subscribe(c -> newcomers.add(c.count));
        backend.add("hr", "simple-employees", employee("e-16b", "陈二", token.tenantId));
        new LoginRepository().sync(token.tenantId);
        waitFor(() -> newcomers.contains(1));
        assertTrue(newcomers.contains(1));
        assertTrue(UserDataSource.getUserByEmployeeId(app, token.tenantId, "e-16b").isNewEmployee());
    }

    /**
     * Reads Organization rows straight from DBFlow, filtered by the token's tenant.
     */
    private static List<Organization> orgs(Token token) {
        return SQLite.select().from(Organization.class).where(Organization_Table.tenantId.eq(token.tenantId)).queryList();
    }

    /**
     * Builds an hr employee row whose user_id is the employee id with "u-" in front, so "e-16a"
     * gives "u-e-16a"; status is always "in-service".
     */
    private static JsonObject employee(String id, String name, String tenantId) {
        JsonObject e = new JsonObject();
        e.addProperty("employee_id", id);
        e.addProperty("user_id", "u-" + id);
        e.addProperty("user_name", name);
        e.addProperty("tenant_id", tenantId);
        e.addProperty("status", "in-service");
        return e;
    }

    @Test
    public void passwordLoginOpensTheMainPageAndAWrongPasswordIsRefused() {
        Backend.Account account = backend.addAccount("13900000013", "王五", "云端公司");
        account.password = "secret123";
        // Storing the mobile fills the field, so next can be clicked at once; the password link
        // then moves the pager to page 2.
        PreferencesUtils.putString(app, "mobile", "13900000013");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        login.findViewById(R.id.next).performClick();
        ShadowLooper.idleMainLooper();
        login.findViewById(R.id.login_by_password).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, ((ViewPager) login.findViewById(R.id.view_pager)).getCurrentItem());

        EditText password = login.findViewById(R.id.password);
        password.setText("wrong-one");
        int before = backend.calls.size();
        login.findViewById(R.id.login).performClick();
        // A refused login starts no activity, so the test waits for the request to be recorded,
        // then idles the looper to let the response be handled before checking that no token was
        // stored.
        waitFor(() -> backend.calls.size() > before);
        ShadowLooper.idleMainLooper();
        // refused: nothing stored, still on the password page
        assertNull(Token.getToken(app));
        assertNull(next());

        // The password is padded with spaces and still succeeds, so surrounding whitespace does
        // not reach the comparison with "secret123".
        password.setText(" secret123 ");
        login.findViewById(R.id.login).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), next());
        assertEquals(account.userId, Token.getToken(app).userId);
    }

    @Test
    public void newPasswordMustBeEightToSixteenAndConfirmed() {
        logIn(backend, "13900000014");
        LoginResetSecretActivity screen = Robolectric.buildActivity(LoginResetSecretActivity.class).setup().get();
        EditText first = screen.findViewById(R.id.first_password);
        EditText second = screen.findViewById(R.id.confirm_password);
        View action = screen.findViewById(R.id.action_reset_password);

        // "short" has 5 characters, under the 8 minimum, so the format toast appears even though
        // both fields match.
        first.setText("short");
        second.setText("short");
        action.performClick();
        assertEquals(app.getString(R.string.please_input_right_style_password), toast());
        // Both values are 8 characters but differ in the last letter; the mismatch toast appears
        // and backend keeps the password null.
        second.setText("abcdefgh");
        first.setText("abcdefgi");
        action.performClick();
        assertEquals(app.getString(R.string.same), toast());
        assertNull(backend.accounts.get("13900000014").password);

        // Once the fields match, the password is saved on backend, a success toast shows, and the
        // main page opens.
        first.setText("abcdefgh");
        action.performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("abcdefgh", backend.accounts.get("13900000014").password);
        assertEquals(app.getString(R.string.set_password_sucess), toast());
        assertEquals(MainActivity.class.getName(), next());
    }

    @Test
    public void setPasswordCanBeSkipped() {
        logIn(backend, "13900000015");
        LoginResetSecretActivity screen = Robolectric.buildActivity(LoginResetSecretActivity.class).setup().get();
        // The options menu is rebuilt and the looper idled so that the skip control exists inside
        // the done item's action view before it is looked up.
        screen.invalidateOptionsMenu();
        ShadowLooper.idleMainLooper();
        View skip = shadowOf(screen).getOptionsMenu().findItem(R.id.action_done).getActionView().findViewById(R.id.menu_done);
        assertNotNull(skip);
        assertEquals(app.getString(R.string.auth_skip_reset_login_password), ((TextView) skip).getText().toString());
        skip.performClick();
        assertEquals(MainActivity.class.getName(), next());
        // Skipping goes to the main page without setting any password on backend.
        assertNull(backend.accounts.get("13900000015").password);
    }
}
