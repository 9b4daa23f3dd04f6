/*
 * Runs the same chain of responsibility as the CustomMessage chain, but for PushMessage. The first
 * link whose isMyDuty accepts the message handles it, and only when Token.getToken reports the
 * same tenantId as the message. Otherwise the message goes to nextProcessor through setMessage,
 * followed by process().
 */
package com.talvarel.qiyunonline.message.processor;

import android.content.Context;

import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.message.model.PushMessage;

public abstract class AbstractPushMessageProcessor {
    protected Context context;
    protected AbstractPushMessageProcessor nextProcessor;
    protected PushMessage message;

    public AbstractPushMessageProcessor(Context context) {
        this.context = context;
    }

    public void setMessage(PushMessage message) {
        this.message = message;
    }

    public void setNextProcessor(AbstractPushMessageProcessor processor) {
        this.nextProcessor = processor;
    }

    public final void process() {
        if (this.isMyDuty()) {
            Token token = Token.getToken(context);
            // A claimed message from another tenant is dropped here rather than forwarded.
            if (token.tenantId.equals(message.tenantId)) {
                processInternal();
            }
        } else if (nextProcessor != null) {
            nextProcessor.setMessage(message);
            nextProcessor.process();
        }
    }

    // Inherit this and return true if this processor can process this message
    public abstract boolean isMyDuty();

    protected abstract void processInternal();
}
