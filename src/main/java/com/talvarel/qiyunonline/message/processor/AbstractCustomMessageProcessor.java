/*
 * Forms one link in a chain of responsibility for CustomMessage values: process() runs the first
 * link whose isMyDuty accepts the message, and only when the stored Token's tenantId matches the
 * message's. Otherwise it hands the message to nextProcessor. setMessage must be called on the
 * head before process(), because isMyDuty reads the message field.
 */
package com.talvarel.qiyunonline.message.processor;

import android.content.Context;

import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.message.model.CustomMessage;

public abstract class AbstractCustomMessageProcessor {
    protected Context context;
    protected AbstractCustomMessageProcessor nextProcessor;
    protected CustomMessage message;

    public AbstractCustomMessageProcessor(Context context) {
        this.context = context;
    }

    public void setMessage(CustomMessage message) {
        this.message = message;
    }

    public void setNextProcessor(AbstractCustomMessageProcessor processor) {
        this.nextProcessor = processor;
    }

    public final void process() {
        if (this.isMyDuty()) {
            Token token = Token.getToken(context);
            // A claimed message from another tenant is dropped here and is not passed down the
            // chain.
            if (token.tenantId.equals(message.tenantId)) {
                processInternal();
            }
        } else if (nextProcessor != null) {
            // Each link reads only its own message field, so the reference is copied into the next
            // link before that link repeats the same test.
            nextProcessor.setMessage(message);
            nextProcessor.process();
        }
    }

    // Inherit this and return true if this processor can process this message
    public abstract boolean isMyDuty();

    protected abstract void processInternal();
}
