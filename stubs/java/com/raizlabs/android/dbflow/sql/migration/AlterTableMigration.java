// Stand-in for DBFlow 3.x (com.github.Raizlabs.DBFlow): AlterTableMigration, adds columns to a model's table.
package com.raizlabs.android.dbflow.sql.migration;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs "ALTER TABLE t ADD COLUMN c TYPE" for each column added with {@link #addColumn}. A column
 * the table already has is skipped (as in DBFlow), so the migration is harmless on a table that
 * was created with the current schema.
 */
public class AlterTableMigration<TModel> extends BaseMigration {

    private final Class<TModel> table;

    private final List<String> columnNames = new ArrayList<>();

    private final List<SQLiteType> columnTypes = new ArrayList<>();

    public AlterTableMigration(Class<TModel> table) {
        this.table = table;
    }

    public AlterTableMigration<TModel> addColumn(SQLiteType sqLiteType, String columnName) {
        columnNames.add(columnName);
        columnTypes.add(sqLiteType);
        return this;
    }

    @Override
    public void migrate(DatabaseWrapper database) {
        if (columnNames.isEmpty()) {
            return;
        }
        String tableName = QueryBuilder.quoteIfNeeded(FlowManager.getModelAdapter(table).getTableName());
        List<String> existing = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
        try {
            for (String name : cursor.getColumnNames()) {
                existing.add(name);
            }
        } finally {
            cursor.close();
        }
        for (int i = 0; i < columnNames.size(); i++) {
            String columnName = QueryBuilder.stripQuotes(columnNames.get(i));
            if (existing.contains(columnName)) {
                continue;
            }
            database.execSQL("ALTER TABLE " + tableName + " ADD COLUMN "
                    + QueryBuilder.quote(columnName) + " " + columnTypes.get(i).name());
        }
    }
}
