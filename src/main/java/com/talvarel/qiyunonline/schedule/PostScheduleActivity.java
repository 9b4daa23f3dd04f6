/*
 * Sends a schedule request passed in as an extra. When the server returns the created schedule, it
 * opens that schedule's detail screen by uuid and closes itself. The call runs on the io
 * scheduler, reports on the main thread and is bound to the activity lifecycle. Errors are
 * reported through APIError and also close the screen.
 */
package com.talvarel.qiyunonline.schedule;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.schedule.model.PostScheduleRequest;
import com.talvarel.qiyunonline.schedule.model.ScheduleDetail;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EActivity(R.layout.activity_post_schedule)
public class PostScheduleActivity extends BaseActivity {

    /**
     * The schedule to post, built by the screen that opens this one.
     */
    @Extra
    PostScheduleRequest request;

    @AfterViews
    void init() {
        // Without a request nothing is sent, and the screen stays open with no further action.
        if (request != null) {
            postSchedule(request);
        }
    }

    private void postSchedule(PostScheduleRequest request) {
        Observable<ScheduleDetail> observable = ApiManager.getScheduleService().postSchedule(request);
        observable.compose(this.<ScheduleDetail>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ScheduleDetail>() {
                    // Nothing is needed here, because onNext and onError already finish the
                    // activity.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        APIError.handleError(PostScheduleActivity.this, e);
                        finish();
                    }

                    @Override
                    public void onNext(ScheduleDetail scheduleDetail) {
                        // The posted schedule is shown in its detail screen.
                        ScheduleDetailActivity_.intent(PostScheduleActivity.this).uuid(scheduleDetail.uuid).start();
                        // Finishing after starting the detail screen leaves that screen in this
                        // one's place in the back stack.
                        finish();
                    }
                });
    }
}
