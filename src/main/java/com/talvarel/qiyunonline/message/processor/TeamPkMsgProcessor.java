/*
 * For a "notice" CustomMessage with subtype "team_pk", starts LegionWarStartDialogActivity at once
 * with no extras. It is the last link of the CustomMessage chain that RongCloudEvent builds.
 */
package com.talvarel.qiyunonline.message.processor;

import android.content.Context;
import android.content.Intent;

import com.talvarel.qiyunonline.task.ui.LegionWarStartDialogActivity;

public class TeamPkMsgProcessor extends AbstractCustomMessageProcessor {

    public TeamPkMsgProcessor(Context context) {
        super(context);
    }

    @Override
    public boolean isMyDuty() {
        return "notice".equals(message.bizType) && "team_pk".equals(message.bizSubType);
    }

    @Override
    protected void processInternal() {
        Intent intent = new Intent(context, LegionWarStartDialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
