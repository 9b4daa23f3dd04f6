/*
 * Loads the organization tree for an OrganizationContract view. subscribe starts the load, the
 * tree or the error is delivered to the view on the main thread, and unSubscribe drops a load that
 * is still pending.
 */
package com.talvarel.qiyunonline.contact.presenter;

import android.util.Pair;

import com.talvarel.qiyunonline.contact.contract.OrganizationContract;
import com.talvarel.qiyunonline.contact.model.source.OrganizationDataSource;
import com.talvarel.qiyunonline.provider.Organization;
import com.talvarel.qiyunonline.provider.User;
import com.talvarel.qiyunonline.utils.TreeNode;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class OrganizationPresenter implements OrganizationContract.Presenter {

    private OrganizationContract.View view;
    private OrganizationDataSource dataSource;
    private CompositeSubscription compositeSubscription;

    public OrganizationPresenter(OrganizationContract.View view, OrganizationDataSource dataSource) {
        this.compositeSubscription = new CompositeSubscription();
        this.view = view;
        this.dataSource = dataSource;
    }

    @Override
    public void loadOrganization() {
        // The subscription goes into the composite so unSubscribe can cancel it if the view goes
        // away mid-load. subscribeOn moves only the deferred work to the io scheduler; whatever
        // queryOrganizationsAndUsers does at call time runs on this caller's thread.
        compositeSubscription.add(dataSource.queryOrganizationsAndUsers()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TreeNode<Pair<Organization, List<User>>>>() {
                    @Override
                    public void call(TreeNode<Pair<Organization, List<User>>> node) {
                        view.loadOrganizationSuccess(node);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        view.loadOrganizationError(throwable);
                    }
                }));
    }

    @Override
    public void subscribe() {
        loadOrganization();
    }

    @Override
    public void unSubscribe() {
        // clear unsubscribes and removes the current subscriptions but leaves the composite
        // usable, so a later subscribe can load again.
        compositeSubscription.clear();
    }
}
