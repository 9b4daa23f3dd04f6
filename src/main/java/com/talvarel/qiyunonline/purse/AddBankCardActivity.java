/*
 * Collects bank card details, checks the reserved mobile number and submits a bind request to the
 * wallet service. Name and mobile are prefilled from the current user. The branch's area comes
 * from SelectAreaActivity as a chain of Area nodes and is shown as joined labels. A returned
 * BankAccount passes its uuid and the phone number to AuthSMSActivity for the SMS step, and this
 * screen then closes.
 */
package com.talvarel.qiyunonline.purse;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.provider.User;
import com.talvarel.qiyunonline.provider.UserDataSource;
import com.talvarel.qiyunonline.purse.model.Area;
import com.talvarel.qiyunonline.purse.model.BankAccount;
import com.talvarel.qiyunonline.purse.model.BindBankCardRequest;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.PreferencesUtils;
import com.talvarel.qiyunonline.utils.QArrays;
import com.talvarel.qiyunonline.utils.RegexUtils;
import com.talvarel.qiyunonline.utils.UiUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EActivity(R.layout.activity_add_bank_card)
public class AddBankCardActivity extends BaseActivity {

    /**
     * Ties the area picker's result to onAreaReturn.
     */
    public static final int REQUEST_CODE_SELECT_AREA = 100;

    @ViewById(R.id.real_name)
    EditText realName;

    @ViewById(R.id.bank_card_num)
    EditText bankCardNum;

    @ViewById(R.id.reserved_mobile)
    EditText reservedMobile;

    // 绑定银行卡字段
    @ViewById(R.id.bankName)
    EditText bankName;

    @ViewById(R.id.branchBank)
    EditText branchBank;

    @ViewById(R.id.chooseSubBranchBank)
    TextView chooseSubBranchBank;

    @ViewById(R.id.subBranchBank)
    EditText subBranchBank;

    @ViewById(R.id.action_next)
    Button actionNext;

    private Token token;
    /**
     * Wallet id read from preferences in init and passed to the bind call.
     */
    private String walletId;

    @AfterViews
    void init() {
        //绑定字段： 持卡人、卡号、预留手机号码、 事件源：next 按钮
        UiUtils.disableViewIfTextIsEmpty(actionNext,
                realName, bankCardNum, reservedMobile,
                bankName, branchBank, chooseSubBranchBank, subBranchBank);

        // The SMS screens read the same "wallet_id" preference key.
        walletId = PreferencesUtils.getString(this, "wallet_id");
        token = Token.getToken(this);
        // The current user is looked up by the token's tenant and user id. If no record is found,
        // the fields stay blank for the user to fill in.
        User currentUser = UserDataSource.queryUserById(this, token.tenantId, Token.getToken(this).userId);
        if (currentUser != null) {
            realName.setText(currentUser.getUserName());
            reservedMobile.setText(currentUser.getMobile());
        }
    }


    // 选择银行支行所属地区
    @Click(R.id.chooseSubBranchBank)
    void chooseSubBranchBank() {
        // Opens the area picker with depth 3. The chosen area comes back through onAreaReturn.
        SelectAreaActivity_.intent(this)
                .depth(3)
                .startForResult(REQUEST_CODE_SELECT_AREA);
    }

    @OnActivityResult(REQUEST_CODE_SELECT_AREA)
    void onAreaReturn(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // The "address" extra holds the root of the chosen area chain.
            Area areas = data.getParcelableExtra("address");

            // The tag keeps the root Area object, while the text set below holds only its labels.
            chooseSubBranchBank.setTag(areas);

            // 区域显示名
            StringBuilder builder = new StringBuilder();
            // Walks the first child at each level and joins the labels with no separator. A root
            // whose single child has a single leaf child yields three labels in a row. A node with
            // no children ends the walk.
            while (areas != null) {
                builder.append(areas.label);
                if (QArrays.isEmpty(areas.children)) {
                    areas = null;
                } else {
                    areas = areas.children.get(0);
                }
            }

            chooseSubBranchBank.setText(builder);
        }
    }


    @Click(R.id.action_next)
    void actionNext() {
        if (validate()) {
            addBankCard();
        }
    }

    /**
     * Only the mobile number is checked here. On failure the field shows the error and takes
     * focus, and false stops the submit.
     */
    boolean validate() {
        boolean isValid = true;

        String phone = reservedMobile.getText().toString().trim();
        if (!RegexUtils.checkMobilePhone(phone)) {
            isValid = false;
            reservedMobile.setError(getString(R.string.invalid_mobile));
            reservedMobile.requestFocus();
        }

        return isValid;
    }

    private void addBankCard() {

        BindBankCardRequest request = new BindBankCardRequest();
        request.bankCardNo = bankCardNum.getText().toString().trim();
        request.bindMobile = reservedMobile.getText().toString().trim();
        request.username = realName.getText().toString().trim();
        request.bank = bankName.getText().toString().trim();
        request.branchBank = branchBank.getText().toString().trim();
        // The district is sent as the text shown, that is the joined labels, not the Area kept in
        // the tag.
        request.subBranchBankDistrict = chooseSubBranchBank.getText().toString().trim();
        request.subBranchBank = subBranchBank.getText().toString().trim();

        // Nothing is sent until the subscribe below. The call then runs on the io scheduler, and
        // results come back on the main thread.
        Observable<BankAccount> observable = ApiManager.getWalletService()
                .bindBankCard(walletId, request);
        observable
                // destroy when activity destroy
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BankAccount>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // APIError.handleError decides how a failure is shown. The form stays open
                        // for another try.
                        APIError.handleError(AddBankCardActivity.this, e);
                    }

                    @Override
                    public void onNext(BankAccount bankAccount) {
                        // The card's uuid and the phone entered here are passed on, so the next
                        // screen verifies the SMS code for this card.
                        AuthSMSActivity_.intent(AddBankCardActivity.this)
                                .cardId(bankAccount.uuid)
                                .phoneNum(reservedMobile.getText().toString().trim())
                                .start();
                        // Finishing removes this form from the back stack, so going back from the
                        // SMS step does not return to it.
                        AddBankCardActivity.this.finish();
                    }
                });
    }
}
