/*
 * Pairs a presenter that lists the user's companies and switches to one with an AuthToken, and a
 * view that shows the list, loading state and failures. After a switch, the resulting Token goes
 * to one of two callbacks, one for an onboarding employee and one for an active one.
 */
package com.talvarel.qiyunonline.auth.contract;

import com.talvarel.qiyunonline.auth.model.AuthToken;
import com.talvarel.qiyunonline.auth.model.Tenant;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.ui.BasePresenter;
import com.talvarel.qiyunonline.ui.BaseView;

import java.util.List;

public interface SwitchCompanyContract {

    interface Presenter extends BasePresenter {

        void getCompanies();

        void switchCompany(AuthToken authToken);
    }

    interface View extends BaseView<Presenter> {

        void onCompaniesLoaded(List<Tenant> tenants);

        void onCompaniesLoadFailed(Throwable throwable);

        void showSwitchCompanyLoading();

        void statusOnBoard(Token token);

        void statusActive(Token token);

        void hideSwitchCompanyLoading();

        void onSwitchCompanyFailed(Throwable throwable);
    }
}
