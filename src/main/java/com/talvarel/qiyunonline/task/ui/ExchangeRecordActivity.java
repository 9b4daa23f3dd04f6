/*
 * Lists the user's exchange records with pull-to-refresh. onCreate fetches the mall service, then
 * init wires the refresh layout, the adapter, the divider spacing and an observer that swaps
 * between the list and the empty layout, and starts the first load. loadData serves both the first
 * load and each refresh: it drops records whose status is "fail", hands the rest to the adapter
 * and notifies it, which triggers the empty check.
 */
package com.talvarel.qiyunonline.task.ui;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.common.collect.Iterators;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.databinding.ActivityExchangeRecordBinding;
import com.talvarel.qiyunonline.task.adapter.ExchangeRecordAdapter;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.ui.RecyclerItemClickListener;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.ApiService;
import com.talvarel.qiyunonline.utils.Responze;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ExchangeRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private ExchangeRecordAdapter adapter;
    private ActivityExchangeRecordBinding binding;
    private CompositeSubscription subscription = new CompositeSubscription();
    /**
     * Set in onCreate before init runs, because init calls loadData, which uses it.
     */
    private ApiService.MallService mallService;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_exchange_record);
        mallService = ApiManager.getMallService();
        init();
    }

    private void init() {

        binding.swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorAccent));
        binding.swipeRefreshLayout.setOnRefreshListener(this);
        adapter = new ExchangeRecordAdapter();
        // A transparent divider the height of margin_8dp acts as a gap between items.
        binding.recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).color(
                ContextCompat.getColor(this, android.R.color.transparent))
                .size(getResources().getDimensionPixelSize(R.dimen.margin_8dp))
                .build());
        binding.recyclerView.setAdapter(adapter);
        // Runs when loadData calls notifyDataSetChanged: with no items the empty layout shows and
        // the list hides, otherwise the reverse.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onChanged() {
                super.onChanged();
                if (adapter.getItemCount() == 0) {
                    binding.emptyView.emptyLayout.setVisibility(View.VISIBLE);
                    binding.recyclerView.setVisibility(View.GONE);
                } else {
                    binding.emptyView.emptyLayout.setVisibility(View.GONE);
                    binding.recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
        // The item click callback is empty, so tapping a record does nothing.
        binding.recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {

            }
        }));
        // The spinner is switched on by hand because setRefreshing does not call onRefresh;
        // loadData turns it off again.
        binding.swipeRefreshLayout.setRefreshing(true);
        loadData();
    }

    void loadData() {
        subscription.add(mallService.getExchangeRecords()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(Responze::getItems)
                .subscribe(dataSet -> {
                    // Removes items in place from the list returned by getItems. Only non-null
                    // records with status "fail" go; for example, [ok, fail, null] becomes [ok,
                    // null].
                    Iterators.removeIf(dataSet.iterator(),
                            exchangeRecord -> exchangeRecord != null && "fail".equals(exchangeRecord.status));
                    binding.swipeRefreshLayout.setRefreshing(false);
                    adapter.setDataSet(dataSet);
                    adapter.notifyDataSetChanged();
                }, throwable -> {
                    // On error the spinner stops and the list keeps its earlier contents; no
                    // message is shown.
                    binding.swipeRefreshLayout.setRefreshing(false);
                }));
    }

    @Override public void onRefresh() {
        loadData();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes a pending load so its callback no longer touches the views.
        subscription.clear();
    }
}
