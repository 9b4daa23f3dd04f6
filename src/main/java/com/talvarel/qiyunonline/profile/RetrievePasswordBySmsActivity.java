/*
 * Sends an SMS code to the mobile number in the stored Token, then checks the code the user types
 * and opens SetSignedPswActivity_ once the server accepts it. Both requests run on the io
 * scheduler, deliver results on the main thread, and are composed with bindToLifecycle. The only
 * state the two handlers and onDestroy share is the countdown timer field.
 */
package com.talvarel.qiyunonline.profile;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.AuthSMS;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.contract.ui.SetSignedPswActivity_;
import com.talvarel.qiyunonline.payroll.model.VerificationCodeRequest;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.ui.SMSCountDownTimer;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.UiUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Screen for entering an SMS code sent to the user's mobile; the verify button opens
 * SetSignedPswActivity_ once the server accepts the code.
 */
@EActivity(R.layout.activity_retrieve_password_by_sms)
public class RetrievePasswordBySmsActivity extends BaseActivity {

    @ViewById(R.id.tv_prompt)
    TextView prompt;
    @ViewById(R.id.tv_send_code)
    TextView sendCode;
    /**
     * Field for the SMS code; its trimmed text becomes the code in the verify request.
     */
    @ViewById(R.id.et_original_psw)
    EditText SmsCode;
    @ViewById(R.id.btn_verify)
    Button actionNext;
    /**
     * Null until the first send succeeds, so onDestroy has to check it before cancelling.
     */
    private SMSCountDownTimer timer;

    @AfterViews
    void init() {
        // The only setup step ties the verify button to the code field, so the button follows
        // whether the field has text.
        UiUtils.disableViewIfTextIsEmpty(actionNext, SmsCode);
    }

    @Click(R.id.tv_send_code)
    void sendSMSCode() {
        // The number comes from the stored Token, not from user input; each tap sends a new
        // request, even while a countdown is running.
        ApiManager.getAuthService().getSmsCode(new AuthSMS(Token.getToken(this).userMobile))
                .compose(this.<Void>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Each sent code builds a new 60-second timer ticking once per second;
                        // only the latest one is kept for cancelling.
                        timer = new SMSCountDownTimer(60 * 1000, 1000, sendCode);
                        timer.start();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure no timer is created, so the send view is left as it was.
                        APIError.handleError(getApplicationContext(), throwable);
                    }
                });
    }

    @Click(R.id.btn_verify)
    void next() {
        // Account and mobile both come from the stored Token; only the code is typed.
        Token token = Token.getToken(this);
        VerificationCodeRequest request = new VerificationCodeRequest();
        request.account = token.account;
        // Trimming means stray spaces around a pasted code do not cause the check to fail.
        request.code = SmsCode.getText().toString().trim();
        request.mobile = token.userMobile;
        ApiManager.getAuthService().verificationSmsCode(request)
                .compose(this.<Void>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // This activity is not finished here, so Back from the next screen returns
                        // to it.
                        SetSignedPswActivity_.intent(RetrievePasswordBySmsActivity.this).start();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        APIError.handleError(getApplicationContext(), throwable);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not keep ticking against sendCode after the activity is
        // gone.
        if (timer != null)
            timer.cancel();
    }
}
