/*
 * Screen for writing a new work log, or editing the one passed in as the workLog extra. Title and
 * content are edited in a separate EditTextActivity and come back through onActivityResult.
 * Attachments and mentioned people are held by two embedded fragments. The done action in the
 * toolbar gathers all four into a PostWorkLogRequest and sends it: it creates a log when workLog
 * is null and updates by workLog.uuid otherwise. On success it posts the saved log on EventBus and
 * returns to WorkLogListActivity. Back and Up both go through checkBeforeExit, which asks for
 * confirmation once anything has been entered.
 */
package com.talvarel.qiyunonline.logmanager;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.file.model.Attachment;
import com.talvarel.qiyunonline.file.model.Metadata;
import com.talvarel.qiyunonline.formrecord.PickFileFragment;
import com.talvarel.qiyunonline.formrecord.PickFileFragment_;
import com.talvarel.qiyunonline.logmanager.model.LogAtPeople;
import com.talvarel.qiyunonline.logmanager.model.PostWorkLogRequest;
import com.talvarel.qiyunonline.logmanager.model.WorkLog;
import com.talvarel.qiyunonline.logmanager.model.WorkLogAtPeople;
import com.talvarel.qiyunonline.message.view.EditTextActivity_;
import com.talvarel.qiyunonline.provider.User;
import com.talvarel.qiyunonline.task.ui.PickMemberFragment;
import com.talvarel.qiyunonline.task.ui.PickMemberFragment_;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.ActivityUtils;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.ToastUtil;
import com.talvarel.qiyunonline.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EActivity(R.layout.activity_post_work_log)
public class PostWorkLogActivity extends BaseActivity implements View.OnClickListener{

    @ViewById(R.id.worklog_title)
    TextView workLogTitle;
    @ViewById(R.id.worklog_content)
    TextView workLogContent;

    /**
     * The two request codes tell the editor results apart, since both editors return their text
     * under the same "content" extra.
     */
    private static final int REQUEST_EDIT_TITLE = 100;
    private static final int REQUEST_EDIT_CONTENT = 101;

    PickFileFragment pickFileFragment;
    private PickMemberFragment pickMemberFragment;
    /**
     * Null means a new log. When set, the screen is prefilled from it once and posting becomes an
     * update of its uuid.
     */
    @Extra
    WorkLog workLog;
    /**
     * Set to false after the first prefill, so later resumes do not overwrite edits with the
     * original workLog values.
     */
    boolean isFirst = true;

    @AfterViews
    void init() {
        // Looks up each fragment by its container first, because the fragment manager restores
        // fragments after the activity is recreated. Building fresh ones unconditionally would put
        // a second fragment into the same container.
        pickFileFragment = (PickFileFragment) getSupportFragmentManager().findFragmentById(R.id.attachment_layout);
        if (pickFileFragment == null) {
            pickFileFragment = PickFileFragment_.builder().build();
        }
        pickMemberFragment = (PickMemberFragment) getSupportFragmentManager().findFragmentById(R.id.at_people_layout);
        if (pickMemberFragment == null) {
            // The member picker gets the current user's id from Token as mineId.
            pickMemberFragment = PickMemberFragment_.builder()
                    .title(getString(R.string.give))
                    .maxNumber(0)
                    .mineId(Token.getToken(this).userId)
                    .build();
        }
        // Adds each fragment only when it is not already attached, which covers both a fresh build
        // and a restored instance.
        if (!pickFileFragment.isAdded()) ActivityUtils.addFragment(getSupportFragmentManager(), pickFileFragment, R.id.attachment_layout);
        if (!pickMemberFragment.isAdded()) ActivityUtils.addFragment(getSupportFragmentManager(), pickMemberFragment, R.id.at_people_layout);
    }


