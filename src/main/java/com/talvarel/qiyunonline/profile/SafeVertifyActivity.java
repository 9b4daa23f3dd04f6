/*
 * Confirms the user by SMS before a password reset. It sends a code to the stored mobile number
 * and exchanges the typed code for a Token with grant type "smscode". On success it opens
 * ResetPasswordActivity_ with the returned user id and closes itself. The Token is read once in
 * init, after the views are bound, and both click handlers rely on it being set by then.
 */
package com.talvarel.qiyunonline.profile;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.AuthSMS;
import com.talvarel.qiyunonline.auth.model.AuthToken;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.ui.SMSCountDownTimer;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.ToastUtil;
import com.talvarel.qiyunonline.utils.UiUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EActivity(R.layout.activity_safe_verify)
public class SafeVertifyActivity extends BaseActivity {

    @ViewById(R.id.et_original_psw)
    EditText originalPsw;
    @ViewById(R.id.tv_send_code)
    TextView tv_send_code;
    @ViewById(R.id.btn_verify)
    Button verify;
    /**
     * Cached once in init; both handlers read userMobile from it.
     */
    private Token token;
    private SMSCountDownTimer timer;

    @AfterViews
    void init() {
        setTitle(getString(R.string.phone_code));
        UiUtils.disableViewIfTextIsEmpty(verify, originalPsw);
        token = Token.getToken(this);
    }

    @Click(R.id.btn_verify)
    void btn_verify() {
        // The login request uses the mobile as user, the trimmed typed code as code, and "smscode"
        // as the grant type.
        AuthToken request = new AuthToken();
        request.setUser(token.userMobile);
        request.setCode(originalPsw.getText().toString().trim());
        request.setGrantType("smscode");
        loginByCode(request);
    }

    private void loginByCode(AuthToken request) {
        Observable<Token> observable = ApiManager.getAuthService().getToken(request);

        observable.compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Token>() {
                    // Nothing happens on completion; only onNext and onError act.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        APIError.handleError(SafeVertifyActivity.this, e);
                    }

                    // This parameter shadows the token field, so userId comes from the server's
                    // new Token, not the cached one.
                    @Override
                    public void onNext(Token token) {
                        ResetPasswordActivity_.intent(SafeVertifyActivity.this).userId(token.userId).start();
                        // Finishing removes this screen, so Back from the reset screen skips it.
                        finish();
                    }
                });
    }

    @Click(R.id.tv_send_code)
    void sendCode() {
        AuthSMS request = new AuthSMS(token.userMobile);
        lineToInternet(request);
    }

    /**
     * Public entry point that sends a code for any AuthSMS request; the click handler passes the
     * stored mobile.
     */
    public void lineToInternet(AuthSMS request) {
        Observable<Void> observable = ApiManager.getAuthService().getSmsCode(request);
        observable.compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new Observer<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        APIError.handleError(SafeVertifyActivity.this, e);
                    }

                    @Override
                    public void onNext(Void response) {
                        // Shows a toast, then starts a 60 000 ms countdown that ticks every 1 000
                        // ms on tv_send_code; each successful send replaces the timer field.
                        ToastUtil.showCustomToast(getString(R.string.code_already_send), R.drawable.ic_success_accent, getApplicationContext());
                        timer = new SMSCountDownTimer(60 * 1000, 1000, tv_send_code);
                        timer.start();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the most recent timer is referenced, so it is the only one cancelled.
        if (timer != null)
            timer.cancel();
    }
}
