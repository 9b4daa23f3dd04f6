package com.talvarel.qiyunonline.message.model.param;

public class UnreadCount {
    public int count;

    public UnreadCount() {
    }

    public UnreadCount(int count) {
        this.count = count;
    }
}
