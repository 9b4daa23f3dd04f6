/*
 * Shows one ProcessingTask, received as the "task" extra, and fills a list of its progress rows.
 * render() sets the header fields and then picks the list source: team and team PK tasks load
 * member contributions from the server into TaskDetailsMembersContributeAdapter, and every other
 * category builds rows locally for SubTaskAdapter. Taps from both adapters arrive at
 * onListFragmentInteraction, where a null item means the footer. onTaskCommitted swaps in a newer
 * copy of the same task and calls render() again, so render() must be safe to repeat.
 */
package com.talvarel.qiyunonline.task.ui;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.task.adapter.SubTaskAdapter;
import com.talvarel.qiyunonline.task.adapter.TaskDetailsMembersContributeAdapter;
import com.talvarel.qiyunonline.task.model.LegionMembersBean;
import com.talvarel.qiyunonline.task.model.ProcessingTask;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.ui.OnListFragmentInteractionListener;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.QArrays;
import com.talvarel.qiyunonline.utils.Responze;
import com.talvarel.qiyunonline.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Details of one task-point task: name, description, points, deadline and its progress rows.
 * A qualitative task lists its sub-tasks, a quantitative one its commit records. While the task is
 * still processing a footer opens SubmitTaskActivity; a row opens SubTaskDetailsActivity.
 * A team or team PK task lists its legion's members with what each contributed toward the KPI.
 */
@EActivity(R.layout.activity_task_details)
public class TaskDetailsActivity extends BaseActivity implements OnListFragmentInteractionListener<SubTaskAdapter.SubTask> {

    /**
     * Injected from the intent extras; it may be null, in which case render() closes the screen.
     */
    @Extra("task")
    ProcessingTask task;

