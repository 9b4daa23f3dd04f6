/*
 * Lets a signed-in user set a new login password, or skip it through a toolbar text action.
 * resetPassword(View) checks the two fields and, if they pass, sends the password for the stored
 * token's user ID. The request runs on an IO thread, and its toast and navigation run on the main
 * thread. Success and skip both end in login(), which posts a FinishActivityEvent and may open
 * MainActivity depending on the stored token. The request subscription is kept so onDestroy can
 * cancel it.
 */
package com.talvarel.qiyunonline.auth.view;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.SetPasswordRequest;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.databinding.ActivityResetLoginPasswordBinding;
import com.talvarel.qiyunonline.event.FinishActivityEvent;
import com.talvarel.qiyunonline.mainpage.MainActivity;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.ToastUtil;
import com.talvarel.qiyunonline.utils.UiUtils;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LoginResetSecretActivity extends BaseActivity {

    private ActivityResetLoginPasswordBinding binding;
    /**
     * Holds the setPassword subscription so onDestroy can unsubscribe it; otherwise a late
     * response could still show toasts and start MainActivity from a destroyed activity.
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_reset_login_password);
        UiUtils.disableViewIfTextIsEmpty(binding.actionResetPassword, binding.firstPassword,
                binding.confirmPassword);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.simple_text_menu, menu);
        MenuItem item = menu.findItem(R.id.action_done);
        // The menu item uses a custom action view, so the skip tap is handled by a listener on
        // this TextView rather than by onOptionsItemSelected.
        TextView textView = item.getActionView().findViewById(R.id.menu_done);
        textView.setText(R.string.auth_skip_reset_login_password);
        textView.setOnClickListener(v->login());
        return true;
    }


    private void login(){
        Token token = Token.getToken(this);
        // Posted before any branch, so other activities listening for the event are told to finish
        // even when MainActivity is not started.
        EventBus.getDefault().post(new FinishActivityEvent());
        // MainActivity opens when there is an access token and the status is not onboarding, or
        // whenever the status is onboarding; with an empty access token and any other status,
        // nothing is started.
        if (!TextUtils.isEmpty(token.accessToken) && !"onboarding".equals(token.userStatus)) {
            MainActivity.start(this);
        }
        else if("onboarding".equals(token.userStatus)){
            MainActivity.start(this);
        }
    }

    public void resetPassword(View view) {
        String firstSecret = binding.firstPassword.getText().toString().trim();
        String secondSecret = binding.confirmPassword.getText().toString().trim();
        if (!TextUtils.isEmpty(firstSecret) && !TextUtils.isEmpty(secondSecret)) {
            // Only the first entry's length is checked, but the equality check that follows makes
            // the second match it; for example "abc" gets the format toast, while "abcdefgh"
            // against "abcdefgi" gets the mismatch toast.
            if (firstSecret.length() < 8 || firstSecret.length() > 16) {
                ToastUtil.showCustomToast(getString(R.string.please_input_right_style_password),
                        R.mipmap.ic_failure, getApplicationContext());
            }else if (!firstSecret.equals(secondSecret)) {
                ToastUtil.showCustomToast(getString(R.string.same), R.mipmap.ic_failure, getApplicationContext());
            } else {
                resetPassword(firstSecret);
            }
        } else {
            ToastUtil.showCustomToast(getString(R.string.passwword_not_null), R.mipmap.ic_failure,
                    getApplicationContext());
        }
    }

    private void resetPassword(String newPassword) {
        SetPasswordRequest setPasswordRequest = new SetPasswordRequest();
        setPasswordRequest.password = newPassword;
        String userId = Token.getToken(this).userId;
        // The user ID comes from the stored token, not the fields; on failure only a toast is
        // shown and the user stays here to retry.
        Subscription subscription = ApiManager.getAuthService().setPassword(userId,
                setPasswordRequest).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(token -> {
                    ToastUtil.showCustomToast(getString(R.string.set_password_sucess),
                            R.drawable.ic_success_accent, getApplicationContext());
                    login();
                }, throwable -> ToastUtil.showCustomToast(getString(R.string.set_password_failure),
                        R.mipmap.ic_failure, getApplicationContext()));
        compositeSubscription.add(subscription);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear() unsubscribes every held subscription and leaves the composite usable.
        compositeSubscription.clear();
    }
}
