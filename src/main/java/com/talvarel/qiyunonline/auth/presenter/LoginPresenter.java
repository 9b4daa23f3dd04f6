/*
 * Drives the login flow. The login call authenticates through the data source, then fetches the UI
 * configuration and merges its render and date items into one list. It stores that list under the
 * tenant of the saved token and then tells the view where to go. The view shows loading before the
 * chain starts and hides it on both the success and the error path. Each request is added to a
 * CompositeSubscription, so unSubscribe can cancel pending work when the view goes away.
 */
package com.talvarel.qiyunonline.auth.presenter;

import com.talvarel.qiyunonline.AppContext;
import com.talvarel.qiyunonline.auth.contract.LoginContract;
import com.talvarel.qiyunonline.auth.model.AuthToken;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.auth.model.source.LoginDataSource;
import com.talvarel.qiyunonline.provider.UIConfig;
import com.talvarel.qiyunonline.uiconfig.data.UIConfigRepository;
import com.talvarel.qiyunonline.utils.ApiManager;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LoginPresenter implements LoginContract.Presenter {
    private LoginDataSource loginDataSource;
    private LoginContract.View loginView;

    /**
     * Holds every in-flight login chain; clear() unsubscribes them but leaves the container usable
     * for later logins.
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    public LoginPresenter(LoginContract.View loginView, LoginDataSource loginDataSource) {
        this.loginView = loginView;
        this.loginDataSource = loginDataSource;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        compositeSubscription.clear();
    }

    @Override
    public void login(AuthToken authToken) {
        loginView.showLoading();
        compositeSubscription.add(loginDataSource.login(authToken)
                .observeOn(Schedulers.io())
                .flatMap(token -> ApiManager.getUIConfigService().getConfig())
                .map(uiConfigResponse -> {
                    // Render items come first, then date items, in one list that is both cached
                    // and used for the launch image.
                    List<UIConfig> uiConfigs = new ArrayList<>();
                    uiConfigs.addAll(uiConfigResponse.renderItems);
                    uiConfigs.addAll(uiConfigResponse.dateItems);
                    return uiConfigs;
                })
                .doOnNext(uiConfigs -> {
                    // Reads the token persisted by the login step to get the tenant id the config
                    // belongs to.
                    Token token = Token.getToken(AppContext.getInstance());

                    UIConfigRepository.getInstance().saveUiConfig(token.tenantId, uiConfigs);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uiConfigs -> {
                    loginView.hideLoading();
                    // Only an SMS-code login whose stored token has hasPassword "n" goes to
                    // password reset; a "password" login, or any other hasPassword value, goes to
                    // the home page.
                    if ("smscode".equals(authToken.getGrantType()) && "n".equals(Token.getToken(AppContext.getInstance()).hasPassword)) {
                            loginView.navigateResetPassword();
                    } else {
                        loginView.navigateHomePage();
                    }
                    UIConfigRepository.getInstance().saveLaunchImage(uiConfigs);
                }, throwable -> {
                    loginView.hideLoading();
                    loginView.showLoginError(throwable);
                })
        );
    }
}
