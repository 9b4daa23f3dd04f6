/*
 * Loads pages of work logs of one type from the backend and shows them through WorkLogListAdapter.
 * Pull-to-refresh and the first load both replace the list, and scrolling near the end requests
 * the next page by offset. A separate call fetches OSS credentials, builds an OSS client and hands
 * it to the adapter so attachment previews can appear. WorkLog events from EventBus update, remove
 * or prepend items in the shared list. The adapter is then told through setData.
 */
package com.talvarel.qiyunonline.logmanager;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.logmanager.model.WorkLog;
import com.talvarel.qiyunonline.message.model.InitOSSRequest;
import com.talvarel.qiyunonline.message.model.InitOSSResponse;
import com.talvarel.qiyunonline.ui.BaseFragment;
import com.talvarel.qiyunonline.ui.EndlessRecyclerViewScrollListener;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.QArrays;
import com.talvarel.qiyunonline.utils.Responze;
import com.talvarel.qiyunonline.utils.UiUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WorkLogListFragment extends BaseFragment {
    /**
     * Page size for each request, and also the threshold that decides whether load-more may fire.
     */
    public static final int limit = 10;
    /**
     * These strings match the adapter's constants of the same names.
     */
    public static final String MY_LOG = "my_worklog";
    public static final String MY_ATTENTION_LOG = "at_worklog";
    /**
     * Used when no arguments are supplied.
     */
    private String mLogType = MY_LOG;
    private static final String ARG_LOG_TYPE = "arg_log_type";

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View emptyView;
    private WorkLogListAdapter logListAdapter;
    private OnListFragmentInteractionListener mListener;
    private List<WorkLog> workLogs = new ArrayList<>();
    private OSS oss;
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Holds the size of the most recent non-empty page, not a grand total.
     */
    private int totalCount;
    /**
     * Offset of the next page, advanced by limit after each non-empty page and reset to 0 by
     * pull-to-refresh.
     */
    private int offset;
    private String userId;

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(WorkLog workLog);

        void thumbUp(WorkLog workLog);
    }

    public static WorkLogListFragment newInstance(String logType) {
        WorkLogListFragment fragment = new WorkLogListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_LOG_TYPE, logType);
        fragment.setArguments(args);
        return fragment;
    }

    public WorkLogListFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy and required for onEventMainThread to receive
        // events.
        EventBus.getDefault().register(this);
        // Read here so it is set before onCreateView sends the first request.
        userId = Token.getToken(getActivity()).userId;
        if (getArguments() != null) {
            mLogType = getArguments().getString(ARG_LOG_TYPE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity must implement the interface, or attaching throws.
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.log_list_view, container, false);
        emptyView = view.findViewById(R.id.empty_view);
        recyclerView = (RecyclerView) view.findViewById(R.id.log_list);
        RecyclerView.ItemDecoration dividerItemDecoration = new HorizontalDividerItemDecoration.Builder(getActivity())
                .color(ContextCompat.getColor(getActivity(), R.color.background))
                .size(getResources().getDimensionPixelSize(R.dimen.list_divider))
                .margin(UiUtils.dp2px(getActivity(), 23), 0)
                .build();
        recyclerView.addItemDecoration(dividerItemDecoration);
        // The adapter shares the workLogs instance, so changes made here are what it binds.
        logListAdapter = new WorkLogListAdapter(getActivity(), workLogs, mLogType, mListener);
        // Only onChanged is overridden, which suffices because every update in this class goes
        // through notifyDataSetChanged.
        logListAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {

            @Override
            public void onChanged() {
                super.onChanged();
                if (logListAdapter.getItemCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        });

        recyclerView.setAdapter(logListAdapter);

        // The cast requires the layout manager from log_list_view to be a LinearLayoutManager.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // More loads only follow a full page: a page of 10 makes 10 >= 10 and requests
                // offset 10, while a page of 7 stops further loading.
                if (totalCount >= limit) {
                    getLogList(mLogType);
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Resetting the offset makes the request ask for the first page, and setting
                // refreshing marks the response as one that replaces the list.
                WorkLogListFragment.this.offset = 0;
                swipeRefreshLayout.setRefreshing(true);
                getLogList(mLogType);
            }
        });
        // The first load is marked as refreshing so that onNext takes the same clearing path as a
        // pull-to-refresh.
        swipeRefreshLayout.setRefreshing(true);
        getLogList(mLogType);
        // Runs alongside the list request, and rows bound before it completes hide their
        // attachments until its onNext rebinds them.
        initOss();
        return view;
    }

    private void getLogList(String mLogType) {
        Observable<Responze<WorkLog>> observable = ApiManager.getWorkLogService().getLogList(userId, mLogType, limit, offset);
        // The request runs on the IO scheduler, and results come back on the main thread where the
        // views are touched.
        observable.compose(bindToLifecycle()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Responze<WorkLog>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        swipeRefreshLayout.setRefreshing(false);
                        emptyView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(Responze<WorkLog> logListContentResponze) {
                        // The refreshing state separates a first-page response, which clears the
                        // list and resets the scroll listener, from a load-more response, which
                        // appends.
                        if (swipeRefreshLayout.isRefreshing()) {
                            scrollListener.resetState();
                            swipeRefreshLayout.setRefreshing(false);
                            workLogs.clear();
                        }

                        // When an empty page arrives, totalCount and offset are left as they were.
                        // The adapter is still told, so a refresh that returns nothing shows the
                        // cleared list and the empty view.
                        if (QArrays.isEmpty(logListContentResponze.getItems())) {
                            logListAdapter.setData(workLogs);
                            return;
                        }

                        // For example, offset 0 and a page of 10 leave totalCount at 10 and offset
                        // at 10 for the next request.
                        totalCount = logListContentResponze.getItems().size();
                        workLogs.addAll(logListContentResponze.getItems());
                        logListAdapter.setData(workLogs);
                        offset += limit;
                    }
                });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private void initOss() {
        // The response's key id, secret and security token feed an STS credential provider, and
        // its domain becomes the client endpoint.
        InitOSSRequest request = new InitOSSRequest("put_object", "worklog", "");
        Observable<InitOSSResponse> observable = ApiManager.getMetadataService().initOSSRx(request);
        observable.compose(bindToLifecycle()).subscribeOn(Schedulers.io())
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
                        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                                initOSSResponse.getAccessKeyId(),
                                initOSSResponse.getAccessKeySecret(),
                                initOSSResponse.getSecurityToken()
                        );
                        oss = new OSSClient(getActivity().getApplicationContext(), initOSSResponse.getDomain(), credentialProvider);
                        logListAdapter.setOSS(oss);
                        // Rebinding lets visible rows build their preview URLs now that the client
                        // exists.
                        logListAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WorkLog workLog) {
        // indexOf matches using WorkLog.equals.
        int index = workLogs.indexOf(workLog);
        if (index != -1) {
            // A known item is removed if flagged deleted and replaced otherwise.
            if (workLog.isDeleted) {
                workLogs.remove(index);
            } else {
                workLogs.set(index, workLog);
            }
        } else if (workLog.type.equals(mLogType)) {
            workLogs.add(0, workLog);
        }
        logListAdapter.setData(workLogs);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops the spinner if a request is still pending when the fragment is destroyed.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }

    }
}
