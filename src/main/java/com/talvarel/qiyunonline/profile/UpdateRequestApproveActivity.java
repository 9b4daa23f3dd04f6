/*
 * Loads one pending employee field-update request and lets a reviewer confirm or reject each
 * changed field, confirm every field at once, or send the rejected fields back for re-editing.
 * After the views are bound, init prepares Gson and the login token and fetches the request. The
 * first returned item is kept in fieldUpdateRequest, and renderView builds one row per update log.
 * Each row's status container is also recorded in statusLayoutList. Approve and reject calls
 * change a log's status in memory, swap that row's status views, and then updateRejectButtonState
 * recomputes whether the resubmit button is enabled.
 */
package com.talvarel.qiyunonline.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.formrecord.model.FieldUpdateRequest;
import com.talvarel.qiyunonline.formrecord.model.SimpleField;
import com.talvarel.qiyunonline.module.library.widget.ProgressRelativeLayout;
import com.talvarel.qiyunonline.profile.model.ApproveUpdates;
import com.talvarel.qiyunonline.profile.model.ApproveUpdatesResult;
import com.talvarel.qiyunonline.profile.model.ReUpdate;
import com.talvarel.qiyunonline.provider.User;
import com.talvarel.qiyunonline.provider.UserDataSource;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.Logger;
import com.talvarel.qiyunonline.utils.QArrays;
import com.talvarel.qiyunonline.utils.Responze;
import com.talvarel.qiyunonline.utils.TimeUtils;
import com.talvarel.qiyunonline.utils.UiUtils;
import com.raizlabs.android.dbflow.annotation.NotNull;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 审核员工信息更新请求的界面
 */
@EActivity(R.layout.activity_update_request_approve)
public class UpdateRequestApproveActivity extends BaseActivity {
    /**
     * Request code passed when the file-review screen is started from a file-upload row; replies
     * are handled in onActivityResult.
     */
    public static final int REQUEST_CODE_APPROVE = 0x64;


    @ViewById(R.id.iv_portrait)
    ImageView updaterPortrait;
    @ViewById(R.id.updater_no)
    TextView updaterNo;
    @ViewById(R.id.updater_name)
    TextView updaterName;
    @ViewById(R.id.stateLayout)
    ProgressRelativeLayout stateLayout;
    @ViewById(R.id.record_container)
    LinearLayout recordContainer;
    @ViewById(R.id.update_the_rejected_item)
    Button updateTheRejectedItem;
    /**
     * Created in init; renderView uses it to parse field definitions and the JSON row lists of
     * tabular fields.
     */
    Gson gson;
    /**
     * Read in init; renderView uses its tenantId to look up the employee in the local user store.
     */
    Token token;
    /**
     * Sent as updateRequestId in the fetch, approve and resubmit requests.
     */
    @Extra("updateRequestId")
    String updateRequestId;
    /**
     * The value carried under the "formId" extra is used as the employee id in every request this
     * screen sends.
     */
    @Extra("formId")
    String employeeId;


    /**
     * Holds the first item of the fetch result. It stays null until a fetch returns a non-empty
     * list. updateRejectButtonState and onActivityResult read its updateLogs directly, so they
     * rely on a successful load.
     */
    private FieldUpdateRequest fieldUpdateRequest;
    /**
     * Collects the status container of every rendered row, file rows included. acceptAll walks
     * this list to relabel rows that still show action buttons.
     */
    private List<RelativeLayout> statusLayoutList = new ArrayList<>();


    /**
     * Runs once the injected views exist. gson and token must be set before getAuditingUpdate,
     * because the render step that follows the fetch uses both.
     */
    @AfterViews
    void init() {
        gson = new Gson();
        token = Token.getToken(this);
        getAuditingUpdate();
    }


