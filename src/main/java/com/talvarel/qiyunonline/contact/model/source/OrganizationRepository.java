/*
 * Reads organizations and users from the local database and assembles them into a department tree.
 * Organization queries drop rows whose status is "deleted", and list queries are limited to the
 * current token's tenant. queryOrganizationsAndUsers zips the users-by-organization map with the
 * organization list. It then links each organization node to its parent by parentOrganizationID
 * and returns the node without a listed parent as the root, with users lacking an organization
 * added to it.
 */
package com.talvarel.qiyunonline.contact.model.source;

import android.text.TextUtils;
import android.util.Pair;

import com.talvarel.qiyunonline.AppContext;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.provider.Organization;
import com.talvarel.qiyunonline.provider.Organization_Table;
import com.talvarel.qiyunonline.provider.User;
import com.talvarel.qiyunonline.provider.UserDataSource;
import com.talvarel.qiyunonline.utils.TreeNode;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.observables.GroupedObservable;

public class OrganizationRepository implements OrganizationDataSource {

    /**
     * Carries the two zipped inputs into the tree-building map step: users keyed by organization
     * uuid (or "company" when they have none), and the tenant's organizations.
     */
    private static class OrganizationAndUsers {
        Map<String, List<User>> users;
        List<Organization> organizations;

        public OrganizationAndUsers(Map<String, List<User>> users, List<Organization> organizations) {
            this.users = users;
            this.organizations = organizations;
        }
    }

    /**
     * Status value of removed rows; each organization query here excludes it with notEq.
     */
    private final String STATUS_DELETED = "deleted";


    @Override
    public Observable<Organization> queryOrganizationByIdRx(final String uuid) {
        // The query runs inside OnSubscribe, so the database is not touched until subscription,
        // and the query then runs on whichever scheduler the subscriber chose.
        return Observable.create(new Observable.OnSubscribe<Organization>() {
            @Override
            public void call(Subscriber<? super Organization> subscriber) {
                Organization organization = SQLite.select().from(Organization.class)
                        .where(Organization_Table.uuid.eq(uuid))
                        .and(Organization_Table.status.notEq(STATUS_DELETED)
                        ).querySingle();
                // Emits the querySingle result as is, so a missing or deleted organization reaches
                // the subscriber as a null item rather than as an error.
                subscriber.onNext(organization);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Organization queryOrganizationById(String uuid) {
        return SQLite.select().from(Organization.class)
                .where(Organization_Table.uuid.eq(uuid))
                .and(Organization_Table.status.notEq(STATUS_DELETED)
                ).querySingle();
    }


    @Override
    public Observable<Map<String, List<User>>> queryUserGroupByOrganization() {
        // Unlike the other queries, the user lookup and grouping below run immediately, on the
        // calling thread, when this method is called rather than when its result is subscribed.
        final Map<String, List<User>> map = new HashMap<>();
        List<User> users = UserDataSource.queryUsersByTenantId(AppContext.getInstance(), Token.getToken(AppContext.getInstance()).tenantId);
        Observable<GroupedObservable<String, User>> groupByOrganization =
                Observable.from(users)
                        .groupBy(new Func1<User, String>() {
                            @Override
                            public String call(User user) {
                                // Users with an empty organization id are collected under the key
                                // "company", which queryOrganizationsAndUsers later merges into
                                // the root node.
                                return TextUtils.isEmpty(user.getOrganizationID()) ? "company" :
                                        user.getOrganizationID();
                            }
                        });
        // Observable.from over a list, with no scheduler involved, emits synchronously. So every
        // group's toList has completed and filled the map before the map is returned below.
        groupByOrganization.subscribe(new Action1<GroupedObservable<String, User>>() {
            @Override
            public void call(final GroupedObservable<String, User> observable) {
                final String organizationId = observable.getKey();
                observable.toList()
                        .subscribe(new Action1<List<User>>() {
                            @Override
                            public void call(List<User> users) {
                                map.put(organizationId, users);
                            }
                        });
            }
        });
        return Observable.just(map);
    }

    @Override
    public Observable<List<Organization>> queryOrganizations() {
        return Observable.create(new Observable.OnSubscribe<List<Organization>>() {
            @Override
            public void call(Subscriber<? super List<Organization>> subscriber) {
                List<Organization> organizations = SQLite.select().from(Organization.class)
                        .where(Organization_Table.tenantId.eq(Token.getToken(AppContext.getInstance()).tenantId))
                        .and(Organization_Table.status.notEq(STATUS_DELETED)
                        ).queryList();
                subscriber.onNext(organizations);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<TreeNode<Pair<Organization, List<User>>>> queryOrganizationsAndUsers() {
        // Each source emits a single item, so zip emits exactly once; an error from either source
        // ends the stream with onError.
        return Observable.zip(queryUserGroupByOrganization(), queryOrganizations(),
                new Func2<Map<String, List<User>>, List<Organization>, OrganizationAndUsers>() {
                    @Override
                    public OrganizationAndUsers call(Map<String, List<User>> stringListMap, List<Organization> organizations) {
                        return new OrganizationAndUsers(stringListMap, organizations);
                    }
                })
                .map(new Func1<OrganizationAndUsers, TreeNode<Pair<Organization, List<User>>>>() {
                    @Override
                    public TreeNode<Pair<Organization, List<User>>> call(OrganizationAndUsers organizationAndUsers) {
                        Map<String, TreeNode<Pair<Organization, List<User>>>> mapOrg = new HashMap<>();
                        List<TreeNode<Pair<Organization, List<User>>>> list = new ArrayList<>();
                        // First pass: one node per organization, keyed by uuid. Each node carries
                        // its own users, or a new empty list, so the later addAll and size calls
                        // need no null check.
                        for (Organization organization : organizationAndUsers.organizations) {
                            List<User> users = organizationAndUsers.users.get(organization.uuid);
                            if (users == null) {
                                users = new ArrayList<>();
                            }
                            TreeNode<Pair<Organization, List<User>>> node = new TreeNode<>(Pair.create(organization, users));
                            mapOrg.put(organization.uuid, node);
                            list.add(node);
                        }

                        TreeNode<Pair<Organization, List<User>>> rootNode = null;
                        // Second pass: a node whose parentOrganizationID matches a listed
                        // organization gets that node as parent; any other node becomes the root,
                        // and if several have no listed parent the last one in the list wins. For
                        // A with no parent, B with parent A and C with parent B, A is returned,
                        // B's parent is A and C's parent is B.
                        for (TreeNode<Pair<Organization, List<User>>> node : list) {
                            String parentId = node.getData().first.parentOrganizationID;
                            TreeNode<Pair<Organization, List<User>>> parent = mapOrg.get(parentId);
                            if (parent != null) { //父节点可能是公司
                                node.setParent(parent);
                            } else {
                                rootNode = node;
                            }
                        }

                        // Users keyed "company" belong to no department, so they are listed
                        // directly under the root.
                        List<User> usersOfCompany = organizationAndUsers.users.get("company");
                        // With no organizations the root stays null; the assert is ignored unless
                        // assertions are on, so the company merge is then skipped.
                        assert rootNode != null;
                        if (usersOfCompany != null && rootNode != null) {
                            rootNode.getData().second.addAll(usersOfCompany);
                        }

                        return rootNode;
                    }
                });
    }
}
