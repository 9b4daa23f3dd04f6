/*
 * Hosts the two-step account opening: the basic info fragment, then the SetPaymentPassword
 * fragment in the same container. The values from both steps build up in openAccountRequest. Once
 * the password is set, the wallet service's openAccount is called. On success, the wallet id is
 * stored, the wallet is posted on EventBus, UploadIDCardActivity is opened and this activity
 * finishes. The basic info fields survive activity recreation through the saved-instance bundle.
 */
package com.talvarel.qiyunonline.purse;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.purse.model.OpenAccountRequest;
import com.talvarel.qiyunonline.purse.model.Wallet;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ActivityUtils;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.Logger;
import com.talvarel.qiyunonline.utils.PreferencesUtils;
import com.talvarel.qiyunonline.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 实名认证
 */
public class RealNameAuthenticationActivity extends BaseActivity implements
        SetPaymentPassword.OnSetPasswordResult,
        RealNameAuthBasicInfoFragment.OnBasicInfoCompleteListener {

    /**
     * Shared by both steps: onBasicInfoComplete fills the personal fields and onSetPasswordSuccess
     * adds payPwd before sending.
     */
    OpenAccountRequest openAccountRequest = new OpenAccountRequest();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_authentication);

        // Only the basic info fields are restored; payPwd is never saved and is set just before
        // the request.
        if (savedInstanceState != null) {
            openAccountRequest.username = savedInstanceState.getString("username");
            openAccountRequest.idCardNo = savedInstanceState.getString("idCardNo");
            openAccountRequest.idCardExpire = savedInstanceState.getString("idCardExpire");
            openAccountRequest.jobType = savedInstanceState.getString("jobType");
            openAccountRequest.bindMobile = savedInstanceState.getString("bindMobile");
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager restores the form, so it is added only once.
        if (savedInstanceState == null) ActivityUtils.addFragment(fragmentManager, new RealNameAuthBasicInfoFragment_(), R.id.container);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("username", openAccountRequest.username);
        outState.putString("idCardNo", openAccountRequest.idCardNo);
        outState.putString("idCardExpire", openAccountRequest.idCardExpire);
        outState.putString("jobType", openAccountRequest.jobType);
        outState.putString("bindMobile", openAccountRequest.bindMobile);
    }

    @Override
    public void onSetPasswordSuccess(String password) {

        // The progress dialog is dismissed in both onError and onNext.
        showProgressDialog();

        openAccountRequest.payPwd = password;
        // bindToLifecycle ties the request to this activity's lifecycle; the network call runs on
        // the io scheduler and the callbacks on the main thread.
        ApiManager.getWalletService().openAccount(openAccountRequest)
                .compose(this.<Wallet>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Wallet>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissDialog();
                        APIError.handleError(RealNameAuthenticationActivity.this, e);
                    }

                    @Override
                    public void onNext(Wallet wallet) {
                        // Stored under "wallet_id", the key that
                        // ReceiptAndDisbursementStatementActivity reads to load transactions.
                        PreferencesUtils.putString(getApplicationContext(),
                                "wallet_id", wallet.uuid);

                        dismissDialog();
                        // The wallet is posted before the next screen starts and before this
                        // activity finishes.
                        EventBus.getDefault().post(wallet);
                        UploadIDCardActivity_.intent(RealNameAuthenticationActivity.this).start();
                        finish();
                    }
                });
    }

    @Override
    public void onSetPasswordFailure() {
        // Shown as a custom toast with an error icon; the request is left unchanged and no call is
        // made.
        ToastUtil.showCustomToast(R.string.two_password_not_match_please_re_enter,
                R.drawable.ic_error, this);
    }

    @Override
    public void onBasicInfoComplete(String realName, String idCard,
                                    String idCardExpires, String mobile, String job) {
        openAccountRequest.username = realName;
        openAccountRequest.idCardNo = idCard;
        openAccountRequest.idCardExpire = idCardExpires;
        openAccountRequest.jobType = job;
        openAccountRequest.bindMobile = mobile;
        Logger.d(TAG, realName + "-" + idCard + "-" + mobile + "-" + job);

        // Swaps the basic info form for the password step in the same container;
        // openAccountRequest already holds the form's values at this point.
        ActivityUtils.replaceFragment(getSupportFragmentManager(), new SetPaymentPassword(),
                R.id.container, true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button asks for confirmation first and leaves only through super.onBackPressed
        // in the dialog's positive button.
        if (item.getItemId() == android.R.id.home) {
            new AlertDialog.Builder(this).setMessage("实名认证尚未完成，确定退出？")
                    .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            RealNameAuthenticationActivity.super.onBackPressed();
                        }
                    }).setNegativeButton(R.string.cancel, null).show();
        }
        // Returns true for every item, so no menu item falls through to default handling.
        return true;
    }
}
