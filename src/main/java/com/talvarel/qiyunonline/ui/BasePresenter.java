package com.talvarel.qiyunonline.ui;

/**
 * Presenter lifecycle: the view calls subscribe() when it starts showing data and unSubscribe()
 * when it goes away.
 */
public interface BasePresenter {

    /**
     * Called when the view starts showing data; unSubscribe is its counterpart.
     */
    void subscribe();

    void unSubscribe();
}
