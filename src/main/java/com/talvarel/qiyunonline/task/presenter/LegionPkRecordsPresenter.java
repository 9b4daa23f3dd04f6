/*
 * Loads legion PK records and turns each one into a LegionPkRecordsFragment for the view's pager.
 * subscribe triggers getLegionPkRecords, which reuses the cached fragment list when it has entries
 * and otherwise fetches over the network. The view reads the list through getFragmentList once
 * initViewPager is called. Requests run on the io scheduler, results arrive on the main thread,
 * and unSubscribe cancels any pending request.
 */
package com.talvarel.qiyunonline.task.presenter;

import android.support.v4.app.Fragment;

import com.talvarel.qiyunonline.task.contract.LegionPKRecordsContract;
import com.talvarel.qiyunonline.task.model.LegionWarDetails;
import com.talvarel.qiyunonline.task.model.source.LegionPkRecordsDataSource;
import com.talvarel.qiyunonline.task.ui.LegionPkRecordsFragment;
import com.talvarel.qiyunonline.utils.QArrays;
import com.talvarel.qiyunonline.utils.Responze;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LegionPkRecordsPresenter implements LegionPKRecordsContract.Presenter{
    private LegionPKRecordsContract.View view;
    private LegionPkRecordsDataSource dataSource;
    private CompositeSubscription compositeSubscription = new CompositeSubscription();
    /**
     * Cached fragments, replaced only when a fetch returns at least one item. The view receives
     * this reference directly, not a copy.
     */
    private List<Fragment> list = new ArrayList<>();


    public LegionPkRecordsPresenter(LegionPKRecordsContract.View view, LegionPkRecordsDataSource dataSource) {
        this.view = view;
        this.dataSource =  dataSource;
    }

    @Override
    public void subscribe() {
        getLegionPkRecords();
    }

    @Override
    public void unSubscribe() {
        // clear, unlike unsubscribe, cancels pending requests but leaves the CompositeSubscription
        // usable, so a later subscribe can add new ones.
        compositeSubscription.clear();
    }

    @Override
    public void getLegionPkRecords() {
        if (QArrays.isEmpty(list)){
            getLegionPkRecordsFromNet();
        }else {
            view.initViewPager();
        }
    }

    @Override
    public void getLegionPkRecordsFromNet() {
        view.startRefresh();
        compositeSubscription.add(dataSource.getMyLegionPkRecords()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Responze<LegionWarDetails>>() {
                    @Override
                    public void call(Responze<LegionWarDetails> legionWarDetailsResponze) {
                        view.stopRefresh();
                        if (!QArrays.isEmpty(legionWarDetailsResponze.getItems())){
                            // Clearing first empties the old list object, and any holder of an
                            // earlier getFragmentList result sees that too, before the field
                            // points at the new list. An empty reply skips this and leaves the
                            // previous fragments in place.
                            list.clear();
                            list = creatListFragment(legionWarDetailsResponze.getItems());
                        }
                        view.initViewPager();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // initViewPager still runs on failure, so the pager shows whatever
                        // fragments were cached, which may be none.
                        view.stopRefresh();
                        view.initViewPager();
                        throwable.printStackTrace();
                        view.showRequestError(throwable);
                    }
                }));

    }

    @Override
    public List<Fragment> creatListFragment(List<LegionWarDetails> list) {
        List<Fragment> fragmentList = new ArrayList<>();
        for (LegionWarDetails legionWarDetails : list) {
            LegionPkRecordsFragment fragment = LegionPkRecordsFragment.newInstance(legionWarDetails);
            fragmentList.add(fragment);
        }
        return fragmentList;
    }

    @Override
    public List<Fragment> getFragmentList() {

        return list;
    }


}
