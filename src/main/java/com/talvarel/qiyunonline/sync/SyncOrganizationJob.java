/*
 * Background job that brings a tenant's stored organization records up to date. It finds this
 * tenant's stored row with the newest updatedAt and sends that timestamp to the HR service. Every
 * record returned is saved in a single database transaction. Like the contact sync, it needs
 * network, is persisted, and cancels rather than retries on a thrown error.
 */
package com.talvarel.qiyunonline.sync;

import com.talvarel.qiyunonline.provider.AppDatabase;
import com.talvarel.qiyunonline.provider.Organization;
import com.talvarel.qiyunonline.provider.Organization_Table;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.QArrays;
import com.talvarel.qiyunonline.utils.Responze;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.path.android.jobqueue.RetryConstraint;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import rx.Observable;

public class SyncOrganizationJob extends Job {
    private static final int PRIORITY = 1;
    private static final long serialVersionUID = -4238442295080220258L;

    private String tenantId;

    public SyncOrganizationJob(String tenantId) {
        super(new Params(PRIORITY).requireNetwork().persist());
        this.tenantId = tenantId;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        //先从本地查询到最新的一条更新数据
        Organization latest = SQLite.select().from(Organization.class)
                .where(Organization_Table.tenantId.eq(tenantId))
                .orderBy(Organization_Table.updatedAt, false)
                .querySingle();
        //用最新一条更新的时间作为同步更新的参数
        String updateTime = null;
        // A tenant with no stored rows sends a null cursor, asking for whatever the service
        // returns for no time.
        if (latest != null)
            updateTime = latest.updatedAt;
        // Only the timestamp goes to the service; tenantId is used solely to pick the local cursor
        // row.
        Observable<Responze<Organization>> observable = ApiManager.getHrService().getOrganization(updateTime);
        observable.subscribe(response -> {
            // An empty response skips the transaction entirely.
            if (!QArrays.isEmpty(response.getItems())) {
                // Wrapping the saves in one transaction commits them together instead of one write
                // per record.
                FlowManager.getDatabase(AppDatabase.class).executeTransaction(wrapper -> {
                    for (Organization organization : response.getItems()) {
                        // DBFlow's save inserts or updates by primary key, so records already
                        // stored are overwritten rather than duplicated.
                        organization.save();
                    }
                });

            }
        }, Throwable::printStackTrace);
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // Errors caught by the subscribe callback never get here; only a throw from the query
        // itself would.
        return RetryConstraint.CANCEL;
    }
}
