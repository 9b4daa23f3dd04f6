/*
 * Shows the before and after attachment lists of one field update log and lets the user confirm or
 * reject it. init parses the field definition and the old and new values from JSON, fills two
 * grids, and makes each grid item open a file preview. accept and reject send the same
 * ApproveUpdates request and differ only in the action string, the label text and its colour. On a
 * successful reply each one sets the log's status, replaces the status area with a label, and
 * returns the changed log as the activity result under UPDATE_LOG.
 */
package com.talvarel.qiyunonline.profile;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.approval.adapter.AttachmentAdapter;
import com.talvarel.qiyunonline.file.model.Attachment;
import com.talvarel.qiyunonline.file.model.Metadata;
import com.talvarel.qiyunonline.file.view.FilePreviewActivity;
import com.talvarel.qiyunonline.formrecord.model.FieldUpdateRequest;
import com.talvarel.qiyunonline.formrecord.model.SimpleField;
import com.talvarel.qiyunonline.profile.model.ApproveUpdates;
import com.talvarel.qiyunonline.profile.model.ApproveUpdatesResult;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.ui.MyGridView;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;

import java.util.LinkedList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EActivity(R.layout.activity_update_request_file_type)
public class UpdateRequestFileTypeActivity extends BaseActivity {

    /**
     * Key under which the changed log is put into the result intent.
     */
    public static final String UPDATE_LOG = "update_log";

    /**
     * Injected from the launching intent; init reads its fields without a null check.
     */
    @Extra
    FieldUpdateRequest.UpdateLog updateLog;

    @ViewById(R.id.before_update_title)
    TextView beforeUpdateText;
    @ViewById(R.id.after_update_title)
    TextView afterUpdateText;
    @ViewById(R.id.before_update_grid)
    MyGridView beforeUpdateGridView;
    @ViewById(R.id.after_update_grid)
    MyGridView afterUpdateGridView;
    @ViewById(R.id.statusContainer)
    LinearLayout statusContainer;

    /**
     * Each adapter stays null when the matching value is empty, because init only builds it when
     * there is JSON to parse.
     */
    BaseAdapter beforeUpdateAdapter;
    BaseAdapter afterUpdateAdapter;

    Gson gson;

