/*
 * Verifies the SMS code sent for a bank card before a payment password is set. It shares the SMS
 * layout and 60-second countdown with AuthSMSActivity. It sends both the code and the card id in
 * one parameter map to verifyBankSMSCodeForPassword. On success it opens
 * SetPaymentPasswordActivity with the same card id instead of posting an event.
 */
package com.talvarel.qiyunonline.purse;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.purse.model.BankAccount;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.ui.SMSCountDownTimer;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.PreferencesUtils;
import com.talvarel.qiyunonline.utils.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EActivity(R.layout.activity_auth_sms)
public class AuthSMSForPasswordActivity extends BaseActivity {

    @ViewById(R.id.description)
    TextView description;

    @ViewById(R.id.sms_code)
    EditText smsCode;

    @ViewById(R.id.action_send_code)
    Button actionSendCode;

    @ViewById(R.id.action_auth)
    Button actionAuth;

    /**
     * Bank account id of the card being checked. It is sent as bank_account_id and forwarded to
     * the password screen.
     */
    @Extra
    String cardId;

    /**
     * Phone shown in the description when present.
     */
    @Extra
    String phoneNum;

    private SMSCountDownTimer smsCountDownTimer;

    @AfterViews
    void init() {
        UiUtils.disableViewIfTextIsEmpty(actionAuth, smsCode);
        // The code was sent with the card check, so send-code counts down as in AuthSMSActivity.
        smsCountDownTimer = new SMSCountDownTimer(60000, 1000, actionSendCode);
        smsCountDownTimer.start();


        // Without a phone number, the layout's own description text stays.
        if (!TextUtils.isEmpty(phoneNum)) {
            description.setText(getString(R.string.sms_send_to_phone, phoneNum));
        }
    }

    /*
     * 认证银行 SMS code
     */
    private void verifyBankSMSCode() {
        String verifyCode = smsCode.getText().toString().trim();
        // Reads the wallet id saved under the same preference key as the card screens.
        String walletId = PreferencesUtils.getString(this, "wallet_id");

        Map<String, String> param = new HashMap<>();
        param.put("sms_code", verifyCode); // 验证码
        // Here the card id travels inside the parameter map rather than as a separate argument as
        // in AuthSMSActivity.
        param.put("bank_account_id", cardId);

        Observable<BankAccount> observable = ApiManager.getWalletService()
                .verifyBankSMSCodeForPassword(walletId, param);
        observable
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BankAccount>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors go to APIError, and the user stays here to retry.
                        APIError.handleError(AuthSMSForPasswordActivity.this, e);
                    }

                    @Override
                    public void onNext(BankAccount bankAccount) {
                        // 认证成功 跳转Pin输入
                        SetPaymentPasswordActivity_.intent(AuthSMSForPasswordActivity.this)
                                .bankAccountId(cardId)
                                .start();
                        // Closed after the password screen starts, so going back skips this used
                        // code screen.
                        AuthSMSForPasswordActivity.this.finish();
                    }
                });
    }

    /**
     * The auth button runs the verification.
     */
    @Click(R.id.action_auth)
    void login() {
        verifyBankSMSCode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no ticks reach the button after destroy.
        if (smsCountDownTimer != null) {
            smsCountDownTimer.cancel();
            smsCountDownTimer = null;
        }
    }
}
