/*
 * Shows the user's social security items in a list and adds a computed totals row at the end.
 * onCreate inflates the layout and starts one request to the payroll service. On the main thread,
 * the result is summed into a new item and passed to SocialSecurityAdapter. The request's
 * subscription is kept in a CompositeSubscription that onDestroy clears, so a late response no
 * longer reaches the callbacks.
 */
package com.talvarel.qiyunonline.profile;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.profile.adapter.SocialSecurityAdapter;
import com.talvarel.qiyunonline.profile.model.SocialSecurityResponse;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MySocialSecurityActivity extends BaseActivity {
    private RecyclerView recyclerView;

    /**
     * Holds the one request subscription. clear() unsubscribes it but leaves the composite usable.
     */
    private CompositeSubscription subscription = new CompositeSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_social_security);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        getSocialSecurity();
    }

    private void getSocialSecurity() {
        Observable<SocialSecurityResponse> observable = ApiManager.getSmartPayrollService().getSocialSecurity();
        subscription.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SocialSecurityResponse>() {
                    @Override
                    public void call(SocialSecurityResponse socialSecurityResponse) {
                        // The totals row is built from scratch, with fresh personal and company
                        // parts that are filled in after the loop.
                        SocialSecurityResponse.InsuranceItemBean total = new SocialSecurityResponse.InsuranceItemBean();
                        total.personal = new SocialSecurityResponse.InsuranceItemBean.PersonalBean();
                        total.company = new SocialSecurityResponse.InsuranceItemBean.CompanyBean();
                        float companyTotal = 0;
                        float personalTotal = 0;
                        float pureTotal = 0;
                        // Example: two items with company 100 and 50, personal 40 and 20, and
                        // total 140 and 70 give a totals row of company 150, personal 60 and total
                        // 210. Each item's own total is summed rather than recomputed from its
                        // personal and company parts. All sums are floats.
                        for (SocialSecurityResponse.InsuranceItemBean insuranceItemBean : socialSecurityResponse.insuranceItem) {
                            companyTotal += insuranceItemBean.company.value;
                            personalTotal += insuranceItemBean.personal.value;
                            pureTotal += insuranceItemBean.total;
                        }
                        total.total = pureTotal;
                        total.personal.value = personalTotal;
                        total.personal.displayName = "个人";
                        total.company.value = companyTotal;
                        total.company.displayName = "公司";
                        total.displayName = "总计";
                        // The totals row is added to the response's own list, so it is shown as
                        // the last row.
                        socialSecurityResponse.insuranceItem.add(total);
                        SocialSecurityAdapter socialSecurityAdapter = new SocialSecurityAdapter(MySocialSecurityActivity.this, true, socialSecurityResponse);
                        recyclerView.setAdapter(socialSecurityAdapter);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure no adapter is set, so the list stays empty.
                        APIError.handleError(MySocialSecurityActivity.this, throwable);
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.clear();
        }
    }
}
