/*
 * Hosts the SetPaymentPassword fragment and sends the confirmed password, together with the
 * bankAccountId extra, to the wallet service. Back and home return the fragment from the confirm
 * step to the first step, or close the screen when already on the first step. When the response
 * reports success as "true", it shows a toast, opens SettingActivity and finishes. When the two
 * entries do not match, it shows an error toast.
 */
package com.talvarel.qiyunonline.purse;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.profile.SettingActivity;
import com.talvarel.qiyunonline.purse.model.ReSetPasswordRequest;
import com.talvarel.qiyunonline.purse.model.ReSetPasswordResponse;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.PreferencesUtils;
import com.talvarel.qiyunonline.utils.ToastUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EActivity(R.layout.activity_set_payment_password)
public class SetPaymentPasswordActivity extends BaseActivity implements SetPaymentPassword.OnSetPasswordResult {
    /**
     * Tag that lets init find a fragment restored after recreation instead of adding a second one.
     */
    private static final String SET_PASSWORD = "set_password";
    private SetPaymentPassword setPaymentPasswordFragment;
    private String walletId;
    /**
     * Sent with the new password; it stays null if the caller does not supply it.
     */
    @Extra
    String bankAccountId;

    @AfterViews
    void init() {
        walletId = PreferencesUtils.getString(this, "wallet_id");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        setPaymentPasswordFragment = (SetPaymentPassword) fragmentManager.findFragmentByTag(SET_PASSWORD);
        if (setPaymentPasswordFragment == null) {
            setPaymentPasswordFragment = new SetPaymentPassword();
            transaction.add(R.id.fl_container, setPaymentPasswordFragment, SET_PASSWORD);
        }
        // Committed even when nothing was added, which is then an empty transaction.
        transaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so any other menu item is consumed with no action.
        if (item.getItemId() == android.R.id.home) {
            if (setPaymentPasswordFragment != null && !setPaymentPasswordFragment.isFirstPassword) {
                setPaymentPasswordFragment.resetPassword();
            } else {
                finish();
            }
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Same rule as the home button: step back from confirmation, otherwise close.
        if (setPaymentPasswordFragment != null && !setPaymentPasswordFragment.isFirstPassword) {
            setPaymentPasswordFragment.resetPassword();
        } else {
            finish();
        }
    }

    @Override
    public void onSetPasswordSuccess(String password) {
        ReSetPasswordRequest reSetPasswordRequest = new ReSetPasswordRequest();
        reSetPasswordRequest.payPwd = password;
        reSetPasswordRequest.bankAccountId = bankAccountId;

        Observable<ReSetPasswordResponse> observable = ApiManager.getWalletService().setPassword(walletId, reSetPasswordRequest);
        // bindToLifecycle drops the response if the activity ends first; the request runs on IO
        // and callbacks run on the main thread.
        observable.compose(this.<ReSetPasswordResponse>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ReSetPasswordResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        APIError.handleError(SetPaymentPasswordActivity.this, e);
                    }

                    @Override
                    public void onNext(ReSetPasswordResponse reSetPasswordResponse) {
                        // success is compared as a string. Any other value leaves the screen open
                        // with no message.
                        if ("true".equals(reSetPasswordResponse.success)) {
                            ToastUtil.showCustomToast(getString(R.string.set_password_sucess), R.drawable.ic_success, getApplicationContext());
                            Intent intent = new Intent(SetPaymentPasswordActivity.this,SettingActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                });
    }

    @Override
    public void onSetPasswordFailure() {
        // The fragment has already cleared both entries before this toast is shown.
        ToastUtil.showCustomToast(R.string.two_password_not_match_please_re_enter, R.drawable.ic_error, this);
    }
}
