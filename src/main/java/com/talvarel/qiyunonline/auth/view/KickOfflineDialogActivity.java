package com.talvarel.qiyunonline.auth.view;

import android.content.Intent;
import android.os.Bundle;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.event.FinishActivityEvent;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.PreferencesUtils;

import java.util.Collections;

import org.greenrobot.eventbus.EventBus;

/**
 * Dialog-styled screen started from the application context when the message server reports
 * that the same account has logged in on another device. The session here is over: confirming
 * (or pressing back) closes every other screen, drops the stored session and opens the login
 * screen in a fresh task.
 */
public class KickOfflineDialogActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kick_offline_dialog);
        // Touching outside must not dismiss the notice and leave the app logged in.
        setFinishOnTouchOutside(false);
        // Confirming and pressing back both run relogin, so the notice cannot be left without
        // logging out.
        findViewById(R.id.action_relogin).setOnClickListener(v -> relogin());
    }

    @Override
    public void onBackPressed() {
        relogin();
    }

    private void relogin() {
        // This screen is excluded so it can finish itself after starting the login screen.
        FinishActivityEvent event = new FinishActivityEvent();
        // Every other screen finishes on the event; this one finishes itself at the end.
        event.activityIgnore = Collections.singletonList(getClass().getName());
        EventBus.getDefault().post(event);

        // Same as an expired refresh token: clear the session before the login screen reads it.
        PreferencesUtils.putString(getApplicationContext(), "login_session", "");

        Intent intent = new Intent(this, LoginActivity.class);
        // CLEAR_TASK only works together with NEW_TASK. It drops any screens left in the task, so
        // back from the login screen cannot return into the app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // Finishes only after the login screen has been started.
        finish();
    }
}
