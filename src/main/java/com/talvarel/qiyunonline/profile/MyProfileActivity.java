package com.talvarel.qiyunonline.profile;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.formrecord.OnFormSubmittedListener;
import com.talvarel.qiyunonline.formrecord.model.FormRecord;
import com.talvarel.qiyunonline.formrecord.model.SimpleField;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.ActivityUtils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * Shows the employee's own "hr"/"employee" form record in a MyProfileFragment and closes once it is
 * submitted. From the Me tab every field the employee may see is shown; when reopened for a
 * rejected onboarding (preEntry) only the fields to revise are shown and the submission carries
 * the update request id.
 */
@EActivity(R.layout.activity_my_profile)
public class MyProfileActivity extends BaseActivity implements OnFormSubmittedListener {

    /**
     * Passed on to the fragment as fieldsShown.
     */
    @Extra
    ArrayList<SimpleField> fieldShown;
    /**
     * Passed on to the fragment unchanged and carried with the submission.
     */
    @Extra
    String updateRequestId;
    @Extra
    boolean preEntry;

    @AfterViews
    void init() {
        setTitle(R.string.basic_information);
        // On recreation the fragment manager restores the form, so a new one is added only when
        // none is attached.
        if (getSupportFragmentManager().findFragmentById(R.id.form_record_layout) == null) {
            // The form record is the one whose id is the employee id in the stored token.
            Token token = Token.getToken(this);
            FormRecord formRecord = new FormRecord();
            formRecord.setCategory("hr");
            formRecord.setFormName("employee");
            MyProfileFragment_.FragmentBuilder_ builder = MyProfileFragment_.builder()
                    .formRecord(formRecord)
                    .formId(token.employeeId)
                    .updateRequestId(updateRequestId)
                    .fieldsShown(fieldShown);
            // Exactly one visibility mode is enabled: onboarding control for preEntry, normal
            // control otherwise.
            if (preEntry) {
                builder.enableOnboardVisibleControl(true);
            } else {
                builder.enableVisibleControl(true);
            }
            ActivityUtils.addFragment(getSupportFragmentManager(), builder.build(), R.id.form_record_layout);
        }
    }

    /** The career timeline and the electronic file open from the menu; a rejected onboarding shows none. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // With preEntry no menu is inflated, so neither action below can be chosen.
        if (!preEntry) {
            getMenuInflater().inflate(R.menu.menu_my_profile, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_develop) {
            DevelopActivity_.intent(this).start();
            return true;
        }
        if (item.getItemId() == R.id.action_electronic_file) {
            startActivity(new Intent(this, ElectronicFileActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSubmitted() {
        // A long toast, because the screen closes right after.
        Toast.makeText(this, R.string.profile_update_request_committed, Toast.LENGTH_LONG).show();
        finish();
    }
}
