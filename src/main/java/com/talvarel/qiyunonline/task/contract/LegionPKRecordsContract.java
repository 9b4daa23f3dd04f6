/*
 * Defines the contract between a legion PK records screen and its presenter. The presenter loads
 * records either locally or from the network, and turns each war details entry into a fragment.
 * The view handles paging, refresh indicators, errors and navigation.
 */
package com.talvarel.qiyunonline.task.contract;

import android.support.v4.app.Fragment;

import com.talvarel.qiyunonline.task.model.LegionWarDetails;
import com.talvarel.qiyunonline.ui.BasePresenter;
import com.talvarel.qiyunonline.ui.BaseView;

import java.util.List;

public interface LegionPKRecordsContract {

    interface View extends BaseView<Presenter> {

        void initViewPager();

        void startRefresh();

        void stopRefresh();

        void showRequestError(Throwable error);

        void navigateLegionPkRecords();

        void navigateOtherBattlefield();

        void navigateMyLegionRecords();

        void navigateLegiondetails();
    }

    interface Presenter extends BasePresenter {

        void getLegionPkRecords();

        void getLegionPkRecordsFromNet();

        List<Fragment> creatListFragment(List<LegionWarDetails> list);

        List<Fragment> getFragmentList();
    }
}
