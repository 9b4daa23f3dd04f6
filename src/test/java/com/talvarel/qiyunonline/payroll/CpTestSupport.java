package com.talvarel.qiyunonline.payroll;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.talvarel.qiyunonline.AppContext;
import com.talvarel.qiyunonline.auth.model.AuthSMS;
import com.talvarel.qiyunonline.auth.model.AuthToken;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.provider.DBContext;
import com.talvarel.qiyunonline.server.Backend;
import com.talvarel.qiyunonline.utils.ApiManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** What the payroll, contract and faceid job tests share: a logged-in user, waiting, clicking by text, toasts. */
public final class CpTestSupport {

    private static int next;

    private CpTestSupport() {
    }

    /** A new account, logged in through the app's auth service, its session stored and its database open. */
    public static Token logIn(Backend backend) {
        // next = 1 gives "13912340001"; every account here shares the same company name.
        String mobile = String.format("1391234%04d", ++next);
        backend.addAccount(mobile, "李四", "测试公司");
        ApiManager.getAuthService().getSmsCode(new AuthSMS(mobile)).toBlocking().subscribe();
        AuthToken request = new AuthToken();
        request.setGrantType("smscode");
        request.setUser(mobile);
        request.setCode(backend.smsCodes.get(mobile));
        Token token = ApiManager.getAuthService().getToken(request).toBlocking().first();
        token.save(AppContext.getInstance());
        Application app = RuntimeEnvironment.getApplication();
        FlowManager.init(new FlowConfig.Builder(new DBContext(app, token.userId)).build());
        return token;
    }

    /** Runs the main looper until the condition holds (the backend answers on other threads), at most 5 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        // Same loop as MsTestSupport.waitFor: returns quietly after 5 s, so callers assert
        // afterwards.
        ShadowLooper.idleMainLooper();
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
        return shadowOf(app).getNextStartedActivity();
    }

    /** Waits for a toast and returns its text (plain or the text of a custom toast); the next call waits for a newer one. */
    public static String toast() {
        waitFor(() -> ShadowToast.getLatestToast() != null);
        Toast t = ShadowToast.getLatestToast();
        // Null when no toast came within 5 s.
        if (t == null) return null;
        String text = ShadowToast.getTextOfLatestToast();
        // Reset before returning, so a toast already read is not returned twice.
        ShadowToast.reset();
        // A custom-view toast has no plain text; the first TextView in its view is used instead.
        return text != null ? text : find(t.getView(), TextView.class).getText().toString();
    }

    /** The first view of this type under root. */
    public static <T extends View> T find(View root, Class<T> type) {
        // Depth-first and root first; null when no view matches.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first view under root showing exactly this text. */
    public static View withText(View root, String text) {
        // Unlike MsTestSupport.find, visibility is not checked here.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Every text shown under root, joined by "|", after laying it out on a phone-sized screen. */
    public static String texts(View root) {
        // Exact 1080×1920 measure and layout, so lists lay out their rows before their texts are
        // read.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        // Both INVISIBLE and GONE views are skipped, along with everything under them.
        if (v.getVisibility() != View.VISIBLE) return;
        // Every text is followed by "|", so "a" then "b" reads "a|b|" and neighbours can be
        // matched as one string.
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Types a code on the app's numeric keypad (rows 1-3, 4-6, 7-9, then _ 0 delete). */
    public static void type(ViewGroup keyboard, String digits) {
        for (char c : digits.toCharArray()) {
            // '1' maps to 0 (row 0, column 0), '9' to 8 (row 2, column 2), '0' to 10 (row 3,
            // column 1); only digits are meant.
            int i = c == '0' ? 10 : c - '1';
            ((ViewGroup) keyboard.getChildAt(i / 3)).getChildAt(i % 3).performClick();
        }
    }
}