    /**
     * Runs after the fragments have resumed, so setFiles and setUserList reach fragments that are
     * already in place. onActivityResult runs before each resume, and without the isFirst guard an
     * edited title would be reset to workLog.title on return from the editor.
     */
    @Override protected void onResumeFragments() {
        super.onResumeFragments();
        if (workLog != null && isFirst) {
            workLogTitle.setText(workLog.title);
            workLogContent.setText(workLog.content);
            // workLog.attachments.items and workLog.ats.items are used without null checks, so an
            // edited log must carry both lists.
            pickFileFragment.setFiles(workLog.attachments.items);
            List<User> list = new ArrayList<>();
            for (LogAtPeople people : workLog.ats.items) {
                // Only the user id is set on these rebuilt users. The name and employee number
                // that onClick copies into the request are left at whatever User defaults to.
                User user = new User();
                user.setUserId(people.objectId);
                list.add(user);
            }
            pickMemberFragment.setUserList(list);
            isFirst = false;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.simple_text_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.action_done);
        // done is a custom action view, so taps on it go to this activity's onClick instead of
        // onOptionsItemSelected.
        TextView done = (TextView) menuItem.getActionView().findViewById(R.id.menu_done);
        done.setText(getString(R.string.release_log));
        done.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        done.setOnClickListener(this);
        // Passes the done view together with the title and content views to
        // UiUtils.disableViewIfTextIsEmpty.
        UiUtils.disableViewIfTextIsEmpty(done, workLogTitle, workLogContent);
        return true;
    }

