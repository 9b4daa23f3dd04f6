// Stand-in for DBFlow 3.x (com.github.Raizlabs.DBFlow): ModelAdapter, maps a model class to its table and writes models.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.database.BindValues;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Generated (here hand-written) subclasses give the table's SQL and the column bindings; this
 * class runs them. Every value goes to SQLite as a bound parameter.
 * <ul>
 * <li>insert: the insert statement query with {@link #bindToInsertStatement}</li>
 * <li>update: UPDATE [OR conflict] table SET col=?,... WHERE primary condition, values from
 * {@link #bindToContentValues}</li>
 * <li>save: update when {@link #exists} finds the row and it changed a row, insert otherwise</li>
 * <li>delete: DELETE FROM table WHERE primary condition</li>
 * </ul>
 * The methods without a DatabaseWrapper use the model's database, so inside
 * {@code executeTransaction} they take part in the running transaction.
 */
public abstract class ModelAdapter<T> {

    private final DatabaseDefinition databaseDefinition;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public DatabaseDefinition getDatabaseDefinition() {
        return databaseDefinition;
    }

    public abstract Class<T> getModelClass();

    public abstract String getTableName();

    public abstract IProperty[] getAllColumnProperties();

    public abstract void bindToInsertValues(ContentValues values, T model);

    public abstract void bindToContentValues(ContentValues values, T model);

    /**
     * Binds the columns of getInsertStatementQuery at start+1, start+2, ...
     */
    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    public abstract void bindToStatement(DatabaseStatement statement, T model);

    public abstract String getInsertStatementQuery();

    public abstract String getCompiledStatementQuery();

    public abstract String getCreationQuery();

    public abstract void loadFromCursor(Cursor cursor, T model);

    public abstract boolean exists(T model, DatabaseWrapper wrapper);

    public abstract ConditionGroup getPrimaryConditionClause(T model);

    public abstract T newInstance();

    public abstract BaseProperty getProperty(String columnName);

    public ConflictAction getUpdateOnConflictAction() {
        return ConflictAction.ABORT;
    }

    public ConflictAction getInsertOnConflictAction() {
        return ConflictAction.ABORT;
    }

    protected DatabaseWrapper getWritableDatabase() {
        return databaseDefinition.getWritableDatabase();
    }

    public boolean exists(T model) {
        return exists(model, getWritableDatabase());
    }

    public void save(T model) {
        save(model, getWritableDatabase());
    }

    public void save(T model, DatabaseWrapper wrapper) {
        boolean saved = exists(model, wrapper) && updateRows(model, wrapper) > 0;
        if (!saved) {
            insertRow(model, wrapper);
        }
    }

    public void insert(T model) {
        insert(model, getWritableDatabase());
    }

    public void insert(T model, DatabaseWrapper wrapper) {
        insertRow(model, wrapper);
    }

    public void update(T model) {
        update(model, getWritableDatabase());
    }

    public void update(T model, DatabaseWrapper wrapper) {
        updateRows(model, wrapper);
    }

    public void delete(T model) {
        delete(model, getWritableDatabase());
    }

    public void delete(T model, DatabaseWrapper wrapper) {
        List<Object> bindArgs = new ArrayList<>();
        StringBuilder query = new StringBuilder("DELETE FROM ").append(getTableName());
        appendWhere(query, model, bindArgs);
        execute(wrapper, query.toString(), bindArgs);
    }

    /**
     * @return the rowid of the new row, or -1 when nothing was inserted
     */
    protected long insertRow(T model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = wrapper.compileStatement(getInsertStatementQuery());
        try {
            bindToInsertStatement(statement, model, 0);
            return statement.executeInsert();
        } finally {
            statement.close();
        }
    }

    /**
     * @return the number of rows changed
     */
    protected long updateRows(T model, DatabaseWrapper wrapper) {
        ContentValues values = new ContentValues();
        bindToContentValues(values, model);
        List<Object> bindArgs = new ArrayList<>();
        StringBuilder query = new StringBuilder("UPDATE ");
        String conflict = getUpdateOnConflictAction() == null ? null : getUpdateOnConflictAction().getSql();
        if (conflict != null) {
            query.append("OR ").append(conflict).append(' ');
        }
        query.append(getTableName()).append(" SET ");
        boolean first = true;
        for (Map.Entry<String, Object> entry : values.valueSet()) {
            if (!first) {
                query.append(',');
            }
            query.append(QueryBuilder.quoteIfNeeded(entry.getKey())).append("=?");
            bindArgs.add(entry.getValue());
            first = false;
        }
        appendWhere(query, model, bindArgs);
        return execute(wrapper, query.toString(), bindArgs);
    }

    private void appendWhere(StringBuilder query, T model, List<Object> bindArgs) {
        ConditionGroup primary = getPrimaryConditionClause(model);
        if (primary != null && !primary.isEmpty()) {
            query.append(" WHERE ");
            primary.appendConditionToQuery(query, bindArgs);
        }
    }

    private long execute(DatabaseWrapper wrapper, String sql, List<Object> bindArgs) {
        DatabaseStatement statement = wrapper.compileStatement(sql);
        try {
            for (int i = 0; i < bindArgs.size(); i++) {
                BindValues.bind(statement, i + 1, bindArgs.get(i));
            }
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }
}
