/*
 * Shows the bank account a withdrawal went to, with the bank's logo, name and card number, and
 * closes when the complete button is tapped.
 */
package com.talvarel.qiyunonline.purse;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.purse.model.BankAccount;
import com.talvarel.qiyunonline.ui.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 提现状态
 */
@EActivity(R.layout.activity_withdrawal_status)
public class WithdrawalStatusActivity extends BaseActivity {

    @Extra
    BankAccount bankAccount;

    @ViewById
    ImageView bankLogo;
    @ViewById
    TextView bankCard;
    @ViewById
    TextView bankNo;

    @AfterViews
    void init() {
        // Without the extra, the views keep their layout defaults. The logo URL is the
        // bank_tag_url string formatted with the bank code, and Glide shows the launcher icon if
        // that load fails.
        if (bankAccount != null) {
            Glide.with(this).load(getString(R.string.bank_tag_url, bankAccount.bankCode))
                    .error(R.mipmap.ic_launcher)
                    .into(bankLogo);
            bankCard.setText(bankAccount.bank);
            bankNo.setText(bankAccount.bankCardNo);
        }
    }

    @Click(R.id.complete)
    void complete() {
        finish();
    }
}
