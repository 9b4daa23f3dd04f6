/*
 * Robolectric tests of MainActivity, using StartSupport helpers to log in and seed the shared
 * Backend with UI config, pending approvals and unread messages. Tests start MainActivity through
 * setup and poll until its tab bar exists, checking tab names against string resources. The work
 * and message badges are read by searching beside each tab's custom view. Further checks cover
 * token renewal across pause and resume, leaving with a second back press, hiding the bar when no
 * config exists, and the onboarding redirect for a pending employee.
 */
package com.talvarel.qiyunonline.mainpage;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.auth.view.LoginActivity;
import com.talvarel.qiyunonline.auth.view.PreEntryActivity;
import com.talvarel.qiyunonline.server.Backend;
import com.talvarel.qiyunonline.ui.BadgeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static com.talvarel.qiyunonline.auth.StartSupport.cacheUiConfig;
import static com.talvarel.qiyunonline.auth.StartSupport.logIn;
import static com.talvarel.qiyunonline.auth.StartSupport.toast;
import static com.talvarel.qiyunonline.auth.StartSupport.uiConfig;
import static com.talvarel.qiyunonline.auth.StartSupport.waitFor;
import static com.talvarel.qiyunonline.auth.StartSupport.waitingApproval;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main page: tabs named by the tenant's UI config, the work and message badges, token renewal on resume, back twice to leave, onboarding redirect. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

    private Backend backend;
    private Application app;

    @Before
    public void setUp() {
        backend = Backend.shared();
        // The call log is shared between tests, so it is emptied before each one.
        backend.calls.clear();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        FlowManager.destroy();
    }

    private static TabLayout tabs(MainActivity main) {
        FrameLayout container = main.findViewById(R.id.tab_layout_container);
        // Returns null until the activity adds the tab bar, which waitFor relies on.
        return (TabLayout) container.getChildAt(0);
    }

    private static List<String> tabTexts(TabLayout tabs) {
        List<String> out = new ArrayList<>();
        // String.valueOf turns a tab with no text into "null" instead of throwing.
        for (int i = 0; i < tabs.getTabCount(); i++) out.add(String.valueOf(tabs.getTabAt(i).getText()));
        return out;
    }

    /** The badge that BadgeView sets beside the tab's own view. */
    private static BadgeView badge(TabLayout tabs, int position) {
        return badge((View) tabs.getTabAt(position).getCustomView().getParent());
    }

    /**
     * Depth-first search returning the first BadgeView in the tree, or null if there is none.
     */
    private static BadgeView badge(View v) {
        if (v instanceof BadgeView) return (BadgeView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                BadgeView b = badge(((ViewGroup) v).getChildAt(i));
                if (b != null) return b;
            }
        }
        return null;
    }

    private static void unreadMessage(Backend backend, Token token) {
        JsonObject m = new JsonObject();
        // A "sysmsg" for this tenant counts as unread, since it has no read flag.
        m.addProperty("type", "sysmsg");
        m.addProperty("tenant_id", token.tenantId);
        backend.add("messagev2", "messages", m);
    }

    @Test
    public void tabsFollowTheUiConfigBothBadgesShowOnOpeningAndBackTwiceLeaves() {
        Token token = logIn(backend, "13700000021");
        uiConfig(backend, token.tenantId, "work", null);
        uiConfig(backend, token.tenantId, "notify", null);
        // Config for another tenant must not add a tab, so three tabs remain: work, message and
        // account.
        uiConfig(backend, "another-tenant", "mall", null);
        waitingApproval(backend, token.employeeId);
        // Two approvals and two unread messages give both badges something to count.
        waitingApproval(backend, token.employeeId);
        unreadMessage(backend, token);
        unreadMessage(backend, token);
        // The config must be cached before MainActivity starts, as its tabs are built from it.
        cacheUiConfig(token);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> tabs(main) != null);
        TabLayout tabs = tabs(main);
        assertEquals(3, tabs.getTabCount());
        assertEquals(app.getString(R.string.home_tab_work), tabTexts(tabs).get(0));
        assertEquals(app.getString(R.string.home_tab_message), tabTexts(tabs).get(1));
        assertEquals(app.getString(R.string.home_tab_account), tabTexts(tabs).get(2));

        // the badges show from the page's own first fetch, with no pause and resume
        BadgeView workBadge = badge(tabs, 0);
        BadgeView messageBadge = badge(tabs, 1);
        waitFor(() -> workBadge.getVisibility() == View.VISIBLE && messageBadge.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, workBadge.getVisibility());
        assertEquals(View.VISIBLE, messageBadge.getVisibility());

        // The first back press only warns with a toast; the second within the window finishes.
        main.onBackPressed();
        assertEquals(app.getString(R.string.press_again_to_exit), toast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** On resume the dashboard's calls all meet the expired token together; each renews it and the user stays in. */
    @Test
    public void anExpiredTokenIsRenewedWhenTheDashboardResumesAndItShowsFreshData() {
        Token token = logIn(backend, "13700000024");
        uiConfig(backend, token.tenantId, "work", null);
        uiConfig(backend, token.tenantId, "notify", null);
        unreadMessage(backend, token);
        cacheUiConfig(token);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> tabs(controller.get()) != null);
        BadgeView messageBadge = badge(tabs(controller.get()), 1);
        waitFor(() -> messageBadge.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, messageBadge.getVisibility());

        // Marking every message read means the fresh fetch after resume must hide the badge.
        for (JsonObject m : backend.collection("messagev2", "messages")) m.addProperty("read", true);
        backend.expireAccessTokens();
        // Pause and resume make the dashboard fetch again, now with the expired access token.
        controller.pause().resume();

        waitFor(() -> messageBadge.getVisibility() == View.GONE);
        assertEquals(View.GONE, messageBadge.getVisibility());
        // A new access token was stored, showing a renewal took place.
        assertNotEquals(token.accessToken, Token.getToken(app).accessToken);
        // No started activity may be the login screen; the user must stay signed in.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNotEquals(new ComponentName(app, LoginActivity.class), next.getComponent());
        }
    }

    @Test
    public void withoutUiConfigOnlyTheMineTabIsLeftAndTheTabBarHides() {
        logIn(backend, "13700000022");
        // Without any cached UI config only the account tab is built.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> tabs(main) != null);
        assertEquals(1, tabs(main).getTabCount());
        // A single tab leaves nothing to switch to, so the bar is hidden and no other screen is
        // started.
        assertEquals(View.GONE, tabs(main).getVisibility());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anEmployeeNotYetActiveIsSentToTheOnboardingScreen() {
        // A "pending" employee status marks the account as not yet active.
        backend.addAccount("13700000023", "新人", "测试公司").employeeStatus = "pending";
        logIn(backend, "13700000023");
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PreEntryActivity.class.getName(), next.getComponent().getClassName());
    }
}
