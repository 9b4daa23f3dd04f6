/*
 * Drives a bank withdrawal from the wallet. It loads the user's bound cards and shows the first
 * one, or, when there are none, the other child of the ViewSwitcher with a bind-card action; it
 * also checks the typed amount against the balance passed in. The withdraw button asks for the
 * payment password through UiUtils.requestWalletPay. The password comes back in
 * onRequestPayPwdResult, which sends a withdrawal request for the current card and amount and
 * opens the status screen on success. A different card can be picked from the full list through
 * WalletChangeBankcardUI_, whose result replaces the card through renderView. bankAccount is the
 * card the withdrawal is sent for, so it must be set before the password result arrives.
 */
package com.talvarel.qiyunonline.purse;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.bumptech.glide.Glide;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.purse.model.BankAccount;
import com.talvarel.qiyunonline.purse.model.Payment;
import com.talvarel.qiyunonline.purse.model.WithdrawCashRequest;
import com.talvarel.qiyunonline.purse.model.WithdrawCashResponse;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.ApiService;
import com.talvarel.qiyunonline.utils.DecimalDigitsInputFilter;
import com.talvarel.qiyunonline.utils.PreferencesUtils;
import com.talvarel.qiyunonline.utils.RegexUtils;
import com.talvarel.qiyunonline.utils.Responze;
import com.talvarel.qiyunonline.utils.ToastUtil;
import com.talvarel.qiyunonline.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EActivity(R.layout.activity_cash_withdrawal)
public class CashWithdrawalActivity extends BaseActivity {
    /**
     * Request codes that separate the card-picker result from the payment-password result.
     */
    public static final int REQUEST_CODE_PICK_BANK_CARD = 100;
    public static final int REQUEST_CODE_PAY = 200;
    @Extra
    float balance;
    /**
     * Passed through unchanged as the withdrawal request's type.
     */
    @Extra
    String type;

    @ViewById(R.id.bank_card)
    TextView bankCard;
    @ViewById(R.id.bank_no)
    TextView bankCardNo;
    @ViewById(R.id.bank_logo)
    ImageView bankLogo;
    @ViewById(R.id.account_of_money)
    EditText accountOfMoney;
    @ViewById(R.id.cash_withdrawal)
    View withdrawCash;
    @ViewById(R.id.viewSwitcher)
    ViewSwitcher viewSwitcher;
    /**
     * The card shown and used for the withdrawal; set from the first loaded card, then from the
     * picker.
     */
    BankAccount bankAccount;
    /**
     * The full card list from the service, handed to the card picker.
     */
    List<BankAccount> bankAccounts;

    private ApiService.WalletService walletService;
    private String walletId;

