/*
 * Walks a new user's path through the app in a single Robolectric test, printing what each screen
 * shows. It registers a demo account on Backend.shared() with work and notify UI config for the
 * account's first tenant. StartActivity is built directly, and every later screen is built by
 * open() from the intent the previous screen fired. The SMS code is read from backend.smsCodes and
 * typed in. The run ends once MainActivity's WorkFragment exists and has a view.
 */
package com.talvarel.qiyunonline;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.talvarel.qiyunonline.auth.StartSupport;
import com.talvarel.qiyunonline.auth.view.LoginActivity;
import com.talvarel.qiyunonline.auth.view.SplashActivity;
import com.talvarel.qiyunonline.auth.view.StartActivity;
import com.talvarel.qiyunonline.mainpage.MainActivity;
import com.talvarel.qiyunonline.server.Backend;
import com.talvarel.qiyunonline.work.view.WorkFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.talvarel.qiyunonline.auth.StartSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (not part of the test suite; run with {@code mvn -B -o test -Dtest=StartLauncher}): starts the
 * backend stand-in, seeds a demo account whose company shows the work and message tabs, launches StartActivity under
 * Robolectric and walks a new user's way (intro, login by SMS code, main page, work tab), printing each screen's
 * visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartLauncher {

    private static final String MOBILE = "13912345678";

    private Application app;

    @After
    public void tearDown() {
        FlowManager.destroy();
    }

    @Test
    public void start() {
        Backend backend = Backend.shared();
        app = RuntimeEnvironment.getApplication();
        Backend.Account demo = backend.addAccount(MOBILE, "演示用户", "启云演示公司");
        demo.password = "demo12345";
        // The tenant list is filled by addAccount, and the UI config below goes to its first
        // entry.
        String tenant = demo.tenants.get(0);
        StartSupport.uiConfig(backend, tenant, "work", null);
        StartSupport.uiConfig(backend, tenant, "notify", null);
        System.out.println("backend stand-in at " + backend.base() + ", demo account " + MOBILE);

        // setup() takes StartActivity through its lifecycle; the intent it starts is expected to
        // open SplashActivity.
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        show("StartActivity", start);
        Activity splash = open(SplashActivity.class);
        splash.findViewById(R.id.action_enter).performClick();

        LoginActivity login = (LoginActivity) open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.mobile)).setText(MOBILE);
        // After asking for a code, the code page is reached once the backend holds a code for the
        // number and the action button is disabled.
        login.findViewById(R.id.next).performClick();
        waitFor(() -> backend.smsCodes.containsKey(MOBILE) && !login.findViewById(R.id.action).isEnabled());
        show("LoginActivity, code page (code " + backend.smsCodes.get(MOBILE) + ")", login);
        ((EditText) login.findViewById(R.id.sms_code)).setText(backend.smsCodes.get(MOBILE));
        // Typing the code is expected to start the login without any click, so the wait ends when
        // an activity start is recorded.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);

        MainActivity main = (MainActivity) open(MainActivity.class);
        // The work tab is added asynchronously, so the wait lasts until both the fragment and its
        // view exist.
        waitFor(() -> work(main) != null && work(main).getView() != null);
        System.out.println("== MainActivity, work tab");
        for (String t : StartSupport.texts(work(main).getView())) System.out.println("   " + t);
        assertNotNull(work(main));
    }

    private Activity open(Class<? extends Activity> expected) {
        // getNextStartedActivity removes the intent it returns, so successive open() calls check
        // the started screens in order.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(expected, next).setup().get();
        // The condition never becomes true, so this call lasts until waitFor's own limit before
        // the screen is printed.
        waitFor(() -> false);
        show(expected.getSimpleName(), a);
        return a;
    }

    /**
     * Returns the first WorkFragment in the activity's fragment manager, or null while none has
     * been added.
     */
    private static WorkFragment work(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof WorkFragment) return (WorkFragment) f;
        }
        return null;
    }

    private static void show(String title, Activity a) {
        System.out.println("== " + title);
        // Line breaks are replaced with spaces so each visible text prints on a single line.
        for (String t : StartSupport.texts(a.getWindow().getDecorView())) System.out.println("   " + t.replace('\n', ' '));
    }
}
