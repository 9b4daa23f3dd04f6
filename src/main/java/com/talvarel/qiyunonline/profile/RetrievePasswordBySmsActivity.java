package com.talvarel.qiyunonline.profile;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.contract.ui.SetSignedPswActivity_;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.ui.SMSCountDownTimer;
import com.talvarel.qiyunonline.utils.UiUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Screen for entering an SMS code; the verify button goes straight to SetSignedPswActivity_
 * without checking the code here.
 */
@EActivity(R.layout.activity_retrieve_password_by_sms)
public class RetrievePasswordBySmsActivity extends BaseActivity {

    @ViewById(R.id.tv_prompt)
    TextView prompt;
    @ViewById(R.id.tv_send_code)
    TextView sendCode;
    @ViewById(R.id.et_original_psw)
    EditText SmsCode;
    @ViewById(R.id.btn_verify)
    Button actionNext;
    private SMSCountDownTimer timer;

    @AfterViews
    void init() {
        // Keeps the verify button disabled while the code field is empty.
        UiUtils.disableViewIfTextIsEmpty(actionNext, SmsCode);
    }

    @Click(R.id.tv_send_code)
    void sendSMSCode() {
        // Each tap builds a new 60-second timer ticking once per second; only the latest one is
        // kept for cancelling.
        timer = new SMSCountDownTimer(60 * 1000, 1000, sendCode);
        timer.start();
    }

    @Click(R.id.btn_verify)
    void next() {
        SetSignedPswActivity_.intent(this).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so it stops updating the send-code view after the activity is
        // gone.
        if (timer != null)
            timer.cancel();
    }
}
