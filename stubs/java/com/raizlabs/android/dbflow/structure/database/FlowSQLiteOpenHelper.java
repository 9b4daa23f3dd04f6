// Stand-in for DBFlow 3.x (com.github.Raizlabs.DBFlow): the SQLiteOpenHelper that creates and migrates one database.
package com.raizlabs.android.dbflow.structure.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.migration.Migration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Opens the database through the given context, so a ContextWrapper that moves getDatabasePath
 * decides where the file lives. A new database gets every table's creation query; on create and on
 * upgrade the registered migrations of the versions in (oldVersion, newVersion] run in version
 * order, as DBFlow does (on create oldVersion counts as -1).
 */
public class FlowSQLiteOpenHelper extends SQLiteOpenHelper {

    private final DatabaseDefinition databaseDefinition;

    public FlowSQLiteOpenHelper(Context context, DatabaseDefinition databaseDefinition) {
        super(context, databaseDefinition.getDatabaseFileName(), null,
                databaseDefinition.getDatabaseVersion());
        this.databaseDefinition = databaseDefinition;
    }

    public DatabaseWrapper getDatabase() {
        return AndroidDatabase.from(getWritableDatabase());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DatabaseWrapper database = AndroidDatabase.from(db);
        executeCreations(database);
        executeMigrations(database, -1, db.getVersion());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DatabaseWrapper database = AndroidDatabase.from(db);
        // Tables added in a later version are created first; existing ones are left alone.
        executeCreations(database);
        executeMigrations(database, oldVersion, newVersion);
    }

    private void executeCreations(DatabaseWrapper database) {
        for (ModelAdapter<?> modelAdapter : databaseDefinition.getModelAdapters()) {
            database.execSQL(modelAdapter.getCreationQuery());
        }
    }

    /**
     * Only registered Migration objects run here; DBFlow also runs SQL files from the app's assets
     * under migrations/<database name>, which this stub never reads.
     */
    private void executeMigrations(DatabaseWrapper database, int oldVersion, int newVersion) {
        Map<Integer, List<Migration>> ordered =
                new TreeMap<>(databaseDefinition.getMigrations());
        for (Map.Entry<Integer, List<Migration>> entry : ordered.entrySet()) {
            int version = entry.getKey();
            if (version <= oldVersion || version > newVersion) {
                continue;
            }
            for (Migration migration : new ArrayList<>(entry.getValue())) {
                migration.onPreMigrate();
                migration.migrate(database);
                migration.onPostMigrate();
            }
        }
    }
}
