/*
 * Shows another user's tasks of one type. The task type and user id come in as fragment arguments.
 * The loaded list stays in a field, so when the views are rebuilt, init shows it again without a
 * new request; otherwise it fetches tasks on the io scheduler, handles them on the main thread and
 * either fills the list or shows the empty view.
 */
package com.talvarel.qiyunonline.task.ui;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.task.adapter.TaskListRecyclerViewAdapter;
import com.talvarel.qiyunonline.task.model.ProcessingTask;
import com.talvarel.qiyunonline.ui.BaseFragment;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.QArrays;
import com.talvarel.qiyunonline.utils.Responze;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EFragment(R.layout.fragment_others_task_list)
public class OthersTaskFragment extends BaseFragment {
    public static final String FINISHED = "finished";
    public static final String Expired = "expired";
    public static final String PROCESSING = "processing";
    @ViewById(R.id.emptyView)
    View emptyView;
    @ViewById(R.id.list)
    RecyclerView recyclerView;
    @FragmentArg
    String taskType;
    @FragmentArg
    String userId;
    /**
     * Null until a non-empty result arrives; an empty result leaves it null, so the next init
     * requests again.
     */
    List<ProcessingTask> tasksList;

    @AfterViews
    void init(){
        // A cached list means data was already shown once, so the empty view is hidden and the
        // list is rebuilt without a request.
        if (tasksList != null) {
            emptyView.setVisibility(View.GONE);
            setupRecyclerView();
        } else {
            getTaskByType();
        }
    }

    private void getTaskByType() {
        // Both fragment arguments are passed to the request to choose whose tasks and which kind.
        Observable<Responze<ProcessingTask>> observable = ApiManager.getTaskService().getTaskByType(taskType,userId);
        observable
                .compose(this.<Responze<ProcessingTask>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Responze<ProcessingTask>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only the error is reported; the empty view's visibility is
                        // left unchanged.
                        APIError.handleError(getContext(), e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Responze<ProcessingTask> processingTaskResponze) {
                        if (!QArrays.isEmpty(processingTaskResponze.getItems())) {
                            tasksList = processingTaskResponze.getItems();
                            setupRecyclerView();
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }


    private void setupRecyclerView() {
        // A new adapter is created over the cached list on every call.
        recyclerView.setAdapter(new TaskListRecyclerViewAdapter(tasksList));
        // The cast requires the layout to give the list a LinearLayoutManager, and the divider
        // follows its orientation.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation()));
    }

}
