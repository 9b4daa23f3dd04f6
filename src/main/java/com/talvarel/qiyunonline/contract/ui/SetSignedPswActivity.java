/*
 * Lets the user choose a signing password by typing it twice, checks its length and that both
 * entries match, then sends it to the contract service. On success it shows a confirmation,
 * restarts the contract list and closes itself. Local check failures and server errors both leave
 * the user on this form, where they can correct the input and submit again.
 */
package com.talvarel.qiyunonline.contract.ui;

import android.widget.Button;
import android.widget.EditText;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.faceid.model.IDCardRecognizeResult;
import com.talvarel.qiyunonline.faceid.model.SetSignPwdRequest;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.ToastUtil;
import com.talvarel.qiyunonline.utils.UiUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 设置电子签名密码
 */
@EActivity(R.layout.activity_set_signed_psw)
public class SetSignedPswActivity extends BaseActivity {

    @ViewById(R.id.first_psw)
    EditText firstPsw;
    @ViewById(R.id.second_psw)
    EditText secondPsw;
    @ViewById(R.id.action_next)
    Button actionNext;

    @AfterViews
    void init() {

        UiUtils.disableViewIfTextIsEmpty(actionNext, firstPsw, secondPsw);
    }

    @Click(R.id.action_next)
    void complete() {

        // Both entries are trimmed, so leading and trailing spaces neither count toward the length
        // nor make two otherwise equal entries differ.
        final String firstStr = firstPsw.getText().toString().trim();
        String secondStr = secondPsw.getText().toString().trim();

        // Only the first entry is sent, after checkPsw has confirmed that the second matches it.
        if (checkPsw(firstStr, secondStr)) {
            //前往设置
            ApiManager.getContractService().setSignPwd(new SetSignPwdRequest(firstStr))
                    .compose(this.<IDCardRecognizeResult>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<IDCardRecognizeResult>() {
                        @Override
                        public void call(IDCardRecognizeResult idCardRecognizeResult) {
                            ToastUtil.showToast(getApplicationContext(),"设置签署密码成功");
                            ToastUtil.showCustomToast("设置签署密码成功", R.drawable.ic_success_accent, getApplicationContext());
                            // Finishing after starting the list means back navigation does not
                            // return to this form.
                            MyContractsActivity_.intent(SetSignedPswActivity.this).start();
                            finish();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            APIError.handleError(getApplicationContext(), throwable);
                        }
                    });
        }

    }

    private boolean checkPsw(String firstPsw, String secondPsw) {

        // Length is checked before equality, so a pair that is too short gets the format message
        // even when both entries match. Example: "12345" fails at 5 characters, "123456" passes at
        // 6, and 16 characters fail.
        if (firstPsw.length() < 6 || firstPsw.length() > 15) {
            ToastUtil.showCustomToast(getString(R.string.please_input_right_style_password_for_sign), R.mipmap.ic_failure, getApplicationContext());
            return false;
        }

        // Reached only when the first entry is 6 to 15 characters long.
        if (!firstPsw.equals(secondPsw)) {
            ToastUtil.showCustomToast(getString(R.string.same), R.mipmap.ic_failure, getApplicationContext());
            return false;
        }

        return true;
    }
}
