/*
 * Shows the current user's processing tasks in a pull-to-refresh list with an empty-state view.
 * One list instance is created in init and handed to the adapter, and every load fetches from the
 * task service on an io thread, then refills that same list on the main thread. Loads start when
 * the fragment becomes visible, on a swipe, on resume if flagged, or when a ProcessingTask event
 * arrives over EventBus. The adapter observer registered in setupRecyclerView keeps the empty view
 * in step with the item count after each refill.
 */
package com.talvarel.qiyunonline.task.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.task.adapter.TaskListRecyclerViewAdapter;
import com.talvarel.qiyunonline.task.model.ProcessingTask;
import com.talvarel.qiyunonline.ui.BaseFragment;
import com.talvarel.qiyunonline.ui.OnListFragmentInteractionListener;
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

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@EFragment(R.layout.fragment_my_task_list)
public class TaskProcessingFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @ViewById(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @ViewById(R.id.list)
    RecyclerView recyclerView;
    @ViewById(R.id.emptyView)
    View emptyView;
    /**
     * The adapter holds this same instance, so loads clear and refill it instead of assigning a
     * new list.
     */
    List<ProcessingTask> myTasksProcessing;


    /**
     * Set when an update event arrives while detached; onResume clears it and reloads once.
     */
    boolean needRefresh;

    @AfterViews
    void init() {
        // The list must exist before setupRecyclerView passes it to the adapter.
        myTasksProcessing = new ArrayList<>();
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Relies on the layout having given the RecyclerView a LinearLayoutManager, so the divider
        // can follow its orientation.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        DividerItemDecoration did = new DividerItemDecoration(recyclerView.getContext(), linearLayoutManager.getOrientation());
        recyclerView.addItemDecoration(did);
        setupRecyclerView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // A pager can send this hint before the views are bound, so the spinner may still be
            // null here.
            if (swipeRefreshLayout != null)
                swipeRefreshLayout.setRefreshing(true);
            getMyProcessingTasks();
        }
    }

    /**
     * Each response replaces the list and stops the spinner, so overlapping loads list every task
     * once.
     */
    private void getMyProcessingTasks() {
        ApiManager.getTaskService()
                .getMyTasksProcessing()
                .compose(this.<Responze<ProcessingTask>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Responze<ProcessingTask>>() {
                    @Override
                    public void call(Responze<ProcessingTask> result) {
                        // The spinner is only stopped if it is showing, which also covers loads
                        // started without it.
                        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        myTasksProcessing.clear();
                        myTasksProcessing.addAll(result.getItems());
                        // A full change notification fires the onChanged observer, which shows or
                        // hides the empty view.
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        // On failure the list keeps its previous contents; only the spinner is
                        // stopped.
                        APIError.handleError(getContext(), throwable);
                        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    private void setupRecyclerView() {
        recyclerView.setAdapter(new TaskListRecyclerViewAdapter(myTasksProcessing, new OnListFragmentInteractionListener<ProcessingTask>() {
            @Override
            public void onListFragmentInteraction(int position, ProcessingTask item) {
                TaskDetailsActivity_.intent(TaskProcessingFragment.this).task(item).start();
            }
        }));

        // Only full changes are observed, so the empty view is updated only after
        // notifyDataSetChanged.
        recyclerView.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                checkForDisplayEmptyView();
            }
        });
        // Runs once at setup, when the list is still empty, so the empty view starts visible.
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
    public void onRefresh() {
        getMyProcessingTasks();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so task events are received for the whole
        // fragment lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            needRefresh = false;
            swipeRefreshLayout.setRefreshing(true);
            getMyProcessingTasks();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskUpdated(ProcessingTask task) {
        // While detached, the reload waits for onResume via needRefresh; otherwise it starts at
        // once with the spinner shown.
        if (isDetached())
            needRefresh = true;
        else {
            swipeRefreshLayout.setRefreshing(true);
            getMyProcessingTasks();
        }
    }
}
