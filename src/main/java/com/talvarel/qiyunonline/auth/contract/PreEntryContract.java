/*
 * Pairs a presenter that submits and fetches the onboarding status with a view that has one
 * callback per status. Most callbacks receive the OnboardStatus itself, so the screen can read its
 * status, update request id and fields. A failed status request goes to its own callback with the
 * throwable instead.
 */
package com.talvarel.qiyunonline.auth.contract;

import com.talvarel.qiyunonline.auth.model.OnboardStatus;
import com.talvarel.qiyunonline.ui.BasePresenter;
import com.talvarel.qiyunonline.ui.BaseView;

public interface PreEntryContract {

    interface Presenter extends BasePresenter {

        void submit();

        void getOnboardStatus();

    }

    interface View extends BaseView<Presenter> {

        void showLoading();

        void hideLoading();

        void employeeStatusActivated();

        void fillInProfile(OnboardStatus onboardStatus);

        void reUpdateProfile(OnboardStatus onboardStatus);

        void onBoardStatusUncommitted(OnboardStatus onboardStatus);

        void onBoardStatusAuditing(OnboardStatus onboardStatus);

        void onBoardStatusAudited(OnboardStatus onboardStatus);

        void onBoardStatusProbation(OnboardStatus onboardStatus);

        void onBoardStatusReUpdate(OnboardStatus onboardStatus);

        void onBoardStatusRequestFailed(Throwable throwable);
    }
}
