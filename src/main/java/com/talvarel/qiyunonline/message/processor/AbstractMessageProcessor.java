/*
 * Chains PushData handlers: process() runs the first link whose isMyDuty returns true and skips
 * the rest. When no link claims the data, nothing happens at the end of the chain.
 */
package com.talvarel.qiyunonline.message.processor;

import android.content.Context;

import com.talvarel.qiyunonline.message.model.PushData;

public abstract class AbstractMessageProcessor {
    protected Context context;
    protected AbstractMessageProcessor nextProcessor;
    protected PushData pushData;

    public AbstractMessageProcessor(Context context, PushData pushData) {
        this.context = context;
        this.pushData = pushData;
    }

    public void setNextProcessor(AbstractMessageProcessor processor) {
        this.nextProcessor = processor;
    }

    public final void process() {
        if (this.isMyDuty()) {
            processInternal();
        } else if (nextProcessor != null) {
            // Each link got its own PushData in the constructor, so nothing is passed along here
            // and no tenant check applies.
            nextProcessor.process();
        }
    }

    // Inherit this and return true if this processor can process this message
    public abstract boolean isMyDuty();

    protected abstract void processInternal();
}
