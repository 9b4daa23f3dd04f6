/*
 * Handles PushData whose bizType is "approval"; NotificationReceiver builds this as the only link
 * for payloads without "target_type". It posts a notification that opens ApprovalDetailActivity
 * for the "approval_instance_id" entry of the content map.
 */
package com.talvarel.qiyunonline.message.processor;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.approval.view.ApprovalDetailActivity;
import com.talvarel.qiyunonline.message.model.PushData;
import com.talvarel.qiyunonline.ui.NewMessageNotification;

public class ApprovalProcessor extends AbstractMessageProcessor {

    public ApprovalProcessor(Context context, PushData pushData) {
        super(context, pushData);
    }

    @Override
    public boolean isMyDuty() {
        return "approval".equals(pushData.bizType);
    }

    @Override
    protected void processInternal() {
        String uuid = pushData.content.get("approval_instance_id");
        Intent intent = new Intent(context, ApprovalDetailActivity.class);
        intent.putExtra("uuid", uuid);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The notification id is the request code, so each approval keeps its own PendingIntent.
        int id = NewMessageNotification.generateNotificationId();
        PendingIntent pIntent = PendingIntent.getActivity(
                context,
                id,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Unlike ApprovalMessageProcessor, this uses the content's "title" as the notification
        // text and the fixed approval_approval string resource as the notification title.
        String title = pushData.content.get("title");
        String approvalName = context.getString(R.string.approval_approval);
        NewMessageNotification.notify(context, approvalName, title
                , id, pIntent);
    }
}
