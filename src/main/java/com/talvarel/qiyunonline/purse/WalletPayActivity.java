/*
 * Collects a payment password for a given payment and returns it to the calling activity. Setup
 * shows the amount and title, builds two pay methods from the wallet's salary and xindou balances,
 * and wires a number keyboard in a popup to the password field. When the field reports its input
 * finished, the password is returned under PAYMENT_PASSWORD with RESULT_OK and the activity
 * closes. When allowed, the pay-method row opens a chooser whose result only relabels the row,
 * since the returned intent carries the password alone.
 */
package com.talvarel.qiyunonline.purse;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.purse.model.PayMethod;
import com.talvarel.qiyunonline.purse.model.Payment;
import com.talvarel.qiyunonline.purse.model.WalletDetails;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.ui.KeyboardWindow;
import com.talvarel.qiyunonline.ui.NumberKeyboardView;
import com.talvarel.qiyunonline.ui.PayEditText;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_wallet_pay)
public class WalletPayActivity extends BaseActivity {

    /**
     * Created in init and then used by onAttachedToWindow and onDestroy, so init must have set it
     * before either runs.
     */
    PopupWindow keyboardWindow;

    public static final String PAYMENT_PASSWORD = "payment_password";
    /**
     * Request code shared by the startForResult call and the result handler below.
     */
    public static final int REQUEST_CODE_CHANGE_PAY_METHOD = 200;

    @Extra
    Payment payment;
    @Extra
    WalletDetails walletDetails;
    @ViewById
    TextView money;
    @ViewById
    TextView orderInfo;
    @ViewById
    PayEditText passwordLayout;
    @ViewById
    TextView payMethod;
    @ViewById
    View payApproachLayout;

    @Extra("canChangePayMethod")
    boolean canChangePayMethod;

    private ArrayList<PayMethod> payMethods;

    @AfterViews
    void init() {
        // Both extras are required; if either is missing the activity stops with an exception
        // instead of showing an empty screen.
        if (payment == null || walletDetails == null) {
            throw new NullPointerException("payment information and walletDetails  can't be null!");
        }

        // Ids "0" and "1" pair with the salary and xindou balances; this list is what the chooser
        // receives under "pay_method".
        payMethods = new ArrayList<>(2);
        payMethods.add(new PayMethod("0", getString(R.string.salary_balance), walletDetails.moneyBalance));
        payMethods.add(new PayMethod("1", getString(R.string.xindou_balance), walletDetails.xindouBalance));

        money.setText(getString(R.string.payment_money, payment.money));
        orderInfo.setText(payment.title);

        keyboardWindow = KeyboardWindow.createKeyboardWindow(this, passwordLayout, new NumberKeyboardView.IOnKeyboardListener() {

            @Override
            public void onInsertKeyEvent(String text) {
                // Each key press is appended to the password field and delete removes one entry;
                // the field itself decides when input is complete.
                passwordLayout.add(text);
            }

            @Override
            public void onDeleteKeyEvent() {
                passwordLayout.remove();
            }
        });

        passwordLayout.setOnInputFinishedListener(new PayEditText.OnInputFinishedListener() {
            @Override
            public void onInputFinished(String password) {
                Intent intent = new Intent();
                intent.putExtra(PAYMENT_PASSWORD, password);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // Salary balance is the default label. Example with changing allowed: salary 5, xindou 20,
        // payment 10, so salary is too low and xindou covers the amount, and xindou is
        // preselected. With xindou 8 the label stays salary. When changing is not allowed the row
        // is hidden and the label stays salary.
        payMethod.setText(R.string.salary_balance);
        if (canChangePayMethod) {
            payApproachLayout.setVisibility(View.VISIBLE);
            if (walletDetails.moneyBalance < payment.money && walletDetails.xindouBalance >= payment.money) {
                payMethod.setText(R.string.xindou_balance);
            }
        } else {
            payApproachLayout.setVisibility(View.GONE);
        }
    }

    @Click(R.id.payApproachLayout)
    void changePayMethod() {
        // The current label text is sent as the selected method, so the chooser receives the same
        // text the row displays.
        ChangePayMethodActivity_.intent(this)
                .mPrice(payment.money)
                .parcelableArrayListExtra("pay_method", payMethods)
                .mSelectedPayMethod(payMethod.getText().toString())
                .startForResult(REQUEST_CODE_CHANGE_PAY_METHOD);
    }

    @OnActivityResult(REQUEST_CODE_CHANGE_PAY_METHOD)
    void onPayMethodChanged(int resultCode, Intent data) {
        // A cancelled result, or one with no data or no selection, keeps the current label.
        if (resultCode == RESULT_OK && data != null) {
            PayMethod selected = data.getParcelableExtra(ChangePayMethodActivity.SELECTED);
            if (selected != null) payMethod.setText(selected.name);
        }
    }

    @Click(R.id.close)
    void close() {
        finish();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The popup is shown only once the window is attached, because showing a PopupWindow
        // anchored to the decor view needs its window token. The check avoids a second show if the
        // window is attached again.
        if (!keyboardWindow.isShowing()) {
            keyboardWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the popup from outliving the activity's window.
        keyboardWindow.dismiss();
    }
}
