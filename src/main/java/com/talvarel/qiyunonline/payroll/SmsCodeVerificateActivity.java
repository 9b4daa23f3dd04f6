/*
 * Lets a user who has forgotten the payroll safe code prove who they are by SMS before setting a
 * new code. The phone number and account come from the stored Token, and the title shows the
 * number with its middle digits masked. sendSmsCode asks the auth service for a code and starts a
 * 60-second countdown on the send button. verificationSmsCode sends the typed code; on success it
 * opens SetSafetyCodeActivity with the forget-code title and the set-code prompt, and this screen
 * finishes. onDestroy cancels the timer and any pending requests.
 */
package com.talvarel.qiyunonline.payroll;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.AuthSMS;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.databinding.ActivitySmsCodeVerificateBinding;
import com.talvarel.qiyunonline.payroll.model.VerificationCodeRequest;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.ui.SMSCountDownTimer;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.ToastUtil;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SmsCodeVerificateActivity extends BaseActivity {
    /**
     * Loaded once in onCreate. Its mobile number and account are used by every request here.
     */
    private Token token;

    private ActivitySmsCodeVerificateBinding binding;

    private SMSCountDownTimer timer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_sms_code_verificate);
        binding.setHandle(this);
        token = Token.getToken(this);
        initView();

    }

    void initView(){
        // Only an 11-character number is masked: positions 3 to 6 become asterisks, so
        // "12345678901" shows as "123****8901". Any other length keeps the layout's default title.
        if(!TextUtils.isEmpty(token.userMobile) && token.userMobile.length()==11) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(token.userMobile);
            stringBuilder.replace(3,7,"****");
            String str = getString(R.string.sms_has_send,stringBuilder.toString());
            binding.title.setText(str);
        }
    }

    public void sendSmsCode(View view){
        AuthSMS request = new AuthSMS(token.userMobile);
        lineToInternet(request);
    }

    public void lineToInternet(AuthSMS request){
        // Shares the main-thread and subscription handling of verificationSmsCode, so onDestroy
        // can drop a pending reply.
        Observable<Void> observable = ApiManager.getAuthService().getSmsCode(request);
        subscription.add(observable.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<Void>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        APIError.handleError(SmsCodeVerificateActivity.this,e);
                    }
                    @Override
                    public void onNext(Void response) {
                        ToastUtil.showCustomToast(getString(R.string.code_already_send),
                                R.drawable.ic_success_accent,getApplicationContext());
                        //开始倒计时
                        timer = new SMSCountDownTimer(60000, 1000, binding.tvSendCode);
                        timer.start();
                    }
                })
        );
    }

    public void verificationSmsCode(View view){
        VerificationCodeRequest request = new VerificationCodeRequest();
        request.account = token.account;
        // The typed code is trimmed, so stray spaces around it are not sent.
        request.code = binding.smsCode.getText().toString().trim();
        request.mobile = token.userMobile;
        Observable<Void> observable = ApiManager.getAuthService().verificationSmsCode(request);
        subscription.add(observable.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        Intent intent = new Intent(SmsCodeVerificateActivity.this, SetSafetyCodeActivity.class);
                        intent.putExtra("title", getString(R.string.forget_safe_code));
                        intent.putExtra("prompt", getString(R.string.please_set_your_safe_code));
                        startActivity(intent);
                        // This screen finishes, so Back from setting the new code does not return
                        // to the SMS step.
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        APIError.handleError(SmsCodeVerificateActivity.this, throwable);
                    }
                })
        );
    }


    private CompositeSubscription subscription = new CompositeSubscription();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null until the first successful send, hence the check.
        if (timer != null) {
            timer.cancel();
        }
        if(subscription!=null){
            subscription.clear();
        }
    }
}
