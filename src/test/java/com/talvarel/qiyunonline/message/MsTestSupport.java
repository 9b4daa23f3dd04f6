package com.talvarel.qiyunonline.message;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.talvarel.qiyunonline.AppContext;
import com.talvarel.qiyunonline.auth.model.AuthSMS;
import com.talvarel.qiyunonline.auth.model.AuthToken;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.provider.DBContext;
import com.talvarel.qiyunonline.provider.UIConfig;
import com.talvarel.qiyunonline.server.Backend;
import com.talvarel.qiyunonline.utils.ApiManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.UUID;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** What the message, schedule and shopping job tests share: a logged-in user, UI config, waiting, tapping. */
public final class MsTestSupport {

    /**
     * Static, so it keeps counting across tests in the same JVM and every logIn gets an unused
     * mobile.
     */
    private static int next;

    private MsTestSupport() {
    }

    /** A new account in a company of its own, logged in through the app's auth service, session stored, database open. */
    public static Token logIn(Backend backend) {
        // next = 1 gives "13756780001"; above 9999 the number grows beyond 11 digits.
        String mobile = String.format("1375678%04d", ++next);
        // The company name carries next, so each account lands in a company of its own.
        backend.addAccount(mobile, "王五", "测试公司" + next);
        // Blocks until the request completes, so the backend holds the code read below.
        ApiManager.getAuthService().getSmsCode(new AuthSMS(mobile)).toBlocking().subscribe();
        AuthToken request = new AuthToken();
        request.setGrantType("smscode");
        request.setUser(mobile);
        request.setCode(backend.smsCodes.get(mobile));
        Token token = ApiManager.getAuthService().getToken(request).toBlocking().first();
        token.save(AppContext.getInstance());
        // The database is named for this user; tearDown must destroy it before the next logIn.
        FlowManager.init(new FlowConfig.Builder(new DBContext(RuntimeEnvironment.getApplication(), token.userId)).build());
        return token;
    }

    /** Stores visible UI config entries of the tenant, as the config service would have delivered them. */
    public static void uiConfig(String tenantId, String... codes) {
        for (String code : codes) {
            UIConfig c = new UIConfig();
            c.uuid = UUID.randomUUID().toString();
            c.code = code;
            // Only visible entries are stored; updatedAt is a fixed value.
            c.visible = true;
            c.tenantId = tenantId;
            c.updatedAt = "2017-06-01T00:00:00Z";
            c.insert();
        }
    }

    /** Runs the main looper until the condition holds (the backend answers on other threads), at most 5 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        // Idled once before the first check, so work already posted is counted.
        ShadowLooper.idleMainLooper();
        // On timeout the loop just ends and nothing fails; callers assert afterwards.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            ShadowLooper.idleMainLooper();
        }
    }

    /** Waits for the next activity the app starts and returns its intent. */
    public static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Returns null if nothing started within 5 s; callers then fail on getComponent.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Taps the centre of a view (down, up), as a finger would; for lists that read touches, not clicks. */
    public static void tap(ViewGroup parent, View child) {
        // Left and top are in the parent's coordinates, which is why the events go to the parent:
        // left 0, width 200 gives x = 100.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Both events use down time t; the up is stamped 50 ms later.
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the click or other work the touch posted.
        ShadowLooper.idleMainLooper();
    }

    /** The shown TextView under root with exactly this text, or null. */
    public static View find(View root, String text) {
        // Hidden views are skipped; contentEquals compares against any CharSequence, styled text
        // included.
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The text of a TextView under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
