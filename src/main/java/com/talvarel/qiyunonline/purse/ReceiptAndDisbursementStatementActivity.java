/*
 * Paged list of wallet transactions for the wallet id stored in preferences. It is filtered by the
 * moneyType extra and by an in/out type chosen in a spinner. Pages of LIMIT items are fetched by
 * offset and appended to the adapter. The endless scroll listener asks for the next page while
 * hasMore is true. Changing the spinner clears the list, cancels any pending load and starts again
 * from offset 0. A data-set observer and the error handler switch the state layout between
 * loading, empty, content and error.
 */
package com.talvarel.qiyunonline.purse;

import android.database.DataSetObserver;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.module.library.widget.ProgressRelativeLayout;
import com.talvarel.qiyunonline.purse.model.Transaction;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.ui.EndlessListViewScrollListener;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.ApiService;
import com.talvarel.qiyunonline.utils.PreferencesUtils;
import com.talvarel.qiyunonline.utils.Responze;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 收支明细
 */
@EActivity(R.layout.activity_receipt_and_disbursement_statement)
public class ReceiptAndDisbursementStatementActivity extends BaseActivity {

    /**
     * LIMIT is both the page size sent to the server and the step by which offset advances.
     */
    public static final int LIMIT = 20;

    String walletId;
    ApiService.WalletService walletService;
    @ViewById(R.id.spinner)
    Spinner spinner;
    @Extra("moneyType")
    String moneyType;

    //收入或支出
    String inoutType;

    @ViewById(R.id.stateLayout)
    ProgressRelativeLayout stateLayout;
    @ViewById(R.id.listView)
    ListView mListView;

    int offset;
    boolean hasMore;
    ReceiptAndDisbursementAdapter adapter;
    private rx.Subscription loading;

    @AfterViews
    void init() {
        // moneyType is required, and init stops with an exception when it is absent.
        if (moneyType == null) {
            throw new RuntimeException("请传入明细类别moneyType，0是工资，1是薪豆");
        }
        // The wallet id is read from the "wallet_id" preference that
        // RealNameAuthenticationActivity writes after opening an account.
        walletId = PreferencesUtils.getString(this, "wallet_id");
        walletService = ApiManager.getWalletService();

        adapter = new ReceiptAndDisbursementAdapter();
        // Runs on every notifyDataSetChanged, including the clear in getTransactionsByType; there
        // the empty state is shown first and showLoading replaces it right after.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (adapter.getCount() == 0) {
                    stateLayout.showEmpty();
                } else {
                    stateLayout.showContent();
                }
            }
        });
        mListView.setAdapter(adapter);
        mListView.setOnScrollListener(new EndlessListViewScrollListener() {
            @Override
            public boolean onLoadMore(int page, int totalItemsCount) {
                // For example, with a server total of 45: the first page gives 20 items and
                // hasMore is true, so offset becomes 20. The second page gives 40 and offset
                // becomes 40. The third gives 45, and hasMore turns false.
                if (hasMore) {
                    offset += LIMIT;
                    getTransactions();
                }
                return hasMore;
            }
        });
        setupSpinner();
    }

    void setupSpinner() {
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                getTransactionsByType(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Selecting position 0 triggers the listener, which does the first load.
        spinner.setSelection(0);
    }

    private void getTransactions() {
        // The subscription is kept so that getTransactionsByType can cancel a pending load when
        // the filter changes.
        loading = walletService.getTransactions(walletId, moneyType, inoutType,
                null, String.valueOf(LIMIT), String.valueOf(offset))
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Responze<Transaction>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Network I/O failures show an error screen whose retry button requests
                        // the same offset again. Other errors go to APIError, and the current
                        // content is shown.
                        if (throwable instanceof IOException) {
                            stateLayout.showError(ContextCompat.getDrawable(
                                            ReceiptAndDisbursementStatementActivity.this,
                                            R.mipmap.ic_error_drawable), getString(R.string.progressActivityErrorTitlePlaceholder),
                                    getString(R.string.progressActivityErrorContentPlaceholder),
                                    getString(R.string.progressActivityErrorButton), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            stateLayout.showLoading();
                                            getTransactions();
                                        }
                                    });
                        } else {
                            APIError.handleError(getApplicationContext(), throwable);
                            stateLayout.showContent();
                        }
                    }

                    @Override
                    public void onNext(Responze<Transaction> transactionResponze) {
                        // Appends the page, then compares the total item count in the adapter with
                        // the server's total to decide whether another page exists.
                        adapter.getItems().addAll(transactionResponze.getItems());
                        adapter.notifyDataSetChanged();
                        hasMore = adapter.getItems().size() < transactionResponze.getTotalCount();
                    }
                });
    }

    void getTransactionsByType(int position) {
        // Position 0 means no in/out filter, 1 sends "0" and 2 sends "1", the same values the row
        // adapter colors.
        switch (position) {
            case 0:
                inoutType = null;
                break;
            case 1:
                inoutType = "0";
                break;
            case 2:
                inoutType = "1";
                break;
            default:
                inoutType = null;
                break;
        }
        // A new filter starts from the first page with an empty list.
        offset = 0;
        adapter.getItems().clear();
        adapter.notifyDataSetChanged();
        stateLayout.showLoading();
        // A load still running for the previous filter (the spinner also reports its first
        // selection twice) must not append its rows to the new list.
        if (loading != null) loading.unsubscribe();
        getTransactions();
    }
}
