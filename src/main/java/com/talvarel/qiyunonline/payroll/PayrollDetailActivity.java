/*
 * Loads the payslip history with one request on the io scheduler and handles the result on the
 * main thread. The history adapter holds the list, and tapping an item calls showPayroll, which
 * builds a new detail adapter for that payslip. An empty result swaps the list for the empty view.
 * Errors go to APIError. The request lives in a CompositeSubscription that onDestroy clears.
 */
package com.talvarel.qiyunonline.payroll;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.payroll.adapter.PayRollAdapter;
import com.talvarel.qiyunonline.payroll.adapter.PayrollHistoryAdapter;
import com.talvarel.qiyunonline.payroll.model.Payroll;
import com.talvarel.qiyunonline.payroll.model.SmartPayrollResponse;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.QArrays;
import com.talvarel.qiyunonline.utils.Responze;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Payslip screen, opened once the safety code (or fingerprint) is verified. The payslips of the
 * recent months are listed at the top; the chosen one (the newest at first) is shown line by line
 * with its totals in the footer.
 */
public class PayrollDetailActivity extends BaseActivity {

    /**
     * Passed with 0 to getPayrollHistoryList, limiting the one history request to 12 payslips.
     */
    private static final int HISTORY_LIMIT = 12;

    private TextView payrollName;
    private TextView emptyView;
    private RecyclerView detailList;
    private PayRollAdapter payRollAdapter;
    private PayrollHistoryAdapter historyAdapter;
    /**
     * Holds the load so onDestroy can unsubscribe and no result reaches views after the activity
     * is gone.
     */
    private CompositeSubscription subscription = new CompositeSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payroll_detail);
        setTitle(R.string.my_payroll);
        payrollName = (TextView) findViewById(R.id.tv_payroll_name);
        emptyView = (TextView) findViewById(R.id.empty_view);
        detailList = (RecyclerView) findViewById(R.id.recyclerView);
        RecyclerView historyList = (RecyclerView) findViewById(R.id.history_list);

        // Starts empty and is filled when the load returns; the click handler ignores the position
        // and shows the tapped item.
        historyAdapter = new PayrollHistoryAdapter(this, new ArrayList<SmartPayrollResponse>(),
                (position, item) -> showPayroll(item));
        historyList.setAdapter(historyAdapter);
        loadPayrolls();
    }

    private void loadPayrolls() {
        // Both the success and the error branch close this dialog.
        showProgressDialog();
        subscription.add(ApiManager.getSmartPayrollService()
                .getPayrollHistoryList(0, HISTORY_LIMIT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Responze<SmartPayrollResponse> response) -> {
                    dismissDialog();
                    // A null response yields a null list, which goes through the same check as an
                    // empty one.
                    List<SmartPayrollResponse> payrolls = response == null ? null : response.getItems();
                    if (QArrays.isEmpty(payrolls)) {
                        emptyView.setVisibility(View.VISIBLE);
                        detailList.setVisibility(View.GONE);
                        return;
                    }
                    historyAdapter.setLists(payrolls);
                    // Item 0 is shown first; the list is taken in server order.
                    showPayroll(payrolls.get(0));
                }, throwable -> {
                    dismissDialog();
                    // On error neither the empty view nor a payslip is shown, so the layout stays
                    // as inflated.
                    APIError.handleError(PayrollDetailActivity.this, throwable);
                }));
    }

    private void showPayroll(SmartPayrollResponse payroll) {
        // Both visibilities are set on every call, so the screen is consistent whichever path
        // called it.
        emptyView.setVisibility(View.GONE);
        detailList.setVisibility(View.VISIBLE);
        payrollName.setText(payroll.name);
        // A null details list becomes an empty one, so the adapter never receives null.
        List<Payroll> details = payroll.details == null ? new ArrayList<Payroll>() : payroll.details;
        // The totals decide whether the footer exists, so they are set before the adapter is
        // attached.
        payRollAdapter = new PayRollAdapter(true, details, this);
        payRollAdapter.setShouldPay(payroll.shouldPay);
        payRollAdapter.setRealPay(payroll.realPay);
        payRollAdapter.setCompanyAssume(payroll.companyAssume);
        // Replacing the adapter drops the previous payslip's lines and totals together.
        detailList.setAdapter(payRollAdapter);
    }

    /** The salary statistics (DataStatisticsActivity) open from the payslip's menu. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_payroll_detail, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_statistics) {
            startActivity(new Intent(this, DataStatisticsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear unsubscribes the pending load and leaves the composite usable.
        subscription.clear();
    }
}
