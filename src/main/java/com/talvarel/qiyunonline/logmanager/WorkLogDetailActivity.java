/*
 * Shows one work log passed as a Parcelable extra. onCreate decides whether the current user wrote
 * it by comparing the token's user id with workLog.uid, fills the views and loads the comments.
 * Each action (comment, thumb-up, grade) calls the server and then updates the same workLog
 * instance in place and posts it on EventBus. Requests are tied to the activity lifecycle through
 * bindToLifecycle.
 */
package com.talvarel.qiyunonline.logmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.logmanager.model.Comment;
import com.talvarel.qiyunonline.logmanager.model.Grade;
import com.talvarel.qiyunonline.logmanager.model.ThumbUp;
import com.talvarel.qiyunonline.logmanager.model.WorkLog;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.TimeUtils;
import com.talvarel.qiyunonline.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One work log opened from the list: its text, the comments on it with a field to add one, the
 * thumb-up, and the 1–5 star grade that colleagues (not the author) give. The author gets an edit
 * item in the menu. Every change is posted on EventBus so the list tabs show the new counts.
 */
public class WorkLogDetailActivity extends BaseActivity {
    /**
     * Key for the Parcelable log that start writes and onCreate reads.
     */
    public static final String EXTRA_WORK_LOG = "workLog";
    /**
     * Sent as target_type when listing and posting comments. postThumbUp sends the same literal
     * for thumb-ups.
     */
    private static final String TARGET_TYPE = "worklog";
    private static final int MENU_ITEM_EDIT = Menu.FIRST;

    /**
     * Shared by all actions. The comment count, supports list and rate are changed on this object,
     * and this same object is posted on EventBus.
     */
    private WorkLog workLog;
    /**
     * True only when a user id is known and equals the log's uid. It controls the edit menu item
     * and whether grading is possible.
     */
    private boolean mine;
    private TextView thumbUpCount;
    private RatingBar ratingBar;
    private EditText commentInput;
    /**
     * Holds comments already formatted by line(), one string per row.
     */
    private ArrayAdapter<String> comments;

    /**
     * Adds no new-task flag. The caller shown here passes an Activity.
     */
    public static void start(Context context, WorkLog workLog) {
        Intent intent = new Intent(context, WorkLogDetailActivity.class);
        intent.putExtra(EXTRA_WORK_LOG, workLog);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_log_detail);
        setTitle(R.string.worklog_detail);
        workLog = getIntent().getParcelableExtra(EXTRA_WORK_LOG);
        String userId = Token.getToken(this).userId;
        // A missing user id makes the log count as someone else's.
        mine = userId != null && userId.equals(workLog.uid);

        ((TextView) findViewById(R.id.tv_name)).setText(workLog.userName);
        ((TextView) findViewById(R.id.tv_time)).setText(TimeUtils.parseDateTime(workLog.date, "yyyy-MM-dd HH:mm"));
        ((TextView) findViewById(R.id.work_log_title)).setText(workLog.title);
        ((TextView) findViewById(R.id.work_log_content)).setText(workLog.content);

        thumbUpCount = (TextView) findViewById(R.id.work_log_thumb_up_count);
        // Receives the same user id used for mine, so the thumb-up state and author check agree.
        showThumbUps(userId);
        thumbUpCount.setOnClickListener(v -> thumbUp());

        ratingBar = (RatingBar) findViewById(R.id.rating_bar);
        ratingBar.setRating(workLog.rate);
        // the author sees the grade but cannot give one
        ratingBar.setIsIndicator(mine);
        // RatingBar also fires this listener for setRating calls made from code, such as the
        // rollback in grade(), with fromUser false. Checking fromUser stops those calls from
        // sending a grade.
        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            // The cast drops any fraction, so 3.5 would be sent as 3.
            if (fromUser) grade((int) rating);
        });

        comments = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.comment_list)).setAdapter(comments);
        commentInput = (EditText) findViewById(R.id.et_comment);
        findViewById(R.id.btn_send_comment).setOnClickListener(v -> sendComment());
        loadComments();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only the author gets the edit item.
        if (mine) {
            menu.add(Menu.NONE, MENU_ITEM_EDIT, Menu.NONE, R.string.edit)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_ITEM_EDIT) {
            PostWorkLogActivity_.intent(this).workLog(workLog).start();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showThumbUps(String userId) {
        // The count comes from the items list, not from totalCount. A null supports object or null
        // items both show 0.
        int count = workLog.supports == null || workLog.supports.items == null ? 0 : workLog.supports.items.size();
        thumbUpCount.setText(String.valueOf(count));
        boolean done = false;
        if (count > 0) {
            for (ThumbUp thumbUp : workLog.supports.items) {
                // Any support created by the current user marks the log as already thumbed up.
                if (userId != null && userId.equals(thumbUp.createdBy)) done = true;
            }
        }
        // Disabling the counter stops the same user from thumbing up twice.
        thumbUpCount.setEnabled(!done);
    }

    private void loadComments() {
        ApiManager.getWorkLogService().getLogListComments(workLog.uuid, TARGET_TYPE, 100, 0)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Clearing first means a reload replaces the rows instead of adding
                    // duplicates.
                    comments.clear();
                    if (response.getItems() != null) {
                        for (Comment comment : response.getItems()) comments.add(line(comment));
                    }
                }, throwable -> APIError.handleError(this, throwable));
    }

    private void sendComment() {
        // Trimmed before the check, so input made only of whitespace counts as empty.
        String content = commentInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(this, R.string.comment_empty);
            return;
        }
        Map<String, String> body = new HashMap<>();
        body.put("target_id", workLog.uuid);
        body.put("target_type", TARGET_TYPE);
        body.put("content", content);
        ApiManager.getWorkLogService().postWorkLogComment(body)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(comment -> {
                    // The returned comment is appended locally instead of reloading the list. The
                    // log's comment counter is raised before posting so the list tabs see the new
                    // total.
                    comments.add(line(comment));
                    commentInput.setText("");
                    workLog.comments++;
                    EventBus.getDefault().post(workLog);
                    ToastUtil.showToast(this, R.string.comment_success);
                }, throwable -> APIError.handleError(this, throwable));
    }

    private void thumbUp() {
        // Disabled before the request so that a second tap cannot send again. It is re-enabled
        // only on failure.
        thumbUpCount.setEnabled(false);
        WorkLogListActivity.postThumbUp(workLog)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(log -> {
                    // postThumbUp has already appended the new support to this workLog, so the
                    // recount includes it and leaves the counter disabled.
                    showThumbUps(Token.getToken(this).userId);
                    EventBus.getDefault().post(workLog);
                    ToastUtil.showToast(this, R.string.thumb_up_success);
                }, throwable -> {
                    thumbUpCount.setEnabled(true);
                    APIError.handleError(this, throwable);
                });
    }

    private void grade(int rate) {
        Grade grade = new Grade();
        grade.rate = rate;
        ApiManager.getWorkLogService().makeGrade(workLog.uuid, grade)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> {
                    // The local rate changes only after the server accepts the grade, so the
                    // rollback on failure restores the previous value.
                    workLog.rate = rate;
                    EventBus.getDefault().post(workLog);
                    ToastUtil.showToast(this, R.string.grade_success);
                }, throwable -> {
                    // the grade the server refused is taken back
                    ratingBar.setRating(workLog.rate);
                    APIError.handleError(this, throwable);
                });
    }

    private String line(Comment comment) {
        // Formats one row from the commenter's name and the comment text through the comment_line
        // string resource.
        return getString(R.string.comment_line, comment.userName, comment.content);
    }
}
