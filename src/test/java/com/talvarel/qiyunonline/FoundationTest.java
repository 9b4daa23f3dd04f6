/*
 * Robolectric tests check the app's base layers against Backend.shared(): a saved login session,
 * the per-user DBFlow database, and token refresh when the backend rejects an access token. logIn
 * is the common first step: it makes sure the account exists, requests an SMS code through
 * ApiManager's auth service, exchanges that code for a Token and saves it. Each test then reads
 * back through Token.getToken, UserDataSource or the HR service. The backend call log is cleared
 * before each test and DBFlow is torn down after it.
 */
package com.talvarel.qiyunonline;

import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.talvarel.qiyunonline.auth.model.AuthSMS;
import com.talvarel.qiyunonline.auth.model.AuthToken;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.auth.view.LoginActivity;
import com.talvarel.qiyunonline.provider.User;
import com.talvarel.qiyunonline.provider.UserDataSource;
import com.talvarel.qiyunonline.server.Backend;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The foundation that every job rests on: the stored session, the per-user database, the 401 refresh. */
@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    private Backend backend;
    private Application app;

    @Before
    public void setUp() {
        backend = Backend.shared();
        // Only the call log is cleared here; accounts stay on the backend, which is why logIn
        // checks for an existing account and each test uses its own mobile number.
        backend.calls.clear();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Tears down DBFlow so the database opened for user "u1" in one test does not carry into
        // the next, which can then call FlowManager.init again.
        FlowManager.destroy();
    }

    /** Logs in through the app's own auth service and stores the session as LoginRepository does. */
    static Token logIn(Backend backend, String mobile) {
        // Adds the account only when the number is unknown, so calling logIn twice with the same
        // mobile reuses it.
        if (!backend.accounts.containsKey(mobile)) backend.addAccount(mobile, "张三", "测试公司");
        // Blocking on the SMS request makes sure backend.smsCodes already holds the code when it
        // is read three lines below.
        ApiManager.getAuthService().getSmsCode(new AuthSMS(mobile)).toBlocking().subscribe();
        AuthToken request = new AuthToken();
        request.setGrantType("smscode");
        request.setUser(mobile);
        request.setCode(backend.smsCodes.get(mobile));
        Token token = ApiManager.getAuthService().getToken(request).toBlocking().first();
        token.save(AppContext.getInstance());
        return token;
    }

    @Test
    public void sessionIsStoredAndReadBack() {
        // No session is stored before logIn, so getToken returns null here.
        assertNull(Token.getToken(app));
        Token token = logIn(backend, "13800000001");
        Token read = Token.getToken(app);
        assertEquals(token.accessToken, read.accessToken);
        assertEquals("13800000001", PreferencesUtils.getString(app, "mobile"));
        // The "hr" service endpoint is expected to be built from the backend's base address
        // followed by "/hr".
        assertTrue(ApiManager.getEndpointByService(app, "hr").startsWith(backend.base() + "/hr"));
    }

    @Test
    public void usersAreSavedWithPinyinAndFound() {
        // Opens the DBFlow database through DBContext for user "u1" before any UserDataSource
        // call, because saving and querying need an open database.
        FlowManager.init(new com.raizlabs.android.dbflow.config.FlowConfig.Builder(
                new com.talvarel.qiyunonline.provider.DBContext(app, "u1")).build());
        User a = user("e1", "张伟", "t1");
        User b = user("e2", "李娜", "t1");
        User c = user("e3", "王芳", "t2");
        UserDataSource.saveUsers(app, Arrays.asList(a, b, c));

        List<User> t1 = UserDataSource.queryUsersByTenantId(app, "t1");
        assertEquals(2, t1.size());
        // Results are sorted by pinyin, so 李娜 (li) comes before 张伟 (zhang) even though she was
        // saved second.
        assertEquals("李娜", t1.get(0).getUserName()); // li < zhang
        List<User> found = UserDataSource.searchUser(app, "t1", "zhang").toBlocking().first();
        assertEquals(1, found.size());
        assertEquals("e1", found.get(0).getEmployeeId());
        // "wang" matches 王芳, but she belongs to tenant t2, so a search limited to t1 finds
        // nothing.
        assertTrue(UserDataSource.searchUser(app, "t1", "wang").toBlocking().first().isEmpty());
    }

    @Test
    public void expiredAccessTokenIsRefreshedAndTheCallRetried() {
        Token first = logIn(backend, "13800000002");
        JsonObject e = new JsonObject();
        e.addProperty("employee_id", "e9");
        e.addProperty("user_name", "赵六");
        backend.add("hr", "simple-employees", e);
        // The next HR call is now rejected, so it succeeds only if the client refreshes the token
        // and sends the request again.
        backend.expireAccessTokens();

        List<User> users = ApiManager.getHrService().getSimpleContacts(null).toBlocking().first().getItems();

        assertTrue(users.stream().anyMatch(u -> "e9".equals(u.getEmployeeId())));
        // A successful refresh must replace the stored session with a new access token.
        assertNotEquals(first.accessToken, Token.getToken(app).accessToken);
    }

    @Test
    public void refusedRefreshSendsTheUserToLogin() {
        logIn(backend, "13800000003");
        Token token = Token.getToken(app);
        // Puts a refresh token the backend never issued into the stored session, so the refresh
        // after the rejected call fails.
        token.refreshToken = "revoked";
        token.save(app);
        backend.expireAccessTokens();

        Throwable error = null;
        try {
            ApiManager.getHrService().getSimpleContacts(null).toBlocking().first();
        } catch (RuntimeException ex) {
            error = ex;
        }
        // Runs the main looper so work posted there by the failure handling, such as clearing the
        // session and starting LoginActivity, happens before the assertions.
        ShadowLooper.idleMainLooper();

        assertNotNull(error);
        assertEquals("", PreferencesUtils.getString(app, "login_session"));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Builds a user in service whose userId comes from its employee id, for example "e1" becomes
     * "uid-e1".
     */
    private static User user(String employeeId, String name, String tenant) {
        User u = new User();
        u.setEmployeeId(employeeId);
        u.setUserId("uid-" + employeeId);
        u.setUserName(name);
        u.setTenantId(tenant);
        u.setStatus("in-service");
        return u;
    }
}
