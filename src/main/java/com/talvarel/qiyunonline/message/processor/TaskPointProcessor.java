/*
 * Opens TaskPointDialogActivity directly for a "notice" CustomMessage with subtype "task_point".
 * The content map's "content" entry is passed as the "points" extra string.
 */
package com.talvarel.qiyunonline.message.processor;

import android.content.Context;
import android.content.Intent;

import com.talvarel.qiyunonline.task.ui.TaskPointDialogActivity;

public class TaskPointProcessor extends AbstractCustomMessageProcessor {

    public TaskPointProcessor(Context context) {
        super(context);
    }

    @Override
    public boolean isMyDuty() {
        return "notice".equals(message.bizType) && "task_point".equals(message.bizSubType);
    }

    @Override
    protected void processInternal() {
        String points = message.content.get("content");
        Intent intent = new Intent(context, TaskPointDialogActivity.class);
        intent.putExtra("points", points);
        // The new-task flag allows starting from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
