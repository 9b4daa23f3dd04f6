/*
 * Lets the user pick one payment method from a list the caller supplies, and returns it as the
 * activity result. The list arrives as a parcelable array extra under PAY_METHOD, and
 * ChangePayMethodAdapter draws the rows against the price extra. The row whose name matches
 * selectedPayMethodName starts checked, and a tap returns that PayMethod under SELECTED with
 * RESULT_OK.
 */
package com.talvarel.qiyunonline.purse;

import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.purse.model.PayMethod;
import com.talvarel.qiyunonline.ui.BaseActivity;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_change_pay_method_activity)
public class ChangePayMethodActivity extends BaseActivity {

    public static final String PAY_METHOD = "pay_method";
    public static final String SELECTED = "payment";

    @ViewById(R.id.listView)
    ListView mListView;

    BaseAdapter mAdapter;

    @Extra("selectedPayMethodName")
    String mSelectedPayMethod;

    @Extra("price")
    float mPrice;

    ArrayList<PayMethod> mPayMethods;

    @AfterViews
    void init() {
        // Callers must supply this extra, or the screen fails at once with NullPointerException.
        mPayMethods = getIntent().getParcelableArrayListExtra(PAY_METHOD);
        if(mPayMethods == null) {
            throw new NullPointerException("payMethods can't be null");
        }

        mAdapter = new ChangePayMethodAdapter(mPayMethods, mPrice);
        mListView.setAdapter(mAdapter);

        // Only the first name match is checked. A null or unknown selected name leaves no row
        // checked.
        for(int i = 0; i < mPayMethods.size(); i++) {
            if(mPayMethods.get(i).name.equals(mSelectedPayMethod)) {
                mListView.setItemChecked(i, true);
                break;
            }
        }
    }

    @ItemClick(R.id.listView)
    void onItemClicked(int position) {

        // ListView consults the adapter's isEnabled before delivering a click, so rows whose
        // balance is below the price do not reach here.
        PayMethod pm = (PayMethod) mAdapter.getItem(position);

        Intent i = new Intent();
        i.putExtra(SELECTED, pm);
        setResult(RESULT_OK, i);
        finish();
    }
}
