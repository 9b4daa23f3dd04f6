/*
 * Hosts the form for creating one approval of the FormRecord passed to start(). onCreate sets the
 * title from the record and adds CreateApprovalFragment, unless the fragment manager already holds
 * one. When the fragment reports success through onSubmitted, a toast is shown and the activity
 * closes.
 */
package com.talvarel.qiyunonline.approval.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.formrecord.OnFormSubmittedListener;
import com.talvarel.qiyunonline.formrecord.model.FormRecord;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.ActivityUtils;
import com.talvarel.qiyunonline.utils.ToastUtil;

/**
 * Starts a new approval of one type: hosts CreateApprovalFragment and closes once it reports the
 * form as submitted.
 */
public class CreateApprovalActivity extends BaseActivity implements OnFormSubmittedListener {
    private static final String EXTRA_FORM_RECORD = "formRecord";

    /**
     * The record travels as a Serializable extra under EXTRA_FORM_RECORD, which is the key
     * onCreate reads.
     */
    public static void start(Context context, FormRecord formRecord) {
        Intent intent = new Intent(context, CreateApprovalActivity.class);
        intent.putExtra(EXTRA_FORM_RECORD, formRecord);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_approval);
        FormRecord formRecord = (FormRecord) getIntent().getSerializableExtra(EXTRA_FORM_RECORD);
        // Without a record there is no form to show, so the screen closes at once.
        if (formRecord == null) {
            finish();
            return;
        }
        setTitle(formRecord.getName());
        // After recreation the fragment manager restores the fragment, so adding it again would
        // stack a second copy in the container.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment == null) {
            ActivityUtils.addFragment(getSupportFragmentManager(),
                    CreateApprovalFragment.createInstance(formRecord), R.id.container);
        }
    }

    @Override
    public void onSubmitted() {
        ToastUtil.showToast(this, R.string.approval_submitted);
        finish();
    }
}
