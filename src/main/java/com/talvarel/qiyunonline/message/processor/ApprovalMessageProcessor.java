/*
 * Claims CustomMessage values whose bizType is "approval". It posts a notification that opens
 * ApprovalDetailActivity for the approval instance named in the message's content map.
 */
package com.talvarel.qiyunonline.message.processor;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.talvarel.qiyunonline.approval.view.ApprovalDetailActivity;
import com.talvarel.qiyunonline.ui.NewMessageNotification;

public class ApprovalMessageProcessor extends AbstractCustomMessageProcessor {

    public ApprovalMessageProcessor(Context context) {
        super(context);
    }

    @Override
    public boolean isMyDuty() {
        return "approval".equals(message.bizType);
    }

    @Override
    protected void processInternal() {
        String uuid = message.content.get("approval_instance_id");
        Intent intent = new Intent(context, ApprovalDetailActivity.class);
        intent.putExtra("uuid", uuid);
        // Starting an activity from a context that is not an Activity requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The notification id is the request code, so each approval keeps its own PendingIntent.
        int id = NewMessageNotification.generateNotificationId();
        PendingIntent pIntent = PendingIntent.getActivity(
                context,
                id,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        String title = message.content.get("title");
        // The notification title comes from the content map's "title" entry, and its text comes
        // from the message's own title field.
        NewMessageNotification.notify(context, title, message.title,
                id, pIntent);
    }
}
