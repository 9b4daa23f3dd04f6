/*
 * Reacts to a CustomMessage with bizType "active_sync" by queuing a background sync job for the
 * message's tenant. bizSubType chooses between a contacts sync and an organization sync.
 */
package com.talvarel.qiyunonline.message.processor;

import android.content.Context;

import com.talvarel.qiyunonline.AppContext;
import com.talvarel.qiyunonline.sync.SyncContactsJob;
import com.talvarel.qiyunonline.sync.SyncOrganizationJob;

public class SyncMsgProcessor extends AbstractCustomMessageProcessor {

    public SyncMsgProcessor(Context context) {
        super(context);
    }

    @Override
    public boolean isMyDuty() {
        return "active_sync".equals(message.bizType);
    }

    @Override
    protected void processInternal() {
        // Other subtypes are still claimed by isMyDuty, so they end here doing nothing and
        // process() does not pass them on.
        switch (message.bizSubType) {
            case "employee":
                AppContext.getInstance().getJobManager().addJobInBackground(new SyncContactsJob(message.tenantId));
                break;
            case "organization":
                AppContext.getInstance().getJobManager().addJobInBackground(new SyncOrganizationJob(message.tenantId));
                break;
            default:
                // Do nothing.
                break;
        }
    }
}
