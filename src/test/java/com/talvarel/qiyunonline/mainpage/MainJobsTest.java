package com.talvarel.qiyunonline.mainpage;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.approval.model.data.remote.RemoteApprovalDataSource;
import com.talvarel.qiyunonline.auth.model.Token;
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main page: tabs named by the tenant's UI config, the work badge, back twice to leave, onboarding redirect. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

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

    private static TabLayout tabs(MainActivity main) {
        FrameLayout container = main.findViewById(R.id.tab_layout_container);
        return (TabLayout) container.getChildAt(0);
    }

    private static List<String> tabTexts(TabLayout tabs) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) out.add(String.valueOf(tabs.getTabAt(i).getText()));
        return out;
    }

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

    @Test
    public void tabsFollowTheUiConfigTheWorkBadgeShowsWaitingApprovalsAndBackTwiceLeaves() {
        Token token = logIn(backend, "13700000021");
        uiConfig(backend, token.tenantId, "work", null);
        uiConfig(backend, token.tenantId, "notify", null);
        uiConfig(backend, "another-tenant", "mall", null);
        waitingApproval(backend, token.employeeId);
        cacheUiConfig(token);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> tabs(main) != null);
        TabLayout tabs = tabs(main);
        assertEquals(3, tabs.getTabCount());
        assertEquals(app.getString(R.string.home_tab_work), tabTexts(tabs).get(0));
        assertEquals(app.getString(R.string.home_tab_message), tabTexts(tabs).get(1));
        assertEquals(app.getString(R.string.home_tab_account), tabTexts(tabs).get(2));

        BadgeView workBadge = badge(tabs.getTabAt(0).getCustomView().getRootView());
        assertNotNull(workBadge);
        // the count stream feeds the badge once the tabs exist (the dashboard's first fetch may come earlier)
        RemoteApprovalDataSource.getInstance().getWaitApproveCount().subscribe();
        waitFor(() -> workBadge.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, workBadge.getVisibility());

        main.onBackPressed();
        assertEquals(app.getString(R.string.press_again_to_exit), toast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void withoutUiConfigOnlyTheMineTabIsLeftAndTheTabBarHides() {
        logIn(backend, "13700000022");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> tabs(main) != null);
        assertEquals(1, tabs(main).getTabCount());
        assertEquals(View.GONE, tabs(main).getVisibility());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anEmployeeNotYetActiveIsSentToTheOnboardingScreen() {
        backend.addAccount("13700000023", "新人", "测试公司").employeeStatus = "pending";
        logIn(backend, "13700000023");
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PreEntryActivity.class.getName(), next.getComponent().getClassName());
    }
}
