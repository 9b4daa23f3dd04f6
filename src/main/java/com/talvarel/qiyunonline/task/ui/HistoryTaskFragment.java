/*
 * Shows one page of history tasks whose type, "finished" or "expired", comes from the fragment
 * arguments. myTasks is shared by reference with a TaskListRecyclerViewAdapter, and after each
 * response the adapter is notified so the empty view updates. The list outlives the fragment's
 * view: when the view is rebuilt, init reuses the tasks it already has and sends no new request. A
 * pull-to-refresh replaces the list, and tapping a task opens TaskDetailsActivity_.
 */
package com.talvarel.qiyunonline.task.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class HistoryTaskFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{

    private static final String ARG_TYPE = "task_type";

    /**
     * Only "finished" and "expired" pick a request in getHistoryTasks; any other value sends none.
     */
    private String mType;

    private List<ProcessingTask> myTasks;

    private RecyclerView recyclerView;

    SwipeRefreshLayout swipeRefreshLayout;

    private View emptyView;


    /**
     * The type goes into the arguments, which the framework restores along with the fragment.
     */
    public static HistoryTaskFragment newInstance(String type) {
        HistoryTaskFragment fragment = new HistoryTaskFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mType = getArguments().getString(ARG_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_history_task, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        emptyView = view.findViewById(R.id.emptyView);

        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(this);

        // The cast needs the layout to give the RecyclerView a LinearLayoutManager; its
        // orientation sets the divider's direction.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        DividerItemDecoration itemDecoration = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());
        recyclerView.addItemDecoration(itemDecoration);

        init();
        return view;
    }

    void init(){

        // A non-null list means this fragment already loaded data before its view was rebuilt, so
        // it is shown again without a request.
        if (myTasks != null){
            setupRecyclerView();
        }
        else {
            myTasks = new ArrayList<>();
            setupRecyclerView();
            // The spinner is turned on before the request because the response callback decides
            // from it whether to clear the list.
            swipeRefreshLayout.setRefreshing(true);
            getHistoryTasks();
        }
    }

    private void getHistoryTasks() {//获取已完成或已过期的任务
        Observable<Responze<ProcessingTask>> observable = null;
        if ("finished".equals(mType)) {
            observable = ApiManager.getTaskService().getMyTasksFinished();
        } else if ("expired".equals(mType)){
            observable = ApiManager.getTaskService().getMyTasksExpired();
        }
        if(observable != null){
            observable
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Responze<ProcessingTask>>() {
                        @Override
                        public void call(Responze<ProcessingTask> response) {

                            // Both the first load and pull-to-refresh show the spinner, so the
                            // list is replaced rather than appended. For example, 5 held tasks and
                            // a response of 3 leave 3.
                            if (swipeRefreshLayout.isRefreshing()){
                                myTasks.clear();
                            }
                            myTasks.addAll(response.getItems());
                            recyclerView.getAdapter().notifyDataSetChanged();
                            // The spinner stops only after the clearing check above; reversing the
                            // order would make that check always false.
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // On error the spinner stops and the tasks already shown stay.
                            swipeRefreshLayout.setRefreshing(false);
                            APIError.handleError(getContext(),throwable);
                        }
                    });
        }
    }

    private void  setupRecyclerView(){
        // Each setup creates a new adapter over the same myTasks list.
        recyclerView.setAdapter(new TaskListRecyclerViewAdapter(myTasks, new OnListFragmentInteractionListener<ProcessingTask>() {
            @Override
            public void onListFragmentInteraction(int position, ProcessingTask item) {

                // The generated intent builder passes the tapped task through its task extra.
                TaskDetailsActivity_.intent(HistoryTaskFragment.this).task(item).start();
            }
        }));

        // The observer is registered on the new adapter, since earlier observers stay on the
        // adapter they were added to.
        recyclerView.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                showEmptyViewIfNoData();
            }
        });
        // Called directly because registering an observer does not fire onChanged.
        showEmptyViewIfNoData();
    }

    private void showEmptyViewIfNoData(){
        if (recyclerView.getAdapter().getItemCount() == 0){
            emptyView.setVisibility(View.VISIBLE);
        } else{
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // SwipeRefreshLayout already shows its spinner here, so the response clears the list
        // before adding.
        getHistoryTasks();
    }
}
