/*
 * Shows what was submitted for one task, chosen by the "task" and "subTaskId" extras. Once views
 * are bound, the task type picks the layout: "qualitative" tasks either list their sub-tasks or
 * use the task's own records, and any other type gets a progress indicator in the container. Each
 * path puts a commit record's description into the remark view and passes its attachments to
 * renderAttachments, which adds a preview fragment or hides the attachment section.
 */
package com.talvarel.qiyunonline.task.ui;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.file.model.Attachment;
import com.talvarel.qiyunonline.file.view.AttachmentsPreviewFragment;
import com.talvarel.qiyunonline.task.adapter.SubTaskFinishedAdapter;
import com.talvarel.qiyunonline.task.model.ProcessingTask;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.ActivityUtils;
import com.talvarel.qiyunonline.utils.QArrays;
import com.talvarel.qiyunonline.utils.UiUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_sub_task_details)
public class SubTaskDetailsActivity extends BaseActivity {
    @Extra("task")
    ProcessingTask task;
    /**
     * Compared with sub-task uuids for qualitative tasks and with commit record uuids for other
     * types.
     */
    @Extra("subTaskId")
    String subTaskId;

    @ViewById(R.id.container)
    FrameLayout container;
    @ViewById(R.id.remark)
    TextView remark;

    @AfterViews
    void renderViewByTaskType() {
        // Putting the constant first means a null type does not throw; it falls through to the
        // progress layout like any non-qualitative type.
        if ("qualitative".equals(task.task.type)) {
            renderQualitativeTask();
        } else {
            renderRationTask();
        }
    }

    private void renderQualitativeTask() {
        if (!QArrays.isEmpty(this.task.subTask)) {// 多人任务使用子任务 model 展示
            // With attachToRoot true, inflate returns the container, so the lookup searches the
            // layout just added to it.
            RecyclerView subTaskRecyclerView = (RecyclerView) LayoutInflater
                    .from(this)
                    .inflate(R.layout.view_submit_qualitative, container, true)
                    .findViewById(R.id.recyclerView);
            RecyclerView.ItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(this)
                    .color(Color.TRANSPARENT)
                    .size(UiUtils.dp2px(this, 8))
                    .build();
            subTaskRecyclerView.addItemDecoration(itemDecoration);

            SubTaskFinishedAdapter subTaskFinishedAdapter = new SubTaskFinishedAdapter(this.task.subTask, subTaskId);
            subTaskRecyclerView.setAdapter(subTaskFinishedAdapter);

            //show 提交信息
            for (ProcessingTask.SubTask subTask : task.subTask) {
                // For the sub-task whose uuid matches subTaskId, only its first commit record is
                // shown; a match with no records leaves the remark and attachments untouched.
                if (subTask.uuid.equals(this.subTaskId) && !QArrays.isEmpty(subTask.commitRecords)) {
                    ProcessingTask.CommitRecords commitRecords = subTask.commitRecords.get(0);
                    remark.setText(commitRecords.description);

                    renderAttachments(commitRecords.attachments);
                }
            }
        } else {//个人任务使用 任务 model 展示即可
            // With no commit records nothing is shown and the attachment section keeps its layout
            // state.
            if (!QArrays.isEmpty(this.task.commitRecords)) {
                remark.setText(this.task.commitRecords.get(0).description);
                ArrayList<Attachment> attachments;
                if (!QArrays.isEmpty(this.task.commitRecords)) {
                    attachments = this.task.commitRecords.get(0).attachments;
                } else {
                    attachments = new ArrayList<>();
                }
                renderAttachments(attachments);
            }
        }
    }

    void renderRationTask() {
        // The indicator is built from the whole task, and its view is added to the container
        // before any record is matched.
        TaskProgressIndicator taskProgressIndicator = new TaskProgressIndicator(this, task);
        container.addView(taskProgressIndicator.getView());
        //show 提交信息
        if (!QArrays.isEmpty(task.commitRecords)) {
            for (ProcessingTask.CommitRecords commitRecord : task.commitRecords) {
                // Each record whose uuid equals subTaskId sets the remark, moves the indicator to
                // that record's value and renders its attachments.
                if (commitRecord.uuid.equals(this.subTaskId)) {
                    remark.setText(commitRecord.description);
                    taskProgressIndicator.setCurrentProgress(commitRecord.value);
                    renderAttachments(commitRecord.attachments);
                }
            }
        }
    }

    void renderAttachments(ArrayList<Attachment> attachments) {
        if (!QArrays.isEmpty(attachments)) {
            // The preview fragment is added into attachmentsContainer, which stays visible.
            ActivityUtils.addFragment(getSupportFragmentManager(),
                    AttachmentsPreviewFragment.newInstance(attachments), R.id.attachmentsContainer);
        } else {
            // Both the label and the container are hidden, so an empty list leaves no attachment
            // heading behind.
            findViewById(R.id.label_attachment).setVisibility(View.GONE);
            findViewById(R.id.attachmentsContainer).setVisibility(View.GONE);
        }
    }
}