    @AfterViews
    void init() {
        // The switcher stays hidden behind a progress dialog until the card list arrives.
        viewSwitcher.setVisibility(View.GONE);
        showProgressDialog();
        UiUtils.disableViewIfTextIsEmpty(withdrawCash, accountOfMoney);
        accountOfMoney.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});
        this.walletId = PreferencesUtils.getString(this, "wallet_id");
        walletService = ApiManager.getWalletService();
        walletService.getBankCardList(walletId)
                .compose(this.<Responze<BankAccount>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Responze<BankAccount>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        APIError.handleError(CashWithdrawalActivity.this, e);
                        dismissDialog();
                    }

                    @Override
                    public void onNext(Responze<BankAccount> bankAccountResponze) {
                        dismissDialog();
                        viewSwitcher.setVisibility(View.VISIBLE);
                        bankAccounts = bankAccountResponze.getItems();

                        // Child 0 shows the selected card, and child 1 the bind-card prompt for a
                        // wallet with no cards.
                        if (bankAccountResponze.getItems().size() > 0) {
                            bankAccount = bankAccountResponze.getItems().get(0);
                            renderView(bankAccount);

                            viewSwitcher.setDisplayedChild(0);
                        } else {
                            viewSwitcher.setDisplayedChild(1);
                        }
                    }
                });
        accountOfMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A leading dot gets a "0" in front, e.g. typing "." gives "0." with the cursor after
                // the dot.
                if (s.toString().startsWith(".")) {
                    // The rewritten text no longer starts with a dot, so when the listener fires
                    // again for this setText it does not repeat the rewrite.
                    accountOfMoney.setText("0" + s.toString());
                    // Math.min keeps the cursor inside the text.
                    accountOfMoney.setSelection(Math.min(2, accountOfMoney.getText().length()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This watcher only ever disables the button: e.g. with balance 100, "150"
                // disables it and shows the balance error, "0" disables it, text that isn't a
                // number disables it, and "50" leaves its state unchanged here.
                if (!TextUtils.isEmpty(s.toString())) {
                    try {
                        float amount = Float.parseFloat(s.toString());
                        if (balance < amount) {
                            withdrawCash.setEnabled(false);
                            accountOfMoney.setError(getString(R.string.balance_can_withdrawCash, balance));
                        } else {
                            if (amount <= 0) {
                                withdrawCash.setEnabled(false);
                            }
                        }
                    } catch (NumberFormatException e) {
                        withdrawCash.setEnabled(false);
                    }
                }
            }
        });
    }

    void renderView(BankAccount bankAccount) {
        this.bankAccount = bankAccount;
        Glide.with(this)
                .load(getString(R.string.bank_tag_url, bankAccount.bankCode))
                .error(R.mipmap.ic_launcher)
                .into(bankLogo);
        bankCard.setText(bankAccount.bank);
        String itemCardNum = RegexUtils.bankCardReplaceWithStar(bankAccount.bankCardNo);
        // Unlike the old-card list, the whole starred number is shown here, spaced into groups of
        // four.
        bankCardNo.setText(RegexUtils.delimitString(itemCardNum, 4, " "));
    }

    @Click(R.id.bank_card)
    void pickBankCard() {
        Intent intent = new Intent(this, com.talvarel.qiyunonline.purse.WalletChangeBankcardUI_.class);
        // The cast needs the list from the response to be an ArrayList.
        intent.putParcelableArrayListExtra("extra_bank_cards", (ArrayList<? extends Parcelable>) bankAccounts);
        startActivityForResult(intent, REQUEST_CODE_PICK_BANK_CARD);
    }

    @OnActivityResult(REQUEST_CODE_PICK_BANK_CARD)
    void onPickBankCardResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // The picker returns the chosen card under "bank_card", and renderView makes it the
            // withdrawal card.
            BankAccount account = data.getParcelableExtra("bank_card");
            renderView(account);
        }
    }

    @Click(R.id.cash_withdrawal)
    void confirmPay() {
        Payment payment = new Payment();
        try {
            // A field that isn't a number stops here with a toast and no password prompt.
            payment.money = Float.parseFloat(accountOfMoney.getText().toString().trim());
            UiUtils.requestWalletPay(this, payment, REQUEST_CODE_PAY, false);

        } catch (NumberFormatException e) {
            ToastUtil.showToast(this, "请输入正确的支付金额");
        }

    }

    @Click(R.id.bind_card)
    void bindCard() {
        AddBankCardActivity_.intent(this).start();
        // Finishing means this screen isn't resumed after binding; opening it again reloads the
        // card list.
        finish();
    }

    @OnActivityResult(REQUEST_CODE_PAY)
    void onRequestPayPwdResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            String payPwd = data.getStringExtra("payment_password");
            // Built only after the password returns with RESULT_OK; a cancelled prompt sends
            // nothing.
            final WithdrawCashRequest request = new WithdrawCashRequest();
            request.bankCardId = bankAccount.uuid;
            try {
                // The amount is read again from the field when the password comes back, and sent
                // as a double.
                request.amount = Double.parseDouble(accountOfMoney.getText().toString().trim());
                request.payPwd = payPwd;
                request.type = type;
                showProgressDialog();
                walletService.withdrawCash(walletId, request)
                        .compose(this.<WithdrawCashResponse>bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<WithdrawCashResponse>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                APIError.handleError(CashWithdrawalActivity.this, e);
                                dismissDialog();
                            }

                            @Override
                            public void onNext(WithdrawCashResponse withdrawResponse) {
                                dismissDialog();
                                // The status screen receives the card the withdrawal went to.
                                WithdrawalStatusActivity_.intent(CashWithdrawalActivity.this)
                                        .bankAccount(bankAccount)
                                        .start();
                                finish();
                            }
                        });
            } catch (NumberFormatException e) {
                ToastUtil.showToast(this, "提现金额有误");
            }
        }
    }
}
