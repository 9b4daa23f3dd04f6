/*
 * Starts GetHonorDialogActivity at once for a "notice" CustomMessage with subtype "honor_notice".
 * The content map's "content" entry is passed as the "url" extra, and no notification is posted.
 */
package com.talvarel.qiyunonline.message.processor;

import android.content.Context;
import android.content.Intent;

import com.talvarel.qiyunonline.task.ui.GetHonorDialogActivity;

public class TaskHonorMsgProcessor extends AbstractCustomMessageProcessor {

    public TaskHonorMsgProcessor(Context context) {
        super(context);
    }

    @Override
    public boolean isMyDuty() {
        return "notice".equals(message.bizType) && "honor_notice".equals(message.bizSubType);
    }

    @Override
    protected void processInternal() {
        String url = message.content.get("content");
        Intent intent = new Intent(context, GetHonorDialogActivity.class);
        intent.putExtra("url", url);
        // The new-task flag is needed to start an activity from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
