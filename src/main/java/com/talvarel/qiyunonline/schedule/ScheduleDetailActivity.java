/*
 * Shows one schedule fetched by its uuid extra and lets the user accept or reject an invitation to
 * it. Once the views are bound, init wires the attachment grid and starts getScheduleDetails,
 * whose result fills the views through renderView and renderActionViewByStatus. The fetch, accept
 * and reject calls each run on the io scheduler, deliver on the main thread and are bound to the
 * activity lifecycle. The adapter, the grid click handler and the render steps share
 * attachmentList, and stringArray must be loaded before any status is rendered.
 */
package com.talvarel.qiyunonline.schedule;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.approval.adapter.AttachmentAdapter;
import com.talvarel.qiyunonline.file.model.Attachment;
import com.talvarel.qiyunonline.file.model.Metadata;
import com.talvarel.qiyunonline.file.view.FilePreviewActivity;
import com.talvarel.qiyunonline.module.library.widget.ProgressRelativeLayout;
import com.talvarel.qiyunonline.schedule.model.ScheduleDetail;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.ui.MyGridView;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.QArrays;
import com.talvarel.qiyunonline.utils.TimeUtils;
import com.talvarel.qiyunonline.utils.UiUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EActivity(R.layout.activity_schedule_detail)
public class ScheduleDetailActivity extends BaseActivity {
    /**
     * Backing list of the attachment grid. It is filled in place with clear and addAll, so the
     * adapter and the click listener keep seeing the same instance.
     */
    private List<Attachment> attachmentList = new ArrayList<>();
    /**
     * Created in init over attachmentList; the grid redraws only after a change to that list is
     * followed by notifyDataSetChanged.
     */
    private BaseAdapter attachmentAdapter;
    /**
     * Status names from R.array.status, loaded in init; renderActionViewByStatus reads entries 0
     * to 3, so the array needs at least four items.
     */
    private String[] stringArray;

    @ViewById(R.id.stateLayout)
    ProgressRelativeLayout stateLayout;

    @ViewById(R.id.schedule_date)
    TextView scheduleDate;

    @ViewById(R.id.schedule_content)
    TextView scheduleContent;

    @ViewById(R.id.attachment_layout)
    View attachmentLayout;

    @ViewById(R.id.gridView)
    MyGridView attachmentGridView;

    @ViewById(R.id.schedule_address)
    TextView scheduleAddress;

    @ViewById(R.id.schedule_start_time)
    TextView scheduleStartTime;

    @ViewById(R.id.schedule_end_time)
    TextView scheduleEndTime;

    @ViewById(R.id.schedule_remind_before)
    TextView scheduleRemindBefore;

    @ViewById(R.id.schedule_remark)
    TextView scheduleRemark;

    @ViewById(R.id.status_rejected)
    Button statusRejected;

    @ViewById(R.id.statusLayout)
    ViewGroup statusLayout;

    @ViewById(R.id.action_layout)
    View actionLayout;

    @ViewById(R.id.btn_reject)
    Button actionReject;

    @ViewById(R.id.btn_accept)
    Button actionAccept;

    @ViewById(R.id.status_accepted)
    Button statusAccepted;

    /**
     * Identifies the schedule for the load, accept and reject calls; whoever starts this screen
     * supplies it, e.g. PostScheduleActivity after a post.
     */
    @Extra
    String uuid;