    /**
     * Returns true for every item, so nothing falls through to default handling. Only Up
     * (android.R.id.home) does anything, routing to the same exit check as Back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            checkBeforeExit();
        }
        return true;
    }

    @Click(R.id.worklog_title_layout)
    void editWorkLogTitle() {
        // Starts the editor with the current title so the user edits it instead of retyping. The
        // result returns under REQUEST_EDIT_TITLE.
        EditTextActivity_.intent(this)
                .title(getString(R.string.log_title))
                .hint(getString(R.string.input_log_title))
                .content(workLogTitle.getText().toString())
                .startForResult(REQUEST_EDIT_TITLE);
    }

    @Click(R.id.worklog_content_layout)
    void editWorkLogContent() {
        EditTextActivity_.intent(this)
                .title(getString(R.string.log_details))
                .hint(getString(R.string.input_log_content))
                .content(workLogContent.getText().toString())
                .startForResult(REQUEST_EDIT_CONTENT);
    }

    /**
     * A cancelled edit or a missing intent leaves the current title unchanged.
     */
    @OnActivityResult(REQUEST_EDIT_TITLE)
    void requestEditTitle(int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK && intent != null) {
            String title = intent.getStringExtra("content");
            workLogTitle.setText(title);
        }
    }

    /**
     * Same as the title handler, but for the content view and REQUEST_EDIT_CONTENT.
     */
    @OnActivityResult(REQUEST_EDIT_CONTENT)
    void requestEditContent(int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK && intent != null) {
            String content = intent.getStringExtra("content");
            workLogContent.setText(content);
        }
    }


    private void postWorkLog(PostWorkLogRequest postWorkLogRequest) {
        // The progress dialog is dismissed in both onError and onNext.
        showProgressDialog();
        //post or update worklog
        Observable<WorkLog> observable;
        if (workLog == null) {
            observable = ApiManager.getWorkLogService().postWorkLog(postWorkLogRequest);
        } else {
            observable = ApiManager.getWorkLogService().updateWorkLog(workLog.uuid, postWorkLogRequest);
        }
        // bindToLifecycle ties the subscription to this activity so the callbacks are not
        // delivered after it ends. The request runs on the io scheduler and the results arrive on
        // the main thread, where the views and dialogs can be touched.
        observable.compose(this.<WorkLog>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WorkLog>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        // The activity stays open on failure, so the user can press done again
                        // with the same input.
                        dismissDialog();
                        ToastUtil.showCustomToast(PostWorkLogActivity.this.getString(R.string.release_fail),
                                R.mipmap.ic_failure, getApplicationContext());
                    }
                    @Override
                    public void onNext(WorkLog responseBody) {
                        dismissDialog();
                        if (responseBody != null) {
                            // Tags the response before it is posted, so EventBus subscribers
                            // receive it with type "my_worklog".
                            responseBody.type = "my_worklog";
                            ToastUtil.showCustomToast(PostWorkLogActivity.this.getString(R.string.release_sucess),
                                    R.drawable.ic_success_accent, getApplicationContext());
                            EventBus.getDefault().post(responseBody);
                            // Returns to the list below if there is one instead of stacking another.
                            Intent intent = new Intent(PostWorkLogActivity.this, WorkLogListActivity.class);
                            // With SINGLE_TOP, a list instance that ends up on top after the clear
                            // receives onNewIntent and is not created again.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            PostWorkLogActivity.this.startActivity(intent);
                        }
                        // finish runs even when the body is null, closing the screen without the
                        // success toast or the event.
                        finish();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Only the done view is handled. Any other id is ignored.
        switch (view.getId()) {
            case R.id.menu_done:
                PostWorkLogRequest postWorkLogRequest = new PostWorkLogRequest();
                // Title and content are trimmed before sending, unlike the untrimmed check in
                // checkBeforeExit.
                String title = workLogTitle.getText().toString().trim();
                String content = workLogContent.getText().toString().trim();
                postWorkLogRequest.title = title;
                postWorkLogRequest.content = content;
                List<User> atPeoples = pickMemberFragment.getUserList();
                postWorkLogRequest.ats = new ArrayList<>();
                for (User user : atPeoples) {
                    WorkLogAtPeople workLogAtPeople = new WorkLogAtPeople();
                    // uuid and objectId both take the user id, objectType is always "employee",
                    // and the name fields come from the picker's User objects.
                    workLogAtPeople.uuid = user.getUserId();
                    workLogAtPeople.name = user.getUserName();
                    workLogAtPeople.employeeNo = user.getEmployeeNo();
                    workLogAtPeople.objectType = "employee";
                    workLogAtPeople.objectId = user.getUserId();
                    workLogAtPeople.objectName = user.getUserName();
                    postWorkLogRequest.ats.add(workLogAtPeople);
                }
                // files
                List<Attachment> attachments = new ArrayList<>();
                // Each picked file's Metadata is converted with Attachment.convert2Attachment,
                // keeping the picker's order.
                for (Metadata fileMeta : pickFileFragment.getFiles()) {
                    attachments.add(Attachment.convert2Attachment(fileMeta));
                }
                postWorkLogRequest.attachments = attachments;
                // Uses the device's current local time. In Joda's pattern, ZZ prints the offset
                // with a colon, such as +08:00.
                postWorkLogRequest.date = DateTime.now().toString("yyyy-MM-dd'T'HH:mm:ssZZ");
                postWorkLogRequest.thoughts = "";

                postWorkLog(postWorkLogRequest);
                break;
            default:
                break;
        }
    }

    /**
     * Closes at once only when the title and content are empty and no files or people are picked.
     * Because the text is not trimmed here, a title of only spaces still triggers the
     * confirmation.
     */
    private void checkBeforeExit() {
        String title = workLogTitle.getText().toString();
        String content = workLogContent.getText().toString();
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content) && pickFileFragment.getFiles().isEmpty() &&
                pickMemberFragment.getUserList().isEmpty()) {
            finish();
        } else {
            showSelectDialog();
        }
    }

    /**
     * Does not call super, so Back never closes the screen directly. Only the finish calls in
     * checkBeforeExit or the dialog do.
     */
    @Override
    public void onBackPressed() {
        checkBeforeExit();
    }

    /**
     * Confirming closes the screen and drops the input. Cancel has a null listener, so it just
     * dismisses the dialog and keeps the screen.
     */
    private void showSelectDialog() {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.abandon_post_annoucement))
                .setPositiveButton(getString(R.string.sure),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        })
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }
}
