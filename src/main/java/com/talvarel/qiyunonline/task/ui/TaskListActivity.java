/*
 * Shows two tabbed pages: position 0 is a TaskListFragment of MY_TASK and position 1 one of
 * MY_INITIATE_TASK. A fragment reports a tapped row's task id through OnListFragmentItem. The
 * activity then fetches that TaskDetail from the automation service behind the progress dialog and
 * presents it in an AlertDialog built by showTaskDetail.
 */
package com.talvarel.qiyunonline.task.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.task.model.TaskDetail;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.TimeUtils;


import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Workflow tasks of the work tab: two pages, tasks assigned to me and tasks I created, each a
 * TaskListFragment. Tapping a row loads that task and shows it. The copy is not posted on EventBus:
 * TaskListFragment adds any TaskDetail it does not hold to the "created" page.
 */
public class TaskListActivity extends BaseActivity implements TaskListFragment.OnListFragmentItemListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_list);
        setTitle(R.string.task_list_title);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        // The title order must match getItem's position mapping, and getCount uses the array's
        // length, so there are two pages.
        final String[] titles = {getString(R.string.task_list_assignee), getString(R.string.task_list_creator)};
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Every position other than 0 gets the created-tasks list.
                return TaskListFragment.newInstance(position == 0
                        ? TaskListFragment.MY_TASK : TaskListFragment.MY_INITIATE_TASK);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // Builds the tabs from getPageTitle and links tab selection and paging both ways.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void OnListFragmentItem(String taskId) {
        // The dialog is shown before the request starts, and both outcomes dismiss it, so it
        // cannot stay up after a result.
        showProgressDialog();
        // Bound to the lifecycle, so no dialog is opened on a destroyed screen. The fetch runs on
        // io and the result is handled on the main thread.
        ApiManager.getAutomationService().getTaskDetails(taskId)
                .compose(this.<TaskDetail>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(taskDetail -> {
                    dismissDialog();
                    showTaskDetail(taskDetail);
                }, throwable -> {
                    // Dismissed before the error is reported, so the error handling is not shown
                    // behind the progress dialog.
                    dismissDialog();
                    APIError.handleError(this, throwable);
                });
    }

    private void showTaskDetail(TaskDetail task) {
        // The message has one line each for the content (only when it is not empty), the creator
        // (or "unknown"), the due date (formatted, or the no-deadline text) and the status. An
        // empty content therefore gives three lines.
        StringBuilder message = new StringBuilder();
        if (!TextUtils.isEmpty(task.content)) {
            message.append(task.content).append('\n');
        }
        message.append(getString(R.string.task_list_creator_name,
                TextUtils.isEmpty(task.creatorName) ? getString(R.string.unknown) : task.creatorName));
        message.append('\n').append(getString(R.string.task_list_due_date,
                TextUtils.isEmpty(task.dueDate) ? getString(R.string.task_no_deadline)
                        : TimeUtils.parseDateTime(task.dueDate, "yyyy-MM-dd HH:mm")));
        // Any status other than "finished", null included, is shown as in progress.
        message.append('\n').append(getString("finished".equals(task.status)
                ? R.string.task_done : R.string.task_doing));
        // The button has no listener, so tapping it only closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle(task.title)
                .setMessage(message)
                .setPositiveButton(R.string.sure, null)
                .show();
    }
}
