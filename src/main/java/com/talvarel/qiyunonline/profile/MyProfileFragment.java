/*
 * Hosts a child form fragment for an "hr"/"employee" form record and submits that form's data to
 * the automation service. init runs after the views exist and either reuses a form fragment
 * already in the child manager or builds one from the fragment arguments. The commit button reads
 * the child's data and adds the update request id when one is given. It then updates an existing
 * record when formId is set, or posts a new one otherwise. On success the host, which onAttach
 * requires to implement OnFormSubmittedListener, is told through onSubmitted.
 */
package com.talvarel.qiyunonline.profile;

import android.content.Context;
import android.text.TextUtils;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.formrecord.FormRecordFragment;
import com.talvarel.qiyunonline.formrecord.FormRecordFragment_;
import com.talvarel.qiyunonline.formrecord.OnFormSubmittedListener;
import com.talvarel.qiyunonline.formrecord.model.FormRecord;
import com.talvarel.qiyunonline.formrecord.model.PostFormRecord;
import com.talvarel.qiyunonline.formrecord.model.SimpleField;
import com.talvarel.qiyunonline.ui.BaseFragment;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ActivityUtils;
import com.talvarel.qiyunonline.utils.ApiManager;

import java.util.ArrayList;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@EFragment(R.layout.fragment_my_profile)
public class MyProfileFragment extends BaseFragment {

    /**
     * When non-empty, this selects the update path in commitForm, and it goes into both the child
     * fragment and the update URL.
     */
    @FragmentArg
    String formId;
    @FragmentArg
    FormRecord formRecord;
    @FragmentArg
    boolean enableVisibleControl;
    @FragmentArg
    boolean enableOnboardVisibleControl;
    @FragmentArg
    ArrayList<SimpleField> fieldsShown;
    /**
     * Optional; it is added to the submitted data under "krhr_update_request_id" only when
     * non-empty.
     */
    @FragmentArg
    String updateRequestId;

    private FormRecordFragment formRecordFragment;

    /**
     * Set in onAttach and cleared in onDetach. Both submit callbacks call it, and each request is
     * tied to this fragment's lifecycle through bindToLifecycle.
     */
    OnFormSubmittedListener mListener;

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        if (context instanceof OnFormSubmittedListener) {
            mListener = (OnFormSubmittedListener) context;
        } else {
            // Failing here rejects a host that cannot take the submitted callback at attach time,
            // rather than at the first successful submit.
            throw new RuntimeException(context.toString()
                    + " must implement OnFormSubmittedListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @AfterViews
    void init() {
        // Looking up the child by its container id first keeps an existing child when the views
        // are rebuilt, so a later init does not add a second form fragment.
        formRecordFragment = (FormRecordFragment_) getChildFragmentManager().findFragmentById(R.id.form_record_layout);
        if (formRecordFragment == null) {
            // The formRecord argument is replaced by a fresh record here, so when the child is
            // created in this call, commitForm builds its URLs from "hr" and "employee".
            formRecord = new FormRecord();
            formRecord.setCategory("hr");
            formRecord.setFormName("employee");
            FormRecordFragment_.FragmentBuilder_ fragmentBuilder = FormRecordFragment_
                    .builder()
                    .formRecord(formRecord)
                    .formId(formId)
                    .fieldsShown(fieldsShown);
            // The two visibility flags exclude each other: if both arguments are true, only
            // enableVisibleControl reaches the builder.
            if (enableVisibleControl) {
                fragmentBuilder.enableVisibleControl(true);
            } else if (enableOnboardVisibleControl) {
                fragmentBuilder.enableOnBoardVisibleControl(true);
            }
            formRecordFragment = fragmentBuilder.build();
            ActivityUtils.addFragment(getChildFragmentManager(), formRecordFragment, R.id.form_record_layout);
        }
    }

    @Click(R.id.btn_commit)
    void commitForm() {
        // A null map skips the whole submit, so no dialog appears and no request is made.
        final Map<String, Object> data = formRecordFragment.getFormRecordData();
        if (data != null) {
            // add update_request_id
            if (!TextUtils.isEmpty(updateRequestId)) {
                // This writes into the map returned by the child fragment before that map is sent.
                data.put("krhr_update_request_id", updateRequestId);
            }
            // Both callbacks of either request dismiss this dialog.
            showProgressDialog("", getString(R.string.loading));
            if (!TextUtils.isEmpty(formId)) {
                // Update path: the URL carries formId together with the record's category and form
                // name.
                String url = FormRecordFragment.setupFormRecordDataUrl(getContext(),
                        formRecord.getCategory(), formId,
                        formRecord.getFormName());
                ApiManager.getAutomationService()
                        .updateFormRecord(url, data)
                        .compose(this.<PostFormRecord>bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<PostFormRecord>() {
                            @Override
                            public void call(PostFormRecord postFormRecord) {
                                dismissDialog();
                                mListener.onSubmitted();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                APIError.handleError(getContext(), throwable);
                                dismissDialog();
                            }
                        });
            } else {
                // Create path: the URL has no record id, only the category and form name.
                String url = FormRecordFragment.setupFormRecordUrl(
                        getContext(),
                        formRecord.getCategory(),
                        formRecord.getFormName()
                );
                ApiManager.getAutomationService()
                        .postFormRecord(url, data)
                        .compose(this.<PostFormRecord>bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<PostFormRecord>() {
                                       @Override
                                       public void call(PostFormRecord postFormRecord) {
                                           dismissDialog();
                                           mListener.onSubmitted();
                                       }
                                   },
                                new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        // Unlike the update branch, this one dismisses the dialog
                                        // before handling the error; otherwise the two branches
                                        // behave the same.
                                        dismissDialog();
                                        APIError.handleError(getContext(), throwable);
                                    }
                                });
            }
        }
    }
}
