package com.talvarel.qiyunonline.auth;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.talvarel.qiyunonline.AppContext;
import com.talvarel.qiyunonline.auth.model.AuthSMS;
import com.talvarel.qiyunonline.auth.model.AuthToken;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.provider.DBContext;
import com.talvarel.qiyunonline.provider.UIConfig;
import com.talvarel.qiyunonline.server.Backend;
import com.talvarel.qiyunonline.uiconfig.data.UIConfigRepository;
import com.talvarel.qiyunonline.uiconfig.model.UIConfigResponse;
import com.talvarel.qiyunonline.utils.ApiManager;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** What the start-path tests share: a signed-in session, the tenant's UI config, waiting, and screen texts. */
public final class StartSupport {

    private StartSupport() {
    }

    /**
     * Idles the main looper until the condition holds (backend answers arrive on other threads); each round also lets
     * one frame pass, so pending data-binding updates are drawn.
     */
    public static void waitFor(BooleanSupplier condition) {
        // The wait budget is five seconds. On timeout the method returns without failing, so each
        // caller must check its own condition afterwards.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            // A 16 ms idle is about one frame at 60 fps, so pending data-binding work gets a
            // chance to draw each round.
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) return;
            try {
                // The sleep gives backend threads time to post their answers. An interrupt is
                // recorded again and the loop keeps waiting.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // This final idle runs only on timeout and flushes whatever arrived late before the caller
        // asserts.
        ShadowLooper.idleMainLooper();
    }

    /** Logs in by SMS code through the app's auth service, stores the session and opens the user's database. */
    public static Token logIn(Backend backend, String mobile) {
        // The account is created only the first time, so logging in again with the same mobile
        // reuses it.
        if (!backend.accounts.containsKey(mobile)) backend.addAccount(mobile, "张三", "测试公司");
        // Requesting the code is what puts it in backend.smsCodes, so this must block and finish
        // before the token request reads it.
        ApiManager.getAuthService().getSmsCode(new AuthSMS(mobile)).toBlocking().subscribe();
        AuthToken request = new AuthToken();
        request.setGrantType("smscode");
        request.setUser(mobile);
        request.setCode(backend.smsCodes.get(mobile));
        Token token = ApiManager.getAuthService().getToken(request).toBlocking().first();
        token.save(AppContext.getInstance());
        // The database is keyed by the user id, so it can only be opened once the token is known.
        FlowManager.init(new FlowConfig.Builder(new DBContext(AppContext.getInstance(), token.userId)).build());
        return token;
    }

    /** A UI-config row of the config center for one tenant. */
    public static JsonObject uiConfig(Backend backend, String tenantId, String code, String extra) {
        JsonObject row = new JsonObject();
        row.addProperty("code", code);
        row.addProperty("name", code);
        row.addProperty("view_type", "render");
        row.addProperty("visible", true);
        row.addProperty("tenant_id", tenantId);
        if (extra != null) row.addProperty("extra", extra);
        return backend.add("config_center", "config", row);
    }

    /** Caches the tenant's UI config fetched through the app's own service, as the login does. */
    public static void cacheUiConfig(Token token) {
        UIConfigResponse response = ApiManager.getUIConfigService().getConfig().toBlocking().first();
        // Render items come first and date items after them.
        List<UIConfig> all = new ArrayList<>(response.renderItems);
        all.addAll(response.dateItems);
        UIConfigRepository.getInstance().saveUiConfig(token.tenantId, all);
    }

    /** An approval instance waiting for the employee's decision. */
    public static void waitingApproval(Backend backend, String employeeId) {
        JsonObject task = new JsonObject();
        task.addProperty("status", "approving");
        task.addProperty("assignees", employeeId);
        JsonArray tasks = new JsonArray();
        tasks.add(task);
        JsonObject instance = new JsonObject();
        instance.add("tasks", tasks);
        backend.add("automation", "approval/instances", instance);
    }

    /** Text of the latest toast, plain or with a custom view. */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        // A plain toast text wins. Only a toast without one falls back to the last text of its
        // custom view.
        if (ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().isEmpty()) {
            return ShadowToast.getTextOfLatestToast();
        }
        List<String> texts = texts(t.getView());
        return texts.isEmpty() ? null : texts.get(texts.size() - 1);
    }

    /** The visible texts of a view tree, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // An invisible view is skipped together with all of its children, not just its own text.
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence s = ((TextView) v).getText();
            if (s != null && s.length() > 0) out.add(s.toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}
