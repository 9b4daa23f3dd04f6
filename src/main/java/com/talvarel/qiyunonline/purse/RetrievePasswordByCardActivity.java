/*
 * Collects identity and bank card details and sends them to the wallet service to reset the
 * payment password through card binding. init fills name and mobile from the stored token and
 * fills the bank fields from an optional bankAccount extra. The bank location comes from
 * SelectAreaActivity and is handled in onActivityResult. Next runs validate and then sends the
 * request on an IO thread; a returned account opens the SMS verification screen with the phone
 * number and that account's uuid.
 */
package com.talvarel.qiyunonline.purse;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.purse.model.Area;
import com.talvarel.qiyunonline.purse.model.BankAccount;
import com.talvarel.qiyunonline.purse.model.BindBankCardRequest;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.PreferencesUtils;
import com.talvarel.qiyunonline.utils.RegexUtils;
import com.talvarel.qiyunonline.utils.UiUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EActivity(R.layout.activity_retrieve_password_by_card)
public class RetrievePasswordByCardActivity extends BaseActivity {

    @ViewById(R.id.real_name)
    EditText realName;
    @ViewById(R.id.idCard)
    EditText idCard;
    @ViewById(R.id.bank_card_num)
    EditText bankCardNum;
    @ViewById(R.id.reserved_mobile)
    EditText reservedMobile;
    @ViewById(R.id.deposit_bank)
    EditText depositBank;
    @ViewById(R.id.bank_branch)
    EditText bankBranch;
    @ViewById(R.id.bank_subbranch)
    EditText bankSubbranch;

    @ViewById(R.id.bank_location)
    TextView bankLocation;
    @ViewById(R.id.action_next)
    Button actionNext;
    /**
     * Request code for the area picker, matched in onActivityResult.
     */
    public static final int REQUEST_CODE_SELECT_DISTRICT = 100;
    /**
     * Optional account from the caller. When present, it fills the bank fields and supplies
     * bankAccountId for the request.
     */
    @Extra
    BankAccount bankAccount;
    /**
     * Read from preferences in init and used to address the wallet in the reset call.
     */
    private String walletId;

    @AfterViews
    void init() {
        UiUtils.disableViewIfTextIsEmpty(actionNext, realName, idCard, bankCardNum, reservedMobile, depositBank,bankBranch, bankSubbranch, bankLocation);
        // Name and mobile are filled from the token but stay editable, and the edited values are
        // what get sent.
        Token token = Token.getToken(this);
        walletId = PreferencesUtils.getString(this, "wallet_id");
        realName.setText(token.userName);
        reservedMobile.setText(token.userMobile);

        if (bankAccount != null) {
            depositBank.setText(bankAccount.bank);
            bankBranch.setText(bankAccount.branchBank);
            bankSubbranch.setText(bankAccount.subBranchBank);
            bankLocation.setText(bankAccount.subBranchBankDistrict);
        }
    }

    @Click(R.id.action_next)
    void actionNext() {
        if (validate()) resetPasswordByBindCard();
    }

    @Click(R.id.bank_location)
    void selectLocation() {
        // PROVINCE_CITY makes the picker stop after the city, so it returns a province holding a
        // single city child.
        SelectAreaActivity_.intent(RetrievePasswordByCardActivity.this)
                .depth(SelectAreaActivity.PROVINCE_CITY)
                .startForResult(REQUEST_CODE_SELECT_DISTRICT);
    }


    /**
     * Checks run in order and stop at the first failure, which gets the error text and focus. The
     * mobile must be exactly 11 characters after trimming. The card number must be 16 to 19
     * characters, so 15 fails and 19 passes. Name and bank fields are not checked here.
     */
    boolean validate() {
        boolean valid = false;
        if (!RegexUtils.checkIdCard(idCard.getText().toString().trim())) {
            idCard.setError(getString(R.string.invalid_id_card));
            idCard.requestFocus();
        } else if (reservedMobile.getText().toString().trim().length() != 11) {
            reservedMobile.setError(getString(R.string.invalid_mobile));
            reservedMobile.requestFocus();
        } else if (bankCardNum.getText().toString().trim().length() > 19 || bankCardNum.getText().toString().trim().length() < 16 ) {
            bankCardNum.setError(getString(R.string.invalid_bank_card));
            bankCardNum.requestFocus();
        } else {
            valid = true;
        }

        return valid;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SELECT_DISTRICT:
                // Checks only for missing data, not the result code; a picker closed with back
                // returns no data and leaves the location as it was.
                if (data != null) {
                    Area address = data.getParcelableExtra(SelectAreaActivity.ADDRESS);
                    String addressStr;
                    // Joins the province label and the first child's label with no separator; for
                    // example, labels "A" and "B" give "AB".
                    addressStr = address.label + address.children.get(0).label;
                    bankLocation.setText(addressStr);
                }
                break;
        }
    }

    /**
     * Every text field is trimmed before sending. bankAccountId is set only when a bankAccount
     * extra was supplied.
     */
    private void resetPasswordByBindCard() {
        BindBankCardRequest bindBankCardRequest = new BindBankCardRequest();
        bindBankCardRequest.username = realName.getText().toString().trim();
        bindBankCardRequest.bindMobile = reservedMobile.getText().toString().trim();
        bindBankCardRequest.bankCardNo = bankCardNum.getText().toString().trim();
        bindBankCardRequest.idCardNo = idCard.getText().toString().trim();
        if (bankAccount != null) {
            bindBankCardRequest.bankAccountId = bankAccount.uuid;
        }
        bindBankCardRequest.bank = depositBank.getText().toString().trim();
        bindBankCardRequest.branchBank = bankBranch.getText().toString().trim();
        bindBankCardRequest.subBranchBank = bankSubbranch.getText().toString().trim();
        bindBankCardRequest.subBranchBankDistrict = bankLocation.getText().toString().trim();

        Observable<BankAccount> observable = ApiManager.getWalletService().resetPasswordByBIndCard(walletId, bindBankCardRequest);
        // bindToLifecycle drops the response if the activity ends first; the call runs on IO and
        // callbacks run on the main thread.
        observable.compose(this.<BankAccount>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BankAccount>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        APIError.handleError(RetrievePasswordByCardActivity.this, e);
                    }

                    @Override
                    public void onNext(BankAccount bankAccount) {
                        // This bankAccount is the server's response, not the field. The phone
                        // number passed on is the untrimmed field text.
                        AuthSMSForPasswordActivity_.intent(RetrievePasswordByCardActivity.this)
                                .phoneNum(reservedMobile.getText().toString())
                                .cardId(bankAccount.uuid)
                                .start();
                    }
                });
    }

}
