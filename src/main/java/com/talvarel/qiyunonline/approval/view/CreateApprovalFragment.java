/*
 * Fills in and submits one approval form. onCreate takes the FormRecord from the arguments, and
 * onViewCreated adds the child FormRecordFragment. commit() takes the form data, asks the server
 * for the approvers of that data, and then either shows them for confirmation before post() or
 * hands the record to PickApproverActivity. Both paths end in the host's onSubmitted: directly
 * after post() succeeds, or through onActivityResult with RESULT_OK. All network calls are tied to
 * the fragment's lifecycle and hide the progress dialog on both success and error.
 */
package com.talvarel.qiyunonline.approval.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.approval.adapter.ApproverAdapter;
import com.talvarel.qiyunonline.approval.model.data.ApprovalDataSource;
import com.talvarel.qiyunonline.approval.model.data.remote.RemoteApprovalDataSource;
import com.talvarel.qiyunonline.formrecord.FormRecordFragment;
import com.talvarel.qiyunonline.formrecord.FormRecordFragment_;
import com.talvarel.qiyunonline.formrecord.OnFormSubmittedListener;
import com.talvarel.qiyunonline.formrecord.PickApproverActivity;
import com.talvarel.qiyunonline.formrecord.PickApproverActivity_;
import com.talvarel.qiyunonline.formrecord.model.FormRecord;
import com.talvarel.qiyunonline.formrecord.model.GetApproversByRecord;
import com.talvarel.qiyunonline.formrecord.model.GetApproversResponse;
import com.talvarel.qiyunonline.formrecord.model.PostFormRecord;
import com.talvarel.qiyunonline.ui.BaseFragment;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ActivityUtils;
import com.talvarel.qiyunonline.utils.QArrays;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Fills in and submits one approval form. The form itself is a FormRecordFragment; on commit the
 * approvers the server derives from the entered data are shown for confirmation and the record is
 * posted. When the server finds no approver, PickApproverActivity lets the user choose the first
 * one and posts the record itself. The host is told through OnFormSubmittedListener.
 */
public class CreateApprovalFragment extends BaseFragment {
    private static final String ARG_FORM_RECORD = "formRecord";

    private FormRecord formRecord;
    private FormRecordFragment formRecordFragment;
    private OnFormSubmittedListener listener;
    private ApprovalDataSource dataSource;

    /**
     * The record travels in the arguments, so onCreate can read it again after the fragment is
     * recreated.
     */
    public static Fragment createInstance(FormRecord formRecord) {
        CreateApprovalFragment fragment = new CreateApprovalFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_FORM_RECORD, formRecord);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnFormSubmittedListener; any other host makes attaching fail
        // with a RuntimeException.
        if (context instanceof OnFormSubmittedListener) {
            listener = (OnFormSubmittedListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFormSubmittedListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The listener is cleared on detach, so results that arrive later are checked for null
        // before the host is called.
        listener = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are set only by createInstance, so the fragment must be created through
        // it.
        formRecord = (FormRecord) getArguments().getSerializable(ARG_FORM_RECORD);
        dataSource = RemoteApprovalDataSource.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_approval, container, false);
        view.findViewById(R.id.btn_commit).setOnClickListener(v -> commit());
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A restored child form is reused, so its entered values are not replaced by a fresh empty
        // form.
        formRecordFragment = (FormRecordFragment) getChildFragmentManager().findFragmentById(R.id.form_record_layout);
        if (formRecordFragment == null) {
            formRecordFragment = FormRecordFragment_.builder().formRecord(formRecord).build();
            ActivityUtils.addFragment(getChildFragmentManager(), formRecordFragment, R.id.form_record_layout);
        }
    }

    void commit() {
        // null: a field failed validation and has been marked
        final Map<String, Object> data = formRecordFragment.getFormRecordData();
        if (data == null) return;

        // The server works out the approvers from the service (the record's category), the form
        // name and the entered data.
        final GetApproversByRecord body = new GetApproversByRecord();
        body.service = formRecord.getCategory();
        body.formName = formRecord.getFormName();
        body.recordData = data;
        showProgressDialog("", getString(R.string.loading));
        // bindToLifecycle ties the request to the fragment's lifecycle. The callbacks run on the
        // main thread, where the dialogs and the UI are touched.
        dataSource.getApproversByRecord(body)
                .compose(this.<GetApproversResponse>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    dismissDialog();
                    // A null response or an empty approver list sends the user to pick an
                    // approver. The request body goes along so that the picker can post the record
                    // itself, and its result returns in onActivityResult.
                    if (response == null || QArrays.isEmpty(response.approvers)) {
                        PickApproverActivity_.intent(this).formRecord(body)
                                .startForResult(PickApproverActivity.REQUEST_PICK_APPROVER);
                    } else {
                        // The data captured at commit is the data that gets posted, so edits made
                        // while the dialog is open are not sent.
                        confirmApprovers(response, data);
                    }
                }, throwable -> {
                    dismissDialog();
                    APIError.handleError(getContext(), throwable);
                });
    }

    private void confirmApprovers(GetApproversResponse response, Map<String, Object> data) {
        // The view is inflated without a parent because the dialog owns it. The cast needs the
        // layout's root to be a RecyclerView.
        RecyclerView approvers = (RecyclerView) LayoutInflater.from(getContext())
                .inflate(R.layout.view_approvers, null);
        approvers.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        approvers.setAdapter(new ApproverAdapter(response.approvers));
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.approval_approvers)
                .setView(approvers)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.approval_submit, (dialog, which) -> post(data))
                .show();
    }

    private void post(Map<String, Object> data) {
        showProgressDialog("", getString(R.string.approval_committing));
        // The post URL is built from the record's category and form name.
        String url = FormRecordFragment.setupFormRecordUrl(getContext(),
                formRecord.getCategory(), formRecord.getFormName());
        dataSource.postFormRecord(url, data)
                .compose(this.<PostFormRecord>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(postFormRecord -> {
                    dismissDialog();
                    // The host is told only when the post succeeds. An error leaves the form open
                    // to retry.
                    if (listener != null) listener.onSubmitted();
                }, throwable -> {
                    dismissDialog();
                    APIError.handleError(getContext(), throwable);
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the approver picker counts as submitted. Any other result leaves the
        // form as it was.
        if (requestCode == PickApproverActivity.REQUEST_PICK_APPROVER
                && resultCode == Activity.RESULT_OK && listener != null) {
            listener.onSubmitted();
        }
    }
}
