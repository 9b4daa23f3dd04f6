/*
 * Screen for choosing the first approver of a form record and submitting it. init builds the
 * member adapter and keeps the commit button enabled only while the adapter is non-empty; the add
 * slot launches the contact picker, whose result adds the first selected user. commit writes that
 * approver into formRecord.recordData under "extra" and posts the record to the form's service,
 * closing with RESULT_OK on success.
 */
package com.talvarel.qiyunonline.formrecord;

import android.content.Intent;
import android.database.DataSetObserver;
import android.widget.Button;
import android.widget.GridView;

import com.google.gson.annotations.SerializedName;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.contact.ContactsActivity_;
import com.talvarel.qiyunonline.contact.view.ContactPersonInfoAcyivity;
import com.talvarel.qiyunonline.formrecord.model.GetApproversByRecord;
import com.talvarel.qiyunonline.formrecord.model.PostFormRecord;
import com.talvarel.qiyunonline.provider.User;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.Logger;
import com.talvarel.qiyunonline.utils.QArrays;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import android.widget.ListView;
import com.talvarel.qiyunonline.contact.ContactsActivity;

@EActivity(R.layout.activity_pick_approver)
public class PickApproverActivity extends BaseActivity {
    /**
     * Request code that ties the picker launch in onItemClick to onPickApproverResult.
     */
    public static final int REQUEST_PICK_APPROVER = 100;

    @ViewById(R.id.gridview)
    GridView mGridView;
    @ViewById(R.id.btn_commit)
    Button mBtnCommit;

    PickMemberAdapter mAdapter;
    /**
     * Supplied by the launching intent; commit and setupUrl both read it, so it must be present
     * before either runs.
     */
    @Extra
    GetApproversByRecord formRecord;

    String userId;

    @AfterViews
    void init() {
        // The current user's id is later passed to the picker as a member to leave out.
        userId = Token.getToken(this).userId;
        mAdapter = new PickMemberAdapter(1);
        // Runs once before the observer is registered so the button state is right on first
        // display.
        dataValidation();
        mAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                dataValidation();
            }
        });

        mGridView.setAdapter(mAdapter);
    }

    private void dataValidation(){
        Logger.d("adapter","data set changed ,count is " + mAdapter.getCount());
        // isEmpty follows the adapter's own count, which the log above prints on every change.
        if (!mAdapter.isEmpty()){
            mBtnCommit.setEnabled(true);
        }else {
            mBtnCommit.setEnabled(false);
        }
    }

    @ItemClick(R.id.gridview)
    void onItemClick(int position) {

        // The ITEM_ADD id marks the add slot, which opens the contact picker; any other item
        // opens that person's details.
        if (mAdapter.getItemId(position) != PickMemberAdapter.ITEM_ADD) {
            // Grid positions index straight into getValues().
            String uuid = mAdapter.getValues().get(position).getUserId();
            Intent intent = new Intent(this, ContactPersonInfoAcyivity.class);
            intent.putExtra("uuid", uuid);
            startActivity(intent);
        } else {
            // Single-choice mode with the current user excluded; the result comes back through
            // onPickApproverResult.
            ContactsActivity_.intent(this)
                    .choiceMode(ListView.CHOICE_MODE_SINGLE)
                    .title(getString(R.string.pick_approver))
                    .notInMembers(new String[]{userId})
                    .actionText(getString(R.string.done))
                    .startForResult(REQUEST_PICK_APPROVER);
        }
    }


    @OnActivityResult(REQUEST_PICK_APPROVER)
    void onPickApproverResult(int resultCode, Intent data) {

        if (RESULT_OK == resultCode && data != null) {
            // Only the first selected user is added; a cancelled pick, missing data or an empty
            // list changes nothing.
            List<User> approvers = data.getParcelableArrayListExtra(ContactsActivity.SELECTED_MEMBERS);
            if (!QArrays.isEmpty(approvers)) {
                mAdapter.add(approvers.get(0));
                // notifyDataSetChanged also fires the registered observer, which re-runs
                // dataValidation.
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Click(R.id.btn_commit)
    void commit() {
        showProgressDialog("",getString(R.string.approval_committing));
        String url = setupUrl();
        // Item 0 of getValues() is sent as the first approver; the button is only enabled while
        // the adapter is non-empty.
        String firstApprover = mAdapter.getValues().get(0).getUserId();

        FirstApprover approver = new FirstApprover(firstApprover);
        // @SerializedName names the field first_approver when Gson serializes it, so the record
        // gains an extra object holding the chosen user id.
        formRecord.recordData.put("extra", approver);

        ApiManager.getAutomationService().postFormRecord(url, formRecord.recordData)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PostFormRecord>() {
                    @Override
                    public void call(PostFormRecord postFormRecord) {
                        // Success closes the dialog, reports RESULT_OK to the caller and finishes.
                        dismissDialog();
                        setResult(RESULT_OK);
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On error the dialog closes and the screen stays open for another try.
                        APIError.handleError(getApplicationContext(), throwable);
                        dismissDialog();
                    }
                });
    }


    static class FirstApprover {
        @SerializedName("first_approver")
        String firstApprover;

        public FirstApprover(String firstApprover) {
            this.firstApprover = firstApprover;
        }
    }

    public String setupUrl() {
        // Example: an endpoint ending in "/" and formName "leave" give that endpoint followed by
        // "formrecords?form=leave".
        return ApiManager.getEndpointByService(this, formRecord.service) + "formrecords?form=" + formRecord.formName;
    }
}
