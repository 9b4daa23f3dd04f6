/*
 * Shows the reward tasks fetched from the task service in a pull-to-refresh list, with a
 * placeholder view whenever the adapter holds no items. A reload starts on pull-to-refresh, when
 * the fragment becomes visible to the user, when a ProcessingTask event arrives, or on resume if
 * such an event came while the fragment was detached. Claiming a task from the adapter goes
 * through receive; a successful claim posts a ProcessingTask event, which this fragment also
 * receives, so the list reloads. The tasks list is shared with the adapter and refilled in place
 * on each result.
 */
package com.talvarel.qiyunonline.task.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.task.adapter.RewardHallAdapter;
import com.talvarel.qiyunonline.task.model.ProcessingTask;
import com.talvarel.qiyunonline.task.model.ReceiveTaskRequest;
import com.talvarel.qiyunonline.ui.BaseFragment;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.Responze;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EFragment(R.layout.fragment_reward_hall)
public class RewardHallFragment extends BaseFragment implements RewardHallAdapter.ReceiveListener {

    private RewardHallAdapter adapter;
    /**
     * The same list object is handed to the adapter, so results are copied into it with clear and
     * addAll rather than assigned, and the adapter sees them after notifyDataSetChanged.
     */
    private List<ProcessingTask> tasks;

    @ViewById(R.id.listview)
    RecyclerView recyclerView;
    @ViewById(R.id.emptyView)
    View emptyView;
    /**
     * Set by onTaskUpdated while the fragment is detached, then read and cleared by onResume.
     */
    private boolean needRefresh;

    @ViewById(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @AfterViews
    void initView() {
        tasks = new ArrayList<>();

        ((ImageView) emptyView.findViewById(R.id.image)).setImageResource(R.drawable.ic_snail_reward);
        TextView description = (TextView) emptyView.findViewById(R.id.text);
        description.setText(getString(R.string.empty_reward_hall));
        // The cast needs the layout to give the RecyclerView a LinearLayoutManager; its
        // orientation sets the divider direction.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation()));
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getRewardTaskList();
            }
        });

        setupAdapter();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // setUserVisibleHint can run before the views are bound, so the spinner is only shown
            // when the layout exists, but the load is started either way.
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(true);
            }
            getRewardTaskList();
        }

    }

    private void setupAdapter() {
        adapter = new RewardHallAdapter(getActivity(), tasks);
        adapter.setReceiveListener(this);
        recyclerView.setAdapter(adapter);
        // The observer re-checks the placeholder on every notifyDataSetChanged; the direct call
        // after it covers the first, empty state, since no change has been notified yet.
        recyclerView.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                checkForDisplayEmptyView();
            }
        });
        checkForDisplayEmptyView();
    }

    private void checkForDisplayEmptyView() {
        if (recyclerView.getAdapter().getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps the subscription alive while the
        // view is detached, which the needRefresh path in onTaskUpdated depends on.
        EventBus.getDefault().register(this);
    }

    private void getRewardTaskList() {
        Observable<Responze<ProcessingTask>> observable = ApiManager.getTaskService().getRewardTaskList();
        // bindToLifecycle ties the request to the fragment lifecycle; the call runs on the io
        // scheduler and the callbacks on the main thread, so the shared list and the views are
        // only touched there.
        observable.compose(this.<Responze<ProcessingTask>>bindToLifecycle())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Responze<ProcessingTask>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The spinner is stopped on failure too, otherwise it would keep spinning
                        // after the error is shown.
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        APIError.handleError(getActivity(), e);
                    }

                    @Override
                    public void onNext(Responze<ProcessingTask> response) {
                        // Each result replaces the list, so overlapping reloads list every task
                        // once.
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        tasks.clear();
                        tasks.addAll(response.getItems());
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void receive(String uuid) {
        receiveTask(uuid);
    }

    private void receiveTask(String uuid) {
        ReceiveTaskRequest request = new ReceiveTaskRequest();
        // The task uuid is sent as the request's taskId.
        request.taskId = uuid;

        Observable<Void> observable = ApiManager.getTaskService().receiveRewardTask(request);
        observable.compose(this.<Void>bindToLifecycle())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        APIError.handleError(getActivity(), e);
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        // The spinner shows while the reload triggered by the posted event runs.
                        swipeRefreshLayout.setRefreshing(true);
                        // An empty ProcessingTask is posted only as a signal; onTaskUpdated here
                        // takes it on the main thread and reloads the list.
                        EventBus.getDefault().post(new ProcessingTask());
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is null if initView never ran, so there are no subscriptions to clear.
        if (adapter != null) {
            adapter.clearCompositeSubscription();
        }
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            // The flag is cleared before loading, so one event seen while detached causes one
            // reload.
            needRefresh = false;
            swipeRefreshLayout.setRefreshing(true);
            getRewardTaskList();
        }
    }

    // 界面已分离时只做标记，等 onResume 再刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskUpdated(ProcessingTask event) {
        // Same event handler as the claim path: when detached, only needRefresh is set; otherwise
        // the spinner shows and the list reloads at once.
        if (isDetached()) {
            needRefresh = true;
        } else {
            swipeRefreshLayout.setRefreshing(true);
            getRewardTaskList();
        }
    }
}