    /**
     * Shows the loading state and then fetches the request for this employee and request id. The
     * call runs on the IO scheduler and delivers results on the main thread, because every
     * callback touches views. bindToLifecycle ties the subscription to this activity's lifecycle.
     */
    private void getAuditingUpdate() {
        stateLayout.showLoading();
        Observable<Responze<FieldUpdateRequest>> observable = ApiManager.getHrService().getAuditingUpdate(employeeId,
                updateRequestId);
        observable.compose(this.<Responze<FieldUpdateRequest>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Responze<FieldUpdateRequest>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // The error state's button calls this method again, which returns the
                        // layout to loading and repeats the fetch.
                        stateLayout.showError(getResources().getDrawable(R.mipmap.ic_error_drawable),
                                getString(R.string.progressActivityErrorTitlePlaceholder),
                                getString(R.string.progressActivityErrorContentPlaceholder),
                                getString(R.string.progressActivityErrorButton),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        getAuditingUpdate();
                                    }
                                });
                    }

                    @Override
                    public void onNext(Responze<FieldUpdateRequest> fieldUpdateRequestResponze) {
                        List<FieldUpdateRequest> fieldUpdateRequestList = fieldUpdateRequestResponze.getItems();
                        // Only the first item is used. When the list is empty, the screen shows
                        // the empty state and fieldUpdateRequest keeps its previous value.
                        if (!QArrays.isEmpty(fieldUpdateRequestList)) {
                            fieldUpdateRequest = fieldUpdateRequestList.get(0);
                            stateLayout.showContent();
                            renderView(fieldUpdateRequest);
                            // Runs after rendering because it counts the log statuses that were
                            // just displayed.
                            updateRejectButtonState();
                        } else {
                            stateLayout.showEmpty();
                        }
                    }
                });
    }

    /**
     * Fills the header from the local user record, then appends one row per update log to
     * recordContainer in list order. A tabular_section log gets before and after row lists. A
     * basic_field file_upload log gets a tappable row. Any other basic_field log gets before and
     * after text. A log whose category matches neither value gets no row.
     */
    private void renderView(@NotNull final FieldUpdateRequest fieldUpdateRequest) {
        // If no local user matches the tenant and employee id, the name and number both show the
        // unknown string and the avatar is given a null name.
        User user = UserDataSource.queryUserById(this, token.tenantId, fieldUpdateRequest.employeeId);
        UiUtils.setAvatar(this, fieldUpdateRequest.employeeId, updaterPortrait,
                user != null ? user.getUserName() : null);

        if (user != null) {
            updaterName.setText(user.getUserName());
            updaterNo.setText(user.getEmployeeNo());
        } else {
            updaterName.setText(R.string.unknown);
            updaterNo.setText(R.string.unknown);
        }

        for (final FieldUpdateRequest.UpdateLog updateLog : fieldUpdateRequest.updateLogs) {
            // The definition is parsed from the fieldDef JSON only when it is missing, and the
            // result is stored back on the log. Later reads of fieldDefinition then reuse the
            // parsed object.
            if (updateLog.fieldDefinition == null) {
                updateLog.fieldDefinition = gson.fromJson(updateLog.fieldDef, SimpleField.class);
            }
            final String fieldName = updateLog.fieldName;
            List<Map<String, String>> oldRows;
            List<Map<String, String>> newRows;
            RelativeLayout statusContainer;
            LinearLayout container;
            View itemView;


            // renderTabularRows picks text colour by checking whether the container id is
            // tabular_before_update, so the before and after containers must keep their layout
            // ids.
            if ("tabular_section".equals(updateLog.fieldDefinition.category)) {
                 itemView = LayoutInflater.from(this).inflate(R.layout.list_item_field_tabular_update, null);
                recordContainer.addView(itemView);

                statusContainer = (RelativeLayout) itemView.findViewById(R.id.statusContainer);
                renderStatusView(updateLog, statusContainer);

                TextView fieldNameView = (TextView) itemView.findViewById(R.id.field_name);
                fieldNameView.setText(updateLog.fieldDefinition.displayName);

                container = (LinearLayout) itemView.findViewById(R.id.tabular_before_update);
                // Old and new values are JSON arrays of rows keyed by sub-field data names. A null
                // value, which Gson returns for null JSON, renders no rows.
                oldRows = gson.fromJson(updateLog.oldValue, new TypeToken<List<Map<String, String>>>() {}.getType());
                renderTabularRows(container, oldRows, fieldName, updateLog.fieldDefinition.subFields);

                container = (LinearLayout) itemView.findViewById(R.id.tabular_after_update);
                newRows = gson.fromJson(updateLog.newValue, new TypeToken<List<Map<String, String>>>() {}.getType());
                renderTabularRows(container, newRows, fieldName, updateLog.fieldDefinition.subFields);
            } else if ("basic_field".equals(updateLog.fieldDefinition.category)) {
                // File rows get no accept or reject buttons here. Instead, a tap on a row whose
                // log is auditing opens the file review screen for a result. The container is
                // still added to statusLayoutList so that acceptAll can relabel it.
                if ("file_upload".equals(updateLog.fieldDefinition.fieldType)) {
                    itemView = LayoutInflater.from(this).inflate(R.layout.list_item_field_file_update,
                            null);
                    recordContainer.addView(itemView);
                    TextView fieldNameView = (TextView) itemView.findViewById(R.id.field_name);
                    fieldNameView.setText(updateLog.fieldDefinition.displayName);
                    statusContainer = (RelativeLayout) itemView.findViewById(R.id.statusContainer);
                    statusLayoutList.add(statusContainer);
                    TextView statusTextView = (TextView) itemView.findViewById(android.R.id.text1);
                    // The click listener is attached only when the log is auditing at render time.
                    // Rows for confirmed or rejected logs are given a coloured status label
                    // instead.
                    if ("auditing".equals(updateLog.status)) {
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // On a click, the captured log is looked up in the current list
                                // using UpdateLog's equals. The screen opens only if the matching
                                // entry is still auditing, and the intent carries the captured
                                // log.
                                int index = fieldUpdateRequest.updateLogs.indexOf(updateLog);
                                if (index != -1) {
                                    FieldUpdateRequest.UpdateLog log = fieldUpdateRequest.updateLogs.get(index);
                                    if ("auditing".equals(log.status)) {
                                        UpdateRequestFileTypeActivity_.intent(UpdateRequestApproveActivity
                                                .this)
                                                .updateLog(updateLog)
                                                .startForResult(REQUEST_CODE_APPROVE);
                                    }
                                }
                            }
                        });
                    } else if ("confirmed".equals(updateLog.status)) {
                        statusTextView.setText(R.string.update_request_approved);
                        statusTextView.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                    } else if ("rejected".equals(updateLog.status)) {
                        statusTextView.setText(R.string.update_request_rejected);
                        statusTextView.setTextColor(ContextCompat.getColor(this, R.color.orange));
                    }
                } else {
                    itemView = LayoutInflater.from(this).inflate(R.layout.list_item_field_normal_update,
                            null);
                    recordContainer.addView(itemView);
                    statusContainer = (RelativeLayout) itemView.findViewById(R.id.statusContainer);
                    renderStatusView(updateLog, statusContainer);

                    TextView fieldNameView = (TextView) itemView.findViewById(R.id.field_name);
                    fieldNameView.setText(updateLog.fieldDefinition.displayName);

                    TextView updateBeforeView = (TextView) itemView.findViewById(R.id.content_before_update);
                    TextView updateAfterView = (TextView) itemView.findViewById(R.id.content_after_update);

                    // datetime values are reformatted to yyyy-MM-dd HH:mm and date values to
                    // yyyy-MM-dd through TimeUtils.parseDateTime. Other field types are shown
                    // unchanged.
                    String oldValue = updateLog.oldValue;
                    String newValue = updateLog.newValue;
                    if ("datetime".equals(updateLog.fieldDefinition.fieldType)) {
                        oldValue = TimeUtils.parseDateTime(oldValue, "yyyy-MM-dd HH:mm");
                        newValue = TimeUtils.parseDateTime(newValue, "yyyy-MM-dd HH:mm");
                    }else if ("date".equals(updateLog.fieldDefinition.fieldType)) {
                        oldValue = TimeUtils.parseDateTime(oldValue, "yyyy-MM-dd");
                        newValue = TimeUtils.parseDateTime(newValue, "yyyy-MM-dd");
                    }
                    updateBeforeView.setText(oldValue);
                    updateAfterView.setText(newValue);
                }
            }
        }
    }

    /**
     * Receives the reviewed log back from the file review screen and merges its status into
     * fieldUpdateRequest.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any RESULT_OK with data is treated as coming from the file approval screen; requestCode
        // is not checked. The returned log is an unparcelled copy, so it replaces the stored entry
        // with the same uuid. If none matches, the result is ignored.
        if (resultCode == RESULT_OK && data != null) {//from file approve
            FieldUpdateRequest.UpdateLog updateLog = data.getParcelableExtra("update_log");
            int index = -1;
            for (int i = 0; i < fieldUpdateRequest.updateLogs.size(); i++) {
                // The loop does not stop at the first match, so the last entry with an equal uuid
                // wins. It calls equals on each stored uuid, so stored uuids are expected to be
                // non-null.
                if (fieldUpdateRequest.updateLogs.get(i).uuid.equals(updateLog.uuid)) index = i;
            }
            if(index != -1) {
                // Only the list entry and the resubmit button state are updated here. The row's
                // status views are not redrawn in this method.
                fieldUpdateRequest.updateLogs.set(index, updateLog);
                Logger.d(TAG, "onActivityResult");
                updateRejectButtonState();
            }
        }
    }

    /**
     * Registers the container in statusLayoutList, then fills it according to the log status. An
     * auditing log gets accept and reject buttons. A confirmed or rejected log gets a coloured
     * label whose id is text1. acceptAll relies on that id to tell decided rows from rows that
     * still show buttons. Any other status leaves the container empty.
     */
    private void renderStatusView(final FieldUpdateRequest.UpdateLog updateLog, final RelativeLayout statusContainer) {
        statusLayoutList.add(statusContainer);
        if ("auditing".equals(updateLog.status)) {
            // With attachToRoot set to true, inflate returns statusContainer itself, so the
            // findViewById calls below search the container that now holds the inflated buttons.
            View action = LayoutInflater.from(UpdateRequestApproveActivity.this).inflate(R.layout
                    .view_update_request_approve, statusContainer, true);
            View accept = action.findViewById(R.id.accept);
            accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends a confirm action for this single log's uuid, together with the request
                    // id and employee id.
                    showProgressDialog("", getString(R.string.loading));
                    ApproveUpdates request = new ApproveUpdates();
                    request.updateRequestId = updateRequestId;
                    request.employeeId = employeeId;
                    request.updateLogIds = new LinkedList<>();
                    request.updateLogIds.add(updateLog.uuid);
                    request.action = "confirmed";
                    Observable<ApproveUpdatesResult> observable = ApiManager.getHrService().approveUpdates(request);
                    observable.compose(UpdateRequestApproveActivity.this.<ApproveUpdatesResult> bindToLifecycle())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<ApproveUpdatesResult>() {
                                @Override
                                public void onCompleted() {
                                    // The progress dialog is closed by whichever of onCompleted or
                                    // onError ends the stream.
                                    dismissDialog();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    dismissDialog();
                                    APIError.handleError(UpdateRequestApproveActivity.this, e);
                                }

                                @Override
                                public void onNext(ApproveUpdatesResult approveUpdatesResult) {
                                    // When the result reports failure, neither the log nor the row
                                    // changes. When it reports success, the captured log, which is
                                    // the object stored in updateLogs unless onActivityResult has
                                    // replaced it, is marked confirmed. The buttons are then
                                    // replaced by an approved label with id text1 and the button
                                    // state is recomputed.
                                    if (approveUpdatesResult.success) {
                                        updateLog.status = "confirmed";
                                        statusContainer.removeAllViews();
                                        TextView t = new TextView(UpdateRequestApproveActivity.this);
                                        t.setText(R.string.update_request_approved);
                                        t.setId(android.R.id.text1);
                                        t.setTextColor(getResources().getColor(R.color.colorAccent));
                                        statusContainer.addView(t);
                                        updateRejectButtonState();
                                    }
                                }
                            });
                }
            });
            View reject = action.findViewById(R.id.reject);
            reject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Mirrors the accept handler but sends the rejected action and, on success,
                    // shows an orange rejected label.
                    showProgressDialog("", getString(R.string.loading));
                    ApproveUpdates request = new ApproveUpdates();
                    request.updateRequestId = updateRequestId;
                    request.employeeId = employeeId;
                    request.updateLogIds = new LinkedList<>();
                    request.updateLogIds.add(updateLog.uuid);
                    request.action = "rejected";
                    Observable<ApproveUpdatesResult> observable = ApiManager.getHrService().approveUpdates(request);
                    observable.compose(UpdateRequestApproveActivity.this.<ApproveUpdatesResult> bindToLifecycle())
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
                                    APIError.handleError(UpdateRequestApproveActivity.this, e);
                                }

                                @Override
                                public void onNext(ApproveUpdatesResult approveUpdatesResult) {
                                    // When the result reports failure, nothing changes apart from
                                    // the dialog closing in onCompleted.
                                    if (approveUpdatesResult.success) {
                                        updateLog.status = "rejected";
                                        statusContainer.removeAllViews();
                                        TextView t = new TextView(UpdateRequestApproveActivity.this);
                                        t.setText(R.string.update_request_rejected);
                                        t.setId(android.R.id.text1);
                                        t.setTextColor(getResources().getColor(R.color.orange));
                                        statusContainer.addView(t);
                                        updateRejectButtonState();
                                    }
                                }
                            });
                }
            });

        } else if ("confirmed".equals(updateLog.status)) {
            // A row that was already decided when the page loaded gets a plain label. Its text1 id
            // makes acceptAll leave the row as it is.
            TextView t = new TextView(this);
            t.setText(R.string.update_request_approved);
            t.setId(android.R.id.text1);
            t.setTextColor(getResources().getColor(R.color.colorAccent));
            statusContainer.addView(t);
        } else if ("rejected".equals(updateLog.status)) {
            TextView t = new TextView(this);
            t.setText(R.string.update_request_rejected);
            t.setId(android.R.id.text1);
            t.setTextColor(getResources().getColor(R.color.orange));
            statusContainer.addView(t);
        }
    }


    /**
     * @param container   container to render the tabular rows
     * @param allRows     a list of rows
     * @param fieldName   tabular_section fieldName
     * @param subFieldDefList sub fields of tabular_section
     */
    private void renderTabularRows(final LinearLayout container, List<Map<String, String>> allRows,
                                   String fieldName, List<SimpleField.SubField> subFieldDefList) {
        // A null list, which Gson returns for null JSON, renders nothing. Otherwise each row
        // produces one right-aligned TextView per sub-field, in definition order, with the value
        // looked up by subField.data. For example, 2 rows and 3 sub-fields give 6 views with
        // bottom margins of 5, 5 and 15 dp in each row, so the larger gap separates rows. A
        // missing key shows as empty text.
        if (allRows == null) return;
        for (Map<String, String> row : allRows) {
            for (int i=0; i<subFieldDefList.size(); i++) {
                SimpleField.SubField subField = subFieldDefList.get(i);
                TextView textView = new TextView(this);
                String content = row.get(subField.data);
                if ("datetime".equals(subField.fieldType)) {
                    content = TimeUtils.parseDateTime(content, "yyyy-MM-dd HH:mm");
                }else if ("date".equals(subField.fieldType)) {
                    content = TimeUtils.parseDateTime(content, "yyyy-MM-dd");
                }
                textView.setText(content);
                // Old values use the secondary text colour and new values the primary one. The
                // side is chosen from the container's id, not from a parameter.
                if (container.getId() == R.id.tabular_before_update) {
                    textView.setTextColor(getResources().getColor(R.color.textColorSecondary));
                } else {
                    textView.setTextColor(getResources().getColor(R.color.textColorPrimary));
                }
                container.addView(textView);

                // The layout params are read only after addView, because the new TextView has no
                // params until the LinearLayout assigns them on insertion.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
                if (i != subFieldDefList.size() - 1) {
                    params.setMargins(0, 0, 0, UiUtils.dp2px(this, 5));
                }else {
                    params.setMargins(0, 0, 0, UiUtils.dp2px(this, 15));
                }
                textView.setLayoutParams(params);

                textView.setGravity(Gravity.RIGHT);
            }
        }
    }

    /**
     * Asks for confirmation, then confirms all logs in a single request. If nothing has been
     * loaded, confirming only closes the dialog.
     */
    @Click(R.id.accept_all)
    void acceptAll() {
        new AlertDialog.Builder(this).setMessage(R.string.all_sign_accepted).
                setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if(fieldUpdateRequest != null) {
                            showProgressDialog("", getString(R.string.loading));
                            List<String> updateLogIds = new ArrayList<>();
                            // Every log's uuid is sent, including logs that are already confirmed
                            // or rejected.
                            for(FieldUpdateRequest.UpdateLog updateLog : fieldUpdateRequest.updateLogs) {
                                updateLogIds.add(updateLog.uuid);
                            }
                            ApproveUpdates request = new ApproveUpdates();
                            request.updateRequestId = updateRequestId;
                            request.employeeId = employeeId;
                            request.updateLogIds = updateLogIds;
                            request.action = "confirmed";
                            Observable<ApproveUpdatesResult> approveUpdatesCall = ApiManager.getHrService().approveUpdates(request);
                            approveUpdatesCall.compose(UpdateRequestApproveActivity.this.<ApproveUpdatesResult> bindToLifecycle())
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
                                            APIError.handleError(UpdateRequestApproveActivity.this, e);
                                        }

                                        @Override
                                        public void onNext(ApproveUpdatesResult approveUpdatesResult) {
                                            // The dialog is dismissed here and again in
                                            // onCompleted when the stream finishes.
                                            dismissDialog();
                                            if(approveUpdatesResult.success) {
                                                Toast.makeText(UpdateRequestApproveActivity.this, "全部同意", Toast.LENGTH_SHORT).show();
                                                if(!QArrays.isEmpty(statusLayoutList) && !QArrays.isEmpty(statusLayoutList)) {
                                                    // Locally, only logs still auditing become
                                                    // confirmed. Logs that were already rejected keep
                                                    // their status, so the resubmit button can still
                                                    // become enabled.
                                                    for(FieldUpdateRequest.UpdateLog updateLog : fieldUpdateRequest.updateLogs) {
                                                        if("auditing".equals(updateLog.status))
                                                            updateLog.status = "confirmed";
                                                    }
                                                    // Any container without a text1 child is still
                                                    // showing accept and reject buttons. Each such
                                                    // container is cleared and given an approved label,
                                                    // while already-labelled containers are left
                                                    // untouched.
                                                    for(RelativeLayout relativeLayout : statusLayoutList) {
                                                        View child = relativeLayout.findViewById(android.R.id.text1);
                                                        if(child == null) {
                                                            relativeLayout.removeAllViews();
                                                            TextView t = new TextView(UpdateRequestApproveActivity.this);
                                                            t.setText(R.string.update_request_approved);
                                                            t.setId(android.R.id.text1);
                                                            t.setTextColor(getResources().getColor(R.color.colorAccent));
                                                            relativeLayout.addView(t);
                                                        }
                                                    }
                                                    updateRejectButtonState();
                                                }
                                            }
                                        }
                                    });
                        }
                    }
                }).setNegativeButton(R.string.cancel, null).show();
    }

    /**
     * After confirmation, asks the server to send this request's rejected fields back for
     * re-editing, identified only by employee id and request id. updateRejectButtonState controls
     * when this button is enabled.
     */
    @Click(R.id.update_the_rejected_item)
    void setUpdateTheRejectedItem() {
        new AlertDialog.Builder(this).setMessage(R.string.reupdate_all_the_reject).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                showProgressDialog("", getString(R.string.loading));
                ReUpdate request = new ReUpdate();
                request.employeeId = employeeId;
                request.updateRequestId = updateRequestId;
                Observable<ApproveUpdatesResult> observable = ApiManager.getHrService().reUpdate(request);
                observable
                        .compose(UpdateRequestApproveActivity.this.<ApproveUpdatesResult> bindToLifecycle())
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
                                APIError.handleError(UpdateRequestApproveActivity.this, e);
                            }

                            @Override
                            public void onNext(ApproveUpdatesResult approveUpdatesResult) {
                                // Only a successful result shows the toast and closes the screen.
                                if (approveUpdatesResult.success) {
                                    Toast.makeText(UpdateRequestApproveActivity.this, R.string.operation_success, Toast.LENGTH_SHORT).show();
                                    // Closing the screen here returns the user to the previous
                                    // screen without setting a result.
                                    finish();
                                }
                            }
                        });
            }
        }).setNegativeButton(R.string.cancel, null).show();
    }

    /**
     * Enables resubmission only when no log is still auditing and at least one log is rejected.
     * For example, confirmed and rejected gives 0 auditing and 1 rejected, so the button is
     * enabled. Auditing and rejected gives 1 auditing, so it is disabled. All confirmed gives 0
     * rejected, so it is disabled.
     */
    void updateRejectButtonState() {
        int auditingCount = 0;
        int rejectCount = 0;
        for (FieldUpdateRequest.UpdateLog updateLog : fieldUpdateRequest.updateLogs) {
            if ("auditing".equals(updateLog.status))
                auditingCount += 1;
            else if("rejected".equals(updateLog.status))
                rejectCount += 1;
        }
        updateTheRejectedItem.setEnabled(auditingCount == 0 && rejectCount > 0);
    }

}
