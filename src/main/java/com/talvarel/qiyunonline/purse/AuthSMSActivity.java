/*
 * Finishes binding a card. The user types the SMS code for the card given by cardId, and the code
 * is posted to the wallet service together with the wallet id and card id. On success it shows a
 * toast, posts the returned BankAccount on the default EventBus and closes. On failure APIError
 * handles the error and the screen stays open.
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
import com.talvarel.qiyunonline.utils.ToastUtil;
import com.talvarel.qiyunonline.utils.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EActivity(R.layout.activity_auth_sms)
public class AuthSMSActivity extends BaseActivity {

    @ViewById(R.id.description)
    TextView description;

    @ViewById(R.id.sms_code)
    EditText smsCode;

    @ViewById(R.id.action_send_code)
    Button actionSendCode;

    @ViewById(R.id.action_auth)
    Button actionAuth;

    /**
     * Card uuid passed in by AddBankCardActivity and given as its own argument to the verify call.
     */
    @Extra
    String cardId;

    /**
     * Phone the code was sent to, shown in the description when present.
     */
    @Extra
    String phoneNum;

    private SMSCountDownTimer smsCountDownTimer;

    @AfterViews
    void init() {
        UiUtils.disableViewIfTextIsEmpty(actionAuth, smsCode);
        // The server sent the code when the card was submitted, so the send-code button counts
        // down the 60 seconds before a new code can be asked for.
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
        // Reads the wallet id from the same preference key used when the card was added.
        String walletId = PreferencesUtils.getString(this, "wallet_id");

        Map<String, String> param = new HashMap<>();
        param.put("sms_code", verifyCode); // 验证码
        Observable<BankAccount> observable = ApiManager.getWalletService()
                .verifyBankSMSCode(walletId, cardId, param);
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
                        APIError.handleError(AuthSMSActivity.this, e);
                    }

                    @Override
                    public void onNext(BankAccount bankAccount) {
                        ToastUtil.showCustomToast(getString(R.string.bind_card_success),
                                R.drawable.ic_success, getApplicationContext());
                        // Any EventBus subscriber for BankAccount receives the newly bound card.
                        EventBus.getDefault().post(bankAccount);
                        AuthSMSActivity.this.finish();
                    }
                });
    }

    /**
     * The auth button sends the typed code for verification.
     */
    @Click(R.id.action_auth)
    void login() {
        verifyBankSMSCode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from updating the button after the activity is gone.
        // Nulling the field makes a repeated call do nothing.
        if (smsCountDownTimer != null) {
            smsCountDownTimer.cancel();
            smsCountDownTimer = null;
        }
    }
}
