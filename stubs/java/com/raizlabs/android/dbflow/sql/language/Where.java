// Stand-in for DBFlow 3.x (com.github.Raizlabs.DBFlow): Where, the conditions and order of a SELECT, and running it.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.BindValues;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds "SELECT ... FROM table WHERE ... ORDER BY ..." with a "?" for each value, and runs it on
 * the database of the table's model, loading each row through the model's adapter.
 */
public class Where<T> {

    private final From<T> from;

    private final ConditionGroup conditionGroup = ConditionGroup.nonGroupingClause();

    private final List<OrderBy> orderByList = new ArrayList<>();

    private int limit = -1;

    Where(From<T> from) {
        this.from = from;
    }

    public Where<T> and(SQLCondition condition) {
        conditionGroup.and(condition);
        return this;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        OrderBy orderBy = OrderBy.fromProperty(property);
        orderByList.add(ascending ? orderBy.ascending() : orderBy.descending());
        return this;
    }

    public Where<T> orderBy(OrderBy orderBy) {
        orderByList.add(orderBy);
        return this;
    }

    private ModelAdapter<T> getModelAdapter() {
        return FlowManager.getModelAdapter(from.getTable());
    }

    private DatabaseWrapper getDatabase() {
        return FlowManager.getDatabaseForTable(from.getTable()).getWritableDatabase();
    }

    private String buildQuery(String projection, int limit, List<Object> bindArgs) {
        StringBuilder query = new StringBuilder(projection)
                .append(" FROM ").append(getModelAdapter().getTableName());
        if (!conditionGroup.isEmpty()) {
            query.append(" WHERE ");
            conditionGroup.appendConditionToQuery(query, bindArgs);
        }
        if (!orderByList.isEmpty()) {
            query.append(" ORDER BY ");
            for (int i = 0; i < orderByList.size(); i++) {
                if (i > 0) {
                    query.append(',');
                }
                query.append(orderByList.get(i).getQuery());
            }
        }
        if (limit >= 0) {
            query.append(" LIMIT ").append(limit);
        }
        return query.toString();
    }

    public Cursor query(DatabaseWrapper databaseWrapper) {
        List<Object> bindArgs = new ArrayList<>();
        String sql = buildQuery(from.getSelect().getQuery(), limit, bindArgs);
        return databaseWrapper.rawQuery(sql, bindArgs.toArray());
    }

    public List<T> queryList() {
        return queryList(getDatabase());
    }

    public List<T> queryList(DatabaseWrapper databaseWrapper) {
        ModelAdapter<T> adapter = getModelAdapter();
        List<T> list = new ArrayList<>();
        Cursor cursor = query(databaseWrapper);
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * The first row, or null when no row matches.
     */
    public T querySingle() {
        return querySingle(getDatabase());
    }

    public T querySingle(DatabaseWrapper databaseWrapper) {
        // DBFlow's Where.querySingle sets the limit to 1 and leaves it set, but this stub puts the
        // previous limit back afterwards, so a later queryList or count on the same Where is not
        // cut to one row.
        int previous = limit;
        limit = 1;
        try {
            List<T> list = queryList(databaseWrapper);
            return list.isEmpty() ? null : list.get(0);
        } finally {
            limit = previous;
        }
    }

    public long count() {
        return count(getDatabase());
    }

    /**
     * The first column of the first row as a number: with Select(Method.count()) the number of
     * matching rows; a SELECT * is counted as COUNT(*).
     */
    public long count(DatabaseWrapper databaseWrapper) {
        List<Object> bindArgs = new ArrayList<>();
        String projection = from.getSelect().hasProjection()
                ? from.getSelect().getQuery() : "SELECT " + Method.count().getQuery();
        String sql = buildQuery(projection, limit, bindArgs);
        DatabaseStatement statement = databaseWrapper.compileStatement(sql);
        try {
            for (int i = 0; i < bindArgs.size(); i++) {
                BindValues.bind(statement, i + 1, bindArgs.get(i));
            }
            return statement.simpleQueryForLong();
        } finally {
            statement.close();
        }
    }
}
