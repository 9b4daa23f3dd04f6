/*
 * Holds one process-wide listener for the RongCloud IM client. init builds it once on the
 * application context, and setOtherListener registers it for incoming messages and connection
 * status. onReceived sends each message's content to one of two processor chains built in the
 * constructor: a CustomMessage chain of six links or a PushMessage chain of two. The chains keep
 * the current message in fields, so the same link objects are reused for every message. Being
 * kicked offline by another client opens a dialog activity.
 */
package com.talvarel.qiyunonline.message.receiver;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.talvarel.qiyunonline.auth.view.KickOfflineDialogActivity;
import com.talvarel.qiyunonline.message.model.CustomMessage;
import com.talvarel.qiyunonline.message.model.PushMessage;
import com.talvarel.qiyunonline.message.processor.AbstractCustomMessageProcessor;
import com.talvarel.qiyunonline.message.processor.AbstractPushMessageProcessor;
import com.talvarel.qiyunonline.message.processor.AnnouncementNotificationProcessor;
import com.talvarel.qiyunonline.message.processor.ApprovalMessageProcessor;
import com.talvarel.qiyunonline.message.processor.FileNotificationProcessor;
import com.talvarel.qiyunonline.message.processor.SyncMsgProcessor;
import com.talvarel.qiyunonline.message.processor.TaskHonorMsgProcessor;
import com.talvarel.qiyunonline.message.processor.TaskOtherHonorMsgProcessor;
import com.talvarel.qiyunonline.message.processor.TaskPointProcessor;
import com.talvarel.qiyunonline.message.processor.TeamPkMsgProcessor;
import com.talvarel.qiyunonline.utils.Logger;

import java.io.UnsupportedEncodingException;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

/**
 * 融云SDK事件监听处理
 * 该类包含的监听事件有：
 * 1、消息接收器：OnReceiveMessageListener。
 * 2、融云连接状态监听器：ConnectionStatusListener。
 */
public final class RongCloudEvent implements
        RongIMClient.OnReceiveMessageListener,
        RongIMClient.ConnectionStatusListener {

    /**
     * Set once by init; getInstance returns null before that.
     */
    private static RongCloudEvent mRongCloudInstance;
    private Context mContext;
    private Gson gson = new Gson();

    /**
     * These are the heads of the two chains, and each call to onReceived overwrites the message
     * stored in them.
     */
    private AbstractCustomMessageProcessor messageProcessor;
    private AbstractPushMessageProcessor pushMessageProcessor;

    public String currentChannel;

    /**
     * 初始化 RongCloud.
     *
     * @param context 上下文。
     */
    public static void init(Context context) {

        // The outer test skips locking after the first call. The inner test stops a thread that
        // waited on the lock from building a second instance.
        if (mRongCloudInstance == null) {

            synchronized (RongCloudEvent.class) {

                if (mRongCloudInstance == null) {
                    // The application context is kept so the long-lived listener does not hold on
                    // to an Activity.
                    mRongCloudInstance = new RongCloudEvent(context.getApplicationContext());
                    // One class decodes each object name: "KRC:BizMsg" is CustomMessage's.
                    RongIMClient.registerMessageType(CustomMessage.class);
                }
            }
        }
    }

    /**
     * 构造方法。
     *
     * @param context 上下文。
     */
    private RongCloudEvent(Context context) {
        mContext = context;
        // The link order sets the order of the isMyDuty tests: approval, sync, honor, other honor,
        // task point, then team PK. A message no link claims falls off the end unhandled.
        messageProcessor = new ApprovalMessageProcessor(context);
        AbstractCustomMessageProcessor syncMsgProcessor = new SyncMsgProcessor(context);
        AbstractCustomMessageProcessor taskHonorMsgProcessor = new TaskHonorMsgProcessor(context);
        AbstractCustomMessageProcessor taskOtherHonorMsgProcessor = new TaskOtherHonorMsgProcessor(context);
        AbstractCustomMessageProcessor taskPointProcessor = new TaskPointProcessor(context);
        AbstractCustomMessageProcessor teamPkMsgProcessor = new TeamPkMsgProcessor(context);
        messageProcessor.setNextProcessor(syncMsgProcessor);
        syncMsgProcessor.setNextProcessor(taskHonorMsgProcessor);
        taskHonorMsgProcessor.setNextProcessor(taskOtherHonorMsgProcessor);
        taskOtherHonorMsgProcessor.setNextProcessor(taskPointProcessor);
        taskPointProcessor.setNextProcessor(teamPkMsgProcessor);

        // Announcement is tested before file; PushMessage values with any other target type reach
        // neither link.
        pushMessageProcessor = new AnnouncementNotificationProcessor(context);
        AbstractPushMessageProcessor fileNotificationProcessor = new FileNotificationProcessor(context);
        pushMessageProcessor.setNextProcessor(fileNotificationProcessor);
    }

    /**
     * 获取RongCloud 实例。
     *
     * @return RongCloud。
     */
    public static RongCloudEvent getInstance() {
        return mRongCloudInstance;
    }

    /**
     * 设置消息接收监听器和连接状态监听器。
     */
    public void setOtherListener() {
        // 设置消息接收监听器。
        RongIMClient.setOnReceiveMessageListener(this);
        // No callbacks arrive until this runs; init alone does not register the instance.
        RongIMClient.setConnectionStatusListener(this);
    }

    // Message received
    @Override
    public boolean onReceived(Message message, int left) {
        Logger.d("message", gson.toJson(message));
        MessageContent content = message.getContent();
        // An announcement or file payload arrives under the same object name, so it is decoded as
        // CustomMessage; like NotificationReceiver, "target_type" marks it as a PushMessage.
        if (content instanceof CustomMessage && ((CustomMessage) content).json != null
                && ((CustomMessage) content).json.contains("target_type")) {
            try {
                // Re-decodes the raw JSON as a PushMessage from its UTF-8 bytes. Java always
                // supports UTF-8; if this conversion throws anyway, content stays a CustomMessage
                // and goes to the custom chain.
                content = new PushMessage(((CustomMessage) content).json.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Content of any other type is ignored but still reported as handled by returning true.
        if (content instanceof CustomMessage) {
            CustomMessage customMessage = (CustomMessage) content;
            messageProcessor.setMessage(customMessage);
            messageProcessor.process();
        } else if (content instanceof PushMessage) {
            PushMessage pushMessage = (PushMessage) content;
            pushMessageProcessor.setMessage(pushMessage);
            pushMessageProcessor.process();
        }
        return true;
    }

    @Override
    public void onChanged(ConnectionStatus connectionStatus) {

        // Only KICKED_OFFLINE_BY_OTHER_CLIENT has an action; every other status, disconnects
        // included, is ignored here.
        switch (connectionStatus) {

            case KICKED_OFFLINE_BY_OTHER_CLIENT://用户账户在其他设备登录，本机会被踢掉线

                Intent intent = new Intent(mContext, KickOfflineDialogActivity.class);
                // mContext is the application context, so the activity must start in a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
