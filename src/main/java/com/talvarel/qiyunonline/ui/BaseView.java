package com.talvarel.qiyunonline.ui;

/**
 * A view in an MVP contract; the presenter hands itself over through setPresenter.
 */
public interface BaseView<P> {

    /**
     * Hands this view the presenter of type P that drives it.
     */
    void setPresenter(P presenter);
}
