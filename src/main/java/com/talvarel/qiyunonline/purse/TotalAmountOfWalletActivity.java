/*
 * Reads the two balances passed as string extras and shows each one and their sum. It also starts
 * the statement, withdrawal and bank card screens with the money type each needs.
 */
package com.talvarel.qiyunonline.purse;

import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.ui.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Splits the wallet balance into the salary (cash) and xindou accounts; each row opens that
 * account's statement (money type "0" salary, "1" xindou). Withdrawal and the bank cards start here.
 */
@EActivity(R.layout.activity_total_amount_of_wallet)
public class TotalAmountOfWalletActivity extends BaseActivity {

    @Extra
    String cash;
    @Extra
    String xindou;

    @ViewById(R.id.tv_total)
    TextView tvTotal;
    @ViewById(R.id.tv_cash)
    TextView tvCash;
    @ViewById(R.id.tv_xindou)
    TextView tvXindou;

    @AfterViews
    void init() {
        setTitle(R.string.account_balance);
        // Both values are parsed once here, and the total uses these floats. For example, cash
        // "12.5" and xindou "7.5" give 20.0.
        float cashValue = parse(cash);
        float xindouValue = parse(xindou);
        tvCash.setText(getString(R.string.balance, cashValue));
        tvXindou.setText(getString(R.string.balance, xindouValue));
        tvTotal.setText(getString(R.string.balance, cashValue + xindouValue));
    }

    /**
     * Turns a missing or non-numeric extra into 0 instead of throwing, so "abc" adds nothing to
     * the total.
     */
    private static float parse(String value) {
        try {
            return value == null ? 0 : Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Click(R.id.rl_cash)
    void cashStatement() {
        ReceiptAndDisbursementStatementActivity_.intent(this).moneyType("0").start();
    }

    @Click(R.id.rl_xindou)
    void xindouStatement() {
        ReceiptAndDisbursementStatementActivity_.intent(this).moneyType("1").start();
    }

    /** Withdraws from the cash (salary) balance shown here, money type "0". */
    @Click(R.id.action_withdraw)
    void withdraw() {
        // Parses cash again, so the withdrawal screen gets the same value shown here: 0 if the
        // extra could not be read.
        CashWithdrawalActivity_.intent(this).balance(parse(cash)).type("0").start();
    }

    @Click(R.id.bank_card_list)
    void bankCards() {
        BankCardListActivity_.intent(this).start();
    }
}
