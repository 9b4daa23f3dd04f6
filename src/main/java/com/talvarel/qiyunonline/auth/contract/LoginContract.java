/*
 * Pairs the login presenter with its view: the presenter takes an AuthToken to sign in, and the
 * view shows loading, reports a failure's throwable, and moves on to the home or reset-password
 * screen.
 */
package com.talvarel.qiyunonline.auth.contract;

import com.talvarel.qiyunonline.auth.model.AuthToken;
import com.talvarel.qiyunonline.ui.BasePresenter;
import com.talvarel.qiyunonline.ui.BaseView;

public interface LoginContract  {

    interface Presenter extends BasePresenter {

        void login(AuthToken authToken);
    }

    interface View extends BaseView<Presenter> {

        void showLoading();

        void showLoginError(Throwable throwable);

        void hideLoading();

        void navigateHomePage();

        void navigateResetPassword();
    }
}
