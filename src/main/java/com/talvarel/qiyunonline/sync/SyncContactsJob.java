/*
 * Background job that brings a tenant's stored employee contacts up to date. It reads the locally
 * stored employees and takes the update time of the first row returned as the sync cursor. It then
 * fetches contacts from the HR service for that time, flags the ones not already stored as new
 * employees, saves them all and publishes the stored new-employee count through Tips.
 */
package com.talvarel.qiyunonline.sync;

import com.talvarel.qiyunonline.message.model.param.UnreadCount;
import com.talvarel.qiyunonline.provider.Tips;
import com.talvarel.qiyunonline.provider.User;
import com.talvarel.qiyunonline.provider.UserDataSource;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.QArrays;
import com.talvarel.qiyunonline.utils.Responze;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.path.android.jobqueue.RetryConstraint;

import java.util.List;

import rx.Observable;

public class SyncContactsJob extends Job {
    // This job requires network connectivity,
    // and should be persisted in case the application exits before job is completed.
    public static final int PRIORITY = 1;
    private static final long serialVersionUID = 98477922517768580L;
    private String tenantId;

    public SyncContactsJob(String tenantId) {
        // The job is queued at priority 1, waits for connectivity and is persisted; persisted jobs
        // are serialized, so tenantId has to stay a serializable field.
        super(new Params(PRIORITY).requireNetwork().persist());
        this.tenantId = tenantId;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        final List<User> employees = UserDataSource.queryEmployeesOrderByUpdateAt(getApplicationContext(), tenantId);
        //记录最新一条数据的更新时间，用于更新
        String updateTime = null;
        // With no local employees, updateTime stays null and is sent as is; the marking below is
        // also skipped, so a first sync flags nobody as new.
        if (!QArrays.isEmpty(employees)) {
            updateTime = employees.get(0).getUpdatedAt();
        }
        Observable<Responze<User>> observable = ApiManager.getHrService().getSimpleContacts(updateTime);
        // No schedulers are set, so the callback runs on whatever thread the observable emits on;
        // errors are printed, not rethrown, so they never reach shouldReRunOnThrowable.
        observable.subscribe(userResponze -> {
            // contains relies on User.equals, so whether a fetched contact counts as already known
            // depends on how User defines equality.
            if (!QArrays.isEmpty(employees)) {
                //标记新员工
                for (User e : userResponze.getItems()) {
                    //如果这个联系人是新员工
                    if (!employees.contains(e))
                        e.setNewEmployee(true);
                }
            }
            // Saving comes before the count so that contacts flagged just now are included in it.
            UserDataSource.saveUsers(getApplicationContext(), userResponze.getItems());
            //记录新员工的数量
            List<User> newEmployee = UserDataSource.getNewEmployee(getApplicationContext(), tenantId);
            // The count comes from the database rather than from this response, so it also
            // includes new employees flagged by earlier syncs that are still stored.
            Tips.getInstance().getNewEmployee().onNext(new UnreadCount(newEmployee.size()));
        }, Throwable::printStackTrace);
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // Any throwable from onRun drops the job with no retry.
        return RetryConstraint.CANCEL;
    }
}
