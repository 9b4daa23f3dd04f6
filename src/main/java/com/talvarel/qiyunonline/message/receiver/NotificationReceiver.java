/*
 * Receives RongCloud push notifications and routes only those whose object name is "KRC:BizMsg".
 * Push data JSON without "target_type" is parsed with Gson into PushData for a one-link approval
 * chain. Any other push data becomes a PushMessage for an announcement-then-file chain. Both
 * callbacks return true, reporting the event as handled by the app.
 */
package com.talvarel.qiyunonline.message.receiver;

import android.content.Context;

import com.google.gson.Gson;
import com.talvarel.qiyunonline.message.model.PushData;
import com.talvarel.qiyunonline.message.model.PushMessage;
import com.talvarel.qiyunonline.message.processor.AbstractMessageProcessor;
import com.talvarel.qiyunonline.message.processor.AbstractPushMessageProcessor;
import com.talvarel.qiyunonline.message.processor.AnnouncementNotificationProcessor;
import com.talvarel.qiyunonline.message.processor.ApprovalProcessor;
import com.talvarel.qiyunonline.message.processor.FileNotificationProcessor;
import com.talvarel.qiyunonline.utils.Logger;

import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class NotificationReceiver extends PushMessageReceiver {

    @Override
    public boolean onNotificationMessageArrived(Context context, PushNotificationMessage message) {
        if ("KRC:BizMsg".equals(message.getObjectName())) {
            String pushDataJson = message.getPushData();
            Logger.d("push", pushDataJson);
            // This is a plain substring test on the raw JSON, so "target_type" appearing anywhere,
            // even inside a value, selects the PushMessage path.
            if (!isPushMessage(pushDataJson)) {
                Gson gson = new Gson();
                PushData pushData = gson.fromJson(pushDataJson, PushData.class);
                // Only the approval link exists here, so PushData with any other bizType is
                // dropped.
                AbstractMessageProcessor processor = new ApprovalProcessor(context, pushData);
                processor.process();
            } else {
                Gson gson = new Gson();
                PushMessage pushMessage = gson.fromJson(pushDataJson, PushMessage.class);
                AbstractPushMessageProcessor processor = new AnnouncementNotificationProcessor(context);
                AbstractPushMessageProcessor fileNotificationProcessor = new FileNotificationProcessor(context);
                // Only the head needs setMessage; process() copies the message into the file link
                // when the announcement link declines it.
                processor.setMessage(pushMessage);
                processor.setNextProcessor(fileNotificationProcessor);
                processor.process();
            }
        }
        return true;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushNotificationMessage message) {
        /**
         * 是否处理了点击的回调
         *  如果app处理了点击后的动作,将返回true. 默认返回 false,SDK会做默认的点击处理.
         */
        return true;
    }

    boolean isPushMessage(String content) {
        return content.contains("target_type");
    }
}
