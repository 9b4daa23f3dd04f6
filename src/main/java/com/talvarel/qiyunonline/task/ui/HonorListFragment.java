/*
 * Shows a ranked list of honor entries in a pull-to-refresh RecyclerView, fetched from the task
 * service's rank list with the "honors" argument. After the views are bound, init sets up the
 * adapter, divider and refresh listener, then either requests data or shows the list already held
 * in the field. The request runs on the I/O scheduler, is delivered on the main thread and is
 * bound to the fragment's lifecycle. Each successful response replaces the list reference and
 * passes it to the adapter, or shows the empty view when it has no items; errors go to the shared
 * API error handler and stop the refresh spinner.
 */
package com.talvarel.qiyunonline.task.ui;

import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.task.adapter.HonorListAdapter;
import com.talvarel.qiyunonline.task.model.RankListBean;
import com.talvarel.qiyunonline.ui.BaseFragment;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.QArrays;
import com.talvarel.qiyunonline.utils.Responze;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EFragment(R.layout.fragment_honor_list)
public class HonorListFragment extends BaseFragment {

    @ViewById(R.id.honor_list)
    RecyclerView honorList;

    @ViewById(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @ViewById(R.id.emptyView)
    View emptyView;

    /**
     * Starts empty so the first init triggers a request; after a response it refers to the list
     * returned in that response.
     */
    private List<RankListBean> lists = new ArrayList<>();

    private HonorListAdapter adapter;

    @AfterViews
    void init() {
        // The adapter is built over the current list; later results reach it through setLists, not
        // by this constructor call.
        adapter = new HonorListAdapter(getActivity(),lists);
        honorList.setAdapter(adapter);

        honorList.addItemDecoration(new
                HorizontalDividerItemDecoration.Builder(getActivity())
                .color(ContextCompat.getColor(getActivity(), R.color.background))
                .size(getResources().getDimensionPixelSize(R.dimen.characterSpacingDp))
                .build());

        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getMyHonors();
            }
        });

        // When the field already holds items, because this fragment instance kept them while only
        // its views were rebuilt, they are shown again without a new request.
        if(QArrays.isEmpty(lists)){
            getMyHonors();
        }else{
            setHonorAdapter(lists);
        }

    }

    private void getMyHonors() {
        final Observable<Responze<RankListBean>> observable = ApiManager.getTaskService().getRankList("honors");
        // bindToLifecycle is composed first so the subscription ends with the fragment and its
        // callbacks do not reach views that are gone.
        observable.compose(this.<Responze<RankListBean>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Responze<RankListBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        APIError.handleError(getContext(), e);
                        // The spinner is also stopped on failure, otherwise a pull-to-refresh that
                        // errors would keep spinning.
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onNext(Responze<RankListBean> rankListBeanResponze) {
                        swipeRefreshLayout.setRefreshing(false);
                        // The field is reassigned, so a later init shows whatever the latest
                        // response returned.
                        lists = rankListBeanResponze.getItems();
                        if(!QArrays.isEmpty(lists)){
                            setHonorAdapter(lists);
                        }else{
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Pushes the list into the existing adapter and hides the empty view that an earlier empty
     * response may have shown.
     */
    private void setHonorAdapter(List<RankListBean> rankLists) {
        adapter.setLists(rankLists);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter exists only once init has run, so the null check covers a fragment destroyed
        // before its views were bound.
        if(adapter != null)
        adapter.clearCompositeSubscription();
    }
}
