/*
 * Declares the organization queries: lookups by uuid, one blocking and one returning an
 * Observable. It also declares Observables for the tenant's organizations, for users grouped by
 * organization id, and for the tree built from both.
 */
package com.talvarel.qiyunonline.contact.model.source;

import android.util.Pair;

import com.talvarel.qiyunonline.provider.Organization;
import com.talvarel.qiyunonline.provider.User;
import com.talvarel.qiyunonline.utils.TreeNode;

import java.util.List;
import java.util.Map;

import rx.Observable;

public interface OrganizationDataSource {
    //查询组织，异步调用
    Observable<Organization> queryOrganizationByIdRx(String uuid);

    //查询组织，同步调用，会阻塞线程
    Organization queryOrganizationById(String uuid);

    //根据组织对员工分组，用于构建组织树
    Observable<Map<String, List<User>>> queryUserGroupByOrganization();

    //查询组织
    Observable<List<Organization>> queryOrganizations();

    //查询组织树，组织树的根节点是公司，其余是部门
    Observable<TreeNode<Pair<Organization, List<User>>>> queryOrganizationsAndUsers();
}
