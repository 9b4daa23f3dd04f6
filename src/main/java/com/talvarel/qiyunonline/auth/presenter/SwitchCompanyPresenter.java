/*
 * Lists the companies (tenants) a user belongs to and switches the session to one of them.
 * getCompanies serves the cached tenant list when it has entries, and otherwise fetches it from
 * the repository and keeps the result for next time. switchCompany logs in with the given token,
 * then fetches and stores the UI configuration for the new tenant. It then broadcasts a
 * SwitchCompanyEvent carrying the stored token and routes the view by employee status. Both chains
 * share one CompositeSubscription that unSubscribe clears.
 */
package com.talvarel.qiyunonline.auth.presenter;

import com.talvarel.qiyunonline.AppContext;
import com.talvarel.qiyunonline.auth.contract.SwitchCompanyContract;
import com.talvarel.qiyunonline.auth.model.AuthToken;
import com.talvarel.qiyunonline.auth.model.Tenant;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.auth.model.source.LoginRepository;
import com.talvarel.qiyunonline.event.SwitchCompanyEvent;
import com.talvarel.qiyunonline.provider.UIConfig;
import com.talvarel.qiyunonline.uiconfig.data.UIConfigRepository;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.Responze;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SwitchCompanyPresenter implements SwitchCompanyContract.Presenter{

    private CompositeSubscription compositeSubscription = new CompositeSubscription();
    private LoginRepository loginRepository;
    private SwitchCompanyContract.View view;
    /**
     * Cache of the last loaded list; null or empty counts as not loaded, so the next getCompanies
     * fetches again.
     */
    private List<Tenant> tenants;

    public SwitchCompanyPresenter(SwitchCompanyContract.View view, LoginRepository loginRepository) {
        this.view = view;
        this.loginRepository = loginRepository;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        if (compositeSubscription != null) {
            compositeSubscription.clear();
        }
    }

    @Override
    public void getCompanies() {
        Observable<List<Tenant>> observable;
        if (tenants != null && !tenants.isEmpty()) {
            // The cached list still goes through the io and main-thread schedulers, so
            // onCompaniesLoaded is delivered on the main thread either way.
            observable = Observable.just(tenants);
        } else {
            observable = loginRepository.getUserCompanyList()
                    .map(Responze::getItems);
        }

        compositeSubscription.add(
            observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Whatever getItems returned replaces the cache, including an empty list,
                    // which makes the next call fetch again.
                    tenants = response;
                    view.onCompaniesLoaded(tenants);
                }, throwable -> {
                    view.onCompaniesLoadFailed(throwable);
                })
        );

    }

    @Override
    public void switchCompany(AuthToken token) {
        view.showSwitchCompanyLoading();

        compositeSubscription.add(
            loginRepository.login(token)
                .observeOn(Schedulers.io())
                .flatMap(credential -> ApiManager.getUIConfigService().getConfig())
                .map(uiConfigResponse -> {
                    List<UIConfig> uiConfigs = new ArrayList<>();
                    uiConfigs.addAll(uiConfigResponse.renderItems);
                    uiConfigs.addAll(uiConfigResponse.dateItems);
                    return uiConfigs;
                })
                .doOnNext(uiConfigs -> {
                    // The token persisted by the login step supplies the new tenant's id for
                    // storing the config.
                    Token t = Token.getToken(AppContext.getInstance());

                    UIConfigRepository.getInstance().saveUiConfig(t.tenantId, uiConfigs);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(config -> {
                    view.hideSwitchCompanyLoading();
                    // Re-read on the main thread after the chain, this is the credential posted in
                    // the event and used for routing.
                    Token credential = Token.getToken(AppContext.getInstance());

                    // Posted before saving the launch image and before the view is told which
                    // screen to show.
                    EventBus.getDefault().post(new SwitchCompanyEvent(credential));

                    UIConfigRepository.getInstance().saveLaunchImage(config);

                    // Only Token.ACTIVE leads to statusActive; any other value, null included,
                    // goes to statusOnBoard.
                    if (Token.ACTIVE.equals(credential.employeeStatus)) {
                        view.statusActive(credential);
                    } else {
                        view.statusOnBoard(credential);
                    }
                }, throwable -> {
                    // On failure the error is reported before loading is hidden, the reverse of
                    // the success path.
                    view.onSwitchCompanyFailed(throwable);
                    view.hideSwitchCompanyLoading();
                })
        );
    }
}
