/*
 * Declares the DBFlow database by name and schema version and registers the migrations DBFlow runs
 * when an installed database is older. Migration3 drops and recreates the organization and user
 * tables from their current model definitions, Migration4 adds an integer newEmployee column to
 * User, and Migration6 adds a text extra column to UIConfig at the current version.
 */
package com.talvarel.qiyunonline.provider;

import com.raizlabs.android.dbflow.annotation.Database;
import com.raizlabs.android.dbflow.annotation.Migration;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;
import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.LinkedList;
import java.util.List;

@Database(name = AppDatabase.NAME, version = AppDatabase.VERSION)
public class AppDatabase {

    /**
     * Raising this makes DBFlow run each registered migration whose version lies above the stored
     * version and at or below this one; Migration6 is bound to this constant.
     */
    public final static int VERSION = 6;
    public final static String NAME = "AppDatabase";


    @Migration(version = 3, database = AppDatabase.class)
    public static class Migration3 extends BaseMigration {
        @Override
        public void migrate(DatabaseWrapper database) {

            // Both tables are rebuilt from scratch, so rows they held are lost; a database already
            // at version 3 or later skips this step.
            List<ModelAdapter> modelAdapters = new LinkedList<>();
            modelAdapters.add(FlowManager.getModelAdapter(Organization.class));
            modelAdapters.add(FlowManager.getModelAdapter(User.class));

            for (ModelAdapter modelAdapter : modelAdapters) {
                // Dropping with IF EXISTS first lets the creation query run whether or not the
                // table is already present.
                database.execSQL("DROP TABLE IF EXISTS " + modelAdapter.getTableName());
                database.execSQL(modelAdapter.getCreationQuery());
            }
        }
    }

    @Migration(version = 4, database = AppDatabase.class)
    public static class Migration4 extends AlterTableMigration<User> {
        public Migration4(Class<User> table) {
            super(table);
            // DBFlow passes the User class in, and the column is added by ALTER TABLE when
            // upgrading past version 3.
            addColumn(SQLiteType.INTEGER, "newEmployee");
        }
    }

    /**
     * Bound to VERSION, so bumping VERSION without adding a migration moves this one to the new
     * number.
     */
    @Migration(version = VERSION, database = AppDatabase.class)
    public static class Migration6 extends AlterTableMigration<UIConfig> {
        public Migration6(Class<UIConfig> table) {
            super(table);
            addColumn(SQLiteType.TEXT, "extra");
        }
    }
}
