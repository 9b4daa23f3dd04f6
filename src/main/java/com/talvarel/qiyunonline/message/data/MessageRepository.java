package com.talvarel.qiyunonline.message.data;

import com.talvarel.qiyunonline.message.model.param.MessageTips;
import com.talvarel.qiyunonline.provider.Tips;
import com.talvarel.qiyunonline.utils.ApiManager;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Source of the unread message tips. Every fetched value is also published on
 * Tips.getMessageTips(), so the tab badges follow whichever screen asked last.
 */
public class MessageRepository {
    /**
     * Created eagerly when the class loads; there is only ever this one instance.
     */
    private static final MessageRepository ourInstance = new MessageRepository();

    public static MessageRepository getInstance() {
        return ourInstance;
    }

    private MessageRepository() {
    }

    /**
     * Callers apply no schedulers: the request runs on the io scheduler and the result (and its
     * broadcast to Tips) arrives on the main thread, where the subscribers touch views.
     */
    public Observable<MessageTips> getMessageTips() {
        return ApiManager.getMessageV2Service()
                .getMessageTips()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(messageTips -> Tips.getInstance().getMessageTips().onNext(messageTips));
    }
}
