/*
 * Reads and writes cached User rows in the local DBFlow database, with every query filtered on
 * tenantId. Most list queries add EMPLOYEE_STATUS_FILTER and sort on the pinyin column, which
 * saveUsers fills in before inserting. Several queries come in two forms: a blocking one, and an
 * Observable that runs the same query when subscribed on the subscriber's thread, emits one value
 * and completes. markNewEmployeeAsFalse links the newEmployee flag to the unread count it pushes
 * to Tips.
 */
package com.talvarel.qiyunonline.provider;

import android.content.Context;
import android.text.TextUtils;

import com.github.promeg.pinyinhelper.Pinyin;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.message.model.param.UnreadCount;
import com.talvarel.qiyunonline.utils.Logger;
import com.talvarel.qiyunonline.utils.PolyphoneSurnameDict;
import com.talvarel.qiyunonline.utils.QArrays;
import com.raizlabs.android.dbflow.annotation.Collate;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class UserDataSource {

    /**
     * Shared by most list queries. It keeps only rows whose status is exactly "probation" or
     * "in-service", so a NULL or any other status is left out. It is joined with and(), so it
     * narrows the tenant filter.
     */
    private static final ConditionGroup EMPLOYEE_STATUS_FILTER =
            ConditionGroup.clause(User_Table.status.eq("probation"))
                    .or(User_Table.status.eq("in-service"));

    /**
     * The "system_robot" id returns the system_message string without a database lookup. An id
     * with no row returns the unknown string, and otherwise the stored userName is returned.
     */
    public static String getUserNameById(Context context, String tenantId, String userId) {
        if ("system_robot".equals(userId)) return context.getString(R.string.system_message);

        User user = queryUserById(context, tenantId, userId);
        return user == null ? context.getString(R.string.unknown) : user.getUserName();
    }

    @Deprecated
    public static User queryUserById(Context context, final String tenantId, final String uuid) {
        return SQLite.select()
                .from(User.class)
                .where(User_Table.tenantId.eq(tenantId))
                .and(User_Table.userId.eq(uuid))
                .querySingle();
    }

    /**
     * Same query as queryUserById, deferred until subscription. It emits the user, or null when
     * absent, then completes, so subscribers must accept a null item.
     */
    public static Observable<User> queryUserByIdRx(Context context, final String tenantId, final String uuid) {
        return Observable.create(new Observable.OnSubscribe<User>() {
            @Override
            public void call(Subscriber<? super User> subscriber) {
                User user = SQLite.select()
                        .from(User.class)
                        .where(User_Table.tenantId.eq(tenantId))
                        .and(User_Table.userId.eq(uuid))
                        .querySingle();
                subscriber.onNext(user);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Keyed on employeeId, the table's primary key, so at most one row can match. There is no
     * system_robot special case here.
     */
    public static String getUserNameByEmployeeId(Context context, String tenantId, String employeeId) {
        User user = SQLite.select()
                .from(User.class)
                .where(User_Table.tenantId.eq(tenantId))
                .and(User_Table.employeeId.eq(employeeId))
                .querySingle();
        return user == null ? context.getString(R.string.unknown) : user.getUserName();
    }

    public static User getUserByEmployeeId(Context context, String tenantId, String employeeId) {
        return SQLite.select()
                .from(User.class)
                .where(User_Table.tenantId.eq(tenantId))
                .and(User_Table.employeeId.eq(employeeId))
                .querySingle();
    }

    public static Observable<User> getUserByEmployeeIdRx(final Context context, final String tenantId, final String employeeId) {
        return Observable.create(new Observable.OnSubscribe<User>() {
            @Override
            public void call(Subscriber<? super User> subscriber) {
                subscriber.onNext(getUserByEmployeeId(context, tenantId, employeeId));
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Active employees, newest updatedAt first (false means descending). updatedAt is a TEXT
     * column, so rows are compared as strings.
     */
    public static List<User> queryEmployeesOrderByUpdateAt(Context context, String tenant) {
        return SQLite.select()
                .from(User.class)
                .where(User_Table.tenantId.eq(tenant))
                .and(EMPLOYEE_STATUS_FILTER)
                .orderBy(User_Table.updatedAt, false)
                .queryList();
    }

    /**
     * Ascending pinyin with NOCASE collation, so "Li" and "li" sort together. A "#" pinyin from
     * saveUsers sorts before letters because '#' is below 'A' in ASCII.
     */
    public static List<User> queryUsersByTenantId(final Context context, final String tenant) {
        return SQLite.select().from(User.class)
                .where(User_Table.tenantId.eq(tenant))
                .and(EMPLOYEE_STATUS_FILTER)
                .orderBy(OrderBy.fromProperty(User_Table.pinyin).ascending().collate(Collate.NOCASE))
                .queryList();
    }

    public static Observable<List<User>> queryUsersByTenantIdRx(final Context context, final String tenant) {
        return Observable.create(new Observable.OnSubscribe<List<User>>() {
            @Override
            public void call(Subscriber<? super List<User>> subscriber) {
                subscriber.onNext(queryUsersByTenantId(context, tenant));
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Matches userId against the given list and sorts by pinyin ascending with the default
     * case-sensitive collation, unlike queryUsersByTenantId.
     */
    public static List<User> queryUsersInclude(Context context, String tenantId, List<String> employeeIds) {
        return SQLite.select().from(User.class)
                .where(User_Table.tenantId.eq(tenantId))
                .and(EMPLOYEE_STATUS_FILTER)
                .and(User_Table.userId.in(employeeIds))
                .orderBy(User_Table.pinyin, true)
                .queryList();
    }

    public static Observable<List<User>> queryUsersIncludeRx(final Context context, final String tenantId, final List<String> employeeIds) {
        return Observable.create(new Observable.OnSubscribe<List<User>>() {
            @Override
            public void call(Subscriber<? super List<User>> subscriber) {
                subscriber.onNext(queryUsersInclude(context, tenantId, employeeIds));
                subscriber.onCompleted();
            }
        });
    }

    public static Observable<List<User>> queryUsersNotInclude(final Context context, final String tenantId, final List<String> employeeIds) {
        return Observable.create(new Observable.OnSubscribe<List<User>>() {
            @Override
            public void call(Subscriber<? super List<User>> subscriber) {
                List<User> users = SQLite.select().from(User.class)
                        .where(User_Table.tenantId.eq(tenantId))
                        .and(EMPLOYEE_STATUS_FILTER)
                        .and(User_Table.userId.notIn(employeeIds))
                        .orderBy(User_Table.pinyin, true)
                        .queryList();
                subscriber.onNext(users);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Sets each user's pinyin first and then inserts the whole list, because the insert writes
     * whatever the model holds. A null or empty list does nothing.
     */
    public static void saveUsers(Context context, final List<User> users) {
        if (!QArrays.isEmpty(users)) {
            // Re-initialises the converter on every call with the polyphone surname dictionary.
            Pinyin.init(Pinyin.newConfig().with(new PolyphoneSurnameDict()));
            String separator = " ";
            for (User contact : users) {
                String pinyin = Pinyin.toPinyin(contact.getUserName(), separator);
                Logger.d("contact", contact.getUserName() + "," + pinyin);
                // An empty conversion result is stored as "#", so the row still has a sortable
                // pinyin.
                if (!TextUtils.isEmpty(pinyin)) {
                    contact.setPinyin(pinyin);
                } else {
                    contact.setPinyin("#");
                }
            }

            // All inserts run in one database transaction. The adapter inserts with OR REPLACE
            // keyed on employeeId, so saving a user that already exists overwrites its row,
            // including newEmployee.
            FlowManager.getDatabase(AppDatabase.class)
                    .executeTransaction(new ITransaction() {
                        @Override
                        public void execute(DatabaseWrapper databaseWrapper) {
                            for (User user : users) {
                                user.insert();
                            }
                        }
                    });
        }
    }

    /**
     * The userName, mobile and pinyin LIKE tests are ORed in their own group, then ANDed with the
     * tenant and status filters. A row matches if queryText appears anywhere in any of the three.
     * Any % or _ in queryText acts as a LIKE wildcard.
     */
    public static Observable<List<User>> searchUser(Context context, final String tenantId, final String queryText) {
        return Observable.create(new Observable.OnSubscribe<List<User>>() {
            @Override
            public void call(Subscriber<? super List<User>> subscriber) {
                List<User> users = SQLite.select().from(User.class)
                        .where(User_Table.tenantId.eq(tenantId))
                        .and(EMPLOYEE_STATUS_FILTER)
                        .and(ConditionGroup.clause(User_Table.userName.like("%" + queryText + "%"))
                                .or(User_Table.mobile.like("%" + queryText + "%"))
                                .or(User_Table.pinyin.like("%" + queryText + "%")))
                        .orderBy(User_Table.pinyin, true)
                        .queryList();
                subscriber.onNext(users);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Active tenant users still flagged newEmployee, in no set order. markNewEmployeeAsFalse
     * publishes the size of this list.
     */
    public static List<User> getNewEmployee(Context context, String tenantId) {
        return SQLite.select().from(User.class)
                .where(User_Table.tenantId.eq(tenantId))
                .and(User_Table.newEmployee.eq(true))
                .and(EMPLOYEE_STATUS_FILTER)
                .queryList();
    }

    /**
     * If no row matches, nothing is emitted or pushed and the Observable only completes.
     */
    public static Observable<User> markNewEmployeeAsFalse(final Context context, final String userId, final String tenantId) {
        return Observable.create(subscriber -> {
            User user = SQLite.select().from(User.class)
                    .where(User_Table.tenantId.eq(tenantId))
                    .and(User_Table.userId.eq(userId))
                    .querySingle();

            if (user != null) {
                user.setNewEmployee(false);
                // The row is saved before recounting so getNewEmployee no longer sees this user.
                // For example, with 3 flagged users the pushed count becomes 2.
                user.update();
                subscriber.onNext(user);

                List<User> users = UserDataSource.getNewEmployee(context, tenantId);
                Logger.d("thread", "current thread is " + Thread.currentThread().getName());
                Tips.getInstance().getNewEmployee().onNext(new UnreadCount(users.size()));
            }
            subscriber.onCompleted();

        });
    }
}
