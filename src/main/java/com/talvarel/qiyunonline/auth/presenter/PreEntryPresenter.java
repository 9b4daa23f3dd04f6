/*
 * Loads the employee's onboarding status from the HR service and maps each status string to a
 * matching view callback. subscribe starts the load. The response is cached in onboardStatus, so a
 * later submit picks the follow-up action for that same status without another request. Requests
 * are tracked in a CompositeSubscription that unSubscribe clears.
 */
package com.talvarel.qiyunonline.auth.presenter;

import com.talvarel.qiyunonline.auth.contract.PreEntryContract;
import com.talvarel.qiyunonline.auth.model.OnboardStatus;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.ApiService;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PreEntryPresenter implements PreEntryContract.Presenter {

    private ApiService.HrService service;
    private CompositeSubscription compositeSubscription = new CompositeSubscription();
    private PreEntryContract.View view;
    /**
     * Null until the first successful status response; set on every later successful reload.
     */
    private OnboardStatus onboardStatus;

    public PreEntryPresenter(PreEntryContract.View preEntryView) {
        view = preEntryView;
        service = ApiManager.getHrService();
    }

    @Override
    public void subscribe() {
        getOnboardStatus();
    }

    @Override
    public void unSubscribe() {
        compositeSubscription.clear();
    }

    @Override
    public void getOnboardStatus() {
        view.showLoading();
        compositeSubscription.add(service.getOnboardingStatus()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onboardStatus -> {
                // save onboarding status
                this.onboardStatus = onboardStatus;

                view.hideLoading();
                // A status string not listed here hides loading but calls no status callback, so
                // the view keeps its current state.
                switch (onboardStatus.status) {
                    case "unsubmitted":
                        view.onBoardStatusUncommitted(onboardStatus);
                        break;
                    case "auditing":
                        view.onBoardStatusAuditing(onboardStatus);
                        break;
                    case "reupdate":
                        view.onBoardStatusReUpdate(onboardStatus);
                        break;
                    case "audited":
                        view.onBoardStatusAudited(onboardStatus);
                        break;
                    case "probation":
                        view.onBoardStatusProbation(onboardStatus);
                        break;
                    default:
                        break;
                }
            }, throwable -> {
                view.hideLoading();
                view.onBoardStatusRequestFailed(throwable);
            }));
    }

    @Override
    public void submit() {
        // Submitting before any status has loaded, or after only failed loads, does nothing.
        if (onboardStatus == null) {
            return;
        }

        // "auditing" and "audited" fall to the default branch, so submit has no action in those
        // states; they are only reported by getOnboardStatus.
        switch (onboardStatus.status) {
            case "unsubmitted":
                view.fillInProfile(onboardStatus);
                break;
            case "reupdate":
                view.reUpdateProfile(onboardStatus);
                break;
            case "probation":
                view.employeeStatusActivated();
                break;
            default:
                break;
        }
    }
}
