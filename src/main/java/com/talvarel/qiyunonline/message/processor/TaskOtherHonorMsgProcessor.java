/*
 * Claims "notice" messages with subtype "other_honor_notice" and does nothing with them, so the
 * chain stops here instead of passing them on.
 */
package com.talvarel.qiyunonline.message.processor;

import android.content.Context;

public class TaskOtherHonorMsgProcessor extends AbstractCustomMessageProcessor {

    public TaskOtherHonorMsgProcessor(Context context) {
        super(context);
    }

    @Override
    public boolean isMyDuty() {
        return "notice".equals(message.bizType) && "other_honor_notice".equals(message.bizSubType);
    }

    @Override
    protected void processInternal() {
        // Consumes the message without doing anything.
    }
}
