// Stand-in for RongCloud IM client (io.rong.imlib.model): one received message, its object name and decoded content.
package io.rong.imlib.model;

/**
 * A message as handed to {@link io.rong.imlib.RongIMClient.OnReceiveMessageListener}.
 */
public class Message {

    private String objectName;
    private String senderUserId;
    private long sentTime;
    private MessageContent content;

    public Message() {
    }

    public Message(String objectName, String senderUserId, long sentTime, MessageContent content) {
        this.objectName = objectName;
        this.senderUserId = senderUserId;
        this.sentTime = sentTime;
        this.content = content;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public long getSentTime() {
        return sentTime;
    }

    public MessageContent getContent() {
        return content;
    }

    public void setContent(MessageContent content) {
        this.content = content;
    }
}
