/*
 * Holds one app-wide instance with three RxJava PublishSubjects, one of MessageTips and two of
 * UnreadCount, so publishers calling onNext and subscribers listening share the same subject. A
 * PublishSubject passes on only items emitted after a subscriber joins, and earlier items are not
 * replayed.
 */
package com.talvarel.qiyunonline.provider;

import com.talvarel.qiyunonline.message.model.param.MessageTips;
import com.talvarel.qiyunonline.message.model.param.UnreadCount;

import rx.subjects.PublishSubject;

public class Tips {
    private static final Tips ourInstance = new Tips();
    private PublishSubject<MessageTips> messageTips = PublishSubject.create();
    private PublishSubject<UnreadCount> waitingApprovedCount = PublishSubject.create();
    private PublishSubject<UnreadCount> newEmployee = PublishSubject.create();

    public static Tips getInstance() {
        return ourInstance;
    }

    private Tips() {
    }

    public PublishSubject<MessageTips> getMessageTips() {
        return messageTips;
    }

    public PublishSubject<UnreadCount> getWaitingApprovedCount() {
        return waitingApprovedCount;
    }

    public PublishSubject<UnreadCount> getNewEmployee() {
        return newEmployee;
    }
}
