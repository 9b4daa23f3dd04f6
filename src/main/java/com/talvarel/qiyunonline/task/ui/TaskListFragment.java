/*
 * Shows a paged list of tasks of one type from the automation service, with pull-to-refresh and
 * more pages loaded on scroll. onCreateView builds the list, its empty view and its listeners,
 * then requests the first page. getTaskList fetches `limit` items starting at `offset` and appends
 * them to tasksList, the list the adapter displays. A refresh sets offset back to 0, and the
 * spinning refresh indicator tells onNext to clear the list first. TaskDetail events from EventBus
 * update, remove or prepend entries in the same list, and the host context must implement
 * OnListFragmentItemListener.
 */
package com.talvarel.qiyunonline.task.ui;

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

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.task.adapter.TaskListAdapter;
import com.talvarel.qiyunonline.task.model.TaskDetail;
import com.talvarel.qiyunonline.ui.BaseFragment;
import com.talvarel.qiyunonline.ui.EndlessRecyclerViewScrollListener;
import com.talvarel.qiyunonline.utils.ApiManager;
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
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TaskListFragment extends BaseFragment {

    /**
     * Passed to the service as the task type. Only MY_INITIATE_TASK lets an unknown task arriving
     * by event be prepended to the list.
     */
    public static final String MY_TASK = "assignee";
    public static final String MY_INITIATE_TASK = "creator";

    private static final String ARG_TASK_TYPE = "arg_task_type";

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Keeps MY_INITIATE_TASK only when the fragment has no arguments bundle; onCreate otherwise
     * replaces it with the stored argument.
     */
    public String mTaskType = MY_INITIATE_TASK;
    private TaskListAdapter taskListAdapter;
    private EndlessRecyclerViewScrollListener scrollListener;
    private OnListFragmentItemListener mListener;
    private View emptyView;

    /**
     * Page size; onLoadMore advances offset by this amount, so the pages start at 0, 10, 20 and so
     * on.
     */
    private int limit = 10;
    private int offset = 0;
    /**
     * Total reported by the latest response; onLoadMore stops asking for pages once tasksList
     * holds this many.
     */
    private int totalCount;
    /**
     * Kept on the fragment instance, so it can outlive a destroyed view; the first load after
     * onCreateView clears it through the refresh path.
     */
    private List<TaskDetail> tasksList = new ArrayList<>();

    public TaskListFragment() {
    }

    /**
     * Storing the type in the arguments bundle lets it survive when the system recreates the
     * fragment, which a constructor parameter would not.
     */
    public static TaskListFragment newInstance(String taskType) {
        TaskListFragment fragment = new TaskListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TASK_TYPE, taskType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so events still arrive while the view is torn down
        // between onDestroyView and onDestroy.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            mTaskType = getArguments().getString(ARG_TASK_TYPE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast so that mListener, passed to the adapter in onCreateView, is never null while
        // the fragment is attached.
        if (context instanceof OnListFragmentItemListener) {
            mListener = (OnListFragmentItemListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task_list, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .color(ContextCompat.getColor(getActivity(), R.color.background))
                .size(getResources().getDimensionPixelSize(R.dimen.list_divider))
                .margin(UiUtils.dp2px(getActivity(), 23), 0)
                .build());
        emptyView = view.findViewById(R.id.empty_view);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        taskListAdapter = new TaskListAdapter(getActivity(), tasksList, mTaskType, mListener);
        // Only whole-data-set change notifications reach onChanged; item-range notifications go to
        // other callbacks and leave the empty view as it is.
        taskListAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (taskListAdapter.getItemCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        });
        recyclerView.setAdapter(taskListAdapter);
        // No layout manager is set in this code, so the layout must already supply a
        // LinearLayoutManager.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int listItemsCount, RecyclerView view) {
                // Example: with totalCount 25, pages at offsets 0, 10 and 20 are requested; after
                // the third page the list holds 25 items and scrolling requests nothing more.
                if (tasksList.size() < totalCount) {
                    offset += limit;
                    getTaskList();
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Starting from offset 0 and showing the spinner makes onNext treat the next
                // response as a fresh first page.
                offset = 0;
                swipeRefreshLayout.setRefreshing(true);
                getTaskList();
            }
        });
        // The initial load takes the same refresh path, so any tasks left from an earlier view are
        // cleared rather than shown twice.
        offset = 0;
        swipeRefreshLayout.setRefreshing(true);
        getTaskList();
        return view;
    }


    private void getTaskList() {
        Observable<Responze<TaskDetail>> observable = ApiManager.getAutomationService()
                .getTaskList(mTaskType, limit, offset);
        // The request runs on the io scheduler, and results are delivered on the main thread
        // because the callbacks touch views.
        observable.compose(this.<Responze<TaskDetail>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Responze<TaskDetail>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shows the empty view even when earlier pages are still in the list.
                        swipeRefreshLayout.setRefreshing(false);
                        emptyView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(Responze<TaskDetail> responze) {
                        // The spinner shows only for a first or refreshed page. In that case the
                        // scroll listener's paging state and the list are reset before the new
                        // items are added.
                        if (swipeRefreshLayout.isRefreshing()) {
                            scrollListener.resetState();
                            swipeRefreshLayout.setRefreshing(false);
                            tasksList.clear();
                        }
                        totalCount = responze.getTotalCount();
                        tasksList.addAll(responze.getItems());
                        taskListAdapter.setData(tasksList);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TaskDetail taskDetail) {
        // Matching relies on TaskDetail's equals. A deleted task is removed, a known task is
        // replaced in place, and an unknown task is added at the top only in the creator list.
        int index = tasksList.indexOf(taskDetail);
        if (index != -1) {
            if (taskDetail.isDeleted) {
                tasksList.remove(index);
            } else {
                tasksList.set(index, taskDetail);
            }
        } else if (mTaskType.equals(MY_INITIATE_TASK)) {
            tasksList.add(0, taskDetail);
        }
        taskListAdapter.setData(tasksList);
    }

    /**
     * Implemented by the hosting activity and handed to the adapter, which reports the id of the
     * tapped task.
     */
    public interface OnListFragmentItemListener {
        void OnListFragmentItem(String taskId);
    }
}
