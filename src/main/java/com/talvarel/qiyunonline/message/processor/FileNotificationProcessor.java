/*
 * Handles a PushMessage whose targetType is "filemsg" by posting a notification with the message's
 * title and content. The notification opens FileHomePageActivity, and no id or other message data
 * goes into the intent.
 */
package com.talvarel.qiyunonline.message.processor;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.talvarel.qiyunonline.file.view.FileHomePageActivity;
import com.talvarel.qiyunonline.ui.NewMessageNotification;

public class FileNotificationProcessor extends AbstractPushMessageProcessor {

    public FileNotificationProcessor(Context context) {
        super(context);
    }

    @Override
    public boolean isMyDuty() {
        return "filemsg".equals(message.targetType);
    }

    @Override
    protected void processInternal() {
        Intent intent = new Intent(context, FileHomePageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The notification id is the request code, so no other notification's PendingIntent is replaced.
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
