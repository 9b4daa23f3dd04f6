/*
 * First step of real-name authentication: a form for real name, ID card number, ID card expiry,
 * mobile and job category. The name and mobile are prefilled from the stored user found through
 * the saved token. The expiry comes from a date picker, and the job comes back as a result from
 * JobCategoryActivity. On next, validate runs and the values go to the host activity through
 * OnBasicInfoCompleteListener. The host must implement that interface, or onAttach throws.
 */
package com.talvarel.qiyunonline.purse;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.provider.User;
import com.talvarel.qiyunonline.provider.UserDataSource;
import com.talvarel.qiyunonline.ui.BaseFragment;
import com.talvarel.qiyunonline.utils.Logger;
import com.talvarel.qiyunonline.utils.RegexUtils;
import com.talvarel.qiyunonline.utils.UiUtils;

import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;

@EFragment(R.layout.activity_real_name_authentication_basic_info)
public class RealNameAuthBasicInfoFragment extends BaseFragment {

    // Container Activity must implement this interface
    interface OnBasicInfoCompleteListener {

        /**
         * idCardExpires arrives with its slashes removed, and job carries the picked job code, not
         * the displayed job name.
         */
        void onBasicInfoComplete(String realName, String idCard, String idCardExpires, String mobile, String job);
    }

    public static final int REQUEST_CODE_PICK_JOB_CATEGORY = 100;

    OnBasicInfoCompleteListener mListener;

    @ViewById(R.id.action_next)
    Button mActionNext;
    @ViewById(R.id.realName)
    EditText mRealName;
    @ViewById(R.id.idCard)
    EditText mIdCard;
    @ViewById(R.id.id_card_expires)
    TextView mIdCardExpires;
    @ViewById(R.id.mobile)
    EditText mMobile;
    @ViewById(R.id.job)
    TextView mJob;

    String jobCode;
    Token token;

    @AfterViews
    void init() {
        // The job field is not in this list; validate checks it instead.
        UiUtils.disableViewIfTextIsEmpty(mActionNext, mRealName, mIdCard, mIdCardExpires, mMobile);

        // The token's tenantId and userId select the stored user; when none is found, the name and
        // mobile fields stay empty.
        token = Token.getToken(getContext());
        User user = UserDataSource.queryUserById(getContext(), token.tenantId, token.userId);
        if (user != null) {
            mRealName.setText(user.getUserName());
            mMobile.setText(user.getMobile());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnBasicInfoCompleteListener) {
            mListener = (OnBasicInfoCompleteListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnBasicInfoCompleteListener");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // jobCode exists only in this field and in no view, so it is saved here and read back in
        // onViewStateRestored; without this, validate would reject the job after the fragment is
        // recreated.
        outState.putString("jobCode", jobCode);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            jobCode = savedInstanceState.getString("jobCode");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to an activity it is no longer attached to.
        mListener = null;
    }

    @Click(R.id.job)
    void chooseJobCategory() {
        JobCategoryActivity_.intent(this).startForResult(REQUEST_CODE_PICK_JOB_CATEGORY);
    }

    @Click(R.id.id_card_expires)
    void chooseIdCardExpires() {
        DateTime now = DateTime.now();
        DatePickerDialog datePickerDialog =
                new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The picker's month is zero-based, hence month + 1, and month and day are
                        // zero-padded to two digits; for example, month index 0 becomes "01".
                        String date = String.format(Locale.CHINA, "%1$d/%2$02d/%3$02d",
                                year, month + 1, dayOfMonth);
                        Logger.d(RealNameAuthBasicInfoFragment.this.TAG, date);

                        mIdCardExpires.setText(date);
                    }
                }, now.getYear(), now.getMonthOfYear() - 1, now.getDayOfMonth());

        datePickerDialog.show();
    }

    @OnActivityResult(REQUEST_CODE_PICK_JOB_CATEGORY)
    void onPickJobCategoryResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // The result is expected to carry a "data" bundle holding the job's display "name" and
            // its "code".
            Bundle bundle = data.getBundleExtra("data");
            mJob.setText(bundle.getString("name"));
            // Removes the error that validate may have set on the job field.
            mJob.setError(null);
            jobCode = bundle.getString("code");
        }
    }

    @Click(R.id.action_next)
    void next() {
        if (validate()) {
            // The name, ID and mobile are trimmed, and the slashes are stripped from the expiry,
            // so year/month/day becomes eight digits in the same order.
            mListener.onBasicInfoComplete(mRealName.getText().toString().trim(),
                    mIdCard.getText().toString().trim(),
                    mIdCardExpires.getText().toString().replace("/", ""),
                    mMobile.getText().toString().trim(),
                    jobCode);
        }
    }

    /**
     * Checks run in order and stop at the first failure, which gets an error message and focus.
     * The real name is not checked here, and the mobile is checked only for a length of 11. The
     * job needs both a picked code and non-empty displayed text.
     */
    boolean validate() {
        if (!RegexUtils.checkIdCard((mIdCard.getText().toString().trim()))) {
            mIdCard.setError(getString(R.string.invalid_id_card));
            mIdCard.requestFocus();
        } else if (TextUtils.isEmpty(mIdCardExpires.getText().toString().trim())) {
            mIdCardExpires.setError(getString(R.string.invalid_id_card_expires));
            mIdCardExpires.requestFocus();
        } else if (mMobile.getText().toString().trim().length() != 11) {
            mMobile.setError(getString(R.string.invalid_mobile));
            mMobile.requestFocus();
        } else if (TextUtils.isEmpty(jobCode) || mJob.getText().toString().isEmpty()) {
            mJob.setError(getString(R.string.please_input_job_category));
            mJob.requestFocus();
        } else {
            return true;
        }
        return false;
    }
}