    @AfterViews
    void init() {
        // Attachments stay hidden until a loaded schedule proves to have some.
        attachmentLayout.setVisibility(View.GONE);
        // Loaded before the fetch starts, since its result is rendered by indexing this array.
        stringArray = getResources().getStringArray(R.array.status);
        attachmentAdapter = new AttachmentAdapter(attachmentList);
        attachmentGridView.setAdapter(attachmentAdapter);
        attachmentGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes attachmentList directly, which holds because the adapter is
                // built over that same list.
                Attachment attachment = attachmentList.get(position);
                Metadata fileMeta = Attachment.attachment2FileMeta(attachment);
                FilePreviewActivity.start(ScheduleDetailActivity.this, fileMeta);
            }
        });
        // Started last, once the adapter and listener exist, because onNext updates both.
        getScheduleDetails();
    }

    void getScheduleDetails() {
        // The loading state stays until onCompleted switches to content or onError picks another
        // state.
        stateLayout.showLoading();
        Observable<ScheduleDetail> call = ApiManager.getScheduleService().getScheduleDetails(uuid);
        call.compose(this.<ScheduleDetail>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ScheduleDetail>() {
                    @Override
                    public void onCompleted() {
                        // Content is shown only after the stream completes, so a failed load never
                        // reaches this state.
                        stateLayout.showContent();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // HTTP errors other than 404 and errors that are neither HttpException nor
                        // IOException are reported through APIError and the screen closes.
                        if (throwable instanceof HttpException) {
                            HttpException httpException = (HttpException) throwable;
                            // A 404 means the uuid names no schedule, so the screen stays open and
                            // shows the empty state instead of closing.
                            if (httpException.code() == 404) {
                                stateLayout.showEmpty(ContextCompat.getDrawable(ScheduleDetailActivity.this, R.mipmap.ic_empty_drawable), getString(R.string.schedule_not_exist), getString(R.string.schedule_not_found));
                            } else {
                                APIError.handleError(ScheduleDetailActivity.this, throwable);
                                finish();
                            }
                        } else if (throwable instanceof IOException) {
                            // An I/O failure with no network shows a retry state. With a network
                            // present, it is taken as the service being unavailable, so a toast is
                            // shown and the screen closes.
                            if (!UiUtils.isNetworkAvailable(ScheduleDetailActivity.this)) {
                                stateLayout.showError(getResources().getDrawable(R.mipmap.ic_error_drawable), getString(R.string.progressActivityErrorTitlePlaceholder), getString(R.string.progressActivityErrorContentPlaceholder), getString(R.string.progressActivityErrorButton), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Retry reruns the whole load; getScheduleDetails shows
                                        // loading again itself, so both calls leave the same
                                        // state.
                                        stateLayout.showLoading();
                                        getScheduleDetails();
                                    }
                                });
                            } else {
                                Toast.makeText(ScheduleDetailActivity.this, R.string.service_unavailable, Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        } else {
                            APIError.handleError(ScheduleDetailActivity.this, throwable);
                            finish();
                        }
                    }

                    @Override
                    public void onNext(ScheduleDetail scheduleDetail) {
                        // Replacing rather than appending keeps the grid from duplicating entries
                        // if the data is loaded again.
                        attachmentList.clear();
                        attachmentList.addAll(scheduleDetail.attachments);
                        attachmentAdapter.notifyDataSetChanged();

                        // renderView fills the text fields, the attachment section and the status
                        // views.
                        renderView(scheduleDetail);
                    }
                });
    }

    private void renderView(ScheduleDetail scheduleDetail) {
        // Both times go through TimeUtils.parseDateTime. The start supplies the date line and the
        // start clock, and the end supplies only its clock, e.g. a start at 09:30 shows 09:30 in
        // scheduleStartTime.
        DateTime scheduleStartDate = TimeUtils.parseDateTime(scheduleDetail.startTime);
        DateTime scheduleEndDate = TimeUtils.parseDateTime(scheduleDetail.endTime);
        scheduleDate.setText(scheduleStartDate.toString("yyyy-MM-dd HH:mm"));
        scheduleContent.setText(scheduleDetail.title);
        // The attachment section is shown only when QArrays.isEmpty reports that the list has
        // entries; otherwise it stays gone.
        if (!QArrays.isEmpty(scheduleDetail.attachments)) {
            attachmentList.clear();
            attachmentList.addAll(scheduleDetail.attachments);
            attachmentAdapter.notifyDataSetChanged();
            attachmentLayout.setVisibility(View.VISIBLE);
        } else {
            attachmentLayout.setVisibility(View.GONE);
        }
        scheduleAddress.setText(scheduleDetail.location);
        scheduleStartTime.setText(scheduleStartDate.toString("HH:mm"));
        scheduleEndTime.setText(scheduleEndDate.toString("HH:mm"));
        // The reminder string is split on single spaces. Two tokens give a relative offset whose
        // unit is read from the second token, e.g. "x 30m" shows 30 minutes before. Three tokens
        // carry a day offset plus a clock time. A schedule without a reminder has none to show.
        final String[] pattern = scheduleDetail.reminder == null ? new String[0] : scheduleDetail.reminder.split(" ");
        // Units are tested in the order d, h, m, and only the first one found is used, e.g. "x 2h"
        // drops the h and passes "2" to remind_before_hour. The day form passes an empty string as
        // its clock argument.
        if (pattern.length == 2) {
            String time = pattern[1];
            if (time.contains("d")) {
                scheduleRemindBefore.setText(getString(R.string.remind_before_day, time.replace("d", ""), ""));
            } else if (time.contains("h")) {
                scheduleRemindBefore.setText(getString(R.string.remind_before_hour, time.replace("h", "")));
            } else if (time.contains("m")) {
                scheduleRemindBefore.setText(getString(R.string.remind_before_minute, time.replace("m", "")));
            }
        } else if (pattern.length == 3) {
            // Only a day token is handled here. For example, "x 1d 09:00" gives remind_before_day
            // with "1" and "09:00", while "x 0d 09:00" means the same day and uses remind_at with
            // "09:00". Any other shape leaves the reminder text as it was.
            String time = pattern[1];
            if (time.contains("d")) {
                String day = time.replace("d", "");
                if (day.equals("0")) {
                    scheduleRemindBefore.setText(getString(R.string.remind_at, pattern[2]));
                } else {
                    scheduleRemindBefore.setText(getString(R.string.remind_before_day, day, pattern[2]));
                }
            }
        }
        scheduleRemark.setText(scheduleDetail.remark);
        String status = scheduleDetail.status;
        renderActionViewByStatus(status);

    }

    /**
     * Matches the status against the first four entries of stringArray and sets the accepted tag,
     * rejected tag and action buttons for that case. A status equal to none of them, including
     * null, leaves all three views as they were.
     */
    void renderActionViewByStatus(String status) {
        if (stringArray[0].equals(status)) {
            //显示已通过标签
            statusRejected.setVisibility(View.GONE);
            actionLayout.setVisibility(View.GONE);
            statusAccepted.setVisibility(View.VISIBLE);
        } else if (stringArray[1].equals(status)) {
            //显示已被拒绝标签
            statusRejected.setVisibility(View.VISIBLE);
            actionLayout.setVisibility(View.GONE);
            statusAccepted.setVisibility(View.GONE);
        } else if (stringArray[2].equals(status)) {
            //隐藏两个标签和操作view
            statusRejected.setVisibility(View.GONE);
            actionLayout.setVisibility(View.GONE);
            statusAccepted.setVisibility(View.GONE);
        } else if (stringArray[3].equals(status)) {
            //显示操作view，拒绝或接受日程
            statusRejected.setVisibility(View.GONE);
            // Only this case exposes the reject and accept buttons handled below.
            actionLayout.setVisibility(View.VISIBLE);
            statusAccepted.setVisibility(View.GONE);
        }
    }

    @Click(R.id.btn_reject)
    void rejectScheduleInvitation() {
        // The dialog is dismissed in onCompleted or onError, whichever ends the call.
        showProgressDialog();
        Observable<ScheduleDetail> observable = ApiManager.getScheduleService().refuseScheduleInvitation(uuid);
        observable.compose(this.<ScheduleDetail>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ScheduleDetail>() {
                    @Override
                    public void onCompleted() {
                        dismissDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissDialog();
                        // A failed reject is reported, but the screen stays open with its buttons
                        // so the user can try again.
                        APIError.handleError(ScheduleDetailActivity.this, e);
                    }

                    @Override
                    public void onNext(ScheduleDetail scheduleDetail) {
                        // Only the status views are refreshed from the returned schedule; the rest
                        // of the screen keeps the loaded values.
                        renderActionViewByStatus(scheduleDetail.status);
                    }
                });
    }

    @Click(R.id.btn_accept)
    void acceptScheduleInvitation() {
        showProgressDialog();
        Observable<ScheduleDetail> observable = ApiManager.getScheduleService().acceptScheduleInvitation(uuid);
        observable.compose(this.<ScheduleDetail>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ScheduleDetail>() {
                    @Override
                    public void onCompleted() {
                        dismissDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissDialog();
                        // Same handling as reject: the error is reported and the buttons stay
                        // available.
                        APIError.handleError(ScheduleDetailActivity.this, e);
                    }

                    @Override
                    public void onNext(ScheduleDetail scheduleDetail) {
                        // If the returned status is not one of the four known strings, the action
                        // buttons remain visible.
                        renderActionViewByStatus(scheduleDetail.status);
                    }
                });
    }
}
