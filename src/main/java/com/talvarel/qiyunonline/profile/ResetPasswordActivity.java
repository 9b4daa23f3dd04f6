/*
 * Lets a user set a new login password for the account given by the userId extra. init sets the
 * title and disables the confirm button while either field is empty. On click, both inputs are
 * trimmed and checked for emptiness, length and equality, and then one request goes to the auth
 * service. Success shows a toast and closes the activity. Failure only shows a toast and leaves
 * the user on the screen.
 */
package com.talvarel.qiyunonline.profile;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.SetPasswordRequest;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.ToastUtil;
import com.talvarel.qiyunonline.utils.UiUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EActivity(R.layout.activity_reset_password)
public class ResetPasswordActivity extends BaseActivity {
    @Extra
    String userId;
    @ViewById(R.id.btn_sure)//重置密码
    Button btn_sure;
    @ViewById(R.id.et_first_pasword)
    EditText et_first_pasword;
    @ViewById(R.id.et_second_pasword)
    EditText et_second_pasword;

    @AfterViews
    void init() {
        setTitle(getString(R.string.set_password));
        UiUtils.disableViewIfTextIsEmpty(btn_sure,et_first_pasword,et_second_pasword);
    }

    /**
     * Set  personal-login password
     */
    @Click(R.id.btn_sure)
    void setPassword() {
        // Because of trimming, surrounding spaces are neither counted nor sent.
        String first_secret = et_first_pasword.getText().toString().trim();
        String second_secret = et_second_pasword.getText().toString().trim();
        // Input made only of spaces becomes empty after trimming and stops here.
        if (TextUtils.isEmpty(first_secret) || TextUtils.isEmpty(second_secret)) {
            ToastUtil.showCustomToast(getString(R.string.passwword_not_null), R.mipmap.ic_failure, getApplicationContext());
        } else {
            // Only the first input's length is checked; the equality check below then holds the
            // second input to the same 8 to 16 characters. For example, 7 characters fail here,
            // while 8 and 16 pass.
            if (first_secret.length() < 8 || first_secret.length() > 16) {
                ToastUtil.showCustomToast(getString(R.string.please_input_right_style_password), R.mipmap.ic_failure, getApplicationContext());
            } else {
                // The checks run in the order empty, length, match, so each press shows at most
                // one error toast.
                if (!first_secret.equals(second_secret)) {
                    ToastUtil.showCustomToast(getString(R.string.same), R.mipmap.ic_failure, getApplicationContext());
                } else {
                    LineToInternet(first_secret);
                }
            }
        }
    }

    /**
     * set  password  line to  Internet
     * @param first_secret 密码
     */
    private void LineToInternet(final String first_secret) {
        SetPasswordRequest setPasswordRequest = new SetPasswordRequest();
        setPasswordRequest.password = first_secret;
        // The userId extra selects the account. The Token in the response is not stored; it only
        // signals success.
        Observable<Token> observable = ApiManager.getAuthService().setPassword(userId, setPasswordRequest);
        // bindToLifecycle ends the subscription with the activity's lifecycle, so a late reply
        // does not reach these callbacks.
        observable.compose(this.<Token>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Token>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The typed text stays in the fields, so the user can press the button
                        // again.
                        ToastUtil.showCustomToast(getString(R.string.set_password_failure), R.mipmap.ic_failure, getApplicationContext());

                    }

                    @Override
                    public void onNext(Token token) {
                        ToastUtil.showCustomToast(getString(R.string.set_password_sucess), R.drawable.ic_success_accent, getApplicationContext());
                        finish();
                    }
                });
    }
}
