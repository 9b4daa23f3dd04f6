/*
 * Turns a PushMessage whose targetType is "announcement" into a system notification. The
 * notification shows the message's title and content and opens AnnouncementDetailsActivity for
 * message.targetId, passed as the "id" extra.
 */
package com.talvarel.qiyunonline.message.processor;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.talvarel.qiyunonline.message.view.AnnouncementDetailsActivity;
import com.talvarel.qiyunonline.ui.NewMessageNotification;

public class AnnouncementNotificationProcessor extends AbstractPushMessageProcessor {

    public AnnouncementNotificationProcessor(Context context) {
        super(context);
    }

    @Override
    public boolean isMyDuty() {
        return "announcement".equals(message.targetType);
    }

    @Override
    protected void processInternal() {
        Intent intent = new Intent(context, AnnouncementDetailsActivity.class);
        intent.putExtra("id", message.targetId);
        // The context here may be an application or receiver context rather than an Activity, so
        // starting the activity needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The notification id is the request code, so each announcement keeps its own PendingIntent.
        int id = NewMessageNotification.generateNotificationId();
        PendingIntent pIntent = PendingIntent.getActivity(
                context,
                id,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NewMessageNotification.notify(context, message.title, message.content,
                id, pIntent);
    }
}
