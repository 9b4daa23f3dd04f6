/*
 * Lets a user submit progress on a processing task, with a form that depends on the task type:
 * qualitative tasks show a selectable list of subtasks, and any other type shows a progress bar
 * toward a KPI target with a numeric input. Images can be attached: picking one only stores its
 * URI and sets a flag, then onResume compresses it and opens the upload dialog, and a finished
 * upload is added to dataSet, which backs the attachment grid. On submit, commit() fills a
 * CommitTaskRequest from the remark, the value or the selected subtasks, and the attachments. It
 * sends the request through the task service, posts the returned task on EventBus and finishes.
 */
package com.talvarel.qiyunonline.task.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.file.model.Attachment;
import com.talvarel.qiyunonline.file.model.Metadata;
import com.talvarel.qiyunonline.file.view.FilePreviewActivity;
import com.talvarel.qiyunonline.formrecord.model.FileUpload;
import com.talvarel.qiyunonline.message.model.InitOSSRequest;
import com.talvarel.qiyunonline.task.adapter.FileChooserAdapter;
import com.talvarel.qiyunonline.task.adapter.TaskSubmitAdapter;
import com.talvarel.qiyunonline.task.model.CommitTaskRequest;
import com.talvarel.qiyunonline.task.model.ProcessingTask;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.ui.GridAutoFitLayoutManager;
import com.talvarel.qiyunonline.ui.ItemOffsetDecoration;
import com.talvarel.qiyunonline.ui.OnListFragmentInteractionListener;
import com.talvarel.qiyunonline.ui.PickFileDialog;
import com.talvarel.qiyunonline.ui.UploadFileDialog;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.FileUtils;
import com.talvarel.qiyunonline.utils.NougatTools;
import com.talvarel.qiyunonline.utils.QArrays;
import com.talvarel.qiyunonline.utils.ToastUtil;
import com.talvarel.qiyunonline.utils.UiUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import id.zelory.compressor.Compressor;
import id.zelory.compressor.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DimensionRes;
import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@EActivity(R.layout.activity_submit_task)
public class SubmitTaskActivity extends BaseActivity implements PickFileDialog.OnPhotoSelected,
        OnListFragmentInteractionListener<FileUpload>, UploadFileDialog.OnUploadCompleteListener {
    /**
     * The same list is handed to FileChooserAdapter, so every change here must be followed by a
     * notify call on adapter.
     */
    List<FileUpload> dataSet = new ArrayList<>();
    /**
     * One request object lives as long as the activity, and commit() reassigns its fields on each
     * attempt.
     */
    CommitTaskRequest commitTaskRequest = new CommitTaskRequest();

    @Extra("task")
    ProcessingTask task;

    @ViewById(R.id.container)
    ViewGroup container;
    @ViewById(R.id.remark)
    EditText remark;
    @ViewById(R.id.submit)
    View actionSubmit;
    @ViewById(R.id.recyclerView)
    RecyclerView recyclerView;
    @DimensionRes(R.dimen.item_offset_4dp)
    float itemOffset;
    @DimensionRes(R.dimen.grid_size_64dp)
    float gridItemSize;
    FileChooserAdapter adapter;
    private Compressor compressor;
    /**
     * Set by onPhotoSelected and read in onResume; it is cleared only after compression succeeds.
     */
    private boolean showUploadDialog;
    /**
     * Holds the picked URI first, then the file URI of the compressed copy, which onUploadComplete
     * reads for the local path.
     */
    private Uri uri;
    private InitOSSRequest initOSSRequest;
    private UploadFileDialog uploadFileDialog;
    /**
     * These quantitative views are assigned only in renderRationTask, so they stay null for
     * qualitative tasks.
     */
    View currentProgressLayout;
    ProgressBar progressBar;
    ImageView finishedIndicator;
    TextView total;
    EditText commitPoint;
    TextView kpiUnit;

    @AfterViews
    void init() {
        // The activity is passed as the click listener, so grid taps arrive in
        // onListFragmentInteraction.
        adapter = new FileChooserAdapter(dataSet, this);
        // The dimension floats are truncated to whole pixels for the grid cell size and spacing.
        recyclerView.setLayoutManager(new GridAutoFitLayoutManager(this, (int) gridItemSize, (int) itemOffset));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new ItemOffsetDecoration((int) itemOffset));
        recyclerView.setAdapter(adapter);
        adapter.initOss(this, "company_all");
    }

    @AfterViews
    void renderViewByTaskType() {
        // With the literal first, a null type causes no exception, and any type other than
        // "qualitative", null included, renders the quantitative form.
        if ("qualitative".equals(task.task.type)) {
            // 定性
            renderQualitativeTask();
        } else {
            // 定量
            renderRationTask();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter's own subscription, begun by initOss, is released here.
        adapter.unSubscribe();
    }

    RecyclerView subTaskRecyclerView;
    private TaskSubmitAdapter taskSubmitAdapter;

    private void renderQualitativeTask() {
        // With no subtasks nothing is inflated and taskSubmitAdapter stays null; commit() checks
        // the same condition before using it.
        if (!QArrays.isEmpty(task.subTask)) {
            // With attachToRoot true, inflate returns container itself, so the id lookup searches
            // the whole container.
            subTaskRecyclerView = (RecyclerView) LayoutInflater.from(this).inflate(R.layout.view_submit_qualitative, container, true).findViewById(R.id.recyclerView);
            // A transparent 8dp divider serves only as spacing between subtask rows.
            final RecyclerView.ItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(this).color(Color.TRANSPARENT).size(UiUtils.dp2px(this, 8)).build();
            subTaskRecyclerView.addItemDecoration(itemDecoration);
            taskSubmitAdapter = new TaskSubmitAdapter(task.subTask, task.subTaskOrder);
            subTaskRecyclerView.setAdapter(taskSubmitAdapter);
        }
    }

    // 定量
    void renderRationTask() {
        // As with the qualitative form, rootView here is the container the layout was attached to.
        View rootView = LayoutInflater.from(this).inflate(R.layout.view_submit_ration, container, true);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        currentProgressLayout = rootView.findViewById(R.id.currentProgressLayout);
        total = (TextView) rootView.findViewById(R.id.endText);
        commitPoint = (EditText) rootView.findViewById(R.id.commitPoint);
        kpiUnit = (TextView) rootView.findViewById(R.id.kpiUnit);
        finishedIndicator = (ImageView) rootView.findViewById(R.id.endIndicator);
        // The bar's maximum is the KPI target, so progress is measured in KPI units.
        progressBar.setMax(task.kpi.value);
        // Only records with status "finished" count; for example records 3 finished, 2 pending and
        // 4 finished give 7.
        int commitKpi = 0;
        if (!QArrays.isEmpty(task.commitRecords)) {
            for (ProcessingTask.CommitRecords record : task.commitRecords) {
                if ("finished".equals(record.status)) {
                    commitKpi += record.value;
                }
            }
        }
        setCurrentProgress(commitKpi);
        // Value and unit are joined with no space, e.g. 100 and "kg" become "100kg".
        total.setText(task.kpi.value + task.kpi.unit);
        kpiUnit.setText(task.kpi.unit);
    }

    private void setCurrentProgress(final int commitPoint) {
        // The marker is hidden when nothing has been committed.
        currentProgressLayout.setVisibility(commitPoint == 0 ? View.GONE : View.VISIBLE);
        progressBar.setProgress(commitPoint);
        // Posting defers the math until after layout, when the parent and marker widths are known.
        currentProgressLayout.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) currentProgressLayout.getLayoutParams();
                View parent = (View) currentProgressLayout.getParent();
                // Centres the marker over the committed fraction: 30 of 120 on a 400px parent with
                // a 60px marker gives 0.25*400 - 30 = 70px.
                layoutParams.leftMargin = (int) ((commitPoint / (float) task.kpi.value) * parent.getWidth()) - currentProgressLayout.getWidth() / 2;
                currentProgressLayout.setLayoutParams(layoutParams);
            }
        });
        // There is no else branch, so below the target the colour and indicator keep their layout
        // defaults.
        if (commitPoint >= task.kpi.value) {
            total.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            finishedIndicator.setImageResource(R.drawable.ic_progress_indicator);
        }
    }

    PickFileDialog pickFileDialog;

    @AfterViews
    void initPickFileDialog() {
        pickFileDialog = new PickFileDialog();
        Bundle bundle = new Bundle();
        // Restricts the picker to image MIME types.
        bundle.putString("type", "image/*");
        pickFileDialog.setArguments(bundle);
    }

    private void pickFile() {
        pickFileDialog.show(getSupportFragmentManager(), "pick_file");
    }

    @Click(R.id.submit)
    void commit() {
        // The description is stored before validation, so it is set even when a later check
        // returns early.
        commitTaskRequest.instanceId = task.instanceId;
        commitTaskRequest.description = remark.getText().toString().trim();
        if (!"qualitative".equals(task.task.type)) {
            // 定量任务
            final String value = commitPoint.getText().toString().trim();
            // An empty value is rejected before parsing so the user gets the specific prompt.
            if (value.isEmpty()) {
                ToastUtil.showToast(this, getString(R.string.input_commit_task_value));
                return;
            }
            try {
                // Integer.valueOf throws for non-integers and for values outside int range, e.g.
                // "12.5" or "3000000000".
                commitTaskRequest.value = Integer.valueOf(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                ToastUtil.showToast(this, R.string.input_valid_number);
                return;
            }
        } else {
            // 定性任务
            if (!QArrays.isEmpty(task.subTask)) {
                // Submission is refused when the number of selected positions equals the number of
                // already finished subtasks; with 3 finished, selecting 3 is refused and selecting
                // 4 proceeds.
                int finishedTask = 0;
                for (ProcessingTask.SubTask subTask : task.subTask) {
                    if ("finished".equals(subTask.status)) {
                        finishedTask++;
                    }
                }
                if (taskSubmitAdapter.getSelectedPosition().size() == finishedTask) {
                    ToastUtil.showToast(this, "请选择要完成的子任务");
                    return;
                }
                commitTaskRequest.subTasks = new ArrayList<>();
                // Each selected position indexes task.subTask and is sent as that subtask's uuid.
                for (int position : taskSubmitAdapter.getSelectedPosition()) {
                    commitTaskRequest.subTasks.add(task.subTask.get(position).uuid);
                }
            }
        }
        // The remark is checked after the type-specific checks, so a missing value or subtask
        // selection is reported first.
        if (remark.getText().toString().trim().isEmpty()) {
            ToastUtil.showToast(SubmitTaskActivity.this, getString(R.string.input_task_description));
            return;
        }
        // The attachment list is rebuilt only when something was uploaded.
        if (!dataSet.isEmpty()) {
            commitTaskRequest.attachments = new ArrayList<>();
            for (FileUpload item : dataSet) {
                commitTaskRequest.attachments.add(item.attachment);
            }
        }
        // The button stays disabled while the request is in flight and both callbacks re-enable
        // it, preventing double submits.
        actionSubmit.setEnabled(false);
        showProgressDialog();
        // bindToLifecycle ties the request to the activity's lifecycle; the call runs on the io
        // scheduler and results are handled on the main thread.
        ApiManager.getTaskService().commitTask(commitTaskRequest)
                .compose(this.<ProcessingTask>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ProcessingTask>() {
                    @Override
                    public void call(ProcessingTask task) {
                        dismissDialog();
                        actionSubmit.setEnabled(true);
                        ToastUtil.showToast(SubmitTaskActivity.this, "任务提交成功");
                        // Subscribers receive the updated task returned by the server before the
                        // activity closes.
                        EventBus.getDefault().post(task);
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissDialog();
                        actionSubmit.setEnabled(true);
                        APIError.handleError(SubmitTaskActivity.this, throwable);
                    }
                });
    }

    @Override
    public void onPhotoSelected(Uri uri) {
        // Nothing is shown here; opening the dialog is left to onResume, when the fragment manager
        // accepts transactions again.
        this.uri = uri;
        this.showUploadDialog = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (showUploadDialog) {
            // The OSS request and the upload dialog are created together on the first upload and
            // reused afterwards.
            if (initOSSRequest == null) {
                initOSSRequest = new InitOSSRequest("put_object", "company_all", "");
                uploadFileDialog = new UploadFileDialog();
            }
            if (compressor == null) {
                // Compressed copies are written to the public Pictures directory.
                compressor = new Compressor.Builder(this)
                        .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath())
                        .build();
            }
            try {
                // FileUtil.from can throw IOException, which the catch below handles while leaving
                // the flag set.
                compressor.compressToFileAsObservable(FileUtil.from(SubmitTaskActivity.this, uri))
                        .compose(SubmitTaskActivity.this.<File>bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<File>() {
                            @Override
                            public void call(File file) {
                                uri = Uri.fromFile(file);
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("init_oss_request", initOSSRequest);
                                bundle.putParcelable("uri", uri);
                                uploadFileDialog.setArguments(bundle);
                                uploadFileDialog.show(getSupportFragmentManager(), "upload");
                                // The flag clears only on success; after a compression error it
                                // stays true, so the next onResume tries again.
                                showUploadDialog = false;
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onUploadComplete(Metadata metadata) {
        // uri now points to the compressed file, so the stored local path is that copy.
        String filePath = FileUtils.getPath(this, uri);
        dataSet.add(new FileUpload(filePath, Attachment.convert2Attachment(metadata)));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onListFragmentInteraction(int position, FileUpload item) {
        // The footer tile adds a file; every other position is an existing attachment.
        if (adapter.isFooter(position)) {
            pickFile();
        } else {
            String localFilePath = item.localPath;
            // Items with a local path open in an external viewer, and those without are previewed
            // from their remote metadata.
            if (!TextUtils.isEmpty(localFilePath)) {
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The intent is adapted for the file so it can be opened through a content URI.
                NougatTools.formatFileProviderIntent(this, new File(localFilePath), intent);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_LONG).show();
                }
            } else {
                Attachment attachment = item.attachment;
                Metadata fileContent = Attachment.attachment2FileMeta(attachment);
                FilePreviewActivity.start(this, fileContent);
            }
        }
    }
}
