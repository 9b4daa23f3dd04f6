// Stand-in for DBFlow 3.x (com.github.Raizlabs.DBFlow): FlowManager, entry point to the databases, their tables' adapters and the configuration.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Loads the generated {@code com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder} once.
 * {@link #init(FlowConfig)} may be called again with another context (for instance after a user
 * switch): the open databases are closed and the next access opens them through the new context.
 */
public class FlowManager {

    private static final String DEFAULT_DATABASE_HOLDER_CLASSNAME =
            "com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder";

    private static volatile FlowConfig config;

    private static DatabaseHolder databaseHolder;

    /**
     * DBFlow's init leaves open databases alone; this stub closes them so the next access uses the
     * new context.
     */
    public static synchronized void init(FlowConfig flowConfig) {
        if (flowConfig == null) {
            throw new IllegalArgumentException("FlowConfig cannot be null");
        }
        DatabaseHolder holder = getDatabaseHolder();
        config = flowConfig;
        for (DatabaseDefinition definition : holder.getDatabaseDefinitions()) {
            definition.reset();
        }
    }

    public static boolean isInitialized() {
        return config != null;
    }

    public static FlowConfig getConfig() {
        FlowConfig flowConfig = config;
        if (flowConfig == null) {
            throw new IllegalStateException("Configuration is not initialized. "
                    + "Please call init(FlowConfig) in your application class.");
        }
        return flowConfig;
    }

    public static Context getContext() {
        return getConfig().getContext();
    }

    /**
     * Closes every database, deletes their files and forgets the configuration, so that init must
     * be called again before the next access.
     */
    public static synchronized void destroy() {
        if (databaseHolder != null) {
            for (DatabaseDefinition definition : databaseHolder.getDatabaseDefinitions()) {
                definition.destroy();
            }
        }
        config = null;
    }

    public static DatabaseDefinition getDatabase(Class<?> databaseClass) {
        DatabaseDefinition databaseDefinition = getDatabaseHolder().getDatabase(databaseClass);
        if (databaseDefinition == null) {
            throw new IllegalArgumentException("Database: " + databaseClass.getName()
                    + " is not a registered Database. Did you forget the @Database annotation?");
        }
        return databaseDefinition;
    }

    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        DatabaseDefinition databaseDefinition = getDatabaseHolder().getDatabaseForTable(table);
        if (databaseDefinition == null) {
            throw new IllegalArgumentException("Model object: " + table.getName()
                    + " is not registered with a Database. Did you forget an annotation?");
        }
        return databaseDefinition;
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        ModelAdapter<T> modelAdapter = getDatabaseForTable(modelClass).getModelAdapterForTable(modelClass);
        if (modelAdapter == null) {
            throw new IllegalArgumentException("Cannot find ModelAdapter for " + modelClass.getName()
                    + ". Ensure the class is annotated with @Table");
        }
        return modelAdapter;
    }

    private static synchronized DatabaseHolder getDatabaseHolder() {
        if (databaseHolder == null) {
            try {
                databaseHolder = (DatabaseHolder) Class.forName(DEFAULT_DATABASE_HOLDER_CLASSNAME)
                        .getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot load " + DEFAULT_DATABASE_HOLDER_CLASSNAME
                        + "; the generated database holder is missing", e);
            }
        }
        return databaseHolder;
    }
}
