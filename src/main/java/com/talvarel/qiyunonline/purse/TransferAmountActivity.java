/*
 * Sends wallet money to one colleague in two steps. First, transfer checks the typed amount
 * against the balance extra and asks for the wallet password through requestWalletPay. Then
 * onPayPasswordResult builds the TransferRequest with that password and posts it. transferAmount
 * carries the checked amount across the two steps, so the request uses the amount as it was
 * checked, even if the field is edited in between.
 */
package com.talvarel.qiyunonline.purse;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.profile.model.TransferRequest;
import com.talvarel.qiyunonline.provider.User;
import com.talvarel.qiyunonline.provider.UserDataSource;
import com.talvarel.qiyunonline.purse.model.Payment;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.DecimalDigitsInputFilter;
import com.talvarel.qiyunonline.utils.PreferencesUtils;
import com.talvarel.qiyunonline.utils.ToastUtil;
import com.talvarel.qiyunonline.utils.UiUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Transfer to a colleague: the amount (at most the balance) and a remark, then the wallet password,
 * then POST per/wallets/{id}/transfer.
 */
@EActivity(R.layout.activity_transfer_amount)
public class TransferAmountActivity extends BaseActivity {

    private static final int REQUEST_CODE_PAY = 300;

    /**
     * The balance of the paying account, passed in; transfer uses it as the upper limit.
     */
    @Extra
    float balance;
    @Extra
    String toUserId;

    @ViewById(R.id.avatar)
    ImageView avatar;
    @ViewById(R.id.name)
    TextView name;
    @ViewById(R.id.tv_balance)
    TextView tvBalance;
    @ViewById(R.id.amount)
    EditText amount;
    @ViewById(R.id.comment)
    EditText comment;
    @ViewById(R.id.action_transfer)
    Button actionTransfer;

    /**
     * Set by transfer before the password screen opens, and read by onPayPasswordResult.
     */
    private float transferAmount;

    @AfterViews
    void init() {
        setTitle(R.string.bank_transfer);
        // The recipient is looked up in the local user store for the current tenant. If none is
        // found, the name is blank and the avatar gets that empty name too.
        User user = UserDataSource.queryUserById(this, Token.getToken(this).tenantId, toUserId);
        String userName = user == null ? "" : user.getUserName();
        name.setText(userName);
        UiUtils.setAvatar(this, toUserId, avatar, userName);
        tvBalance.setText(getString(R.string.balance, balance));
        amount.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});
        UiUtils.disableViewIfTextIsEmpty(actionTransfer, amount);
    }

    @Click(R.id.action_transfer)
    void transfer() {
        try {
            // Input that cannot be parsed, such as "." alone, gets the same invalid-amount toast
            // as a zero or negative value.
            transferAmount = Float.parseFloat(amount.getText().toString().trim());
        } catch (NumberFormatException e) {
            ToastUtil.showToast(this, R.string.invalid_amount);
            return;
        }
        if (transferAmount <= 0) {
            ToastUtil.showToast(this, R.string.invalid_amount);
            return;
        }
        // An amount equal to the balance is allowed: with balance 50, 50 passes and 50.01 is
        // refused.
        if (transferAmount > balance) {
            ToastUtil.showToast(this, R.string.balance_insufficient);
            return;
        }
        Payment payment = new Payment();
        payment.money = transferAmount;
        // The title comes from the shown name, so a recipient not found locally gives a title with
        // an empty name.
        payment.title = getString(R.string.transfer_to, name.getText());
        UiUtils.requestWalletPay(this, payment, REQUEST_CODE_PAY, false);
    }

    @OnActivityResult(REQUEST_CODE_PAY)
    void onPayPasswordResult(int resultCode, Intent data) {
        // A cancelled password screen sends nothing, and the typed amount and remark stay for
        // another try.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        TransferRequest request = new TransferRequest();
        request.toUserId = toUserId;
        request.amount = transferAmount;
        // An empty remark is sent as null. Any other remark is trimmed, so one made only of spaces
        // becomes an empty string.
        request.comment = TextUtils.isEmpty(comment.getText()) ? null : comment.getText().toString().trim();
        request.payPwd = data.getStringExtra(WalletPayActivity.PAYMENT_PASSWORD);
        // The wallet id is read from preferences under wallet_id and becomes the {id} in the
        // request path.
        String walletId = PreferencesUtils.getString(this, "wallet_id");
        showProgressDialog();
        // The call runs on an io thread and reports on the main thread. bindToLifecycle ends the
        // subscription once the activity is torn down, so the handlers below are not reached after
        // that.
        ApiManager.getWalletService().transferToColleagues(walletId, request)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    dismissDialog();
                    ToastUtil.showToast(TransferAmountActivity.this, R.string.transfer_success);
                    // The screen closes only on success. On error the dialog is dismissed,
                    // APIError reports the problem, and the user stays here.
                    finish();
                }, throwable -> {
                    dismissDialog();
                    APIError.handleError(TransferAmountActivity.this, throwable);
                });
    }
}