    @AfterViews void init() {
        gson = new Gson();

        // A log may carry only the raw fieldDef JSON; the parsed SimpleField is stored back on the
        // log, so the log returned as the result also carries it.
        if (updateLog.fieldDefinition == null) {
            updateLog.fieldDefinition = gson.fromJson(updateLog.fieldDef, SimpleField.class);
        }

        // One display name serves as the screen title and as both section headings.
        String title = updateLog.fieldDefinition.displayName;
        setTitle(title);
        beforeUpdateText.setText(title);
        afterUpdateText.setText(title);

        // A null or empty oldValue leaves the before grid with no adapter and no click listener.
        // The value is a JSON array of Attachment; the anonymous TypeToken keeps the
        // List<Attachment> type for Gson.
        if (!TextUtils.isEmpty(updateLog.oldValue)) {
            final List<Attachment> oldAttachments = gson.fromJson(updateLog.oldValue, new TypeToken<List<Attachment>>(){}.getType());
            beforeUpdateAdapter = new AttachmentAdapter(oldAttachments);
            beforeUpdateGridView.setAdapter(beforeUpdateAdapter);

            beforeUpdateGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The click position indexes the same list the adapter was built from, so it
                    // picks the attachment that was tapped; it is turned into Metadata because
                    // that is what FilePreviewActivity.start takes.
                    Attachment attachment = oldAttachments.get(position);
                    Metadata fileContent = Attachment.attachment2FileMeta(attachment);

                    FilePreviewActivity.start(UpdateRequestFileTypeActivity.this, fileContent);
                }
            });
        }

        // Same steps as the before section, applied to newValue and the after grid.
        if (!TextUtils.isEmpty(updateLog.newValue)) {
            final List<Attachment> newAttachments = gson.fromJson(updateLog.newValue, new TypeToken<List<Attachment>>(){}.getType());
            afterUpdateAdapter = new AttachmentAdapter(newAttachments);
            afterUpdateGridView.setAdapter(afterUpdateAdapter);

            afterUpdateGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Attachment attachment = newAttachments.get(position);
                    Metadata fileContent = Attachment.attachment2FileMeta(attachment);

                    FilePreviewActivity.start(UpdateRequestFileTypeActivity.this, fileContent);
                }
            });
        }
    }

    /**
     * The progress dialog is shown before the request and closed in onCompleted or onError,
     * whichever ends the stream.
     */
    @Click(R.id.accept) void accept() {
        showProgressDialog("", getString(R.string.loading));

        final ApproveUpdates approveUpdates = new ApproveUpdates();
        approveUpdates.updateRequestId = updateLog.updateRequestId;
        approveUpdates.employeeId = updateLog.employeeId;
        // The id list holds only this log's uuid.
        approveUpdates.updateLogIds = new LinkedList<>();
        approveUpdates.updateLogIds.add(updateLog.uuid);
        approveUpdates.action = "confirmed";
        Observable<ApproveUpdatesResult> approveUpdatesResultObservable = ApiManager.getHrService().approveUpdates(approveUpdates);
        // bindToLifecycle ties the subscription to the activity lifecycle. The call runs on the io
        // scheduler, and the callbacks run on the main thread because onNext changes views.
        approveUpdatesResultObservable.compose(this.<ApproveUpdatesResult>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ApproveUpdatesResult>() {
                    @Override
                    public void onCompleted() {
                        dismissDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissDialog();
                        APIError.handleError(UpdateRequestFileTypeActivity.this, e);
                    }

                    @Override
                    public void onNext(ApproveUpdatesResult approveUpdatesResult) {
                        // When success is false, nothing changes and no result is set; only the
                        // dialog closes.
                        if (approveUpdatesResult.success) {
                            updateLog.status = "confirmed";
                            statusContainer.removeAllViews();
                            TextView textView = new TextView(UpdateRequestFileTypeActivity.this);
                            textView.setText(R.string.update_request_approved);
                            // The new label gets the android text1 id.
                            textView.setId(android.R.id.text1);
                            textView.setTextColor(getResources().getColor(R.color.colorAccent));
                            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                            statusContainer.addView(textView, -1, -2);

                            // The result is set but the activity is not finished, so the caller
                            // gets the changed log whenever the user leaves the screen.
                            Intent intent = new Intent();
                            intent.putExtra(UPDATE_LOG, updateLog);
                            setResult(RESULT_OK, intent);
                        }
                    }
                });
    }

    /**
     * Same flow as accept, but sends the action "rejected" and shows the rejected text in orange.
     */
    @Click(R.id.reject) void reject() {
        showProgressDialog("", getString(R.string.loading));

        final ApproveUpdates approveUpdates = new ApproveUpdates();
        approveUpdates.updateRequestId = updateLog.updateRequestId;
        approveUpdates.employeeId = updateLog.employeeId;
        approveUpdates.updateLogIds = new LinkedList<>();
        approveUpdates.updateLogIds.add(updateLog.uuid);
        approveUpdates.action = "rejected";
        Observable<ApproveUpdatesResult> approveUpdatesResultObservable = ApiManager.getHrService().approveUpdates(approveUpdates);
        approveUpdatesResultObservable.compose(this.<ApproveUpdatesResult>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ApproveUpdatesResult>() {
                    @Override
                    public void onCompleted() {
                        dismissDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissDialog();
                        APIError.handleError(UpdateRequestFileTypeActivity.this, e);
                    }

                    @Override
                    public void onNext(ApproveUpdatesResult approveUpdatesResult) {
                        if (approveUpdatesResult.success) {
                            updateLog.status = "rejected";
                            statusContainer.removeAllViews();
                            TextView textView = new TextView(UpdateRequestFileTypeActivity.this);
                            textView.setText(R.string.update_request_rejected);
                            textView.setId(android.R.id.text1);
                            textView.setTextColor(getResources().getColor(R.color.orange));
                            statusContainer.addView(textView, -1, -2);


                            Intent intent = new Intent();
                            intent.putExtra(UPDATE_LOG, updateLog);
                            setResult(RESULT_OK, intent);
                        }
                    }
                });
    }
}
