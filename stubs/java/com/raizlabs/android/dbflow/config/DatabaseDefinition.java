// Stand-in for DBFlow 3.x (com.github.Raizlabs.DBFlow): DatabaseDefinition, one database: its tables, migrations and open helper.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.sql.migration.Migration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowSQLiteOpenHelper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclassed by generated code, whose constructor registers the tables' adapters and the
 * migrations. The file is opened lazily through {@link FlowManager#getContext()} and closed again
 * by {@link #reset()} when FlowManager is initialised with another context.
 */
public abstract class DatabaseDefinition {

    protected final Map<Integer, List<Migration>> migrationMap = new HashMap<>();

    protected final Map<Class<?>, ModelAdapter> modelAdapters = new LinkedHashMap<>();

    private FlowSQLiteOpenHelper openHelper;

    public DatabaseDefinition() {
    }

    public abstract Class<?> getAssociatedDatabaseClassFile();

    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    public String getDatabaseFileName() {
        return getDatabaseName() + ".db";
    }

    protected void addModelAdapter(ModelAdapter modelAdapter, DatabaseHolder holder) {
        holder.putDatabaseForTable(modelAdapter.getModelClass(), this);
        modelAdapters.put(modelAdapter.getModelClass(), modelAdapter);
    }

    protected void addMigration(int version, Migration migration) {
        List<Migration> list = migrationMap.get(version);
        if (list == null) {
            list = new ArrayList<>();
            migrationMap.put(version, list);
        }
        list.add(migration);
    }

    public Map<Integer, List<Migration>> getMigrations() {
        return migrationMap;
    }

    public List<ModelAdapter> getModelAdapters() {
        return new ArrayList<>(modelAdapters.values());
    }

    @SuppressWarnings("unchecked")
    public <T> ModelAdapter<T> getModelAdapterForTable(Class<T> table) {
        return modelAdapters.get(table);
    }

    public synchronized FlowSQLiteOpenHelper getHelper() {
        if (openHelper == null) {
            openHelper = new FlowSQLiteOpenHelper(FlowManager.getContext(), this);
        }
        return openHelper;
    }

    public DatabaseWrapper getWritableDatabase() {
        return getHelper().getDatabase();
    }

    /**
     * Runs the transaction on the calling thread; it is committed when execute returns and rolled
     * back when it throws (the exception is passed on).
     */
    public void executeTransaction(ITransaction transaction) {
        DatabaseWrapper database = getWritableDatabase();
        database.beginTransaction();
        try {
            transaction.execute(database);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Closes the open file, if any; the next access opens the database again through the context
     * FlowManager holds then.
     */
    public synchronized void reset() {
        // DBFlow's reset deletes the database and opens it again; this stub only closes the open
        // file.
        if (openHelper != null) {
            openHelper.close();
            openHelper = null;
        }
    }

    /**
     * Closes the database and deletes its file.
     */
    public synchronized void destroy() {
        reset();
        if (FlowManager.isInitialized()) {
            FlowManager.getContext().deleteDatabase(getDatabaseFileName());
        }
    }
}
