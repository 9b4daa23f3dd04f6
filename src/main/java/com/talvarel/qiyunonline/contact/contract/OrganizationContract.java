/*
 * Pairs the presenter that loads the organization tree with the view that receives it. The view
 * gets either the root TreeNode, whose data is an organization with its users, or the error that
 * stopped the load.
 */
package com.talvarel.qiyunonline.contact.contract;

import android.util.Pair;

import com.talvarel.qiyunonline.provider.Organization;
import com.talvarel.qiyunonline.provider.User;
import com.talvarel.qiyunonline.ui.BasePresenter;
import com.talvarel.qiyunonline.ui.BaseView;
import com.talvarel.qiyunonline.utils.TreeNode;

import java.util.List;

public interface OrganizationContract {
    interface Presenter extends BasePresenter {
        //加载部门
        void loadOrganization();

    }

    interface View extends BaseView<Presenter> {
        //显示部门列表
        void loadOrganizationSuccess(TreeNode<Pair<Organization, List<User>>> organizationListPair);

        //加载失败
        void loadOrganizationError(Throwable t);
    }
}