    @ViewById(R.id.task_name)
    TextView name;
    @ViewById(R.id.task_category)
    TextView category;
    @ViewById(R.id.task_description)
    TextView description;
    @ViewById(R.id.task_points)
    TextView points;
    @ViewById(R.id.task_deadline)
    TextView deadline;
    @ViewById(R.id.task_status)
    TextView status;
    @ViewById(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Set only after a team task's members request succeeds; kept so that onDestroy can clear its
     * subscriptions.
     */
    private TaskDetailsMembersContributeAdapter membersAdapter;

    /**
     * Runs after the views are bound, so render() can write to the TextViews.
     */
    @AfterViews
    void init() {
        render();
    }

    void render() {
        // Without the task or its inner task there is nothing to show.
        if (task == null || task.task == null) {
            finish();
            return;
        }
        setTitle(task.task.name);
        name.setText(task.task.name);
        category.setText(ProcessingTask.getTaskCategory(this, task.task.category));
        description.setText(task.task.description);
        // A missing point object shows "0".
        points.setText(task.point != null ? String.valueOf(task.point.point) : "0");
        // An empty end time, or one containing 0001-01-01T00:00:00Z, is shown as having no
        // deadline.
        if (TextUtils.isEmpty(task.task.endTime) || task.task.endTime.contains("0001-01-01T00:00:00Z")) {
            deadline.setText(R.string.task_no_deadline);
        } else {
            deadline.setText(TimeUtils.parseDateTime(task.task.endTime, "yyyy-MM-dd HH:mm"));
        }
        status.setText(statusText(task.taskStatus));

        // Only the exact status "processing" sets the flag that is handed to either adapter.
        boolean processing = "processing".equals(task.taskStatus);
        if (ProcessingTask.TEAM.equals(task.task.category) || ProcessingTask.TEAM_PK.equals(task.task.category)) {
            // Team lists arrive asynchronously, so the list stays as it was until the request
            // returns.
            getMembersContributionList(processing);
        } else {
            // The rows for other categories are built synchronously from data already in the task.
            recyclerView.setAdapter(new SubTaskAdapter(buildRows(), processing, this));
        }
    }

    /** The legion's members and their contributions to this task, as LegionDetailsActivity asks for a war's. */
    void getMembersContributionList(final boolean processing) {
        // The request uses the task's legion id and the task uuid. It is bound to the lifecycle,
        // so a result that arrives after the screen is destroyed is dropped. The network call runs
        // on io and the adapter is built on the main thread.
        ApiManager.getTaskService().getMembersContributionList(task.belongLegionId, task.task.uuid)
                .compose(this.<Responze<LegionMembersBean>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(members -> {
                    // the footer (a null id) commits progress, as SubTaskAdapter's does
                    membersAdapter = new TaskDetailsMembersContributeAdapter(this, members.getItems(),
                            task.kpi.value, task.kpi.unit, processing, (position, id) -> {
                                // Only the footer, reported with a null id, is forwarded, as a
                                // null item. Taps on member rows do nothing here.
                                if (id == null) onListFragmentInteraction(position, null);
                            });
                    recyclerView.setAdapter(membersAdapter);
                }, e -> APIError.handleError(this, e));
    }

    /**
     * Qualitative tasks show one row per sub-task; quantitative ones one row per commit, whose
     * status is handed over as display text (SubTaskAdapter compares it with the strings).
     */
    List<SubTaskAdapter.SubTask> buildRows() {
        // Sub-tasks take precedence: commit records are used only when there are no sub-tasks.
        // With neither, the list is empty.
        List<SubTaskAdapter.SubTask> rows = new ArrayList<>();
        if (!QArrays.isEmpty(task.subTask)) {
            for (ProcessingTask.SubTask subTask : task.subTask) {
                // Only the first commit record of a sub-task is used. Its description, creation
                // time and attachments replace the sub-task's description and end time. Without a
                // record, the attachments are null.
                ProcessingTask.CommitRecords record = QArrays.isEmpty(subTask.commitRecords)
                        ? null : subTask.commitRecords.get(0);
                rows.add(new SubTaskAdapter.SubTask(subTask.uuid, task.task.type, subTask.name,
                        record != null ? record.description : subTask.description,
                        record != null ? record.createdAt : subTask.endTime,
                        record != null ? record.attachments : null,
                        subTask.status));
            }
        } else if (!QArrays.isEmpty(task.commitRecords)) {
            for (ProcessingTask.CommitRecords record : task.commitRecords) {
                String state;
                // Any status other than "finished" or "rejected", null included, is shown as
                // reviewing.
                if ("finished".equals(record.status)) {
                    state = getString(R.string.task_done);
                } else if ("rejected".equals(record.status)) {
                    state = getString(R.string.task_reject);
                } else {
                    state = getString(R.string.task_reviewing);
                }
                // The title is the value followed by the KPI unit, for example 5 and "km" give
                // "5km". Without a KPI, the title is the bare value.
                String title = task.kpi != null ? record.value + task.kpi.unit : String.valueOf(record.value);
                // Commit rows always get the type "quantitative", whatever the task's own type is.
                rows.add(new SubTaskAdapter.SubTask(record.uuid, "quantitative", title,
                        record.description, record.createdAt, record.attachments, state));
            }
        }
        return rows;
    }

    String statusText(String taskStatus) {
        // A null status and any unlisted status both show the unknown string.
        if (taskStatus == null) return getString(R.string.unknown);
        switch (taskStatus) {
            case "processing":
                return getString(R.string.task_doing);
            case "finished":
                return getString(R.string.task_done);
            case "expired":
                return getString(R.string.task_expired);
            case "reviewing":
                return getString(R.string.task_reviewing);
            default:
                return getString(R.string.unknown);
        }
    }

    @Override
    public void onListFragmentInteraction(int position, SubTaskAdapter.SubTask item) {
        // Both adapters report their footer as a null item.
        if (item == null) {
            // the footer: commit progress
            SubmitTaskActivity_.intent(this).task(task).start();
        } else {
            // The whole task goes along with the row uuid; for rows built from commit records,
            // that uuid is the record's own.
            SubTaskDetailsActivity_.intent(this).task(task).subTaskId(item.uuid).start();
        }
    }

    /**
     * SubmitTaskActivity posts the task the server returned; the same task is shown again.
     * BaseActivity registers this screen on EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskCommitted(ProcessingTask event) {
        // Events for other tasks are ignored, and so is every event while this screen holds no
        // task.
        if (event.task != null && task != null && task.task != null
                && TextUtils.equals(event.task.uuid, task.task.uuid)) {
            task = event;
            // Refreshes the header and the list; for a team task this sends a new members request.
            render();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs only if the members list was ever loaded.
        if (membersAdapter != null) membersAdapter.clearCompositeSubscription();
    }
}
