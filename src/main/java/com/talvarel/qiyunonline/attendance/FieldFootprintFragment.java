/*
 * Shows the current employee's field clock-in records for the current month as a paged list, and
 * adds further pages as the user scrolls. init wires the adapter, the scroll listener, swipe
 * refresh and the empty-view observer, then starts the first request. getFootprintList fetches one
 * page at the current offset and merges it into clockInResponseList, which the adapter holds by
 * reference. After each page, initOss gets temporary storage credentials and hands an OSS client
 * to the adapter so it can sign thumbnail URLs. Clock-in events posted on EventBus go to the top
 * of the list without a request, and the swipe spinner's state decides whether a response replaces
 * or extends the list.
 */
package com.talvarel.qiyunonline.attendance;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.attendance.model.ClockInResponse;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.file.model.Metadata;
import com.talvarel.qiyunonline.file.view.FilePreviewActivity;
import com.talvarel.qiyunonline.message.model.InitOSSRequest;
import com.talvarel.qiyunonline.message.model.InitOSSResponse;
import com.talvarel.qiyunonline.ui.BaseFragment;
import com.talvarel.qiyunonline.ui.EndlessRecyclerViewScrollListener;
import com.talvarel.qiyunonline.ui.OnListFragmentInteractionListener;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.Responze;
import com.talvarel.qiyunonline.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EFragment(R.layout.fragment_field_print)
public class FieldFootprintFragment extends BaseFragment {
    @ViewById(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewById(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @ViewById(R.id.emptyView)
    View emptyView;
    private String employeeId;
    private FieldPrintAdapter adapter;
    /**
     * Shared with the adapter by reference, so adding to or clearing this list changes what the
     * adapter shows once it is notified.
     */
    private List<ClockInResponse> clockInResponseList = new ArrayList<>();
    EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Total rows the server reports for the query; paging stops once the number of loaded rows
     * reaches it.
     */
    private int totalCount;
    /**
     * Page size and start index sent with each request; offset grows by limit for each extra page
     * and goes back to 0 on refresh.
     */
    private int limit = 10;
    private int offset;
    /**
     * Replaced by a new client on every successful initOss response.
     */
    private OSS oss;
    @AfterViews
    void init() {
        // Unregistered in onDestroy, while init runs on each view creation; registering twice on
        // the same instance makes EventBus throw, so it registers only once.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        // Every request filters by this employee id, read once from the stored token.
        employeeId = Token.getToken(getActivity()).employeeId;
        adapter = new FieldPrintAdapter(getActivity(), clockInResponseList, new OnListFragmentInteractionListener<Metadata>() {
            @Override
            public void onListFragmentInteraction(int position, Metadata item) {
                FilePreviewActivity.start(getActivity(), item);
            }
        });
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());
        recyclerView.addItemDecoration(itemDecoration);
        DateTime currentTime = DateTime.now();
        // The range is fixed when the view is created, as the first and last day of that month,
        // and the listeners below capture it, so later refreshes and pages keep querying the same
        // month.
        final String starTime = TimeUtils.getFirstDayOfMonth(currentTime.getYear(), currentTime.getMonthOfYear());
        final String endTime = TimeUtils.getLastDayOfMonth(currentTime.getYear(), currentTime.getMonthOfYear());

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int listItemsCount, RecyclerView view) {
                // Example: with totalCount 25 and 20 rows loaded, offset goes from 10 to 20 and
                // the third page is requested; at 25 rows nothing more is fetched. The offset is
                // raised before the call, so the request reads the new value.
                if (totalCount > listItemsCount) {
                    offset += limit;
                    getFootprintList("1",starTime,endTime);
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe has already turned the spinner on, so onNext sees isRefreshing and
                // clears the list before it adds the first page.
                offset = 0;
                getFootprintList("1",starTime,endTime);
            }
        });
        // Switches between the list and emptyView on each full data change; only
        // notifyDataSetChanged reaches onChanged, and every update in this fragment and adapter
        // uses it.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (adapter.getItemCount() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
        // Turning the spinner on by hand makes the first response take the refresh branch in
        // onNext, which also resets the scroll listener's state.
        swipeRefreshLayout.setRefreshing(true);
        getFootprintList("1",starTime,endTime);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void getFootprintList(String type,String starTime,String endTime) {
        Observable<Responze<ClockInResponse>> observable = ApiManager.getAttendanceService().getFootprintList(limit,offset,type,employeeId,starTime,endTime);
        // The request goes through bindToLifecycle from BaseFragment, runs on an IO thread and
        // delivers to the main thread, where the views are touched.
        observable.compose(this.<Responze<ClockInResponse>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Responze<ClockInResponse>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The spinner is turned off on error, so the next response is not
                        // treated as a refresh.
                        swipeRefreshLayout.setRefreshing(false);
                        APIError.handleError(getActivity(), e);
                    }

                    @Override
                    public void onNext(Responze<ClockInResponse> clockInResponseResponze) {
                        // A running refresh means this page replaces the list: the list is cleared
                        // and the endless-scroll counters are reset, so loading more starts again
                        // after the new first page. Otherwise the page is appended.
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                            clockInResponseList.clear();
                            scrollListener.resetState();
                        }
                        totalCount = clockInResponseResponze.getTotalCount();
                        clockInResponseList.addAll(clockInResponseResponze.getItems());
                        // The rows show at once; initOss notifies again once the OSS client can
                        // sign the thumbnails.
                        adapter.notifyDataSetChanged();
                        initOss();
                    }
                });
    }

    /**
     * Puts a clock-in delivered over EventBus at the head of the list on the main thread, so a new
     * record shows without a reload; null events are ignored. totalCount and offset are left
     * unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClockInResponse clockInResponse){
        if (clockInResponse != null) {
            clockInResponseList.add(0, clockInResponse);
            adapter.setClockInResponseList(clockInResponseList);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Asks the server for temporary credentials and a domain, builds a new OSS client from them,
     * gives it to the adapter and redraws so thumbnails can be signed. A failed request does
     * nothing, so the adapter keeps any earlier client, or has none after the first page.
     */
    private void initOss() {
        InitOSSRequest request = new InitOSSRequest("put_object", "attendance", "");
        Observable<InitOSSResponse> observable = ApiManager.getMetadataService().initOSSRx(request);
        observable.compose(this.<InitOSSResponse>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<InitOSSResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(InitOSSResponse initOSSResponse) {
                        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(initOSSResponse.getAccessKeyId(),
                                initOSSResponse.getAccessKeySecret(), initOSSResponse.getSecurityToken());
                        // The application context is used, so the client does not keep a reference
                        // to the activity.
                        oss = new OSSClient(getActivity().getApplicationContext(), initOSSResponse.getDomain(), credentialProvider);
                        adapter.setClockInResponseList(clockInResponseList);
                        adapter.setOss(oss);
                        adapter.notifyDataSetChanged();
                    }
                });

    }
}
